/*
 * Connects a ColorCRGBFragment to the views under a root view through ButterKnife, and undoes that
 * connection in unbind. The constructor looks up each view under source and fills sixteen fields
 * on the target. It also gives the night light button and seven colour layouts a debounced click
 * listener, and every one of these listeners forwards to target.onViewClicked. The binding keeps
 * its own references to those eight clickable views so that unbind can detach their listeners.
 * unbind must run once, after construction, because a second call throws.
 */
package com.dorvevo.magicstrip.mode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class ColorCRGBFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so it also marks whether the bindings are still live.
   */
  private ColorCRGBFragment target;

  /**
   * The eight view fields hold only the clickable views, which unbind needs for removing
   * listeners. Views that only fill a field are reached through the target alone.
   */
  private View view7f09012c;

  private View view7f090200;

  private View view7f090176;

  private View view7f090055;

  private View view7f0900ad;

  private View view7f0900e2;

  private View view7f09016b;

  private View view7f090207;

  /**
   * Every lookup is required. If an id is not under source, or its view has another type, the
   * lookup fails with an error that carries the quoted description, so the layout must contain all
   * of these ids.
   */
  public ColorCRGBFragment_ViewBinding(final ColorCRGBFragment target, View source) {
    this.target = target;

    View view;
    target.mRedSeekBar = Utils.findRequiredViewAsType(source, R.id.red_seek_bar, "field 'mRedSeekBar'", SeekBar.class);
    target.mRedTv = Utils.findRequiredViewAsType(source, R.id.red_tv, "field 'mRedTv'", TextView.class);
    target.mGreenSeekBar = Utils.findRequiredViewAsType(source, R.id.green_seek_bar, "field 'mGreenSeekBar'", SeekBar.class);
    target.mGreenTv = Utils.findRequiredViewAsType(source, R.id.green_tv, "field 'mGreenTv'", TextView.class);
    target.mBlueSeekBar = Utils.findRequiredViewAsType(source, R.id.blue_seek_bar, "field 'mBlueSeekBar'", SeekBar.class);
    target.mBlueTv = Utils.findRequiredViewAsType(source, R.id.blue_tv, "field 'mBlueTv'", TextView.class);
    // night_light_btn is both a field and a click target. It is found once as a plain View, then
    // cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.night_light_btn, "field 'mNightLightBtn' and method 'onViewClicked'");
    target.mNightLightBtn = Utils.castView(view, R.id.night_light_btn, "field 'mNightLightBtn'", ImageButton.class);
    view7f09012c = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so one onViewClicked serves all eight clickable views and
        // has to tell them apart by that view.
        target.onViewClicked(v);
      }
    });
    target.mSwitchBox = Utils.findRequiredViewAsType(source, R.id.switch_box, "field 'mSwitchBox'", CheckBox.class);
    target.mBrightSeekBar = Utils.findRequiredViewAsType(source, R.id.bright_seek_bar, "field 'mBrightSeekBar'", SeekBar.class);
    target.mWhiteSelectedImg = Utils.findRequiredViewAsType(source, R.id.white_selected_img, "field 'mWhiteSelectedImg'", ImageView.class);
    target.mRedSelectedImg = Utils.findRequiredViewAsType(source, R.id.red_selected_img, "field 'mRedSelectedImg'", ImageView.class);
    target.mBlueSelectedImg = Utils.findRequiredViewAsType(source, R.id.blue_selected_img, "field 'mBlueSelectedImg'", ImageView.class);
    target.mCyanSelectedImg = Utils.findRequiredViewAsType(source, R.id.cyan_selected_img, "field 'mCyanSelectedImg'", ImageView.class);
    target.mGreenSelectedImg = Utils.findRequiredViewAsType(source, R.id.green_selected_img, "field 'mGreenSelectedImg'", ImageView.class);
    target.mPurpleSelectedImg = Utils.findRequiredViewAsType(source, R.id.purple_selected_img, "field 'mPurpleSelectedImg'", ImageView.class);
    target.mYellowSelectedImg = Utils.findRequiredViewAsType(source, R.id.yellow_selected_img, "field 'mYellowSelectedImg'", ImageView.class);
    // The colour layouts have no field on the target. They are only click targets, so each view is
    // kept solely in a private field for unbinding.
    view = Utils.findRequiredView(source, R.id.white_layout, "method 'onViewClicked'");
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_layout, "method 'onViewClicked'");
    view7f090176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blue_layout, "method 'onViewClicked'");
    view7f090055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cyan_layout, "method 'onViewClicked'");
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.green_layout, "method 'onViewClicked'");
    view7f0900e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.purple_layout, "method 'onViewClicked'");
    view7f09016b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yellow_layout, "method 'onViewClicked'");
    view7f090207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking a local copy lets target be cleared before any other work, so a repeated call sees
    // null and throws instead of clearing twice.
    ColorCRGBFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the views. The fragment must not
    // use them again until it is bound again.
    target.mRedSeekBar = null;
    target.mRedTv = null;
    target.mGreenSeekBar = null;
    target.mGreenTv = null;
    target.mBlueSeekBar = null;
    target.mBlueTv = null;
    target.mNightLightBtn = null;
    target.mSwitchBox = null;
    target.mBrightSeekBar = null;
    target.mWhiteSelectedImg = null;
    target.mRedSelectedImg = null;
    target.mBlueSelectedImg = null;
    target.mCyanSelectedImg = null;
    target.mGreenSelectedImg = null;
    target.mPurpleSelectedImg = null;
    target.mYellowSelectedImg = null;

    // Removing each listener drops the view's reference back to the target, which it held through
    // the anonymous listener, and then the view reference itself is released.
    view7f09012c.setOnClickListener(null);
    view7f09012c = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
    view7f090055.setOnClickListener(null);
    view7f090055 = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0900e2.setOnClickListener(null);
    view7f0900e2 = null;
    view7f09016b.setOnClickListener(null);
    view7f09016b = null;
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
  }
}
