/*
 * Checks at construction whether the AdmobCore class can be loaded. When it cannot, it shows a
 * dialog that cannot be cancelled and offers only the Exit and Buy buttons, handled by
 * ExitClickListener and BuyClickListener. The activity field is package-visible so those listeners
 * can reach it.
 */
package com.rentenor.admobbanner.repack;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public final class ExtensionChecker {
	final Activity activity;
	private final String title;

	public ExtensionChecker(Activity activity, String title) {
		this.activity = activity;
		this.title = title + " Extension";
		if (!this.isAdmobCoreAvailable()) {
			// A dialog needs an activity context to be shown
			AlertDialog alertDialog = (new AlertDialog.Builder(this.activity, 5)).create();
			alertDialog.setTitle(this.title);
			alertDialog.setMessage("AdmobCore extension is missing. You must have to drag AdmobCore. If you don't have AdmobCore then buy it from NOVASOFT.");
			alertDialog.setCancelable(false);
			// -2 is DialogInterface.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE, so Exit and Buy
			// take those two slots.
			alertDialog.setButton(-2, "Exit", new ExitClickListener(this));
			alertDialog.setButton(-1, "Buy", new BuyClickListener(this));
			alertDialog.show();
		}

	}

	private boolean isAdmobCoreAvailable() {
		try {
			// Only whether the class resolves is tested; it is never instantiated.
			Class.forName("com.rentenor.admobcore.AdmobCore");
			return true;
		} catch (ClassNotFoundException e) {
			Log.e(this.title, e.getMessage());
			return false;
		}
	}
}
