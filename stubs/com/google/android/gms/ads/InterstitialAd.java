/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server, so
 * every load fails with no fill, on the main thread as the SDK reports it, and nothing is ever
 * loaded to show. Only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener adListener = new AdListener() {
	};

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		final AdListener listener = adListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Shows nothing; the SDK would display a loaded ad.
	 */
	public void show() {
	}
}
