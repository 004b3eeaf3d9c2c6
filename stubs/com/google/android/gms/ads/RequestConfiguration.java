// Stand-in for the Mobile Ads SDK's RequestConfiguration: the settings applied to every ad request.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class RequestConfiguration {
	private final List<String> testDeviceIds;
	private final int tagForChildDirectedTreatment;
	private final int tagForUnderAgeOfConsent;
	private final String maxAdContentRating;

	private RequestConfiguration(Builder builder) {
		testDeviceIds = builder.testDeviceIds;
		tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
		tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
		maxAdContentRating = builder.maxAdContentRating;
	}

	public List<String> getTestDeviceIds() {
		return testDeviceIds;
	}

	public int getTagForChildDirectedTreatment() {
		return tagForChildDirectedTreatment;
	}

	public int getTagForUnderAgeOfConsent() {
		return tagForUnderAgeOfConsent;
	}

	public String getMaxAdContentRating() {
		return maxAdContentRating;
	}

	public Builder toBuilder() {
		return new Builder().setTestDeviceIds(testDeviceIds)
				.setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
				.setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
				.setMaxAdContentRating(maxAdContentRating);
	}

	/**
	 * These setters store any value, whereas the Mobile Ads SDK's builder keeps only -1, 0 or 1
	 * for the tags and G, PG, T, MA or empty for the rating.
	 */
	public static final class Builder {
		private List<String> testDeviceIds = new ArrayList<>();
		private int tagForChildDirectedTreatment = -1;
		private int tagForUnderAgeOfConsent = -1;
		private String maxAdContentRating = "";

		public Builder setTestDeviceIds(List<String> testDeviceIds) {
			this.testDeviceIds = new ArrayList<>(testDeviceIds);
			return this;
		}

		public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
			this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
			return this;
		}

		public Builder setTagForUnderAgeOfConsent(int tagForUnderAgeOfConsent) {
			this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
			return this;
		}

		public Builder setMaxAdContentRating(String maxAdContentRating) {
			this.maxAdContentRating = maxAdContentRating;
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(this);
		}
	}
}
