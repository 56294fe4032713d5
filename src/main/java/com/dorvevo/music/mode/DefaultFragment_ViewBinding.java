/*
 * Binds DefaultFragment's container field to the required container view and clears it on unbind,
 * which throws if called a second time.
 */
package com.dorvevo.music.mode;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class DefaultFragment_ViewBinding implements Unbinder {
  private DefaultFragment target;

  public DefaultFragment_ViewBinding(DefaultFragment target, View source) {
    this.target = target;

    // Fails right away if the layout lacks the container id or it is not a FrameLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DefaultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
