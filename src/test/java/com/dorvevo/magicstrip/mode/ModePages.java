package com.dorvevo.magicstrip.mode;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.strip.LedStripStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Test support for the mode pages: the app started with a strip connected, pages looked up as the app tags them. */
final class ModePages {
    private static ActivityController<MainActivity> current;

    private ModePages() {
    }

    /** The main screen up, MainService started, the strip of this name connected (frames cleared). */
    static MainActivity start(String name, LedStripStandIn[] strip) {
        return start(name, strip, true);
    }

    /** The same; a strip that does not answer the HTZM 0F probe if answersProbe is false. */
    static MainActivity start(String name, LedStripStandIn[] strip, boolean answersProbe) {
        StripTestSupport.bluetoothReady();
        current = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = current.get();
        StripTestSupport.startService();
        if (name != null) {
            LedStripStandIn inRange = LedStripStandIn.inRange(name, "C0:FF:EE:00:00:06");
            if (!answersProbe) inRange.setProbeReply(null);
            strip[0] = StripTestSupport.connect(inRange);
            settle();
            strip[0].clearFrames();
        }
        return activity;
    }

    /** The app closed and opened again (the service and the strip stay). */
    static MainActivity restart() {
        current.pause().stop().destroy();
        current = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return current.get();
    }

    /** For @After: closes the main screen and stops the service. */
    static void finish() {
        if (current != null) {
            current.pause().stop().destroy();
            current = null;
        }
        StripTestSupport.stopService();
    }

    /** Lets posted work and layout passes run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A tap; the idle lets ButterKnife's debouncer take the next one. */
    static void tap(View view) {
        view.performClick();
        settle();
    }

    static String hex(List<String> frame) {
        return String.join("", frame).toUpperCase();
    }

    /** Waits until the strip got exactly this frame. */
    static void expect(LedStripStandIn strip, List<String> frame) {
        String hex = hex(frame);
        try {
            StripTestSupport.waitUntil(() -> strip.frames().contains(hex), 5000);
        } catch (AssertionError e) {
            throw new AssertionError("no frame " + hex + " in " + strip.frames());
        }
    }

    static Fragment find(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) throw new AssertionError("no " + tag + " in " + manager.getFragments());
        return fragment;
    }

    static Fragment modePage(MainActivity activity) {
        return find(activity.getSupportFragmentManager(), ModeFragment.class.getSimpleName());
    }

    static Fragment child(Fragment parent, Class<?> type) {
        return find(parent.getChildFragmentManager(), type.getSimpleName());
    }

    /** Taps tab 1 (mode) of a segmented tab bar. */
    static void openModeTab(Fragment host) {
        tap(((ViewGroup) host.getView().findViewById(R.id.tab_layout)).getChildAt(1));
    }

    /** The list of page n of a pager page. */
    static ListView pagerList(Fragment pagerPage, int n) {
        ViewPager pager = pagerPage.getView().findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(n).getView().findViewById(R.id.list_view);
    }

    static void tapRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle();
    }
}
