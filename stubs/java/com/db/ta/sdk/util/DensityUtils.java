package com.db.ta.sdk.util;

import android.content.Context;

/** Stand-in for the Tuia ad SDK: dp to pixels. */
public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
