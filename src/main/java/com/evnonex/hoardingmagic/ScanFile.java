package com.evnonex.hoardingmagic;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Tells the media scanner that the file at a path has changed or is gone, so that the gallery
 * follows it.
 */
public class ScanFile {

    /**
     * apiVersion is the caller's SDK level. 18 and below take the broadcast.
     */
    public void refreshGallery(Context context, String path, int apiVersion) {
        if (apiVersion >= Build.VERSION_CODES.KITKAT) {
            // Neither a MIME type nor a callback is given, so the scanner works from the path
            // alone.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } else {
            // Before KitKat the scanner also takes a broadcast naming the file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
        }
    }
}
