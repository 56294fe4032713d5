package com.dorvevo.magicstrip.mode;

import static com.dorvevo.magicstrip.mode.ModePages.expect;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dorvevo.magicstrip.utils.LightBUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JMC-B mode lists and the strip's sub-modes line up: row n of mode type t sends sub-mode n+1,
 * down to the last row of each of the 7 types.
 */
@RunWith(RobolectricTestRunner.class)
public class JmcbModeRowsTest {

    @After
    public void tearDown() {
        ModePages.finish();
    }

    @Test
    public void lastRowOfEveryModeTypeSendsItsSubMode() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        Fragment modePage = ModePages.modePage(ModePages.start("JMC-B01", strip));
        ModePages.openModeTab(modePage);
        Fragment pager = ModePages.child(modePage, JmcbModeFragment.class);
        for (int type = 1; type <= 7; type++) {
            ListView list = ModePages.pagerList(pager, type - 1);
            int rows = list.getAdapter().getCount();
            ModePages.tapRow(list, rows - 1);
            expect(strip[0], LightBUtils.getDataWithTypeAndParam(type, rows));
        }
    }
}
