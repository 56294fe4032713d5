/*
 * Binds the fragment's annotated fields and click handler to the inflated view. The constructor
 * looks up the four required views by id and routes clicks on the add and tip buttons to
 * onViewClicked. unbind reverses this, clearing fields and listeners.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.ColorView;

public class ColorFs0001Fragment_ViewBinding implements Unbinder {
  private ColorFs0001Fragment target;

  /**
   * The two button views are kept only so unbind can remove their click listeners.
   */
  private View view7f090047;

  private View view7f0900af;

  public ColorFs0001Fragment_ViewBinding(final ColorFs0001Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the layout lacks that id or
    // it has the wrong type.
    target.mColorView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'mColorView'", ColorView.class);
    target.mCustomRV = Utils.findRequiredViewAsType(source, R.id.custom_r_v, "field 'mCustomRV'", RecyclerView.class);
    target.mCommonRV = Utils.findRequiredViewAsType(source, R.id.common_r_v, "field 'mCommonRV'", RecyclerView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onViewClicked'");
    view7f090047 = view;
    // Both buttons share one handler method, which tells them apart by view id; the debouncing
    // listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_color_tip_btn, "method 'onViewClicked'");
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ColorFs0001Fragment target = this.target;
    // A second unbind throws; the fragment calls it once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorView = null;
    target.mCustomRV = null;
    target.mCommonRV = null;
    target.mSeekBar = null;

    view7f090047.setOnClickListener(null);
    view7f090047 = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
  }
}
