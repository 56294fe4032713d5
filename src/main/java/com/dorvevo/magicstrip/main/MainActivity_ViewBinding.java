/*
 * Wires the main screen's widgets into the activity's fields and later releases them. The
 * constructor looks up each view by id under a root view and casts it to the field's type, failing
 * at once if any is absent or of another type. unbind clears the same fields and may run only
 * once.
 */
package com.dorvevo.magicstrip.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * With no root given, lookup starts at the window's decor view, so the activity's content view
   * must already be set.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mParamBtn = Utils.findRequiredViewAsType(source, R.id.param_btn, "field 'mParamBtn'", AppRadioButton.class);
    target.mSportsBtn = Utils.findRequiredViewAsType(source, R.id.sports_btn, "field 'mSportsBtn'", AppRadioButton.class);
    target.mBottomRadioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_radio_group, "field 'mBottomRadioGroup'", RadioGroup.class);
    target.mLeftContentLayout = Utils.findRequiredViewAsType(source, R.id.left_content_layout, "field 'mLeftContentLayout'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mModeBtn = Utils.findRequiredViewAsType(source, R.id.mode_btn, "field 'mModeBtn'", AppRadioButton.class);
    target.mSwitchCb = Utils.findRequiredViewAsType(source, R.id.switch_cb, "field 'mSwitchCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind, or one after the target has been released, fails here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParamBtn = null;
    target.mSportsBtn = null;
    target.mBottomRadioGroup = null;
    target.mLeftContentLayout = null;
    target.mDrawerLayout = null;
    target.mModeBtn = null;
    target.mSwitchCb = null;
  }
}
