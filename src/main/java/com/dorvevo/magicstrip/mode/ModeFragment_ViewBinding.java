/*
 * Connects ModeFragment to its layout: the constructor looks up required views, stores two of them
 * in the fragment's fields and sends clicks on the menu and settings buttons to onViewClicked.
 * unbind reverses this once, nulling the fields and removing the listeners.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.tablayout.SegmentTabLayout;

public class ModeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ModeFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View menuBtnView;

  private View setBtnView;

  public ModeFragment_ViewBinding(final ModeFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mNightBtn = Utils.findRequiredViewAsType(source, R.id.night_btn, "field 'mNightBtn'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.menu_btn, "method 'onViewClicked'");
    menuBtnView = view;
    // DebouncingOnClickListener passes clicks to doClick and suppresses repeats in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'onViewClicked'");
    setBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ModeFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mNightBtn = null;

    // Removing the listeners stops the buttons from holding a reference to the fragment.
    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    setBtnView.setOnClickListener(null);
    setBtnView = null;
  }
}
