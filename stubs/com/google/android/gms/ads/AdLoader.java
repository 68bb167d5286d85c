/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server, so
 * every load fails with no fill, on the main thread as the SDK reports it. A test may set a native
 * ad with setTestAd; loads then hand that ad to the listener for its kind until it is set back to
 * null. Only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

	private static NativeAd testAd;

	/** For tests only: the ad that later loads deliver, or null for none (the loads fail). */
	public static void setTestAd(NativeAd ad) {
		testAd = ad;
	}

	private final Builder builder;

	private AdLoader(Builder builder) {
		this.builder = builder;
	}

	public void loadAd(AdRequest request) {
		final NativeAd ad = testAd;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ad instanceof NativeAppInstallAd && builder.appInstallListener != null) {
					builder.appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
				} else if (ad instanceof NativeContentAd && builder.contentListener != null) {
					builder.contentListener.onContentAdLoaded((NativeContentAd) ad);
				} else if (builder.adListener != null) {
					builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public static class Builder {

		private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
		private NativeContentAd.OnContentAdLoadedListener contentListener;
		private AdListener adListener;

		/**
		 * Ignores the ad unit ID, which the SDK sends with each request.
		 */
		public Builder(Context context, String adUnitId) {
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			appInstallListener = listener;
			return this;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			contentListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		/**
		 * Ignores the options, unlike the SDK.
		 */
		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
