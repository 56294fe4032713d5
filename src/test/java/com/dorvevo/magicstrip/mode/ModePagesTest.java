/*
 * Runs one check per strip page, six runs in all, with the two default pages sharing the HTZM-S1
 * strip. Each run starts the main screen with a strip of that name, which start puts into the
 * one-slot array. It opens the mode tab and looks up the type's pager fragment. The branch for the
 * page builds the expected frames from that type's utils class. Then the test taps the first row
 * of the pager's first list and moves its speed bar, and each action's result is passed to expect
 * against the strip.
 */
package com.dorvevo.magicstrip.mode;

import static com.dorvevo.magicstrip.mode.ModePages.expect;

import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.utils.Fs0001Utils;
import com.dorvevo.magicstrip.utils.Fs0002Utils;
import com.dorvevo.magicstrip.utils.LightAUtils;
import com.dorvevo.magicstrip.utils.LightBUtils;
import com.dorvevo.magicstrip.utils.LightLcfUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * On the mode tab of each strip type, tapping the first mode sends that mode's frame
 * and moving the speed bar (to 50, and on FS strips to its top) sends the type's speed frame.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ModePagesTest {
    private final String page;
    private final String name;

    public ModePagesTest(String page, String name) {
        this.page = page;
        this.name = name;
    }

    /**
     * The name pattern labels each run with its page string, so the two HTZM-S1 runs can be told
     * apart.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> pages() {
        // Each row is a page label and the strip name to connect; the label alone picks the branch
        // in the switch below.
        return Arrays.asList(new Object[][]{{"default new", "HTZM-S1"}, {"default old", "HTZM-S1"},
                {"JMC-B", "JMC-B01"}, {"LCF", "LCF01"}, {"FS0001", "FS0001-1"}, {"FS0002", "FS0002-1"}});
    }

    @After
    public void tearDown() {
        // This runs after every parameter run, so each run starts from a fresh screen.
        ModePages.finish();
    }

    @Test
    public void tappedModeAndSpeedBarSendFrames() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        // Only the "default old" run is true here; it decides the third start argument, the extra
        // event, the pager tag and the mode frame.
        boolean old = page.equals("default old");
        MainActivity activity = ModePages.start(name, strip, !old);
        Fragment modePage = ModePages.modePage(activity);
        if (old) {
            // The old page is shown on this event, which MainService does not post.
            EventAgent.post(new MainService.CheckOldNewDeviceEvent(DefaultFragment.OLD_PAGE));
            ModePages.settle();
        }
        ModePages.openModeTab(modePage);

        Fragment pager;
        List<String> mode;
        List<String> speed;
        // This stays null except on the two FS branches, so the top-of-bar check at the end runs
        // only for FS0001 and FS0002.
        List<String> top = null;
        // The default branch is reached only by "FS0002", the one label left after the cases
        // above.
        switch (page) {
            case "default new":
            case "default old":
                Fragment defaultPage = ModePages.child(modePage, DefaultFragment.class);
                // The default page holds both pagers under fixed tags, and the old flag picks
                // which one to search for.
                pager = ModePages.find(defaultPage.getChildFragmentManager(), old ? "OLD_PAGE_STRING" : "NEW_PAGE_STRING");
                mode = old ? LightAUtils.getMode(1, 1) : LightAUtils.getMode(1);
                // The expected speed runs against the bar: progress 50 gives 255 - 50 = 205.
                speed = LightAUtils.getSpeed("09", 255 - 50);
                break;
            case "JMC-B":
                pager = ModePages.child(modePage, JmcbModeFragment.class);
                mode = LightBUtils.getDataWithTypeAndParam(1, 1);
                // The expected JMC-B speed is offset and inverted: progress 50 gives 100 - 55 =
                // 45.
                speed = LightBUtils.getSpeedStrsWithValue(100 - (50 + 5));
                break;
            case "LCF":
                pager = ModePages.child(modePage, LcfModeFragment.class);
                mode = LightLcfUtils.getMode(LightLcfUtils.PAOMA_PARAM[0]);
                // The expected LCF speed for progress 50 is 200 - 50 = 150.
                speed = LightLcfUtils.getSpeed(200 - 50);
                break;
            case "FS0001":
                pager = ModePages.child(modePage, Fs0001ModeFragment.class);
                mode = Fs0001Utils.getSetModeData(Fs0001Utils.slowChangeRed);
                // The expected FS speed for progress 50 is 255 - 65 = 190; the same formula is
                // used for FS0002 below.
                speed = Fs0001Utils.getSetModeSpeedData(255 - (50 + 15));
                top = Fs0001Utils.getSetModeSpeedData(0);
                break;
            default:
                pager = ModePages.child(modePage, Fs0002ModeFragment.class);
                mode = Fs0002Utils.getSetModeData(Fs0002Utils.subModeEight13);
                speed = Fs0002Utils.getSetModeSpeedData(255 - (50 + 15));
                top = Fs0002Utils.getSetModeSpeedData(0);
        }

        // Row 0 of list 0 is the first mode, which the expected mode frame above describes.
        ModePages.tapRow(ModePages.pagerList(pager, 0), 0);
        expect(strip[0], mode);
        // The bar is looked up in the pager's own view, so that view must exist by this point.
        SeekBar bar = pager.getView().findViewById(R.id.seek_bar);
        bar.setProgress(50);
        expect(strip[0], speed);
        if (top != null) {
            // FS speeds run against the bar and stop at 0 at its top.
            bar.setProgress(bar.getMax());
            expect(strip[0], top);
        }
    }
}
