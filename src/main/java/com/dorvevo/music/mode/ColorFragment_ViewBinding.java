/*
 * Connects ColorFragment's bound fields to views in its inflated layout and routes clicks on the
 * delay and add buttons to ColorFragment.onViewClicked. The constructor does every lookup, and
 * each one throws if the id is missing or the view has the wrong class, quoting the field or
 * method in the message. unbind reverses all of it and may run only once.
 */
package com.dorvevo.music.mode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.widget.ColorPickerView;

public class ColorFragment_ViewBinding implements Unbinder {
  private ColorFragment target;

  /**
   * The two button views are kept so unbind can detach their click listeners.
   */
  private View view7f0900f5;

  private View view7f090047;

  public ColorFragment_ViewBinding(final ColorFragment target, View source) {
    this.target = target;

    View view;
    target.mColorView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'mColorView'", ColorPickerView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mCheckbox'", CheckBox.class);
    target.mCustomRV = Utils.findRequiredViewAsType(source, R.id.custom_r_v, "field 'mCustomRV'", RecyclerView.class);
    target.mCommonRV = Utils.findRequiredViewAsType(source, R.id.common_r_v, "field 'mCommonRV'", RecyclerView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mNightBtn = Utils.findRequiredViewAsType(source, R.id.night_btn, "field 'mNightBtn'", CheckBox.class);
    // The delay button is both a field and a click target, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.img_delay, "field 'mImgDelay' and method 'onViewClicked'");
    target.mImgDelay = Utils.castView(view, R.id.img_delay, "field 'mImgDelay'", ImageButton.class);
    view7f0900f5 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a quick double tap opens one dialog or activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onViewClicked'");
    view7f090047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ColorFragment target = this.target;
    // Because target is nulled on the first call, a second unbind fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorView = null;
    target.mCheckbox = null;
    target.mCustomRV = null;
    target.mCommonRV = null;
    target.mSeekBar = null;
    target.mNightBtn = null;
    target.mImgDelay = null;

    // Removing the listeners stops the buttons from keeping a reference to the fragment.
    view7f0900f5.setOnClickListener(null);
    view7f0900f5 = null;
    view7f090047.setOnClickListener(null);
    view7f090047 = null;
  }
}
