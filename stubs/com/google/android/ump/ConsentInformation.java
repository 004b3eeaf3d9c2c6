// Stand-in for the User Messaging Platform's ConsentInformation: the app's consent state, kept in
// memory. Nobody under the age of consent is asked; everybody else is asked until consent was given.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {
	/**
	 * An enum here; the User Messaging Platform's consent statuses are int constants.
	 */
	public enum ConsentStatus {UNKNOWN, REQUIRED, NOT_REQUIRED, OBTAINED}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
	private boolean consentFormAvailable;
	private boolean consentGiven;

	ConsentInformation() {
	}

	/**
	 * Answers at once with no request sent, whereas the platform's update runs asynchronously.
	 */
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
										 OnConsentInfoUpdateSuccessListener onSuccess,
										 OnConsentInfoUpdateFailureListener onFailure) {
		if (activity.isFinishing()) {
			onFailure.onConsentInfoUpdateFailure(new FormError(1, "The activity is finishing."));
			return;
		}
		if (params.isTagForUnderAgeOfConsent()) {
			consentStatus = ConsentStatus.NOT_REQUIRED;
			consentFormAvailable = false;
		} else {
			consentStatus = consentGiven ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
			consentFormAvailable = true;
		}
		onSuccess.onConsentInfoUpdateSuccess();
	}

	public ConsentStatus getConsentStatus() {
		return consentStatus;
	}

	public boolean isConsentFormAvailable() {
		return consentFormAvailable;
	}

	void giveConsent() {
		consentGiven = true;
		consentStatus = ConsentStatus.OBTAINED;
	}

	public void reset() {
		consentStatus = ConsentStatus.UNKNOWN;
		consentFormAvailable = false;
		consentGiven = false;
	}
}
