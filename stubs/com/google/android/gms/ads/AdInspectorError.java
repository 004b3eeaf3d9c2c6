// Stand-in for the Mobile Ads SDK's AdInspectorError: why the ad inspector closed.
package com.google.android.gms.ads;

public final class AdInspectorError {
	private final int code;
	private final String message;
	private final String domain;

	AdInspectorError(int code, String message, String domain) {
		this.code = code;
		this.message = message;
		this.domain = domain;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getDomain() {
		return domain;
	}
}
