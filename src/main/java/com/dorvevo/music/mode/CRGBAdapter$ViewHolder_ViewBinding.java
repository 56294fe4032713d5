/*
 * Connects a CRGBAdapter row holder to its layout. The constructor finds mode_tv in the source
 * view and stores it in the holder's modeTv field. unbind drops both the holder reference and that
 * field.
 */
package com.dorvevo.music.mode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.widget.international.AppTextView;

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
