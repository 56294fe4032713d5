/*
 * Checks a remote JSON description of the latest release and, when it names a higher version code,
 * offers the update in a dialog, then downloads and installs the APK. checkDownLoadUpdateFile
 * enqueues the JSON with the system DownloadManager, for a timed check only if the user last
 * postponed more than a day ago. UpdateBroadcastReceiver hears the completion, parses the file
 * into UpdateInfo and shows the dialog with the notes for the current language. Confirming either
 * enqueues the APK, whose completion the same receiver turns into an install screen, or opens the
 * download page when no APK URL was given. Static fields carry the calling activity, the two
 * download ids and one shared in-progress flag between these steps, so checkDownLoadUpdateFile has
 * to run before the receiver handles a broadcast.
 */
package com.dorvevo.magicstrip.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.commom.tools.FileUtils;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseActivity;
import com.dorvevo.magicstrip.widget.international.AppButton;
import com.dorvevo.magicstrip.widget.international.AppTextView;

import java.io.File;

public class UpdateDialog extends Dialog {
    private static final String TAG = UpdateDialog.class.getSimpleName();

    /**
     * The MIME type is passed both to the APK download request and to the install intent, so the
     * installer treats the file as a package.
     */
    private static final String MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * Fixed name in the public Downloads folder; downLoadUpdateApk writes to it and installAPK
     * reads the same path back.
     */
    private static final String DOWNLOAD_APK_FILE_NAME = "app-release.apk";
    /**
     * Authority handed to FileProvider.getUriForFile; it has to name a FileProvider registered for
     * the app whose paths cover the public Downloads folder.
     */
    private static final String PROVIDER_FILE_AUTHORITY = "com.dorvevo.magicstrip.fileprovider";

    /**
     * Preference key holding the time, in milliseconds, that the user last chose to be reminded
     * later; isNeedCheckUpdate measures the gap from it.
     */
    public static final String LAST_CANCEL_UPDATE_TIME = "LAST_CANCEL_UPDATE_TIME";

    public static final String UPDATE_JSON_FILE_URL = "https://updates.example/appDownload/MagicStrip/apk/update.json";

    /**
     * Name under the app-specific Downloads folder where the JSON lands and where
     * parseUpdateJsonFile reads it.
     */
    public static final String DOWNLOAD_UPDATE_FILE_NAME = "app_update.json";
    public static final String DOWNLOAD_PAGE_URL = "https://updates.example/appDownload/MagicStrip/index.html";

    /**
     * True for a timed automatic check and false for one the user asked for; only the false case
     * reports that no update is needed. checkDownLoadUpdateFile sets it before the receiver reads
     * it.
     */
    private static Boolean isTimeCheckNeed;

    /**
     * When set, the dialog offers no way out but the confirm button.
     */
    private boolean isForceUpdate;

    private String mUpdateContent;
    private String mApkUrl;
    private String mTitle;

    @BindView(R.id.cancel_btn)
    AppButton mCancelBtn;

    @BindView(R.id.content)
    AppTextView mContent;

    /**
     * Activity from the latest checkDownLoadUpdateFile call. The receiver and goToUpdateWeb start
     * screens and show the dialog from it, since a dialog needs an activity context to show.
     */
    private static Activity mActivity;

    /**
     * Single flag shared by the JSON and APK downloads: while either is pending, both download
     * methods enqueue nothing, and any completion broadcast clears it.
     */
    private static boolean isDownloading;

    /**
     * Id that DownloadManager returned for the APK, -1 until one is enqueued. The receiver
     * compares broadcast ids against this and mDownloadUpdateJsonFileId to tell the two downloads
     * apart.
     */
    private static long mDownloadApkFileId = -1;

    public static void showDialog(Activity activity, boolean isForceUpdate, String apkUrl, String updateContent, String title) {
        UpdateDialog updateDialog = new UpdateDialog(activity, isForceUpdate, apkUrl, updateContent, title);
        updateDialog.show();
    }


    /**
     * Id of the pending JSON download, -1 until the first enqueue; each new check overwrites it.
     */
    private static long mDownloadUpdateJsonFileId = -1;


    public UpdateDialog(Activity context, boolean isForceUpdate, String apkUrl, String updateContent, String title) {
        super(context);
        this.isForceUpdate = isForceUpdate;
        this.mApkUrl = apkUrl;
        this.mUpdateContent = updateContent;
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView. Binding must follow
        // setContentView so the ids exist, and initView then relies on the bound fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
        ButterKnife.bind(UpdateDialog.this);
        initWindowParams();
        initView();
    }

    private void initView() {
        mContent.setText(mUpdateContent);
        // A forced update turns off back-press and outside-touch dismissal and greys out cancel,
        // leaving confirm as the only action. Otherwise cancel becomes a coloured remind-later
        // button.
        if (isForceUpdate) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            mCancelBtn.setEnabled(false);
            mCancelBtn.setBackgroundColor(MagicStrip.getInstance().color(R.color.color_d9dadd));
            mCancelBtn.setTextColor(MagicStrip.getInstance().color(R.color.color_b2b6bb));
            mCancelBtn.setText(MagicStrip.getInstance().string(R.string.cancel));
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            mCancelBtn.setEnabled(true);
            mCancelBtn.setBackgroundColor(MagicStrip.getInstance().color(R.color.color_916cdf));
            mCancelBtn.setTextColor(MagicStrip.getInstance().color(android.R.color.white));
            mCancelBtn.setText(MagicStrip.getInstance().string(R.string.remind_later));
        }
    }


    /**
     * Both buttons share this handler and are told apart by view id; taps arrive through the
     * binding's debounced listener.
     */
    @OnClick({R.id.cancel_btn, R.id.confirm_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                closeDialog();
                break;
            case R.id.confirm_btn:
                doUpdate();
                break;
        }

    }

    /**
     * Without an APK URL the download web page opens instead. Confirming records no cancel time,
     * so the next timed check is not held back.
     */
    private void doUpdate() {
        if (TextUtils.isEmpty(mApkUrl)) {
            goToUpdateWeb(UpdateDialog.DOWNLOAD_PAGE_URL);
            return;
        }
        downLoadUpdateApk(getContext(), mApkUrl);
        dismiss();
    }

    /**
     * The transparent background means only the layout's own drawing shows, and wrap-content
     * sizing centred on screen keeps the dialog at its content's size.
     */
    private void initWindowParams() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }


    /**
     * Storing the current time starts the one-day quiet period that isNeedCheckUpdate enforces.
     * Under a forced update the cancel button is disabled, so a tap there cannot reach this.
     */
    public void closeDialog() {
        long time = System.currentTimeMillis();
        MagicStrip.getInstance().savePreference(LAST_CANCEL_UPDATE_TIME, time);
        dismiss();
    }

    /**
     * The condition reduces to: always check when the user asked, otherwise only after the quiet
     * period. The activity and mode are stored first because the receiver needs both when the
     * download completes.
     */
    public static void checkDownLoadUpdateFile(Activity activity, boolean isTimeCheckNeed) {
        mActivity = activity;
        UpdateDialog.isTimeCheckNeed = isTimeCheckNeed;
        if ((isTimeCheckNeed && isNeedCheckUpdate())||!isTimeCheckNeed) {
            CLog.i(TAG, "checkDownLoadUpdateFile>>>>>has file permission or android system  is under M no need file permission");
            downLoadUpdateFile(activity);
        }else{
            CLog.i(TAG, "Time checked no need to update");
        }
    }

    /**
     * Elapsed seconds since the last remind-later must reach 86400, which is one day. With no
     * saved time the default 0 makes the gap the whole epoch, so a first check proceeds. A
     * postponement 3600 s ago gives 3600 < 86400, so false. A clock set back gives a negative gap,
     * also false.
     */
    public static boolean isNeedCheckUpdate() {
        long lastCancelTime = MagicStrip.getInstance().readLong(LAST_CANCEL_UPDATE_TIME, 0);
        long now = System.currentTimeMillis();
        long diffTime = (now - lastCancelTime) / 1000;
        return diffTime >= (24 * 60 * 60);
    }

    /**
     * Hands the URL to whichever app views it, starting from the stored activity, then closes the
     * dialog.
     */
    private void goToUpdateWeb(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
        dismiss();
    }


    /**
     * Enqueues the JSON into the app-specific Downloads folder with no entry in the Downloads UI,
     * titled with the app's label. Any exception is logged and clears the flag, so a later check
     * can retry.
     */
    private static void downLoadUpdateFile(Context context) {
        try {
            if (!isDownloading) {
                CLog.i(TAG, "downLoadUpdatJsonFile>>>>>begin");
                PackageManager pm = context.getApplicationContext().getPackageManager();
                String name = context.getApplicationContext().getApplicationInfo().loadLabel(pm).toString();
                File fileJson = new File(MagicStrip.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + DOWNLOAD_UPDATE_FILE_NAME);
                // Removing an earlier copy lets the new download take the exact name that
                // parseUpdateJsonFile reads.
                if (fileJson.isFile() && fileJson.exists()) {
                    fileJson.delete();
                    CLog.i(TAG, "downLoadUpdatJsonFile>>>>>exists delete");
                } else {
                    CLog.i(TAG, "downLoadUpdatJsonFile>>>>>not exits");
                }
                Uri uri = Uri.parse(UPDATE_JSON_FILE_URL);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(false);
                request.setDestinationInExternalFilesDir(MagicStrip.getInstance(), Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_UPDATE_FILE_NAME);
                request.setTitle(name);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // The returned id is how UpdateBroadcastReceiver recognises this download's
                // completion.
                mDownloadUpdateJsonFileId = downloadManager.enqueue(request);
                isDownloading = true;
            }
            CLog.i(TAG, "downLoadUpdatJsonFile>>>>>download app_update.json file");
        } catch (Exception e) {
            isDownloading = false;
            CLog.i(TAG, "downLoadUpdatJsonFile>>>>>download app_update.json file failed>>>>" + e.toString());
        }
    }

    /**
     * Enqueues the APK into the public Downloads folder, visible in the Downloads app, with a
     * notification on completion. A failure is logged, shown as a toast and clears the flag.
     */
    private static void downLoadUpdateApk(Context context, String apkUrl) {
        if(TextUtils.isEmpty(apkUrl)){
            return;
        }
        CLog.i(TAG, "downLoadUpdateApk>>>>>begin");
        try {
            if (!isDownloading) {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                String name = context.getApplicationContext().getApplicationInfo().loadLabel(pm).toString();
                File downFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + File.separator + DOWNLOAD_APK_FILE_NAME);
                // Deleting an older copy keeps the fixed name free, since installAPK opens exactly
                // that file.
                if (downFile.isFile() && downFile.exists()) {
                    downFile.delete();
                    CLog.i(TAG, "downLoadUpdateApk>>>>>exists delete");
                } else {
                    CLog.i(TAG, "downLoadUpdateApk>>>>>not exits");
                }
                Uri uri = Uri.parse(apkUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                request.setMimeType(MIME_TYPE);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_APK_FILE_NAME);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle(name);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                mDownloadApkFileId = downloadManager.enqueue(request);
                isDownloading = true;
                CLog.i(TAG, "downLoadUpdateApk>>>>>download app-release.apk file");
            }
        } catch (Exception e) {
            isDownloading = false;
            MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.update_failure));
            CLog.i(TAG, "downLoadUpdateApk>>>>>download app-release.apk file failed>>>>" + e.toString());
        }

    }

    /**
     * Picks the release notes that match BaseActivity.mLanguageDefault; a language not listed
     * yields the empty string, so the dialog shows no text.
     */
    private static String getUpdateContent(UpdateInfo updateInfo) {
        String updateContent = "";
        switch (BaseActivity.mLanguageDefault) {
            case BaseActivity.ENGLISH:
                updateContent = updateInfo.englishContent;
                break;
            case BaseActivity.SPANISH:
                updateContent = updateInfo.spanishContent;
                break;
            case BaseActivity.PORTUGUESE:
                updateContent = updateInfo.portugueseContent;
                break;
            case BaseActivity.GERMANY:
                updateContent = updateInfo.germanyContent;
                break;
            case BaseActivity.RUSSIA:
                updateContent = updateInfo.russiaContent;
                break;
            case BaseActivity.FRANCE:
                updateContent = updateInfo.franceContent;
                break;
            case BaseActivity.ITALY:
                updateContent = updateInfo.italyContent;
                break;
            case BaseActivity.KOREAN:
                updateContent = updateInfo.koreaContent;
                break;
            case BaseActivity.JAPAN:
                updateContent = updateInfo.japaneseContent;
                break;
            case BaseActivity.CHINESE_SIMPLIFY:
                updateContent = updateInfo.chineseContent;
                break;
            case BaseActivity.CHINESE_TRADITION:
                updateContent = updateInfo.hongKongContent;
                break;

        }
        return updateContent;
    }

    /**
     * 下载完成广播接收器
     */
    public static class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The shared flag is cleared before the id is checked, so the next check or confirm
            // can enqueue again.
            isDownloading = false;
            CLog.i(TAG, "onReceive>>>>>");
            // Completed downloads are told apart by id: the APK goes to install, the JSON goes to
            // parsing, and any other id is ignored.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (id == mDownloadApkFileId) {
                CLog.i(TAG, "downLoadUpdateApkFile>>>>>Successfully");
                installAPK(context);
            } else if (id == mDownloadUpdateJsonFileId) {
                parseUpdateJsonFile(context);
                CLog.i(TAG, "downLoadUpdateJsonFile>>>>>Successfully");
            }

        }

        private void installAPK(Context context) {
            // 下载完成之后自动弹出安装界面
            // APK下载完成后存放的位置
            File result = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DOWNLOAD_APK_FILE_NAME);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, PROVIDER_FILE_AUTHORITY, result);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(contentUri, MIME_TYPE);
            } else {
                install.setDataAndType(Uri.fromFile(result), MIME_TYPE);
            }
            CLog.i(TAG, "downLoadUpdateJsonFile>>>>>install APP Successfully");
            mActivity.startActivity(install);
        }

        private void parseUpdateJsonFile(Context context) {
            File fileJson = new File(MagicStrip.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + DOWNLOAD_UPDATE_FILE_NAME);
            if(fileJson.isFile()&&fileJson.exists()){
                CLog.i(TAG, "getUpdateInfo input>>>>>file.isFile()&&file.exists()"+fileJson.length());
            }
            // Reads the JSON back from the same app-specific path it was downloaded to.
            String input = FileUtils.getJsonWithPath(context, fileJson.getAbsolutePath());
            CLog.i(TAG, "getUpdateInfo input>>>>>" + input);
            // A blank file parses to null, so it counts as empty
            if (!TextUtils.isEmpty(input.trim())) {
                Gson gson = new Gson();
                UpdateInfo updateInfo;
                try {
                    updateInfo = gson.fromJson(input, UpdateInfo.class);
                } catch (JsonSyntaxException e) {
                    // e.g. a captive portal's web page instead of the file
                    CLog.i(TAG, "getUpdateInfo>>>>>not json>>>>" + e.toString());
                    return;
                }
                CLog.i(TAG, "getUpdateInfo>>>>>" + updateInfo.toString());
                // Plain integer comparison of version codes: installed 12 against published 13
                // offers the update, and 13 against 13 does not.
                if (MagicStrip.versionCode < updateInfo.versionCode) {
                    CLog.i(TAG, "Current APP versionCode < updateInfo.versionCode>>>>> need to ask if user want to update");
                    if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                        // The screen that asked is gone; the next check asks again
                        return;
                    }
                    String updateContent = getUpdateContent(updateInfo);
                    UpdateDialog.showDialog(mActivity, updateInfo.isForceUpdate, updateInfo.apkUrl, updateContent, "");
                }else if(!isTimeCheckNeed){
                    MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.no_need_update));
                }
            }
        }
    }

    /**
     * Gson fills these public fields by their names, so each one must match a key in the update
     * JSON; toString feeds the log line after parsing.
     */
    public static class UpdateInfo {
        public UpdateInfo(String versionName, int versionCode, boolean isForceUpdate, String apkUrl, String englishContent, String chineseContent, String spanishContent, String portugueseContent, String franceContent, String russiaContent, String koreaContent, String japaneseContent, String italyContent, String hongKongContent, String germanyContent) {
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.isForceUpdate = isForceUpdate;
            this.apkUrl = apkUrl;
            this.englishContent = englishContent;
            this.chineseContent = chineseContent;
            this.spanishContent = spanishContent;
            this.portugueseContent = portugueseContent;
            this.franceContent = franceContent;
            this.russiaContent = russiaContent;
            this.koreaContent = koreaContent;
            this.japaneseContent = japaneseContent;
            this.italyContent = italyContent;
            this.hongKongContent = hongKongContent;
            this.germanyContent = germanyContent;
        }

        public String versionName;
        public int versionCode;
        public boolean isForceUpdate;
        public String apkUrl;
        public String englishContent;
        public String chineseContent;
        public String spanishContent;
        public String portugueseContent;
        public String franceContent;
        public String russiaContent;
        public String koreaContent;
        public String japaneseContent;
        public String italyContent;
        public String hongKongContent;
        public String germanyContent;


        @Override
        public String toString() {
            return "UpdateInfo{" +
                    "versionName='" + versionName + '\'' +
                    ", versionCode=" + versionCode +
                    ", isForceUpdate=" + isForceUpdate +
                    ", apkUrl='" + apkUrl + '\'' +
                    ", englishContent='" + englishContent + '\'' +
                    ", chineseContent='" + chineseContent + '\'' +
                    ", spanishContent='" + spanishContent + '\'' +
                    ", portugueseContent='" + portugueseContent + '\'' +
                    ", franceContent='" + franceContent + '\'' +
                    ", russiaContent='" + russiaContent + '\'' +
                    ", koreaContent='" + koreaContent + '\'' +
                    ", japaneseContent='" + japaneseContent + '\'' +
                    ", italyContent='" + italyContent + '\'' +
                    ", hongKongContent='" + hongKongContent + '\'' +
                    ", germanyContent='" + germanyContent + '\'' +
                    '}';
        }
    }

}
