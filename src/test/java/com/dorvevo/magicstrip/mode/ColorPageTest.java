package com.dorvevo.magicstrip.mode;

import static com.dorvevo.magicstrip.mode.ModePages.expect;
import static com.dorvevo.magicstrip.mode.ModePages.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.utils.Fs0001Utils;
import com.dorvevo.magicstrip.utils.Fs0002Utils;
import com.dorvevo.magicstrip.utils.LightBUtils;
import com.dorvevo.magicstrip.utils.LightUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * On the colour page of each strip type: the wheel, a preset and an RGB made in
 * ColorDialog send the type's colour frame; the brightness bar and night light (on and off again)
 * send its brightness frame.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ColorPageTest {
    private final String name;

    public ColorPageTest(String name) {
        this.name = name;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> names() {
        return Arrays.asList(new Object[][]{{"HTZM-S1"}, {"JMC-B01"}, {"FS0001-1"}, {"FS0002-1"}});
    }

    @After
    public void tearDown() {
        ModePages.finish();
    }

    /** The colour frame of this type at full brightness. */
    private List<String> colour(int r, int g, int b) {
        if (name.startsWith("JMC-B")) return LightBUtils.getColor(new int[]{r, g, b});
        if (name.startsWith("FS0001")) return Fs0001Utils.getSetColorData(r, g, b);
        if (name.startsWith("FS0002")) return Fs0002Utils.getSetColorData(r, g, b);
        return LightUtils.getColor(new int[]{r, g, b});
    }

    /** The frame of brightness bar position p (the colour is white). */
    private List<String> bright(int p) {
        if (name.startsWith("FS0001")) return Fs0001Utils.getSetColorData(p, p, p);
        if (name.startsWith("FS0002")) return Fs0002Utils.getSetSpeed(p + 10);
        return LightUtils.getBright(p);
    }

    private Fragment colourPage(MainActivity activity) {
        Class<?> type = name.startsWith("FS0001") ? ColorFs0001Fragment.class
                : name.startsWith("FS0002") ? ColorFs0002Fragment.class : ColorFragment.class;
        return ModePages.child(ModePages.modePage(activity), type);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void wheelPresetAndDialogColourSendColourFrame() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        MainActivity activity = ModePages.start(name, strip);
        View page = colourPage(activity).getView();

        // The wheel: lifting the finger right of the centre (outside the rim) picks pure red.
        View wheel = page.findViewById(R.id.color_picker_view);
        assertTrue(wheel.getWidth() > 0);
        float y = wheel.getHeight() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.75f, y);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() + 20, y);
        expect(strip[0], colour(255, 0, 0));

        // Preset 2 is green.
        RecyclerView presets = page.findViewById(R.id.common_r_v);
        tap(presets.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.inner_view));
        expect(strip[0], colour(0, 255, 0));

        // An exact RGB from the dialog becomes a custom swatch, which sends it when tapped.
        tap(page.findViewById(R.id.add_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.red_progress_bar)).setProgress(10);
        ((SeekBar) dialog.findViewById(R.id.green_progress_bar)).setProgress(20);
        ((SeekBar) dialog.findViewById(R.id.blue_progress_bar)).setProgress(30);
        tap(dialog.findViewById(R.id.confirm_btn));
        RecyclerView custom = page.findViewById(R.id.custom_r_v);
        tap(custom.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.inner_view));
        expect(strip[0], colour(10, 20, 30));
    }

    @Test
    public void brightnessBarAndNightLightSendBrightnessFrame() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        MainActivity activity = ModePages.start(name, strip);
        SeekBar bar = colourPage(activity).getView().findViewById(R.id.seek_bar);
        // The user drags the bar to 100.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(100);
        listener.onStopTrackingTouch(bar);
        expect(strip[0], bright(100));

        // Night light on dims to 30; off brings back the level the user chose.
        View night = ModePages.modePage(activity).getView().findViewById(R.id.night_btn);
        tap(night);
        expect(strip[0], bright(30));
        strip[0].clearFrames();
        tap(night);
        expect(strip[0], bright(100));

        // The top of the bar sends a whole frame (FS0002 sends the position + 10).
        bar.setProgress(bar.getMax());
        expect(strip[0], name.startsWith("FS0002") ? Fs0002Utils.getSetSpeed(255) : bright(bar.getMax()));
    }
}
