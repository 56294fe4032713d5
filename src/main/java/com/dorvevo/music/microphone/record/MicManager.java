/*
 * Holds one process-wide recorder that feeds FFT frames to two optional listeners. startRecording
 * names a .wav file under external storage and starts an AudioRecordingThread. That thread's
 * handler forwards each frame to the MicListener, then to the MusicListener, and calls
 * stopRecording on save or recording errors. stopRecording deletes the file and ends the thread.
 */
package com.dorvevo.music.microphone.record;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class MicManager {
    private static final String TAG = "MicManager";
    /**
     * volatile together with the double-checked lock below makes every thread see a fully built
     * instance and ensures only one is created.
     */
    private static volatile MicManager mInstance;

    private String storageDirPath;
    private String fileName;

    private AudioRecordingThread recordingThread;

    private MusicListener mMusicListener;
    private MicListener mMicListener;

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

    public MicManager setMusicListener(MusicListener musicListener) {
        this.mMusicListener = musicListener;
        return this;
    }

    public MicManager setMicListener(MicListener l) {
        this.mMicListener = l;
        return this;
    }

    public void startRecording() {
        fileName = getFileName(true);
        recordingThread = new AudioRecordingThread(fileName, new AudioRecordingHandler() {
            @Override
            public void onFftDataCapture(byte[] audioData) {
                // Each listener is read per frame, so either may be set to null while recording
                // runs without stopping it.
                if (mMicListener != null) {
                    mMicListener.onMicData(audioData);
                }

                if (mMusicListener != null) {
                    mMusicListener.onMusicData(audioData);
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
            public void onRecordingError() {

                stopRecording();
            }

            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordStop() {

            }
        });
        recordingThread.start();
    }

    public void stopRecording() {
        // The file is deleted before the thread is told to stop, so no recording file is left
        // after a stop.
        if (!TextUtils.isEmpty(fileName)) {
            File f = new File(fileName);
            if (f.exists())
                f.delete();
        }
        if (recordingThread != null) {
            recordingThread.stopRecording();
            recordingThread = null;
        }
    }

    private String getFileName(boolean isAudio) {
        // The storage root is looked up once and reused for later names.
        if (TextUtils.isEmpty(storageDirPath)) {
            storageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        String name = RecordHelper.generateRoomIdentity();
        // Only true is passed here, giving a path like <external root>/ar-<17-digit
        // yyyyMMddhhmmssSSS stamp>.wav.
        name = isAudio ? "ar-" + name + ".wav" : "vr-" + name + ".3gp";
        return String.format("%s/%s", storageDirPath, name);
    }

    public interface MusicListener {
        void onMusicData(byte[] musicData);
    }

    public interface MicListener {
        void onMicData(byte[] micData);
    }
}
