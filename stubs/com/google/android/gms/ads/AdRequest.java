/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server, so
 * no ad ever loads. Only the members that the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/** What every load reports: no ad server answered, so there is no ad to fill the request. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {

		/**
		 * Ignores the ID, unlike the SDK.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
