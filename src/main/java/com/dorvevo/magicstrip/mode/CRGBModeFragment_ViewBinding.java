/*
 * Connects CRGBModeFragment to its layout. The constructor looks up the list and slider by id and
 * stores them in the fragment's fields, and unbind later sets both to null. The lookups fail if
 * either view is missing or of another type.
 */
package com.dorvevo.magicstrip.mode;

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
    // Clearing target before the fields means a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
    target.seekBar = null;
  }
}
