/*
 * Dialog subclass whose constructors pass context, theme or cancel settings straight to Dialog,
 * giving the app's dialogs a shared base type.
 */
package com.dorvevo.music.base;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class AppAlertDialog extends Dialog {


    public AppAlertDialog(@NonNull Context context) {
        super(context);
    }

    public AppAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected AppAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener){
        super(context,cancelable,cancelListener);
    }
}
