package com.evnonex.hoardingmagic;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.photo.sharekit.Photoshare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.evnonex.hoardingmagic.MainActivityTest.click;
import static com.evnonex.hoardingmagic.MainActivityTest.findText;
import static com.evnonex.hoardingmagic.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor: opening the photo, touch, frames, effects, share, back and its ad popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Touchv4Test {
    /**
     * Kept well apart so that JPEG loss and bitmap filtering cannot blur one into the other.
     */
    private static final int RED = Color.rgb(200, 0, 0), BLUE = Color.rgb(0, 0, 200);

    @After
    public void tearDown() {
        // The test ad is static state shared with the other test class, so it is cleared after
        // each test.
        AdLoader.setTestAd(null);
    }

    /** A JPEG whose top half is red and bottom half blue. */
    static File writePhoto(File file, int width, int height) throws IOException {
        // The picked-photos folder may not exist yet, so the parent is created first.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BLUE);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to the top half means drawColor paints only rows 0 to height / 2 − 1 red; a
        // 30-high photo gets rows 0 to 14 red.
        canvas.clipRect(0, 0, width, height / 2);
        canvas.drawColor(RED);
        // Quality 100 keeps the colours close to RED and BLUE after decoding.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** A file named like a JPEG that holds text. */
    static File writeNoPhoto() throws IOException {
        // Always the same file in the cache, overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("no picture here".getBytes());
        }
        return file;
    }

    /**
     * Launches the editor with the path in the "imagepath" extra, as the home activity does, and
     * takes it through setup.
     */
    private static Touchv4 open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Touchv4.class).putExtra("imagepath", path);
        return Robolectric.buildActivity(Touchv4.class, intent).setup().get();
    }

    /**
     * Each call overwrites the same photo.jpg in the cache.
     */
    private static Touchv4 openPhoto(int width, int height) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        return open(writePhoto(new File(dir, "photo.jpg"), width, height).getPath());
    }

    /** What the photo view draws, at its own scale, on a transparent 600×600 canvas. */
    private static Bitmap drawnPhoto(Touchv4 activity) {
        View view = ((ViewGroup) activity.findViewById(R.id.Framelayout2)).getChildAt(0);
        // Areas the photo does not cover stay transparent, so alpha 0 marks the edge of the photo.
        Bitmap shot = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static void assertColor(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha; each may differ by at most 8,
        // which allows for JPEG loss.
        for (int shift = 0; shift <= 24; shift += 8) {
            int e = (expected >>> shift) & 0xFF, a = (actual >>> shift) & 0xFF;
            assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), Math.abs(e - a) <= 8);
        }
    }

    @Test
    public void opensThePhotoTurnedByItsExifOrientationAndFittedInto500() throws IOException {
        File photo = writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg"), 800, 600);
        // The pixels stay as written; only the Exif tag says the image is turned a quarter
        // clockwise, and the editor has to apply it.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap shot = drawnPhoto(open(photo.getPath()));
        // 800×600 fits as 500×375; turned a quarter clockwise it stands 375×500, the top (red) right.
        assertEquals(0, Color.alpha(shot.getPixel(380, 250)));
        // Beyond the 500 height, so outside the photo.
        assertEquals(0, Color.alpha(shot.getPixel(100, 505)));
        // Near the right edge, where the red top half now lies.
        assertColor(RED, shot.getPixel(370, 495));
        assertColor(BLUE, shot.getPixel(5, 5));
    }

    @Test
    public void missingOrUndecodablePhotoIsRefused() throws IOException {
        // No file at this path: the editor shows a toast and finishes.
        Touchv4 activity = open("/no/such/photo.jpg");
        assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A file that exists but decodes to no image is refused the same way.
        assertTrue(open(writeNoPhoto().getPath()).isFinishing());
    }

    /** Sends one touch event through the photo area, as a finger would, with each pointer's x and y. */
    private static void touch(Touchv4 activity, int action, float... xy) {
        // xy holds x and y for each pointer in turn, so four values make a two-finger event.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the index, so a pointer keeps its id from one event to the next.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same; the fields after the coordinates are meta state,
        // button state, x and y precision, device, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Dispatched to the framed photo view, so that touches take the same path as a finger's.
        activity.findViewById(R.id.ownphoto).dispatchTouchEvent(event);
    }

    /**
     * The pointer index sits in the action's index bits, so this action says that pointer 1, the
     * second finger, went down.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void photoMovesZoomsAndTurnsByTouch() throws IOException {
        // Shown 500×250: red above y 125, blue below.
        Touchv4 activity = openPhoto(200, 100);

        touch(activity, MotionEvent.ACTION_DOWN, 10, 10);
        // One finger moving from (10, 10) to (60, 40) drags the photo by (50, 30).
        touch(activity, MotionEvent.ACTION_MOVE, 60, 40);
        touch(activity, MotionEvent.ACTION_UP, 60, 40);
        // Moved by (50, 30): red from y 30 to 155, blue to 280.
        Bitmap shot = drawnPhoto(activity);
        // Above and left of the moved photo, so nothing is drawn.
        assertEquals(0, Color.alpha(shot.getPixel(20, 20)));
        assertColor(RED, shot.getPixel(60, 40));
        assertColor(BLUE, shot.getPixel(150, 180));

        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger changes the finger count, so this event only records the midpoint
        // (150, 100), distance 100 and angle 0.
        touch(activity, SECOND_DOWN, 100, 100, 200, 100);
        // The midpoint stays at (150, 100) while the distance grows from 100 to 200, giving scale
        // 2 and no shift or turn.
        touch(activity, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        // Twice as far apart: doubled around (150, 100), so red now reaches down to y 210.
        assertColor(RED, drawnPhoto(activity).getPixel(150, 180));

        // Same midpoint and distance, but the line between the fingers turns from 0 to 90 degrees,
        // so the photo is rotated 90 degrees around (150, 100).
        touch(activity, MotionEvent.ACTION_MOVE, 150, 0, 150, 200);
        // Lifting the second finger leaves one, so nothing moves; the next move starts from the
        // remaining finger.
        touch(activity, SECOND_UP, 150, 0, 150, 200);
        touch(activity, MotionEvent.ACTION_UP, 150, 0);
        // Turned a quarter clockwise around (150, 100): the red-blue edge now stands upright at x 40.
        shot = drawnPhoto(activity);
        // The edge point (150, 210) lay 110 below the centre; turned a quarter clockwise it lies
        // 110 left of it, at x 40, with red to its right.
        assertColor(BLUE, shot.getPixel(20, 100));
        assertColor(RED, shot.getPixel(60, 100));
    }

    @Test
    public void frameThumbnailPutsThatFrameOverThePhoto() throws IOException {
        Touchv4 activity = openPhoto(40, 30);
        // The frame thumbnails stay hidden until the frame button is clicked.
        Gallery frames = activity.findViewById(R.id.ga);
        assertEquals(View.GONE, frames.getVisibility());
        click(activity, R.id.framee);
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(25, frames.getAdapter().getCount());
        int halfScreen = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // The strip is shifted left by half the screen width: a 480-pixel-wide screen gives −240.
        assertEquals(-halfScreen, ((ViewGroup.MarginLayoutParams) frames.getLayoutParams()).leftMargin);

        // Picks the third thumbnail, the frame whose picture is big3.
        frames.performItemClick(null, 2, 2);
        Bitmap frame = ((BitmapDrawable) activity.findViewById(R.id.Frame1).getBackground()).getBitmap();
        Bitmap big3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.big3);
        assertEquals(big3.getPixel(0, 0), frame.getPixel(0, 0));
        // The frame's corner matches big3 while its centre is clear, so the photo shows through
        // it.
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void effectsApplyToTheOriginalPhotoAndDoNotStack() throws IOException {
        Touchv4 activity = openPhoto(40, 30);
        Gallery effects = activity.findViewById(R.id.effect);
        click(activity, R.id.fx);
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(10, effects.getAdapter().getCount());
        // The row view is built straight from the adapter, so the title can be read without
        // scrolling the gallery.
        View hue = effects.getAdapter().getView(3, null, effects);
        assertEquals("Hue", ((TextView) hue.findViewById(R.id.title)).getText().toString());

        // Item 1 turns the photo grey: red, green and blue come out equal.
        effects.performItemClick(null, 1, 1);
        int grey = drawnPhoto(activity).getPixel(10, 10);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        assertEquals(View.GONE, effects.getVisibility());

        // Item 2 inverts; (55, 255, 255) is the inverse of the original RED, not of the grey, so
        // the effect starts from the original photo.
        effects.performItemClick(null, 2, 2);
        assertColor(Color.rgb(55, 255, 255), drawnPhoto(activity).getPixel(10, 10));
        effects.performItemClick(null, 1, 1);
        // Choosing grey again gives exactly the same pixel as before, so effects never pile up.
        assertEquals(grey, drawnPhoto(activity).getPixel(10, 10));
        effects.performItemClick(null, 0, 0);
        // Item 0 brings back the unchanged photo.
        assertColor(RED, drawnPhoto(activity).getPixel(10, 10));
    }

    /** The device's media store, as far as the editor uses it: rows found by path, deleted by id. */
    public static class MediaProvider extends ContentProvider {
        /**
         * paths stands for the store's rows, a row's _ID being its index; deleted records every
         * delete URI.
         */
        final List<String> paths = new ArrayList<>();
        final List<Uri> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // A query finds at most one row, whose _ID is the index of the first selection
            // argument in paths; args must hold at least one value.
            if (paths.contains(args[0])) cursor.addRow(new Object[]{paths.indexOf(args[0])});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Each delete is recorded and reported as one row removed.
            deleted.add(uri);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void backDeletesThePickedPhotosFolderAndItsGalleryEntriesThenFinishes() throws Exception {
        // Registered under the media authority, so the editor's queries and deletes on the media
        // store URIs reach this provider.
        MediaProvider media = Robolectric.buildContentProvider(MediaProvider.class).create("media").get();
        MainActivityTest.grantPermissions();
        MainActivity home = MainActivityTest.start();
        // The photo goes through the real home-screen pick, so the editor gets the copy the picker
        // made.
        MainActivityTest.pickInGallery(home, writePhoto(new File(home.getCacheDir(), "picked.jpg"), 40, 30));
        Intent editor = MainActivityTest.assertEditorOpens(home);
        File picked = new File(editor.getStringExtra("imagepath"));
        File pictures = new File(Environment.getExternalStorageDirectory(), "hoarding magic/hoarding magic Pictures");
        assertEquals(pictures, picked.getParentFile());
        // The picker's thumbnails beside the copy are unknown to the media store.
        File thumbnail = new File(pictures, picked.getName().replace(".jpg", "-scale-1.jpg"));
        assertTrue(thumbnail.isFile());
        media.paths.add(picked.getPath());

        Touchv4 activity = Robolectric.buildActivity(Touchv4.class, editor).setup().get();
        // Back must delete the copy and its folder, remove the copy's media row by its _ID, have
        // the scanner told about the thumbnail, and finish.
        activity.onBackPressed();
        assertFalse(picked.exists());
        assertFalse(pictures.exists());
        assertEquals(1, media.deleted.size());
        // The delete URI is the images content URI with the row's _ID 0 appended.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("0").build(), media.deleted.get(0));
        // The thumbnail had no row to delete, so it reaches the gallery only through a scan of its
        // path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(thumbnail.getPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void beforeKitKatTheScannerIsToldByBroadcast() {
        // API 18 lies below KitKat (19), so the broadcast branch is taken.
        new ScanFile().refreshGallery(RuntimeEnvironment.getApplication(), "/sdcard/gone.jpg", 18);
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcast.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/gone.jpg")), broadcast.getData());
        // In that branch the scanner connection is not used at all.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void shareAsksForAFrameThenHandsTheFramedPhotoToTheShareChooser() throws IOException {
        Touchv4 activity = openPhoto(40, 30);
        // Without a chosen frame, share only shows an alert and starts nothing.
        click(activity, R.id.share);
        assertEquals("Please select A Frame", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Under Robolectric this moves the clock on by a second, and idle runs whatever fell due
        // before a frame is picked.
        SystemClock.sleep(1000);
        idle();
        click(activity, R.id.framee);
        ((Gallery) activity.findViewById(R.id.ga)).performItemClick(null, 0, 0);
        click(activity, R.id.share);
        // With a frame chosen, share starts the share activity with a URI to the saved picture.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), started.getComponent().getClassName());
        File saved = new File(started.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "hoarding magic"), saved.getParentFile());
        View framed = activity.findViewById(R.id.ownphoto);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has the framed photo view's size.
        assertEquals(framed.getWidth(), picture.getWidth());
        assertEquals(framed.getHeight(), picture.getHeight());

        // A second share right after starts nothing.
        click(activity, R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Creating the share activity with that intent must open a chooser for a send of the same
        // URI, then finish.
        Photoshare photoshare = Robolectric.buildActivity(Photoshare.class, started).create().get();
        Intent chooser = shadowOf(photoshare).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(started.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(photoshare.isFinishing());
    }

    @Test
    public void adPopupBlocksTheEditorAndClosesByBackOrItsCloseControl() throws IOException {
        AdLoader.setTestAd(MainActivityTest.appInstallAd());
        Touchv4 activity = openPhoto(40, 30);
        View container = activity.findViewById(R.id.layoutContainer1);
        // The popup opens over the editor and fills with the ad set at that moment.
        click(activity, R.id.popupButton);
        assertEquals(View.VISIBLE, container.getVisibility());
        ViewGroup placeholder = activity.findViewById(R.id.popup_adplaceholder1);
        assertEquals("Install headline", findText(placeholder, R.id.popup_appinstall_headline).getText().toString());
        // While the popup is open, the frame button does nothing.
        click(activity, R.id.framee);
        assertEquals(View.GONE, activity.findViewById(R.id.ga).getVisibility());

        // The ad is swapped before the popup is reopened, so the content body shown after
        // reopening proves that the popup shows the newly loaded ad.
        AdLoader.setTestAd(MainActivityTest.contentAd());
        // With the popup open, back only closes it; the editor does not finish.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(activity.isFinishing());

        click(activity, R.id.popupButton);
        assertEquals("Content body", findText(placeholder, R.id.contentAdsBody).getText().toString());
        View close = placeholder.findViewById(R.id.close_ad_content);
        MainActivityTest.assertWhollyShown(close);
        close.performClick();
        assertEquals(View.GONE, container.getVisibility());
        // Once the popup is closed by its control, the frame button works again.
        click(activity, R.id.framee);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ga).getVisibility());
    }
}
