/*
 * Callbacks a recording thread makes: FFT frames as bytes, plus save, error, start and stop
 * events.
 */
package com.dorvevo.music.microphone.record;

public interface AudioRecordingHandler {
    void onFftDataCapture(byte[] audioData);
    void onRecordSaveSuccess();
    void onRecordSaveError();
    void onRecordingError();
    void onRecordStart();
    void onRecordStop();
}
