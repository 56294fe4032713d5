/*
 * Connects a ParamFragment to its inflated layout. The constructor looks up the five widgets by
 * id, stores them in the fragment's fields and wires three clickable views to onViewClicked.
 * unbind undoes all of this, clearing the fields and the listeners, and may run only once.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppEditText;

public class ParamFragment_ViewBinding implements Unbinder {
  private ParamFragment target;

  /**
   * The clickable views are kept in these fields so that unbind can remove their listeners.
   */
  private View view7f0900c0;

  private View view7f09018a;

  private View view7f0901ad;

  public ParamFragment_ViewBinding(final ParamFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails as soon as the view is bound.
    target.mLedNumberInputTxt = Utils.findRequiredViewAsType(source, R.id.led_number_input_txt, "field 'mLedNumberInputTxt'", AppEditText.class);
    target.mDeviceTypeSpinner = Utils.findRequiredViewAsType(source, R.id.device_type_spinner, "field 'mDeviceTypeSpinner'", Spinner.class);
    target.mRgbQueueSpinner = Utils.findRequiredViewAsType(source, R.id.rgb_queue_spinner, "field 'mRgbQueueSpinner'", Spinner.class);
    target.mMusicTypeSpinner = Utils.findRequiredViewAsType(source, R.id.music_type_spinner, "field 'mMusicTypeSpinner'", Spinner.class);
    target.mSegmentCb = Utils.findRequiredViewAsType(source, R.id.segment_cb, "field 'mSegmentCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.device_menu_img_btn, "method 'onViewClicked'");
    view7f0900c0 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_img_btn, "method 'onViewClicked'");
    view7f09018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_led_number_ok_tv, "method 'onViewClicked'");
    view7f0901ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ParamFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLedNumberInputTxt = null;
    target.mDeviceTypeSpinner = null;
    target.mRgbQueueSpinner = null;
    target.mMusicTypeSpinner = null;
    target.mSegmentCb = null;

    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f0901ad.setOnClickListener(null);
    view7f0901ad = null;
  }
}
