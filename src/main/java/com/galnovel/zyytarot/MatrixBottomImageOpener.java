/*
 * Opens the gameimgs/tarot_bottom.png asset through the matrix detail activity as a stream for
 * AndEngine texture loading, opening a new stream on each call.
 */
package com.galnovel.zyytarot;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.adt.io.in.IInputStreamOpener;

class MatrixBottomImageOpener implements IInputStreamOpener {
	MatrixBottomImageOpener(TarotMatrixDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public InputStream open() throws IOException {
		return activity.getAssets().open("gameimgs/tarot_bottom.png");
	}

	final TarotMatrixDetailActivity activity;
}
