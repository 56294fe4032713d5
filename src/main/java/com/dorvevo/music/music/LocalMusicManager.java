/*
 * Scans the device's media store for local audio files and plays them one at a time, reporting
 * progress and state to a single MusicPlayListener. Construction registers for events and, on the
 * shared executor, restores the play mode, last index and play history before scanning; the scan
 * result comes back through the handler to processMessage. play(int) opens a fresh MediaPlayer per
 * track through openSong; onPrepared starts it and begins a handler loop that reports progress,
 * and onCompletion moves on through playNext according to the play mode. A Visualizer on the
 * player's audio session feeds FFT frames to MicMusicManager, falling back to microphone recording
 * when it fails.
 */
package com.dorvevo.music.music;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.dorvevo.infrastructure.commom.cache.CacheManager;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.commom.tools.SizeUtils;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.device.DeviceManager;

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
 * explain:本地音乐播放管理类
 */
public class LocalMusicManager implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, android.media.audiofx.Visualizer.OnDataCaptureListener {
    private static final String TAG = LocalMusicManager.class.getSimpleName();
    /**
     * Built with the implicit no-argument Handler constructor, so it binds to the Looper of the
     * thread that constructs the manager, and processMessage runs on that thread.
     */
    private Handler mHandler = new LocalMusicHandler(this);
    /**
     * Stays null until the first scan result arrives in processMessage; play(int) indexes into it
     * directly.
     */
    private List<MusicItem> mMusicItems;
    private MediaPlayer mMediaPlayer;
    private Visualizer mVisualizer;
    private MusicPlayListener mListener;
    /**
     * Starts true and is only ever set to false; once false, start, resume, pause and stop also
     * start or stop MicMusicManager recording alongside the player.
     */
    private boolean isVisualizerEnable = true;
    /**
     * While true, updateProgress reports nothing and processMessage does not reschedule the
     * progress check.
     */
    private boolean mDragging;

    public void setMusicPlayListener(MusicPlayListener l) {
        mListener = l;
    }

    public MusicItem getCurrentPlayMusic() {
        return mCurrentPlayMusic;
    }

    public int getCurrentPlayIndex() {
        return mPlayIndex;
    }

    /**
     * 播放记录
     **/
    private static final String LAST_MUSIC_PLAYED = "LAST_LOCAL_MUSIC_PLAYED";
    /**
     * Cache key under which the whole history list is written through CacheManager on every play.
     */
    private static final String HISTORY_MUSIC_PLAYED = "HISTORY_MUSIC_PLAYED";
    private static final String PLAY_MODE = "LOCAL_MUSIC_PLAY_MODE";
    // 当前播放索引
    private int mPlayIndex = 0;
    /**
     * Ordered oldest first with the most recent song at the end; replaced in init by the cached
     * list.
     */
    private List<MusicItem> mHistoryMusicPlayed = new ArrayList<MusicItem>();
    private MusicItem mCurrentPlayMusic;
    /**
     * Holds the int code of a PlayMode rather than the enum, because it is stored and read back as
     * a preference.
     */
    private int mPlayMode = PlayMode.IN_ORDER_PLAY.getMode();
    private static final int M = 1024 * 1024;
    /**
     * Integer arithmetic: 3 * 1048576 / 10 = 314572 bytes, so only files larger than that are
     * listed.
     */
    private static final int FILTER_SIZE = 3 * M / 10;// 播放文件大小过滤器
    /**
     * 1 * 60 * 1000 = 60000 ms, so only tracks longer than one minute are listed.
     */
    private static final int FILTER_DURATION = 1 * 60 * 1000;// 播放时长过滤器
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile LocalMusicManager mInstance;

    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * Persists the code at once without checking it; a code matching no PlayMode leaves playNext
     * and playLast on the current index, as in single mode.
     */
    public void setPlayMode(int playMode) {
        this.mPlayMode = playMode;
        CLog.i(TAG, "setPlayMode" + playMode);
        MagicStrip.getInstance().savePreference(PLAY_MODE,
                this.mPlayMode);
    }

    /**
     * Created lazily; after exitLocalMusic sets mInstance to null, the next call builds a new
     * manager that registers again and rescans.
     */
    public static LocalMusicManager getInstance() {
        if (null == mInstance) {
            synchronized (LocalMusicManager.class) {
                if (null == mInstance) {
                    mInstance = new LocalMusicManager();
                }
            }
        }
        return mInstance;
    }

    public LocalMusicManager() {
        init();
    }

    /**
     * Event registration happens at once, but the restore and the scan run on the executor, so the
     * fields read here are still at their defaults when the constructor returns.
     */
    private void init() {

        EventAgent.register(this);
        CLog.i(TAG, "init");
        MagicStrip.getInstance().getExecutorService()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        // 读取播放模式配置项
                        mPlayMode = MagicStrip.getInstance().readInt(PLAY_MODE,
                                PlayMode.IN_ORDER_PLAY.getMode());
                        CLog.i(TAG, "init>>>mPlayMode" + mPlayMode);
                        // 读取播放索引
                        mPlayIndex = MagicStrip.getInstance().readInt(LAST_MUSIC_PLAYED,
                                0);
                        // 读取播放记录
                        mHistoryMusicPlayed = (List<MusicItem>) CacheManager
                                .readObject(HISTORY_MUSIC_PLAYED);
                        // readObject gives null when nothing has been cached yet, so the history
                        // starts empty.
                        if (null == mHistoryMusicPlayed) {
                            mHistoryMusicPlayed = new ArrayList<MusicItem>();
                        }
                        // 搜索音乐
                        searchMusic();
                    }
                });

    }

    /**
     * Unregisters at once; stopping the player, clearing queued handler messages and dropping the
     * singleton happen later on the executor.
     */
    public void exitLocalMusic() {
        CLog.i(TAG, "exitLocalMusic");
        EventAgent.unregister(this);
        MagicStrip.getInstance().getExecutorService()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                        if (mHandler != null)
                            mHandler.removeCallbacksAndMessages(null);
                        mInstance = null;

                    }
                });

    }

    /**
     * Work moves to the executor: the visualizer and the progress loop are stopped before playNext
     * opens the next player; in single mode playNext replays the same index.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        MagicStrip.getInstance().getExecutorService()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        if (mVisualizer != null) {
                            mVisualizer.setEnabled(false);
                        }
                        if (mHandler != null)
                            mHandler.removeMessages(LocalMusicHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
// 自动播放下一首
                        playNext();
                    }
                });

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Buffering start pauses and buffering end starts the player, both on the executor; returning
     * false leaves the event otherwise unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, final int what, int extra) {
        MagicStrip.getInstance().getExecutorService()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
// 缓冲中，暂停播放
                                pause();
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
// 缓冲后，继续播放
                                start();
                                break;
                        }
                    }
                });

        return false;
    }

    /**
     * Also called directly by openSong when the data source cannot be set, in which case the
     * player may be left unprepared.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        pause();
        // Handled here: returning false would call onCompletion, which replays or skips on to
        // the failing track again and again.
        return true;
}

    /**
     * The first progress check is queued with no delay, and from then on processMessage keeps the
     * loop going.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mHandler.sendEmptyMessage(LocalMusicHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
        start();
    }

    /**
    * 获取本地音频基本信息
    */
    private Cursor makeSongCursor(Context context, String selection,
                                  String[] selectionArgs) {
        // The " 1=1 " base lets every filter be appended with " and ", giving " 1=1  and _size >
        // 314572 and duration > 60000".
        StringBuffer sb = new StringBuffer(" 1=1 ");
        sb.append(" and _size > " + FILTER_SIZE);
        sb.append(" and duration > " + FILTER_DURATION);
        // 查询外部存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.SIZE,
                            MediaStore.Audio.Media.ALBUM_ID},
                    sb.toString(), selectionArgs,
                    MediaStore.Audio.Media.TITLE_KEY);
        } else {// 未找到外部存储，则查询内部存储
            return context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID},
                    sb.toString(), selectionArgs, MediaStore.Audio.Media.TITLE_KEY);
        }
    }

    /**
     * 转为music bean
     */
    private ArrayList<MusicItem> getSongsForCursor(Cursor cursor) {
        // A null or empty cursor yields an empty list; on an exception the error is reported and
        // the songs read so far are kept, and the cursor is closed either way.
        ArrayList<MusicItem> songList = new ArrayList<MusicItem>();
        try {
            if ((cursor != null) && (cursor.moveToFirst()))
                do {
                    // Columns 0 to 6 follow the projection in makeSongCursor: id, data path,
                    // title, artist, duration, size, album id.
                    long audioId = cursor.getLong(0);
                    String path = cursor.getString(1);
                    String title = cursor.getString(2);
                    String artist = cursor.getString(3);
                    long duration = cursor.getLong(4);
                    // Size is read as an int and then widened to long.
                    long size = cursor.getInt(5);
                    long albumId = cursor.getLong(6);

                    songList.add(new MusicItem(audioId, path, title, artist, duration, size, albumId));
                } while (cursor.moveToNext());
        } catch (Exception e) {
            MagicStrip.reportError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return songList;
    }

    /**
     * 搜索本地所有音乐
     */
    public void searchMusic() {
        // The query runs on the executor, and the list is handed over in a handler message so
        // mMusicItems is assigned on the handler's thread.
        MagicStrip.getInstance().getExecutorService()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<MusicItem> musicLists = getSongsForCursor(makeSongCursor(MagicStrip.getInstance(), null,
                                null));
                        Message m = new Message();
                        m.obj = musicLists;
                        m.what = LocalMusicHandler.MSG_CHECK_SEARCH_MUSIC_MESSAGE;
                        mHandler.sendMessage(m);
                    }
                });

    }

    /**
     * Removing queued checks before sending one keeps a single progress loop running; when
     * dragging ends, the loop restarts after 1000 ms.
     */
    public void setDragging(boolean dragging) {
        mDragging = dragging;
        if (dragging) {
            mHandler.removeMessages(LocalMusicHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
        } else {
            mHandler.removeMessages(LocalMusicHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
            mHandler.sendEmptyMessageDelayed(LocalMusicHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE, 1000);
        }
    }

    /**
     * handler 处理队列
     */
    private void processMessage(Message msg) {
        switch (msg.what) {
            case LocalMusicHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE:
                // Returns 0 when there is no player or a drag is in progress, which makes the
                // following delay a full 1000 ms.
                long pos = updateProgress();
                if (!mDragging) {
                    Message message = mHandler.obtainMessage(LocalMusicHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
                    // The next progress check is aligned to the next whole second of playback: at
                    // position 12 345 ms the delay is 1000 - 345 = 655 ms, so the displayed time
                    // ticks over on the second boundary. While dragging, no new check is queued
                    // and the loop stops until setDragging(false) restarts it.
                    mHandler.sendMessageDelayed(message, 1000 - (pos % 1000));
                    if (null != mListener) {
                        mListener.onPlayStateChanged(mPlayIndex, mCurrentPlayMusic, isPlaying());
                    }
                }
                break;
            case LocalMusicHandler.MSG_CHECK_SEARCH_MUSIC_MESSAGE:
                // The whole list is replaced; the listener gets it with the index that will be
                // played next.
                mMusicItems = (List<MusicItem>) msg.obj;
                // A saved index past the end of a shorter list starts again at the first song.
                if (mPlayIndex >= mMusicItems.size()) {
                    mPlayIndex = 0;
                }
                if (null != mListener)
                    mListener.onPlayMusicFound(mMusicItems, mPlayIndex);
                break;
            default:
                break;
        }
    }

    /**
     * 更新播放进度
     */
    private long updateProgress() {
        // Progress is reported as a per-mille of the track, so the listener's max is fixed at
        // 1000.
        if (mMediaPlayer == null || mDragging || mMediaPlayer == null) {
            return 0;
        }

        long position = mMediaPlayer.getCurrentPosition();
        long duration = mMediaPlayer.getDuration();
        if (duration > 0) {
            // At position 30 000 ms of a 200 000 ms track, pos is 1000 * 30000 / 200000 = 150;
            // duration 0 or less skips the report.
            long pos = 1000L * position / duration;
            if (null != mListener) {
                mListener.onPlayProgressChanged(1000L, pos, SizeUtils.generateTime(position), SizeUtils.generateTime(duration));
            }
        }
        return position;

    }


    /**
     * 播放下一首
     */
    public void playNext() {

        // A null or empty list makes this a no-op, so nothing plays before the scan result
        // arrives.
        if (null != mMusicItems && mMusicItems.size() > 0) {
            if (mPlayMode == PlayMode.IN_ORDER_PLAY
                    .getMode()) {// 默认列表循环播放
                // In order mode wraps at the end: with 5 items, 3 goes to 4 and 4 goes to 0. A
                // saved index past the end of a shorter list was reset when the list arrived.
                if (mPlayIndex == 0) {
                    mPlayIndex = mPlayIndex + 1;
                } else if (mPlayIndex > 0
                        && mPlayIndex <= mMusicItems.size() - 2) {
                    mPlayIndex = mPlayIndex + 1;
                } else if (mPlayIndex == mMusicItems.size() - 1) {
                    mPlayIndex = 0;
                }
            } else if (mPlayMode == PlayMode.SINGLE_PLAY
                    .getMode()) {// 单曲循环播放
            } else if (mPlayMode == PlayMode.RANDOM_PLAY
                    .getMode()) {// 随机播放
                // The random pick can land on the current index, replaying the same song.
                mPlayIndex = new Random().nextInt(mMusicItems.size());
            }
            // With a single item every mode plays index 0.
            if (mMusicItems.size() == 1) {
                mPlayIndex = 0;
            }
            play(mPlayIndex);
        }
    }

    /**
     * 播放上一首
     */
    public void playLast() {
        // In order mode wraps backward: with 5 items, 0 goes to 4 and 4 goes to 3; single mode
        // keeps the index; a null or empty list does nothing.
        if (null != mMusicItems && mMusicItems.size() > 0) {
            if (mPlayMode == PlayMode.IN_ORDER_PLAY
                    .getMode()) {// 默认列表循环播放
                if (mPlayIndex == 0) {
                    mPlayIndex = mMusicItems.size() - 1;
                } else if (mPlayIndex > 0
                        && mPlayIndex <= mMusicItems.size() - 2) {
                    mPlayIndex = mPlayIndex - 1;
                } else if (mPlayIndex == mMusicItems.size() - 1) {
                    mPlayIndex = mPlayIndex - 1;
                }
            } else if (mPlayMode == PlayMode.SINGLE_PLAY
                    .getMode()) {// 单曲循环播放
            } else if (mPlayMode == PlayMode.RANDOM_PLAY
                    .getMode()) {// 随机播放
                mPlayIndex = new Random().nextInt(mMusicItems.size());
            }
            play(mPlayIndex);
        }
    }

    /**
     * Returns a reversed copy, newest first: stored history [A, B, C] comes back as [C, B, A];
     * changing the copy leaves the stored list untouched.
     */
    public List<MusicItem> getHistoryMusicPlayed() {
        final List<MusicItem> newestFirst = new ArrayList<MusicItem>();
        for (int i = 0; i < mHistoryMusicPlayed.size(); i++) {
            newestFirst.add(mHistoryMusicPlayed.get(mHistoryMusicPlayed.size() - 1
                    - i));
        }
        return newestFirst;
    }

    /**
     * 播放指定索引位置音频
     */
    public void play(int position) {
        // position must be a valid index into mMusicItems; it is saved as the last played index
        // before the song is opened.
        this.mPlayIndex = position;
        MagicStrip.getInstance()
                .savePreference(LAST_MUSIC_PLAYED,
                        this.mPlayIndex);
        MusicItem song = mMusicItems.get(position);
        openSong(song);
        // contains and remove use MusicItem.equals, which compares ids, so a replayed song moves
        // to the end instead of appearing twice.
        if (mHistoryMusicPlayed.contains(song)) {
            mHistoryMusicPlayed.remove(song);
        }
        mHistoryMusicPlayed.add(song);
        CacheManager.writeObject(mHistoryMusicPlayed,
                HISTORY_MUSIC_PLAYED);
    }

    /**
     * 播放指定音频文件
     */
    public void play(MusicItem song) {
        // Compares paths ignoring case and calls play(int) for each match; a song whose path is
        // not in the list plays nothing.
        for (int i = 0; i < mMusicItems.size(); i++) {
            if (song.path.equalsIgnoreCase(mMusicItems.get(i).path)) {
                play(i);
            }
        }
    }

    /**
     * 定位到指定播放进度
     */
    public void seekTo(int pos) {
        // pos is a playback position in milliseconds, passed straight to the player.
        if (null != mMediaPlayer) {
            mMediaPlayer.seekTo(pos);
        }
    }

    /**
     * 定位到指定播放进度
     */
    public void seekTo(float progress) {
        if (null != mMediaPlayer) {
            // progress is a fraction of the track length: 0.25 on a 200 000 ms track seeks to
            // 50 000 ms.
            mMediaPlayer.seekTo((int) (mMediaPlayer.getDuration() * progress));
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
            return true;
        return false;
    }

    /**
     * 开始播放
     */
    private void start() {
        // Without a working visualizer, microphone recording is started together with playback.
        if (!isVisualizerEnable) {
            MicMusicManager.getInstance().startRecord();
        }
        DeviceManager.isMusic = true;
        if (null != mMediaPlayer) {
            mMediaPlayer.start();
        }

        if (null != mVisualizer) {
            mVisualizer.setEnabled(true);
        }
    }

    /**
     * 播放停止
     */
    public void stop() {
        // Microphone recording is stopped even when there is no player to stop.
        if (!isVisualizerEnable) {
            MicMusicManager.getInstance().stopRecord();
        }
        if (mMediaPlayer == null) {
            return;
        }
        // The player is only stopped while playing; release resets it in every case.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        if (null != mVisualizer) {
            mVisualizer.setEnabled(false);
        }
        if (null != mHandler) {
            mHandler.removeMessages(LocalMusicHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
        }

        // The player is released after stopping, so the next play must go through openSong.
        release();
    }

    /**
     * 播放暂停
     */
    public void pause() {
        // The progress loop is not cancelled here, so it keeps reporting state, now with isPlaying
        // false.
        if (!isVisualizerEnable) {
            MicMusicManager.getInstance().stopRecord();
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (null != mVisualizer) {
            mVisualizer.setEnabled(false);
        }
    }

    /**
     * 暂停继续播放
     */
    public void doPauseResume() {
        // Flips DeviceManager.isMusic along with the pause or resume; with no player, nothing
        // happens.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            DeviceManager.isMusic = false;
            pause();

        } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            DeviceManager.isMusic = true;
            resume();
        }
    }

    /**
     * 开始播放
     */
    private void resume() {

        // Unlike start, it also restarts the progress loop, because the loop is otherwise only
        // started from onPrepared.
        if (!isVisualizerEnable) {
            MicMusicManager.getInstance().startRecord();
        }
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        if (null != mVisualizer) {
            mVisualizer.setEnabled(true);
        }
        mHandler.sendEmptyMessage(LocalMusicHandler.MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE);
    }

    private void release() {
        // The player is reset before release, and the visualizer is released with it because it is
        // bound to that player's audio session; errors are reported, not thrown.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            if (null != mVisualizer) {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
                mVisualizer = null;
            }


        } catch (Exception e) {
            MagicStrip.reportError(e);
        }
    }

    /**
     * 打开音频文件，开始播放
     */
    private void openSong(MusicItem song) {
        // Set before the player is built, so the listener reports this song even when opening
        // fails.
        mCurrentPlayMusic = song;
        try {
            // The previous player and visualizer are released first, so each song gets a new
            // MediaPlayer and audio session.
            release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnInfoListener(this);
// 设置播放文件路径
            mMediaPlayer.setDataSource(song.path);
// 异步准备
            mMediaPlayer.prepareAsync();

            // Attached right after prepareAsync, using the new player's audio session id.
            setVisualizer(mMediaPlayer);
        } catch (IOException ex) {
            MagicStrip.reportError(ex);
            // Data source failures go to onError, which pauses; any other exception is only
            // reported.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalArgumentException ex) {
            MagicStrip.reportError(ex);
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (Exception e) {
            MagicStrip.reportError(e);
        }

    }

    /**
     * Replaces any existing visualizer, captures at the largest size and highest rate, FFT data
     * only; when enabling fails or an exception is thrown, it switches to microphone recording.
     */
    public void setVisualizer(MediaPlayer mediaPlayer) {
        try {
            if (null != mVisualizer) {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
                mVisualizer = null;
            }
            mVisualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mVisualizer.setScalingMode(Visualizer.SCALING_MODE_AS_PLAYED);
                mVisualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);
            }
            // Index 1 of the range array is the largest capture size the device supports.
            int maxCaptureSize = Visualizer.getCaptureSizeRange()[1];
            mVisualizer.setCaptureSize(maxCaptureSize);
            mVisualizer.setDataCaptureListener(this, Visualizer
                    .getMaxCaptureRate(), false, true);
            int result = mVisualizer.setEnabled(true);
            if (result != Visualizer.SUCCESS) {
                CLog.i(TAG, "setVisualizer error>>>>");
                isVisualizerEnable = false;
                MicMusicManager.getInstance().setListener(null);
                MicMusicManager.getInstance().startRecord();
            }

        } catch (Exception e) {
            CLog.i(TAG, "setVisualizer Exception>>>>" + e.getMessage());
            MagicStrip.reportError(e);
            isVisualizerEnable = false;
            MicMusicManager.getInstance().setListener(null);
            MicMusicManager.getInstance().startRecord();
        }

    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    /**
     * Number of leading FFT frames that are checked before any frame is passed on.
     */
    int MAX_FIRST_ZERO_COUNT = 100;
    /**
     * Counts the checked frames whose bytes are all zero.
     */
    int mZeroCount;
    /**
     * Counts the frames checked so far, up to MAX_FIRST_ZERO_COUNT.
     */
    int mDataCount;

    /**
     * The first 100 frames are only checked, not forwarded; after that, if all 100 were zero the
     * visualizer is dropped for the microphone, otherwise each frame goes to parseFFTData. With 99
     * zero frames out of 100, mZeroCount is 99, so the visualizer is kept.
     */
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        CLog.i(TAG, "before>>>>onFftDataCapture>>>>>>>>fft>>>>length>>>" + fft.length + "mData>>>" + Arrays.toString(fft));
        // 只处理前100帧，如果全部为0，则是错误的fft,使用mic计算fft
        if (mDataCount < MAX_FIRST_ZERO_COUNT) {
// 当前帧不处理
            CLog.i(TAG, "mDataCount<MAX_FIRST_ZERO_COUNT+++" + mDataCount);
            int sum = 0;
            for (int i = 0; i < fft.length; i++) {
                // Math.abs works on the byte promoted to int, so -128 adds 128 and positive and
                // negative values cannot cancel to zero.
                sum = sum + Math.abs(fft[i]);
            }
            if (0 == sum && mDataCount < MAX_FIRST_ZERO_COUNT) {
                mZeroCount++;
            }
            mDataCount++;

        } else {
// 已完成前100帧的判断
            CLog.i(TAG, "mDataCount>MAX_FIRST_ZERO_COUNT");
            if (mZeroCount >= MAX_FIRST_ZERO_COUNT) {
// 前100帧全部全为0，表明当前FFT数据全部为0，使用mic计算fft
                if (null != mVisualizer) {
                    mVisualizer.setEnabled(false);
                    mVisualizer.release();
                    mVisualizer = null;
                }
                CLog.i(TAG, "fft data all 00000>>>MAX_FIRST_ZERO_COUNT");
                isVisualizerEnable = false;
                MicMusicManager.getInstance().setListener(null);
                MicMusicManager.getInstance().startRecord();
            } else {
                // 只使用Music fft
                CLog.i(TAG, "fft data not all and all 0<MAX_FIRST_ZERO_COUNT");
                MicMusicManager.getInstance().parseFFTData(fft);
            }
        }
    }

    /**
     * 播放静音事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopPlayLocalMusicEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread; it only pauses, leaving the
        // player ready to resume.
        pause();
    }

    /**
     * explain:音频播放模式枚举
     */
    public enum PlayMode {
        /**
         * Codes 1, 2 and 3 are what setPlayMode stores and what playNext and playLast compare
         * against.
         */
        SINGLE_PLAY(1, "单曲循环"), IN_ORDER_PLAY(2, "顺序播放"), RANDOM_PLAY(3,
                "随机播放");
        private int mode;
        private String name;

        PlayMode(int mode, String name) {
            this.mode = mode;
            this.name = name;
        }

        public int getMode() {
            return mode;
        }

        /**
         * Changing a constant's code affects every comparison against that constant, including the
         * ones in playNext and playLast.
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
     * explain:处理播放音频handler
     */
    private static class LocalMusicHandler extends Handler {
        /**
         * 自动加载播放消息
         */
        public final static int MSG_CHECK_MUSIC_PLAY_STATE_MESSAGE = 0x01;
        public final static int MSG_CHECK_SEARCH_MUSIC_MESSAGE = 0x02;
        /**
         * The weak reference keeps queued messages from holding the manager; once it is collected,
         * messages are dropped.
         */
        WeakReference<LocalMusicManager> weakReference;

        LocalMusicHandler(LocalMusicManager manager) {
            weakReference = new WeakReference<LocalMusicManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocalMusicManager manager = weakReference.get();
            if (null != manager) {
                manager.processMessage(msg);
            }
        }
    }

    /**
     * explain:音频播放数据实体类
     */
    public static class MusicItem implements Serializable {
        private static final long serialVersionUID = -7962015434646418667L;
        public long id; // 音频在数据库中的ID
        public String path; // 音频文件路径
        public String title; // 音频文件标题
        public String artist; // 音频文件歌手
        public long duration; // 音频文件时长
        public long size; // 音频文件大小
        public long albumId;

        public MusicItem(long id, String path, String title, String artist,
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

        @Override
        public String toString() {
            return "SongBean [id=" + id + ", path=" + path + ", title=" + title
                    + ", artist=" + artist + ", duration=" + duration + ", size="
                    + size + ", albumId=" + albumId + "]";
        }

        /**
         * Two items are equal when their media store ids match, whatever their paths; other
         * objects fall back to identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof MusicItem) {
                MusicItem t = (MusicItem) o;
                return (this.id == t.id);
            }
            return super.equals(o);
        }
    }

    /**
     * Carries no data; posting it makes onEvent pause playback.
     */
    public static class StopPlayLocalMusicEvent {

    }

    /**
     * explain:播放数据返回回调
     */
    public interface MusicPlayListener {
        /**
         * 播放状态改变
         */
        public void onPlayStateChanged(int index, MusicItem musicItem, boolean isPlay);

        /**
         * 播放进度条数据改变
         */
        public void onPlayProgressChanged(long max, long position, String current, String duration);

        /**
         * 搜索到本地音乐
         */
        public void onPlayMusicFound(List<MusicItem> musicItems, int index);
    }
}
