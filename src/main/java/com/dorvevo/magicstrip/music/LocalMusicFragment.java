/*
 * Shows the device's local music as a list with playback controls, sending each user action to the
 * LocalMusicManager singleton and redrawing from its MusicPlayListener callbacks. The fragment
 * registers itself as the manager's listener only once a music permission is held. Every path that
 * needs playback (onCreate, a tap on the empty placeholder, start/pause) therefore checks
 * permission first, and otherwise asks for it through a tips dialog and RxPermissions. Manager
 * callbacks can arrive off the main thread, so each one moves to the UI thread before it touches
 * the adapter, list, seek bar or buttons. onDestroy detaches the listener and exits local music,
 * and onDestroyView releases the bound views.
 */
package com.dorvevo.magicstrip.music;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.AppDialog;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.mode.ColorFragment;
import com.dorvevo.magicstrip.mode.ModeFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Acts as the manager's listener for list, state and progress updates, and as the history dialog's
 * listener, so a track picked there also plays through the manager.
 */
public class LocalMusicFragment extends BaseFragment implements LocalMusicManager.MusicPlayListener , HistoryMusicDialog.HistoryMusicPlayListener {

    private static final String TAG = "LocalMusicFragment";

    /**
     * Set in onCreateView and used once in onDestroyView; the binding it returns throws if unbound
     * a second time.
     */
    Unbinder unbinder;

    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.start_pause_btn)
    ImageButton mStartPauseBtn;
    @BindView(R.id.current_time_tv)
    TextView mCurrentTimeTv;
    @BindView(R.id.progress_bar)
    SeekBar mProgressBar;

    @BindView(R.id.total_time_tv)
    TextView mTotalTimeTv;
    @BindView(R.id.random_play_btn)
    ImageButton mRandomPlayBtn;
    @BindView(R.id.single_play_btn)
    ImageButton mSinglePlayBtn;
    @BindView(R.id.in_order_play_btn)
    ImageButton mInOrderPlayBtn;
    @BindView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;

    /**
     * Created in onViewCreated, so a callback that runs earlier sees null; onPlayMusicFound guards
     * against that case.
     */
    LocalMusicAdapter mAdapter;

    /**
     * Built in onCreate from the host activity and used by getMusicPermission for the runtime
     * requests.
     */
    RxPermissions mRxPermissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before getMusicPermission runs, because that method's positive-button handler
        // uses it.
        mRxPermissions = new RxPermissions(getActivity());

        // Without permission the listener is not registered here; registration waits for a grant
        // in the dialog flow, or for a later tap that finds the permission held.
        if (!hasMusicPermission()) {
            getMusicPermission(R.string.music_permission_tips);
        } else {
            initLocalMusicManager();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_music_fragment, null);
        // Fills the @BindView fields and wires the @OnClick handler; the returned Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is filled later by onPlayMusicFound, so checkIsEmpty at the end of this method
        // decides from whatever the adapter holds at this point.
        mAdapter = new LocalMusicAdapter(getActivity());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Highlights the tapped row at once instead of waiting for the manager's state
                // callback.
                mAdapter.setSelected(position);
                LocalMusicManager.getInstance().play(position);
            }
        });

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Tells the manager a drag is in progress; the flag is cleared in
                // onStopTrackingTouch after the seek is sent.
                LocalMusicManager.getInstance().setDragging(true);

                // A touch that starts with the thumb at the end of the bar skips to the next track
                // rather than seeking within the current one.
                if(mProgressBar.getProgress() == mProgressBar.getMax()) {
                    LocalMusicManager.getInstance().playNext();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar runs 0..1000, the scale the manager reports on, so progress / 1000 is the
                // fraction of the track to seek to, e.g. 500 becomes 0.5.
                LocalMusicManager.getInstance().seekTo(seekBar.getProgress() / 1000f);
                // Cleared only after seekTo, so the seek is sent while the drag flag is still set.
                LocalMusicManager.getInstance().setDragging(false);
            }
        });


        checkIsEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is cleared before exiting, so no later manager callback reaches this
        // fragment.
        LocalMusicManager.getInstance().setMusicPlayListener(null);
        LocalMusicManager.getInstance().exitLocalMusic();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field to null; callbacks that still run afterward find null views,
        // which is why several of them check for null.
        unbinder.unbind();
    }

    /**
     * Switches between the placeholder and the list depending on what the adapter holds; it reads
     * mAdapter and the bound views, so both must be set.
     */
    private void checkIsEmpty(){
        if(mAdapter.isEmpty()){
            mEmptyLayout.setVisibility(View.VISIBLE);
            mLv.setVisibility(View.GONE);
        }else{
            mEmptyLayout.setVisibility(View.GONE);
            mLv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMusicPlayClicked(LocalMusicManager.MusicItem item) {
        // A track picked in the history dialog plays through the manager, which then reports back
        // through the listener callbacks below.
        LocalMusicManager.getInstance().play(item);
    }

    @Override
    public void onPlayMusicFound(List<LocalMusicManager.MusicItem> musicList, final int playIndex) {


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before onViewCreated or after onDestroyView there is no list to fill.
                if(mAdapter == null || mLv == null) {
                    return;
                }

                CLog.i(TAG, "onPlayMusicFound>>>playIndex>>>" + playIndex);

                // The mode buttons follow the manager's current mode, with one of the three left
                // visible to match the cycle in onViewClicked; a mode matching none of the three
                // leaves them unchanged.
                int playMode = LocalMusicManager.getInstance().getPlayMode();

                CLog.i(TAG, "onPlayMusicFound>>>getPlayMode" + playMode);

                if(playMode == LocalMusicManager.PlayMode.IN_ORDER_PLAY.getMode()){
                    mInOrderPlayBtn.setVisibility(View.VISIBLE);
                    mSinglePlayBtn.setVisibility(View.GONE);
                    mRandomPlayBtn.setVisibility(View.GONE);
                }else if(playMode == LocalMusicManager.PlayMode.SINGLE_PLAY.getMode()){
                    mInOrderPlayBtn.setVisibility(View.GONE);
                    mSinglePlayBtn.setVisibility(View.VISIBLE);
                    mRandomPlayBtn.setVisibility(View.GONE);
                }else if(playMode == LocalMusicManager.PlayMode.RANDOM_PLAY.getMode()){
                    mInOrderPlayBtn.setVisibility(View.GONE);
                    mSinglePlayBtn.setVisibility(View.GONE);
                    mRandomPlayBtn.setVisibility(View.VISIBLE);
                }


                // Replaces the list instead of appending to it, so a repeated scan does not
                // duplicate rows.
                mAdapter.removeAll();

                mAdapter.addData(musicList);
                mAdapter.notifyDataSetChanged();

                // Selection is set after the new data is in, so playIndex refers to the new list;
                // for example, 3 highlights and scrolls to the fourth track.
                mAdapter.setSelected(playIndex);
                mLv.setSelection(playIndex);

                checkIsEmpty();
            }
        });


    }

    @Override
    public void onPlayStateChanged(final int playIndex, LocalMusicManager.MusicItem playItem, final boolean isPlaying) {
        CLog.i(TAG, "onPlayStateChanged>>>playIndex>>>" + playIndex);

        // Posted to the UI thread because the manager may report a state change from another
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setSelected(playIndex);
                mAdapter.notifyDataSetChanged();

                // When playback starts, stop and exit events are posted for the color, mode,
                // sports, phone-mic and device-mic features and for the other music manager, so
                // they can stop while local music plays.
                if(isPlaying){
                    EventAgent.post(new ColorFragment.ExitColorEvent());
                    EventAgent.post(new ModeFragment.StopModeEvent());
                    EventAgent.post(new SportsFragment.StopSportsEvent());
                    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                    EventAgent.post(new ColorFragment.ExitColorEvent());
                    EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

                    // The button shows the stop icon while playing and the play icon while paused;
                    // both branches check for null because the views may already be unbound.
                    if(mStartPauseBtn != null) {
                        mStartPauseBtn.setImageResource(R.drawable.ic_music_stop);
                    }
                }else{
                    if(mStartPauseBtn != null) {
                        mStartPauseBtn.setImageResource(R.drawable.ic_music_play);
                    }
                }

            }
        });


    }

    @Override
    public void onPlayProgressChanged(long total, final long progress, final String currentPlayStr, final String totalTimeStr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressBar != null) {
                    // The long fits in an int because the manager reports on the bar's 0..1000
                    // scale.
                    mProgressBar.setProgress((int) progress);
                }

                if(mCurrentTimeTv != null) {
                    mCurrentTimeTv.setText(currentPlayStr);
                }

                if(mTotalTimeTv != null) {
                    mTotalTimeTv.setText(totalTimeStr);
                }
            }
        });


    }

    @Override
    public void onPlayMusicChosen(final int currentIndex, LocalMusicManager.MusicItem musicItem) {
        // A finished track calls this from the manager's executor, so the list is moved on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setSelected(currentIndex);
                if(mLv != null) {
                    mLv.setSelection(currentIndex);
                }
            }
        });
    }

    /**
     * Every bound clickable view routes here. Each mode button sets the next mode in the cycle and
     * swaps itself for that mode's button.
     */
    @OnClick({R.id.next_play_btn, R.id.start_pause_btn, R.id.random_play_btn, R.id.last_play_btn, R.id.single_play_btn, R.id.in_order_play_btn, R.id.empty_layout, R.id.history_music_btn})
    public void onViewClicked(View view) {
        // The visible mode button cycles: in order -> single -> random -> in order
        switch (view.getId()) {
            case R.id.next_play_btn:
                LocalMusicManager.getInstance().playNext();
                break;
            case R.id.start_pause_btn:
                startMusicPlayPause();
                break;
            case R.id.random_play_btn:
                // The random button shows while random mode is active, so a tap moves on to
                // in-order.
                LocalMusicManager.getInstance().setPlayMode(LocalMusicManager.PlayMode.IN_ORDER_PLAY.getMode());
                mInOrderPlayBtn.setVisibility(View.VISIBLE);
                mSinglePlayBtn.setVisibility(View.GONE);
                mRandomPlayBtn.setVisibility(View.GONE);
                break;
            case R.id.last_play_btn:
                LocalMusicManager.getInstance().playLast();
                break;
            case R.id.single_play_btn:
                LocalMusicManager.getInstance().setPlayMode(LocalMusicManager.PlayMode.RANDOM_PLAY.getMode());
                mInOrderPlayBtn.setVisibility(View.GONE);
                mSinglePlayBtn.setVisibility(View.GONE);
                mRandomPlayBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.in_order_play_btn:
                LocalMusicManager.getInstance().setPlayMode(LocalMusicManager.PlayMode.SINGLE_PLAY.getMode());
                mInOrderPlayBtn.setVisibility(View.GONE);
                mSinglePlayBtn.setVisibility(View.VISIBLE);
                mRandomPlayBtn.setVisibility(View.GONE);
                break;

            case R.id.empty_layout:
                if (!hasMusicPermission()) {
                    getMusicPermission(R.string.music_permission_tips);
                } else {
                    // With permission already held (it may have been granted in the system
                    // settings), a tap on the empty placeholder registers and rescans the music.
                    initLocalMusicManager();
                    LocalMusicManager.getInstance().searchMusic();
                }
                break;
            case R.id.history_music_btn:
                // Passes the manager's play history and this fragment as listener; a choice comes
                // back through onMusicPlayClicked.
                HistoryMusicDialog.showDialog(getActivity(),
                        LocalMusicManager.getInstance().getHistoryMusicPlayed(), this);
                break;
        }
    }

    // Only reports true when the permission is already held; a grant from the dialog arrives later
    private boolean getMusicPermission(int tips) {
        // A one-element array, so the anonymous consumers can write the flag; in the dialog path
        // they run after this method has already returned.
        final boolean[] result = new boolean[]{false};

        if (!hasMusicPermission()) {
            // Cancelling the tips dialog only refreshes the placeholder state, and confirming it
            // starts the runtime request suited to the API level.
            showTipsDialog(tips, false, new AppDialog.OnNegativeListener() {
                @Override
                public void onClick(AppDialog dialog) {
                    checkIsEmpty();
                }
            }, new AppDialog.OnPositiveListener() {
                @Override
                public void onClick(AppDialog dialog) {

                    // API 33 and above reads audio through READ_MEDIA_AUDIO, and every branch also
                    // asks for RECORD_AUDIO. requestEachCombined emits one Permission for the
                    // whole set, so granted means all of them were granted.
                    if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.TIRAMISU){
                        mRxPermissions.requestEachCombined(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            initLocalMusicManager();
                                            result[0] = true;
                                        }else if (permission.shouldShowRequestPermissionRationale) {
                                            // If the system still allows asking again, the dialog
                                            // is shown once more with the other tip text; a denial
                                            // without that option ends here with nothing
                                            // registered.
                                            getMusicPermission(R.string.music_permission_no_tips);
                                        }

                                    }
                                });
                    }else if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q){
                        // API 29 to 32 asks for read storage plus the microphone.
                        mRxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            initLocalMusicManager();
                                            result[0] = true;
                                        }else if (permission.shouldShowRequestPermissionRationale) {
                                            getMusicPermission(R.string.music_permission_no_tips);
                                        }

                                    }
                                });
                    }else{
                        // Below API 29, write storage is asked for as well.
                        mRxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            initLocalMusicManager();
                                            result[0] = true;
                                        }else if (permission.shouldShowRequestPermissionRationale) {
                                            getMusicPermission(R.string.music_permission_no_tips);
                                        }

                                    }
                                });
                    }





                }
            });
        } else {
            // Already held: the listener is registered before returning, so a true result means
            // the manager has this fragment as its listener.
            result[0] = true;
            initLocalMusicManager();
        }

        return result[0];
    }

    /**
     * Starts playback when the manager has no current track, and otherwise toggles pause and
     * resume.
     */
    private void startMusicPlayPause() {
        if (!hasMusicPermission()) {
            getMusicPermission(R.string.music_permission_tips);
        } else {
            // The permission may have been granted in the system settings, after onCreate.
            initLocalMusicManager();
            // With no current track, playback starts from the index the manager already holds.
            if (LocalMusicManager.getInstance().getCurrentPlayMusic() == null) {
                LocalMusicManager.getInstance().play(LocalMusicManager.getInstance().getCurrentPlayIndex());
            } else {
                LocalMusicManager.getInstance().doPauseResume();
            }
        }
    }

    private void initLocalMusicManager() {
        // This registration lets the manager's callbacks fill this fragment; it is repeated on
        // several paths because the permission can become available at any time.
        LocalMusicManager.getInstance().setMusicPlayListener(this);

    }


}
