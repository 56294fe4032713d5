/*
 * Binds a language list row holder to its text view: the constructor looks up the required view
 * inside the given row and stores it on the holder, and unbind clears it again.
 */
package com.dorvevo.magicstrip.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

public class LanguageDialog$LanguageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguageDialog.LanguageAdapter.ViewHolder target;

  public LanguageDialog$LanguageAdapter$ViewHolder_ViewBinding(LanguageDialog.LanguageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.languageTv = Utils.findRequiredViewAsType(source, R.id.language_tv, "field 'languageTv'", AppTextView.class);
  }

  @Override
  public void unbind() {
    LanguageDialog.LanguageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes a second unbind throw instead of passing silently.
    this.target = null;

    target.languageTv = null;
  }
}
