/*
 * Looks up the views of a music-list screen inside a given source view, stores them in fields of a
 * LocalMusicFragment and sends clicks on eight of them to the fragment's single onViewClicked
 * handler. The constructor does all lookups and listener wiring in one pass, and unbind undoes it.
 * Calls must go in that order: build once, then unbind at most once.
 */
package com.dorvevo.music.music;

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
   * Non-null from construction until unbind; unbind uses null here to mark the bindings as already
   * cleared.
   */
  private LocalMusicFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so that unbind can detach
   * their listeners. This includes last, next and history, which have no field on the fragment.
   */
  private View startPauseBtnView;

  private View randomPlayBtnView;

  private View singlePlayBtnView;

  private View inOrderPlayBtnView;

  private View emptyLayoutView;

  private View lastPlayBtnView;

  private View nextPlayBtnView;

  private View historyMusicBtnView;

  public LocalMusicFragment_ViewBinding(final LocalMusicFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws an exception. The quoted text names the
    // field in that error message.
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    // One lookup serves both the fragment field and the click listener. The message mentions both
    // so a failure shows what depended on the view.
    view = Utils.findRequiredView(source, R.id.start_pause_btn, "field 'mStartPauseBtn' and method 'onViewClicked'");
    target.mStartPauseBtn = Utils.castView(view, R.id.start_pause_btn, "field 'mStartPauseBtn'", ImageButton.class);
    startPauseBtnView = view;
    // Each listener captures the final target parameter, not this.target. It keeps calling the
    // fragment until unbind removes the listener.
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
    randomPlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_play_btn, "field 'mSinglePlayBtn' and method 'onViewClicked'");
    target.mSinglePlayBtn = Utils.castView(view, R.id.single_play_btn, "field 'mSinglePlayBtn'", ImageButton.class);
    singlePlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_order_play_btn, "field 'mInOrderPlayBtn' and method 'onViewClicked'");
    target.mInOrderPlayBtn = Utils.castView(view, R.id.in_order_play_btn, "field 'mInOrderPlayBtn'", ImageButton.class);
    inOrderPlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The empty-state layout is itself clickable and uses the same handler. onViewClicked must
    // tell callers apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onViewClicked'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This view is only wired for clicks and never assigned to the fragment. The local reference
    // kept below is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.last_play_btn, "method 'onViewClicked'");
    lastPlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_play_btn, "method 'onViewClicked'");
    nextPlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_music_btn, "method 'onViewClicked'");
    historyMusicBtnView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so any later call fails at the check above and does not null
    // fields or detach listeners again.
    this.target = null;

    // Nulling the fields means the fragment no longer holds these views after unbind. Code that
    // reads them afterwards gets null.
    target.mLv = null;
    target.mStartPauseBtn = null;
    target.mCurrentTimeTv = null;
    target.mProgressBar = null;
    target.mTotalTimeTv = null;
    target.mRandomPlayBtn = null;
    target.mSinglePlayBtn = null;
    target.mInOrderPlayBtn = null;
    target.mEmptyLayout = null;

    // Removing each listener drops the view's reference to the anonymous listener, and with it the
    // captured fragment. Each view is then forgotten here as well.
    startPauseBtnView.setOnClickListener(null);
    startPauseBtnView = null;
    randomPlayBtnView.setOnClickListener(null);
    randomPlayBtnView = null;
    singlePlayBtnView.setOnClickListener(null);
    singlePlayBtnView = null;
    inOrderPlayBtnView.setOnClickListener(null);
    inOrderPlayBtnView = null;
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
    lastPlayBtnView.setOnClickListener(null);
    lastPlayBtnView = null;
    nextPlayBtnView.setOnClickListener(null);
    nextPlayBtnView = null;
    historyMusicBtnView.setOnClickListener(null);
    historyMusicBtnView = null;
  }
}
