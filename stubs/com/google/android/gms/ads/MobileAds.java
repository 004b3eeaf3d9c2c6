// Stand-in for the Mobile Ads SDK's MobileAds: keeps the SDK's settings and what it was handed, so
// that they can be read back; no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
	private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
	private static boolean appMuted;
	private static String debugMenuAdUnitId;
	private static WebView registeredWebView;

	private MobileAds() {
	}

	/**
	 * Calls the listener before returning, unlike the real SDK, which initializes in the
	 * background and calls it later.
	 */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(new InitializationStatus());
	}

	public static RequestConfiguration getRequestConfiguration() {
		return requestConfiguration;
	}

	public static void setRequestConfiguration(RequestConfiguration configuration) {
		requestConfiguration = configuration;
	}

	public static void setAppMuted(boolean muted) {
		appMuted = muted;
	}

	public static boolean isAppMuted() {
		return appMuted;
	}

	// The inspector opens only on a test device, and closes at once here.
	public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
		if (requestConfiguration.getTestDeviceIds().isEmpty()) {
			listener.onAdInspectorClosed(new AdInspectorError(3,
					"Ad inspector cannot be opened because the device is not in test mode.",
					"com.google.android.gms.ads"));
		} else {
			listener.onAdInspectorClosed(null);
		}
	}

	public static void openDebugMenu(Context context, String adUnitId) {
		debugMenuAdUnitId = adUnitId;
	}

	public static String getDebugMenuAdUnitId() {
		return debugMenuAdUnitId;
	}

	public static void registerWebView(WebView webView) {
		registeredWebView = webView;
	}

	public static WebView getRegisteredWebView() {
		return registeredWebView;
	}
}
