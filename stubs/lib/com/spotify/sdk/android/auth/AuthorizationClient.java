/*
 * Stand-in for the Spotify sign-in (the login page of the Spotify app), for phones and runs
 * without the app. Not the Spotify SDK: only what SpotifyMusicManager calls. A run decides the
 * answer: accept(userName, imageUrl) lets that account sign in, refuse(reason) turns sign-in down.
 * Until a run says, no Spotify account is on the phone and sign-in is refused. The answer comes
 * on the main thread, as an activity result would: RESULT_OK with the account, or RESULT_CANCELED
 * with the reason.
 */
package com.spotify.sdk.android.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class AuthorizationClient {

    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_ERROR = "error";

    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static String sUserName;
    private static String sImageUrl;
    private static String sRefusal = "No Spotify account on this phone";
    private static boolean sSignedIn;

    public static synchronized void accept(String userName, String imageUrl) {
        sUserName = userName;
        sImageUrl = imageUrl;
        sRefusal = null;
        sSignedIn = false;
    }

    public static synchronized void refuse(String reason) {
        sRefusal = reason;
        sSignedIn = false;
    }

    /** Shows the sign-in over the activity; the answer goes to listener. */
    public static void openLoginActivity(Activity activity, final int requestCode, final ResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                synchronized (AuthorizationClient.class) {
                    if (sRefusal != null) {
                        data.putExtra(EXTRA_ERROR, sRefusal);
                    } else {
                        sSignedIn = true;
                        data.putExtra(EXTRA_USER_NAME, sUserName).putExtra(EXTRA_IMAGE_URL, sImageUrl);
                    }
                }
                listener.onActivityResult(requestCode, data.hasExtra(EXTRA_ERROR) ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
        });
    }

    /** Signs the account out: the next connection is refused until it signs in again. */
    public static synchronized void clearCookies(Context context) {
        sSignedIn = false;
    }

    public static synchronized boolean isSignedIn() {
        return sSignedIn;
    }
}
