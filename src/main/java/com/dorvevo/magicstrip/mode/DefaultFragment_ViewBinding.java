/*
 * Binds the container FrameLayout of DefaultFragment from its layout and clears it again in
 * unbind.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class DefaultFragment_ViewBinding implements Unbinder {
  private DefaultFragment target;

  public DefaultFragment_ViewBinding(DefaultFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DefaultFragment target = this.target;
    // A second unbind throws, so bindings are cleared exactly once per bind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.container = null;
  }
}
