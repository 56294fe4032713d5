/*
 * Shows a page where a checkbox switches shake-made colours on and off, with a SiriView wave that
 * follows shake strength. The ShakeColorCreator is built and started in onCreate, so the sensor
 * runs from then on, but this fragment gets callbacks only while it is a listener. Checking the
 * box registers it, unchecking or StopSportsEvent only unregisters it, and onDetach also stops the
 * sensor. Each shake colour is posted as DeviceManager.ColorEvent on the default EventBus, and the
 * strength sets wave height and speed.
 */
package com.dorvevo.music.sports;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.device.DeviceManager;
import com.dorvevo.music.main.MainActivity;
import com.dorvevo.music.mode.ColorFragment;
import com.dorvevo.music.mode.ModeFragment;
import com.dorvevo.music.music.DeviceMicFragment;
import com.dorvevo.music.music.LocalMusicManager;
import com.dorvevo.music.music.PhoneMicFragment;
import com.dorvevo.music.widget.SiriView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportsFragment extends BaseFragment implements ShakeColorCreator.OnShakeListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SportsFragment";

    Unbinder unbinder;
    @BindView(R.id.cb)
    CheckBox mCb;
    @BindView(R.id.siriView)
    SiriView mSiriView;
    MainActivity mMainActivity;
    ShakeColorCreator mShakeDetector;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity or the cast throws ClassCastException; initShake relies on
        // this field, which onAttach sets before onCreate runs.
        mMainActivity = (MainActivity) getActivity();
        EventAgent.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
        // Also stops the sensor, which nothing here restarts, since only onCreate starts it.
        stopShake();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initShake();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sport_fragment, null);
        // Kept for onDestroyView; binding fills mCb and mSiriView, so the listener and wave setup
        // in onViewCreated must come after it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mCb.setOnCheckedChangeListener(this);

        mSiriView.stop();
        // The wave starts flat and only rises once shake strength arrives.
        mSiriView.setWaveHeight(0);
        mSiriView.setWaveWidth(5);
        mSiriView.setWaveColor(Color.rgb(39, 188, 136));
        mSiriView.setWaveOffsetX(0);
        mSiriView.setWaveAmount(4);
        mSiriView.setWaveSpeed(0.1f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mCb and mSiriView to null while the detector can still report, which is
        // why onShakeChanged and onEvent test them.
        unbinder.unbind();
    }

    @OnClick({R.id.menu_img_btn, R.id.right_img_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_img_btn:
                mMainActivity.deviceMenuClick();
                break;
            case R.id.right_img_btn:
                mMainActivity.goToSetting();
                break;
        }
    }

    private void initShake() {

        mShakeDetector = new ShakeColorCreator(mMainActivity);
        try {
            mShakeDetector.start();
        } catch (UnsupportedOperationException e) {
            // No accelerometer, or it cannot be registered: the page stays, without shake colours.
        }
    }

    private void startShake() {

        if (mShakeDetector != null) {
            // Registration is all the checkbox needs, since the sensor has been running since
            // onCreate; registering again adds no duplicate, because registerOnShakeListener
            // ignores it.
            mShakeDetector.registerOnShakeListener(this);
        }
    }

    private void stopShake() {

        if (mShakeDetector != null) {
            mShakeDetector.unregisterOnShakeListener(this);
            // Unlike pauseShake, also unregisters the sensor from the SensorManager.
            mShakeDetector.stop();
        }
    }

    private void pauseShake() {
        if (mShakeDetector != null) {
            // Leaves the sensor registered, so checking the box again resumes callbacks without
            // restarting it.
            mShakeDetector.unregisterOnShakeListener(this);
        }
    }

    @Override
    public void onShakeChanged(float delta) {

        CLog.i("onShake", "delta>>>" + delta);
        // The sensor outlives the view; once it is unbound there is no wave to draw.
        if (mSiriView == null) {
            return;
        }

        // keep only the remainder below 1000
        if (delta / 1000 >= 1) {
            // The cast applies to delta before the integer division. Example: 2350.7 becomes
            // 2350.7 - 2 * 1000 = 350.7.
            delta = delta - (int) delta / 1000 * 1000;
        }


        // Scales into 0 to 1, so 350.7 becomes about 0.35; an exact 1000 leaves 0 at the step
        // above and gives a flat wave.
        delta = delta / 1000;

        if (delta > 0.9) {
            // Example: 950 gives 0.95, capped to 0.9.
            delta = 0.9f;
        }

        if (delta > 0) {
            mSiriView.setWaveHeight(delta);
            mSiriView.setWaveSpeed(delta);
        } else {
            // At zero only the height resets; the speed keeps its last positive value.
            mSiriView.setWaveHeight(0);
        }

    }

    @Override
    public void onShakeColorCreated(int r, int g, int b) {
        CLog.i(TAG, "onShakeColorCreated>>>red>>>" + r + ">>>green>>>" + g + ">>>blue>>>" + b);
        int[] color = new int[]{r, g, b};
        // The three channels, each 0 to 255 as ShakeColorCreator caps them, travel as one array in
        // the event.
        EventBus.getDefault().post(new DeviceManager.ColorEvent(color));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (isChecked) {
            // Before listening, the flag is set and a stop event is posted for each of the colour,
            // mode, device mic, phone mic and local music sources.
            DeviceManager.isMusic = true;
            EventAgent.post(new ColorFragment.ExitColorEvent());
            EventAgent.post(new ModeFragment.StopModeEvent());
            EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
            EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
            EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());

            startShake();
        } else {
            // The checkbox only fires while the view is bound, so mSiriView is set here.
            mSiriView.setWaveHeight(0);
            pauseShake();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopSportsEvent event) {
        if (mCb != null) {
            // The listener is removed while unchecking, so onCheckedChanged does not run for this
            // change made in code, and it is put back for later taps.
            mCb.setOnCheckedChangeListener(null);
            mCb.setChecked(false);
            mCb.setOnCheckedChangeListener(this);
            mSiriView.setWaveHeight(0);
        }
        // Stops the shake colours as unchecking by hand does, with or without a view.
        pauseShake();
    }

    /**
     * An empty event that onEvent handles by unchecking the box and pausing shake callbacks.
     */
    public static class StopSportsEvent {
    }
}
