/*
 * Scans the device's media store for audio files larger than about 0.3 MB when the service is
 * created, and again whenever a RefreshMusicEvent arrives through EventAgent. The query runs as a
 * task on MagicStrip's executor. makeSongCursor's projection fixes the column order that
 * getSongsForCursor reads by index. A non-empty result is cached as a SongsBean under
 * SONGS_BEAN_KEYS and also posted as a ScanMusicResultEvent.
 */
package com.dorvevo.music.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;

import com.dorvevo.music.MagicStrip;
import com.xiong.infrastructure.commom.cache.CacheManager;
import com.xiong.infrastructure.infrastructure.eventbus.EventAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanService extends Service {
    /**
     * One mebibyte in bytes (1,048,576); FILTER_SIZE is built from it.
     */
    public static final int M = 1024 * 1024;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    /**
     * Cache key under which searchMusic stores the SongsBean of the latest non-empty scan.
     */
    public static final String SONGS_BEAN_KEYS = "SONGS_BEAN_KEYS";

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onEvent receive RefreshMusicEvent; onDestroy undoes it.
        EventAgent.register(this);
        searchMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventAgent.unregister(this);
    }

    /**
     * Delivered on the main thread, which stays free because searchMusic only submits a task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMusicEvent event) {
        searchMusic();
    }

    /**
     * Evaluated left to right in int arithmetic: 1 * 1048576 = 1048576, times 3 = 3145728, divided
     * by 10 = 314572 bytes, about 0.3 MB. Dividing last keeps 3/10 from truncating to 0.
     */
    public static final int FILTER_SIZE = 1 * M * 3 / 10;
    /**
     * 60 * 1000 milliseconds, that is one minute.
     */
    public static final int FILTER_DURATION = 60 * 1000;

    /**
     * Carries no data; posting it is what triggers a rescan.
     */
    public static class RefreshMusicEvent {

    }

    /**
     * The selection becomes " 1=1  and _size > 314572". The leading 1=1 lets every condition be
     * appended with "and". selectionArgs is passed straight through, and the only caller passes
     * null.
     */
    private Cursor makeSongCursor(Context context, String selection, String[] selectionArgs) {
        final StringBuffer selectionBuffer = new StringBuffer(" 1=1 ");
        // Skip files that are too small to be songs
        selectionBuffer.append(" and _size > " + FILTER_SIZE);
        // Sorting on the media store's title key column returns the rows ordered by title.
        final String songSortOrder = android.provider.MediaStore.Audio.Media.TITLE_KEY;
        Cursor c = null;
        // External audio is queried when external storage is mounted, otherwise the internal
        // volume. Both branches use the same projection, so the indexes 0 to 6 hold either way.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                            MediaStore.Audio.Media._ID, // 0
                            MediaStore.Audio.Media.DATA, // 1
                            MediaStore.Audio.Media.TITLE, // 2
                            MediaStore.Audio.Media.ARTIST, // 3
                            MediaStore.Audio.Media.DURATION, // 4
                            MediaStore.Audio.Media.SIZE, // 5
                            MediaStore.Audio.Media.ALBUM_ID // 6
                    }, selectionBuffer.toString(), selectionArgs,
                    songSortOrder);
        } else {
            c = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[]{
                            MediaStore.Audio.Media._ID, // 0
                            MediaStore.Audio.Media.DATA, // 1
                            MediaStore.Audio.Media.TITLE, // 2
                            MediaStore.Audio.Media.ARTIST, // 3
                            MediaStore.Audio.Media.DURATION, // 4
                            MediaStore.Audio.Media.SIZE, // 5
                            MediaStore.Audio.Media.ALBUM_ID // 6
                    }, selectionBuffer.toString(), selectionArgs,
                    songSortOrder);
        }
        // ContentResolver.query can return null, which getSongsForCursor treats as an empty
        // result.
        return c;
    }

    /**
     * Never returns null. A null or empty cursor yields an empty list, and a failure partway
     * through returns the rows read before it.
     */
    private ArrayList<SongBean> getSongsForCursor(Cursor cursor) {
        ArrayList<SongBean> arrayList = new ArrayList<SongBean>();
        if (cursor == null)
            return arrayList;
        try {
            // moveToFirst is false on an empty cursor, which skips the do-while that would
            // otherwise read from a row that does not exist.
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    String data = cursor.getString(1);
                    String title = cursor.getString(2);
                    String artistName = cursor.getString(3);
                    long duration = cursor.getLong(4);
                    long size = cursor.getInt(5);
                    long albumId = cursor.getLong(6);
                    SongBean songBean = new SongBean(id, data, title, artistName, duration, size, albumId);
                    arrayList.add(songBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Keep the songs read so far
        } finally {
            // The cursor is closed here even when reading throws; callers must not close it again.
            cursor.close();
        }
        return arrayList;
    }

    private void searchMusic() {
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {

            @Override
            public void run() {
                Cursor c = makeSongCursor(ScanService.this, null, null);
                ArrayList<SongBean> songBeans = getSongsForCursor(c);
                // An empty scan posts nothing and leaves the earlier cached list in place.
                if (songBeans != null && songBeans.size() > 0) {
                    // The cache is written before the event goes out.
                    CacheManager.writeObject(new SongsBean(songBeans), SONGS_BEAN_KEYS);
                    // Posted from the executor thread, not the main thread.
                    EventBus.getDefault().post(new ScanMusicResultEvent(songBeans));
                }
            }
        });
    }

    public static class ScanMusicResultEvent {
        /**
         * The same list instance that was written to the cache.
         */
        public List<SongBean> songBeans;

        public ScanMusicResultEvent(List<SongBean> songBeans) {
            super();
            this.songBeans = songBeans;
        }
    }

    /**
     * One media store row; Serializable so a list of them can be cached inside SongsBean.
     */
    public static class SongBean implements Serializable {
        public SongBean(long id, String path, String title, String artist,
                        long duration, long size, long albumId) {
            super();
            this.id = id;
            this.path = path;
            this.title = title;
            this.artist = artist;
            this.duration = duration;
            this.size = size;
            this.albumId = albumId;
        }

        /**
         * A fixed serialVersionUID keeps cached objects readable while the fields stay compatible.
         */
        private static final long serialVersionUID = -7962015434646418667L;
        public long id;
        public String path;
        public String title;
        public String artist;
        public long duration;
        public long size;
        public long albumId;

        @Override
        public String toString() {
            return "SongBean [id=" + id + ", path=" + path + ", title=" + title
                    + ", artist=" + artist + ", duration=" + duration + ", size="
                    + size + ", albumId=" + albumId + "]";
        }

        @Override
        public boolean equals(Object o) {
            // Only the media store _ID is compared, so two beans for the same row are equal even
            // if their other fields differ.
            if (o instanceof SongBean) {
                return this.id == ((SongBean) o).id;
            } else {
                return false;
            }
        }

    }

    /**
     * Wraps the whole scan result so it can be written to the cache as a single object.
     */
    public static class SongsBean implements Serializable {
        public SongsBean(List<SongBean> songBeans) {
            super();
            this.songBeans = songBeans;
        }

        private static final long serialVersionUID = -686324698188307272L;
        public List<SongBean> songBeans;

        @Override
        public String toString() {
            return "SongsBean [songBeans=" + songBeans + "]";
        }


    }
}
