/*
 * ButterKnife binding for `ColorFragment`. The constructor copies four required views into the
 * fragment's fields and routes both button clicks to `onViewClicked` through debouncing listeners.
 * `unbind` reverses this and may run only once.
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

public class ColorFragment_ViewBinding implements Unbinder {
  private ColorFragment target;

  private View addBtnView;

  private View customColorTipBtnView;

  public ColorFragment_ViewBinding(final ColorFragment target, View source) {
    this.target = target;

    View view;
    // The `findRequired` calls throw if the id is absent or the view has the wrong type; the
    // quoted text names the field or method in that error.
    target.mColorView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'mColorView'", ColorView.class);
    target.mCustomRV = Utils.findRequiredViewAsType(source, R.id.custom_r_v, "field 'mCustomRV'", RecyclerView.class);
    target.mCommonRV = Utils.findRequiredViewAsType(source, R.id.common_r_v, "field 'mCommonRV'", RecyclerView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onViewClicked'");
    addBtnView = view;
    // The debouncing listener ignores a repeat click arriving before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_color_tip_btn, "method 'onViewClicked'");
    customColorTipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ColorFragment target = this.target;
    // A second `unbind` throws, because `target` is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorView = null;
    target.mCustomRV = null;
    target.mCommonRV = null;
    target.mSeekBar = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the fragment.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    customColorTipBtnView.setOnClickListener(null);
    customColorTipBtnView = null;
  }
}
