/*
 * Screen for playing music found on the device, with a song list, previous, play/pause and next
 * buttons, a three-state play-mode button, a seek bar and a history dialog. Once storage and audio
 * permissions are held, it registers itself as listener on the LocalMusicManager singleton. From
 * then on, the manager drives the UI through onPlayMusicFound, onPlayStateChanged and
 * onPlayProgressChanged, and user actions go back to the manager as play, seek and mode calls.
 * Starting playback posts stop and exit events to other features, and destroying the fragment
 * unregisters it and exits local music.
 */
package com.dorvevo.music.music;

import android.Manifest;
import android.content.DialogInterface;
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
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.mode.ColorFragment;
import com.dorvevo.music.mode.ModeFragment;
import com.dorvevo.music.sports.SportsFragment;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LocalMusicFragment extends BaseFragment implements LocalMusicManager.MusicPlayListener, HistoryMusicDialog.HistoryMusicPlayListener {
    private static final String TAG = LocalMusicFragment.class.getSimpleName();
    Unbinder unbinder;
    @BindView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.start_pause_btn)
    ImageButton mStartPauseBtn;
    @BindView(R.id.in_order_play_btn)
    ImageButton mInOrderPlayBtn;
    @BindView(R.id.single_play_btn)
    ImageButton mSinglePlayBtn;
    @BindView(R.id.random_play_btn)
    ImageButton mRandomPlayBtn;
    @BindView(R.id.progress_bar)
    SeekBar mProgressBar;
    @BindView(R.id.current_time_tv)
    TextView mCurrentTimeTv;
    @BindView(R.id.total_time_tv)
    TextView mTotalTimeTv;
    LocalMusicAdapter mAdapter;

    /**
     * Created in onCreate with the host activity and used by getMusicPermission to ask for
     * permissions.
     */
    RxPermissions mRxPermissions;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(getActivity());
        // Without permission, the fragment becomes the listener only after the user grants it
        // through the request flow. With permission, it registers right away.
        if (!hasMusicPermission()) {
            getMusicPermission(R.string.music_permission_tips);
        } else {
            initLocalMusicManager();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.local_music_fragment, null);
        // The unbinder is kept so onDestroyView can release these views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts empty, and rows arrive only through onPlayMusicFound.
        mAdapter = new LocalMusicAdapter(getActivity());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row at once, then asks the manager to play that same
                // position.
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
                // Dragging is flagged while the thumb is held, and the flag is cleared in
                // onStopTrackingTouch only after the seek.
                LocalMusicManager.getInstance().setDragging(true);
                // If the bar already sits at its max when a drag begins, the manager moves to the
                // next track.
                if (mProgressBar.getProgress() == mProgressBar.getMax()) {
                    LocalMusicManager.getInstance().playNext();
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is divided by 1000 as a float, e.g. 95500 becomes 95.5.
                LocalMusicManager.getInstance().seekTo(seekBar.getProgress() / 1000.0f);
                LocalMusicManager.getInstance().setDragging(false);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared before exiting, so the singleton no longer calls back into this
        // fragment.
        LocalMusicManager.getInstance().setMusicPlayListener(null);
        LocalMusicManager.getInstance().exitLocalMusic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, which then read as null; the play-state and progress callbacks
        // check for that.
        unbinder.unbind();
    }

    /**
     * Shows the empty layout, whose tap starts a music search, when the adapter has no items, and
     * shows the list otherwise.
     */
    private void checkIsEmpty() {
        if (mAdapter.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mLv.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mLv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMusicPlayClicked(LocalMusicManager.MusicItem item) {
        // Reached from HistoryMusicDialog; the chosen item is handed to the manager as an item,
        // not as a list position.
        LocalMusicManager.getInstance().play(item);
    }

    @Override
    public void onPlayMusicFound(List<LocalMusicManager.MusicItem> list, int index) {
        // Shows exactly one of the three mode buttons to match the manager's mode. A mode that
        // matches none of the three leaves the buttons as they were.
        int playMode = LocalMusicManager.getInstance().getPlayMode();
        CLog.i(TAG, "onPlayMusicFound>>>getPlayMode" + playMode);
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
        // The list is replaced as a whole, then index is highlighted and scrolled to, e.g. index 3
        // selects and shows the fourth row.
        mAdapter.removeAll();
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mAdapter.setSelected(index);
        mLv.setSelection(index);
        checkIsEmpty();
    }

    @Override
    public void onPlayStateChanged(int index, LocalMusicManager.MusicItem item, boolean isPlaying) {
        // The highlight follows the manager's index on every state change, whether playing or
        // paused.
        mAdapter.setSelected(index);
        if (isPlaying) {
            // When local music starts, events ask the colour, mode, sports, phone mic, device mic
            // and Spotify features to stop or exit.
            EventAgent.post(new ColorFragment.ExitColorEvent());
            EventAgent.post(new ModeFragment.StopModeEvent());
            EventAgent.post(new SportsFragment.StopSportsEvent());
            EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
            EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
            EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
            EventAgent.post(new ColorFragment.ExitColorEvent());
            // The button may be unbound after onDestroyView, hence the null checks; it shows the
            // stop icon while playing and the play icon while paused.
            if (mStartPauseBtn != null) {
                mStartPauseBtn.setImageResource(R.drawable.ic_music_stop);
            }
        } else {
            if (mStartPauseBtn != null) {
                mStartPauseBtn.setImageResource(R.drawable.ic_music_play);
            }
        }
    }

    @Override
    public void onPlayProgressChanged(long max, long progress, String currentPlayTime, String totalPlayTime) {
        if (mProgressBar != null) {
            // Progress is narrowed from long to int before it is set on the bar.
            mProgressBar.setProgress((int) progress);
        }
        if (mCurrentTimeTv != null) {
            mCurrentTimeTv.setText(currentPlayTime);
        }
        if (mTotalTimeTv != null) {
            mTotalTimeTv.setText(totalPlayTime);
        }
    }

    @OnClick({R.id.history_music_btn, R.id.last_play_btn, R.id.start_pause_btn, R.id.next_play_btn, R.id.in_order_play_btn, R.id.single_play_btn, R.id.random_play_btn, R.id.empty_layout})
    public void onViewClicked(View view) {
        // One handler serves every bound button and dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.history_music_btn:
                // The fragment passes itself as listener, so a pick in the history dialog comes
                // back through onMusicPlayClicked.
                HistoryMusicDialog.showDialog(getActivity(), LocalMusicManager.getInstance().getHistoryMusicPlayed(), LocalMusicFragment.this);
                break;
            case R.id.last_play_btn:
                LocalMusicManager.getInstance().playLast();
                break;
            case R.id.start_pause_btn:
                startMusicPlayPause();
                break;
            case R.id.next_play_btn:
                LocalMusicManager.getInstance().playNext();
                break;
            // The mode buttons cycle: in order -> single -> random -> in order
            case R.id.in_order_play_btn:
                // Each mode button sets the next mode and shows only that mode's button, so the
                // visible button always names the current mode.
                LocalMusicManager.getInstance().setPlayMode(LocalMusicManager.PlayMode.SINGLE_PLAY.getMode());
                mInOrderPlayBtn.setVisibility(View.GONE);
                mSinglePlayBtn.setVisibility(View.VISIBLE);
                mRandomPlayBtn.setVisibility(View.GONE);
                break;
            case R.id.single_play_btn:
                LocalMusicManager.getInstance().setPlayMode(LocalMusicManager.PlayMode.RANDOM_PLAY.getMode());
                mInOrderPlayBtn.setVisibility(View.GONE);
                mSinglePlayBtn.setVisibility(View.GONE);
                mRandomPlayBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.random_play_btn:
                LocalMusicManager.getInstance().setPlayMode(LocalMusicManager.PlayMode.IN_ORDER_PLAY.getMode());
                mInOrderPlayBtn.setVisibility(View.VISIBLE);
                mSinglePlayBtn.setVisibility(View.GONE);
                mRandomPlayBtn.setVisibility(View.GONE);
                break;
            case R.id.empty_layout:
                // Tapping the empty placeholder asks the manager to search the device for music
                // again.
                LocalMusicManager.getInstance().searchMusic();
                break;
            default:
                break;
        }
    }


    private boolean getMusicPermission(int tipsResId) {
        // A one-element array lets the anonymous callbacks set the flag, because a captured local
        // cannot be reassigned.
        final boolean[] granted = {false};

        if (!hasMusicPermission()) {
            // The first listener does nothing on click; the second requests storage read, storage
            // write and audio recording together.
            showTipsDialog(tipsResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // requestEachCombined emits one combined Permission, granted only if all three
                    // are granted, and showing rationale if any denied one can still be asked for.
                    mRxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        granted[0] = true;
                                        initLocalMusicManager();
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // A denial that can still be asked again re-shows the tips
                                        // dialog with the other message; a permanent denial ends
                                        // with no further action.
                                        getMusicPermission(R.string.music_permission_no_tips);
                                    }
                                }
                            });
                }
            });
        } else {
            granted[0] = true;
            initLocalMusicManager();
        }

        return granted[0];
    }

    private void startMusicPlayPause() {
        // Without permission, the tap only starts the permission flow and nothing plays.
        if (!hasMusicPermission()) {
            getMusicPermission(R.string.music_permission_tips);
        } else {
            // With no current track, the manager plays its current index; otherwise the tap
            // toggles pause and resume.
            if (LocalMusicManager.getInstance().getCurrentPlayMusic() == null) {
                LocalMusicManager.getInstance().play(LocalMusicManager.getInstance().getCurrentPlayIndex());
            } else {
                LocalMusicManager.getInstance().doPauseResume();
            }
        }
    }

    private void initLocalMusicManager() {
        // Until this runs, the fragment receives no music list, state or progress, and it is
        // called only once permission is held.
        LocalMusicManager.getInstance().setMusicPlayListener(this);
    }
}
