/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a layout that holds a
 * native ad. It keeps the asset views registered on it and the ad handed to setNativeAd. Only the
 * members that the app calls.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

	private View headlineView, bodyView, callToActionView;
	private NativeAd nativeAd;

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public View getHeadlineView() {
		return headlineView;
	}

	public void setBodyView(View view) {
		bodyView = view;
	}

	public View getBodyView() {
		return bodyView;
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}

	public View getCallToActionView() {
		return callToActionView;
	}

	/**
	 * Only stores the ad; the SDK also tracks clicks.
	 */
	public void setNativeAd(NativeAd ad) {
		nativeAd = ad;
	}
}
