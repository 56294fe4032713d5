package com.dorvevo.magicstrip.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Test support for the local music page: the phone's audio (tracks in its media store, a player
 * that plays them for DURATION ms, a visualizer that captures while enabled) and the page opened
 * as a user opens it.
 */
final class MusicPages {
    static final int DURATION = 200000;

    private static ActivityController<MainActivity> current;

    private MusicPages() {
    }

    /** A phone with mounted storage and an empty media store; its player knows every file. */
    static void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreStandIn.db = SQLiteDatabase.create(null);
        MediaStoreStandIn.db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, "
                + "title_key TEXT, artist TEXT, duration INTEGER, _size INTEGER, album_id INTEGER)");
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    /** An audio file on the phone, listed by the media store. */
    static void addTrack(String title, String artist, long durationMs, long size) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("title", title);
        row.put("title_key", title.toLowerCase());
        row.put("artist", artist);
        row.put("duration", durationMs);
        row.put("_size", size);
        row.put("album_id", 1);
        MediaStoreStandIn.db.insert("audio", null, row);
    }

    static void grantMusicPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.RECORD_AUDIO);
    }

    /** The main screen up and its music tab tapped; returns the activity. */
    static MainActivity openMusicTab() {
        StripTestSupport.bluetoothReady();
        current = Robolectric.buildActivity(MainActivity.class).setup();
        current.get().findViewById(R.id.music_btn).performClick();
        settle();
        return current.get();
    }

    /** The app closed (the music page's manager shut down) and its music tab opened again. */
    static MainActivity restart() {
        current.pause().stop().destroy();
        StripTestSupport.waitUntil(() -> LocalMusicManager.mInstance == null, 5000);
        return openMusicTab();
    }

    static void finish() {
        if (current != null) {
            current.pause().stop().destroy();
            current = null;
            StripTestSupport.waitUntil(() -> LocalMusicManager.mInstance == null, 5000);
        }
        StripTestSupport.stopService();
        MediaStoreStandIn.db.close();
    }

    static View page(MainActivity activity) {
        Fragment music = activity.getSupportFragmentManager().findFragmentByTag(MusicFragment.class.getSimpleName());
        return music.getChildFragmentManager().findFragmentByTag("LOCAL_MUSIC_STR").getView();
    }

    /** Waits until the page lists this many tracks. */
    static ListView list(View page, int count) {
        ListView lv = page.findViewById(R.id.lv);
        StripTestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count, 5000);
        return lv;
    }

    static String rowTitle(ListView lv, int row) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.music_name_tv)).getText().toString();
    }

    static void tapRow(ListView lv, int row) {
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        settle();
    }

    /** A tap; the idle lets ButterKnife's debouncer take the next one. */
    static void tap(View view) {
        view.performClick();
        settle();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The title of the track the player plays now, once it plays. */
    static String playing() {
        StripTestSupport.waitUntil(() -> LocalMusicManager.getInstance().isPlaying(), 5000);
        return LocalMusicManager.getInstance().getCurrentPlayMusic().title;
    }

    /** How many progress ticks of the player wait in the main looper (one while a track is loaded). */
    static int ticks() {
        Handler handler = ReflectionHelpers.getField(LocalMusicManager.getInstance(), "mHandler");
        int n = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getTarget() == handler && m.what == 1) n++;
        }
        return n;
    }

    /**
     * The audio framework delivering n FFT captures of the playing track while its visualizer is
     * enabled: one peak in bars 3, 15 and 28 (positions 3, 4 and 6 of each third of the spectrum).
     */
    static void capture(int n) {
        for (int i = 0; i < n; i++) {
            Visualizer visualizer = ReflectionHelpers.getField(LocalMusicManager.getInstance(), "mVisualizer");
            if (visualizer == null || !visualizer.getEnabled()) return;
            ShadowVisualizer shadow = Shadow.extract(visualizer);
            shadow.setSource(new ShadowVisualizer.VisualizerSource() {
                @Override
                public int getFft(byte[] fft) {
                    for (int bar : new int[]{3, 15, 28}) fft[2 * (bar + 1)] = 100;
                    return Visualizer.SUCCESS;
                }
            });
            shadow.triggerDataCapture();
        }
    }

    /** The phone's visualizer reports its capture sizes and rate, as devices do (Robolectric's gives none). */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /** Stand-in for the phone's media store: its audio table on SQLite, for every content://media/ uri. */
    public static class MediaStoreStandIn extends ContentProvider {
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
