/*
 * Connects a LanguageDialog to its views. It finds the list and the cancel view inside a root
 * view, assigns the list to the dialog, and routes cancel clicks to onViewClicked. unbind reverses
 * this and may run only once.
 */
package com.dorvevo.magicstrip.base;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class LanguageDialog_ViewBinding implements Unbinder {
  private LanguageDialog target;

  private View view2131296363;

  public LanguageDialog_ViewBinding(LanguageDialog target) {
    // Searches the dialog's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LanguageDialog_ViewBinding(final LanguageDialog target, View source) {
    this.target = target;

    View view;
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onViewClicked'");
    view2131296363 = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;

    // Removing the listener drops the click handler's hold on the dialog.
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
  }
}
