/*
 * Butter Knife view binding for MainActivity. The constructors look up six required views by id
 * under the decor view or a given root and assign them to the activity's fields. unbind clears
 * those fields and can run only once.
 */
package com.dorvevo.music.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.widget.international.AppRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is used as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.mParamBtn = Utils.findRequiredViewAsType(source, R.id.param_btn, "field 'mParamBtn'", AppRadioButton.class);
    target.mSportsBtn = Utils.findRequiredViewAsType(source, R.id.sports_btn, "field 'mSportsBtn'", AppRadioButton.class);
    target.mBottomRadioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_radio_group, "field 'mBottomRadioGroup'", RadioGroup.class);
    target.mLeftContentLayout = Utils.findRequiredViewAsType(source, R.id.left_content_layout, "field 'mLeftContentLayout'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mModeBtn = Utils.findRequiredViewAsType(source, R.id.mode_btn, "field 'mModeBtn'", AppRadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of clearing the fields again.
    this.target = null;

    target.mParamBtn = null;
    target.mSportsBtn = null;
    target.mBottomRadioGroup = null;
    target.mLeftContentLayout = null;
    target.mDrawerLayout = null;
    target.mModeBtn = null;
  }
}
