/*
 * Binds the mode label of one LcfSubAdapter row holder and clears it on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class LcfSubAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LcfSubAdapter.ViewHolder target;

  @UiThread
  public LcfSubAdapter$ViewHolder_ViewBinding(LcfSubAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks mode_tv or if that view is not an AppTextView.
    target.modeTv = Utils.findRequiredViewAsType(source, R.id.mode_tv, "field 'modeTv'", AppTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LcfSubAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind hit the check above.
    this.target = null;

    target.modeTv = null;
  }
}
