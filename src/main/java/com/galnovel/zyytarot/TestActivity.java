/*
 * Shows the test layout and loads one fixed card image into its TarotView: the path is
 * cards/Classic Tarot/big/The Chariot.jpg, the kind passed with it is Classic Tarot/big, and the
 * last argument is 1.
 */
package com.galnovel.zyytarot;

import android.os.Bundle;
import android.view.Window;

import com.galnovel.publicutils.FatherActivity;
import com.tarot.tarotreading.R;

public class TestActivity extends FatherActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 

		setContentView(R.layout.test);

		StringBuffer cardNameString = new StringBuffer();
		cardNameString.append("cards/").append("Classic Tarot")
				.append("/big/");
		cardNameString.append("The Chariot").append(".jpg");

		String path = cardNameString.toString();

		TarotView tarotView = 
				(TarotView) this.findViewById(R.id.tarot_view);
		String tartotKind = "Classic Tarot";
		tarotView.updateTarotImage(this, path, new StringBuffer(tartotKind)
		.append("/big").toString(), 1);
	}

}
