// Stand-in for the User Messaging Platform's entry point: hands out the app's one ConsentInformation
// and loads a consent form when that information says one is available.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm consentForm);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError formError);
	}

	private static final ConsentInformation consentInformation = new ConsentInformation();

	private UserMessagingPlatform() {
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return consentInformation;
	}

	/**
	 * Answers before returning, unlike the real one, which loads asynchronously.
	 */
	public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
									   OnConsentFormLoadFailureListener onFailure) {
		if (consentInformation.isConsentFormAvailable()) {
			onSuccess.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
		} else {
			onFailure.onConsentFormLoadFailure(new FormError(2, "No consent form is available."));
		}
	}
}
