// Stand-in for the Mobile Ads SDK's OnAdInspectorClosedListener: the error is null on a normal close.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
	void onAdInspectorClosed(AdInspectorError adInspectorError);
}
