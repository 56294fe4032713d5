/*
 * Binds MicFragment's view fields from the inflated layout and sends clicks on the menu and
 * settings buttons to onViewClicked. The constructor looks up each view by id and fails if it is
 * missing or of the wrong type. unbind then sets the fields to null and detaches the listeners.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;
import com.dorvevo.magicstrip.widget.tablayout.SegmentTabLayout;

public class MicFragment_ViewBinding implements Unbinder {
  private MicFragment target;

  /**
   * The two button views are kept here only so that unbind can remove their click listeners.
   */
  private View menuBtnView;

  private View setBtnView;

  public MicFragment_ViewBinding(final MicFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_btn, "field 'menuBtn' and method 'onViewClicked'");
    target.menuBtn = Utils.castView(view, R.id.menu_btn, "field 'menuBtn'", ImageButton.class);
    menuBtnView = view;
    // The debouncing listener filters out rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SegmentTabLayout.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'setBtn' and method 'onViewClicked'");
    target.setBtn = Utils.castView(view, R.id.set_btn, "field 'setBtn'", ImageButton.class);
    setBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppTextView.class);
  }

  @Override
  public void unbind() {
    MicFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null is what MicFragment.onEvent relies on to detect that its view was
    // destroyed.
    target.menuBtn = null;
    target.tabLayout = null;
    target.setBtn = null;
    target.container = null;
    target.titleTv = null;

    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    setBtnView.setOnClickListener(null);
    setBtnView = null;
  }
}
