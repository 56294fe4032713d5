/*
 * Records microphone audio and turns each buffer into three color values, plus a noise level,
 * which are posted on the event bus. startRecord starts a thread that creates a 44.1 kHz mono
 * 16-bit recorder, reports the start result to the listener, and passes every buffer it reads to
 * parseFFTData. stopRecord clears isRecording on another thread and releases the recorder.
 * parseFFTData keeps 35 bar heights that jump up at once and fall by one per buffer, splits them
 * into three groups, and turns each group's peak position into one channel.
 * MainService.mDeviceType selects which color event is posted.
 */
package com.dorvevo.magicstrip.music;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.device.DeviceType;
import com.dorvevo.magicstrip.main.MainService;

import java.util.Arrays;

public class MicMusicManager {

    private static final int AUDIO_RESOURCE = MediaRecorder.AudioSource.VOICE_RECOGNITION;   //录制源
    private static final int AUDIO_SAMPLE_RATE = 44100;                                         //音频采样率
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;                   //音频录制通道<单声道
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;                  //音频录制格式
    private String TAG = MicMusicManager.class.getSimpleName();

    /**
     * Declared volatile so that the double-checked locking in getInstance never publishes a partly
     * built instance.
     */
    private volatile static MicMusicManager mInstance;  //单例对象

    AudioRecord mAudioRecord = null;    //实例化的录音对象
    /**
     * Declared volatile because the stop thread writes it while the reader thread polls it.
     */
    volatile boolean isRecording = false;

    /**
     * Allocated anew by init on each start, and set to null by stopRecord.
     */
    byte[] mAudioData;    //录制的数据
    int mBufferSize;        //缓冲区大小
    private NoiseListener mListener;
    public void setListener(NoiseListener listener) {
        this.mListener = listener;
    }

    /**
     * Computed in parseFFTData as 128 / 15, which is 8 in integer division; it is the divisor that
     * scales raw values into bar heights.
     */
    int levelStep = 0;
    int MAX_LEVEL = 15;
    boolean mDataEn = true;
    int barCount=35;
    /**
     * Bar heights carried over from one buffer to the next, one for each of the barCount bars.
     */
    byte[] mData = new byte[barCount];
    /**
     * One array is reused for every color event posted by parseFFTData.
     */
    int[] rgbData = new int[3];

    /**
     * The start callbacks and onRecordStop run on the worker threads created by startRecord and
     * stopRecord, not on the main thread.
     */
    public interface NoiseListener {
        void onStartedSuccess();

        void onStartedFailure();

        void onData(byte[] data);

        void onRecordStop();
    }

    public static MicMusicManager getInstance() {
        if (mInstance == null) {
            synchronized (MicMusicManager.class) {
                if (mInstance == null) {
                    mInstance = new MicMusicManager();
                }
            }
        }
        return mInstance;
    }

    private void init() {
        // The buffer length is the platform minimum for this rate, channel and encoding.
        mBufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                CHANNEL_CONFIG, AUDIO_FORMAT);
        mAudioData = new byte[mBufferSize];
    }


    /**
     * 开始录音
     */
    public void startRecord() {
        // Only a fast path, because isRecording turns true on the worker thread and only after the
        // recorder has initialized.
        if (isRecording) {
            CLog.i(TAG, "NO need  to start is already started");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                init();
                MainService.isMusic = true;
                try {
                    if (!isRecording) {

                        mAudioRecord = new AudioRecord(AUDIO_RESOURCE, AUDIO_SAMPLE_RATE,
                                CHANNEL_CONFIG, AUDIO_FORMAT, mBufferSize);
                        // A recorder that failed to initialize is reported through
                        // onStartedFailure, and the thread then ends without reading.
                        if (mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                            CLog.i(TAG, "onStartedSuccess");
                            isRecording = true;
                            if (mListener != null) {
                                // The success callback fires before startRecording is called.
                                mListener.onStartedSuccess();
                            }
                            mAudioRecord.startRecording();
                        } else {
                            CLog.i(TAG, "onStartedFailure");
                            if (mListener != null) {
                                mListener.onStartedFailure();
                            }
                            return;
                        }
                        // Loops until stopRecord clears isRecording or a new start replaces the
                        // recorder; read errors are skipped, not treated as fatal. It reads through
                        // its own references, as stopRecord releases and nulls the fields.
                        AudioRecord record = mAudioRecord;
                        byte[] audioData = mAudioData;
                        while (isRecording && record == mAudioRecord) {
                            int bufferReadResult = record.read(audioData, 0, audioData.length);
                            // Other negative codes also fail the positive-count check below, so
                            // the loop simply reads again.
                            if (bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION || bufferReadResult == AudioRecord.ERROR_BAD_VALUE) {
                                continue;
                            }
                            // A buffer that ends after the stop is dropped.
                            if (bufferReadResult > 0 && isRecording) {
                                // The whole buffer is logged on every read.
                                CLog.i(TAG, "mAudioData" + Arrays.toString(audioData) + "");
                                parseFFTData(audioData);
                            }
                        }
                    }
                } catch (Exception e) {
                    CLog.i(TAG, "startRecord>>>" + e.toString() + "");
                }
            }
        }.start();

    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        //使用线程释放资源
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Clearing the flag first ends the read loop; stop and release then run on
                    // this thread, not the reader's, which holds its own references.
                    isRecording = false;
                    MainService.isMusic = false;
                    if (mAudioRecord != null) {
                        mAudioRecord.stop();
                        mAudioRecord.release();
                        // Setting the field to null also ends the reader loop through its identity
                        // check, even if it has already passed the flag test.
                        mAudioRecord = null;
                        CLog.i(TAG, "stopRecord Success");
                    }
                    if (mAudioData != null) {
                        mAudioData = null;
                    }
                    if (mListener != null) {
                        // onRecordStop is called even when no recorder existed.
                        mListener.onRecordStop();
                    }
                } catch (Exception e) {
                    CLog.i(TAG, "stopRecord>>>" + e.toString() + "");
                }
            }
        }.start();
    }

    /**
     * Called once per buffer read. It keeps mData and levelStep between calls, so it must not run
     * on two threads at once. Any exception is caught and reported rather than ending the read
     * loop.
     */
    public void parseFFTData(byte[] audioData) {
        try {
            MainService.isMusic = true;
            int value = 0;
            float num = 0;
            levelStep = 128 / MAX_LEVEL;
            //---------------自定义 转换为音频频谱  ---------------
            byte[] ft = new byte[(audioData.length / 2) + 1];
            if (mDataEn) {
                ft[0] = (byte) Math.abs(audioData[1]);

                for (int i = 2, j = 1; i < audioData.length; i += 2, j++) {
                    // Each later pair of bytes gives one magnitude; for example, bytes 30 and 40
                    // give hypot 50, which is stored truncated to a byte.
                    value = (int) Math.hypot(audioData[i], audioData[i + 1]);
                    ft[j] = (byte) value;
                }
            } else {
                for (int i = 0; i < barCount; i++) {
                    ft[i] = 0;
                }
            }
            //---------------数组数据加减 转换为频谱柱数据  ---------------

            for (int i = 0; i < barCount; i++) {
                // Heights run from 0 to 16, since abs(-128) / 8 is 16. For example, a magnitude of
                // 50 gives 6. A bar at 9 then drops to 8, because it only falls by one per buffer
                // while rising at once.
                value = Math.abs(ft[i + 1]) / levelStep;
                if (value > mData[i]) {
                    mData[i] = (byte) value;
                } else if (mData[i] > 0) {
                    mData[i]--;
                }
            }

            //---------------从数据  转换为RGB颜色显示 ---------------
            //将数据拆分为三份
            byte[] peakLevels = new byte[3];
            byte[] peakPositions = new byte[3];
            // With 35 bars, step is 11, so the groups are bars 0 to 10, 11 to 21 and 22 to 32.
            // Bars 33 and 34 move count to 3, and the count < 3 check then ignores them.
            int step = barCount / 3;
            int count = 0;
            value = 0;
            for (int i = 0; i < barCount; i++) {
                if (i / step > count) {
                    peakLevels[count] = (byte) num;
                    // The stored value is the offset of the group's first highest bar, from 0 to
                    // 10. A group whose bars are all zero stores offset 0.
                    peakPositions[count] = (byte) (value % step);
                    count = i / step;
                    num = 0;
                    value = 0;
                }
                if (count < 3) {
                    if (mData[i] > num) {
                        num = mData[i];
                        value = i;
                    }
                }
            }
            //---------------频谱柱数据  RGB数据转换 ---------------
            num = 255.0F / step;
            rgbData[0] = (int) ((num + 1) * peakPositions[0]);
            rgbData[1] = (int) ((num + 1) * peakPositions[1]);
            rgbData[2] = (int) ((num + 1) * peakPositions[2]);

            if (rgbData[0] >= 0 && rgbData[0] >= 0 && rgbData[0] >= 0) {
                CLog.i(TAG, "parseFFTData>>>>>>>>" + "mData>>>>length>>>" + mData.length + "mData>>>" + Arrays.toString(rgbData) + "");
                // Device types FS0001 and FS0002 each get their own color event, and every other
                // type gets the generic one.
                if (DeviceType.FS0001.getIndex() == MainService.mDeviceType) {
                    EventAgent.post(new MainService.MusicFs0001ColorEvent(rgbData));
                } else if (DeviceType.FS0002.getIndex() == MainService.mDeviceType) {
                    EventAgent.post(new MainService.MusicFs0002ColorEvent(rgbData));
                } else {
                    EventAgent.post(new MainService.MusicColorEvent(rgbData));
                    // A noise level is posted only in the generic branch.
                    getNoiseLevel(mData);

                }
            }
        } catch (Exception e) {
            CLog.i(TAG, "parseFFTData>>>>" + e.toString() + "");
            MagicStrip.reportError(e);
        }
    }

    //分贝值获取
    private void getNoiseLevel(byte[] data) {

        int noise = 0;
        for (int i = 0; i < data.length; i++) {
            if (Math.abs(data[i]) > noise) {
                noise = Math.abs(data[i]);
            }
        }
        noise = (byte) (noise * levelStep / 127.0F * 100.0F * 1.1);
        if (noise < 0) {
            noise = 0;
        }
        if (noise > 100) {
            noise = 100;
        }
        EventAgent.post(new MainService.NoiseEvent((byte) noise));
        CLog.i(TAG, "getNoiseLevel>>>分贝值:" + noise);
    }


}
