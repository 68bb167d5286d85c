/*
 * Runs the start screen: the user picks a photo from the camera or the gallery, the picked file
 * must decode to positive bounds, and then Touchv4 opens with that path while an interstitial is
 * shown if one is loaded. Ads are layered around this flow. A full-screen loading interstitial
 * sits behind adLoadingLayout, a web view shows a start page, an animated popup button opens a
 * native ad panel, and the exit dialog shows a native ad loaded in advance. IsNativeAdVisible is
 * shared state that blocks the other controls while the panel is open. The static
 * IsActivityRecreated keeps the loading ad from repeating across activity instances in one process
 * until the exit dialog clears it.
 */
package com.evnonex.hoardingmagic;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Acts as its own click listener for btnFree and btnMore, and as the image picker callback for
 * both the gallery and camera pickers, so onImagesChosen and onError serve both sources.
 */
public class MainActivity extends Activity implements OnClickListener, ImagePickerCallback {

	Display display;
	/**
	 * Read once in onCreate from the default display, in pixels; these size the start web view,
	 * the popup ad frame, the loading overlay and the app-install media view.
	 */
	int height, width;



	// Admob App Id
	private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
	// AdUnitId
	private static final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";// Native
	// Ad Unit Id

	private static String LOADING_FULLSCREEN_AD_ID = "YOUR_LOADING_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Static, so it outlives a single instance within the process; once true, onCreate skips the
	 * loading ad. The loading ad's listener and onResume set it, and both exit-dialog buttons
	 * clear it before finishing.
	 */
	private static boolean IsActivityRecreated = false;
	/**
	 * Set by onRestart when the loading interstitial is ready, so that the onResume that follows
	 * shows it; cleared when that ad closes or fails to load.
	 */
	private boolean IsAdPaused = false;

	Button camera, gallery, btnFree, btnMore;
	Context context;

	private ImagePicker imagePicker;
	/**
	 * Built fresh for each camera pick; outputPath keeps the photo path so a replacement picker
	 * can be reinitialized after the activity is recreated.
	 */
	private CameraImagePicker cameraimagePicker;

	private AdRequest adRequest;
	InterstitialAd mInterstitialAd;
	public String selectedImagePath;
	int currentapiVersion;
	/**
	 * Progress dialog shown when a pick result arrives; it is dismissed when the picker reports
	 * images or an error, or when ShowAd runs.
	 */
	ProgressDialog dialog;

	// Native ads
	private NativeAppInstallAd nativeAppInstallAd_dialog;
	/**
	 * The _dialog fields feed the exit dialog and the others feed the popup panel;
	 * isNativeInstall_dialog and isNativeInstall pick which field of each pair is current.
	 */
	private NativeAppInstallAd nativeAppInstallAd;
	private NativeContentAd nativeContentAd_dialog;
	private NativeContentAd nativeContentAd;
	// Popup Request
	LinearLayout layoutContainer;
	FrameLayout frameLayout;

	/**
	 * Loaded into the start web view, and loaded again after every link tap inside it.
	 */
	String startAdUrl = "https://ads.example/BadgeAd/Android/startad.php?id=com.evnonex.hoardingmagic";
	// Popup Ad
	ImageView popUpImageView;

	private RelativeLayout adLoadingLayout;
	private InterstitialAd mInterstitialAdloading;

	boolean isNativeInstall;
	boolean isNativeInstall_dialog;

	Animation animation;
	private LinearLayout requestPopup;
	/**
	 * True while the native ad panel is open; the camera, gallery and store buttons return early,
	 * and the start web view consumes touches.
	 */
	private boolean IsNativeAdVisible = false;
	/**
	 * True once refreshAd_dialog receives either kind of native ad, and false after a failed load;
	 * exitConfirmDialog fills its ad area only when this is true.
	 */
	boolean adloaded = false;
	/**
	 * Camera output path returned by pickImage; it is saved in and restored from the instance
	 * state so a recreated activity can still find the photo.
	 */
	String outputPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample);

		// Shown after a picked image passes the bounds check; reloading it whenever it closes
		// keeps one ready for the next pick.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.setAdListener(new AdListener()

		{
			@Override
			public void onAdClosed() {

				requestNewInterstitial();

			}
		});

		requestNewInterstitial();

		// Starts loading the exit-dialog native ad early, so it may be ready by the time Back is
		// pressed.
		refreshAd_dialog();

		display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		context = MainActivity.this;

		adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);

		// Only the first creation in a process, or the first after the exit dialog clears the
		// flag, shows the loading-time ad.
		if (!IsActivityRecreated) {
			setUpLoadingTimeAd();
		}

		imagePicker = new ImagePicker(this);
		imagePicker.setImagePickerCallback(this);

		currentapiVersion = Build.VERSION.SDK_INT;

		// for start ad
		try {
			// Any exception while setting up the start web view is swallowed, so the rest of
			// onCreate still runs.
			WebView webView = (WebView) findViewById(R.id.webView);
			if (isConnectedToInternet()) {
				android.view.ViewGroup.LayoutParams webviewParams = webView
						.getLayoutParams();
				// The width is 66% of the screen height, in integer math. For example, a height of
				// 1920 gives 1920 * 66 / 100 = 1267 px.
				webviewParams.width = height * 66 / 100;
				webView.setLayoutParams(webviewParams);

				// JavaScript, a wide viewport and overview mode let the page scale to fit the
				// narrowed view.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.loadUrl(startAdUrl);
				webView.setBackgroundColor(Color.TRANSPARENT);

				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						webView.loadUrl(startAdUrl);
						if (url != null && url.startsWith("market://details?id=")) {
							String packageName = url.replace("market://details?id=",
									"");
							actionView("market://details?id=" + packageName);
						}
						// Handled here: the WebView stays on the start page and doesn't load the link.
						return true;
					}

				});

				// block touch event

				webView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true consumes the touch, so the web view ignores taps while
						// the native ad panel is open.
						return IsNativeAdVisible;
					}
				});

			} else {
				// When offline, the web view is hidden and nothing is loaded.
				webView.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}

		// A second instance started on top of an existing task finishes here, after the
		// interstitial requests and web view setup above have already run.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		camera = (Button) findViewById(R.id.btnCamera);
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while the native panel is open, so the ad can't be bypassed by opening
				// the camera.
				if (IsNativeAdVisible)
					return;

				cameraPicker();
			}
		});

		gallery = (Button) findViewById(R.id.btnGallery);
		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// for blocking purpose

				if (IsNativeAdVisible)
					return;

				imagePicker.pickImage();
			}

		});

		btnFree = (Button) findViewById(R.id.btnFree);
		btnMore = (Button) findViewById(R.id.btnMore);

		btnFree.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		// Google Monetize

		MobileAds.initialize(this, ADMOB_APP_ID);


		// Stays hidden until refreshAd loads a native ad; tapping it opens the ad panel.
		requestPopup = (LinearLayout) findViewById(R.id.popupButton);

		frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);

		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale);

		popUpImageView = (ImageView) findViewById(R.id.popUpImageView);

		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.free);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both sides use the free drawable's width, so the icon stays square at 90% of that width;
		// for example, a 200 px wide bitmap gives 180 x 180.
		lp.width = (int) (bitmap.getWidth() * .9);
		lp.height = (int) (bitmap.getWidth() * .9);

		popUpImageView.setLayoutParams(lp);

		// The popup ad frame gets half the screen width and the full height; for example, 1080 x
		// 1920 gives 540 x 1920.
		frameLayout
				.setLayoutParams(new LinearLayout.LayoutParams((width / 2),
						height));

		// The panel starts hidden and becomes visible only when requestPopup is tapped.
		layoutContainer.setVisibility(View.INVISIBLE);

		// An infinite repeat keeps the button pulsing until a tap cancels the animation.
		animation.setRepeatCount(Animation.INFINITE);

		refreshAd();

		requestPopup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stops the pulse, then hides and disables the button so it can't be tapped twice;
				// it returns only when a later refreshAd loads a new ad.
				requestPopup.clearAnimation();
				animation.cancel();
				animation.reset();
				requestPopup.setVisibility(View.GONE);
				requestPopup.setEnabled(false);
				// Set before the panel is filled, so the camera, gallery and store buttons are
				// already blocked.
				IsNativeAdVisible = true;
				layoutContainer.setVisibility(View.VISIBLE);
				if (layoutContainer.getVisibility() == View.VISIBLE) {

					NativeAdView adView;
					// Inflate Native Ads(AppInstall or ContentAd) UI
					if (isNativeInstall) {
						adView = (NativeAppInstallAdView) getLayoutInflater()
								.inflate(R.layout.ad_app_install_popup, null);
						populateAppInstallAdView(nativeAppInstallAd,
								(NativeAppInstallAdView) adView);
					} else {
						adView = (NativeContentAdView) getLayoutInflater()
								.inflate(R.layout.native_content_ads, null);
						showNativeContentAd(nativeContentAd,
								(NativeContentAdView) adView);
					}

					// Clears any earlier ad view so the frame holds only the new one.
					frameLayout.removeAllViews();
					frameLayout.addView(adView);

				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Shows the loading ad when returning after onRestart found it ready; setting
		// IsActivityRecreated keeps a later onCreate from loading another.
		if (IsAdPaused && mInterstitialAdloading != null
				&& mInterstitialAdloading.isLoaded()) {
			mInterstitialAdloading.show();
			IsActivityRecreated = true;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
			IsAdPaused = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Hides the loading overlay whenever the activity leaves the screen; any exception is
			// logged and ignored.
			adLoadingLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void requestNewInterstitial() {
		// The test-device entry marks requests from that device as test requests.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);

	}

	private void showDialog() {

		// Not cancelable by touch or Back, so the user waits until onImagesChosen, onError or
		// ShowAd dismisses it.
		dialog = new ProgressDialog(this);

		dialog.setTitle("Downloading file");
		dialog.setMessage("please wait.");
		dialog.setCanceledOnTouchOutside(false);

		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();

	}

	private void dismissDialog() {

		try {
			// Any exception, including one from no dialog having been created yet, is ignored.
			dialog.dismiss();
		} catch (Exception e) {

		}
	}

	private void cameraPicker() {

		// Caches files in the app's external storage directory and asks for metadata and
		// thumbnails; pickImage starts the camera and returns the output path, which is kept in
		// outputPath.
		cameraimagePicker = new CameraImagePicker(this);
		cameraimagePicker.setDebugglable(true);
		cameraimagePicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
		cameraimagePicker.setImagePickerCallback(this);
		cameraimagePicker.shouldGenerateMetadata(true);
		cameraimagePicker.shouldGenerateThumbnails(true);
		outputPath = cameraimagePicker.pickImage();

	}

	private void ShowAd(String selectedImagePath) {

		// Touchv4 is started with the path as the imagepath extra, then the interstitial is shown
		// if loaded; closing it triggers a reload through the listener set in onCreate.
		dismissDialog();

		Intent intent = new Intent(MainActivity.this, Touchv4.class);

		intent.putExtra("imagepath", selectedImagePath);
		startActivity(intent);

		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, so a cancelled pick shows no dialog; the progress
		// dialog stays up until the picker's callback runs.
		if (resultCode == RESULT_OK) {

			showDialog();

			// gallery pick
			if (requestCode == Picker.PICK_IMAGE_DEVICE) {

				// Rebuilt if null, so submit always has a picker whose callback is this activity.
				if (imagePicker == null) {
					imagePicker = new ImagePicker(this);
					imagePicker.setImagePickerCallback(this);
				}
				imagePicker.submit(data);
				return;
			}

			// camera
			if (requestCode == Picker.PICK_IMAGE_CAMERA) {
				if (cameraimagePicker == null) {
					cameraimagePicker = new CameraImagePicker(MainActivity.this);
					cameraimagePicker.setImagePickerCallback(this);
					// reinitialize with the saved outputPath lets a new picker find the photo the
					// camera already wrote.
					cameraimagePicker.reinitialize(outputPath);
				}
				cameraimagePicker.submit(data);
				return;
			}

		}

	}

	private void verifyImagePath(final String selectedImagePath) {

		// Both outcomes post to the UI thread, so this can run from the picker callback on any
		// thread; a null path or a failed bounds check shows the unsupported-format toast.
		if (selectedImagePath != null) {
			if (verifyImageHeightAndWidth(selectedImagePath)) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						ShowAd(selectedImagePath);

					}
				});

				return;
			}
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Toast.makeText(context, "Image format not supported..",
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Decodes only the image bounds, so no pixels are loaded. A missing file leaves outWidth and
	 * outHeight at 0 and an undecodable stream sets them to -1; either way the method returns false.
	 */
	private boolean verifyImageHeightAndWidth(String imagePath) {

		FileInputStream fi;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With only the bounds decoded, a 1 x 1 image already passes the check below.
		options.inJustDecodeBounds = true;

		boolean IsImageValid = true;

		try {
			// Evaluate If Height and Width are Non-Zero

			fi = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(fi, null, options);
			fi.close();

		} catch (IOException e) {

			e.printStackTrace();
		}

		if (options.outWidth <= 0 || options.outHeight <= 0) {

			IsImageValid = false;

		}

		return IsImageValid;

	}

	private void setUpLoadingTimeAd() {

		// The overlay is set to the full display height so it covers the screen while the
		// interstitial loads; each listener path below either hides it or shows the ad.
		adLoadingLayout.setVisibility(View.VISIBLE);

		android.view.ViewGroup.LayoutParams params = adLoadingLayout
				.getLayoutParams();
		params.height = height;
		adLoadingLayout.setLayoutParams(params);

		mInterstitialAdloading = new InterstitialAd(this);
		mInterstitialAdloading.setAdUnitId(LOADING_FULLSCREEN_AD_ID);

		mInterstitialAdloading.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				adLoadingLayout.setVisibility(View.GONE);
				// Closing, failing and loading all mark the ad as handled for this process, so a
				// recreated activity does not show it again.
				IsActivityRecreated = true;
				IsAdPaused=false;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adLoadingLayout.setVisibility(View.GONE);
				IsActivityRecreated = true;
				IsAdPaused=false;
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				IsActivityRecreated = true;
				try {
					if (mInterstitialAdloading != null
							&& mInterstitialAdloading.isLoaded()) {
						// Shown only while the overlay is still visible; if Back or onStop hid it
						// first, the loaded ad is kept, and onRestart with onResume can show it
						// later.
						if (adLoadingLayout.getVisibility() == View.VISIBLE) {
							mInterstitialAdloading.show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		// A plain request with no test device, unlike the one in requestNewInterstitial.
		adRequest = new AdRequest.Builder()
				.build();

		mInterstitialAdloading.loadAd(adRequest);

	}

	private void populateloadingAdView(RelativeLayout loadingAdLayout) {

		loadingAdLayout.findViewById(R.id.close_loading_ad_popup)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						frameLayout.removeAllViews();
						layoutContainer.setVisibility(View.GONE);
						IsNativeAdVisible = false;
					}
				});

	}

	@Override
	public void onError(String message) {
		// Either picker can call this; the progress dialog is closed and the picker's message is
		// shown.
		dismissDialog();
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();

	}

	@Override
	public void onImagesChosen(List<ChosenImage> images) {

		try {
			dismissDialog();
			// Only the first chosen image is used; an empty list throws and ends in the catch,
			// which shows the unsupported-format toast.
			selectedImagePath = images.get(0).getOriginalPath();
			verifyImagePath(selectedImagePath);
		} catch (Exception e) {
			dismissDialog();
			Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG)

					.show();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the camera output path across recreation; onActivityResult passes it to
		// reinitialize when the camera picker has to be rebuilt.
		outState.putString("picker_path", outputPath);
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("picker_path")) {
			outputPath = savedInstanceState.getString("picker_path");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event of a press is handled; repeats and all other keys return false
		// without reaching super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			// While the native panel is open, Back closes it and loads a fresh popup ad instead of
			// leaving.
			if (layoutContainer.getVisibility() == View.VISIBLE) {
				frameLayout.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible = false;
				refreshAd();
				return false;
			}

			// Requests a new exit-dialog ad for a later Back press; the dialog opened here shows
			// whatever ad has loaded so far.
			refreshAd_dialog();
			if (adLoadingLayout.getVisibility() == View.GONE) {
				refreshAd_dialog();
				exitConfirmDialog();
			}
			else {
				// While the loading overlay is showing, Back only hides it.
				adLoadingLayout.setVisibility(View.GONE);
				return false;
			}

			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Ignored while the native panel or the loading overlay is visible; btnFree and btnMore
		// each open a store search through actionView, and other ids do nothing.
		if (IsNativeAdVisible) {
			return;
		}
		if (adLoadingLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		int id = v.getId();
		String url;
		if (id != R.id.btnFree) {
			if (id != R.id.btnMore) {
				return;
			}
			url = "market://search?q=pub:Sample+Developer";
		} else {
			url = "market://search?q=pub:Example Studio";
		}
		actionView(url);
	}

	private void exitConfirmDialog() {
		// Both buttons clear IsActivityRecreated before finishing, so the next launch in this
		// process shows the loading ad again; Yes also opens a store search first.
		final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);

		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.exit_confirm_dialog_layout);
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);

		TextView yesButton = (TextView) dialog.findViewById(R.id.btnYes);
		yesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionView("market://search?q=pub:Example Studio");
				IsActivityRecreated = false;
				finish();
			}
		});

		TextView noButton = (TextView) dialog.findViewById(R.id.btnNo);
		noButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IsActivityRecreated = false;
				finish();
			}
		});

		// These locals shadow the panel fields and refer to the dialog's own placeholder and
		// container.
		FrameLayout frameLayout = (FrameLayout) dialog
				.findViewById(R.id.popup_adplaceholder_dialog);
		LinearLayout layoutContainer = (LinearLayout) dialog
				.findViewById(R.id.layoutContainer_dialog);

		// Filled only after refreshAd_dialog has stored an ad; otherwise the container keeps the
		// visibility set in its layout.
		if (adloaded) {
			layoutContainer.setVisibility(View.VISIBLE);

			NativeAdView adView;
			// Inflate Native Ads(AppInstall or ContentAd) UI
			if (isNativeInstall_dialog) {
				adView = (NativeAppInstallAdView) getLayoutInflater().inflate(
						R.layout.ad_app_install_popup_dialog, null);
				populateAppInstallAdView_dialog(nativeAppInstallAd_dialog,
						(NativeAppInstallAdView) adView);
			} else {
				adView = (NativeContentAdView) getLayoutInflater().inflate(
						R.layout.native_content_ads_dialog, null);
				showNativeContentAd_dialog(nativeContentAd_dialog,
						(NativeContentAdView) adView);
			}

			frameLayout.removeAllViews();
			frameLayout.addView(adView);

		}

		dialog.show();
	}

	private void showNativeContentAd_dialog(NativeContentAd ad,
											NativeContentAdView adView) {
		// Maps the dialog layout's views to the ad's assets; the logo view is hidden when the ad
		// has no logo.
		adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));
		adView.setBodyView(adView.findViewById(R.id.contentAdsBody_dialog));
		adView.setCallToActionView(adView
				.findViewById(R.id.contentAction_dialog));
		adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));

		((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
		((TextView) adView.getBodyView()).setText(ad.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

		((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
		NativeAd.Image logoImage = ad.getLogo();

		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage
					.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		// The view is registered with the ad only when the ad has at least one image.
		if (ad.getImages().size() > 0) {
			adView.setNativeAd(ad);
		}

	}

	private void refreshAd_dialog() {
		// Only stores the ad, since nothing is drawn until exitConfirmDialog; whichever kind
		// arrives sets isNativeInstall_dialog and its own field, leaving the other field
		// unchanged.
		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
				ADMOB_AD_UNIT_ID);

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
				adloaded = true;
				isNativeInstall_dialog = true;
				nativeAppInstallAd_dialog = appInstallAd;

			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {
				adloaded = true;
				isNativeInstall_dialog = false;
				nativeContentAd_dialog = contentAd;
			}
		});

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load makes exitConfirmDialog skip the ad area, even if an earlier ad is
				// still stored.
				adloaded = false;
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());

	}

	private boolean isConnectedToInternet() {
		// True when any network from getAllNetworkInfo is CONNECTED; false when there is none, the
		// service is missing, or a call throws.
		boolean found = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] info = cm.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							found = true;
							break;
						}
					}
				}
			}

			return found;

		} catch (Exception e) {

			return found;
		}

	}

	/**
	 * Opens the URI in a matching app. Offline, only a toast is shown. If starting
	 * the activity throws, for example when no app handles the URI, the exception is ignored.
	 */
	private void actionView(String url) {

		if (isConnectedToInternet()) {
			try {

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			} catch (Exception e) {

			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please Check Internet Connection..", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private void populateAppInstallAdView(NativeAppInstallAd appInstallAd,
										  NativeAppInstallAdView adView) {

		// Binds the popup layout to the ad, gives its close button the panel teardown, sizes the
		// media view, and registers everything with setNativeAd at the end.
		VideoController vc = appInstallAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {

				super.onVideoEnd();

			}
		});

		adView.setHeadlineView(adView
				.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView
				.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		// Close Ad
		adView.findViewById(R.id.close_ad_popup).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closing clears the frame, hides the panel, unblocks the other buttons
						// and requests a new ad; when that ad arrives, the popup button shows
						// again.
						frameLayout.removeAllViews();
						layoutContainer.setVisibility(View.GONE);
						IsNativeAdVisible = false;
						refreshAd();
					}
				});

		((TextView) adView.getHeadlineView())
				.setText(appInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(appInstallAd
				.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(appInstallAd
				.getIcon().getDrawable());

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		rlp.width = display.getWidth();
		// The media view spans the display width and 40% of its height; for example, 1080 x 1920
		// gives 1080 x 768.
		rlp.height = (int) (display.getHeight() / 2.5f);

		// Media content is populated in the media view once
		// adView.setNativeAd() is called.
		MediaView mediaView = (MediaView) adView
				.findViewById(R.id.popup_appinstall_image);

		mediaView.setLayoutParams(rlp);
		adView.setMediaView(mediaView);

		// Called last so the ad sees every asset view registered above, including the media view.
		adView.setNativeAd(appInstallAd);
	}

	private void populateAppInstallAdView_dialog(
			NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {

		// Same binding as the popup version but for the dialog layout, with no media view, close
		// button or video callbacks.
		adView.setHeadlineView(adView
				.findViewById(R.id.popup_appinstall_headline_dialog));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
		adView.setCallToActionView(adView
				.findViewById(R.id.popup_appinstall_call_to_action_dialog));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));

		((TextView) adView.getHeadlineView())
				.setText(appInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(appInstallAd
				.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(appInstallAd
				.getIcon().getDrawable());

		appInstallAd.getImages().size();

		adView.setNativeAd(appInstallAd);

	}

	private void refreshAd() {
		// Each loaded ad replaces the stored ad and the popup icon, then shows, enables and
		// animates requestPopup; a failed load leaves the button as it was.
		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
				ADMOB_AD_UNIT_ID);

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
				isNativeInstall = true;
				Bitmap bmp = ((BitmapDrawable) appInstallAd.getIcon()
						.getDrawable()).getBitmap();
				popUpImageView.setImageBitmap(bmp);

				nativeAppInstallAd = appInstallAd;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);

			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {

				isNativeInstall = false;
				// When the logo or its drawable is missing, or reading the bitmap throws, the
				// bundled ads icon is used instead.
				Bitmap bmp = null;
				try {
					if (contentAd.getLogo() != null
							&& contentAd.getLogo().getDrawable() != null) {
						bmp = ((BitmapDrawable) contentAd.getLogo().getDrawable())
								.getBitmap();
					}
					if (bmp == null)
						bmp = BitmapFactory.decodeResource(
								MainActivity.this.getResources(),
								R.drawable.ic_action_ads);
				} catch (Exception e) {

					if (bmp == null)
						bmp = BitmapFactory.decodeResource(
								MainActivity.this.getResources(),
								R.drawable.ic_action_ads);
				}

				popUpImageView.setImageBitmap(bmp);

				nativeContentAd = contentAd;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);

			}

		});

		// Video in the popup ads starts muted.
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true).build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions).build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());

	}

	// Native Content Ad layout

	private void showNativeContentAd(NativeContentAd ad,
									 NativeContentAdView adView) {
		// Unlike the dialog version, this binds an image view and a close button, shows the first
		// ad image when there is one, and always calls setNativeAd.
		adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
		adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
		adView.setImageView(adView.findViewById(R.id.contentAdsImage));
		adView.setCallToActionView(adView.findViewById(R.id.contentAction));
		adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));

		adView.findViewById(R.id.close_ad_content).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						frameLayout.removeAllViews();
						layoutContainer.setVisibility(View.GONE);
						// Clearing the flag lets the other buttons respond again, and refreshAd
						// brings the popup button back once a new ad loads.
						IsNativeAdVisible = false;
						refreshAd();
					}
				});

		((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
		((TextView) adView.getBodyView()).setText(ad.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

		((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
		NativeAd.Image logoImage = ad.getLogo();

		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage
					.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		if (ad.getImages().size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(ad.getImages()
					.get(0).getDrawable());
		}

		adView.setNativeAd(ad);
	}

}
