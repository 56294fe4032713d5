/*
 * Stand-in for the Spotify app as the app reaches it remotely: its content list, its player and
 * the user's library, for phones and runs without the app. Not the Spotify SDK: only what
 * SpotifyMusicManager calls. A run gives the app its items with install(...) and sees what it
 * plays with playerState(). Connecting needs an account signed in through the AuthorizationClient
 * stand-in. Answers come on the main thread; a track plays in looper time until its duration is
 * over, then the player stops at its end.
 */
package com.spotify.android.appremote.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.spotify.protocol.types.ListItem;
import com.spotify.protocol.types.PlayerState;
import com.spotify.sdk.android.auth.AuthorizationClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpotifyAppRemote {

    public interface ConnectionListener {
        void onConnected(SpotifyAppRemote spotifyAppRemote);

        void onFailure(Throwable error);
    }

    public interface EventCallback<T> {
        void onEvent(T data);
    }

    private static final List<ListItem> sItems = new ArrayList<>();
    private static final Set<String> sLibrary = new HashSet<>();
    private static final List<SpotifyAppRemote> sConnected = new ArrayList<>();
    private static ListItem sTrack;
    private static boolean sPaused = true;
    /** Position in ms when the track last started or stopped, and the uptime it started at. */
    private static long sPosition;
    private static long sStartedAt;
    private static final Runnable sEndOfTrack = new Runnable() {
        @Override
        public void run() {
            sPosition = sTrack.duration;
            sPaused = true;
            notifyState();
        }
    };

    private EventCallback<PlayerState> mPlayerStateCallback;

    /** The run installs the app with these items: nothing plays and the library is empty. */
    public static void install(ListItem... items) {
        handler().removeCallbacks(sEndOfTrack);
        sItems.clear();
        sItems.addAll(Arrays.asList(items));
        sLibrary.clear();
        sConnected.clear();
        sTrack = null;
        sPaused = true;
        sPosition = 0;
    }

    public static PlayerState playerState() {
        long position = sPaused ? sPosition : sPosition + SystemClock.uptimeMillis() - sStartedAt;
        return new PlayerState(sTrack, sPaused, sTrack == null ? 0 : Math.min(position, sTrack.duration));
    }

    public static boolean isInLibrary(String uri) {
        return sLibrary.contains(uri);
    }

    public static void connect(final ConnectionListener listener) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (AuthorizationClient.isSignedIn()) {
                    SpotifyAppRemote remote = new SpotifyAppRemote();
                    sConnected.add(remote);
                    listener.onConnected(remote);
                } else {
                    listener.onFailure(new IllegalStateException("Not signed in to Spotify"));
                }
            }
        });
    }

    public static void disconnect(SpotifyAppRemote remote) {
        sConnected.remove(remote);
    }

    public List<ListItem> getRecommendedContentItems() {
        return new ArrayList<>(sItems);
    }

    public void play(String uri) {
        for (ListItem item : sItems) {
            if (item.uri.equals(uri)) {
                sTrack = item;
                sPosition = 0;
                start();
            }
        }
    }

    public void pause() {
        if (!sPaused) {
            sPosition = playerState().playbackPosition;
            sPaused = true;
            handler().removeCallbacks(sEndOfTrack);
            notifyState();
        }
    }

    public void resume() {
        if (sPaused && sTrack != null && sPosition < sTrack.duration) {
            start();
        }
    }

    public void seekTo(long position) {
        if (sTrack != null) {
            sPosition = Math.min(position, sTrack.duration);
            if (sPaused) {
                notifyState();
            } else {
                start();
            }
        }
    }

    public PlayerState getPlayerState() {
        return playerState();
    }

    /** Calls back with the state now and on every change while connected. */
    public void subscribeToPlayerState(EventCallback<PlayerState> callback) {
        mPlayerStateCallback = callback;
        callback.onEvent(playerState());
    }

    public void addToLibrary(String uri) {
        sLibrary.add(uri);
    }

    public void removeFromLibrary(String uri) {
        sLibrary.remove(uri);
    }

    private static void start() {
        sPaused = false;
        sStartedAt = SystemClock.uptimeMillis();
        handler().removeCallbacks(sEndOfTrack);
        handler().postDelayed(sEndOfTrack, sTrack.duration - sPosition);
        notifyState();
    }

    private static void notifyState() {
        PlayerState state = playerState();
        for (SpotifyAppRemote remote : new ArrayList<>(sConnected)) {
            if (remote.mPlayerStateCallback != null) {
                remote.mPlayerStateCallback.onEvent(state);
            }
        }
    }

    private static Handler sHandler;

    private static Handler handler() {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
