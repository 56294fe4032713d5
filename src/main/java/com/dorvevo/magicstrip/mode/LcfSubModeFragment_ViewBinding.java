/*
 * Binds the list view of an LcfSubModeFragment and clears it on unbind; unbinding twice throws
 * IllegalStateException.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class LcfSubModeFragment_ViewBinding implements Unbinder {
  private LcfSubModeFragment target;

  @UiThread
  public LcfSubModeFragment_ViewBinding(LcfSubModeFragment target, View source) {
    this.target = target;

    // A missing list_view id, or a view there that is not a ListView, fails here at bind time.
    target.mLv = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LcfSubModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeat call reach the exception.
    this.target = null;

    target.mLv = null;
  }
}
