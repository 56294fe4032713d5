/*
 * Connects MicFragment to its inflated layout: it finds the two record layouts and the visualizer
 * by id and stores them in the fragment's fields, and routes clicks on those layouts and on the
 * menu and settings buttons to onViewClicked. It keeps each clicked view so unbind can remove its
 * listener and then null the fragment's fields. unbind may run only once.
 */
package com.dorvevo.music.microphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.microphone.record.visualizer.VisualizerView;

public class MicFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw IllegalStateException.
   */
  private MicFragment target;

  /**
   * Each clicked view is held so unbind can detach its listener.
   */
  private View view2131231000;
  private View view2131231001;
  private View view2131230896;
  private View view2131230952;

  @UiThread
  public MicFragment_ViewBinding(final MicFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.start_record_layout, "field 'mStartRecordLayout' and method 'onViewClicked'");
    target.mStartRecordLayout = Utils.castView(view, R.id.start_record_layout, "field 'mStartRecordLayout'", FrameLayout.class);
    view2131231000 = view;
    // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The visualizer gets no click listener, so unbind only nulls its field.
    target.mVisualizerView = Utils.findRequiredViewAsType(source, R.id.visualizerView, "field 'mVisualizerView'", VisualizerView.class);
    view = Utils.findRequiredView(source, R.id.stop_record_layout, "field 'mStopRecordLayout' and method 'onViewClicked'");
    target.mStopRecordLayout = Utils.castView(view, R.id.stop_record_layout, "field 'mStopRecordLayout'", FrameLayout.class);
    view2131231001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_img_btn, "method 'onViewClicked'");
    view2131230896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_img_btn, "method 'onViewClicked'");
    view2131230952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches a repeated call.
    this.target = null;

    target.mStartRecordLayout = null;
    target.mVisualizerView = null;
    target.mStopRecordLayout = null;

    view2131231000.setOnClickListener(null);
    view2131231000 = null;
    view2131231001.setOnClickListener(null);
    view2131231001 = null;
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
  }
}
