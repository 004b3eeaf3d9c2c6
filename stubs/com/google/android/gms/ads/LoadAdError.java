// Stand-in for the Mobile Ads SDK's LoadAdError: why an ad did not load.
package com.google.android.gms.ads;

public final class LoadAdError {
	private final String message;

	/**
	 * Only a message here; the SDK's LoadAdError also carries a code and a domain.
	 */
	LoadAdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
