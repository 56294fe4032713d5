/*
 * Binds a CRGBAdapter row holder's mode text view from its row view and releases it again. The
 * constructor fills the field and unbind clears it. Because unbind nulls the stored target first,
 * it works only once per binding.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class CRGBAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CRGBAdapter.ViewHolder target;

  public CRGBAdapter$ViewHolder_ViewBinding(CRGBAdapter.ViewHolder target, View source) {
    this.target = target;

    target.modeTv = Utils.findRequiredViewAsType(source, R.id.mode_tv, "field 'modeTv'", AppTextView.class);
  }

  @Override
  public void unbind() {
    CRGBAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeTv = null;
  }
}
