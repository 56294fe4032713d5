/*
 * Checks MainActivity's back handling: the first back shows a hint toast, a second back within two
 * seconds finishes the activity, and a back after that window counts as a new first press;
 * goToSetting must start SetActivity.
 */
package com.dorvevo.magicstrip.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Leaving the main screen with back, and its settings entry. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backTwiceWithinTwoSecondsLeavesOnceShowsTheHint() throws Exception {
        StripTestSupport.bluetoothReady();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goToSetting();
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // One ACTION_DOWN event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // The app reads the wall clock, so the window is let pass for real.
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        // After 2100 ms this press starts a new window: no finish, and a second hint toast.
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press falls inside the new window, so the activity finishes.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
