/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. Only the members that the
 * app calls.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

	private NativeAdOptions() {
	}

	public static class Builder {

		public Builder setVideoOptions(VideoOptions videoOptions) {
			return this;
		}

		public NativeAdOptions build() {
			return new NativeAdOptions();
		}
	}
}
