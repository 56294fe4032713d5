/*
 * Wires AppDialog's annotated fields and its click handler to views found by id under a given
 * root. Construction throws if a required view is missing or has the wrong type. unbind clears the
 * fields and detaches the listeners. Both buttons send taps through a debouncing listener to
 * AppDialog.onClick. The button views are kept so that unbind can remove those listeners.
 */
package com.dorvevo.magicstrip.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppButton;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class AppDialog_ViewBinding implements Unbinder {
  private AppDialog target;

  private View cancelBtnView;
  private View confirmBtnView;

  @UiThread
  public AppDialog_ViewBinding(AppDialog target) {
    // Searches the dialog's decor view, so it finds the views only after the dialog's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppDialog_ViewBinding(final AppDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onClick'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", AppButton.class);
    cancelBtnView = view;
    // Ignores further clicks until a posted reset runs, so a fast double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", AppButton.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", AppTextView.class);
    target.mCancelLayout = Utils.findRequiredViewAsType(source, R.id.cancel_layout, "field 'mCancelLayout'", RelativeLayout.class);
    target.mConfirmLayout = Utils.findRequiredViewAsType(source, R.id.confirm_layout, "field 'mConfirmLayout'", RelativeLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AppDialog target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mConfirmBtn = null;
    target.mContentTv = null;
    target.mCancelLayout = null;
    target.mConfirmLayout = null;
    target.mBottomLayout = null;

    // Removing the listeners drops the views' references to the dialog through the anonymous
    // listeners.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
