// Stand-in for the Mobile Ads SDK's AdSize: a banner's width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	private static final int FULL_WIDTH = -1;
	private static final int AUTO_HEIGHT = -2;

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	// An anchored banner is an eighth of its width high, between 50 and 90 dp.
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
	}

	// An inline banner may grow to half its width, and is at least 50 dp high.
	public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, Math.max(50, width / 2));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
