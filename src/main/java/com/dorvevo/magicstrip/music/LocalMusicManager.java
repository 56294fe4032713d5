/*
 * Plays local audio files found through MediaStore and feeds the playing track's FFT data to
 * MicMusicManager. A background scan fills the track list, and the handler thread takes it over.
 * play and openMusic build a new MediaPlayer for each track. onPrepared then starts playback and a
 * self-rescheduling progress tick that drives the listener. Play mode, last index and the history
 * list are persisted and restored on the executor at construction. If the Visualizer cannot be
 * enabled, or yields only silent FFT frames, the manager switches for good to microphone recording
 * through MicMusicManager.
 */
package com.dorvevo.magicstrip.music;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.dorvevo.infrastructure.commom.cache.CacheManager;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.commom.tools.SizeUtils;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.main.MainService;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The manager registers itself as every MediaPlayer and Visualizer listener, so each new player
 * and visualizer calls back into this one instance.
 */
public class LocalMusicManager implements  MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Visualizer.OnDataCaptureListener  {

    private static final String TAG = "LocalMusicManager";
    /**
     * Cache key under which the whole history list is serialized through CacheManager after every
     * play.
     */
    private static final String HISTORY_MUSIC_PLAYED = "HISTORY_MUSIC_PLAYED";
    /**
     * Preference key holding the mode number (1, 2 or 3) of the chosen PlayMode.
     */
    private static final String PLAY_MODE = "LOCAL_MUSIC_PLAY_MODE";



    /**
     * Modes are compared and persisted by their number, not by enum identity, so getMode values
     * must stay distinct.
     */
    public enum PlayMode {
        SINGLE_PLAY(1, "单曲循环"),
        IN_ORDER_PLAY(2, "顺序播放"),
        RANDOM_PLAY(3, "随机播放");
        private int mode;
        private String name;

        PlayMode(int mode, String name){
            this.mode = mode;
            this.name = name;
        }

        public int getMode() {
            return mode;
        }

        /**
         * The setters change the shared enum constant itself, so a new number here also changes
         * what playNext, playLast and the saved preference compare against.
         */
        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Serializable so the history list can be written whole to the cache; the fixed
     * serialVersionUID keeps earlier cached lists readable.
     */
    public static class MusicItem implements Serializable {
        private static final long serialVersionUID = -7962015434646418667L;
        public long id;
        public String path;
        public String title;
        public String artist;
        public long duration;
        public long size;
        public long albumId;

        public MusicItem(long id, String path, String title, String artist, long duration, long size, long albumId){
            this.id = id;
            this.path = path;
            this.title = title;
            this.artist = artist;
            this.duration = duration;
            this.size = size;
            this.albumId = albumId;
        }

        /**
         * Two items are equal when their MediaStore ids match, whatever their paths; the history's
         * contains and remove rely on this.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof MusicItem){
                MusicItem item = (MusicItem) obj;
                return id == item.id;
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "SongBean [id=" + id + ", path=" + path + ", title=" + title + ", artist=" + artist + ", duration="
                    + duration + ", size=" + size + ", albumId=" + albumId + "]";
        }
    }

    /**
     * Callbacks arrive on whichever thread triggers them: found and progress events come from the
     * handler, while chosen events come from the caller of playNext or playLast.
     */
    public interface MusicPlayListener{

        /**
         * 音乐已找到
         */
        void onPlayMusicFound(List<MusicItem> music, int position);
        /**
         * 播放状态
         */
        void onPlayStateChanged(int position, MusicItem item, boolean play);
        /**
         * 播放进度
         */
        void onPlayProgressChanged(long total, long progress, String progressTime, String durationTime);
        /**
         * 选择音乐
         */
        void onPlayMusicChosen(int position, MusicItem item);
    }

    /**
     * One listener only; setting a new one replaces the old, and null silences all callbacks.
     */
    private MusicPlayListener mListener;

    public void setMusicPlayListener(MusicPlayListener listener){
        this.mListener = listener;
    }


    /**
     * Holds the manager weakly, so queued ticks do not keep a dropped instance alive; once it is
     * collected, messages are ignored.
     */
    private static class PlayServiceHandler extends Handler {
        public static final int MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE = 0x01;
        public static final int MSG_CHECK_SEARCH_MUSIC_MESSAGE = 0x02;

        WeakReference<LocalMusicManager> weakReference;
        PlayServiceHandler(LocalMusicManager manager){
            weakReference = new WeakReference<LocalMusicManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocalMusicManager manager = weakReference.get();
            if(manager != null){
                manager.processMessage(msg);
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager, so the
     * first getInstance call must come from a thread that has one. The field is set before the
     * constructor runs init.
     */
    private Handler mHandler = new PlayServiceHandler(this);

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance;
     * exitLocalMusic resets it to null.
     */
    public static volatile LocalMusicManager mInstance;

    private MediaPlayer mMediaPlayer;
    /**
     * True while the user drags the seek bar; updateProgress reports nothing and the tick is not
     * rescheduled.
     */
    private boolean mDragging;

    private Visualizer mVisualizer;
    /**
     * Starts true and only ever turns false. After that, start, pause, stop and resume drive
     * microphone recording instead.
     */
    private boolean isVisualizerEnable = true;

    private List<MusicItem> mMusicItems;
    /**
     * Index into mMusicItems; restored from LAST_MUSIC_PLAYED and saved again on every play(int).
     */
    private int mPlayIndex = 0;
    private MusicItem mCurrentPlayMusic;
    /**
     * Starts empty so callers never see null before the background restore replaces it. Order runs
     * from oldest to newest play.
     */
    private List<MusicItem> mHistoryMusicPlayed = new ArrayList<LocalMusicManager.MusicItem>();

    public LocalMusicManager(){
        this.init();
    }

    /**
     * Field initializers run before the constructor body, so this default holds until init's
     * background task reads the saved mode.
     */
    private int mPlayMode = PlayMode.IN_ORDER_PLAY.getMode();

    public MusicItem getCurrentPlayMusic() {
        return mCurrentPlayMusic;
    }

    public int getCurrentPlayIndex() {
        return mPlayIndex;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * Takes any int without checking it; a number matching no PlayMode makes playNext and playLast
     * keep the current index.
     */
    public void setPlayMode(int playMode) {
        this.mPlayMode = playMode;
        CLog.i(TAG, "setPlayMode"+mPlayMode);
        MagicStrip.getInstance().savePreference(PLAY_MODE, mPlayMode);
    }

    /**
     * After exitLocalMusic clears mInstance, the next call builds a fresh manager, which registers
     * again and reloads its state.
     */
    public static LocalMusicManager getInstance(){
        if(mInstance == null){
            synchronized (LocalMusicManager.class) {
                if (mInstance == null) {
                    mInstance = new LocalMusicManager();
                }
            }
        }
        return mInstance;
    }

    private static final int ONE_MEGABYTE = 1024 * 1024;
    /**
     * 1024 * 1024 * 3 / 10 uses integer division, giving 314572 bytes, so shorter clips are left
     * out of the scan along with any track of 60000 ms or less.
     */
    private static final int FILTER_SIZE = ONE_MEGABYTE * 3 / 10;
    private static final int FILTER_DURATION = 60000;
    private static final String LAST_MUSIC_PLAYED = "LAST_LOCAL_MUSIC_PLAYED";

    /**
     * 初始化
     */
    private void init(){
        // Registered on the event bus first, so StopPlayLocalMusicEvent pauses playback even
        // before the scan finishes.
        EventAgent.register(this);
        CLog.i(TAG, "init");
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // Preference reads and cache deserialization run on the executor to keep them off
                // the constructing thread.
                mPlayMode = MagicStrip.getInstance().readInt(PLAY_MODE, PlayMode.IN_ORDER_PLAY.getMode());
                CLog.i(TAG, "init>>>mPlayMode"+mPlayMode);
                mPlayIndex = MagicStrip.getInstance().readInt(LAST_MUSIC_PLAYED, 0);
                mHistoryMusicPlayed = (List<MusicItem>) CacheManager.readObject(HISTORY_MUSIC_PLAYED);
                if(null == mHistoryMusicPlayed){
                    mHistoryMusicPlayed = new ArrayList<MusicItem>();
                }
                // Called only after the last index is restored, so the SEARCH message can clamp
                // that index against the real list size.
                searchMusic();
            }
        });
        // Creates MicMusicManager up front so the microphone fallback is ready when the visualizer
        // fails.
        MicMusicManager.getInstance();
    }

    /**
     * 退出
     */
    public void exitLocalMusic() {
        CLog.i(TAG, "exitLocalMusic");
        // Unregisters at once, but stopping, clearing queued ticks and dropping the singleton
        // happen later on the executor.
        EventAgent.unregister(this);
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                stop();
                if(mHandler != null){
                    mHandler.removeCallbacksAndMessages(null);
                }
                mInstance = null;
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Turns the visualizer off and cancels the tick of the finished track before playNext
        // opens the next one, which starts its own tick in onPrepared.
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                if(mVisualizer != null) {
                    mVisualizer.setEnabled(false);
                }
                if(mHandler != null){
                    mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
                }
                playNext();
            }
        });
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, int extra) {

        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // Buffering start and end pause and restart the player; work is moved to the
                // executor, like the other playback changes.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        LocalMusicManager.this.pause();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        LocalMusicManager.this.start();
                        break;
                    default:
                        break;
                }
            }
        });

        // Returning false tells MediaPlayer the info was not handled here.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer go on to call onCompletion, so an error pauses and
        // then moves to the next track via playNext.
        pause();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Progress ticking starts as soon as the player is prepared, before playback begins. It
        // replaces the tick of the track played before, which keeps running.
        mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
        mHandler.sendEmptyMessage(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
        start();
    }

    private Cursor makeSongCursor(Context context, String selection, final String[] selectionArgs) {
        // Starting with " 1=1 " lets every filter be appended uniformly with " and ".
        final StringBuffer selectBuffer = new StringBuffer(" 1=1 ");
        selectBuffer.append(" and _size > " + FILTER_SIZE);
        selectBuffer.append(" and duration > " + FILTER_DURATION);
        // Queries external storage when it is mounted and falls back to the internal audio table
        // otherwise; both ask for the same seven columns in the same order.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                    MediaStore.Audio.Media._ID, // 0
                    MediaStore.Audio.AudioColumns.DATA, // 1
                    MediaStore.Audio.Media.TITLE, // 2
                    MediaStore.Audio.Media.ARTIST, // 3
                    MediaStore.Audio.Media.DURATION, // 4
                    MediaStore.Audio.Media.SIZE,// 5
                    MediaStore.Audio.Media.ALBUM_ID // 6
            }, selectBuffer.toString(), selectionArgs, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        }

        return context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media._ID, // 0
                MediaStore.Audio.AudioColumns.DATA, // 1
                MediaStore.Audio.Media.TITLE, // 2
                MediaStore.Audio.Media.ARTIST, // 3
                MediaStore.Audio.Media.DURATION, // 4
                MediaStore.Audio.Media.SIZE,// 5
                MediaStore.Audio.Media.ALBUM_ID // 6
        }, selectBuffer.toString(), selectionArgs, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
    }

    /**
     * Reads columns by position, so the index used for each field must match the projection order
     * in makeSongCursor.
     */
    private ArrayList<MusicItem> getSongsForCursor(Cursor cursor) {
        ArrayList<MusicItem> arrayList = new ArrayList<MusicItem>();
        try {
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    long id = cursor.getLong(0);
                    String path = cursor.getString(1);
                    String title = cursor.getString(2);
                    String artist = cursor.getString(3);
                    long duration = cursor.getLong(4);
                    // Size is read as an int and widened to long in the item; a null cursor or one
                    // with no rows yields an empty list.
                    int size = cursor.getInt(5);
                    long albumId = cursor.getLong(6);

                    arrayList.add(new MusicItem(id, path, title, artist, duration, size, albumId));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure part way keeps the items read so far; the cursor is closed in every case.
            MagicStrip.reportError(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    public void searchMusic(){
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // The query runs on the executor; the result goes through the handler, so
                // mMusicItems is only assigned on the handler thread.
                List<MusicItem> items = getSongsForCursor(makeSongCursor(MagicStrip.getInstance(), null, null));
                Message message = new Message();
                message.obj = items;
                message.what = PlayServiceHandler.MSG_CHECK_SEARCH_MUSIC_MESSAGE;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Ending a drag restarts ticking after a flat 1000 ms rather than the whole-second alignment
     * used in processMessage.
     */
    public void setDragging(boolean dragging) {
        this.mDragging = dragging;
        if(this.mDragging){
            mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
        }else{
            mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
            mHandler.sendEmptyMessageDelayed(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE, 1000);
        }
    }

    private void processMessage(Message msg){
        switch (msg.what){
            case PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE:
                // Returns 0 without a player, so ticks then repeat every 1000 ms. While paused,
                // the frozen position gives a fixed delay: paused at 2350 ms, every tick waits 650
                // ms.
                long pos = updateProgress();
                if(!mDragging) {
                    msg = mHandler.obtainMessage(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
                    // The delay realigns ticks to whole seconds of playback. For example, at pos
                    // 2350 ms the next tick comes after 650 ms, landing on 3000. Scheduling stops
                    // while dragging, and setDragging restarts it.
                    mHandler.sendMessageDelayed(msg, 1000 - (pos % 1000));
                    if(mListener != null){
                        mListener.onPlayStateChanged(mPlayIndex, mCurrentPlayMusic, isPlaying());
                    }
                }
                break;
            case PlayServiceHandler.MSG_CHECK_SEARCH_MUSIC_MESSAGE:
                // Replaces the list wholesale. mPlayIndex is kept as restored from preferences,
                // unless songs were deleted and it lies past the new list: then it starts at 0.
                mMusicItems = (List<MusicItem>) msg.obj;
                if(mPlayIndex >= mMusicItems.size()){
                    mPlayIndex = 0;
                }
                if(mListener != null){
                    mListener.onPlayMusicFound(mMusicItems, mPlayIndex);
                }
                break;
            default:
                break;
        }
    }

    private long updateProgress(){
        long position;
        try {
            // Nothing is reported while dragging, so the listener does not move the seek bar under
            // the user's finger.
            if (mMediaPlayer != null && !mDragging && mMediaPlayer != null)
            {
                position = mMediaPlayer.getCurrentPosition();
                long duration = mMediaPlayer.getDuration();
                if (duration > 0)
                {
                    // use long to avoid overflow
                    long pos = 1000 * position / duration;
                    if(mListener != null){
                        mListener.onPlayProgressChanged(1000, pos, SizeUtils.generateTime(position), SizeUtils.generateTime(duration));
                    }
                }
                // The raw position in milliseconds is returned even when an unknown duration (0 or
                // less) suppressed the callback; exceptions from a player in a wrong state give 0.
                return position;
            }
        }
        catch (Exception ex)
        {
        }
        return 0;
    }

    public void playNext() {
        if(mMusicItems != null && mMusicItems.size() > 0){
            // In order with 3 tracks: 0 goes to 1, 1 goes to 2, and 2 wraps to 0.
            if(mPlayMode == PlayMode.IN_ORDER_PLAY.getMode()){
                if(mPlayIndex == 0){
                    mPlayIndex ++;
                } else if(mPlayIndex > 0 && mPlayIndex <= mMusicItems.size() - 2){
                    mPlayIndex ++;
                } else if(mPlayIndex == mMusicItems.size() - 1) {
                    mPlayIndex = 0;
                }
            }else if(mPlayMode == PlayMode.SINGLE_PLAY.getMode()){

            }else if(mPlayMode == PlayMode.RANDOM_PLAY.getMode()){
                Random random = new Random();
                // Any index may be drawn, including the current one, so the same track can repeat.
                mPlayIndex = random.nextInt(mMusicItems.size()) ;
            }
            // With one track, in-order mode has moved 0 to 1; this puts it back to 0 so play finds
            // a valid index.
            if(mMusicItems.size() == 1){
                mPlayIndex = 0;
            }
            this.play(mPlayIndex);
        }
        // Fired even when the list is empty or not loaded, reporting the unchanged index and the
        // last opened item, which may be null.
        if(mListener != null){
            mListener.onPlayMusicChosen(mPlayIndex, mCurrentPlayMusic);
        }
    }

    public void playLast() {
        if(mMusicItems != null && mMusicItems.size() > 0){
            if(mPlayMode == PlayMode.IN_ORDER_PLAY.getMode()){
                // In order with 3 tracks: 0 wraps to 2, 1 goes to 0, and 2 goes to 1.
                if(mPlayIndex == 0){
                    mPlayIndex = mMusicItems.size() - 1;
                } else if(mPlayIndex > 0 && mPlayIndex <= mMusicItems.size() - 2){
                    mPlayIndex --;
                } else if(mPlayIndex == mMusicItems.size() - 1) {
                    mPlayIndex --;
                }
            }else if(mPlayMode == PlayMode.SINGLE_PLAY.getMode()){

            }else if(mPlayMode == PlayMode.RANDOM_PLAY.getMode()){
                Random random = new Random();
                mPlayIndex = random.nextInt(mMusicItems.size()) ;
            }
            this.play(mPlayIndex);
        }
        if(mListener != null){
            mListener.onPlayMusicChosen(mPlayIndex, mCurrentPlayMusic);
        }
    }

    public List<MusicItem> getHistoryMusicPlayed() {
        List<MusicItem> items = new ArrayList<>();
        for(int i=0; i<mHistoryMusicPlayed.size(); i++){
            // Reads from the end: a stored history [A, B, C] comes back as [C, B, A] in a new
            // list.
            items.add(mHistoryMusicPlayed.get(mHistoryMusicPlayed.size() - 1 - i));
            // 最新播放的在上面
        }
        return items;
    }

    public void play(int index){
        // Nothing to play while the list is not loaded yet or holds no track.
        if(mMusicItems == null || index >= mMusicItems.size()){
            return;
        }
        mPlayIndex = index;
        MagicStrip.getInstance().savePreference(LAST_MUSIC_PLAYED, mPlayIndex);
        // The index is saved before opening, so a later restart resumes at this track even if
        // opening fails.
        MusicItem item = mMusicItems.get(mPlayIndex);
        openMusic(item);
        // Removing by equals (same id) and re-adding moves a replayed track to the end, so each id
        // appears once; the whole list is rewritten to the cache on every play.
        if(mHistoryMusicPlayed.contains(item)){
            mHistoryMusicPlayed.remove(item);
        }
        mHistoryMusicPlayed.add(item);
        CacheManager.writeObject(mHistoryMusicPlayed, HISTORY_MUSIC_PLAYED);
    }

    public void play(MusicItem item){
        // Matches on path, ignoring case, and calls play for each matching index.
        for(int i=0; i<mMusicItems.size(); i++){
            if(item.path.equalsIgnoreCase(mMusicItems.get(i).path)){
                play(i);
            }
        }
    }

    public void seekTo(int msec) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(msec);
            }
        } catch (Exception e) {

        }

    }

    public void seekTo(float value) {
        try {
            if (mMediaPlayer != null) {
                // value is a fraction of the duration: 0.25 of a 200000 ms track seeks to 50000
                // ms.
                mMediaPlayer.seekTo((int) (mMediaPlayer.getDuration() * value));
            }
        } catch (Exception e) {

        }

    }

    public boolean isPlaying() {
        try {
            // Any exception from the player, such as one thrown in a released or wrong state,
            // counts as not playing.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    private void start() {
        try {
            // After the visualizer fallback, the microphone recorder supplies the data instead.
            if(!isVisualizerEnable){
                MicMusicManager.getInstance().startRecord();
            }
            // start and resume set the shared music flag; pause does not clear it, only
            // doPauseResume does.
            MainService.isMusic = true;
            if (this.mMediaPlayer != null) {
                this.mMediaPlayer.start();
            }
            if(mVisualizer != null) {
                mVisualizer.setEnabled(true);
            }
        } catch (Exception e) {

        }
    }

    public void stop() {
        try {
            if(!isVisualizerEnable){
                MicMusicManager.getInstance().stopRecord();
            }
            // Without a player it returns here, skipping the tick removal and release below.
            if(mMediaPlayer == null) return;
            if (this.mMediaPlayer.isPlaying()) {
                this.mMediaPlayer.stop();
            }
            if(mVisualizer != null) {
                mVisualizer.setEnabled(false);
            }
            if(mHandler != null){
                mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
            }
        } catch (Exception e) {

        }
        // Runs after the try, so the player and visualizer are freed even when stopping threw.
        release();
    }

    public void pause() {
        try {
            if(!isVisualizerEnable){
                MicMusicManager.getInstance().stopRecord();
            }
            // Pausing leaves the progress tick scheduled; resume replaces it.
            if (this.mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {
                this.mMediaPlayer.pause();
            }
            if(mVisualizer != null) {
                mVisualizer.setEnabled(false);
            }
        } catch (Exception e) {

        }
    }

    public void doPauseResume(){
        try {
            // Flips between paused and playing; does nothing when no player exists.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                MainService.isMusic = false;
                pause();
            } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                MainService.isMusic = true;
                resume();
            }
        } catch (Exception e) {

        }
    }

    private void resume() {
        try {
            if(!isVisualizerEnable){
                MicMusicManager.getInstance().startRecord();
            }
            // Restarts the prepared player without preparing again; a null player only turns the
            // visualizer and tick back on.
            if(mMediaPlayer != null && !mMediaPlayer.isPlaying()){
                mMediaPlayer.start();
            }
            if(mVisualizer != null) {
                mVisualizer.setEnabled(true);
            }
            // Pause keeps the progress tick, so resuming replaces it instead of adding another.
            mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
            mHandler.sendEmptyMessage(PlayServiceHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
        } catch (Exception e) {

        }
    }

    private void release() {
        try {
            if (this.mMediaPlayer != null) {
                // reset then release frees the native player; nulling the fields lets later calls
                // see that no player exists.
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if(mVisualizer != null) {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
                mVisualizer = null;
            }
        } catch (Exception e) {
            MagicStrip.reportError(e);
        }
    }

    private void openMusic(MusicItem item) {
        // Set before the try, so getCurrentPlayMusic reports the chosen item even if opening it
        // fails.
        mCurrentPlayMusic = item;
        try {
            release();
            this.mMediaPlayer = new MediaPlayer();
            this.mMediaPlayer.setOnPreparedListener(this);
            this.mMediaPlayer.setOnCompletionListener(this);
            this.mMediaPlayer.setOnErrorListener(this);
            this.mMediaPlayer.setOnBufferingUpdateListener(this);
            this.mMediaPlayer.setOnInfoListener(this);

            // Opens the file read-only through the content resolver from a file Uri and hands its
            // descriptor to the player.
            FileDescriptor fd = MagicStrip.getInstance().getContentResolver().openFileDescriptor(Uri.fromFile(new File(item.path)), "r").getFileDescriptor();
            this.mMediaPlayer.setDataSource(fd);

            // Preparation is asynchronous; playback and ticking begin in onPrepared, not here.
            this.mMediaPlayer.prepareAsync();

            // The visualizer is attached to the new player's audio session straight away, before
            // preparation completes.
            setVisualizer(mMediaPlayer);

        } catch (IOException e) {
            MagicStrip.reportError(e);
            // An unreadable or invalid file goes through onError, which pauses; other exceptions
            // are only reported.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException e) {
            MagicStrip.reportError(e);
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (Exception e) {
            MagicStrip.reportError(e);
        }
    }

    public void setVisualizer(MediaPlayer mediaPlayer){
        try {
            // Any previous visualizer is released first, so only one stays attached at a time.
            if (null != mVisualizer) {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
                mVisualizer = null;
            }
            mVisualizer = new Visualizer(mediaPlayer.getAudioSessionId());

            // The scaling and measurement modes are set only from KitKat on, where those calls
            // exist.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                mVisualizer.setScalingMode(Visualizer.SCALING_MODE_AS_PLAYED);
                mVisualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);
            }
            // Index 1 of getCaptureSizeRange is the largest capture size the device allows.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Captures at the highest rate, asking for FFT data only and no waveform.
            mVisualizer.setDataCaptureListener(this,
                    Visualizer.getMaxCaptureRate(), false, true);
            int result = mVisualizer.setEnabled(true);
            // When enabling fails, the visualizer is torn down and the microphone
            // recorder takes over as the data source for MicMusicManager.
            if(result != Visualizer.SUCCESS){
                CLog.i(TAG, "setVisualizer error>>>>");
                isVisualizerEnable = false;
                if (null != mVisualizer) {
                    mVisualizer.setEnabled(false);
                    mVisualizer.release();
                    mVisualizer = null;
                }
                MicMusicManager.getInstance().setListener(null);
                MicMusicManager.getInstance().startRecord();
            }
        } catch (Exception e) {
            CLog.i(TAG, "setVisualizer Exception>>>>"+e.getMessage());
            MagicStrip.reportError(e);
            isVisualizerEnable = false;
            if (null != mVisualizer) {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
                mVisualizer = null;
            }
            MicMusicManager.getInstance().setListener(null);
            MicMusicManager.getInstance().startRecord();
        }

    }

    /**
     * Package-level counters shared across tracks and never reset, so the silence check below runs
     * once per manager instance.
     */
    int MAX_FIRST_ZERO_COUNT = 100;
    int mZeroCount = 0 ;
    int mDataCount = 0 ;
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        CLog.i(TAG, "before>>>>onFftDataCapture>>>>>>>>fft>>>>length>>>"+fft.length+"mData>>>"+ Arrays.toString(fft));
        // The first 100 frames are only counted, not forwarded, and a frame counts as silent when
        // every byte is 0.
        if(mDataCount < MAX_FIRST_ZERO_COUNT) {
            CLog.i(TAG, "mDataCount<MAX_FIRST_ZERO_COUNT+++"+mDataCount);
            int sum = 0;
            for (int i = 0; i < fft.length; i++) {
                sum += Math.abs(fft[i]);
            }
            if (sum == 0 && mDataCount < MAX_FIRST_ZERO_COUNT) {
                mZeroCount++;
            }
            mDataCount++;
        }else{
            CLog.i(TAG, "mDataCount>MAX_FIRST_ZERO_COUNT");
            // Only when all 100 probed frames were silent does it switch to the microphone for
            // good; one nonzero frame keeps the visualizer.
            if(mZeroCount >= MAX_FIRST_ZERO_COUNT) {
                if(null != mVisualizer) {
                    mVisualizer.setEnabled(false);
                    mVisualizer.release();
                    mVisualizer = null;
                }
                CLog.i(TAG, "fft data all 00000>>>MAX_FIRST_ZERO_COUNT");
                isVisualizerEnable = false;
                MicMusicManager.getInstance().setListener(null);
                MicMusicManager.getInstance().startRecord();
            }else{
                CLog.i(TAG, "fft data not all 0<MAX_FIRST_ZERO_COUNT");
                // After the probe, every frame goes to MicMusicManager for parsing.
                MicMusicManager.getInstance().parseFFTData(fft);
            }
        }
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    public static class StopPlayLocalMusicEvent{

    }

    /**
     * Delivered on the main thread and only pauses; the player and its tick stay in place for a
     * later resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopPlayLocalMusicEvent event){
        this.pause();
    }
}
