/*
 * Connects SubJmcbModeFragment's list field to the ListView with id list_view, failing at once if
 * that view is missing or has another type. unbind nulls the field again.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class SubJmcbModeFragment_ViewBinding implements Unbinder {
  private SubJmcbModeFragment target;

  public SubJmcbModeFragment_ViewBinding(SubJmcbModeFragment target, View source) {
    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mLv'", ListView.class);
  }

  @Override
  public void unbind() {
    SubJmcbModeFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
  }
}
