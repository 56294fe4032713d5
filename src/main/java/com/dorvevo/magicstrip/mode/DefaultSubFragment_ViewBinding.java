/*
 * ButterKnife binding for DefaultSubFragment. The constructor looks up R.id.list_view in the
 * inflated view and assigns it to mLv. unbind nulls that field and drops the target.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class DefaultSubFragment_ViewBinding implements Unbinder {
  private DefaultSubFragment target;

  @UiThread
  public DefaultSubFragment_ViewBinding(DefaultSubFragment target, View source) {
    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mLv'", ListView.class);
  }

  @Override
  public void unbind() {
    DefaultSubFragment target = this.target;
    // A null target means unbind already ran once, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
  }
}
