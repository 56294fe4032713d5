/*
 * Lets the user switch phone microphone capture on and off with a checkbox, and sends each FFT
 * frame both to the strip's rhythm effect and to an on-screen bar visualizer. Checking the box
 * starts recording at once when RECORD_AUDIO is held. Otherwise a tips dialog appears, and its
 * confirm button requests the permission. Before recording starts, events are posted to stop the
 * device mic, color, mode, sports and local-music sources. Unchecking the box, destroying the view
 * or receiving a StopPhoneMicroEvent clears the MicManager listener and stops recording.
 */
package com.dorvevo.magicstrip.music;

import android.Manifest;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.AppDialog;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.mode.ColorFragment;
import com.dorvevo.magicstrip.mode.ModeFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.record.MicManager;
import com.dorvevo.magicstrip.utils.record.visualizer.render.BarGraphRenderer;
import com.dorvevo.magicstrip.widget.VisualizerView;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机MIC
 */
public class PhoneMicFragment extends BaseFragment implements MicManager.MicListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Log tag for the per-frame trace in onMicData.
     */
    private static final String TAG = "PhoneMicFragment";
    /**
     * Built from the host activity in onCreate; both dialog confirm paths request RECORD_AUDIO
     * through it, so it must exist before the checkbox can be checked.
     */
    RxPermissions rxPermissions;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls both bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.visualizerView)
    VisualizerView mVisualizerView;
    @BindView(R.id.cb)
    CheckBox mCb;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The subscription lasts from attach to detach, longer than the view, so onEvent can run
        // while mCb is null.
        EventAgent.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_mic_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCb.setOnCheckedChangeListener(this);

        setupVisualizer();
    }

    private void setupVisualizer() {
        // This paint is used to draw the visualization.
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(10f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(MagicStrip.getInstance().color(R.color.color_993ea8));
        // The renderer draws whatever FFT arrays onMicData later hands to the view.
        BarGraphRenderer barGraphRenderer = new BarGraphRenderer(4, linePaint, false);
        mVisualizerView.addRenderer(barGraphRenderer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are null from here on, which is why onMicData's posted runnable and
        // onEvent check them.
        unbinder.unbind();
        // The recording ends with the view; a new view restores the checked box, which starts it
        // again.
        MicManager.getInstance().setMicListener(null);
        MicManager.getInstance().stopRecording();
    }

    private void getMicPermission(int tips) {
        // Cancel resets the checkbox; confirm triggers the system RECORD_AUDIO request.
        showTipsDialog(tips, false, new AppDialog.OnNegativeListener() {
            @Override
            public void onClick(@NonNull AppDialog dialog) {
                // Detaching the listener keeps this uncheck from running onCheckedChanged, so no
                // stop call is made for a recording that never started.
                mCb.setOnCheckedChangeListener(null);
                mCb.setChecked(false);
                mCb.setOnCheckedChangeListener(PhoneMicFragment.this);
            }
        }, new AppDialog.OnPositiveListener() {
            @Override
            public void onClick(@NonNull AppDialog dialog) {
                // Only the granted branch starts recording; a permanent denial (no rationale)
                // brings no prompt, so the checkbox is unchecked.
                rxPermissions.requestEachCombined(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                            EventAgent.post(new ColorFragment.ExitColorEvent());
                            EventAgent.post(new ModeFragment.StopModeEvent());
                            EventAgent.post(new SportsFragment.StopSportsEvent());
                            EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                            EventAgent.post(new ColorFragment.ExitColorEvent());
                            // The listener is set before starting, so frames delivered after start
                            // reach onMicData.
                            MicManager.getInstance().setMicListener(PhoneMicFragment.this);
                            MicManager.getInstance().startRecording();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            getMicPermissionDenied(R.string.mic_permission_no_tips);
                        } else {
                            // The listener stays attached here, so this runs
                            // onCheckedChanged(false), which clears the listener and calls
                            // stopRecording.
                            mCb.setChecked(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as getMicPermission, reached after an ordinary denial. Each further ordinary
     * denial reopens this dialog, so it repeats until the user grants, denies permanently or
     * cancels.
     */
    private void getMicPermissionDenied(int tips) {
        showTipsDialog(tips, false, new AppDialog.OnNegativeListener() {
            @Override
            public void onClick(@NonNull AppDialog dialog) {
                mCb.setOnCheckedChangeListener(null);
                mCb.setChecked(false);
                mCb.setOnCheckedChangeListener(PhoneMicFragment.this);
            }
        }, new AppDialog.OnPositiveListener() {
            @Override
            public void onClick(@NonNull AppDialog dialog) {
                rxPermissions.requestEachCombined(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                            EventAgent.post(new ColorFragment.ExitColorEvent());
                            EventAgent.post(new ModeFragment.StopModeEvent());
                            EventAgent.post(new SportsFragment.StopSportsEvent());
                            EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                            EventAgent.post(new ColorFragment.ExitColorEvent());
                            MicManager.getInstance().setMicListener(PhoneMicFragment.this);
                            MicManager.getInstance().startRecording();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            getMicPermissionDenied(R.string.mic_permission_no_tips);
                        } else {
                            mCb.setChecked(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onMicData(final byte[] fft) {
        // Logs on every frame.
        CLog.i(TAG, "onMicData");
        // 节奏灯效处理
        MicMusicManager.getInstance().parseFFTData(fft);
        // 显示频谱
        MagicStrip.post(new Runnable() {
            @Override
            public void run() {
                // The view may be unbound by the time the runnable runs, which leaves the field
                // null.
                if (mVisualizerView != null) mVisualizerView.updateVisualizerFFT(fft);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // Without permission the checkbox stays checked while the dialog is up; the dialog's
            // cancel path or a permanent denial unchecks it.
            if (hasMicPermission()) {
                // Other sources are stopped before recording starts, so only the phone mic drives
                // the strip.
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new ColorFragment.ExitColorEvent());
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new ColorFragment.ExitColorEvent());
                MicManager.getInstance().setMicListener(this);
                MicManager.getInstance().startRecording();
            } else {
                // The checkbox is already checked at this point; the dialog flow decides whether
                // recording starts or the box is reset.
                getMicPermission(R.string.mic_permission_tips);
            }
        } else {
            // Clearing the listener before stopping keeps further frames from reaching this
            // fragment.
            MicManager.getInstance().setMicListener(null);
            MicManager.getInstance().stopRecording();
        }
    }

    /**
     * Posted to turn off phone-mic capture from outside this fragment; it carries no data.
     */
    public static class StopPhoneMicroEvent {

    }

    /**
     * Delivered on the main thread, so the checkbox can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull StopPhoneMicroEvent event) {
        // mCb is null between onDestroyView and the next view, because the subscription outlives
        // the view.
        if (mCb != null) {
            mCb.setOnCheckedChangeListener(null);
            mCb.setChecked(false);
            mCb.setOnCheckedChangeListener(PhoneMicFragment.this);
        }
        // Recording is stopped even when no view exists.
        MicManager.getInstance().setMicListener(null);
        MicManager.getInstance().stopRecording();
    }
}
