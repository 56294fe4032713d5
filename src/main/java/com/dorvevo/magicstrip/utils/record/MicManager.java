/*
 * Lazily created singleton that runs at most one AudioRecordingThread at a time and passes each
 * block of captured FFT bytes to two optional listeners. startRecording always calls stopRecording
 * first, then builds a new WAV path in the external cache directory and starts a thread for it.
 * stopRecording deletes the file at the last generated path and stops and drops the thread. Save
 * or recording errors reported by the thread also call stopRecording. Both methods lock the
 * manager.
 */
package com.dorvevo.magicstrip.utils.record;

import android.text.TextUtils;

import com.dorvevo.magicstrip.MagicStrip;

import java.io.File;

public class MicManager {
    private final static String TAG = "MicManager";
    /**
     * volatile so that double-checked locking never hands another thread a partly built instance.
     */
    private static volatile MicManager mInstance = null;
    private AudioRecordingThread recordingThread;
    private String fileName;
    private String storageDirPath;
    //对外提供接口
    private MicListener mMicListener;
    private MusicListener mMusicListener;

    /**
     * The lock is taken only while no instance exists, and the second null check stops two racing
     * callers from each creating one.
     */
    public static MicManager getInstance() {
        if (mInstance == null) {
            synchronized (MicManager.class) {
                if (mInstance == null) {
                    mInstance = new MicManager();
                }
            }
        }
        return mInstance;
    }

    public MusicListener getMusicListener() {
        return mMusicListener;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public MicManager setMusicListener(MusicListener musicListener) {
        mMusicListener = musicListener;
        return this;
    }

    public MicManager setMicListener(MicListener micListener) {
        mMicListener = micListener;
        return this;
    }


    //开始录音
    public synchronized void startRecording() {
        // A second start without a stop first ends the earlier recording, so no thread is left
        // running unreferenced.
        stopRecording();
        fileName = getFileName(true);
        // The handler calls back into this manager, so an error on the thread stops and clears the
        // same recordingThread field.
        recordingThread = new AudioRecordingThread(fileName, new AudioRecordingHandler() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onFftDataCapture(byte[] data) {
                // Both listeners get the same array, and a listener left null is skipped.
                if (mMicListener != null) {
                    mMicListener.onMicData(data);
                }
                if (mMusicListener != null) {
                    mMusicListener.onMusicData(data);
                }
            }

            @Override
            public void onRecordSaveSuccess() {

            }

            @Override
            public void onRecordSaveError() {
                stopRecording();
            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onRecordingError() {
                stopRecording();
            }
        });
        recordingThread.start();
    }

    //停止录音
    public synchronized void stopRecording() {
        // fileName is never cleared, so a later stop checks the same path again and deletes only
        // if the file still exists.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
        // With no thread running, this part does nothing, which lets startRecording call
        // stopRecording unconditionally.
        if (recordingThread != null) {
            recordingThread.stopRecording();
            recordingThread = null;
        }
    }

    private String getFileName(boolean isAudio) {
        // The cache directory path is looked up once and reused by later calls.
        if (TextUtils.isEmpty(storageDirPath)) {
            this.storageDirPath = MagicStrip.getInstance().getExternalCacheDir().getAbsolutePath();
        }
        String fileName = RecordHelper.generateRoomIdentity();
        // For example, true gives "ar-<timestamp>.wav" and false gives "vr-<timestamp>.3gp",
        // joined to the directory with "/".
        fileName = isAudio ? "ar-" + fileName + ".wav" : "vr-" + fileName + ".3gp";
        return String.format("%s/%s", storageDirPath, fileName);
    }

    public interface MicListener {
        void onMicData(byte[] data);
    }

    public interface MusicListener {
        void onMusicData(byte[] data);
    }
}
