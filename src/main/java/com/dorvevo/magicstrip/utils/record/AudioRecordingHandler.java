/*
 * Callbacks that MicManager gives to a recording thread: recording start and stop, captured FFT
 * bytes, save success or failure, and recording errors.
 */
package com.dorvevo.magicstrip.utils.record;

public interface AudioRecordingHandler {
    /**
     * 开始录音
     */
    void onRecordStart();

    /**
     * 采集到fft结果集数据
     *
     * @param data fft结果集数据
     */
    void onFftDataCapture(byte[] data);

    void onRecordSaveSuccess();

    void onRecordSaveError();

    void onRecordStop();

    void onRecordingError();
}
