/*
 * Checks a remote JSON manifest for a newer app version and prompts the user, using the system
 * DownloadManager for file transfers. checkDownLoadUpdateFile passes a one-day postponement gate
 * and a storage-permission check, then enqueues the manifest download into the public Downloads
 * folder and keeps its id. UpdateBroadcastReceiver compares each finished download's id with the
 * stored ids and either parses the manifest or installs a downloaded APK. A newer versionCode
 * opens showUpdateDialog. All state lives in static fields, so checkDownLoadUpdateFile must run
 * before the receiver shows the dialog or the download page opens, because both rely on the
 * MainActivity it stores.
 */
package com.dorvevo.music.main;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.commom.tools.FileUtils;
import com.dorvevo.infrastructure.commom.tools.PermissionUtil;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Arrays;

public class UpdateService {
    private static final String TAG = UpdateService.class.getSimpleName();
    //描述更新信息的文件名
    public static final String DOWNLOAD_UPDATE_FILE_NAME = "apk_update.json";

    private static final String DOWNLOAD_APK_FILE_NAME = "magicstrip.apk";

    /**
     * Manifest fetched by downLoadUpdateFile and saved under DOWNLOAD_UPDATE_FILE_NAME.
     */
    public static final String UPDATE_JSON_FILE_URL = "https://updates.example/app/apk/update.json";
    /**
     * Page opened in a browser when the user taps the update-now button.
     */
    public static final String DOWNLOAD_PAGE_URL = "https://updates.example/app/";

    /**
     * Preference key holding the System.currentTimeMillis() value of the last postponement;
     * isNeedCheckUpdate reads it with a default of 0.
     */
    public static final String LAST_CANCEL_UPDATE_TIME = "LAST_CANCEL_UPDATE_TIME";
    /**
     * Must equal the authority of the FileProvider declared in the manifest, or getUriForFile in
     * installAPK throws.
     */
    private static final String PROVIDER_FILE_AUTHORITY = "com.dorvevo.magicstrip.fileprovider";
    private static final String MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Blocks repeated taps on the update-now button. downLoadAPK sets it, and the receiver or a
     * denied permission request clears it.
     */
    private static boolean sIsDownloading = false;

    /**
     * Both ids stay -1 until a download is enqueued and are matched against the id in each
     * completion broadcast.
     */
    private static long downloadUpdateJsonFileId = -1;
    private static long downloadApkFileId = -1;

    private static void setDownloadUpdateJsonFileId(long downloadUpdateJsonFileId) {
        UpdateService.downloadUpdateJsonFileId = downloadUpdateJsonFileId;
    }

    private static long getDownloadUpdateJsonFileId() {
        return downloadUpdateJsonFileId;
    }

    private static long getDownloadApkFileId() {
        return downloadApkFileId;
    }

    private static void setDownloadApkFileId(long downloadApkFileId) {
        UpdateService.downloadApkFileId = downloadApkFileId;
    }

    /**
     * Compares whole seconds since the last postponement against 86400. If the user postponed one
     * hour ago, diff is 3600, so the result is false. If nothing was ever saved, the default 0
     * makes diff very large, so the result is true.
     */
    public static boolean isNeedCheckUpdate() {
        long lastCancelUpdateTime = MagicStrip.getInstance().readLong(LAST_CANCEL_UPDATE_TIME, 0);
        long currTime = System.currentTimeMillis();
        long diff = (currTime - lastCancelUpdateTime) / 1000;
        // 距上次取消更新至少一天（秒）
        return diff >= 86400L;
    }

    /**
     * Receives DownloadManager completion broadcasts. It clears sIsDownloading for every
     * broadcast, even ones for unrelated ids.
     */
    public static class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            sIsDownloading = false;
            CLog.i(TAG, "onReceive>>>>>");
            // An intent without the extra yields -1. That equals the APK id while no APK download
            // is queued, so it takes the install branch. installAPK then stops unless a matching
            // archive file exists.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == getDownloadApkFileId()) {
                installAPK(context);
            } else if (id == getDownloadUpdateJsonFileId()) {
                parseUpdateJsonFile(context);
            }
        }

        /**
         * Installs the APK from the fixed Downloads path, but only after isSameAppArchive accepts
         * it.
         */
        private void installAPK(Context context) {
            String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + DOWNLOAD_APK_FILE_NAME;
            File apkPath = new File(fileName);
            if (!isSameAppArchive(context, apkPath)) {
                CLog.i(TAG, "installAPK>>>>>archive package or signature mismatch");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //兼容Android7.0
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                /**
                 * 参数一：context
                 * 参数二: xml文件中配置的 authorities 属性
                 * 参数三：安装包的存储路径
                 */
                Uri contentUri = FileProvider.getUriForFile(
                        context, PROVIDER_FILE_AUTHORITY, apkPath);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, MIME_TYPE);
            } else {
                intent.setDataAndType(Uri.fromFile(apkPath), MIME_TYPE);
            }

            context.startActivity(intent);
        }

        /**
         * Accepts the file only if it parses as a package archive with signatures, declares this
         * app's package name, and its signature array equals the installed app's. Arrays.equals
         * also requires the same count and order.
         */
        private boolean isSameAppArchive(Context context, File apkFile) {
            if (!apkFile.isFile()) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                return Arrays.equals(archive.signatures, installed.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Reads the manifest saved by downLoadUpdateFile. An empty read ends quietly with no
         * dialog.
         */
        private void parseUpdateJsonFile(Context context) {
            String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + DOWNLOAD_UPDATE_FILE_NAME;
            File file = new File(fileName);
            if (file.isFile() && file.exists()) {
                CLog.i(TAG, "getUpdateInfo input>>>>>" + "file.isFile()&&file.exists()" + file.length());
            }
            String updateStr = FileUtils.getJson(file.getAbsolutePath());
            CLog.i(TAG, "getUpdateInfo input>>>>>" + updateStr);
            if (!TextUtils.isEmpty(updateStr)) {
                Gson gson = new Gson();
                // Gson fills the public fields by name, so the JSON keys must match the field
                // names, such as apkUrl, not the constructor's updateLink.
                UpdateService.UpdateInfo updateInfo = gson.fromJson(updateStr, UpdateService.UpdateInfo.class);
                CLog.i(TAG, "getUpdateInfo>>>>>" + updateInfo.toString());
                //如果服务器上存放的APK版本号大于当前客户端安装的APK版本号，则需要更新。
                if (MagicStrip.versionCode < updateInfo.versionCode && isNeedCheckUpdate()) {
                    //  弹出提示，提交是否更新
                    CLog.i(TAG, "CoolLED.versionCode < updateInfo.versionCode>>>>>");
                    // The time gate is checked again because a postponement may have been recorded
                    // since the download started. The dialog is built on mainActivity, which
                    // checkDownLoadUpdateFile stored, and is given an empty title.
                    showUpdateDialog(mainActivity, updateInfo.isForceUpdate, updateInfo.apkUrl, getUpdateContent(updateInfo), "");
                }
            }
        }
    }

    /**
     * One dialog is shared by all callers. showUpdateDialog reuses it while it is showing, and
     * closeDialog clears it.
     */
    private static AlertDialog mAlertDialog;

    /**
     * The reference is cleared only when the dialog is showing. A hidden dialog stays referenced
     * until showUpdateDialog replaces it.
     */
    public static void closeDialog() {
        if ((mAlertDialog != null) && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * Returns the existing dialog if one is already visible, so repeated calls never stack
     * dialogs. With isForceUpdate, the positive button finishes the calling Activity. Otherwise,
     * cancelling or choosing remind-later saves the current time, which suppresses checks for a
     * day.
     */
    public static AlertDialog showUpdateDialog(Context context, boolean isForceUpdate, String apkUrl, String updateLog, String title) {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return mAlertDialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(updateLog);
        if (isForceUpdate) {
            builder.setPositiveButton(context.getResources().getString(R.string.kill_app), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) context).finish();
                }
            });
        } else {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    long currentTime = System.currentTimeMillis();
                    MagicStrip.getInstance().savePreference(LAST_CANCEL_UPDATE_TIME, currentTime);
                }
            });
            builder.setPositiveButton(context.getResources().getString(R.string.remind_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    long currentTime = System.currentTimeMillis();
                    MagicStrip.getInstance().savePreference(LAST_CANCEL_UPDATE_TIME, currentTime);
                }
            });
        }
        // A null listener is given here, and the real handler is attached after show(), because
        // getButton returns null before the dialog is shown. A listener set directly on the Button
        // also keeps the dialog open after a tap.
        builder.setNegativeButton(context.getResources().getString(R.string.update_now), null);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //即将更新
                if (sIsDownloading) {
                    return;
                }
                // Below Android 6.0 permissions are granted at install time. Otherwise the request
                // runs through RxPermissions, which needs the context to be an AppCompatActivity
                // and reports true only if both permissions are granted.
                if (PermissionUtil.isSdkUnderM() || PermissionUtil.checkAppPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    goToUpdateWeb(DOWNLOAD_PAGE_URL);
                } else {
                    new RxPermissions((AppCompatActivity) context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        //已经拿到权限
                                        goToUpdateWeb(DOWNLOAD_PAGE_URL);
                                    } else {
                                        sIsDownloading = false;
                                        MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.write_storage_permission_hint));
                                    }

                                }
                            });
                }
            }
        });

        return mAlertDialog;
    }

    /**
     * Starts the browser from the stored mainActivity rather than the dialog's context, so it
     * fails if checkDownLoadUpdateFile has not stored one yet.
     */
    private static void goToUpdateWeb(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mainActivity.startActivity(it);
    }

    private static MainActivity mainActivity;

    /**
     * Entry point of the check. It returns at once while the one-day postponement is active, and
     * otherwise stores the activity for later dialog and browser use. A denied permission request
     * only shows a toast.
     */
    public static void checkDownLoadUpdateFile(MainActivity context) {
        if (!isNeedCheckUpdate()) {
            return;
        }
        mainActivity = context;
        if (PermissionUtil.isSdkUnderM() || PermissionUtil.checkAppPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CLog.i(TAG, "checkDownLoadUpdateFile>>>>>2");
            downLoadUpdateFile(context);
        } else {
            new RxPermissions(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (aBoolean) {
                                //已经拿到权限
                                CLog.i(TAG, "checkDownLoadUpdateFile>>>>>1");
                                downLoadUpdateFile(context);
                            } else {
                                MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.write_storage_permission_hint));
                            }
                        }
                    });
        }
    }

    /**
     * Deletes any earlier manifest so the fixed path read by parseUpdateJsonFile holds only the
     * new download. The download is hidden from the Downloads UI. Any exception is only logged,
     * and the stored id keeps its previous value.
     */
    private static void downLoadUpdateFile(Context context) {
        try {
            CLog.i(TAG, "downLoadUpdateFile>>>>>" + 1);
            PackageManager pm = context.getApplicationContext().getPackageManager();
            String appLabel = context.getApplicationContext().getApplicationInfo().loadLabel(pm).toString();
            File fileApk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + DOWNLOAD_UPDATE_FILE_NAME);
            if (fileApk.isFile() && fileApk.exists()) {
                fileApk.delete();
                CLog.i(TAG, "downLoadUpdateFile>>>>>" + "exists delete");
            } else {
                CLog.i(TAG, "downLoadUpdateFile>>>>>" + "not exits");
            }

            Uri uri = Uri.parse(UPDATE_JSON_FILE_URL);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(false);
            //指定下载路径和下载文件名
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_UPDATE_FILE_NAME);
            //设置通知栏标题
            request.setTitle(appLabel);
            //获取下载管理器
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            //将下载请求加入下载队列
            setDownloadUpdateJsonFileId(downloadManager.enqueue(request));
            CLog.i(TAG, "downLoadUpdateFile>>>>>" + 2);
        } catch (Exception e) {
            CLog.i(TAG, "downLoadUpdateFile>>>>>" + 3 + e.toString());
        }
    }


    /**
     * An empty URL returns before anything is deleted or enqueued. Any earlier APK at the fixed
     * path is removed, so the receiver installs only the new file.
     */
    private static void downLoadAPK(Context context, String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            String appLabel = context.getApplicationContext().getApplicationInfo().loadLabel(pm).toString();

            File fileApk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + DOWNLOAD_APK_FILE_NAME);
            if (fileApk.isFile() && fileApk.exists()) {
                fileApk.delete();
            }
            Uri uri = Uri.parse(apkUrl);

            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            request.setMimeType(MIME_TYPE);

            //指定下载路径和下载文件名
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_APK_FILE_NAME);

            // The notification stays visible while running and after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            //设置通知栏标题
            request.setTitle(appLabel);

            //获取下载管理器
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            //将下载请求加入下载队列
            //加入下载队列后会给该任务返回一个long型的id，
            //通过该id可以取消任务，重启任务、获取下载的文件等等
            setDownloadApkFileId(downloadManager.enqueue(request));

            // Set only after enqueue succeeds. If enqueue throws, the flag stays false and a
            // failure toast is shown.
            sIsDownloading = true;
        } catch (Exception e) {
            MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.update_failure));
        }

    }

    /**
     * Holds the parsed manifest. versionCode is compared with the installed versionCode, apkUrl
     * names the APK, and each *Content field carries the update notes in one language.
     */
    public static class UpdateInfo {
        public String versionName;
        public int versionCode;
        public boolean isForceUpdate;
        public String apkUrl;
        public String englishContent;
        public String chineseContent;
        public String spanishContent;
        public String portugueseContent;
        public String germanyContent;
        public String koreaContent;
        public String japaneseContent;
        public String russiaContent;
        public String franceContent;
        public String italyContent;
        public String hongKongContent;


        public UpdateInfo(String versionName, int versionCode, boolean isForceUpdate, String updateLink, String englishContent, String chineseContent, String spanishContent, String portugueseContent, String franceContent, String russiaContent, String koreaContent, String japaneseContent, String italyContent, String hongKongContent, String germanyContent) {
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.isForceUpdate = isForceUpdate;
            this.apkUrl = updateLink;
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

    /**
     * Picks the notes for the index in BaseActivity.mLanguageDefault. For example, index 4 returns
     * germanyContent and index 10 returns hongKongContent. Indexes outside 0 to 10 return the
     * empty string, and a matched field is null if the manifest omitted it.
     */
    private static String getUpdateContent(UpdateInfo updateInfo) {
        String updateContent = "";
        switch (BaseActivity.mLanguageDefault) {
            case 0:
                updateContent = updateInfo.englishContent;
                break;
            case 1:
                updateContent = updateInfo.chineseContent;
                break;
            case 2:
                updateContent = updateInfo.spanishContent;
                break;
            case 3:
                updateContent = updateInfo.portugueseContent;
                break;
            case 4:
                updateContent = updateInfo.germanyContent;
                break;
            case 5:
                updateContent = updateInfo.koreaContent;
                break;
            case 6:
                updateContent = updateInfo.japaneseContent;
                break;
            case 7:
                updateContent = updateInfo.russiaContent;
                break;
            case 8:
                updateContent = updateInfo.franceContent;
                break;
            case 9:
                updateContent = updateInfo.italyContent;
                break;
            case 10:
                updateContent = updateInfo.hongKongContent;
                break;
        }
        return updateContent;
    }
}
