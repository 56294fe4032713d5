/*
 * Links DefaultSubAdapter.ViewHolder's modeTv field to the row view with id mode_tv, and clears it
 * again. The constructor's lookup throws if that id is missing or is not an AppTextView, and
 * unbind nulls the field once, throwing if called a second time.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class DefaultSubAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DefaultSubAdapter.ViewHolder target;

  @UiThread
  public DefaultSubAdapter$ViewHolder_ViewBinding(DefaultSubAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.modeTv = Utils.findRequiredViewAsType(source, R.id.mode_tv, "field 'modeTv'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DefaultSubAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeTv = null;
  }
}
