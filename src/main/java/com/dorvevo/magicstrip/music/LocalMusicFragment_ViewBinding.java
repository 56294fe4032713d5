/*
 * Connects LocalMusicFragment's @BindView fields and @OnClick handler to the inflated layout. The
 * constructor looks up each view by id, casts it to its field type, and for each clickable view
 * keeps a reference and installs a listener that forwards to onViewClicked. unbind reverses this
 * by nulling the fragment's view fields and detaching every listener set here, and it may run only
 * once.
 */
package com.dorvevo.magicstrip.music;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class LocalMusicFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null here means the bindings have already been released.
   */
  private LocalMusicFragment target;

  /**
   * Each of these fields holds one clickable view, so unbind can remove its listener; the last,
   * next and history buttons are held only here.
   */
  private View view2131296734;

  private View view2131296534;

  private View view2131296571;

  private View view2131296645;

  private View view2131296701;

  private View view2131296520;

  private View view2131296475;

  private View view2131296508;

  /**
   * findRequiredView fails when an id is absent from the inflated view, so every listed view must
   * exist in the layout.
   */
  public LocalMusicFragment_ViewBinding(final LocalMusicFragment target, View source) {
    this.target = target;

    View view;
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.start_pause_btn, "field 'mStartPauseBtn' and method 'onViewClicked'");
    target.mStartPauseBtn = Utils.castView(view, R.id.start_pause_btn, "field 'mStartPauseBtn'", ImageButton.class);
    view2131296734 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding them, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'mCurrentTimeTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", SeekBar.class);
    target.mTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'mTotalTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.random_play_btn, "field 'mRandomPlayBtn' and method 'onViewClicked'");
    target.mRandomPlayBtn = Utils.castView(view, R.id.random_play_btn, "field 'mRandomPlayBtn'", ImageButton.class);
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_play_btn, "field 'mSinglePlayBtn' and method 'onViewClicked'");
    target.mSinglePlayBtn = Utils.castView(view, R.id.single_play_btn, "field 'mSinglePlayBtn'", ImageButton.class);
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_order_play_btn, "field 'mInOrderPlayBtn' and method 'onViewClicked'");
    target.mInOrderPlayBtn = Utils.castView(view, R.id.in_order_play_btn, "field 'mInOrderPlayBtn'", ImageButton.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onViewClicked'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three buttons have no field in the fragment, only the shared click handler.
    view = Utils.findRequiredView(source, R.id.last_play_btn, "method 'onViewClicked'");
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_play_btn, "method 'onViewClicked'");
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_music_btn, "method 'onViewClicked'");
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LocalMusicFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's late callbacks find null views, which is why they check before
    // touching them.
    target.mLv = null;
    target.mStartPauseBtn = null;
    target.mCurrentTimeTv = null;
    target.mProgressBar = null;
    target.mTotalTimeTv = null;
    target.mRandomPlayBtn = null;
    target.mSinglePlayBtn = null;
    target.mInOrderPlayBtn = null;
    target.mEmptyLayout = null;

    // Removing the listeners drops their captured reference to the fragment, so the views no
    // longer keep it reachable.
    view2131296734.setOnClickListener(null);
    view2131296734 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
  }
}
