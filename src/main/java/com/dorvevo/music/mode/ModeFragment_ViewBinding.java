/*
 * Wires a ModeFragment to its inflated layout. The constructor fills mTabLayout and mTipsBtn and
 * routes clicks on the tips, menu and settings buttons to onViewClicked, which tells them apart by
 * view id. unbind clears the fields and listeners and may run only once per binding.
 */
package com.dorvevo.music.mode;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.widget.tablayout.SegmentTabLayout;

public class ModeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private ModeFragment target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View view2131296733;

  private View view2131296531;

  private View view2131296675;

  public ModeFragment_ViewBinding(final ModeFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    // The tips button is both a bound field and a click source, so one lookup feeds the typed
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.tips_btn, "field 'mTipsBtn' and method 'onViewClicked'");
    target.mTipsBtn = Utils.castView(view, R.id.tips_btn, "field 'mTipsBtn'", ImageButton.class);
    view2131296733 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_btn, "method 'onViewClicked'");
    view2131296531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'onViewClicked'");
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModeFragment target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references after the view is destroyed.
    target.mTabLayout = null;
    target.mTipsBtn = null;

    view2131296733.setOnClickListener(null);
    view2131296733 = null;
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
  }
}
