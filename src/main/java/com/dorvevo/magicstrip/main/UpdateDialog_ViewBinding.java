/*
 * Connects the update dialog's widgets and buttons to its fields and click handler. The
 * constructor finds the text view and the cancel button, keeps both button views, and routes taps
 * on either to the dialog's onClick, which dispatches by view id. unbind drops the fields and
 * detaches both listeners.
 */
package com.dorvevo.magicstrip.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppButton;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View cancelBtnView;

  /**
   * The confirm button has no field on the dialog, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View confirmBtnView;

  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // Binding with only the dialog roots the lookup at its window's decor view, so it works only
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", AppTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onClick'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", AppButton.class);
    cancelBtnView = view;
    // The debouncing listener swallows a tap that follows another too closely, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mCancelBtn = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
