/*
 * Base for fragments that check runtime permissions and show AppDialog prompts in the host
 * activity. hasMicPermission and hasMusicPermission choose the permission set for the running
 * Android version and pass it to hasPermissions, which checks each one against the host activity.
 * The dialog helpers forward to AppDialog with the same button texts as BaseActivity.
 */
package com.dorvevo.magicstrip.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dorvevo.infrastructure.infrastructure.base.AnalyticsFragment;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;

import java.util.List;

public abstract class BaseFragment extends AnalyticsFragment {

    private static final String TAG = "BaseFragment";

    public boolean hasMicPermission() {
        return hasPermissions(Manifest.permission.RECORD_AUDIO);
    }

    public boolean hasMusicPermission() {
        // The set depends on the API level: from 33, READ_MEDIA_AUDIO; below 29, both external
        // storage permissions; from 29 to 32, read access only. RECORD_AUDIO is always required.
        // Example: on API 30 the set is READ_EXTERNAL_STORAGE plus RECORD_AUDIO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasPermissions(Manifest.permission.READ_MEDIA_AUDIO,Manifest.permission.RECORD_AUDIO);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO);
        } else {
            //兼容A10
            return hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * 判断应用是否拥有相应权限
     *
     * @return 拥有则返回true，没有则返回fasle
     */
    public boolean hasPermissions(String... permissions) {
        /** 检查版本是否大于M */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0 every permission counts as granted; an empty argument list also
            // yields true, and the loop stops at the first missing permission.
            return true;
        }
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPermissions(List<String>permissions) {
        /** 检查版本是否大于M */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasPermission(String permission) {
        // Uses the host activity as the context, so this must only run while the fragment is
        // attached, when getActivity() is non-null.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                getActivity(), permission)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Dialogs are shown on the host activity, so these helpers also need the fragment to be
     * attached.
     */
    public void showTipsDialog(String message) {
        AppDialog.showDialog(getActivity(), message);
    }

    public void showTipsDialog(int message) {
        AppDialog.showDialog(getActivity(), message);
    }

    public void showTipsDialog(String message, AppDialog.OnPositiveListener onPositiveListener) {
        AppDialog.showDialog(getActivity(), message, false, MagicStrip.getInstance().string(R.string.dialog_confirm_strs), onPositiveListener);
    }

    public void showTipsDialog(int message, AppDialog.OnPositiveListener onPositiveListener) {
        AppDialog.showDialog(getActivity(), message, false, MagicStrip.getInstance().string(R.string.dialog_confirm_strs), onPositiveListener);
    }

    public void showTipsDialog(int message, boolean isCancelable, AppDialog.OnNegativeListener onNegativeListener, AppDialog.OnPositiveListener onPositiveListener) {
        AppDialog.showDialog(getActivity(), message, isCancelable, MagicStrip.getInstance().string(R.string.dialog_cancel_strs), MagicStrip.getInstance().string(R.string.dialog_confirm_strs), onNegativeListener, onPositiveListener);
    }

    public void showTipsDialog(String title, boolean isCancelable, AppDialog.OnNegativeListener onNegativeListener, AppDialog.OnPositiveListener onPositiveListener) {
        AppDialog.showDialog(getActivity(), title, isCancelable, MagicStrip.getInstance().string(R.string.dialog_cancel_strs), MagicStrip.getInstance().string(R.string.dialog_confirm_strs), onNegativeListener, onPositiveListener);
    }

}
