/*
 * Replacement for the support library's Fragment (com.android.support:support-v4, which no registry
 * here serves). The image picker library links against it; the app hands the picker an Activity,
 * so nothing of it is called.
 */
package android.support.v4.app;

public class Fragment {
}
