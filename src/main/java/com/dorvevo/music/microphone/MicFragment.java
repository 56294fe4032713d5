/*
 * Records from the microphone through the shared MicManager and draws each FFT frame as bars,
 * while also passing every frame to PlayService as a RecordEvent. The fragment becomes
 * MicManager's MicListener when recording starts and clears it when the stop button, a
 * StopMicroEvent or detaching ends recording. Frames reach onMicData, and the VisualizerView is
 * updated through the handler's looper. Starting from the button also broadcasts events that halt
 * music playback and the sports, color and mode screens. Views are bound in onCreateView and
 * unbound in onDestroyView, so later callbacks test them for null.
 */
package com.dorvevo.music.microphone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MainActivity;
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.microphone.record.MicManager;
import com.dorvevo.music.microphone.record.visualizer.VisualizerView;
import com.dorvevo.music.microphone.record.visualizer.render.BarGraphRenderer;
import com.dorvevo.music.mode.ColorFragment;
import com.dorvevo.music.mode.ModeFragment;
import com.dorvevo.music.music.PlayService;
import com.dorvevo.music.sports.SportsFragment;
import com.xiong.infrastructure.commom.logger.CLog;
import com.xiong.infrastructure.commom.tools.ServiceUtils;
import com.xiong.infrastructure.infrastructure.eventbus.EventAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicFragment extends BaseFragment implements MicManager.MicListener {
    public static class StopMicroEvent {
    }

    private static final String TAG = "MicFragment";

    @BindView(R.id.start_record_layout)
    FrameLayout mStartRecordLayout;
    @BindView(R.id.stop_record_layout)
    FrameLayout mStopRecordLayout;
    Unbinder unbinder;
    @BindView(R.id.visualizerView)
    VisualizerView mVisualizerView;

    MainActivity mMainActivity;

    /**
     * Built with the fragment, so it posts to the looper of the thread that constructs it;
     * onMicData uses it to run visualizer updates there instead of on the caller's thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans onAttach to onDetach, so StopMicroEvent is only delivered while
        // attached; the host must be a MainActivity or the cast below throws ClassCastException.
        EventAgent.register(this);
        mMainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
        mMainActivity = null;
        // The manager outlives this fragment, so it must neither keep it as listener nor go on
        // recording for it; a recording that PlayService's music listener uses is left running.
        MicManager.getInstance().setMicListener(null);
        if (MicManager.getInstance().getMusicListener() == null) {
            MicManager.getInstance().stopRecording();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mic_fragment, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupVisualizer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PlayService receives the RecordEvent frames posted from onMicData, so it is started here
        // if it is not already running.
        if (!ServiceUtils.isServiceRunning(getActivity(), PlayService.class.getName())) {
            getActivity().startService(new Intent(getActivity(), PlayService.class));
        }

        // A missing permission is only requested here; recording itself starts in
        // permissionGranted or from the start button, never directly in onCreate.
        if (!hasMicPermission()) {
            getMicPermission();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This sets the bound view fields back to null, which is why onMicData and onEvent test
        // the views before using them.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void permissionGranted(List<String> permissions) {
        super.permissionGranted(permissions);

        // Shows the stop button as a start tap does, since recording starts here.
        mStartRecordLayout.setVisibility(View.GONE);
        mStopRecordLayout.setVisibility(View.VISIBLE);
        mVisualizerView.setVisibility(View.VISIBLE);
        MicManager.getInstance().setMicListener(this);
        MicManager.getInstance().startRecording();
    }

    @Override
    public void permissionDenied(List<String> permissions) {
        super.permissionDenied(permissions);
    }

    @Override
    public void onMicData(byte[] fft) {
        CLog.i(TAG, "onMicData");
        // The frame is posted to PlayService before the view update is queued, and this happens
        // whether or not the views are still bound.
        EventAgent.post(new PlayService.RecordEvent(fft));
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable can run after onDestroyView has nulled the field, so the check
                    // is needed even though it was queued while the view existed.
                    if (mVisualizerView != null) {
                        mVisualizerView.updateVisualizerFFT(fft);
                    }
                }
            });
        }
    }

    @OnClick({R.id.menu_img_btn, R.id.right_img_btn, R.id.start_record_layout, R.id.stop_record_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_img_btn:
                mMainActivity.deviceMenuClick();
                break;
            case R.id.right_img_btn:
                mMainActivity.goToSetting();
                break;
            case R.id.start_record_layout:
                // Without the permission a tap does nothing.
                if (hasMicPermission()) {
                    EventAgent.post(new PlayService.PausePlayEvent());
                    mStartRecordLayout.setVisibility(View.GONE);
                    mStopRecordLayout.setVisibility(View.VISIBLE);
                    mVisualizerView.setVisibility(View.VISIBLE);
                    EventAgent.post(new PlayService.StopPlayEvent());

                    // The listener is set before recording starts so the first frame already
                    // reaches onMicData.
                    MicManager.getInstance().setMicListener(this);
                    MicManager.getInstance().startRecording();
                    // StopPlayEvent goes out both through EventAgent and straight on the default
                    // EventBus; the three events named for the sports, color and mode screens go
                    // only on the default bus.
                    EventBus.getDefault().post(new PlayService.StopPlayEvent());
                    EventBus.getDefault().post(new SportsFragment.StopSportsEvent());
                    EventBus.getDefault().post(new ColorFragment.ExitColorEvent());
                    EventBus.getDefault().post(new ModeFragment.StopModeEvent());
                }
                break;
            case R.id.stop_record_layout:
                mStartRecordLayout.setVisibility(View.VISIBLE);
                mStopRecordLayout.setVisibility(View.GONE);
                mVisualizerView.setVisibility(View.GONE);
                // The listener is cleared first so frames still in flight are not forwarded;
                // MicManager then deletes the recording file and stops the thread.
                MicManager.getInstance().setMicListener(null);
                MicManager.getInstance().stopRecording();
                break;
            default:
                break;
        }
    }

    private void setupVisualizer() {
        Paint paint = new Paint();
        paint.setStrokeWidth(10f);
        paint.setAntiAlias(true);
        // Alpha 200 of 255 keeps the bars slightly see-through.
        paint.setColor(Color.argb(200, 39, 188, 136));
        BarGraphRenderer fftRender = new BarGraphRenderer(4, paint, false);
        mVisualizerView.addRenderer(fftRender);
    }

    /**
     * Delivered on the main thread, so the view changes below are allowed whatever thread posted
     * it; unlike onDetach, this stops recording even if a music listener still uses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopMicroEvent event) {
        // The event can arrive after onDestroyView unbound the views; recording stops either way.
        if (mStartRecordLayout != null) {
            mStartRecordLayout.setVisibility(View.VISIBLE);
            mStopRecordLayout.setVisibility(View.GONE);
            mVisualizerView.setVisibility(View.GONE);
        }
        MicManager.getInstance().setMicListener(null);
        MicManager.getInstance().stopRecording();
    }
}
