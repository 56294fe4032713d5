/*
 * Fills SubFs0001ModeFragment's list view field from the inflated layout by id, throwing if the
 * view is missing or is not a ListView. unbind clears the field and throws if it is called a
 * second time.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class SubFs0001ModeFragment_ViewBinding implements Unbinder {
  private SubFs0001ModeFragment target;

  public SubFs0001ModeFragment_ViewBinding(SubFs0001ModeFragment target, View source) {
    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mLv'", ListView.class);
  }

  @Override
  public void unbind() {
    SubFs0001ModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
  }
}
