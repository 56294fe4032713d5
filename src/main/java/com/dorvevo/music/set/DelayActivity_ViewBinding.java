/*
 * Binds DelayActivity's annotated fields to views: the constructor looks up each view id under the
 * source view, assigns it to the activity's package-visible field, and wires the back button to
 * onViewClicked through a debounced listener. unbind reverses this by nulling those fields and
 * removing the click listener. A binding serves exactly one unbind call.
 */
package com.dorvevo.music.set;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.widget.WheelView;

public class DelayActivity_ViewBinding implements Unbinder {
  private DelayActivity target;

  /**
   * Holds the back button so unbind can detach its click listener later.
   */
  private View view2131296336;

  public DelayActivity_ViewBinding(DelayActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public DelayActivity_ViewBinding(final DelayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is missing from the
    // layout or the view has a different type.
    target.onSwitchBox = Utils.findRequiredViewAsType(source, R.id.on_switch_box, "field 'onSwitchBox'", CheckBox.class);
    target.onHourView = Utils.findRequiredViewAsType(source, R.id.on_hour_view, "field 'onHourView'", WheelView.class);
    target.onMinuteView = Utils.findRequiredViewAsType(source, R.id.on_minute_view, "field 'onMinuteView'", WheelView.class);
    target.onRg = Utils.findRequiredViewAsType(source, R.id.on_rg, "field 'onRg'", RadioGroup.class);
    target.offSwitchBox = Utils.findRequiredViewAsType(source, R.id.off_switch_box, "field 'offSwitchBox'", CheckBox.class);
    target.offHourView = Utils.findRequiredViewAsType(source, R.id.off_hour_view, "field 'offHourView'", WheelView.class);
    target.offMinuteView = Utils.findRequiredViewAsType(source, R.id.off_minute_view, "field 'offMinuteView'", WheelView.class);
    target.offRg = Utils.findRequiredViewAsType(source, R.id.off_rg, "field 'offRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DelayActivity target = this.target;
    // Clearing target first makes any later unbind call throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onSwitchBox = null;
    target.onHourView = null;
    target.onMinuteView = null;
    target.onRg = null;
    target.offSwitchBox = null;
    target.offHourView = null;
    target.offMinuteView = null;
    target.offRg = null;

    view2131296336.setOnClickListener(null);
    view2131296336 = null;
  }
}
