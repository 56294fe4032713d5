/*
 * Runs one recording session on its own thread. It opens the microphone and reserves a 44-byte
 * header in the output file, then loops reading blocks of up to 1024 samples. Each block is
 * appended as little-endian PCM and its FFT is passed to the handler. stopRecording, called from
 * another thread, clears the volatile flag so the loop ends after its current read. The thread
 * then stops the recorder, reports the stop, and fills in the header from the final file length. A
 * failure to open or write the file only drops saving, and FFT callbacks carry on without a file.
 */
package com.dorvevo.magicstrip.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dorvevo.infrastructure.commom.logger.CLog;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone (16-bit mono PCM) into a .wav file and hands an FFT of every buffer to the
 * handler, in the byte layout of Visualizer.getFft(): [0] DC, [1] the last bin, then Re/Im pairs.
 */
public class AudioRecordingThread extends Thread {
    private static final String TAG = "AudioRecordingThread";
    private static final int SAMPLE_RATE = 44100;
    /** Samples per FFT (a power of two). */
    private static final int FFT_SIZE = 1024;

    private final String fileName;
    private final AudioRecordingHandler handler;
    /**
     * Volatile so that the write made by stopRecording on another thread is seen by the loop in
     * run.
     */
    private volatile boolean isRecording = true;

    public AudioRecordingThread(String fileName, AudioRecordingHandler handler) {
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The buffer must hold at least one FFT block of 16-bit samples, 2048 bytes, even where
        // the platform minimum is smaller.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FFT_SIZE * 2);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (Exception e) {
            CLog.i(TAG, "AudioRecord>>>" + e);
            handler.onRecordingError();
            return;
        }
        // Construction can return a recorder that is not usable, so its state is checked before
        // use, and it is released on this path too.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            handler.onRecordingError();
            return;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(fileName, "rw");
            file.setLength(0);
            // The 44 zero bytes hold the header's place; writeWavHeader takes the data length as
            // the file length minus 44, so this placeholder must be written before any sample.
            file.write(new byte[44]); // header, written once the length is known
        } catch (IOException e) {
            CLog.i(TAG, "open>>>" + e);
            file = null;
            handler.onRecordSaveError();
        }
        short[] samples = new short[FFT_SIZE];
        byte[] pcm = new byte[FFT_SIZE * 2];
        record.startRecording();
        handler.onRecordStart();
        while (isRecording) {
            // The read blocks, so a stop request takes effect only once this call returns.
            int read = record.read(samples, 0, FFT_SIZE);
            // A negative result is an error code from the recorder; the loop ends, but the stop
            // and save steps after it still run.
            if (read < 0) {
                CLog.i(TAG, "read>>>" + read);
                isRecording = false;
                handler.onRecordingError();
                break;
            }
            if (read == 0) continue;
            if (file != null) {
                // Each sample becomes two bytes, low byte first, as WAV PCM needs: 0x1234 is
                // written as 0x34 then 0x12.
                for (int i = 0; i < read; i++) {
                    pcm[2 * i] = (byte) samples[i];
                    pcm[2 * i + 1] = (byte) (samples[i] >> 8);
                }
                try {
                    file.write(pcm, 0, read * 2);
                } catch (IOException e) {
                    CLog.i(TAG, "write>>>" + e);
                    file = null;
                    handler.onRecordSaveError();
                }
            }
            // The FFT is still sent after saving has failed.
            handler.onFftDataCapture(fft(samples, read));
        }
        record.stop();
        record.release();
        handler.onRecordStop();
        if (file != null) {
            try {
                writeWavHeader(file);
                file.close();
                handler.onRecordSaveSuccess();
            } catch (IOException e) {
                CLog.i(TAG, "save>>>" + e);
                handler.onRecordSaveError();
            }
        }
    }

    public void stopRecording() {
        isRecording = false;
    }

    /**
     * FFT of the first count samples (zero-padded to FFT_SIZE), taken as 8-bit values; each bin is
     * its amplitude in 8-bit units (2 / N scaling), clamped to a byte.
     */
    static byte[] fft(short[] samples, int count) {
        int n = FFT_SIZE;
        double[] re = new double[n];
        double[] im = new double[n];
        // Entries past count stay 0, which zero-pads a short read; values left in samples by an
        // earlier, longer read are not used.
        for (int i = 0; i < count && i < n; i++) {
            // Dividing by 256 scales to 8-bit units: full-scale 32767 becomes about 128.
            re[i] = samples[i] / 256.0;
        }
        // Bit-reversal permutation, then iterative radix-2 butterflies.
        for (int i = 1, j = 0; i < n; i++) {
            // Steps j to the next index in bit-reversed order by clearing the set high bits and
            // setting the first clear one. With n = 8, i = 1 turns j from 0 to 4, so entries 1 and
            // 4 swap; the i < j test makes each pair swap once.
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j |= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        // Each pass merges blocks of len/2 into blocks of len, using the twiddle factor
        // e^(-2πik/len) for position k.
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double c = Math.cos(angle * k), s = Math.sin(angle * k);
                    int a = i + k, b = i + k + len / 2;
                    double xr = re[b] * c - im[b] * s, xi = re[b] * s + im[b] * c;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                }
            }
        }
        byte[] out = new byte[n];
        // For real input, bins 0 and n/2 have no imaginary part, so each is scaled by 1/n and they
        // share the first two bytes. The other bins are scaled by 2/n, so a sine of amplitude A
        // (in 8-bit units) at a bin's frequency gives about A there.
        out[0] = toByte(re[0] / n);
        out[1] = toByte(re[n / 2] / n);
        for (int k = 1; k < n / 2; k++) {
            out[2 * k] = toByte(re[k] * 2 / n);
            out[2 * k + 1] = toByte(im[k] * 2 / n);
        }
        return out;
    }

    private static byte toByte(double v) {
        // Clamping before the cast keeps loud input from wrapping: 200 becomes 127, not -56.
        return (byte) Math.max(-128, Math.min(127, Math.round(v)));
    }

    /** The 44-byte RIFF header of 16-bit mono PCM at SAMPLE_RATE. */
    private static void writeWavHeader(RandomAccessFile file) throws IOException {
        // Example: 1000 samples give 2000 data bytes and a RIFF size of 2036, the file size minus
        // 8.
        int dataLength = (int) file.length() - 44;
        file.seek(0);
        file.writeBytes("RIFF");
        // WAV fields are little-endian while RandomAccessFile writes big-endian, hence every
        // reverseBytes.
        file.writeInt(Integer.reverseBytes(36 + dataLength));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        // The byte rate is SAMPLE_RATE times 2 bytes per mono 16-bit frame, 88200; the next field,
        // block align, is 2.
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        file.writeShort(Short.reverseBytes((short) 2));
        file.writeShort(Short.reverseBytes((short) 16));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataLength));
    }
}
