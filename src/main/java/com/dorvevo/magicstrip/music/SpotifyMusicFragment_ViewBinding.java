/*
 * Connects SpotifyMusicFragment to its inflated layout. The constructor looks up each view by id,
 * casts it to the type of the fragment's field and stores it there. For each clickable view it
 * attaches a debouncing listener that forwards the click to onViewClicked, and it keeps that view
 * in a private field. unbind undoes all of this exactly once: it nulls the fragment's fields,
 * removes the listeners and drops its own references, and a second call throws.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

/**
 * One instance serves one bind, and it counts as bound while target is non-null.
 */
public class SpotifyMusicFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the marker that the bindings are
   * already cleared.
   */
  private SpotifyMusicFragment target;

  /**
   * Each of the eleven private View fields keeps one clickable view so that unbind can clear its
   * listener. For control_layout and history_music_btn, which have no fragment field, these are
   * the only references held.
   */
  private View view7f0900d0;

  private View view7f090110;

  private View view7f0901be;

  private View view7f090101;

  private View view7f09012a;

  private View view7f090175;

  private View view7f0901ac;

  private View view7f0900f6;

  private View view7f0900ca;

  private View view7f0900a6;

  private View view7f0900e9;

  public SpotifyMusicFragment_ViewBinding(final SpotifyMusicFragment target, View source) {
    this.target = target;

    View view;
    // The lookups are required: ButterKnife's Utils throws if the id is missing from the layout or
    // the view has another type, and the description string goes into that error message.
    target.mUserImageIv = Utils.findRequiredViewAsType(source, R.id.user_image_iv, "field 'mUserImageIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
    // A clickable view is looked up once; castView then types it for the fragment field, and the
    // same View is stored here and given a listener.
    view = Utils.findRequiredView(source, R.id.exit_tv, "field 'mExitTv' and method 'onViewClicked'");
    target.mExitTv = Utils.castView(view, R.id.exit_tv, "field 'mExitTv'", AppTextView.class);
    view7f0900d0 = view;
    // DebouncingOnClickListener ignores any click that comes before its re-enable, which is posted
    // to the main thread after each handled click. A quick double tap therefore calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onViewClicked'");
    target.mLoginTv = Utils.castView(view, R.id.login_tv, "field 'mLoginTv'", AppTextView.class);
    view7f090110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.start_pause_btn, "field 'mStartPauseBtn' and method 'onViewClicked'");
    target.mStartPauseBtn = Utils.castView(view, R.id.start_pause_btn, "field 'mStartPauseBtn'", ImageButton.class);
    view7f0901be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_play_btn, "field 'lastPlayBtn' and method 'onViewClicked'");
    target.lastPlayBtn = Utils.castView(view, R.id.last_play_btn, "field 'lastPlayBtn'", ImageButton.class);
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_play_btn, "field 'nextPlayBtn' and method 'onViewClicked'");
    target.nextPlayBtn = Utils.castView(view, R.id.next_play_btn, "field 'nextPlayBtn'", ImageButton.class);
    view7f09012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_play_btn, "field 'mRandomPlayBtn' and method 'onViewClicked'");
    target.mRandomPlayBtn = Utils.castView(view, R.id.random_play_btn, "field 'mRandomPlayBtn'", ImageButton.class);
    view7f090175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_play_btn, "field 'mSinglePlayBtn' and method 'onViewClicked'");
    target.mSinglePlayBtn = Utils.castView(view, R.id.single_play_btn, "field 'mSinglePlayBtn'", ImageButton.class);
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_order_play_btn, "field 'mInOrderPlayBtn' and method 'onViewClicked'");
    target.mInOrderPlayBtn = Utils.castView(view, R.id.in_order_play_btn, "field 'mInOrderPlayBtn'", ImageButton.class);
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'mCurrentTimeTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", SeekBar.class);
    target.mTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'mTotalTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onViewClicked'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    view7f0900ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCollectBtn = Utils.findRequiredViewAsType(source, R.id.collect_btn, "field 'mCollectBtn'", CheckBox.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    // control_layout and history_music_btn only get the click listener; no fragment field is
    // assigned for them.
    view = Utils.findRequiredView(source, R.id.control_layout, "method 'onViewClicked'");
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_music_btn, "method 'onViewClicked'");
    view7f0900e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SpotifyMusicFragment target = this.target;
    // target is read, checked and cleared before anything else, so a repeated call fails at once
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's null checks on mLoginTv, mInOrderPlayBtn
    // and mStartPauseBtn detect a view that was destroyed.
    target.mUserImageIv = null;
    target.mUserNameTv = null;
    target.mExitTv = null;
    target.mLoginTv = null;
    target.mLv = null;
    target.mStartPauseBtn = null;
    target.lastPlayBtn = null;
    target.nextPlayBtn = null;
    target.mRandomPlayBtn = null;
    target.mSinglePlayBtn = null;
    target.mInOrderPlayBtn = null;
    target.mCurrentTimeTv = null;
    target.mProgressBar = null;
    target.mTotalTimeTv = null;
    target.mEmptyLayout = null;
    target.mCollectBtn = null;
    target.mContentLayout = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the fragment reachable; the view references are dropped afterwards.
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f090110.setOnClickListener(null);
    view7f090110 = null;
    view7f0901be.setOnClickListener(null);
    view7f0901be = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f09012a.setOnClickListener(null);
    view7f09012a = null;
    view7f090175.setOnClickListener(null);
    view7f090175 = null;
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f0900e9.setOnClickListener(null);
    view7f0900e9 = null;
  }
}
