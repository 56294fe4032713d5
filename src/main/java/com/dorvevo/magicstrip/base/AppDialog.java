/*
 * Shows a modal alert with a message and up to two buttons. When given a resource id, the static
 * showDialog overloads resolve the string through the application instance. When no flag is given,
 * they make the dialog cancelable, and they pass null for omitted labels and listeners. The
 * constructor only stores these values. onCreate then inflates the layout, binds the views, styles
 * the window and applies the stored values in initView. Button taps reach onClick, which runs the
 * matching listener and then dismisses the dialog.
 */
package com.dorvevo.magicstrip.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppButton;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class AppDialog extends Dialog {
    @BindView(R.id.cancel_btn)
    AppButton mCancelBtn;
    @BindView(R.id.confirm_btn)
    AppButton mConfirmBtn;
    @BindView(R.id.content_tv)
    AppTextView mContentTv;
    @BindView(R.id.cancel_layout)
    RelativeLayout mCancelLayout;
    @BindView(R.id.confirm_layout)
    RelativeLayout mConfirmLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    /**
     * Null when the caller gave no listener; initView then hides the cancel button.
     */
    OnNegativeListener mOnNegativeListener;
    OnPositiveListener mOnPositiveListener;
    String mAlertContent;
    /**
     * Drives both back-key cancelling and dismissal on an outside touch.
     */
    boolean isCancelAble;
    /**
     * Null or empty keeps the label that the layout defines.
     */
    String mCancelString;
    String mConfirmString;

    /*****************************************
     * only content
     ******************************************/
    public static void showDialog(Context context, int contentId,boolean isCancelAble) {
        // The resource id is resolved to text through the application instance before the dialog
        // is built.
        new AppDialog(context, MagicStrip.getInstance().string(contentId),isCancelAble, null, null, null, null).show();
    }
    public static void showDialog(Context context, String content,boolean isCancelAble) {
        new AppDialog(context, content,isCancelAble, null, null, null, null).show();
    }
    public static void showDialog(Context context, int contentId) {
        new AppDialog(context, MagicStrip.getInstance().string(contentId), true, null, null, null, null).show();
    }

    public static void showDialog(Context context, String content) {
        new AppDialog(context, content, true, null, null, null, null).show();
    }

    /*****************************************
     * setCancel
     *****************************************/
    public static void showDialog(Context context, int contentId, boolean cancelAble, String cancelString,
                                  String positiveString, OnNegativeListener negativeListener, OnPositiveListener positiveListener) {
        new AppDialog(context, MagicStrip.getInstance().string(contentId),cancelAble, cancelString, positiveString, negativeListener, positiveListener).show();
    }
    public static void showDialog(Context context, String content, boolean cancelAble, String cancelString, String positiveString, OnNegativeListener negativeListener, OnPositiveListener positiveListener) {
        new AppDialog(context, content,cancelAble, cancelString, positiveString, negativeListener, positiveListener).show();
    }
    public static void showDialog(Context context, int contentId, String cancelString,
                                  String positiveString, OnNegativeListener negativeListener, OnPositiveListener positiveListener) {
        new AppDialog(context,  MagicStrip.getInstance().string(contentId),true, cancelString, positiveString, negativeListener, positiveListener).show();
    }

    public static void showDialog(Context context, String content, String cancelString, String positiveString, OnNegativeListener negativeListener, OnPositiveListener positiveListener) {
        new AppDialog(context, content,true, cancelString, positiveString, negativeListener, positiveListener).show();
    }

    /*****************************************
     * only setPositive
     *****************************************/
    public static void showDialog(Context context, int contentId, boolean cancelAble, String positiveString, OnPositiveListener positiveListener) {
        new AppDialog(context, MagicStrip.getInstance().string(contentId),cancelAble, null, positiveString, null, positiveListener).show();
    }
    public static void showDialog(Context context, String content, boolean cancelAble, String positiveString,
                                  OnPositiveListener positiveListener) {
        new AppDialog(context, content,cancelAble, null, positiveString, null, positiveListener).show();
    }

    public static void showDialog(Context context, int contentId, String positiveString, OnPositiveListener positiveListener) {
        new AppDialog(context, MagicStrip.getInstance().string(contentId),true, null, positiveString, null, positiveListener).show();
    }

    public static void showDialog(Context context, String content, String positiveString, OnPositiveListener positiveListener) {
        new AppDialog(context, content,true, null, positiveString, null, positiveListener).show();
    }

    public AppDialog(@NonNull Context context, String alertContent, boolean cancelAble, String cancelString, String confirmString, OnNegativeListener onNegativeListener, OnPositiveListener onPositiveListener) {
        super(context);
        this.mAlertContent = alertContent;
        this.isCancelAble = cancelAble;
        this.mCancelString = cancelString;
        this.mConfirmString = confirmString;
        this.mOnNegativeListener = onNegativeListener;
        this.mOnPositiveListener = onPositiveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_dialog);
        // Follows setContentView so the bound ids already exist in the window's view tree.
        ButterKnife.bind(this);
        initWindowParams();
        initView();
    }

    private void initView() {
        // If there are no listeners and this is false, the button bar stays visible, so the
        // confirm button is the only way to close the dialog.
        setCancelable(isCancelAble);
        setCanceledOnTouchOutside(isCancelAble);
        mContentTv.setText(mAlertContent);
        if (!TextUtils.isEmpty(mCancelString)) {
            mCancelBtn.setText(mCancelString);
        }
        if (!TextUtils.isEmpty(mConfirmString)) {
            mConfirmBtn.setText(mConfirmString);
        }
        // Outcomes: a null negative listener hides the cancel button, even if a cancel label was
        // given, as in the positive-only overloads. If the positive listener is also null and the
        // dialog is cancelable, the whole bar is hidden. For example, showDialog(ctx, "Saved")
        // shows no buttons and closes only by back or by an outside touch.
        if (null == mOnNegativeListener) {
            mCancelLayout.setVisibility(View.GONE);
            if (null == mOnPositiveListener) {
                if (isCancelAble) {
                    mBottomLayout.setVisibility(View.GONE);
                }
            }
        } else {
            mCancelLayout.setVisibility(View.VISIBLE);
            mCancelBtn.setEnabled(true);
            mCancelBtn.setClickable(true);
        }

    }


    /**
     * 初始化窗体
     */
    private void initWindowParams() {
        Window window = this.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible,
            // without the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            // Sizes the window to the layout rather than to the default dialog width.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    @OnClick({R.id.cancel_btn, R.id.confirm_btn})
    public void onClick(View view) {
        // Both buttons dismiss after their listener runs, whether or not a listener was set, so a
        // listener never needs to dismiss the dialog itself.
        switch (view.getId()) {
            case R.id.cancel_btn:
                if (null != mOnNegativeListener) {
                    mOnNegativeListener.onClick(this);
                }
                dismiss();
                break;
            case R.id.confirm_btn:
                if (null != mOnPositiveListener) {
                    mOnPositiveListener.onClick(this);
                }
                dismiss();
                break;
        }
    }

    /**
     * Handlers receive the dialog itself, so they can act on it before onClick dismisses it.
     */
    public interface OnNegativeListener {
        public void onClick(AppDialog dialog);
    }

    public interface OnPositiveListener {
        public void onClick(AppDialog dialog);
    }

}
