/*
 * Connects the color fragment to its layout. The constructor looks up four required views by id
 * and stores them in the fragment's fields. It also wires the add button and the custom-color tip
 * button to onViewClicked through debouncing listeners. unbind undoes both and may be called only
 * once.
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

public class ColorFs0002Fragment_ViewBinding implements Unbinder {
  private ColorFs0002Fragment target;

  private View addBtnView;

  private View customColorTipBtnView;

  public ColorFs0002Fragment_ViewBinding(final ColorFs0002Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the layout lacks the id or the view has a different
    // type, so the layout must contain all four views.
    target.mColorView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'mColorView'", ColorView.class);
    target.mCustomRV = Utils.findRequiredViewAsType(source, R.id.custom_r_v, "field 'mCustomRV'", RecyclerView.class);
    target.mCommonRV = Utils.findRequiredViewAsType(source, R.id.common_r_v, "field 'mCommonRV'", RecyclerView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onViewClicked'");
    addBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_color_tip_btn, "method 'onViewClicked'");
    customColorTipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ColorFs0002Fragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mColorView = null;
    target.mCustomRV = null;
    target.mCommonRV = null;
    target.mSeekBar = null;

    // Removing the listeners means the buttons no longer hold a reference to the fragment.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    customColorTipBtnView.setOnClickListener(null);
    customColorTipBtnView = null;
  }
}
