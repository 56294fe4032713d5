/*
 * Connects DeviceFragment to its layout: the constructor looks up the refresh layout, the list and
 * the empty view, and sends clicks on the back, tips and empty views to onViewClicked. unbind
 * reverses this once, nulling the fields and removing the listeners.
 */
package com.dorvevo.magicstrip.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  /**
   * Views that got a click listener are kept so unbind can remove it; the refresh layout and list
   * get no listener and are not kept.
   */
  private View emptyLayoutView;

  private View backBtnView;

  private View tipsBtnView;

  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's lookup throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", SwipeRefreshLayout.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    // The empty view is both a field and a click source, so one lookup serves both and its
    // description names both.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onViewClicked'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    emptyLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives before the reset posted after an
    // earlier one, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tips_btn, "method 'onViewClicked'");
    tipsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind throws rather than working on fields already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above catches every later call.
    this.target = null;

    target.mPullRefreshLayout = null;
    target.mLv = null;
    target.mEmptyLayout = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    tipsBtnView.setOnClickListener(null);
    tipsBtnView = null;
  }
}
