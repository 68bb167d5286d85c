/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. Only the members that the
 * app calls.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {

	private final Image icon;
	private final VideoController videoController = new VideoController();

	public NativeAppInstallAd(String headline, String body, String callToAction, Image icon,
			List<Image> images) {
		super(headline, body, callToAction, images);
		this.icon = icon;
	}

	public Image getIcon() {
		return icon;
	}

	public VideoController getVideoController() {
		return videoController;
	}

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}
}
