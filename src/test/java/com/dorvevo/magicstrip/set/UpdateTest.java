/*
 * Tests UpdateDialog's update check. The check queues update.json with DownloadManager, and the
 * test finishes each queued request itself by writing the body to the request's destination and
 * sending ACTION_DOWNLOAD_COMPLETE with that request's id. A newer versionCode shows the dialog in
 * the saved language; confirm then downloads apkUrl and starts an install through the file
 * provider, or opens a download page when apkUrl is absent. Remind-later saves a time that keeps
 * checks quiet for 24 hours, and an equal version, a non-JSON body or a destroyed host shows no
 * dialog.
 */
package com.dorvevo.magicstrip.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.base.BaseActivity;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** update.json through the download service, the dialog, the APK download and its install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * One hour in milliseconds, used to move the saved cancel time back by 23 and 24 hours.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tests pass MagicStrip.versionCode or versionCode + 1 to reach the equal and newer branches.
     */
    private static String updateJson(int versionCode) {
        return "{\"versionName\":\"9.9\",\"versionCode\":" + versionCode + ",\"isForceUpdate\":false,"
                + "\"apkUrl\":\"http://updates.example/app-release.apk\","
                + "\"englishContent\":\"New modes\",\"spanishContent\":\"Modos nuevos\"}";
    }

    @Before
    public void endDownloadLeftByEarlierTest() {
        // UpdateDialog keeps its download state in statics, which outlive a test in this JVM.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2L));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf(app.getSystemService(DownloadManager.class));
    }

    /** The newest queued download finishes: body (if any) lands at its destination, then the completion broadcast. */
    private String complete(String body) throws Exception {
        // Robolectric numbers requests from 0 in queue order, so the newest has id count - 1.
        long id = downloads().getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
        // A null body writes no file and only broadcasts the completion, as for the APK download.
        if (body != null) {
            File file = new File(request.getDestination().getPath());
            // The destination folder may not exist yet, so it is created before writing.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the URL the request asked for, so callers can check what was downloaded.
        return request.getUri().toString();
    }

    private Activity host() {
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    @Test
    public void newerVersionAsksInChosenLanguageThenDownloadsAndInstalls() throws Exception {
        // Spanish is saved before any screen is built, so the dialog reads its texts in Spanish.
        MagicStrip.getInstance().savePreference(BaseActivity.LANGUAGE_INDEX, BaseActivity.SPANISH);
        // As on a phone, the public Download folder lies in external storage (file_paths.xml).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The main screen checks for an update once Bluetooth is ready.
        StripTestSupport.bluetoothReady();
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's own check queued update.json; completing it with versionCode + 1 must
        // show the dialog.
        assertEquals(UpdateDialog.UPDATE_JSON_FILE_URL, complete(updateJson(MagicStrip.versionCode + 1)));

        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Modos nuevos", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("Recordármelo más tarde", ((TextView) dialog.findViewById(R.id.cancel_btn)).getText().toString());
        assertEquals("Actualizar ahora", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());

        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        // Confirm queued the APK download; completing it is what starts the install intent.
        assertEquals("http://updates.example/app-release.apk", complete(null));
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.dorvevo.magicstrip.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer can read the content URI only with this grant flag set.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void remindLaterKeepsTheCheckQuietFor24Hours() throws Exception {
        Activity host = host();
        // Calls the check directly rather than going through the main screen.
        UpdateDialog.checkDownLoadUpdateFile(host, true);
        complete(updateJson(MagicStrip.versionCode + 1));
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());

        // The app reads the wall clock: the saved moment is moved back instead.
        long cancelled = MagicStrip.getInstance().readLong(UpdateDialog.LAST_CANCEL_UPDATE_TIME, 0);
        // The saved cancel time must lie within the last minute.
        assertTrue(System.currentTimeMillis() - cancelled < 60000);
        int queued = downloads().getRequestCount();
        // With the saved time 23 hours back the check stays quiet and queues nothing; at 24 hours
        // it queues update.json again.
        MagicStrip.getInstance().savePreference(UpdateDialog.LAST_CANCEL_UPDATE_TIME, cancelled - HOUR * 23);
        UpdateDialog.checkDownLoadUpdateFile(host, true);
        assertEquals(queued, downloads().getRequestCount());
        MagicStrip.getInstance().savePreference(UpdateDialog.LAST_CANCEL_UPDATE_TIME, cancelled - HOUR * 24);
        UpdateDialog.checkDownLoadUpdateFile(host, true);
        assertEquals(queued + 1, downloads().getRequestCount());
        // The extra request is finished so no download is left pending.
        complete("");
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        UpdateDialog.checkDownLoadUpdateFile(host(), true);
        complete(updateJson(MagicStrip.versionCode));
        // An equal versionCode is not newer, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateFileAndDownloadPageGoOverHttps() throws Exception {
        Activity host = host();
        UpdateDialog.checkDownLoadUpdateFile(host, true);
        // With no apkUrl, confirm opens the download page.
        String json = updateJson(MagicStrip.versionCode + 1).replace("\"apkUrl\":\"http://updates.example/app-release.apk\",", "");
        // The update file itself is fetched over https.
        assertEquals("https", Uri.parse(complete(json)).getScheme());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download page that confirm opens is also an https address.
        assertEquals("https", shadowOf(host).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void webPageForFileOrClosedScreenShowsNoDialog() throws Exception {
        // A captive portal answers with its sign-in page.
        UpdateDialog.checkDownLoadUpdateFile(host(), true);
        // An HTML body doesn't parse as the update JSON, so no dialog is shown.
        complete("<html><body>Sign in</body></html>");
        // The screen that asked is closed before the file arrives.
        ActivityController<SetActivity> left = Robolectric.buildActivity(SetActivity.class).setup();
        UpdateDialog.checkDownLoadUpdateFile(left.get(), true);
        // The host is destroyed before its update file completes.
        left.pause().stop().destroy();
        complete(updateJson(MagicStrip.versionCode + 1));
        // Neither case may leave a dialog behind.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
