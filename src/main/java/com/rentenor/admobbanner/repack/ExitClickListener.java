/*
 * Handles the dialog's negative button by finishing the checker's activity and then ending the
 * whole process with System.exit, so the app cannot carry on.
 */
package com.rentenor.admobbanner.repack;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	private final ExtensionChecker owner;

	ExitClickListener(ExtensionChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.activity.finish();
		System.exit(0);
	}
}
