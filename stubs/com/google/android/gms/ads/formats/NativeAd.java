/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. An ad holds the assets it
 * is made with; only tests make one (see AdLoader.setTestAd). Only the members that the app calls.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class NativeAd {

	private final String headline, body, callToAction;
	private final List<Image> images;

	protected NativeAd(String headline, String body, String callToAction, List<Image> images) {
		this.headline = headline;
		this.body = body;
		this.callToAction = callToAction;
		this.images = images;
	}

	public String getHeadline() {
		return headline;
	}

	public String getBody() {
		return body;
	}

	public String getCallToAction() {
		return callToAction;
	}

	public List<Image> getImages() {
		return images;
	}

	public static class Image {

		private final Drawable drawable;

		public Image(Drawable drawable) {
			this.drawable = drawable;
		}

		public Drawable getDrawable() {
			return drawable;
		}
	}
}
