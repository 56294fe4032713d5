/*
 * Links MainActivity's annotated fields to the views of its layout and clears them again on
 * unbind. The constructor looks up each id in the source view and casts it to the field's type;
 * unbind nulls every field so the views are no longer reachable through the activity.
 */
package com.dorvevo.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.widget.international.AppRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into that error.
    target.mParamBtn = Utils.findRequiredViewAsType(source, R.id.param_btn, "field 'mParamBtn'", AppRadioButton.class);
    target.mSportsBtn = Utils.findRequiredViewAsType(source, R.id.sports_btn, "field 'mSportsBtn'", AppRadioButton.class);
    target.mBottomRadioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_radio_group, "field 'mBottomRadioGroup'", RadioGroup.class);
    target.mLeftContentLayout = Utils.findRequiredViewAsType(source, R.id.left_content_layout, "field 'mLeftContentLayout'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParamBtn = null;
    target.mSportsBtn = null;
    target.mBottomRadioGroup = null;
    target.mLeftContentLayout = null;
    target.mDrawerLayout = null;
  }
}
