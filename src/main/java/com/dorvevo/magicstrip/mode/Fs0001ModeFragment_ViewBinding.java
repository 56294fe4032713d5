/*
 * ButterKnife binding for Fs0001ModeFragment. The constructor finds the tab layout, view pager and
 * seek bar in the inflated view by id and assigns them to the fragment's fields. Each lookup fails
 * if the view is missing or has another type. unbind nulls all three fields and drops the target
 * so the views can be released after onDestroyView.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.tablayout.SlidingTabLayout;

public class Fs0001ModeFragment_ViewBinding implements Unbinder {
  private Fs0001ModeFragment target;

  @UiThread
  public Fs0001ModeFragment_ViewBinding(Fs0001ModeFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    Fs0001ModeFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mSeekBar = null;
  }
}
