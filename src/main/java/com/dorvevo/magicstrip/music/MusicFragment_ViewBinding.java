/*
 * Wires MusicFragment to its layout by binding the tab bar field and sending clicks from the menu,
 * settings and tips buttons to onViewClicked. The three buttons are not fields on the fragment;
 * they are kept here only so unbind can detach their debounced listeners. unbind also sets
 * mTabLayout to null.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.tablayout.SegmentTabLayout;

public class MusicFragment_ViewBinding implements Unbinder {
  private MusicFragment target;

  private View menuBtnView;

  private View setBtnView;

  private View tipsBtnView;

  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    // The description names only the method, because this button has no field on the fragment; it
    // is used in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.menu_btn, "method 'onViewClicked'");
    menuBtnView = view;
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
    view = Utils.findRequiredView(source, R.id.tips_btn, "method 'onViewClicked'");
    tipsBtnView = view;
    // Like the other two buttons, a debounced listener routes tips clicks into the fragment's
    // shared onViewClicked switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MusicFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mTabLayout is the only fragment field this binding sets to null.
    target.mTabLayout = null;

    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    setBtnView.setOnClickListener(null);
    setBtnView = null;
    tipsBtnView.setOnClickListener(null);
    tipsBtnView = null;
  }
}
