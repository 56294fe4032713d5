/*
 * Attaches a ColorAdapter row holder to its item view. The constructor finds the outer ring, inner
 * swatch and content layout by id and assigns them to the holder, and unbind releases all three.
 * Nulling the stored target means unbind works only once; a second call throws
 * IllegalStateException.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.kproduce.roundcorners.RoundButton;

public class ColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorAdapter.ViewHolder target;

  public ColorAdapter$ViewHolder_ViewBinding(ColorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.outerView = Utils.findRequiredViewAsType(source, R.id.outer_view, "field 'outerView'", RoundButton.class);
    target.innerView = Utils.findRequiredViewAsType(source, R.id.inner_view, "field 'innerView'", RoundButton.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ColorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outerView = null;
    target.innerView = null;
    target.contentLayout = null;
  }
}
