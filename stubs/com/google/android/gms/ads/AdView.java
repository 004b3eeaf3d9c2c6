// Stand-in for the Mobile Ads SDK's AdView: a banner that shows a plain placeholder instead of a
// served ad. A unit id of the form ca-app-pub-<digits>/<digits> loads; a tap on the loaded ad opens
// and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener = new AdListener() {
	};
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
		setOnClickListener(view -> {
			if (!destroyed && getChildCount() > 0) {
				adListener.onAdClicked();
				adListener.onAdOpened();
				adListener.onAdClosed();
			}
		});
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports to the listener before returning; the real AdView loads over the network and reports
	 * later.
	 */
	public void loadAd(AdRequest adRequest) {
		if (destroyed) {
			return;
		}
		if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
			adListener.onAdFailedToLoad(new LoadAdError("Invalid ad unit id: " + adUnitId));
		} else {
			removeAllViews();
			TextView placeholder = new TextView(getContext());
			placeholder.setText("Test Ad " + adSize);
			placeholder.setGravity(Gravity.CENTER);
			placeholder.setBackgroundColor(Color.rgb(255, 204, 0));
			placeholder.setTextColor(Color.BLACK);
			float density = getResources().getDisplayMetrics().density;
			int height = adSize.getHeight() > 0 ? (int) (adSize.getHeight() * density) : LayoutParams.WRAP_CONTENT;
			addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
			adListener.onAdLoaded();
			adListener.onAdImpression();
		}
	}

	public void destroy() {
		destroyed = true;
		removeAllViews();
	}
}
