/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void e(Throwable t) {
		Log.e("AndEngine", "", t);
	}
}
