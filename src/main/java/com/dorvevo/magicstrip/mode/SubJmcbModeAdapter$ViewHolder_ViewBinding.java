/*
 * Connects the row holder's mode label to the view with id mode_tv in an inflated row. The lookup
 * fails at once if that view is missing or is not an AppTextView. unbind clears the label again.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class SubJmcbModeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubJmcbModeAdapter.ViewHolder target;

  public SubJmcbModeAdapter$ViewHolder_ViewBinding(SubJmcbModeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The text given here names the field in the exception thrown when the view is missing.
    target.modeTv = Utils.findRequiredViewAsType(source, R.id.mode_tv, "field 'modeTv'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SubJmcbModeAdapter.ViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws here rather than clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeTv = null;
  }
}
