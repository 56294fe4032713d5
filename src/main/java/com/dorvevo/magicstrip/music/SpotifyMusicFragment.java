/*
 * Shows the Spotify screen: the user's login state, the list of tracks found and the playback
 * controls, all driven through the SpotifyMusicManager singleton. onViewCreated registers this
 * fragment as the manager's listener and hands it the progress views, then starts login and the
 * remote connection. The manager reports back through the MusicPlayListener callbacks, and each of
 * them moves onto the UI thread with runOnUiThread before it touches views. Clicks, list taps and
 * the collect checkbox go the other way, as commands to the manager. The isLoginSuccess flag, set
 * by the login callbacks, decides what a tap on the empty layout does.
 */
package com.dorvevo.magicstrip.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.mode.ColorFragment;
import com.dorvevo.magicstrip.mode.ModeFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.widget.international.AppTextView;
import com.spotify.protocol.types.ListItem;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Acts as its own listener for three sources: the manager's playback callbacks, the collect
 * checkbox and clicks on list items.
 */
public class SpotifyMusicFragment extends BaseFragment implements SpotifyMusicManager.MusicPlayListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    /**
     * The log tag is taken from LocalMusicFragment's simple name, so log lines from this class
     * carry that name.
     */
    private final static String TAG = LocalMusicFragment.class.getSimpleName();

    @BindView(R.id.user_image_iv)
    ImageView mUserImageIv;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTv;
    @BindView(R.id.exit_tv)
    AppTextView mExitTv;
    @BindView(R.id.login_tv)
    AppTextView mLoginTv;
    Unbinder unbinder;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.start_pause_btn)
    ImageButton mStartPauseBtn;
    @BindView(R.id.last_play_btn)
    ImageButton lastPlayBtn;
    @BindView(R.id.next_play_btn)
    ImageButton nextPlayBtn;
    @BindView(R.id.random_play_btn)
    ImageButton mRandomPlayBtn;
    @BindView(R.id.single_play_btn)
    ImageButton mSinglePlayBtn;
    @BindView(R.id.in_order_play_btn)
    ImageButton mInOrderPlayBtn;
    @BindView(R.id.current_time_tv)
    TextView mCurrentTimeTv;
    @BindView(R.id.progress_bar)
    SeekBar mProgressBar;
    @BindView(R.id.total_time_tv)
    TextView mTotalTimeTv;
    @BindView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @BindView(R.id.collect_btn)
    CheckBox mCollectBtn;
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window; it is passed to
     * the manager's login and logout calls.
     */
    MainActivity mMainActivity;
    /**
     * Created in onViewCreated and never nulled; it holds the track rows and the selected row.
     */
    SpotifyMusicAdapter mAdapter;
    /**
     * Written by loginSuccess and loginFailure on the thread that calls them, and read by the
     * empty-layout click.
     */
    boolean isLoginSuccess = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is a MainActivity; any other host throws ClassCastException
        // here.
        mMainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mMainActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned instance is discarded, so only what getInstance does on its own matters
        // here.
        SpotifyMusicManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.spotify_music_fragment, null);
        // Binding fills every @BindView field and wires the @OnClick handler; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and listeners are set before the manager is given this fragment as listener,
        // so callbacks queued after that always find mAdapter set.
        mAdapter = new SpotifyMusicAdapter(getActivity());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
        mCollectBtn.setOnCheckedChangeListener(this);

        // The stored name, or an empty string if none is stored, is shown at once; loginSuccess
        // later replaces it with the name the login returns.
        String userName = MagicStrip.getInstance().readString("SPOTIFY_USER_NAME", "");
        mUserNameTv.setText(userName);

        // The listener is registered before login and connect, so the results of those calls reach
        // this fragment.
        SpotifyMusicManager.getInstance().setMusicPlayListener(this);
        // The manager gets the seek bar and both time labels, and from then on it updates them,
        // not this fragment.
        SpotifyMusicManager.getInstance().setProgressBar(new SpotifyMusicManager.TrackProgressBar(mProgressBar, mTotalTimeTv, mCurrentTimeTv));

        // Login runs before the remote connection. Both run on every view creation, including when
        // the view is rebuilt after being destroyed.
        SpotifyMusicManager.getInstance().loginSpotify(mMainActivity);

        SpotifyMusicManager.getInstance().connectSpotifyRemote();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CLog.i(TAG, TAG + ">>>onActivityResult");
        // Every result is forwarded unfiltered; matching the requestCode is left to the manager.
        SpotifyMusicManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is shut down and the listener cleared here, but the views were already
        // unbound in onDestroyView; the callbacks check the views for null.
        SpotifyMusicManager.getInstance().exitSpotifyMusic();
        SpotifyMusicManager.getInstance().setMusicPlayListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run once per bind; the binding throws IllegalStateException on a second unbind.
        unbinder.unbind();
    }

    /**
     * Shows exactly one of the empty layout and the content layout, depending on whether the
     * adapter has rows.
     */
    private void checkIsEmpty() {
        if (mAdapter.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One click handler serves all eleven bound ids. Ids with no case, such as history_music_btn,
     * fall through to default and do nothing.
     */
    @OnClick({R.id.exit_tv, R.id.login_tv, R.id.start_pause_btn, R.id.last_play_btn, R.id.next_play_btn,
            R.id.random_play_btn, R.id.single_play_btn, R.id.in_order_play_btn, R.id.empty_layout, R.id.control_layout, R.id.history_music_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.control_layout:
                // 拦截点击事件
                break;

            case R.id.exit_tv:
                SpotifyMusicManager.getInstance().logoutSpotify(mMainActivity);
                break;

            case R.id.login_tv:
                SpotifyMusicManager.getInstance().loginSpotify(mMainActivity);
                // 连接远程Spotify
                SpotifyMusicManager.getInstance().connectSpotifyRemote();
                break;

            case R.id.start_pause_btn:
                SpotifyMusicManager.getInstance().doPauseResume();
                break;

            case R.id.last_play_btn:
                SpotifyMusicManager.getInstance().playLast();

                break;

            case R.id.next_play_btn:
                SpotifyMusicManager.getInstance().playNext();

                break;

            // The three mode buttons form a cycle in which only the visible one can be tapped:
            // random leads to in-order, in-order to single, single to random. For example, with
            // random showing, a tap sets IN_ORDER_PLAY in the manager and leaves only
            // mInOrderPlayBtn visible. The mode values come from LocalMusicManager.PlayMode.
            case R.id.random_play_btn:
                SpotifyMusicManager.getInstance().setPlayMode(LocalMusicManager.PlayMode.IN_ORDER_PLAY.getMode());
                mInOrderPlayBtn.setVisibility(View.VISIBLE);
                mSinglePlayBtn.setVisibility(View.GONE);
                mRandomPlayBtn.setVisibility(View.GONE);

                break;

            case R.id.single_play_btn:
                SpotifyMusicManager.getInstance().setPlayMode(LocalMusicManager.PlayMode.RANDOM_PLAY.getMode());
                mInOrderPlayBtn.setVisibility(View.GONE);
                mSinglePlayBtn.setVisibility(View.GONE);
                mRandomPlayBtn.setVisibility(View.VISIBLE);
                break;


            case R.id.in_order_play_btn:
                SpotifyMusicManager.getInstance().setPlayMode(LocalMusicManager.PlayMode.SINGLE_PLAY.getMode());
                mInOrderPlayBtn.setVisibility(View.GONE);
                mSinglePlayBtn.setVisibility(View.VISIBLE);
                mRandomPlayBtn.setVisibility(View.GONE);

                break;

            // A tap on the empty area asks for tracks again. When not logged in, it calls login
            // and then search straight away, without waiting for a login callback.
            case R.id.empty_layout:
                if (isLoginSuccess) {
                    SpotifyMusicManager.getInstance().searchMusic();
                } else {
                    SpotifyMusicManager.getInstance().loginSpotify(mMainActivity);
                    SpotifyMusicManager.getInstance().searchMusic();
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void loginSuccess(final String userName, final String imageUrl) {
        // The flag is set on the calling thread before the UI work is posted, so it turns true
        // even if the view is already gone.
        isLoginSuccess = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MagicStrip.toast(MagicStrip.getInstance().string(R.string.login_success));
                // The view may already be unbound when this runs; onViewCreated logs in again.
                if (mLoginTv == null) {
                    return;
                }
                // After a successful login the login text is hidden and the exit text shown.
                mLoginTv.setVisibility(View.INVISIBLE);
                mExitTv.setVisibility(View.VISIBLE);
                mUserNameTv.setText(userName);
                // Loads the avatar cropped to a circle, with a placeholder while loading and a
                // 1000 ms cross-fade.
                Glide.with(SpotifyMusicFragment.this.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_default_user_image)
                        .bitmapTransform(new CropCircleTransformation(SpotifyMusicFragment.this.getContext()))
                        .crossFade(1000)
                        .into(mUserImageIv);
            }
        });

    }

    @Override
    public void loginFailure(final String tips) {
        // Clears the flag first; the UI part then brings back the login text and hides the exit
        // text if the views are still bound.
        isLoginSuccess = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MagicStrip.toast(tips);

                if (mLoginTv != null) {
                    mLoginTv.setVisibility(View.VISIBLE);
                    mExitTv.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void onMusicSearchFailure(final String tips) {
        // Only shows the tip; the list and the layouts keep their previous state.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MagicStrip.toast(tips);
            }
        });

    }

    @Override
    public void onMusicSearchSuccess(final List<ListItem> listItems, final String tips) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast comes before the null check, so the tip is shown even when the view is
                // gone.
                MagicStrip.toast(tips);
                // The view may already be unbound when this runs; onViewCreated searches again.
                if (mInOrderPlayBtn == null) {
                    return;
                }

                // Shows the one button that matches the manager's current mode. A mode other than
                // the three leaves visibility as it was.
                int playMode = SpotifyMusicManager.getInstance().getPlayMode();
                if (playMode == LocalMusicManager.PlayMode.IN_ORDER_PLAY.getMode()) {
                    CLog.i(TAG, "onSpotifyMusicsFound>>>getPlayMode>>>" + playMode + ">>>>" + LocalMusicManager.PlayMode.IN_ORDER_PLAY.getName());
                    mInOrderPlayBtn.setVisibility(View.VISIBLE);
                    mSinglePlayBtn.setVisibility(View.GONE);
                    mRandomPlayBtn.setVisibility(View.GONE);
                } else if (playMode == LocalMusicManager.PlayMode.SINGLE_PLAY.getMode()) {
                    CLog.i(TAG, "onSpotifyMusicsFound>>>getPlayMode>>>" + playMode + ">>>>" + LocalMusicManager.PlayMode.SINGLE_PLAY.getName());
                    mInOrderPlayBtn.setVisibility(View.GONE);
                    mSinglePlayBtn.setVisibility(View.VISIBLE);
                    mRandomPlayBtn.setVisibility(View.GONE);

                } else if (playMode == LocalMusicManager.PlayMode.RANDOM_PLAY.getMode()) {
                    CLog.i(TAG, "onSpotifyMusicsFound>>>getPlayMode>>>" + playMode + ">>>>" + LocalMusicManager.PlayMode.RANDOM_PLAY.getName());
                    mInOrderPlayBtn.setVisibility(View.GONE);
                    mSinglePlayBtn.setVisibility(View.GONE);
                    mRandomPlayBtn.setVisibility(View.VISIBLE);

                }

                // The list is replaced, not appended: removeAll and then addData, followed by a
                // single notifyDataSetChanged.
                mAdapter.removeAll();
                mAdapter.addData(listItems);
                mAdapter.notifyDataSetChanged();

                // 根据列表是否为空切换显示的布局
                checkIsEmpty();

            }
        });

    }


    @Override
    public void onMusicPlayed(final int index) {
        // 处理播放选中项
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setSelected(index);

            }
        });

    }

    @Override
    public void onPlayModeUpdate(int mode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int playMode = SpotifyMusicManager.getInstance().getPlayMode();
                CLog.i(TAG, "onSpotifyMusicsFound>>>getPlayMode>>>" + playMode);
                if (mInOrderPlayBtn == null) {
                    return;
                }
                if (playMode == LocalMusicManager.PlayMode.IN_ORDER_PLAY.getMode()) {
                    mInOrderPlayBtn.setVisibility(View.VISIBLE);
                    mSinglePlayBtn.setVisibility(View.GONE);
                    mRandomPlayBtn.setVisibility(View.GONE);
                } else if (playMode == LocalMusicManager.PlayMode.SINGLE_PLAY.getMode()) {
                    mInOrderPlayBtn.setVisibility(View.GONE);
                    mSinglePlayBtn.setVisibility(View.VISIBLE);
                    mRandomPlayBtn.setVisibility(View.GONE);

                } else if (playMode == LocalMusicManager.PlayMode.RANDOM_PLAY.getMode()) {
                    mInOrderPlayBtn.setVisibility(View.GONE);
                    mSinglePlayBtn.setVisibility(View.GONE);
                    mRandomPlayBtn.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    @Override
    public void onPlayStateChanged(final boolean isPlaying) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) {
                    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                    EventAgent.post(new ColorFragment.ExitColorEvent());
                    EventAgent.post(new ModeFragment.StopModeEvent());
                    EventAgent.post(new SportsFragment.StopSportsEvent());
                    EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                    EventAgent.post(new ColorFragment.ExitColorEvent());

                    // Posting the events does not need the view, so the null check guards only the
                    // icon change.
                    if (mStartPauseBtn != null) {
                        mStartPauseBtn.setImageResource(R.drawable.ic_music_stop);
                    }
                } else {
                    if (mStartPauseBtn != null) {
                        mStartPauseBtn.setImageResource(R.drawable.ic_music_play);
                    }
                }
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is marked at once rather than on the later onMusicPlayed, and its position goes
        // to the manager as the track index.
        mAdapter.setSelected(position);
        SpotifyMusicManager.getInstance().play(position);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Applies to the track the manager is playing now, not to the selected row. It also fires
        // when the checkbox is changed from code, because the listener cannot tell the two apart.
        SpotifyMusicManager.getInstance().setMusicCollected(SpotifyMusicManager.getInstance().getCurrentPlayIndex(), isChecked);
    }
}
