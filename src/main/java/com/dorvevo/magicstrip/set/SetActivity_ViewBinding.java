/*
 * Links SetActivity's fields to its layout views and wires the back button and language row to
 * onViewClicked. References to the two clickable views are kept so unbind can detach their
 * listeners and nulls every field.
 */
package com.dorvevo.magicstrip.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View backBtnView;

  private View chooseLanguageLayoutView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'mVersionTv'", TextView.class);
    target.mPhoneCheckBox = Utils.findRequiredViewAsType(source, R.id.phone_check_box, "field 'mPhoneCheckBox'", CheckBox.class);
    // Looked up without a cast since only a click listener is set; the message names the handler
    // method for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_language_layout, "method 'onViewClicked'");
    chooseLanguageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // Guards against unbinding twice by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTv = null;
    target.mPhoneCheckBox = null;

    // Detaching the listeners stops clicks from reaching the released activity through
    // onViewClicked.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    chooseLanguageLayoutView.setOnClickListener(null);
    chooseLanguageLayoutView = null;
  }
}
