/*
 * Replacement for the support library's ContextCompat (com.android.support:support-v4, which no
 * registry here serves), with the one member the image picker library calls.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

	/**
	 * Needs API 23, unlike the support library, which works on older releases.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
