/*
 * Stand-in for the support library's FragmentActivity (com.android.support; this app uses androidx
 * instead). Glide 3.7.0 was compiled against it: it names it in a Glide.with overload and tests a
 * context with instanceof, so the type must exist. No app class extends it, so Glide takes its
 * plain-Activity path.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
