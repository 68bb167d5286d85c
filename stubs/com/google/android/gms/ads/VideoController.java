/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad video ever plays,
 * so no lifecycle callback is ever due. Only the members that the app calls.
 */
package com.google.android.gms.ads;

public class VideoController {

	/**
	 * Ignores the callbacks, unlike the SDK.
	 */
	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
	}

	public abstract static class VideoLifecycleCallbacks {

		public void onVideoEnd() {
		}
	}
}
