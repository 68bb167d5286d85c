/*
 * Lets the user place a photo inside a decorative frame, apply one colour effect, and share the
 * framed result, with a native ad popup and an interstitial ad alongside. onCreate reads the image
 * path from the launching intent and finds its EXIF rotation, then its target size, then decodes a
 * downsampled, rotated bitmap; these three calls must run in that order because each reads fields
 * the previous one set. The bitmap is shown in a SandboxView inside the photo container. The frame
 * gallery sets a background drawable, and the effects gallery replaces the SandboxView with a
 * filtered copy of the same base bitmap. Share captures the ownphoto container's drawing cache,
 * writes it as a JPEG to external storage and opens the Photoshare screen with its file URI.
 * IsNativeAdVisible is shared by most handlers: while an ad panel is open they return early, and
 * closing the panel clears it and requests a fresh ad.
 */
package com.evnonex.hoardingmagic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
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
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Touchv4 extends Activity  {
    /**
     * Set to the display width minus 20 pixels in onCreate.
     */
    private float maxResolution = 0;
    private FrameLayout frame1, photo;
    /**
     * Display size in pixels, read in onCreate and used there to size the ad placeholder.
     */
    private int height, width;
    /**
     * The downsampled, EXIF-rotated bitmap of the chosen photo. Every effect is computed from it,
     * so effects never stack on one another, and effect 0 shows it unchanged.
     */
    private Bitmap resizeimage = null;
    /**
     * Receives the same bitmap that getResizedOriginalBitmap returns, which onCreate stores in
     * resizeimage.
     */
    private Bitmap original = null;
    private RelativeLayout rel;
    private FrameLayout ownphoto;
    /**
     * Drawing-cache capture of ownphoto taken when sharing; sample() drops it after saving.
     */
    private Bitmap frame1shot_save;
    /**
     * Frame drawable currently set as frame1's background. Null means no frame has been picked,
     * and the share handler then shows a dialog instead of sharing.
     */
    private Drawable images1;
    private Gallery frame, effects;
    /**
     * Debounce flag for the share button, cleared 1000 ms after each press.
     */
    private boolean isClicked = false;
    /**
     * Native ad unit that refreshAd loads app-install and content ads from.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Application id passed to MobileAds.initialize in onCreate.
     */
    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    /**
     * EXIF rotation in degrees (0, 90, 180 or 270), applied after scaling in
     * getResizedOriginalBitmap.
     */
    private float Orientation;
    /**
     * Path of the source image, taken from the "imagepath" intent extra.
     */
    private String ImagePath;
    /**
     * Chooses the share path: when true, share reuses the file last written by SaveImage (isfile)
     * instead of taking a new capture. Every frame or effect interaction resets it to false.
     */
    private Boolean tap = false;
    private String fieName1, shareImageFileName;
    /**
     * Last file written by SaveImage; the share handler reads it when tap is true.
     */
    private File isfile;
    /**
     * currenteffect records the last effect applied, but its code is not simply position + 1:
     * Bright stores 6 and Saturation stores 5. currentApiVersion is passed to ScanFile when a
     * deleted file must be reported to the media scanner.
     */
    private int currenteffect, currentApiVersion;
    /**
     * Bitmap produced by the most recent effect. It is recycled before the next effect replaces
     * it.
     */
    private Bitmap ImageEffect_one = null;
    /**
     * True while a native ad panel is open; frame1 touches and the frame, effect and share
     * handlers are ignored while it is set.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Thumbnails for the frame gallery, 25 entries. The frame click handler maps position i to the
     * full-size drawable big(i+1).
     */
    Integer[] pics = { R.drawable.low1, R.drawable.low2, R.drawable.low3, R.drawable.low4,
            R.drawable.low5, R.drawable.low6, R.drawable.low7, R.drawable.low8,
            R.drawable.low9, R.drawable.low10, R.drawable.low11, R.drawable.low12,
            R.drawable.low13, R.drawable.low14, R.drawable.low15, R.drawable.low16,
            R.drawable.low17, R.drawable.low18, R.drawable.low19, R.drawable.low20,
            R.drawable.low21, R.drawable.low22, R.drawable.low23, R.drawable.low24,
            R.drawable.low25
    };
    /**
     * Target decode size, fitted into a 500-pixel box by getAspectRatio and read by
     * getResizedOriginalBitmap.
     */
    int imagwidth, imageheight;
    View v1, v2, v3;
    Button frames, fxbut;
    View view;
    Boolean code = false;
    /**
     * Activity context used for the "select a frame" dialog. The adapter classes declare their own
     * context field, which hides this one inside them.
     */
    final Context context = this;
    /**
     * File URI of the image handed to Photoshare.
     */
    Uri uri;
    Button share;
    ImageView popUpImageView;

    /**
     * Animated button that appears once an ad has loaded; tapping it opens the ad panel.
     */
    private LinearLayout requestPopup;
    /**
     * Placeholder that holds the inflated native ad view; it is emptied whenever the panel closes.
     */
    FrameLayout frameLayout;
    Animation animation;
    /**
     * Records which ad type loaded last, so the popup inflates the matching layout and reads the
     * matching ad field.
     */
    boolean isNativeInstall;
    private NativeContentAd nativeContentAd;
    private NativeAppInstallAd nativeAppInstallAd;
    /**
     * Container around the ad placeholder; its visibility is how onBackPressed tells whether an ad
     * panel is open.
     */
    LinearLayout layoutContainer;
    private InterstitialAd interstitialBackPress;
    Display display;
    /**
     * Labels paired by index with image_effects to build rowItems. Both arrays have 10 entries.
     */
    public static final String[] titles = new String[]{"orginal", "Gray", "Invert", "Hue",
            "Bright", "Contrast", "Tint", "Blur", "Saturation", "ColorDepth"};
    /**
     * Rows shown by the effects gallery through CustomListViewAdapter.
     */
    private List<RowItem> rowItems;
    /**
     * Effect thumbnails, 10 entries. Their order matches the cases 0 to 9 of the effects click
     * handler.
     */
    Integer[] image_effects = {R.drawable.orginal, R.drawable.gray, R.drawable.invert,
            R.drawable.hue, R.drawable.bright, R.drawable.contrast, R.drawable.tint,
            R.drawable.blur, R.drawable.saturation, R.drawable.colordepth,};

    /**
     * Deletes depth-first. Each child is removed first, both from disk and from the media store
     * through deleteFromGallery, and the directory itself is deleted last, after it is empty. A
     * plain file passed in is only deleted from disk.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) for (File child : fileOrDirectory.listFiles()) {
            DeleteRecursive(child);
            // Runs after the child is already gone from disk, so what matters here is removing its
            // media-store row or telling the scanner about it.
            deleteFromGallery(child.getPath());
        }

        fileOrDirectory.delete();
    }

    /**
     * Finds the image row whose DATA column equals the given path and deletes it by content URI,
     * so the image disappears from gallery apps and not only from disk.
     */
    private void deleteFromGallery(String path) {
        String[] projection = {MediaStore.Images.Media._ID};
        String[] selectionArgs = {path};

        ContentResolver cr = getContentResolver();
        // Queries only the _ID column, with the path as a bound selection argument rather than
        // concatenated into the SQL.
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATA + " = ?", selectionArgs, null);
        // Only the first matching row is deleted; any further rows with the same path are left.
        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            cr.delete(deleteUri, null, null);
        } else {
            // No row exists, so the file is deleted directly if it is still there, and ScanFile is
            // asked to rescan the path.
            File file = new File(path);
            file.delete();

            // File not found in media store DB, but the file still exist in the file
            // system. Tell the Media Scanner that this file was deleted.
            new ScanFile().refreshGallery(this, path, currentApiVersion);
        }

        c.close();
    }

    /**
     * Fits the image into a 500 by 500 box while keeping its shape, reading only the header. For
     * example, 4000x3000 gives ratio 1.333 and a 500x375 target, 3000x4000 gives 375x500, and a
     * square takes the else branch and stays 500x500. The raw, unrotated dimensions are used,
     * because rotation happens after scaling.
     */
    private void getAspectRatio() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are decoded here, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ImagePath, options);

        float ratio = (float) options.outWidth / (float) options.outHeight;

        float bitmapWidth = 500.0F;
        float bitmapHeight = 500.0F;

        if (ratio > 1) {
            bitmapHeight = bitmapWidth / ratio;
        } else {
            bitmapWidth = bitmapHeight * ratio;
        }

        imagwidth = (int) bitmapWidth;
        imageheight = (int) bitmapHeight;
    }

    /**
     * Reads the EXIF orientation tag of the file at ImagePath and turns the three rotation values
     * into degrees. A missing tag, a normal or mirrored orientation, or an IOException all give 0.
     */
    private float getImageOrientation(String path) {
        float orientation = 0;

        try {
            ExifInterface exif = new ExifInterface(ImagePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                orientation = 90;
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                orientation = 180;
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                orientation = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Decodes in two passes. The first reads only the size. The loop then picks a power-of-two
     * sample size that keeps the width above the target, and the second pass decodes at that size.
     * A matrix then scales the result exactly to imagwidth by imageheight and rotates it by
     * Orientation. Returns null on IOException. If the decoder cannot read the format, the bitmap
     * is null and the exception that follows reaches the catch block in onCreate.
     */
    private Bitmap getResizedOriginalBitmap() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A stream used for the bounds pass cannot be rewound for the pixel pass, so the file
            // is opened twice.
            FileInputStream boundsStream = new FileInputStream(ImagePath);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();

            Integer scale = 1;
            int width = options.outWidth, height = options.outHeight;
            int targetWidth = imagwidth;
            int targetHeight = imageheight;

            // Halves the width while half of it still exceeds the target. For a 4000-wide image
            // with a 500 target: 2000 gives scale 2, 1000 gives scale 4, and then 1000/2 = 500 is
            // not above 500, so the loop stops with scale 4 and width 1000.
            while (true) {
                if (width / 2 > targetWidth) {
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                } else {
                    break;
                }
            }

            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = scale;
            // inScaled false stops density scaling, so only inSampleSize changes the decoded size.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            FileInputStream pixelStream = new FileInputStream(ImagePath);
            Bitmap sampledSrcBitmap =
                    BitmapFactory.decodeStream(pixelStream, null,
                            options);
            pixelStream.close();
            // Create Matrix for rotating and shrinking the bitmap
            Matrix matrix = new Matrix();

            // Scale factors use the halved bounds from the loop. In the 4000x3000 example these
            // are 500/1000 and 375/750, both 0.5, giving 500x375. Rotating by 90 afterwards then
            // yields 375x500.
            matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
            matrix.postRotate(Orientation);
            // The source rectangle must use the bitmap's real size, which createBitmap requires to
            // lie within the bitmap.
            width = sampledSrcBitmap.getWidth();
            height = sampledSrcBitmap.getHeight();
            // filter set to true gives bilinear filtering for the scale and the rotation.
            original =
                    Bitmap.createBitmap(sampledSrcBitmap, 0, 0, width, height, matrix, true);
        } catch (IOException e) {
            return null;
        }

        return original;
    }

    /**
     * Fills the app-install popup layout with the ad's headline, body, call to action and icon,
     * then registers each view with the ad view. The close button empties the placeholder, hides
     * the container, clears IsNativeAdVisible and starts loading the next ad. The media view is
     * sized to the display's full width and 1/2.5 of its height, so a 1080x1920 display gives
     * 1080x768.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        // The end-of-video callback only calls the superclass.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

            @Override
            public void onVideoEnd() {
                // Publishers should allow native ads to complete video playback before refreshing or replacing them with another ad in the same UI location.
                super.onVideoEnd();
            }
        });

        // Individual ad elements should be populated with the ad's assets and the adView's corresponding assetView methods should be called to register the views.
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

        View close = adView.findViewById(R.id.close_ad_popup);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible =false;
                // Loads a new ad so the popup button can come back after the panel closes.
                refreshAd();
            }
        });


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);

        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = display.getWidth();
        params.height = (int) (display.getHeight() / 2.5f);
        MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        // Called after all asset views are registered, so the SDK can attach the ad to them.
        adView.setNativeAd(nativeAppInstallAd);
    }

    //refresh ad for non repeating ads
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                isNativeInstall = true;
                // The icon drawable is cast to BitmapDrawable to get its bitmap.
                Bitmap bitmap = ((BitmapDrawable) ad.getIcon().getDrawable()).getBitmap();
                popUpImageView.setImageBitmap(bitmap);
                nativeAppInstallAd = ad;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                isNativeInstall = false;
                Bitmap bitmap = null;
                try {
                    // A content ad may have no logo, and any exception while reading it falls back
                    // to the bundled ad icon, so popUpImageView always receives a bitmap.
                    if (ad.getLogo() != null && ad.getLogo().getDrawable() != null) {
                        bitmap = ((BitmapDrawable) ad.getLogo().getDrawable()).getBitmap();
                    }

                    if (bitmap == null) bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);

                } catch (Exception e) {
                    if (bitmap == null) bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);

                }
                popUpImageView.setImageBitmap(bitmap);
                nativeContentAd = ad;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Drops the saved capture, clears ownphoto's drawing cache and requests garbage collection, so
     * the next share builds a fresh capture. Nothing happens when no capture is held.
     */
    private void sample() {
        if (frame1shot_save != null) {
            frame1shot_save = null;
            ownphoto.clearDisappearingChildren();
            ownphoto.destroyDrawingCache();
            System.gc();
        }
    }

    /**
     * Opens the Photoshare screen with the image URI as intent data.
     */
    private void shareimage_sharekit(Uri uri) {
        Intent in = new Intent(Touchv4.this, Photoshare.class);
        in.setData(uri);
        startActivity(in);
        System.gc();
    }

    /**
     * Fills the content-ad layout: headline, body, call to action and logo, plus the first image
     * when the ad has at least one. A null logo hides the logo view. The close button behaves like
     * the one in the app-install layout: it empties the panel, clears IsNativeAdVisible and
     * requests a new ad.
     */
    private void showNativeContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // Individual ad elements should be populated with the ad's
        // assets and the adView's corresponding assetView methods should be
        // called to register the views.
        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));


        View close = adView.findViewById(R.id.close_ad_content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });


        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);

        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Only the first image is shown; with none, the image view keeps its layout content.
        if (nativeContentAd.getImages().size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }

        adView.setNativeAd(nativeContentAd);
    }

    // Saving of image
    public String SaveImage(String name, int quality, Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().toString() + "/hoarding magic/";
        File sdImageMainDirectory = new File(path);
        // Creates the folder if it is missing; an existing folder is fine.
        sdImageMainDirectory.mkdirs();

        try {
            shareImageFileName = path + name + ".jpg";
            isfile = new File(shareImageFileName);

            FileOutputStream fout = new FileOutputStream(isfile);
            BufferedOutputStream bos = new BufferedOutputStream(fout);

            try {
                // quality runs from 0 to 100; the share handler passes 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();

            } catch (NullPointerException e) {
                // No screenshot: the empty file is removed and nothing is shared.
                bos.close();
                isfile.delete();
                return null;
            }

            bos.close();
            // Tells the media scanner about the new file so gallery apps list it. The completion
            // callback is empty.
            MediaScannerConnection.scanFile(this,
                    new String[]{isfile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            // The capture has been written, so the bitmap reference and ownphoto's drawing cache
            // are released.
            sample();

        } catch (IOException e) {
            return null;
        }

        return shareImageFileName;
    }

    // when request code matches, frees the saved screenshot bitmap
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 30) {
            sample();
        }
    }

    /**
     * Every back press first deletes the "hoarding magic Pictures" folder and its media-store
     * entries. That folder sits inside the directory SaveImage writes to, so files saved directly
     * in "hoarding magic/" are not affected. If an ad panel is open, the press only closes it and
     * requests a new ad. Otherwise the interstitial is shown if it has loaded, and the activity
     * finishes.
     */
    public void onBackPressed() {
        //Deleting the image from gallery
        String string = Environment.getExternalStorageDirectory() + "/hoarding magic/hoarding magic Pictures/";

        try {
            File file = new File(string);
            if (file.exists())
                DeleteRecursive(file);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Returning here consumes the press, so the activity stays open.
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            refreshAd();
            frameLayout.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible =false;
            return;
        }
        if (interstitialBackPress.isLoaded()) interstitialBackPress.show();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentApiVersion = Build.VERSION.SDK_INT;
        setContentView(R.layout.hoard);

        // native ads popup
        display = getWindowManager().getDefaultDisplay();


        // The default display's size in pixels, used to give the ad placeholder half the screen
        // width and the full height.
        height = display.getHeight();
        width = display.getWidth();

        MobileAds.initialize(this, ADMOB_APP_ID);

        requestPopup = (LinearLayout) findViewById(R.id.popupButton);
        frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder1);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer1);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 2, height));

        // The panel starts invisible and is shown only after the popup button is tapped.
        layoutContainer.setVisibility(View.INVISIBLE);
        // With INFINITE repeats, the popup's scale animation runs until the button is tapped.
        animation.setRepeatCount(Animation.INFINITE);

        // refresh ad on start
        refreshAd();

        share = (Button) findViewById(R.id.share);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup icon is a square 4/5 of the share drawable's width. For example, 100 px gives
        // 100 - 20 = 80, and integer division makes 99 give 99 - 19 = 80.
        layoutParams.width = bitmap.getWidth() - bitmap.getWidth()/5;
        layoutParams.height = bitmap.getWidth() - bitmap.getWidth()/5;
        popUpImageView.setLayoutParams(layoutParams);

        //interstitial backpress Ad inilazing
        interstitialBackPress = new InterstitialAd(this);
        // The back-press interstitial starts loading here so it may be ready before the user
        // leaves.
        interstitialBackPress.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest interstrequest = new AdRequest.Builder().build();
        interstitialBackPress.loadAd(interstrequest);

        rel = (RelativeLayout) findViewById(R.id.home);
        ownphoto = (FrameLayout) findViewById(R.id.ownphoto);
        frame1 = (FrameLayout) findViewById(R.id.Frame1);
        photo = (FrameLayout) findViewById(R.id.Framelayout2);

        frame = (Gallery) findViewById(R.id.ga);
        effects = (Gallery) findViewById(R.id.effect);

        // Returning true while an ad panel is open consumes touches on the frame area; returning
        // false otherwise lets them pass on.
        frame1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (IsNativeAdVisible) {
                    return true;
                }
                return false;
            }
        });

        //for setting screen resolution in Gallery
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) effects.getLayoutParams();
        // Both galleries get a left margin of minus half the screen width, for example -540 on a
        // 1080-pixel-wide screen.
        mlp.setMargins(-(outMetrics.widthPixels / 2), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

        ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        mlp1.setMargins(-(outMetrics.widthPixels / 2), mlp1.topMargin, mlp1.rightMargin, mlp1.bottomMargin);


        frames = (Button) findViewById(R.id.framee);
        fxbut = (Button) findViewById(R.id.fx);
        share = (Button) findViewById(R.id.share);

        // To Hide the Gallery
        frame.setVisibility(View.GONE);
        effects.setVisibility(View.GONE);

        height = display.getHeight();
        width = display.getWidth();
        // width here is the display width read just above, so a 1080 display gives 1060.
        maxResolution = width - 20;

        rowItems = new ArrayList<RowItem>();
        // titles and image_effects are read by the same index; the catch only matters if
        // image_effects ever has more entries than titles.
        for (int i = 0; i < image_effects.length; i++) {
            try {
                RowItem item = new RowItem(image_effects[i], titles[i]);
                rowItems.add(item);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        frame.setAdapter(new ImageAdapter(this));

        // Replaced later in onCreate by CustomListViewAdapter over rowItems, which is the adapter
        // the effects gallery ends up using.
        effects.setAdapter(new effects(this));

        // A missing extra leaves resizeimage null, which takes the unsupported-format branch
        // below.
        ImagePath = getIntent().getStringExtra("imagepath");

        try {
            if (ImagePath != null) {
                // Orientation must be known, and getAspectRatio must have set the target size,
                // before getResizedOriginalBitmap runs.
                Orientation = getImageOrientation(ImagePath);
                getAspectRatio();
                resizeimage = getResizedOriginalBitmap();
            }

            if (resizeimage == null) {
                Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(getApplicationContext(), "Insufficient memory, please free some memory space", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Drawing the bitmap on our own single SandboxView
        view = new SandboxView(getApplicationContext(), resizeimage);
        photo.addView(view);


        // Returns false, so touches on the photo container reach its child view.
        photo.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        // To select frame, after the image got loaded
        frames.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (IsNativeAdVisible) {
                    return;
                }

                effects.setVisibility(View.GONE);
                frame.setVisibility(View.VISIBLE);
                tap = false;
            }
        });


        // Position i loads drawable big(i+1) as frame1's background, drops the previous drawable
        // and hides the gallery; for example, position 0 gives big1 and position 24 gives big25.
        // tap is reset before the ad check, so even a blocked click clears it.
        frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                tap = false;

                if (IsNativeAdVisible) {
                    return;
                }

                // Positions 0 to 10 also refresh frame1's drawable state before the new background
                // is set; positions 11 to 24 skip that call.
                if (position == 0) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big1);

                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 1) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big2);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 2) {

                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big3);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 3) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big4);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 4) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big5);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 5) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big6);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 6) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big7);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 7) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big8);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 8) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big9);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 9) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big10);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 10) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.big11);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 11) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big12);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 12) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big13);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }


                if (position == 13) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big14);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 14) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big15);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }


                if (position == 15) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big16);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }


                if (position == 16) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big17);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 17) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big18);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 18) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big19);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 19) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big20);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 20) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big21);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 21) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big22);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 22) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big23);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 23) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.big24);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 24) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    images1 = getResources().getDrawable(R.drawable.big25);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

            }
        });

        //To select Effect
        fxbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (IsNativeAdVisible) {
                    return;
                }

                frame.setVisibility(View.GONE);
                effects.setVisibility(View.VISIBLE);
                tap = false;
            }
        });

        // For setting custom adapter for gallery...
        CustomListViewAdapter adapters = new CustomListViewAdapter(this, R.layout.list_item,
                rowItems);
        effects.setAdapter(adapters);

        // For Selecting different effects to image and adding it to framelayout
        effects.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (IsNativeAdVisible) {
                    return;
                }

                switch (position) {
                    // Original: shows resizeimage again. ImageEffect_one is left as is until the
                    // next effect recycles it.
                    case 0:
                        photo.clearDisappearingChildren();
                        // resizeimage is never null here, because onCreate returns before
                        // registering this listener when loading fails.
                        if (resizeimage != null) {
                            photo.removeView(view);
                            view = null;
                            System.gc();
                        }
                        currenteffect = 1;
                        view = new SandboxView(getApplicationContext(), resizeimage);

                        photo.addView(view);
                        effects.setVisibility(View.GONE);
                        break;

                    case 1:
                        if (ImageEffect_one != null && !resizeimage.isRecycled()) {
                            ImageEffect_one.recycle();
                            ImageEffect_one = null;
                            System.gc();
                        }

                        photo.removeAllViews();
                        currenteffect = 2;
                        ImageEffect_one = Effects.doGreyscale(resizeimage);

                        view = new SandboxView(getApplicationContext(), ImageEffect_one);
                        photo.addView(view);
                        effects.setVisibility(View.GONE);

                        break;

                    case 2:
                        photo.clearDisappearingChildren();
                        if (ImageEffect_one != null && !resizeimage.isRecycled()) {
                            ImageEffect_one.recycle();
                            ImageEffect_one = null;
                            System.gc();
                        }

                        currenteffect = 3;
                        photo.removeAllViews();
                        ImageEffect_one = Effects.doInvert(resizeimage);

                        view = new SandboxView(getApplicationContext(), ImageEffect_one);
                        photo.addView(view);
                        effects.setVisibility(View.GONE);

                        break;

                    case 3:
                        if (ImageEffect_one != null && !resizeimage.isRecycled()) {
                            ImageEffect_one.recycle();
                            ImageEffect_one = null;
                            System.gc();
                        }

                        currenteffect = 4;
                        photo.removeAllViews();
                        ImageEffect_one = Effects.dohuefilter(resizeimage);
                        view = new SandboxView(getApplicationContext(), ImageEffect_one);

                        photo.addView(view);
                        effects.setVisibility(View.GONE);
                        break;
                    case 4:

                        if (ImageEffect_one != null && !resizeimage.isRecycled()) {
                            ImageEffect_one.recycle();
                            ImageEffect_one = null;
                            System.gc();
                        }

                        // Bright stores effect code 6, not 5; Saturation below stores 5.
                        currenteffect = 6;
                        photo.removeAllViews();
                        ImageEffect_one = Effects.dobrihtness(resizeimage);
                        view = new SandboxView(getApplicationContext(), ImageEffect_one);

                        photo.addView(view);
                        effects.setVisibility(View.GONE);
                        break;
                    case 5:

                        if (ImageEffect_one != null && !resizeimage.isRecycled()) {
                            ImageEffect_one.recycle();
                            ImageEffect_one = null;
                            System.gc();
                        }

                        currenteffect = 7;
                        photo.removeAllViews();
                        ImageEffect_one = Effects.docontrast(resizeimage);
                        view = new SandboxView(getApplicationContext(), ImageEffect_one);

                        photo.addView(view);
                        effects.setVisibility(View.GONE);
                        break;
                    case 6:

                        if (ImageEffect_one != null && !resizeimage.isRecycled()) {
                            ImageEffect_one.recycle();
                            ImageEffect_one = null;
                            System.gc();
                        }

                        currenteffect = 8;
                        photo.removeAllViews();
                        // Fixed arguments are passed to Effects.dotint here, and to doblurimage
                        // and docolordepth below.
                        ImageEffect_one = Effects.dotint(resizeimage, 60);
                        view = new SandboxView(getApplicationContext(), ImageEffect_one);

                        photo.addView(view);
                        effects.setVisibility(View.GONE);
                        break;
                    case 7:

                        if (ImageEffect_one != null && !resizeimage.isRecycled()) {
                            ImageEffect_one.recycle();
                            ImageEffect_one = null;
                            System.gc();
                        }

                        currenteffect = 9;
                        photo.removeAllViews();
                        ImageEffect_one = Effects.doblurimage(resizeimage, 10);
                        view = new SandboxView(getApplicationContext(), ImageEffect_one);

                        photo.addView(view);
                        effects.setVisibility(View.GONE);
                        break;
                    case 8:

                        if (ImageEffect_one != null && !resizeimage.isRecycled()) {
                            ImageEffect_one.recycle();
                            ImageEffect_one = null;
                            System.gc();
                        }

                        currenteffect = 5;
                        photo.removeAllViews();
                        ImageEffect_one = Effects.dosaturation(resizeimage);
                        view = new SandboxView(getApplicationContext(), ImageEffect_one);

                        photo.addView(view);
                        effects.setVisibility(View.GONE);
                        break;
                    case 9:

                        if (ImageEffect_one != null && !resizeimage.isRecycled()) {
                            ImageEffect_one.recycle();
                            ImageEffect_one = null;
                            System.gc();
                        }

                        currenteffect = 10;
                        photo.removeAllViews();
                        ImageEffect_one = Effects.docolordepth(resizeimage, 60);
                        view = new SandboxView(getApplicationContext(), ImageEffect_one);

                        photo.addView(view);
                        effects.setVisibility(View.GONE);
                        break;

                }

            }
        });

        // Stops and hides the pulsing button, sets IsNativeAdVisible, and shows the container. It
        // then inflates the layout for whichever ad type loaded last, fills it, and puts it in the
        // placeholder in place of any earlier ad view.
        requestPopup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                animation.cancel();
                animation.reset();
                requestPopup.setVisibility(View.GONE);
                requestPopup.setEnabled(false);

                IsNativeAdVisible = true;

                layoutContainer.setVisibility(View.VISIBLE);
                NativeAdView adView ;
                if (isNativeInstall) {
                    NativeAppInstallAdView adViewAppInstall = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup, null);
                    adView = adViewAppInstall;
                    populateAppInstallAdView(nativeAppInstallAd, adViewAppInstall);
                } else {
                    NativeContentAdView adViewContentInstall = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads, null);
                    adView = adViewContentInstall;
                    showNativeContentAd(nativeContentAd, adViewContentInstall);
                }

                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });


        // Sharing of  a image from the sdcard through socialShare_Sharekit
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Presses within 1000 ms of an accepted press are ignored. The flag is set before
                // the ad check, so a press blocked by an open ad also starts the timer.
                if (isClicked) {
                    return;
                }

                isClicked = true;

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);

                if (IsNativeAdVisible) {
                    return;
                }

                // Without a frame nothing is saved; the user gets a dialog instead.
                if (images1 == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Please select A Frame").setCancelable(false)
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // closes the dialog
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                    return;
                } else if (tap) {
                    // tap path: shares the file last written by SaveImage without taking a new
                    // capture.
                    if (!isfile.exists()) {
                        return;
                    } else {
                        uri = Uri.fromFile(isfile);

                        if (uri == null) {
                            return;
                        }
                    }
                } else if (!tap) {
                    // Captures ownphoto, which holds the frame and the photo, from its drawing
                    // cache. It is saved at quality 100 under a random UUID name, so each share
                    // writes a new file.
                    v1 = rel.findViewById(R.id.ownphoto);

                    v1.setDrawingCacheEnabled(true);
                    frame1shot_save = v1.getDrawingCache();
                    fieName1 = UUID.randomUUID().toString();
                    String saveImage = SaveImage(fieName1, 100, frame1shot_save);

                    if (saveImage == null) {
                        return;
                    } else {
                        // This local isfile hides the field of the same name; the field was
                        // already set by SaveImage.
                        File isfile = new File(saveImage);
                        if (!isfile.exists()) {
                            return;
                        } else {
                            uri = Uri.fromFile(isfile);

                            if (uri == null) {
                                return;
                            }
                        }
                    }
                } else if (tap) {
                    return;
                }

                // Reached only with uri set from a file that exists.
                shareimage_sharekit(uri);
            }
        });

    }

    /**
     * Adapter for the frame gallery. It creates a new ImageView for each position without reusing
     * convertView. The theme's galleryItemBackground is read once in the constructor, falling back
     * to resource id 1 when the attribute is absent.
     */
    class ImageAdapter extends BaseAdapter {
        int imageBackground;

        public ImageAdapter(Context c) {
            this.context = c;
            // The styled-attribute array must be recycled after reading; the constructor does so
            // right away.
            TypedArray a = obtainStyledAttributes(R.styleable.GalleryTheme);
            imageBackground = a.getResourceId(R.styleable.GalleryTheme_android_galleryItemBackground, 1);
            a.recycle();
        }

        public int getCount() {

            return pics.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView i = new ImageView(this.context);

            // position indexes pics directly, so the count and the click handler both depend on
            // its 25 entries.
            i.setImageResource(pics[position]);
            i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));
            i.setBackgroundResource(imageBackground);

            return i;
        }

        private Context context;

    }

    /**
     * Same pattern as ImageAdapter but over image_effects, with a fallback background id of 2.
     * onCreate later replaces it with CustomListViewAdapter on the effects gallery.
     */
    class effects extends BaseAdapter {
        int imageBackground;

        public effects(Context c) {
            this.context = c;

            TypedArray a = obtainStyledAttributes(R.styleable.GalleryTheme);
            imageBackground = a.getResourceId(R.styleable.GalleryTheme_android_galleryItemBackground, 2);
            a.recycle();
        }

        public int getCount() {
            return image_effects.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView i = new ImageView(this.context);

            // position indexes image_effects, whose 10 entries match getCount.
            i.setImageResource(image_effects[position]);
            i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));
            i.setBackgroundResource(imageBackground);

            return i;
        }

        private Context context;

    }

}
