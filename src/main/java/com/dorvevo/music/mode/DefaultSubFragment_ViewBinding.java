/*
 * Binds the list view of a DefaultSubFragment and clears it on unbind; a repeat unbind throws
 * IllegalStateException.
 */
package com.dorvevo.music.mode;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class DefaultSubFragment_ViewBinding implements Unbinder {
  private DefaultSubFragment target;

  @UiThread
  public DefaultSubFragment_ViewBinding(DefaultSubFragment target, View source) {
    this.target = target;

    // Fails at bind time when list_view is absent or is not a ListView.
    target.mLv = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields makes the next unbind hit the check above.
    this.target = null;

    target.mLv = null;
  }
}
