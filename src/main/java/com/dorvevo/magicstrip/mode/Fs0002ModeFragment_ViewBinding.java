/*
 * Assigns the fragment's three bound views by id when constructed, failing if an id is missing or
 * the view has the wrong type; unbind later clears those fields and drops the target.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.tablayout.SlidingTabLayout;

public class Fs0002ModeFragment_ViewBinding implements Unbinder {
  private Fs0002ModeFragment target;

  public Fs0002ModeFragment_ViewBinding(Fs0002ModeFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    Fs0002ModeFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mSeekBar = null;
  }
}
