/*
 * Drives the music page's Spotify tab in Robolectric by clicking its views and checking both the
 * player state that SpotifyAppRemote reports and which list row is highlighted. setUp refuses the
 * first sign-in and installs tracks A, B and C, so the list shows those three in that order. Tests
 * that need a user call AuthorizationClient.accept before opening the tab or tapping login.
 * Playback time moves only when the main looper's clock is advanced, so positions and track ends
 * follow idleFor. tearDown clears the static SpotifyMusicManager and LocalMusicManager instances
 * and stops the service, which keeps the next test from starting with an old manager.
 */
package com.dorvevo.magicstrip.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.protocol.types.ListItem;
import com.spotify.sdk.android.auth.AuthorizationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The Spotify tab of the music page, signed in and played through the Spotify stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyMusicTest {

    /**
     * Durations are in milliseconds: B's 200000 shows as "03:20" on the total time label, and C's
     * 150000 is used to play C past its end.
     */
    private static final ListItem A = new ListItem("spotify:track:a", "Song A", "Artist A", 180000);
    private static final ListItem B = new ListItem("spotify:track:b", "Song B", "Artist B", 200000);
    private static final ListItem C = new ListItem("spotify:track:c", "Song C", "Artist C", 150000);
    /**
     * The order matches the list rows, so ITEMS.indexOf(item) gives a track's adapter position.
     */
    private static final List<ListItem> ITEMS = Arrays.asList(A, B, C);

    private MainActivity activity;
    /**
     * The Spotify tab fragment's root view, reassigned when that view is rebuilt.
     */
    private View page;

    @Before
    public void setUp() {
        // The refusal message comes back as a toast when the tab first tries to sign in; tests
        // that want a signed-in user replace this with accept.
        AuthorizationClient.refuse("No Spotify account on this phone");
        SpotifyAppRemote.install(A, B, C);
    }

    @After
    public void tearDown() {
        // The manager is unregistered from EventAgent before the field is cleared, so it receives
        // no events during the next test.
        if (SpotifyMusicManager.mInstance != null) {
            EventAgent.unregister(SpotifyMusicManager.mInstance);
            SpotifyMusicManager.mInstance = null;
        }
        // The music page's local tab leaves its manager behind too (and with it the recorder).
        if (LocalMusicManager.mInstance != null) {
            LocalMusicManager.mInstance.exitLocalMusic();
            // exitLocalMusic finishes in the background, so this waits up to 5000 ms for the
            // instance to become null.
            StripTestSupport.waitUntil(() -> LocalMusicManager.mInstance == null, 5000);
        }
        StripTestSupport.stopService();
    }

    @Test
    public void signInListPlayPauseAndLogOut() {
        // Gives the local tab a track, which the later takeover step taps as row 0.
        MusicPages.phone();
        MusicPages.addTrack("Alpha", "Ann", 180000, 4000000);
        openSpotifyTab();
        // Opening the tab tries to sign in; the refusal leaves the login text and the empty layout
        // showing.
        assertEquals("No Spotify account on this phone", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_tv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_layout).getVisibility());

        // From here sign-in succeeds as Alice, and tapping login fills the list with the three
        // tracks.
        AuthorizationClient.accept("Alice", null);
        click(R.id.login_tv);
        assertEquals("Alice", text(R.id.user_name_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.exit_tv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.content_layout).getVisibility());
        ListView lv = page.findViewById(R.id.lv);
        assertEquals(3, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Song B", ((TextView) row.findViewById(R.id.music_name_tv)).getText().toString());
        assertEquals("Artist B", ((TextView) row.findViewById(R.id.music_author_tv)).getText().toString());

        // Position 1 is B, the second entry of ITEMS.
        lv.performItemClick(lv, 1, 1);
        idle();
        assertPlaying(B);
        assertEquals(R.drawable.ic_music_stop, playButtonImage());
        // Five seconds of looper time move playback to 5000 ms, shown as "00:05"; B's 200000 ms
        // total shows as "03:20".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:05", text(R.id.current_time_tv));
        assertEquals("03:20", text(R.id.total_time_tv));

        // The same button toggles: the first click pauses and shows the play icon, the second
        // resumes B.
        click(R.id.start_pause_btn);
        assertTrue(SpotifyAppRemote.playerState().isPaused);
        assertEquals(R.drawable.ic_music_play, playButtonImage());
        click(R.id.start_pause_btn);
        assertPlaying(B);

        // A local song takes over: Spotify pauses.
        tab(0);
        // Starting a local track must pause Spotify, so only one source plays at a time.
        MusicPages.tapRow(MusicPages.list(MusicPages.page(activity), 1), 0);
        assertTrue(LocalMusicManager.getInstance().isPlaying());
        assertTrue(SpotifyAppRemote.playerState().isPaused);

        tab(1);
        // The toast count is taken first so the check can require exactly one new toast on logout.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.exit_tv);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(MagicStrip.getInstance().string(R.string.spotify_logout), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_tv).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.exit_tv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
        // The stored user name is overwritten with an empty value rather than removed, since a
        // removed key would return the null default.
        assertEquals("", MagicStrip.getInstance().readString("SPOTIFY_USER_NAME", null));
    }

    @Test
    public void nextAndPreviousFollowThePlayMode() {
        playBSignedIn();

        // In order: neighbours, wrapping round; a track played to its end goes on to the next.
        click(R.id.next_play_btn);
        // In order, next from B goes to C and then wraps to A, and previous from A wraps back to
        // C.
        assertPlaying(C);
        click(R.id.next_play_btn);
        assertPlaying(A);
        click(R.id.last_play_btn);
        assertPlaying(C);
        // 150000 + 1000 = 151000 ms runs C past its end, so the player moves on to the next track
        // in order, A.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(C.duration + 1000));
        assertPlaying(A);

        // Single: the same track again, from its start.
        click(R.id.in_order_play_btn);
        assertEquals(View.VISIBLE, page.findViewById(R.id.single_play_btn).getVisibility());
        // Thirty seconds into A, the check below can tell that next restarted A from under 1000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(R.id.next_play_btn);
        assertPlaying(A);
        assertTrue(SpotifyAppRemote.playerState().playbackPosition < 1000);
        click(R.id.last_play_btn);
        assertPlaying(A);

        // Random: any track of the list, shown as the selected row.
        click(R.id.single_play_btn);
        assertEquals(View.VISIBLE, page.findViewById(R.id.random_play_btn).getVisibility());
        // Random choices can't be predicted, so each of the five alternating next and previous
        // clicks only checks that one of the three tracks plays and that its row is highlighted.
        for (int i = 0; i < 5; i++) {
            click(i % 2 == 0 ? R.id.next_play_btn : R.id.last_play_btn);
            assertTrue(ITEMS.contains(SpotifyAppRemote.playerState().track));
            assertPlaying(SpotifyAppRemote.playerState().track);
        }

        click(R.id.random_play_btn);
        assertEquals(View.VISIBLE, page.findViewById(R.id.in_order_play_btn).getVisibility());
        // The Spotify manager reports its mode with the numbers from LocalMusicManager.PlayMode,
        // and this confirms the cycle ends back at in order.
        assertEquals(LocalMusicManager.PlayMode.IN_ORDER_PLAY.getMode(), SpotifyMusicManager.getInstance().getPlayMode());
    }

    @Test
    public void playerChangesWhileThePageHasNoViewAreTakenQuietly() {
        playBSignedIn();

        // The page's view is destroyed while the page stays (as on a back stack); the track plays
        // to its end and the next one starts.
        Fragment music = activity.getSupportFragmentManager().findFragmentByTag(MusicFragment.class.getSimpleName());
        Fragment spotify = music.getChildFragmentManager().findFragmentByTag("SPOTIFY_MUSIC_STR");
        // Detaching destroys the fragment's view but keeps the fragment, so player updates arrive
        // while no views exist.
        music.getChildFragmentManager().beginTransaction().detach(spotify).commitNow();
        // 200000 + 1000 = 201000 ms ends B, and the next track in order, C, starts with no view to
        // update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(B.duration + 1000));
        assertEquals(C, SpotifyAppRemote.playerState().track);

        music.getChildFragmentManager().beginTransaction().attach(spotify).commitNow();
        idle();
        // The reattached fragment has a new view, so page must be read again before the list is
        // checked.
        page = spotify.getView();
        assertEquals(3, ((ListView) page.findViewById(R.id.lv)).getAdapter().getCount());
    }

    private void openSpotifyTab() {
        // The main screen needs Bluetooth ready, and the recording and media-audio permissions are
        // granted up front before the activity is built.
        StripTestSupport.bluetoothReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_AUDIO);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.music_btn).performClick();
        idle();
        tab(1);
        Fragment music = activity.getSupportFragmentManager().findFragmentByTag(MusicFragment.class.getSimpleName());
        // The Spotify page is found by its fragment tag under the music fragment's child manager.
        page = music.getChildFragmentManager().findFragmentByTag("SPOTIFY_MUSIC_STR").getView();
        // isShown is true only when the view and all of its ancestors are visible, which confirms
        // tab 1 is in front.
        assertTrue(page.isShown());
    }

    /** Signs in, opens the Spotify tab and taps track B. */
    private void playBSignedIn() {
        AuthorizationClient.accept("Alice", null);
        openSpotifyTab();
        ListView lv = page.findViewById(R.id.lv);
        // Position 1 is track B.
        lv.performItemClick(lv, 1, 1);
        idle();
    }

    /** Taps tab i (0 local, 1 Spotify) of the music page. */
    private void tab(int i) {
        Fragment music = activity.getSupportFragmentManager().findFragmentByTag(MusicFragment.class.getSimpleName());
        ((ViewGroup) music.getView().findViewById(R.id.tab_layout)).getChildAt(i).performClick();
        idle();
    }

    /** The track the stand-in plays is playing, and the page highlights its row. */
    private void assertPlaying(ListItem item) {
        assertEquals(item, SpotifyAppRemote.playerState().track);
        assertFalse(SpotifyAppRemote.playerState().isPaused);
        ListView lv = page.findViewById(R.id.lv);
        // The row is built fresh from the adapter, so its colour shows the adapter's current
        // selection.
        View row = lv.getAdapter().getView(ITEMS.indexOf(item), null, lv);
        // The playing row's name is drawn in color_00ffff.
        assertEquals(MagicStrip.getInstance().color(R.color.color_00ffff),
                ((TextView) row.findViewById(R.id.music_name_tv)).getCurrentTextColor());
    }

    private int playButtonImage() {
        // getCreatedFromResId returns the resource id the button's drawable came from, which is
        // compared with ic_music_stop or ic_music_play.
        return shadowOf(((ImageButton) page.findViewById(R.id.start_pause_btn)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        // Idling after the click runs the work it posted before any assertion reads the page.
        idle();
    }

    private static void idle() {
        // Runs every task that is due now without advancing the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
