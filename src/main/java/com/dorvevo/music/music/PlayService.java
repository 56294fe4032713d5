package com.dorvevo.music.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.ble.service.BleService;
import com.dorvevo.music.microphone.record.MicManager;
import com.xiong.infrastructure.commom.cache.CacheManager;
import com.xiong.infrastructure.commom.cache.PreferencesManager;
import com.xiong.infrastructure.commom.logger.CLog;
import com.xiong.infrastructure.commom.tools.SizeUtils;
import com.xiong.infrastructure.infrastructure.eventbus.EventAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐播放服务
 */

public class PlayService extends Service implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        Visualizer.OnDataCaptureListener,MicManager.MusicListener {
    private static final String TAG = PlayService.class.getSimpleName();
    /**
     * The constant SONGS_BEAN_KEYS.
     */
    public static final String SONGS_BEAN_KEYS = "SONGS_BEAN_KEYS";
    /**
     * The Play mode.
     */
    public static final String PLAY_MODE = "PLAY_MODE";
    /**
     * The constant MAX.
     */
    public static final String MAX = "PLAY_MAX";
    /**
     * The constant PROGRESS.
     */
    public static final String PROGRESS = "PLAY_PROGRESS";
    /**
     * The constant PRE_PLAY_BEAN_KEY.
     */
    public static final String PRE_PLAY_BEAN_KEY = "PRE_PLAY_BEAN_KEY";
    private Handler mHandler = new PlayServiceHandler(this);
    private PlayServiceBinder mBinder = new PlayServiceBinder();

    /**
     * The M songs bean.
     */
    public List<ScanService.SongBean> mSongsBean;
    /**
     * The M play index.
     */
    public int mPlayIndex;
    /**
     * The M current play bean.
     */
    public ScanService.SongBean mCurrentPlayBean;
    /**
     * The M last play bean.
     */
    public ScanService.SongBean mLastPlayBean;
    /**
     * The M last progress.
     */
    public int mLastProgress = -1;
    /**
     * The M play mode.
     */
    public int mPlayMode = 1;
    private MediaPlayer mMediaPlayer;
    private Visualizer mVisualizer;
    private MusicPlayListener mMusicPlayListener;
    private boolean mDragging;

    /**
     * Sets music play listener.
     *
     * @param musicPlayListener the music play listener
     */
    public void setMusicPlayListener(MusicPlayListener musicPlayListener) {
        mMusicPlayListener = musicPlayListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventAgent.register(this);
        // The play mode and the last song and position are loaded from storage so that playback
        // can resume where the previous run stopped.
        mPlayMode = PreferencesManager.getInstance(this).get(PLAY_MODE, 1);
        mLastPlayBean = (ScanService.SongBean) CacheManager.readObject(PRE_PLAY_BEAN_KEY);
        mLastProgress = PreferencesManager.getInstance(this).get(PROGRESS, 0);
        EventAgent.post(new PlayServiceStatusChangeEvent(PLAY_SERVICE_STATUS_WORK));
    }

    public static final int PLAY_SERVICE_STATUS_WORK = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CLog.i(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed; playback state
        // itself is not restored here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new events from reopening the player while it is being torn
        // down.
        EventAgent.unregister(this);
        stop();
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MESSAGE);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sets dragging.
     *
     * @param dragging the dragging
     */
    public void setDragging(boolean dragging) {
        mDragging = dragging;
        // Stops the periodic progress updates while the user drags, so the seek bar is not
        // overwritten; on release, updates resume after one second.
        if (dragging) {
            mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MESSAGE);
        } else {
            mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MESSAGE);
            mHandler.sendEmptyMessageDelayed(PlayServiceHandler.MSG_CHECK_MESSAGE, 1000);
        }
    }

    private void processMessage(Message msg) {
        switch (msg.what) {
            case PlayServiceHandler.MSG_CHECK_MESSAGE:
                long pos = setProgress();
                if (!mDragging) {
                    msg = mHandler.obtainMessage(PlayServiceHandler.MSG_CHECK_MESSAGE);
                    // Aligns the next tick to the next whole second of playback: at position 12340
                    // ms the delay is 660 ms. While dragging, setProgress returns 0 and no tick is
                    // rescheduled; setDragging(false) restarts it.
                    mHandler.sendMessageDelayed(msg, 1000 - (pos % 1000));
                    if (mMusicPlayListener != null)
                        mMusicPlayListener.updatePlayAndPauseBtn(isPlaying());
                }
                break;
        }
    }

    private long setProgress() {
        if (mMediaPlayer == null || mDragging) {
            return 0;
        }
        long position = 0;
        if (mMediaPlayer != null) {
            position = mMediaPlayer.getCurrentPosition();
            long duration = mMediaPlayer.getDuration();
            if (duration > 0) {
                // Progress is reported in thousandths of the track, matching the step of 1000
                // passed to the listener; for example, 30000 of 120000 ms gives 250.
                long pos = 1000L * position / duration;
                if (mMusicPlayListener != null) {
                    mMusicPlayListener.updateProgress(1000, pos, SizeUtils.generateTime(position), SizeUtils.generateTime(duration));
                }
            }
        }
        return position;
    }

    private void save(final ScanService.SongBean songBean) {
        // The last song is written on the shared executor so that disk I/O stays off the main
        // thread.
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                CacheManager.writeObject(songBean, PRE_PLAY_BEAN_KEY);
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
        }
        // With no Visualizer, the FFT comes from the microphone, so finishing a track stops
        // recording instead.
        if (mVisualizer == null) {
            MicManager.getInstance().stopRecording();
        }
        if (mHandler != null) {
            mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MESSAGE);
        }
        changePlayNext();
    }

    /**
     * 播放下一首
     */
    public void changePlayNext() {
        if (mSongsBean == null || mSongsBean.size() <= 0) {
            return;
        }
        switch (mPlayMode) {
            case 1:
                // Mode 1 walks through the list and wraps from the last song to the first. Mode 3
                // picks a random index, which may repeat the current song. Any other mode keeps
                // the index, replaying the same song.
                if (mPlayIndex < mSongsBean.size() - 1) {
                    mPlayIndex++;
                } else {//播放到列表最后的时候
                    mPlayIndex = 0;
                }
                break;
            case 3:
                mPlayIndex = new Random().nextInt(mSongsBean.size());
                break;
            default:
                break;
        }
        EventBus.getDefault().post(new NewPlayEvent(mSongsBean.get(mPlayIndex)));
        openSong(mSongsBean.get(mPlayIndex));
    }

    /**
     * Next or pre play.
     *
     * @param pre the pre
     */
    public void nextOrPrePlay(boolean pre) {
        if (mSongsBean == null || mSongsBean.size() <= 0) {
            return;
        }
        switch (mPlayMode) {
            case 1:
                // Manual previous/next in mode 1 wraps in both directions; with one song it stays
                // at 0. An index outside 0..size-1 from a PlayScheduleEvent matches no branch and
                // is used unchanged by get(); one past a shrunk list was reset on the new scan.
                if (mPlayIndex == 0) {
                    if (pre) {
                        mPlayIndex = mSongsBean.size() - 1;
                    } else if (mSongsBean.size() > 1) {
                        mPlayIndex++;
                    }
                } else if (mPlayIndex > 0 && mPlayIndex <= mSongsBean.size() - 2) {
                    if (pre) {
                        mPlayIndex--;
                    } else {
                        mPlayIndex++;
                    }
                } else if (mPlayIndex == mSongsBean.size() - 1) {
                    if (pre) {
                        mPlayIndex--;
                    } else {
                        mPlayIndex = 0;
                    }
                }
                break;
            case 3:
                mPlayIndex = new Random().nextInt(mSongsBean.size());
                break;
            default:
                break;
        }
        EventBus.getDefault().post(new NewPlayEvent(mSongsBean.get(mPlayIndex)));
        openSong(mSongsBean.get(mPlayIndex));
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Playback is paused while the stream buffers and started again when buffering
                // ends; start() also re-enables the Visualizer.
                pause();
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                start();
                break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
        }
        pause();
        // Handled here: returning false would make MediaPlayer call onCompletion, which in
        // single mode reopens the failing song again and again.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mHandler.sendEmptyMessage(PlayServiceHandler.MSG_CHECK_MESSAGE);
        start();
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                      int samplingRate) {

    }

    /**
     * offset范围：0-mMediaPlayer.getDuration()
     *
     * @param offset the offset
     */
    public void seekTo(int offset) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(offset);
        }
    }

    /**
     * Seek to.
     *
     * @param progress the progress
     */
    public void seekTo(float progress) {
        if (mMediaPlayer != null) {
            int offset = (int) (mMediaPlayer.getDuration() * progress);
            mMediaPlayer.seekTo(offset);
        }
    }

    /**
     * Is playing.
     *
     * @return the boolean
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    private void start() {
        BleService.musicFlag = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            // A position saved from a previous run is applied only once, on the first start after
            // openSong kept mLastPlayBean because the path matched. mLastProgress is in
            // thousandths of the duration, so 500 on a 200000 ms track seeks to 100000 ms.
            if (mLastProgress > 0 && mLastPlayBean != null) {
                seekTo((mLastProgress * mMediaPlayer.getDuration()) / 1000);
                mLastProgress = -1;
                mLastPlayBean = null;
            }
        }
        if (mVisualizer != null) {
            mVisualizer.setEnabled(true);
        }
    }

    /**
     * Stop.
     */
    public void stop() {
        // Without a Visualizer the microphone is the FFT source, so stopping also detaches this
        // listener and stops recording.
        if (mVisualizer == null) {
            MicManager.getInstance().setMusicListener(null);
            MicManager.getInstance().stopRecording();
        }
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
        }
        if (mHandler != null) {
            mHandler.removeMessages(PlayServiceHandler.MSG_CHECK_MESSAGE);
        }
        // After release the player is unusable, so the field is set to null; every other method
        // checks for null before using it.
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * Pause.
     */
    public void pause() {
        if (mVisualizer == null) {
            MicManager.getInstance().setMusicListener(null);
            MicManager.getInstance().stopRecording();
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
        }
    }

    /**
     * Do play or pause.
     */
    public void doPauseResume() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            BleService.musicFlag = false;
            pause();
        } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            BleService.musicFlag = true;
            resume();
        }
    }

    /**
     * The microphone path is restarted only when there is no Visualizer, mirroring pause().
     */
    private void resume() {
        if (mVisualizer == null) {
            MicManager.getInstance().setMusicListener(this);
            MicManager.getInstance().startRecording();
        }
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        if (mVisualizer != null) {
            mVisualizer.setEnabled(true);
        }
        // Restarts the one-second progress tick that pause paths removed.
        mHandler.sendEmptyMessage(PlayServiceHandler.MSG_CHECK_MESSAGE);
    }
    /**
     * Release.
     */
    private void release() {
        // Reset and release failures are ignored so that openSong can always go on to create a
        // fresh player.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }
    private void openSong(final ScanService.SongBean songBean) {
        // Restores the old position only if the same file is reopened; any other song discards the
        // saved progress. A match keeps mLastPlayBean for start(), which seeks once and clears it.
        if (mLastPlayBean != null && !mLastPlayBean.path.equals(songBean.path)) {
            mLastPlayBean = null;
            mLastProgress = -1;
        }
        mCurrentPlayBean = songBean;
        save(mCurrentPlayBean);
        try {
            // The previous player must be released before a new one is created, otherwise the old
            // instance keeps its decoder and audio session.
            release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setDataSource(songBean.path);
            mMediaPlayer.prepareAsync();
            // This runs after prepareAsync, but the audio session id already exists once the
            // player is constructed, so the Visualizer can be attached before preparation
            // finishes.
            setVisualizer(mMediaPlayer);
        } catch (IOException e) {
            // A path that cannot be opened is sent to the same handling as a playback error, which
            // disables the Visualizer and pauses.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanService.ScanMusicResultEvent event) {

        if (event.songBeans == null || event.songBeans.size() <= 0) {
            return;
        }
        // An empty or null scan result keeps the previous list rather than clearing playback.
        this.mSongsBean = event.songBeans;
        // An index past the end of a shorter list starts again at the first song.
        if (mPlayIndex >= mSongsBean.size()) {
            mPlayIndex = 0;
        }
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayModeEvent event) {
        mPlayMode = event.playMode;
        PreferencesManager.getInstance(PlayService.this).put(PLAY_MODE, mPlayMode);
    }

    /**
     * 同步播放状态
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayScheduleEvent event) {
        // The index is taken as given with no range check; changePlayNext and nextOrPrePlay index
        // the list with it.
        this.mPlayIndex = event.playIndex;
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangePlayEvent event) {
        BleService.musicFlag = true;
        openSong(event.getSongBean());
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NextPlayEvent event) {
        nextOrPrePlay(false);
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PrePlayEvent event) {
        nextOrPrePlay(true);
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopPlayEvent event) {
        if (isPlaying()) {
            pause();
        }
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent event) {
        if (isPlaying()) {
            pause();
        }
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(RecordEvent event) {
        BleService.musicFlag = true;
        parseFFTData(event.fft);
    }

    protected static final int MAX_LEVEL = 15;
    protected static final int CYLINDER_NUM = 35;

    private int levelStep = 0;

    /**
     * When false, bars are fed zeros and decay by one step per frame toward zero.
     */
    boolean mDataEn = true;
    protected byte[] mData = new byte[CYLINDER_NUM];    //频谱分配数据

    int[] rgbData = new int[3];
    private boolean mMusicFftParseEnable=true;

    private void parseFFTData(byte[] fft) {
        levelStep = 8;
        byte[] magnitudes = new byte[fft.length / 2 + 1];

        if (mDataEn) {
            magnitudes[0] = (byte) Math.abs(fft[1]);

            // Reads real/imaginary byte pairs; magnitudes[0] takes fft[1] alone, and each later
            // bin j is the magnitude hypot(fft[2j], fft[2j+1]) cast to a byte. With the 256-byte
            // capture size this yields 128 usable bins.
            for (int i = 2, j = 1; i < fft.length; ) {
                magnitudes[j] = (byte) Math.hypot(fft[i], fft[i + 1]);
                i += 2;
                j++;
            }
        } else {
            for (int a = 0; a < CYLINDER_NUM; a++)
                magnitudes[a] = 0;
        }

        // Bars only rise instantly; when the new value is lower they fall by one step per frame,
        // so the display decays smoothly. Reading magnitudes[i + 1] skips bin 0, so magnitudes
        // needs at least CYLINDER_NUM + 1 entries.
        for (int i = 0; i < CYLINDER_NUM; ) {
            // levelStep of 8 scales a magnitude of up to 127 into a bar height of about 0 to 15,
            // matching MAX_LEVEL.
            byte value = (byte) (Math.abs(magnitudes[i + 1]) / levelStep);
            byte old = mData[i];
            if (value > old) {
                mData[i] = value;
            } else {
                if (old > 0)
                    mData[i]--;
            }
            i++;
        }

        byte[] groupMax = new byte[3];
        byte[] rgb = new byte[3];


        // 每11个频段为一组，记录每组最大值的位置
        int max = 0, index = 0, num = 0, maxIndex = 0;
        // The 35 bars are split into groups of 11 (0-10, 11-21, 22-32); bars 33 and 34 start a
        // fourth group and the loop stops there. For each group only the position of the tallest
        // bar within the group (0 to 10) is kept.
        for(int i=0;i<CYLINDER_NUM;i++){
            // When num moves past index, the previous group's result is stored before the counters
            // reset; so group 2 is written on reaching i = 33, just before the break.
            num = i/11;
            if(num>index){
                groupMax[index] = (byte) max;
                rgb[index] = (byte)(maxIndex%11);

                index =num;
                max=0;
                maxIndex = 0;
            }

            if(num>=3){
                break;
            }

            int cmp = mData[i];
            if(cmp>max){
                max = cmp;
                maxIndex = i;
            }
        }

        // Maps a position 0..10 onto a colour channel: 10 * (255/11 + 1) is about 241, so every
        // value stays below 256 and fits an int channel.
        final float channelStep = 255f/11;
        rgbData[0] =(int)(rgb[0]*(channelStep+1));
        rgbData[1] =(int)(rgb[1]*(channelStep+1));
        rgbData[2] =(int)(rgb[2]*(channelStep+1));

        if (rgbData[0] < 0 || rgbData[0] < 0 || rgbData[0] < 0) return;
        CLog.i(TAG, "parseFFTData>>>>>>>>mData>>>>length>>>" + mData.length + "mData>>>" + Arrays.toString(mData));
        EventAgent.post(new BleService.MusicColorEvent(rgbData));
        MagicStrip.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                getNoiseLevel(mData);
            }
        });
    }

    @Override
    public void onMusicData(byte[] fft) {
        CLog.i(TAG, "onMicData>>>>>>>>fft>>>>length>>>" + fft.length + "mData>>>" + Arrays.toString(fft));
        if (mMusicFftParseEnable) {
            parseFFTData(fft);
        }
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft,
                                 int samplingRate) {

        CLog.i(TAG, "before>>>>onFftDataCapture>>>>>>>>fft>>>>length>>>" + fft.length + "mData>>>" + Arrays.toString(fft));
        // Drops the first framesToSkip frames (31 in total, since it counts down through 0) after
        // the service starts, before deciding whether the Visualizer is delivering audio.
        if (framesToSkip>=0){
            --framesToSkip;
            return;
        }
        if (mVisualizer==null){
            CLog.i(TAG, "mVisualizer is null");
            return;
        }
        // Until one non-silent frame has been seen, an all-zero FFT is taken to mean the
        // Visualizer cannot capture this output. It is then released and the microphone takes over
        // as the data source; once isMusicSrc is true this check never runs again.
        if (!isMusicSrc){
            int sum = 0;
            for (int i=0;i<fft.length;i++){
                sum += Math.abs(fft[i]);
            }
            CLog.i(TAG, "temp>>>>> is value of"+sum);
            if (sum==0){
                if (mVisualizer!=null){
                    mVisualizer.setEnabled(false);
                    mVisualizer.release();
                    mVisualizer = null;
                }
                MicManager.getInstance().setMusicListener(this);
                MicManager.getInstance().startRecording();
                CLog.i(TAG, "MicManager.getInstance().startRecording");
                CLog.i(TAG, "onFftDataCapture get all is 0000");
                return;
            }
        }

        isMusicSrc = true;

        CLog.i(TAG, "onFftDataCapture>>>>>>>>fft>>>>length>>>" + fft.length + "mData>>>" + Arrays.toString(fft));
        CLog.i(TAG,"mMusicFftParseEnable>>>"+mMusicFftParseEnable);
        if (mMusicFftParseEnable){
            parseFFTData(fft);
        }
    }

    private void getNoiseLevel(byte[] data) {
        byte max = 0;
        for (int loop = 0; loop < data.length; loop++) {
            byte value = data[loop];
            if (value > max)
                max = value;
        }

        // Scales the tallest bar back up by levelStep toward the 0..127 byte range, then to a
        // percentage with a 1.1 boost. For example, max 15 gives 15 * 8 / 127 * 110, about 103,
        // which the clamp below limits to 100.
        byte level = (byte) (max * levelStep / 127f * 100 * 1.1);    //获取噪声等级
        // The cast to byte can wrap, so the result is clamped to 0..100 on both sides.
        if (level < 0) level = 0;
        if (level > 100) level = 100;
        EventAgent.post(new BleService.NoiseEvent(level));
        CLog.i(TAG, "getNoiseLevel>>>分贝值:" + level);
    }

    /**
     * Sets visualizer.
     *
     * @param mp the mp
     */
    public void setVisualizer(MediaPlayer mp) {
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
            mVisualizer.release();
            mVisualizer = null;
        }
        // The Visualizer is attached to this player's audio session, so it must be rebuilt for
        // each new MediaPlayer; the old one is released first.
        mVisualizer = new Visualizer(mp.getAudioSessionId());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mVisualizer.setScalingMode(Visualizer.SCALING_MODE_AS_PLAYED);
            mVisualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);
        }
        // 256 bytes gives 128 FFT bins, enough for the 35 bars plus the skipped bin 0 read in
        // parseFFTData.
        mVisualizer.setCaptureSize(256);
        mVisualizer.setDataCaptureListener(this,
                Visualizer.getMaxCaptureRate(), false, true);
        mVisualizer.setEnabled(true);
    }
    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResumePlayEvent event) {
        resume();
    }

    /**
     * On event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PausePlayEvent event) {
        pause();
    }

    /**
     * Event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetMusicParseFftEnableEvent event) {
        mMusicFftParseEnable = event.mEnable;
        CLog.i(TAG,"setMusicParseFftEnable = "+mMusicFftParseEnable);
    }

    /**
     * 是否已确认Visualizer能取到音乐数据
     */
    boolean isMusicSrc = false;
    /**
     * 开始时跳过的FFT帧数
     */
    int framesToSkip =30;


    /**
     * The type Record event.
     */
    public static class RecordEvent {
        /**
         * The Fft.
         */
        public byte[] fft;

        /**
         * Gets fft.
         *
         * @return the fft
         */
        public byte[] getFft() {
            return fft;
        }

        /**
         * Sets fft.
         *
         * @param fft the fft
         */
        public void setFft(byte[] fft) {
            this.fft = fft;
        }

        /**
         * Instantiates a new Record event.
         *
         * @param fft the fft
         */
        public RecordEvent(byte[] fft) {
            this.fft = fft;
        }

        /**
         * Instantiates a new Record event.
         */
        public RecordEvent() {
        }


    }

    /**
     * The type Exit music event.
     */
    public static class ExitMusicEvent {
    }

    /**
     * The type Play service status change event.
     */
    public static class PlayServiceStatusChangeEvent {
        /**
         * The M status.
         */
        public int mStatus;

        /**
         * Instantiates a new Play service status change event.
         *
         * @param status the status
         */
        public PlayServiceStatusChangeEvent(int status) {
            mStatus = status;
        }
    }

    public static class SetMusicParseFftEnableEvent{
        public boolean mEnable;
        public SetMusicParseFftEnableEvent(boolean enable){
            mEnable = enable;
        }
    }

    /**
     * The interface Music play listener.
     */
    public interface MusicPlayListener {
        /**
         * Update play and pause btn.
         *
         * @param isPlaying the is playing
         */
        void updatePlayAndPauseBtn(boolean isPlaying);

        /**
         * Update progress.
         *
         * @param step     the step
         * @param pos      the pos
         * @param progress the progress
         * @param max      the max
         */
        void updateProgress(long step, long pos, String progress, String max);
    }

    /**
     * The type Exit event.
     */
    public static class ExitEvent {

    }

    /**
     * The type Check state event.
     */
    public static class CheckStateEvent {

    }

    /**
     * The type Stop play event.
     */
    public static class StopPlayEvent {

    }

    /**
     * The type Pre play event.
     */
    public static class PrePlayEvent {

    }

    /**
     * The type Next play event.
     */
    public static class NextPlayEvent {

    }

    /**
     * The type Resume play event.
     */
    public static class ResumePlayEvent {

    }

    /**
     * The type Pause play event.
     */
    public static class PausePlayEvent {

    }

    /**
     * The type Change play event.
     */
    public static class ChangePlayEvent {
        /**
         * The Song bean.
         */
        public ScanService.SongBean songBean;

        /**
         * Gets song bean.
         *
         * @return the song bean
         */
        public ScanService.SongBean getSongBean() {
            return songBean;
        }

        /**
         * Instantiates a new Change play event.
         *
         * @param songBean the song bean
         */
        public ChangePlayEvent(ScanService.SongBean songBean) {
            this.songBean = songBean;
        }
    }

    /**
     * The type Play schedule event.
     */
    public static class PlayScheduleEvent {
        /**
         * The Play index.
         */
        public int playIndex;

        /**
         * Instantiates a new Play schedule event.
         *
         * @param playIndex the play index
         */
        public PlayScheduleEvent(int playIndex) {
            this.playIndex = playIndex;
        }
    }

    /**
     * The type Play mode event.
     */
    public static class PlayModeEvent {
        /**
         * The Play mode.
         */
        public int playMode;

        /**
         * Instantiates a new Play mode event.
         *
         * @param playMode the play mode
         */
        public PlayModeEvent(int playMode) {
            this.playMode = playMode;
        }
    }

    /**
     * The type Play service binder.
     */
    public class PlayServiceBinder extends Binder {


        /**
         * Gets service.
         *
         * @return the service
         */
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * The type New play event.
     */
    public static class NewPlayEvent {
        /**
         * The Song bean.
         */
        public ScanService.SongBean songBean;

        /**
         * Instantiates a new New play event.
         *
         * @param songBean the song bean
         */
        public NewPlayEvent(ScanService.SongBean songBean) {
            this.songBean = songBean;
        }

    }

    /**
     * Holds the service only weakly, so pending delayed messages do not keep a destroyed service
     * alive; messages arriving after collection are dropped.
     */
    private static class PlayServiceHandler extends Handler {

        /**
         * The constant MSG_CHECK_MESSAGE.
         */
        public static final int MSG_CHECK_MESSAGE = 1;
        /**
         * The Weak reference.
         */
        WeakReference<PlayService> weakReference;

        /**
         * Instantiates a new Play service handler.
         *
         * @param service the service
         */
        PlayServiceHandler(PlayService service) {
            weakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayService playService = weakReference.get();
            if (null != playService) {
                playService.processMessage(msg);
            }
        }
    }
}
