/*
 * Adapts the Google Mobile Ads AdListener callbacks onto an AdmobBanner, mapping each callback to
 * one of its event methods. LoadAd attaches a new instance to every AdView it creates.
 */
package com.rentenor.admobbanner.repack;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.rentenor.admobbanner.AdmobBanner;

public final class AdEventForwarder extends AdListener {
	private AdmobBanner banner;

	public AdEventForwarder(AdmobBanner banner) {
		this.banner = banner;
	}

	@Override
	public final void onAdClicked() {
		banner.AdClicked();
	}

	@Override
	public final void onAdClosed() {
		banner.AdClosed();
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError adError) {
		// Only the error message is passed on; the error code and domain are dropped.
		banner.AdError(adError.getMessage());
	}

	@Override
	public final void onAdImpression() {
		banner.AdImpression();
	}

	@Override
	public final void onAdLoaded() {
		banner.AdLoaded();
	}

	@Override
	public final void onAdOpened() {
		banner.AdOpened();
	}
}
