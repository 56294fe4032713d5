package com.dorvevo.magicstrip.mode;

import static com.dorvevo.magicstrip.mode.ModePages.expect;
import static com.dorvevo.magicstrip.mode.ModePages.tap;

import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.utils.LightCRGBUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Colour, brightness, modes and speed on a CRGB strip, whose main screen shows ModeCRGBFragment. */
@RunWith(RobolectricTestRunner.class)
public class CrgbPageTest {

    @After
    public void tearDown() {
        ModePages.finish();
    }

    @Test
    public void colourBrightnessModeAndSpeedSendCrgbFrames() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        MainActivity activity = ModePages.start("CRGB01", strip);
        // Pages are found by the tags the app gives them: the class's simple name for the host,
        // fixed strings for its colour and mode children.
        Fragment host = ModePages.find(activity.getSupportFragmentManager(), ModeCRGBFragment.class.getSimpleName());
        View colour = ModePages.find(host.getChildFragmentManager(), "FRAGMENT_CRGB_COLOR_STR").getView();

        tap(colour.findViewById(R.id.red_layout));
        expect(strip[0], LightCRGBUtils.getColor(255, 0, 0));
        ((SeekBar) colour.findViewById(R.id.blue_seek_bar)).setProgress(40);
        // The blue bar changes only blue, so the red tap's 255 stays: 255, 0, 40.
        expect(strip[0], LightCRGBUtils.getColor(255, 0, 40));

        ((SeekBar) colour.findViewById(R.id.bright_seek_bar)).setProgress(100);
        expect(strip[0], LightCRGBUtils.getBright(100));
        tap(colour.findViewById(R.id.night_light_btn));
        // Night light sends brightness 30.
        expect(strip[0], LightCRGBUtils.getBright(30));

        ModePages.openModeTab(host);
        View modes = ModePages.find(host.getChildFragmentManager(), "FRAGMENT_CRGB_MODE_STR").getView();
        ModePages.tapRow(modes.findViewById(R.id.list_view), 0);
        // Row 0 of the list sends mode 1.
        expect(strip[0], LightCRGBUtils.getMode(1));
        ((SeekBar) modes.findViewById(R.id.seek_bar)).setProgress(50);
        // Speed goes out inverted: bar position 50 is sent as 255 - 50 = 205.
        expect(strip[0], LightCRGBUtils.getSpeed(255 - 50));
    }
}
