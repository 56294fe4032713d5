/*
 * Connects a ColorAdapter swatch holder to its layout. It fills outerView and innerView as
 * RoundButtons and contentLayout as a RelativeLayout from the source view. Each lookup is required
 * and typed, so a missing or wrongly typed view fails at bind time. unbind clears all three fields
 * and the holder reference, and calling it again throws.
 */
package com.dorvevo.music.mode;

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
