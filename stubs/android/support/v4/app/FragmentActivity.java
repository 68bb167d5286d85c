/*
 * Replacement for the support library's FragmentActivity (com.android.support:support-v4, which no
 * registry here serves). The image picker library links against it; nothing of it is called.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
