/*
 * Connects CRGBModeFragment to its layout by finding list_view and seek_bar in the source view and
 * assigning them to mLv and seekBar. unbind nulls both fields and the stored fragment, and a
 * second unbind throws IllegalStateException.
 */
package com.dorvevo.music.mode;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class CRGBModeFragment_ViewBinding implements Unbinder {
  private CRGBModeFragment target;

  public CRGBModeFragment_ViewBinding(CRGBModeFragment target, View source) {
    this.target = target;

    target.mLv = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mLv'", ListView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    CRGBModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
    target.seekBar = null;
  }
}
