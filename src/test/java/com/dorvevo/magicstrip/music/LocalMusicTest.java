package com.dorvevo.magicstrip.music;

import static com.dorvevo.magicstrip.music.MusicPages.addTrack;
import static com.dorvevo.magicstrip.music.MusicPages.capture;
import static com.dorvevo.magicstrip.music.MusicPages.list;
import static com.dorvevo.magicstrip.music.MusicPages.page;
import static com.dorvevo.magicstrip.music.MusicPages.playing;
import static com.dorvevo.magicstrip.music.MusicPages.rowTitle;
import static com.dorvevo.magicstrip.music.MusicPages.settle;
import static com.dorvevo.magicstrip.music.MusicPages.tap;
import static com.dorvevo.magicstrip.music.MusicPages.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.mode.ColorFragment;
import com.dorvevo.magicstrip.mode.ModeFragment;
import com.dorvevo.magicstrip.utils.Fs0001Utils;
import com.dorvevo.magicstrip.utils.Fs0002Utils;
import com.dorvevo.magicstrip.utils.LightUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Local music with light sync, and the history of played music, on tracks put into the phone's
 * media store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicPages.DeviceVisualizer.class)
public class LocalMusicTest {

    /**
     * Each test starts from a fresh media store with the same four entries.
     */
    @Before
    public void setUp() {
        // A music page left open by an earlier test leaves its manager behind.
        if (LocalMusicManager.mInstance != null) {
            // The old manager is unregistered from the event bus and the field is cleared, so it
            // gets no events meant for this test's page.
            EventAgent.unregister(LocalMusicManager.mInstance);
            LocalMusicManager.mInstance = null;
        }
        MusicPages.phone();
        // The tracks are added out of title order; the list checks below expect Alpha, Beta,
        // Gamma, so the page sorts them.
        addTrack("Beta", "Bob", 240000, 5000000);
        addTrack("Alpha", "Ann", 180000, 4000000);
        addTrack("Gamma", "Cid", 200000, 6000000);
        // Too short to be music: the page leaves it out.
        addTrack("Ringtone", "Phone", 20000, 400000);
    }

    @After
    public void tearDown() {
        MusicPages.finish();
    }

    @Test
    public void askPermissionListTracksAndLightTheStripWhilePlaying() {
        // The strip service is started and a strip connected before the page opens, so the music
        // colour frames have a place to go.
        StripTestSupport.startService();
        LedStripStandIn strip = StripTestSupport.connect("HTZM-S1", "C0:FF:EE:00:00:11");
        MainActivity activity = MusicPages.openMusicTab();

        // The page asks for the audio permissions, and lists the tracks once they are granted.
        Dialog prompt = ShadowDialog.getLatestDialog();
        // No permission is granted yet, so opening the tab shows the page's own prompt first.
        assertEquals(MagicStrip.getInstance().string(R.string.music_permission_tips),
                ((TextView) prompt.findViewById(R.id.content_tv)).getText().toString());
        tap(prompt.findViewById(R.id.confirm_btn));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both audio permissions are asked for in one request, one to read the tracks and one to
        // record for the visualizer.
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(
                Arrays.asList(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO)));
        // The shadow application's grant and the permission callback are both needed: the first
        // lets later permission checks pass, the second tells the page to scan.
        MusicPages.grantMusicPermissions();
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
        View page = page(activity);
        // Waits for exactly 3 rows, so the 20000 ms ringtone must have been left out.
        ListView lv = list(page, 3);
        assertEquals("Alpha", rowTitle(lv, 0));
        assertEquals("Beta", rowTitle(lv, 1));
        assertEquals("Gamma", rowTitle(lv, 2));
        assertEquals(View.GONE, page.findViewById(R.id.empty_layout).getVisibility());

        tapRow(lv, 1);
        assertEquals("Beta", playing());
        // The wait gives the page time to swap the button icon once playback starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.ic_music_stop, image(page, R.id.start_pause_btn));
        // The total comes from the player, not the media store: Beta is stored as 240000 ms
        // (04:00), but the player reports DURATION, 200000 ms, which shows as 03:20.
        assertEquals("03:20", ((TextView) page.findViewById(R.id.total_time_tv)).getText().toString());

        // While it plays, the strip shows the music's colours: each third's loudest bar.
        // (The last byte is the noise level.)
        hearMusic(strip, hex(LightUtils.getMusicColor(new int[]{72, 96, 145}, 0)).substring(0, 8), 10);

        // A colour tapped on the mode page takes the strip over: the music pauses, its frames stop.
        tap(activity.findViewById(R.id.mode_btn));
        Fragment mode = activity.getSupportFragmentManager().findFragmentByTag(ModeFragment.class.getSimpleName());
        Fragment colour = mode.getChildFragmentManager().findFragmentByTag(ColorFragment.class.getSimpleName());
        RecyclerView presets = colour.getView().findViewById(R.id.common_r_v);
        // Preset 2 of the colour page's list is tapped to take over the strip.
        tap(presets.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.inner_view));
        assertFalse(LocalMusicManager.getInstance().isPlaying());
        strip.clearFrames();
        // capture returns as soon as the visualizer is missing or disabled, so these captures can
        // produce frames only if the pause failed to stop the visualizer.
        capture(130);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The check is for no 10-character frame starting with 01, the length the music frames of
        // this strip had above.
        assertTrue(strip.frames().stream().noneMatch(f -> f.startsWith("01") && f.length() == 10));
    }

    @Test
    public void fs0001AndFs0002StripsGetTheirOwnMusicFrames() {
        // The permissions are granted before the page opens, so no prompt appears and the scan
        // runs at once.
        MusicPages.grantMusicPermissions();
        StripTestSupport.startService();
        LedStripStandIn fs0001 = StripTestSupport.connect("FS0001-1", "C0:FF:EE:00:00:12");
        View page = page(MusicPages.openMusicTab());
        tapRow(list(page, 3), 0);
        assertEquals("Alpha", playing());
        // FS frames are matched whole: the prefix is the entire frame and the length is its own.
        String frame = hex(Fs0001Utils.getMusicColorData(new int[]{72, 96, 145}));
        hearMusic(fs0001, frame, frame.length());

        // (The FS0002 colour page, shown for the new strip, restores its brightness and so stops
        // the music: it is played again.)
        LedStripStandIn fs0002 = StripTestSupport.connect("FS0002-1", "C0:FF:EE:00:00:13");
        // The track is played again only if the new strip's page has paused it; if it is still
        // playing, the tap is skipped.
        if (!LocalMusicManager.getInstance().isPlaying()) tap(page.findViewById(R.id.start_pause_btn));
        assertEquals("Alpha", playing());
        frame = hex(Fs0002Utils.getMusicColorData(new int[]{72, 96, 145}));
        hearMusic(fs0002, frame, frame.length());
    }

    @Test
    public void pauseResumeSeekAndNextPreviousPerPlayMode() {
        MusicPages.grantMusicPermissions();
        View page = page(MusicPages.openMusicTab());
        ListView lv = list(page, 3);
        // The in-order button shows first; the start button plays the first track.
        assertEquals(View.VISIBLE, page.findViewById(R.id.in_order_play_btn).getVisibility());
        // With no track chosen, the start button plays the first row, Alpha.
        tap(page.findViewById(R.id.start_pause_btn));
        assertEquals("Alpha", playing());
        tap(page.findViewById(R.id.start_pause_btn));
        assertFalse(LocalMusicManager.getInstance().isPlaying());
        // The wait lets the pause show before the icon is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_music_play, image(page, R.id.start_pause_btn));
        tap(page.findViewById(R.id.start_pause_btn));
        assertEquals("Alpha", playing());
        // One progress tick runs after a pause and resume, and after changes of track (below).
        assertEquals(1, MusicPages.ticks());

        // Dragging the bar to its middle plays from half the track on.
        SeekBar bar = page.findViewById(R.id.progress_bar);
        // x is the middle of the track area inside the padding, so the touch lands at half of the
        // bar's range.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Half of 200000 ms is 01:40; after another 1.5 s of playback the time reads 01:41, so
        // only the "01:4" prefix is fixed.
        assertTrue(((TextView) page.findViewById(R.id.current_time_tv)).getText().toString().startsWith("01:4"));

        // In order: neighbours, wrapping round at both ends; a finished track goes on to the next.
        tap(page.findViewById(R.id.last_play_btn));
        assertEquals("Gamma", playing());
        tap(page.findViewById(R.id.next_play_btn));
        assertEquals("Alpha", playing());
        tap(page.findViewById(R.id.next_play_btn));
        assertEquals("Beta", playing());
        // Three changes of track still leave one queued tick, so a change replaces the tick rather
        // than adding another.
        assertEquals(1, MusicPages.ticks());
        // Idling for a full DURATION lets Beta finish; the highlighted row then moves to row 2,
        // and Gamma plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MusicPages.DURATION));
        StripTestSupport.waitUntil(() -> selectedColour() == titleColour(lv, 2), 5000);
        assertEquals("Gamma", playing());

        // Single: the same track again. (The page still lays out after a track ended on its own.)
        tap(page.findViewById(R.id.in_order_play_btn));
        assertEquals(View.VISIBLE, page.findViewById(R.id.single_play_btn).getVisibility());
        // A positive width shows that the button was laid out, not just made visible.
        assertTrue(page.findViewById(R.id.single_play_btn).getWidth() > 0);
        tap(page.findViewById(R.id.next_play_btn));
        assertEquals("Gamma", playing());
        tap(page.findViewById(R.id.last_play_btn));
        assertEquals("Gamma", playing());

        // Random: tracks of the list, each shown as the selected row.
        tap(page.findViewById(R.id.single_play_btn));
        assertEquals(View.VISIBLE, page.findViewById(R.id.random_play_btn).getVisibility());
        Set<String> played = new HashSet<>();
        // Each of 12 taps alternates next and last, and after each one the playing row must be the
        // highlighted row.
        for (int i = 0; i < 12; i++) {
            tap(page.findViewById(i % 2 == 0 ? R.id.next_play_btn : R.id.last_play_btn));
            played.add(playing());
            int row = LocalMusicManager.getInstance().getCurrentPlayIndex();
            assertEquals(selectedColour(), titleColour(lv, row));
        }
        // Getting more than one distinct title over 12 picks is the only check that the order is
        // random.
        assertTrue(played.size() > 1);

        // The mode survives a restart of the app.
        page = page(MusicPages.restart());
        list(page, 3);
        // After the restart random mode is kept, so the random button shows and the in-order one
        // is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.random_play_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.in_order_play_btn).getVisibility());
        tap(page.findViewById(R.id.random_play_btn));
        assertEquals(View.VISIBLE, page.findViewById(R.id.in_order_play_btn).getVisibility());
    }

    @Test
    public void historyListsPlayedTracksNewestFirstAndPlaysTheTappedOne() {
        MusicPages.grantMusicPermissions();
        View page = page(MusicPages.openMusicTab());
        tap(page.findViewById(R.id.history_music_btn));
        Dialog history = ShadowDialog.getLatestDialog();
        // Before anything has played, the dialog shows its empty layout instead of the list.
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_history_layout).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.lv).getVisibility());
        tap(history.findViewById(R.id.close_tv));
        assertFalse(history.isShowing());

        ListView lv = list(page, 3);
        // Gamma, Alpha, Gamma is played, so Gamma is both the newest and a repeat.
        tapRow(lv, 2);
        assertEquals("Gamma", playing());
        tapRow(lv, 0);
        assertEquals("Alpha", playing());
        tapRow(lv, 2);
        assertEquals("Gamma", playing());

        tap(page.findViewById(R.id.history_music_btn));
        history = ShadowDialog.getLatestDialog();
        ListView rows = history.findViewById(R.id.lv);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Two rows for three plays: a repeated track is listed once, at the top, as the newest.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Gamma", rowTitle(rows, 0));
        assertEquals("Alpha", rowTitle(rows, 1));
        tapRow(rows, 1);
        assertEquals("Alpha", playing());
        // Playing from the history also highlights Alpha, row 0, in the main list.
        assertEquals(selectedColour(), titleColour(lv, 0));
    }

    @Test
    public void noTracksShowsTheEmptyPageWhichSearchesAgainOnTap() {
        // Every track, the ringtone included, is deleted before the page scans.
        MusicPages.MediaStoreStandIn.db.delete("audio", null, null);
        MusicPages.grantMusicPermissions();
        View page = page(MusicPages.openMusicTab());
        View empty = page.findViewById(R.id.empty_layout);
        StripTestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, page.findViewById(R.id.lv).getVisibility());
        tap(page.findViewById(R.id.start_pause_btn));
        // With no tracks, the start button leaves no current track.
        assertNull(LocalMusicManager.getInstance().getCurrentPlayMusic());

        // A track added after the scan shows up only because tapping the empty page scans again.
        addTrack("Delta", "Dee", 300000, 7000000);
        tap(empty);
        assertEquals("Delta", rowTitle(list(page, 1), 0));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void permissionGrantedInThePhoneSettingsListsTheTracksOnATap() {
        // The prompt turned down, then the audio permissions allowed in the phone's settings.
        View page = page(MusicPages.openMusicTab());
        // Cancelling the prompt leaves the page empty because it has no permission.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
        View empty = page.findViewById(R.id.empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The permission is granted without the callback, as when it is allowed in settings, so
        // only the tap below makes the page scan again.
        MusicPages.grantMusicPermissions();
        tap(empty);
        assertEquals("Alpha", rowTitle(list(page, 3), 0));

        // The same with the play button (tapped before the tracks are found).
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        page = page(MusicPages.restart());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
        MusicPages.grantMusicPermissions();
        // The play button is tapped before any tracks are found; the tracks are still listed after
        // it.
        tap(page.findViewById(R.id.start_pause_btn));
        list(page, 3);
    }

    @Test
    public void theLastPlayedTrackGoneFromTheListPlaysTheFirstInstead() {
        MusicPages.grantMusicPermissions();
        View page = page(MusicPages.openMusicTab());
        // Gamma, row 2, is played so it becomes the last played track.
        tapRow(list(page, 3), 2);
        assertEquals("Gamma", playing());
        // Every track except Beta is deleted, so the last played track Gamma is gone after the
        // restart.
        MusicPages.MediaStoreStandIn.db.delete("audio", "title != ?", new String[]{"Beta"});

        page = page(MusicPages.restart());
        list(page, 1);
        // With Gamma missing, start plays the first row, Beta, the only track left.
        tap(page.findViewById(R.id.start_pause_btn));
        assertEquals("Beta", playing());
    }

    @Test
    public void scanResultsAndTrackEndsWhileThePageHasNoViewAreDropped() {
        MusicPages.grantMusicPermissions();
        MainActivity activity = MusicPages.openMusicTab();
        tapRow(list(page(activity), 3), 2);
        assertEquals("Gamma", playing());

        // The page's view is destroyed while the page stays (as on a back stack).
        Fragment music = activity.getSupportFragmentManager().findFragmentByTag(MusicFragment.class.getSimpleName());
        Fragment local = music.getChildFragmentManager().findFragmentByTag("LOCAL_MUSIC_STR");
        // Detaching with commitNow destroys the page's view at once while the fragment and the
        // manager stay alive.
        music.getChildFragmentManager().beginTransaction().detach(local).commitNow();
        // The current list object is kept so the wait below can tell when a new scan result has
        // replaced it.
        Object found = ReflectionHelpers.getField(LocalMusicManager.getInstance(), "mMusicItems");
        LocalMusicManager.getInstance().searchMusic();
        StripTestSupport.waitUntil(() -> found != ReflectionHelpers.getField(LocalMusicManager.getInstance(), "mMusicItems"), 5000);
        // Gamma ends during this idle with no view to update; the manager must still go on to the
        // next track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MusicPages.DURATION));
        // In-order play wraps from Gamma, the last row, to Alpha.
        assertEquals("Alpha", playing());
    }

    /** Waits, while the visualizer captures the playing track, until the strip got such a frame. */
    private static void hearMusic(LedStripStandIn strip, String prefix, int length) {
        // Old frames are cleared so only frames from captures during this wait can match.
        strip.clearFrames();
        try {
            StripTestSupport.waitUntil(() -> {
                // Ten captures are fed on each poll, because frames come only from captures made
                // while the visualizer is enabled.
                capture(10);
                return strip.frames().stream().anyMatch(f -> f.startsWith(prefix) && f.length() == length);
            }, 10000);
        } catch (AssertionError e) {
            // The assertion is replaced with one that lists the frames the strip did get, which
            // makes a failed match easier to read.
            throw new AssertionError("no " + prefix + " in " + strip.frames());
        }
    }

    private static String hex(java.util.List<String> frame) {
        // The frame parts are joined and upper-cased so they can be compared as one string with
        // the strip's recorded frames.
        return String.join("", frame).toUpperCase();
    }

    private static int image(View page, int id) {
        // Returns the resource id the button's drawable was created from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageButton) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int selectedColour() {
        // This is the text colour of the selected (playing) row in the list.
        return MagicStrip.getInstance().color(R.color.color_00ffff);
    }

    private static int titleColour(ListView lv, int row) {
        // A fresh row view is built from the adapter each time, so the result reflects the
        // adapter's state rather than a row on screen.
        View view = lv.getAdapter().getView(row, null, lv);
        return ((TextView) view.findViewById(R.id.music_name_tv)).getCurrentTextColor();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event is sent at half the view's height, with the same time for down and event, so
        // only x decides where it lands.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }
}
