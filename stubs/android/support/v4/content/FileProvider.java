/*
 * Replacement for the support library's FileProvider (com.android.support:support-v4, which no
 * registry here serves), with the one member the image picker library calls: the content:// Uri
 * that names a file under a provider's authority.
 */
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

	/**
	 * Puts the raw absolute path in the Uri and checks nothing, unlike the support library, which
	 * maps it through configured paths.
	 */
	public static Uri getUriForFile(Context context, String authority, File file) {
		return new Uri.Builder().scheme("content").authority(authority)
				.path(file.getAbsolutePath()).build();
	}
}
