package com.dorvevo.magicstrip.mic;

import static com.dorvevo.magicstrip.mic.MicPages.dialogText;
import static com.dorvevo.magicstrip.mic.MicPages.lines;
import static com.dorvevo.magicstrip.mic.MicPages.tap;
import static com.dorvevo.magicstrip.mic.MicPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.music.MicFragment;
import com.dorvevo.magicstrip.music.MicMusicManager;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.record.AudioRecordingHandler;
import com.dorvevo.magicstrip.utils.record.AudioRecordingThread;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The phone microphone drives the strip and the bar visualizer. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMicTest {
    private final LedStripStandIn[] strip = new LedStripStandIn[1];

    @After
    public void tearDown() {
        // Clears the mic listener, stops recording, removes the audio source, then destroys the
        // activity and stops the service, so no reader or source carries into the next test.
        MicPages.finish();
    }

    private View phonePane(MainActivity activity) {
        // Opens the mic tab; the two checks below hold for this strip type, and the phone pane is
        // then looked up in the mic page's own child fragment manager.
        MicFragment mic = (MicFragment) MicPages.page(activity, R.id.micro_phone_btn, MicFragment.class);
        // A plain strip gets a title instead of the phone/device tab bar.
        assertEquals(View.VISIBLE, mic.getView().findViewById(R.id.title_tv).getVisibility());
        assertEquals(View.GONE, mic.getView().findViewById(R.id.tab_layout).getVisibility());
        return MicPages.find(mic.getChildFragmentManager(), PhoneMicFragment.class).getView();
    }

    /** Answers the pending runtime-permission request. */
    private static void answer(MainActivity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The first requested permission must be the microphone; a grant is recorded in the shadow
        // application before the result is delivered, so a permission check made while handling
        // the result sees it.
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        if (grant) shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        MicPages.settle();
    }

    private static boolean hasBar(float[] pts) {
        // drawLines points come in segments of four floats, x0 y0 x1 y1; a segment whose two y
        // values differ has height and counts as a bar, flat ones do not, and the i + 3 bound
        // skips an incomplete trailing segment.
        for (int i = 0; i + 3 < pts.length; i += 4) {
            if (pts[i + 1] != pts[i + 3]) return true;
        }
        return false;
    }

    @Test
    public void soundMovesBarsAndLightsStripUntilSportsTakesOver() throws Exception {
        MainActivity activity = MicPages.start("HTZM-S1", strip);
        ShadowAudioRecord.setSource(MicPages.TONE);
        View pane = phonePane(activity);
        View bars = pane.findViewById(R.id.visualizerView);
        // Before recording, nothing drawn has height.
        assertFalse(hasBar(lines(bars)));

        // Ticking the box first shows the explanation dialog; only confirming it leads to the
        // runtime request answered below.
        tap(pane.findViewById(R.id.cb));
        assertEquals(text(R.string.mic_permission_tips), dialogText());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        answer(activity, true);
        // A frame starting with 01 shows the microphone reached the strip; the bars are polled
        // rather than checked once because recording runs on its own timing.
        assertTrue(strip[0].waitForFrame("01", 5000));
        StripTestSupport.waitUntil(() -> hasBar(lines(bars)), 5000);

        SportsFragment sports = (SportsFragment) MicPages.page(activity, R.id.sports_btn, SportsFragment.class);
        tap(sports.getView().findViewById(R.id.cb));
        // Ticking sports unticks the mic box at once.
        assertFalse(((CheckBox) pane.findViewById(R.id.cb)).isChecked());
        // The first pause lets buffers already in flight reach the strip before the frames are
        // cleared; the second window must then hold no 01 frame.
        Thread.sleep(300);
        MicPages.settle();
        strip[0].clearFrames();
        Thread.sleep(300);
        MicPages.settle();
        assertFalse(strip[0].frames().toString(), strip[0].frames().stream().anyMatch(f -> f.startsWith("01")));
    }

    @Test
    public void refusedMicrophoneShowsItsTip() {
        MainActivity activity = MicPages.start("HTZM-S1", strip);
        // Marks the permission as one whose rationale should be shown; with that and a denial, the
        // page shows the no-permission tip.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        CheckBox cb = phonePane(activity).findViewById(R.id.cb);
        tap(cb);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        answer(activity, false);
        assertEquals(text(R.string.mic_permission_no_tips), dialogText());

        // Cancelling that tip leaves the box unticked and the strip without any frame.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
        assertFalse(cb.isChecked());
        assertTrue(strip[0].frames().isEmpty());
    }

    /** Each buffer goes out as an FFT in Visualizer.getFft() layout; the sound is kept as a WAV file. */
    @Test
    public void recorderHandsOnFftOfEachBufferAndSavesWav() throws Exception {
        ShadowAudioRecord.setSource(MicPages.TONE);
        // Callbacks arrive on the recording thread, hence the concurrent lists.
        List<String> calls = new CopyOnWriteArrayList<>();
        List<byte[]> ffts = new CopyOnWriteArrayList<>();
        File wav = File.createTempFile("ar-", ".wav");
        AudioRecordingThread thread = new AudioRecordingThread(wav.getPath(), new AudioRecordingHandler() {
            public void onRecordStart() { calls.add("start"); }
            public void onFftDataCapture(byte[] data) { ffts.add(data); }
            public void onRecordSaveSuccess() { calls.add("saved"); }
            public void onRecordSaveError() { calls.add("saveError"); }
            public void onRecordStop() { calls.add("stop"); }
            public void onRecordingError() { calls.add("error"); }
        });
        thread.start();
        // Two FFTs show reads go on past the first buffer before the stop.
        StripTestSupport.waitUntil(() -> ffts.size() >= 2, 5000);
        thread.stopRecording();
        thread.join(5000);
        // The handler sees exactly start, stop, then saved, with no error callback.
        assertEquals(List.of("start", "stop", "saved"), calls);

        // 8 cycles in 1024 samples: bin 8 holds the tone's 8-bit amplitude (16000 / 256), bin 20 nothing.
        byte[] fft = ffts.get(0);
        // One byte per value for a 1024-sample buffer; bytes 2k and 2k+1 hold the real and
        // imaginary parts of bin k, so bin 8 sits at 16 and 17 and bin 20 at 40 and 41, and each
        // magnitude is their hypotenuse.
        assertEquals(1024, fft.length);
        assertEquals(62.5, Math.hypot(fft[16], fft[17]), 1.5);
        assertEquals(0, Math.hypot(fft[40], fft[41]), 1.5);

        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            byte[] head = new byte[44];
            file.readFully(head);
            // The 44-byte WAV header: RIFF at 0, then WAVE and the fmt chunk id at 8.
            assertEquals("RIFF", new String(head, 0, 4));
            assertEquals("WAVEfmt ", new String(head, 8, 8));
            // Each buffer is 1024 16-bit samples, 2048 bytes, so the data length matching the FFT
            // count means every buffer read was both handed on and written.
            assertEquals(ffts.size() * 2048, file.length() - 44);
            // Bytes 40 to 43 hold the data length little-endian; building them big-endian and
            // reversing gives the value, e.g. 4096 is stored as 00 10 00 00.
            assertEquals(file.length() - 44, Integer.reverseBytes(((head[40] & 0xff) << 24) | ((head[41] & 0xff) << 16) | ((head[42] & 0xff) << 8) | (head[43] & 0xff)));
        }
        wav.delete();
    }

    /** The mic page loses its view while recording (e.g. it goes onto the back stack) and gets it again. */
    @Test
    public void pageWithoutItsViewRecordsOnceAndTakesStops() throws Exception {
        // Counts reads so the test can tell whether any reader still runs after the stop.
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                reads.incrementAndGet();
                return MicPages.TONE.readInShortArray(data, offset, size, isBlocking);
            }
        });
        MainActivity activity = MicPages.start("HTZM-S1", strip);
        // Granted up front, so ticking the box below needs no permission answer.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(phonePane(activity).findViewById(R.id.cb));
        MicFragment mic = (MicFragment) MicPages.find(activity.getSupportFragmentManager(), MicFragment.class);

        // The new view restores the ticked box and records again, once: unticking ends it.
        MicPages.dropView(mic);
        MicPages.restoreView(mic);
        CheckBox cb = MicPages.find(mic.getChildFragmentManager(), PhoneMicFragment.class).getView().findViewById(R.id.cb);
        // The restored view brings back the ticked state.
        assertTrue(cb.isChecked());
        strip[0].clearFrames();
        // Clearing first means this frame comes from recording after the restore.
        assertTrue(strip[0].waitForFrame("01", 5000));
        tap(cb);
        // The first pause lets a read in progress (about 20 ms each) finish; a zero count over the
        // next 300 ms means no reader is left, neither the restored one nor one from before the
        // view was dropped.
        Thread.sleep(300);
        reads.set(0);
        Thread.sleep(300);
        assertEquals(0, reads.get());

        // Another source takes over while the page has no view.
        MicPages.dropView(mic);
        // MicPages.post fails if an EventBus handler logged an error, so the stop must be handled
        // while the page has no view.
        MicPages.post(new PhoneMicFragment.StopPhoneMicroEvent());
    }

    /** A stop lands while the reader waits for sound, where it spends its time: the late buffer is dropped. */
    @Test
    public void stopWhileReadingLeavesMusicModeOff() throws Exception {
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch sound = new CountDownLatch(1);
        // The reader blocks inside read: reading signals it got there, sound releases it.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                reading.countDown();
                try {
                    sound.await();
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        CountDownLatch stopped = new CountDownLatch(1);
        MicMusicManager.getInstance().setListener(new MicMusicManager.NoiseListener() {
            public void onStartedSuccess() {}
            public void onStartedFailure() {}
            public void onData(byte[] data) {}
            public void onRecordStop() { stopped.countDown(); }
        });
        // A recording that an earlier test left marked as running would make this start a no-op.
        ReflectionHelpers.setField(MicMusicManager.getInstance(), "isRecording", false);
        MicMusicManager.getInstance().startRecord();
        // Stop is issued only once the reader is inside read.
        assertTrue(reading.await(5, TimeUnit.SECONDS));
        MicMusicManager.getInstance().stopRecord();
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        // Releasing the read hands back a full buffer after the stop; the pause lets it pass
        // through before music mode is checked.
        sound.countDown();
        Thread.sleep(300);
        // Dropped before asserting so the next test starts without this hook on the shared
        // manager.
        MicMusicManager.getInstance().setListener(null);
        assertFalse(MainService.isMusic);
    }
}
