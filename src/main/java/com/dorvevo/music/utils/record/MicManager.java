/*
 * A singleton runs one AudioRecordingThread that writes to a timestamped .wav path under external
 * storage and passes each captured buffer to the mic listener and the music listener. Listeners
 * can be set or replaced at any time. startRecording always calls stopRecording first, so only one
 * thread is referenced at once. stopRecording deletes the recording file and then stops the
 * thread, so the file is not kept. A save error or recording error also calls stopRecording.
 */
package com.dorvevo.music.utils.record;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class MicManager {
    private static final String TAG = MicManager.class.getSimpleName();
    /**
     * volatile makes sure another thread never sees a reference to a half-built instance under the
     * double-checked locking below.
     */
    private static volatile  MicManager mInstance;
    //录音
    private AudioRecordingThread recordingThread;
    private MusicListener mMusicListener;
    private MicListener mMicListener;
    private String fileName;
    private String storageDirPath;

    public interface MicListener {
        void onMicData(byte[] data);
    }

    public interface MusicListener {
        void onMusicData(byte[] data);
    }

    public static MicManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (mInstance == null) {
            synchronized(MicManager.class){
                if(mInstance == null){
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

    public MicManager setMicListener(MicListener micListener) {
        this.mMicListener = micListener;
        return this;
    }

    public void startRecording() {

        // A second start without a stop first stops the earlier thread, which would otherwise
        // keep the microphone with no reference left to stop it.
        stopRecording();
        fileName = getFileName(true);

        recordingThread = new AudioRecordingThread(fileName, new AudioRecordingHandler() {

            @Override
            public void onFftDataCapture(byte[] bytes) {
                // Both listeners are read again for every buffer, so a listener set during a
                // recording takes effect at the next buffer. Both listeners receive the same
                // array.
                if (mMicListener != null) {
                    mMicListener.onMicData(bytes);
                }
                if (mMusicListener != null) {
                    mMusicListener.onMusicData(bytes);
                }
            }

            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onRecordSaveSuccess() {

            }

            @Override
            public void onRecordSaveError() {
                // Stops the thread and deletes the file written so far.
                stopRecording();
            }

            @Override
            public void onRecordingError() {
                stopRecording();
            }
        });
        recordingThread.start();
    }

    public void stopRecording() {
        // fileName is empty until the first start and is not cleared afterwards, so a later stop
        // checks the same path again; the exists check covers an already deleted file.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                //删除录音生成的文件
                file.delete();
            }
        }
        if (recordingThread != null) {
            recordingThread.stopRecording();
            // Clearing the reference makes a repeated stop call a no-op for the thread.
            recordingThread = null;
        }
    }

    private String getFileName(boolean audio) {
        // The external storage root is looked up once and then cached for later names.
        if (TextUtils.isEmpty(storageDirPath)) {
            storageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        String name = RecordHelper.generateRoomIdentity();
        if (audio) {
            // For example, a timestamp string T gives "<root>/ar-T.wav". The shown caller only
            // passes true, so the .3gp branch is not reached from it.
            name = "ar-" + name + ".wav";
        } else {
            name = "vr-" + name + ".3gp";
        }
        return String.format("%s/%s", storageDirPath, name);
    }
}
