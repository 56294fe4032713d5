/*
 * Fills a row holder's modeTv from the row view by id, throwing if the id is missing or the view
 * is not an AppTextView. unbind clears the field again and may run only once.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class SubFs0001ModeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubFs0001ModeAdapter.ViewHolder target;

  public SubFs0001ModeAdapter$ViewHolder_ViewBinding(SubFs0001ModeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.modeTv = Utils.findRequiredViewAsType(source, R.id.mode_tv, "field 'modeTv'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SubFs0001ModeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeTv = null;
  }
}
