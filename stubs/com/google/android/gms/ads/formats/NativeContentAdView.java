/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. Only the members that the
 * app calls.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {

	private View imageView, logoView;

	public NativeContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(View view) {
		imageView = view;
	}

	public View getImageView() {
		return imageView;
	}

	public void setLogoView(View view) {
		logoView = view;
	}

	public View getLogoView() {
		return logoView;
	}
}
