/*
 * Robolectric start-up check. It enables Bluetooth LE, puts one strip in range, launches the
 * launcher activity, and lets the splash screen's timed work run until it starts the main
 * activity. The test then drives the main activity by tapping the confirm button on each showing
 * dialog and granting each new permission request, until the activity asks for its service. It
 * starts the service itself and waits for the device list to show the strip. After drawing frames
 * so animations finish, it checks that the strip's entry and the mode page are shown, prints the
 * visible texts, and saves a PNG.
 */
package com.dorvevo.magicstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.main.SplashActivity;
import com.dorvevo.magicstrip.mode.ModeFragment;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The README's start command: the launcher intent, answered as a user tapping OK / Allow, with
 * Bluetooth on and one strip stand-in in range; prints the screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @After
    public void tearDown() {
        // Runs after each test so a started service and the strips in range don't carry into the
        // next test.
        StripTestSupport.stopService();
        LedStripStandIn.reset();
    }

    @Test
    public void launcherOpensMainScreenWithModePageAndDeviceList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LedStripStandIn.inRange("HTZM-A1B2", "C4:7C:8D:6A:00:01");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is the splash activity, so the test starts
        // where a user would.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs main-looper work posted up to 2.5 s ahead; the checks below need the splash to have
        // started the next activity and to be finishing by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The user taps OK on each of the app's tips and Allow on each permission prompt, until the
        // app starts its service.
        ShadowActivity.PermissionsRequest answered = null;
        // Capped at 20 rounds so a prompt the loop cannot answer fails the assertion below instead
        // of hanging; peek leaves the start request queued for that check.
        for (int i = 0; i < 20 && shadowOf(app).peekNextStartedService() == null; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.confirm_btn).performClick();
            }
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the latest request, so the identity
            // comparison answers each request only once.
            if (request != null && request != answered) {
                answered = request;
                // Both steps are needed: the grant makes later permission checks pass, and the
                // callback delivers the result the activity is waiting for.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // Lets work posted by the click or the result run before the next round looks for a
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric only records a service start request, so the service is started here by
        // hand.
        StripTestSupport.startService();
        ListView devices = main.findViewById(R.id.left_content_layout).findViewById(R.id.lv);
        // Polls until the list holds exactly one row, the strip put in range above.
        StripTestSupport.waitUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1, 10000);
        View screen = main.getWindow().getDecorView();
        // Sized from the decor view, which setup() has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Frames drawn for half a second let the drawer's opening animation run to its end.
        for (int frame = 0; frame < 30; frame++) {
            screen.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // find returns null when no shown view has the text, so a missing row fails here with a
        // NullPointerException.
        assertTrue(find(devices, "HTZM-A1B2").isShown());

        View modePage = main.getSupportFragmentManager()
                .findFragmentByTag(ModeFragment.class.getSimpleName()).getView();
        assertTrue(modePage.isShown());

        StringBuilder out = new StringBuilder("What the screen shows:\n");
        print(screen, "", out);
        System.out.println(out);
        // Drawn once more so the saved image matches the state just printed.
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates the target directory when the test runs from a fresh working directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters whatever CharSequence type the view holds, such as
        // a Spanned.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** One line per shown text or control, indented by depth. */
    private static void print(View view, String indent, StringBuilder out) {
        // isShown is false for any view with a hidden ancestor, so a hidden group's whole subtree
        // is skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName()).append(" \"")
                    .append(((TextView) view).getText()).append('"');
            if (view instanceof CompoundButton) {
                out.append(((CompoundButton) view).isChecked() ? " [checked]" : " [ ]");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
