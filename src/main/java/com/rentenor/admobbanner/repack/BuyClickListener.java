/*
 * Handles the positive button of the dialog ExtensionChecker shows. It starts a VIEW intent for an
 * external link from the checker's activity and leaves the dialog and the app as they are.
 */
package com.rentenor.admobbanner.repack;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class BuyClickListener implements DialogInterface.OnClickListener {
	private final ExtensionChecker owner;

	BuyClickListener(ExtensionChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/extension_seller")));
	}
}
