/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the area of an ad layout
 * that the SDK fills with the ad's main image or video.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Never fills with media, unlike the SDK.
 */
public class MediaView extends FrameLayout {

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
