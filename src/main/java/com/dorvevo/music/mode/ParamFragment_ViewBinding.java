/*
 * Connects ParamFragment's LED-count input, three spinners and segment checkbox to the views of
 * its layout by id and type. Clicks on three further views go to a single onViewClicked, which
 * receives the clicked view. Those three views have no field in the fragment, and only this
 * binding holds them, so unbind can remove their listeners. The target is nulled first, so a
 * second unbind throws.
 */
package com.dorvevo.music.mode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.widget.international.AppEditText;

public class ParamFragment_ViewBinding implements Unbinder {
  private ParamFragment target;

  /**
   * Held only here, since the fragment has no field for this view. Without it unbind could not
   * clear the view's listener.
   */
  private View deviceMenuImgBtnView;

  private View rightImgBtnView;

  private View setLedNumberOkTvView;

  public ParamFragment_ViewBinding(final ParamFragment target, View source) {
    this.target = target;

    View view;
    target.mLedNumberInputTxt = Utils.findRequiredViewAsType(source, R.id.led_number_input_txt, "field 'mLedNumberInputTxt'", AppEditText.class);
    target.mDeviceTypeSpinner = Utils.findRequiredViewAsType(source, R.id.device_type_spinner, "field 'mDeviceTypeSpinner'", Spinner.class);
    target.mRgbQueueSpinner = Utils.findRequiredViewAsType(source, R.id.rgb_queue_spinner, "field 'mRgbQueueSpinner'", Spinner.class);
    target.mMusicTypeSpinner = Utils.findRequiredViewAsType(source, R.id.music_type_spinner, "field 'mMusicTypeSpinner'", Spinner.class);
    target.mSegmentCb = Utils.findRequiredViewAsType(source, R.id.segment_cb, "field 'mSegmentCb'", CheckBox.class);
    // The description names only the method because no field is bound to this view. It appears in
    // the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.device_menu_img_btn, "method 'onViewClicked'");
    deviceMenuImgBtnView = view;
    // The same debouncing forwarder is used for all three views. onViewClicked gets the clicked
    // view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_img_btn, "method 'onViewClicked'");
    rightImgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_led_number_ok_tv, "method 'onViewClicked'");
    setLedNumberOkTvView = view;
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
    // A second unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLedNumberInputTxt = null;
    target.mDeviceTypeSpinner = null;
    target.mRgbQueueSpinner = null;
    target.mMusicTypeSpinner = null;
    target.mSegmentCb = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // fragment after unbind.
    deviceMenuImgBtnView.setOnClickListener(null);
    deviceMenuImgBtnView = null;
    rightImgBtnView.setOnClickListener(null);
    rightImgBtnView = null;
    setLedNumberOkTvView.setOnClickListener(null);
    setLedNumberOkTvView = null;
  }
}
