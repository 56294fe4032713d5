/*
 * Keeps one shared manager that signs the user in to Spotify, connects to the Spotify app and
 * plays its recommended items by index. The sign-in result comes back through onActivityResult.
 * connectSpotifyRemote stores the remote, subscribes to player state and then loads mListItems
 * through searchMusic. Play calls are ignored until that remote exists. Every player state change
 * goes through onPlayerState, which restarts a once-a-second progress tick on the main handler
 * and, when a track has ended, moves on to the next index that nextIndex picks for the play mode.
 * The listener and the progress bar are optional and are null-checked before each use.
 */
package com.dorvevo.magicstrip.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.commom.tools.SizeUtils;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.protocol.types.ListItem;
import com.spotify.protocol.types.PlayerState;
import com.spotify.sdk.android.auth.AuthorizationClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Signs in to Spotify, connects to the Spotify app, lists its items and plays them in the play
 * modes of LocalMusicManager. Listener callbacks come on the main thread.
 */
public class SpotifyMusicManager implements AuthorizationClient.ResultListener {

    private static final String TAG = "SpotifyMusicManager";
    private static final String USER_NAME = "SPOTIFY_USER_NAME";
    private static final String PLAY_MODE = "SPOTIFY_MUSIC_PLAY_MODE";
    /**
     * onActivityResult ignores results carrying any other request code.
     */
    private static final int REQUEST_CODE = 1337;

    public interface MusicPlayListener {
        void loginSuccess(String userName, String imageUrl);

        void loginFailure(String tips);

        void onMusicSearchFailure(String tips);

        void onMusicSearchSuccess(List<ListItem> listItems, String tips);

        void onMusicPlayed(int index);

        void onPlayModeUpdate(int mode);

        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Shows the played time of the track on the seek bar and the two time labels; dragging the
     * bar seeks.
     */
    public static class TrackProgressBar {
        private final SeekBar mSeekBar;
        private final TextView mTotalTimeTv;
        private final TextView mCurrentTimeTv;
        /**
         * True while the finger is on the bar, so playback updates don't move the thumb under it;
         * the labels still update.
         */
        private boolean mDragging;

        public TrackProgressBar(SeekBar seekBar, TextView totalTimeTv, TextView currentTimeTv) {
            mSeekBar = seekBar;
            mTotalTimeTv = totalTimeTv;
            mCurrentTimeTv = currentTimeTv;
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mDragging = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mDragging = false;
                    // The bar's max is the track duration set in update, so its progress is
                    // already a playback position and goes straight to seekTo.
                    getInstance().seekTo(seekBar.getProgress());
                }
            });
        }

        void update(PlayerState state) {
            long duration = state.track == null ? 0 : state.track.duration;
            // With no track the max is 0. The long duration and position are cast to int for the
            // bar.
            mSeekBar.setMax((int) duration);
            if (!mDragging) {
                mSeekBar.setProgress((int) state.playbackPosition);
            }
            mTotalTimeTv.setText(SizeUtils.generateTime(duration));
            mCurrentTimeTv.setText(SizeUtils.generateTime(state.playbackPosition));
        }
    }

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * manager.
     */
    public static volatile SpotifyMusicManager mInstance;

    private MusicPlayListener mListener;
    private TrackProgressBar mProgressBar;
    private SpotifyAppRemote mSpotifyAppRemote;
    private List<ListItem> mListItems = new ArrayList<>();
    /**
     * -1 means nothing has been played from the list yet; logout sets it back.
     */
    private int mPlayIndex = -1;
    /**
     * One of LocalMusicManager.PlayMode's mode values. It is read from preferences here and saved
     * by setPlayMode.
     */
    private int mPlayMode;
    /**
     * Bound to the main looper, so the progress tick runs on the main thread, where the bar's
     * views are set.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the progress while a track plays, on each whole second of playback.
     */
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mSpotifyAppRemote != null) {
                PlayerState state = mSpotifyAppRemote.getPlayerState();
                // Reschedules for the next whole second of playback: at position 3400 the next
                // tick comes after 600 ms, at 4000. The chain ends once disconnect nulls the
                // remote or removes the callback.
                mHandler.postDelayed(this, 1000 - (state.playbackPosition % 1000));
                updateProgress(state);
            }
        }
    };

    /**
     * The lock is taken only while no instance exists, and the null check is repeated inside it so
     * that two racing threads build just one manager.
     */
    public static SpotifyMusicManager getInstance() {
        if (mInstance == null) {
            synchronized (SpotifyMusicManager.class) {
                if (mInstance == null) {
                    mInstance = new SpotifyMusicManager();
                }
            }
        }
        return mInstance;
    }

    public SpotifyMusicManager() {
        // Falls back to in-order play when no mode was saved. Registering with EventAgent is what
        // lets onEvent receive StopPlaySpotifyMusicEvent.
        mPlayMode = MagicStrip.getInstance().readInt(PLAY_MODE, LocalMusicManager.PlayMode.IN_ORDER_PLAY.getMode());
        EventAgent.register(this);
    }

    public void setMusicPlayListener(MusicPlayListener listener) {
        this.mListener = listener;
    }

    public void setProgressBar(TrackProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    /**
     * Opens the Spotify sign-in; its answer comes back through onActivityResult.
     */
    public void loginSpotify(Activity activity) {
        CLog.i(TAG, "loginSpotify");
        // This manager is the result listener that receives the answer.
        AuthorizationClient.openLoginActivity(activity, REQUEST_CODE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // The user name is kept as a preference; logout overwrites it with an empty string.
            String userName = data.getStringExtra(AuthorizationClient.EXTRA_USER_NAME);
            MagicStrip.getInstance().savePreference(USER_NAME, userName);
            if (mListener != null) {
                mListener.loginSuccess(userName, data.getStringExtra(AuthorizationClient.EXTRA_IMAGE_URL));
            }
        } else if (mListener != null) {
            mListener.loginFailure(data.getStringExtra(AuthorizationClient.EXTRA_ERROR));
        }
    }

    /**
     * Signs out, leaves the Spotify app and empties the list.
     */
    public void logoutSpotify(Activity activity) {
        // Pause must come before disconnect, which sets the remote to null and would make pause do
        // nothing.
        pause();
        AuthorizationClient.clearCookies(activity);
        disconnect();
        MagicStrip.getInstance().savePreference(USER_NAME, "");
        mListItems = new ArrayList<>();
        mPlayIndex = -1;
        if (mListener != null) {
            // The empty list is sent first so the page clears its rows, and then the logout text
            // is sent as a login failure.
            mListener.onMusicSearchSuccess(mListItems, null);
            mListener.loginFailure(MagicStrip.getInstance().string(R.string.spotify_logout));
        }
    }

    /**
     * Connects to the Spotify app, follows its player and loads the list.
     */
    public void connectSpotifyRemote() {
        // Already connected: only the list is reloaded, with no second connection and no second
        // player subscription.
        if (mSpotifyAppRemote != null) {
            searchMusic();
            return;
        }
        SpotifyAppRemote.connect(new SpotifyAppRemote.ConnectionListener() {
            @Override
            public void onConnected(SpotifyAppRemote spotifyAppRemote) {
                CLog.i(TAG, "connectSpotifyRemote>>>onConnected");
                mSpotifyAppRemote = spotifyAppRemote;
                // Every player change from now on reaches onPlayerState, which drives both the
                // progress display and auto-advance.
                mSpotifyAppRemote.subscribeToPlayerState(new SpotifyAppRemote.EventCallback<PlayerState>() {
                    @Override
                    public void onEvent(PlayerState state) {
                        onPlayerState(state);
                    }
                });
                // The list is loaded only once connected, because searchMusic needs the remote.
                searchMusic();
            }

            @Override
            public void onFailure(Throwable error) {
                // The sign-in reports its own failure to the page.
                CLog.i(TAG, "connectSpotifyRemote>>>onFailure>>>" + error.getMessage());
            }
        });
    }

    public void exitSpotifyMusic() {
        CLog.i(TAG, "exitSpotifyMusic");
        disconnect();
        // Drops the bar so that no later player state touches views; the listener stays set.
        mProgressBar = null;
    }

    /**
     * Loads the Spotify app's items, connecting first when not connected.
     */
    public void searchMusic() {
        // Not connected: the list is loaded later, from onConnected, so the listener hears the
        // result only after the connection succeeds.
        if (mSpotifyAppRemote == null) {
            connectSpotifyRemote();
            return;
        }
        mListItems = mSpotifyAppRemote.getRecommendedContentItems();
        if (mListener == null) {
            return;
        }
        // For example, 12 items give a success tip formatted with 12, while 0 items give the
        // no-music failure.
        if (mListItems.isEmpty()) {
            mListener.onMusicSearchFailure(MagicStrip.getInstance().string(R.string.spotify_no_music));
        } else {
            mListener.onMusicSearchSuccess(mListItems, String.format(MagicStrip.getInstance().string(R.string.spotify_music_found), mListItems.size()));
        }
    }

    public void play(int index) {
        // An unconnected remote or an index outside the list is ignored, and the listener is not
        // told.
        if (mSpotifyAppRemote == null || index < 0 || index >= mListItems.size()) {
            return;
        }
        mPlayIndex = index;
        mSpotifyAppRemote.play(mListItems.get(index).uri);
        if (mListener != null) {
            mListener.onMusicPlayed(index);
        }
    }

    public void doPauseResume() {
        if (mSpotifyAppRemote == null) {
            return;
        }
        // Pause or resume is chosen from the player's current paused flag.
        if (mSpotifyAppRemote.getPlayerState().isPaused) {
            mSpotifyAppRemote.resume();
        } else {
            mSpotifyAppRemote.pause();
        }
    }

    public void pause() {
        if (mSpotifyAppRemote != null) {
            mSpotifyAppRemote.pause();
        }
    }

    public void playNext() {
        // The empty check matters because nextIndex takes a modulo and a random value over the
        // list size, and Random.nextInt(0) throws.
        if (!mListItems.isEmpty()) {
            play(nextIndex(true));
        }
    }

    public void playLast() {
        if (!mListItems.isEmpty()) {
            play(nextIndex(false));
        }
    }

    /**
     * The index next or previous plays: the same track in single play, any track in random play,
     * the neighbour (wrapping round) in order.
     */
    private int nextIndex(boolean next) {
        int size = mListItems.size();
        // Single play repeats the current track, but with nothing played yet (-1) it falls through
        // to the checks below.
        if (mPlayMode == LocalMusicManager.PlayMode.SINGLE_PLAY.getMode() && mPlayIndex >= 0) {
            return mPlayIndex;
        } else if (mPlayMode == LocalMusicManager.PlayMode.RANDOM_PLAY.getMode()) {
            // May pick the index that is already playing.
            return new Random().nextInt(size);
        } else if (next) {
            // In order, with 5 items: next from 4 gives 0, and next from -1 gives 0; previous from
            // 0 or -1 gives 4.
            return (mPlayIndex + 1) % size;
        }
        return mPlayIndex <= 0 ? size - 1 : mPlayIndex - 1;
    }

    public void seekTo(long position) {
        if (mSpotifyAppRemote != null) {
            mSpotifyAppRemote.seekTo(position);
        }
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public void setPlayMode(int playMode) {
        // The next call to nextIndex uses the new mode, and the mode is saved so a new manager
        // reads it back.
        this.mPlayMode = playMode;
        CLog.i(TAG, "setPlayMode" + mPlayMode);
        MagicStrip.getInstance().savePreference(PLAY_MODE, mPlayMode);
        if (mListener != null) {
            mListener.onPlayModeUpdate(mPlayMode);
        }
    }

    public int getCurrentPlayIndex() {
        return mPlayIndex;
    }

    /**
     * Adds the track to the user's Spotify library or removes it.
     */
    public void setMusicCollected(int index, boolean collected) {
        // An unconnected remote or an index outside the list is ignored.
        if (mSpotifyAppRemote == null || index < 0 || index >= mListItems.size()) {
            return;
        }
        if (collected) {
            mSpotifyAppRemote.addToLibrary(mListItems.get(index).uri);
        } else {
            mSpotifyAppRemote.removeFromLibrary(mListItems.get(index).uri);
        }
    }

    /**
     * Follows the Spotify player: play state and progress to the page; a track played to its end
     * goes on to the next one of the play mode.
     */
    private void onPlayerState(PlayerState state) {
        boolean playing = state.track != null && !state.isPaused;
        // The tick is removed on every state so only one chain runs. It is posted again, aligned
        // to the position, only while a track plays.
        mHandler.removeCallbacks(mProgressTick);
        if (playing) {
            mHandler.postDelayed(mProgressTick, 1000 - (state.playbackPosition % 1000));
        }
        if (mListener != null) {
            mListener.onPlayStateChanged(playing);
        }
        updateProgress(state);
        // A track that is stopped at or past its duration has ended, so the next index for the
        // play mode is played. The bar has already shown the final position.
        if (!playing && state.track != null && state.playbackPosition >= state.track.duration) {
            playNext();
        }
    }

    private void updateProgress(PlayerState state) {
        if (mProgressBar != null) {
            mProgressBar.update(state);
        }
    }

    private void disconnect() {
        // Stops the tick before the remote goes, so no tick keeps running for a disconnected
        // player.
        mHandler.removeCallbacks(mProgressTick);
        if (mSpotifyAppRemote != null) {
            SpotifyAppRemote.disconnect(mSpotifyAppRemote);
            mSpotifyAppRemote = null;
        }
    }

    /**
     * Carries no data; posting it through EventAgent is the signal itself.
     */
    public static class StopPlaySpotifyMusicEvent {

    }

    /**
     * Another light source takes over: Spotify pauses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopPlaySpotifyMusicEvent event) {
        // Does nothing when not connected.
        this.pause();
    }
}
