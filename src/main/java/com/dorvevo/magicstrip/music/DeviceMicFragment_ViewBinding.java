/*
 * Connects DeviceMicFragment's eight view fields to the views of its layout by id and type. Clicks
 * on the start and stop buttons are sent to the fragment's onViewClicked. References to those two
 * clickable views are kept in this binding, so unbind can remove their listeners after nulling the
 * fragment's fields. The target is nulled first, so a second unbind throws.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppRadioButton;

public class DeviceMicFragment_ViewBinding implements Unbinder {
  private DeviceMicFragment target;

  /**
   * Kept here because unbind nulls the fragment's button fields before it clears the listeners,
   * and still needs the views at that point.
   */
  private View deviceMicStartBtnView;

  private View deviceMicStopBtnView;

  public DeviceMicFragment_ViewBinding(final DeviceMicFragment target, View source) {
    this.target = target;

    View view;
    target.normalBtn = Utils.findRequiredViewAsType(source, R.id.normal_btn, "field 'normalBtn'", AppRadioButton.class);
    target.gentleBtn = Utils.findRequiredViewAsType(source, R.id.gentle_btn, "field 'gentleBtn'", AppRadioButton.class);
    target.dynamicBtn = Utils.findRequiredViewAsType(source, R.id.dynamic_btn, "field 'dynamicBtn'", AppRadioButton.class);
    target.djBtn = Utils.findRequiredViewAsType(source, R.id.dj_btn, "field 'djBtn'", AppRadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    // Throws at bind time if the id is missing. The message names both the field and the click
    // method that depend on the view.
    view = Utils.findRequiredView(source, R.id.device_mic_start_btn, "field 'deviceMicStartBtn' and method 'onViewClicked'");
    // A separate cast after the lookup, so the same View reference can be used both for the typed
    // field and for the click listener.
    target.deviceMicStartBtn = Utils.castView(view, R.id.device_mic_start_btn, "field 'deviceMicStartBtn'", ImageButton.class);
    deviceMicStartBtnView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked, which
    // then tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_mic_stop_btn, "field 'deviceMicStopBtn' and method 'onViewClicked'");
    target.deviceMicStopBtn = Utils.castView(view, R.id.device_mic_stop_btn, "field 'deviceMicStopBtn'", ImageButton.class);
    deviceMicStopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceMicFragment target = this.target;
    // The target is nulled on the first call, so a repeated unbind fails here instead of running
    // on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalBtn = null;
    target.gentleBtn = null;
    target.dynamicBtn = null;
    target.djBtn = null;
    target.radioGroup = null;
    target.seekBar = null;
    target.deviceMicStartBtn = null;
    target.deviceMicStopBtn = null;

    // Removing the listeners stops the views from calling into the fragment once its fields are
    // gone.
    deviceMicStartBtnView.setOnClickListener(null);
    deviceMicStartBtnView = null;
    deviceMicStopBtnView.setOnClickListener(null);
    deviceMicStopBtnView = null;
  }
}
