/*
 * Shows one AdMob banner inside an App Inventor arrangement and reports its lifecycle to the
 * blocks as events. The size getters return AdSize objects typed as plain Object, so blocks can
 * pass them straight into LoadAd. LoadAd checks the type, builds a fresh AdView, swaps it into the
 * container and requests an ad. An AdEventForwarder attached to each AdView calls back into the
 * event methods at the bottom. An AdmobBannerDestroyer registered at construction destroys the
 * current adView when the form goes away, and constructing the component also runs
 * ExtensionChecker, which may block the app with a dialog.
 */
package com.rentenor.admobbanner;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.rentenor.admobbanner.repack.AdEventForwarder;
import com.rentenor.admobbanner.repack.AdmobBannerDestroyer;
import com.rentenor.admobbanner.repack.ExtensionChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AdmobBanner extends AndroidNonvisibleComponent {
	// Holds only the most recently loaded banner; each LoadAd destroys and replaces it, and the
	// destroy hook releases whatever is here at shutdown.
	public AdView adView;
	// Read only when LoadAd sets the unit id on a new AdView, so toggling it does not change a
	// banner already on screen.
	private boolean TestMode = false;
	// Default unit id; LoadAd uses this same string in place of AdUnitId whenever TestMode is
	// true.
	private String AdUnitId = "ca-app-pub-3940256099942544/6300978111";

	public AdmobBanner(ComponentContainer container) {
		super(container.$form());
		// Registered once per component, so at shutdown the hook can reach only the AdView held in
		// adView at that moment.
		form.registerForOnDestroy(new AdmobBannerDestroyer(this));
		new ExtensionChecker(container.$context(), "AdmobBanner");
	}

	// Converts the display width from pixels to density-independent pixels, the unit the adaptive
	// size factories take; for example 1080 px at density 2.75 gives 392.7, truncated to 392.
	private int getScreenWidthDp() {
		Display display = form.$context().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		float widthPixels = outMetrics.widthPixels;
		return (int) (widthPixels / density);
	}

	////////////////////////////////   Banner Sizes     /////////////////////////////////////////////

	public Object LeaderboardBanner() {
		return AdSize.LEADERBOARD;
	}

	public Object SmartBanner() {
		return AdSize.SMART_BANNER;
	}

	public Object MediumRectangleBanner() {
		return AdSize.MEDIUM_RECTANGLE;
	}

	public Object FullBanner() {
		return AdSize.FULL_BANNER;
	}

	public Object StandardBanner() {
		return AdSize.BANNER;
	}

	public Object LargeBanner() {
		return AdSize.LARGE_BANNER;
	}

	public Object CustomBanner(int width, int height) {
		return new AdSize(width, height);
	}

	public Object InlineAdaptiveBanner() {
		return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(form.getApplicationContext(), getScreenWidthDp());
	}

	public Object AnchoredAdaptiveBanner() {
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(form.getApplicationContext(), getScreenWidthDp());
	}

	// Picks uniformly among eight sizes; the two adaptive ones are recomputed for the current
	// screen width on every call.
	public Object RandomBanner() {
		List<AdSize> banners = new ArrayList<>(Arrays.asList(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.SMART_BANNER, AdSize.LEADERBOARD, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				form.getApplicationContext(),
				getScreenWidthDp()), AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
				form.getApplicationContext(),
				getScreenWidthDp())));
		return banners.get(new Random().nextInt(banners.size()));
	}

	// When adSize is not an AdSize, for example a number or text passed from blocks, no view is
	// touched and only AdError fires.
	public void LoadAd(AndroidViewComponent container, Object adSize) {
		if (adSize instanceof AdSize) {
			// The banner being replaced is released here, as the destroy hook only sees the last one.
			if (adView != null)
				adView.destroy();
			adView = new AdView(form.getApplicationContext());
			adView.setAdSize((AdSize) adSize);
			adView.setAdUnitId(TestMode ? "ca-app-pub-3940256099942544/6300978111" : AdUnitId);
			adView.setAdListener(new AdEventForwarder(this));
			// The component's view must be a ViewGroup, or this cast throws before anything is
			// added.
			ViewGroup containerView = (ViewGroup) container.getView();
			// Clears the container first, so the new banner is its only child even if other views
			// or an earlier banner were in it.
			containerView.removeAllViews();
			// The width fills the container and the height wraps to the banner's own size.
			containerView.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The request starts only after the listener is attached, so both a successful and a
			// failed load reach AdLoaded or AdError.
			adView.loadAd(new AdRequest.Builder().build());
		} else
			AdError("Wrong ad size, try with different AdSize.");
	}

	public void TestMode(boolean TestMode) {
		this.TestMode = TestMode;
	}

	public boolean TestMode() {
		return TestMode;
	}

	public void AdUnitId(String AdUnitId) {
		this.AdUnitId = AdUnitId;
	}

	public String AdUnitId() {
		return AdUnitId;
	}

	// Event methods are called by AdEventForwarder from SDK callbacks; AdError is also called
	// directly by LoadAd on a bad size.
	public void AdClicked() {
		EventDispatcher.dispatchEvent(this, "AdClicked");
	}

	public void AdClosed() {
		EventDispatcher.dispatchEvent(this, "AdClosed");
	}

	public void AdError(String string) {
		EventDispatcher.dispatchEvent(this, "AdError", string);
	}

	public void AdImpression() {
		EventDispatcher.dispatchEvent(this, "AdImpression");
	}

	public void AdLoaded() {
		EventDispatcher.dispatchEvent(this, "AdLoaded");
	}

	public void AdOpened() {
		EventDispatcher.dispatchEvent(this, "AdOpened");
	}
}
