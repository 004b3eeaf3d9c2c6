// Stand-in for the User Messaging Platform's ConsentForm: showing it counts as the user giving
// consent, and it is dismissed at once.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentForm {
	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}

	private final ConsentInformation consentInformation;

	ConsentForm(ConsentInformation consentInformation) {
		this.consentInformation = consentInformation;
	}

	public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
		consentInformation.giveConsent();
		onDismissed.onConsentFormDismissed(null);
	}
}
