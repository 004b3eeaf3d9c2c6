// Stand-in for the Mobile Ads SDK's AdListener: told what happens to an ad; each callback does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClicked() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(LoadAdError adError) {
	}

	public void onAdImpression() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
