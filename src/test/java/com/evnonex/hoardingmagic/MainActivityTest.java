/*
 * Drives the home activity under Robolectric: it starts it, clicks its buttons, presses back and
 * feeds back picker and camera results, then checks visibility, toasts, dialogs and the intents it
 * starts. The test ad set through AdLoader is shared static state, so each test sets the one it
 * needs and tearDown clears it. Several helpers here are also used by the editor's tests to reach
 * the editor through a real pick.
 */
package com.evnonex.hoardingmagic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.kbeanie.multipicker.api.Picker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen: start, store buttons, the start page, exit, picking a photo and the ads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Granted at install on a device, as the manifest asks; the image picker checks them. */
    static void grantPermissions() {
        // Without these the picker refuses to run, so every test that picks a photo needs them
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @Before
    public void setUp() {
        grantPermissions();
        // A new process: the loading ad has not been asked for yet.
        ReflectionHelpers.setStaticField(MainActivity.class, "IsActivityRecreated", false);
    }

    @After
    public void tearDown() {
        // The test ad is static, so without this reset an ad set by one test would still load in
        // the next; with none set the popup button stays hidden.
        AdLoader.setTestAd(null);
    }

    private static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // The activity then sees no active network, which hides the start page and makes the store
        // buttons show a toast instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
    }

    static void idle() {
        // Clicks and lifecycle steps post work to the main looper; this runs everything queued and
        // due before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so it is fully on
        // screen.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String nextView(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch;
        // null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void startShowsHomeAndClearsLoadingOverlayOnceTheAdFails() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // Right after create the loading overlay covers the home screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_loading_layout).getVisibility());

        controller.start().resume().visible();
        idle();
        // With no test ad set the ad fails to load once the looper runs, and that clears the
        // overlay and leaves the popup button hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.btnCamera).isShown());
        assertTrue(activity.findViewById(R.id.btnGallery).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.popupButton).getVisibility());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(activity.startAdUrl, shadowOf(webView).getLastLoadedUrl());
        // The start page is sized from activity.height: a height of 1000 gives a width of 660.
        assertEquals(activity.height * 66 / 100, webView.getLayoutParams().width);
    }

    @Test
    public void offlineTheStartPageIsGoneAndStoreButtonsSaySo() {
        goOffline();
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());

        // Offline, a store button only shows a toast and starts nothing.
        click(activity, R.id.btnFree);
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storeButtonsOpenTheirSearchButNotUnderTheLoadingOverlay() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btnFree).performClick();
        // While the overlay is up the click starts nothing; it has to be a bare performClick,
        // since idling would let loading go on.
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.start().resume().visible();
        idle();
        click(activity, R.id.btnFree);
        assertEquals("market://search?q=pub:Example Studio", nextView(activity));
        // Each store button searches its own publisher on the store.
        click(activity, R.id.btnMore);
        assertEquals("market://search?q=pub:Sample+Developer", nextView(activity));
    }

    @Test
    public void startPageStoreLinkOpensTheStorePageAndThePageStays() {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        // Handled by the app: the WebView doesn't load the tapped link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "market://details?id=com.example.app"));
        // The tapped store link is handled by the app, so the page stays on the start URL.
        assertEquals(activity.startAdUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals("market://details?id=com.example.app", nextView(activity));
    }

    private static Dialog pressBack(MainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // Returns the newest dialog shown, which is the exit dialog only when back opened one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitDialogNoFinishesAndYesOpensTheStoreFirst() {
        MainActivity activity = start();
        Dialog dialog = pressBack(activity);
        assertTrue(dialog.isShowing());
        // No ad was loaded, so the exit dialog hides its ad area.
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutContainer_dialog).getVisibility());
        dialog.findViewById(R.id.btnNo).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = start();
        // A fresh activity, because the first one is finishing; Yes must open the store search
        // before it finishes.
        pressBack(activity).findViewById(R.id.btnYes).performClick();
        assertEquals("market://search?q=pub:Example Studio", nextView(activity));
        assertTrue(activity.isFinishing());
    }

    /** The picker hands its result over from its own thread, through runOnUiThread. */
    private static void awaitPicker(Activity activity) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about 10 seconds), running the looper each time,
        // until the picker has started an activity or shown a toast; on timeout it returns quietly
        // and the caller's assertions fail.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Returns the intent that opens the editor. */
    static Intent assertEditorOpens(Activity activity) throws InterruptedException {
        awaitPicker(activity);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Touchv4.class.getName(), editor.getComponent().getClassName());
        String path = editor.getStringExtra("imagepath");
        assertTrue(path, new File(path).isFile());
        // The dialog shown while the photo is picked must be gone once the editor opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return editor;
    }

    /** Answers the gallery that the gallery button opens with the file; returns its request. */
    static Intent pickInGallery(MainActivity activity, File picked) {
        click(activity, R.id.btnGallery);
        // The gallery request is taken from the for-result queue; clearing the plain queue too
        // keeps it from being read later as the editor's launch.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        // Answers the request as the gallery would, with the picked file's URI and RESULT_OK.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return request;
    }

    @Test
    public void galleryPickOpensTheEditorWithThePickedImage() throws Exception {
        MainActivity activity = start();
        // A 40×30 photo, small enough for the picker to copy quickly.
        File picked = Touchv4Test.writePhoto(new File(activity.getCacheDir(), "picked.jpg"), 40, 30);
        Intent request = pickInGallery(activity, picked);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        assertEditorOpens(activity);
    }

    @Test
    public void galleryPickThatIsNoImageIsRefused() throws Exception {
        MainActivity activity = start();
        // A text file named like a JPEG: the picker rejects it with a toast and the dialog closes.
        pickInGallery(activity, Touchv4Test.writeNoPhoto());
        awaitPicker(activity);
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cameraPhotoOpensTheEditorAlsoAfterRecreation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.btnCamera);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).clearNextStartedActivities();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera is stood in for by writing a photo to the path the activity chose for its
        // output.
        Touchv4Test.writePhoto(new File(controller.get().outputPath), 64, 48);

        // The result arrives in a new instance, so the activity must keep the camera's output path
        // across recreation.
        controller.recreate();
        MainActivity activity = controller.get();
        // Picker.PICK_IMAGE_CAMERA is the request code the activity expects back from the camera.
        activity.onActivityResult(Picker.PICK_IMAGE_CAMERA, Activity.RESULT_OK, new Intent());
        assertEditorOpens(activity);
    }

    /**
     * An 8×8 image of one colour, wrapped as an ad image.
     */
    private static NativeAd.Image image(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new NativeAd.Image(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
    }

    /**
     * Its headline and body differ from those of the content ad, so assertions can tell which ad
     * layout was filled.
     */
    static NativeAppInstallAd appInstallAd() {
        return new NativeAppInstallAd("Install headline", "Install body", "Install", image(Color.BLUE),
                Collections.singletonList(image(Color.GREEN)));
    }

    /**
     * No logo and no images, so the content layout has to hide its logo view.
     */
    static NativeContentAd contentAd() {
        return new NativeContentAd("Content headline", "Content body", "Open", null,
                Collections.<NativeAd.Image>emptyList());
    }

    /** The control lies wholly inside the window: nothing of it is cut off or drawn under a bar. */
    static void assertWhollyShown(View control) {
        Rect visible = new Rect();
        assertTrue(control.getGlobalVisibleRect(visible));
        // The visible rectangle matching the view's own size means no part is clipped by its
        // parents or the window.
        assertEquals(control.getWidth(), visible.width());
        assertEquals(control.getHeight(), visible.height());
    }

    static TextView findText(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void nativeAppInstallAdPopupShowsBlocksAndCloses() {
        AdLoader.setTestAd(appInstallAd());
        MainActivity activity = start();
        View request = activity.findViewById(R.id.popupButton);
        // With an ad loaded the popup button shows.
        assertEquals(View.VISIBLE, request.getVisibility());

        click(activity, R.id.popupButton);
        View container = activity.findViewById(R.id.layoutContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        ViewGroup placeholder = activity.findViewById(R.id.popup_adplaceholder);
        assertEquals("Install headline", findText(placeholder, R.id.popup_appinstall_headline).getText().toString());
        assertEquals("Install body", findText(placeholder, R.id.popup_appinstall_body).getText().toString());
        click(activity, R.id.btnMore);
        click(activity, R.id.btnCamera);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // While the popup is open, the store and camera buttons start nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        View close = placeholder.findViewById(R.id.close_ad_popup);
        assertWhollyShown(close);
        close.performClick();
        idle();
        assertEquals(View.GONE, container.getVisibility());
        // Closing empties the placeholder and hides the container; the popup button stays, and the
        // store buttons work again.
        assertEquals(0, placeholder.getChildCount());
        assertEquals(View.VISIBLE, request.getVisibility());
        click(activity, R.id.btnMore);
        assertNotNull(nextView(activity));
    }

    @Test
    public void nativeContentAdPopupClosesOnBack() {
        AdLoader.setTestAd(contentAd());
        MainActivity activity = start();
        click(activity, R.id.popupButton);
        ViewGroup placeholder = activity.findViewById(R.id.popup_adplaceholder);
        assertEquals("Content headline", findText(placeholder, R.id.contentAdsTitle).getText().toString());
        assertEquals(View.GONE, placeholder.findViewById(R.id.contentAdsLogo).getVisibility());

        Dialog before = ShadowDialog.getLatestDialog();
        // With the popup open, back returns false, only closes the popup, opens no exit dialog and
        // does not finish.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutContainer).getVisibility());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitDialogShowsTheLoadedAdOfEitherKind() {
        AdLoader.setTestAd(contentAd());
        Dialog dialog = pressBack(start());
        // The exit dialog shows its ad area once an ad has loaded, filling the layout that matches
        // the ad's kind.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutContainer_dialog).getVisibility());
        assertEquals("Content headline", findText(dialog.findViewById(R.id.popup_adplaceholder_dialog),
                R.id.contentAdsTitle_dialog).getText().toString());

        // A fresh start with the other kind of ad, so the dialog fills the app-install layout.
        AdLoader.setTestAd(appInstallAd());
        dialog = pressBack(start());
        assertEquals("Install headline", findText(dialog.findViewById(R.id.popup_adplaceholder_dialog),
                R.id.popup_appinstall_headline_dialog).getText().toString());
    }
}
