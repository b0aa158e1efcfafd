/*
 * Replaces Robolectric's Activity shadow so that removeDialog first dismisses the dialog it
 * returns for the id, when there is one, and then lets the inherited code forget it.
 */
package com.galnovel.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.Dialog;

/**
 * The host's Activity shadow (named in robolectric.properties): on Android, removeDialog dismisses the managed
 * dialog before forgetting it; Robolectric's own shadow only forgets it, leaving it on screen.
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {

	@Implementation
	@Override
	protected void removeDialog(int id) {
		// Null when no dialog was ever created for this id; then only the inherited forgetting
		// runs.
		Dialog dialog = getDialogById(id);
		if (dialog != null) {
			dialog.dismiss();
		}
		super.removeDialog(id);
	}
}
