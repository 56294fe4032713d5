/*
 * Reads 16-bit PCM at 8000 Hz from the microphone on a background thread and logs a loudness
 * figure after each read. getNoiseLevel builds the AudioRecord. The thread owns it until its loop
 * ends, then stops it, releases it and nulls it. The isGetVoiceRun flag is shared between the
 * caller and that thread, and stop clears it so the loop exits after its current pass.
 */
package com.dorvevo.music.microphone.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.xiong.infrastructure.commom.logger.CLog;

/** 采集麦克风音频，并按固定间隔在日志中输出分贝值 */
public class AudioRecordDemo {
    private static final String TAG = "AudioRecord";

    static final int SAMPLE_RATE_IN_HZ = 8000;  //采样率

    /**
     * Minimum AudioRecord buffer size in bytes for this rate and format, computed once when the
     * class loads.
     */
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    /** 录音对象 */
    AudioRecord mAudioRecord;

    /** 控制录音循环的标记 */
    boolean isGetVoiceRun;

    /** 循环间隔等待用的锁对象 */
    Object mLock = new Object();

    public void stop() {
        isGetVoiceRun = false;
    }

    public void start() {
        isGetVoiceRun = false;
    }

    /** 采集音频信号，并在后台线程中计算分贝值 */
    public void getNoiseLevel() {
        // The flag stays true while a thread is reading, so a second call cannot open a second
        // recorder.
        if (isGetVoiceRun) {
            Log.e(TAG, "还在录着呢");
            return;
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,// 音频源:mic
                                        SAMPLE_RATE_IN_HZ,// 采样率:8000
                                        AudioFormat.CHANNEL_IN_DEFAULT,// 通道
                                        AudioFormat.ENCODING_PCM_16BIT,// 格式
                                        BUFFER_SIZE// 需要的缓冲区的大小
                                        );
        // A recorder that failed to initialise (e.g. no microphone permission) would throw in
        // startRecording, so nothing is started.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "mAudioRecord初始化失败" );
            return;
        }
        isGetVoiceRun = true;
        new Thread(new Runnable() {
            public void run() {
                mAudioRecord.startRecording();

                // Only the r samples this read filled are summed, and the mean divides by r.
                short[] buffer = new short[BUFFER_SIZE];
                // The flag is checked once per pass, so a stop takes effect only after the current
                // read and wait finish.
                while (isGetVoiceRun) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);

                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < r; i++) {
                        v += buffer[i] * buffer[i];
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    double mean = v / (double) r;
                    // Worked example: r = 4 samples of value 100 give v = 40000, mean = 10000 and
                    // volume = 10 × log10(10000) = 40.
                    double volume = 10 * Math.log10(mean);
                    CLog.i(TAG,"分贝值:" + volume);
                    // 休眠100ms ，降低 AudioRecord 调用量。
                    synchronized (mLock) {
                        try {
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                mAudioRecord.stop();
                mAudioRecord.release(); //-release,注意释放
                // Nulling the recorder after release lets the next getNoiseLevel build a fresh
                // one.
                mAudioRecord = null;
            }
        }).start();
    }

}
