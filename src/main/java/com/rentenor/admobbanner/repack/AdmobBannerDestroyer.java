/*
 * Runs when the App Inventor form is destroyed and destroys the banner's current AdView if LoadAd
 * ever created one. Earlier banners are destroyed by LoadAd itself when it replaces them.
 */
package com.rentenor.admobbanner.repack;

import com.google.appinventor.components.runtime.OnDestroyListener;
import com.rentenor.admobbanner.AdmobBanner;

public final class AdmobBannerDestroyer implements OnDestroyListener {
	private final AdmobBanner banner;

	public AdmobBannerDestroyer(AdmobBanner banner) {
		this.banner = banner;
	}

	@Override
	public final void onDestroy() {
		if (banner.adView != null) {
			banner.adView.destroy();
		}
	}
}
