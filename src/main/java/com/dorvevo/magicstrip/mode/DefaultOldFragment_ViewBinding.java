/*
 * Connects DefaultOldFragment's three view fields to the views with matching ids in its layout,
 * and clears them on unbind. The constructor throws if a required id is missing or has the wrong
 * class; unbind nulls the fields and may run only once.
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

public class DefaultOldFragment_ViewBinding implements Unbinder {
  private DefaultOldFragment target;

  @UiThread
  public DefaultOldFragment_ViewBinding(DefaultOldFragment target, View source) {
    this.target = target;

    // The field name string only appears in the exception message when the lookup fails.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    DefaultOldFragment target = this.target;
    // Calling unbind twice throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mSeekBar = null;
  }
}
