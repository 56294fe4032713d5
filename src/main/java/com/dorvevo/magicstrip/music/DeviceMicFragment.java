/*
 * Drives mic-based lighting from four style radio buttons, a speed seek bar and a start/stop
 * button pair, sending each change as an event for MainService. The chosen style is saved as a
 * preference and sent again when the view is built and whenever start is pressed. The fragment is
 * registered on the event bus from attach to detach, so it can receive StopDeviceMicEvent while it
 * has no view. That is why the bound view fields are null-checked outside the view's lifetime.
 */
package com.dorvevo.magicstrip.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.mode.ColorFragment;
import com.dorvevo.magicstrip.mode.ModeFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.LightUtils;
import com.dorvevo.magicstrip.widget.international.AppRadioButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceMicFragment extends BaseFragment {

    /**
     * Preference key for the chosen style: 1 normal, 2 gentle, 3 dynamic, 4 dj. When nothing is
     * saved, reads fall back to 1.
     */
    private static final String MIC_TYPE = "MIC_TYPE";

    @BindView(R.id.normal_btn) AppRadioButton normalBtn;
    @BindView(R.id.gentle_btn) AppRadioButton gentleBtn;
    @BindView(R.id.dynamic_btn) AppRadioButton dynamicBtn;
    @BindView(R.id.dj_btn) AppRadioButton djBtn;
    @BindView(R.id.radio_group) RadioGroup radioGroup;
    @BindView(R.id.seek_bar) SeekBar seekBar;
    @BindView(R.id.device_mic_start_btn) ImageButton deviceMicStartBtn;
    @BindView(R.id.device_mic_stop_btn) ImageButton deviceMicStopBtn;

    Unbinder unbinder;
    MainActivity mMainActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here rather than with the view keeps the stop event arriving between
        // onDestroyView and onDetach, when the view fields are null.
        EventAgent.register(this);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mMainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
        mMainActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_phone_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is installed before the saved style is restored below. A setChecked call
        // there that changes the checked button therefore also runs this listener.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case posts the style's mic mode and saves its number, so the choice
                // outlives the view. An id outside these four posts and saves nothing.
                switch (checkedId) {
                    case R.id.normal_btn:
                        EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(1)));
                        MagicStrip.getInstance().savePreference(MIC_TYPE, 1);
                        break;
                    case R.id.gentle_btn:
                        EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(2)));
                        MagicStrip.getInstance().savePreference(MIC_TYPE, 2);
                        break;
                    case R.id.dynamic_btn:
                        EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(3)));
                        MagicStrip.getInstance().savePreference(MIC_TYPE, 3);
                        break;
                    case R.id.dj_btn:
                        EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(4)));
                        MagicStrip.getInstance().savePreference(MIC_TYPE, 4);
                        break;
                }
            }
        });


        // Example: with no saved value, type is 1, so the normal button is checked and
        // getMicMode(1) is posted. A stored value outside 1 to 4 checks no button and posts
        // nothing.
        int type = MagicStrip.getInstance().readInt(MIC_TYPE, 1);
        if (type == 1) {
            normalBtn.setChecked(true);
            EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(1)));
        } else if (type == 2) {
            gentleBtn.setChecked(true);
            EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(2)));
        } else if (type == 3) {
            dynamicBtn.setChecked(true);
            EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(3)));
        } else if (type == 4) {
            djBtn.setChecked(true);
            EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(4)));
        }


        // Speed events are posted on every progress change, whether or not the user made it, since
        // fromUser is not checked. The final position is posted once more when the finger lifts.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EventAgent.post(new MainService.MicSpeedEvent(LightUtils.getMicSpeed(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EventAgent.post(new MainService.MicSpeedEvent(LightUtils.getMicSpeed(seekBar.getProgress())));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the button fields are null. The checks in onEvent and in the delayed start
        // task depend on that.
        unbinder.unbind();
    }

    /**
     * Runs on the main thread because it changes view visibility. The switch-off event is posted
     * even when there is no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopDeviceMicEvent stopDeviceMicEvent) {
        EventAgent.post(new MainService.MicSwitchEvent(LightUtils.getMicSwitch(0)));
        // Without a view the buttons are null; a new view starts with the start button.
        if (deviceMicStartBtn == null) return;
        deviceMicStartBtn.setVisibility(View.VISIBLE);
        deviceMicStopBtn.setVisibility(View.GONE);
    }

    @OnClick({R.id.device_mic_start_btn, R.id.device_mic_stop_btn})
    public void onViewClicked(View view) {
        // Clicks only reach this method while the view is bound, so the button fields are non-null
        // on entry.
        switch (view.getId()) {
            // Start posts stop and exit events for the other screens and resends the saved style's
            // mic mode. About 500 ms later it posts the switch-on and shows the stop button in
            // place of start.
            case R.id.device_mic_start_btn:
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventBus.getDefault().post(new ColorFragment.ExitColorEvent());
                EventBus.getDefault().post(new ModeFragment.StopModeEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                EventBus.getDefault().post(new ColorFragment.ExitColorEvent());
                int type = MagicStrip.getInstance().readInt(MIC_TYPE, 1);
                if (type == 1) {
                    EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(1)));
                } else if (type == 2) {
                    EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(2)));
                } else if (type == 3) {
                    EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(3)));
                } else if (type == 4) {
                    EventAgent.post(new MainService.MicModeEvent(LightUtils.getMicMode(4)));
                }

                // Without a view there is nothing to post the delayed task on, so this click
                // switches nothing on.
                if (getView() != null) {
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the view is torn down within those 500 ms, nothing is switched on
                            // either, and the new view shows the start button.
                            if (deviceMicStartBtn == null) return;
                            EventAgent.post(new MainService.MicSwitchEvent(LightUtils.getMicSwitch(1)));
                            deviceMicStartBtn.setVisibility(View.GONE);
                            deviceMicStopBtn.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
                break;
            // Stop switches the mic off at once and shows the start button again.
            case R.id.device_mic_stop_btn:
                EventAgent.post(new MainService.MicSwitchEvent(LightUtils.getMicSwitch(0)));
                deviceMicStartBtn.setVisibility(View.VISIBLE);
                deviceMicStopBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Empty marker event. Posting it makes this fragment, while attached, switch the mic off and
     * reset the buttons.
     */
    public static class StopDeviceMicEvent {}
}
