/*
 * Stand-in for the support library's Fragment (com.android.support; this app uses androidx
 * instead). Glide 3.7.0 was compiled against it and names it in a Glide.with overload, so the type
 * must exist. The app never passes one.
 */
package android.support.v4.app;

public class Fragment {
}
