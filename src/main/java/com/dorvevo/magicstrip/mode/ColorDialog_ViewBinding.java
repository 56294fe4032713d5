/*
 * Connects ColorDialog's fields and its cancel and confirm buttons to the views of its window, and
 * detaches them again in unbind. Fields are filled from required lookups. Both buttons get
 * debounced listeners that call onViewClicked, which tells them apart by id. The two button views
 * are kept privately so unbind can remove their listeners; unbind works once and throws if
 * repeated.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class ColorDialog_ViewBinding implements Unbinder {
  private ColorDialog target;

  private View view7f090068;

  private View view7f090099;

  public ColorDialog_ViewBinding(ColorDialog target) {
    // Uses the dialog window's decor view as the root, so the content view must already be set, as
    // ColorDialog.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ColorDialog_ViewBinding(final ColorDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here with the quoted description, so color_dialog
    // must contain every one of these views.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mRedTv = Utils.findRequiredViewAsType(source, R.id.red_tv, "field 'mRedTv'", AppTextView.class);
    target.mRedProgressBar = Utils.findRequiredViewAsType(source, R.id.red_progress_bar, "field 'mRedProgressBar'", SeekBar.class);
    target.mGreenTv = Utils.findRequiredViewAsType(source, R.id.green_tv, "field 'mGreenTv'", AppTextView.class);
    target.mGreenProgressBar = Utils.findRequiredViewAsType(source, R.id.green_progress_bar, "field 'mGreenProgressBar'", SeekBar.class);
    target.mBlueTv = Utils.findRequiredViewAsType(source, R.id.blue_tv, "field 'mBlueTv'", AppTextView.class);
    target.mBlueProgressBar = Utils.findRequiredViewAsType(source, R.id.blue_progress_bar, "field 'mBlueProgressBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    view7f090068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ColorDialog target = this.target;
    // target also serves as the bound flag. Clearing it first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopLayout = null;
    target.mRedTv = null;
    target.mRedProgressBar = null;
    target.mGreenTv = null;
    target.mGreenProgressBar = null;
    target.mBlueTv = null;
    target.mBlueProgressBar = null;

    // After their listeners are removed, the buttons no longer refer back to the dialog.
    view7f090068.setOnClickListener(null);
    view7f090068 = null;
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
  }
}
