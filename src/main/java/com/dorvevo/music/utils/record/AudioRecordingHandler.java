/*
 * Callbacks a recorder invokes for start, stop, save success or failure, recording failure, and
 * each captured byte buffer.
 */
package com.dorvevo.music.utils.record;

public interface AudioRecordingHandler {

    /**
     * On recording start.
     */
    public void onRecordStart();

    public void onRecordStop();

    public void onRecordSaveSuccess();

    public void onRecordSaveError();

    public void onRecordingError();

    public void onFftDataCapture(byte[] bytes);
}
