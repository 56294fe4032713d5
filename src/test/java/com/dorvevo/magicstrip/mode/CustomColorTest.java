/*
 * Adds a custom swatch through ColorDialog with no strip connected, restarts the activity and
 * checks the swatch reloaded, then deletes it by long press and checks that both the cache and a
 * second restart show none. The CUSTOM_COLOR cache entry is polled rather than read once.
 */
package com.dorvevo.magicstrip.mode;

import static com.dorvevo.magicstrip.mode.ModePages.tap;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.infrastructure.commom.cache.CacheManager;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A custom swatch added through ColorDialog and deleted by long press, each kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class CustomColorTest {

    @After
    public void tearDown() {
        ModePages.finish();
    }

    private static RecyclerView swatches(MainActivity activity) {
        return ModePages.child(ModePages.modePage(activity), ColorFragment.class).getView().findViewById(R.id.custom_r_v);
    }

    private static int saved() {
        // Returns -1 when nothing is stored, so an absent entry is not confused with a saved empty
        // list.
        ColorAdapter.ColorItems items = (ColorAdapter.ColorItems) CacheManager.readObject("CUSTOM_COLOR");
        return items == null ? -1 : items.colorItems.size();
    }

    @Test
    public void customSwatchAddedAndDeletedStaysSoAfterRestart() {
        // A null name skips the strip connection; no frames are checked here.
        MainActivity activity = ModePages.start(null, null);
        tap(ModePages.child(ModePages.modePage(activity), ColorFragment.class).getView().findViewById(R.id.add_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.green_progress_bar)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.blue_progress_bar)).setProgress(0);
        // Red is left untouched; the stored 0xFFFF6400 shows it stays at 255, with green 100
        // (0x64) and blue 0.
        tap(dialog.findViewById(R.id.confirm_btn));
        StripTestSupport.waitUntil(() -> saved() == 1, 5000);

        // The new activity loads the list itself, so its count is polled before the colour is
        // read.
        RecyclerView custom = swatches(ModePages.restart());
        StripTestSupport.waitUntil(() -> custom.getAdapter().getItemCount() == 1, 5000);
        ModePages.settle();
        ColorAdapter adapter = (ColorAdapter) custom.getAdapter();
        assertEquals(0xFFFF6400, adapter.getDataSet().get(0).color);

        // Long press, then confirm in the dialog.
        custom.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.inner_view).performLongClick();
        ModePages.settle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        // The adapter drops the item at once; the cache follows and is polled.
        assertEquals(0, adapter.getItemCount());
        StripTestSupport.waitUntil(() -> saved() == 0, 5000);

        RecyclerView afterRestart = swatches(ModePages.restart());
        StripTestSupport.waitUntil(() -> saved() == 0, 1000);
        ModePages.settle();
        // After the second restart both the stored list and the reloaded adapter are empty.
        assertEquals(0, afterRestart.getAdapter().getItemCount());
    }
}
