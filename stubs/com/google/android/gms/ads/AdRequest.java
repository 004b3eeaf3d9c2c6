// Stand-in for the Mobile Ads SDK's AdRequest: a request for one ad, with nothing set on it here.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
