/*
 * Runs the sports page, where a checkbox switches shake-driven colour on and off and a wave view
 * shows the shake strength. The detector's sensor is registered in onCreate and released in
 * onDetach. This fragment is registered as the detector's listener only while the box is checked,
 * so pausing and resuming never touch the sensor. Checking the box posts stop events to the other
 * colour sources and then starts listening. From then on, each generated colour is posted as a
 * MainService.ColorEvent and each strength sets the wave's height and speed, and a StopSportsEvent
 * from the event bus unchecks the box.
 */
package com.dorvevo.magicstrip.sports;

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
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.mode.ColorFragment;
import com.dorvevo.magicstrip.mode.ModeFragment;
import com.dorvevo.magicstrip.music.DeviceMicFragment;
import com.dorvevo.magicstrip.music.LocalMusicManager;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.widget.SiriView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportsFragment extends BaseFragment implements ShakeColorCreator.OnShakeListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.siriView)
    SiriView mSiriView;

    @BindView(R.id.cb)
    CheckBox mCb;

    Unbinder unbinder;

    private static final String TAG = "SportsFragment";

    ShakeColorCreator mShakeDetector;
    MainActivity mMainActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, or the cast fails. The field must be set here, before
        // onCreate, because initShake passes it as the Context.
        mMainActivity = (MainActivity) getActivity();
        // Registering here and unregistering in onDetach keeps onEvent live for the whole
        // attachment, even while the fragment has no view.
        EventAgent.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
        // Unlike pauseShake, this also unregisters the sensor, so nothing is sampled after
        // detaching.
        stopShake();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initShake();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent given, the root's layout parameters from the XML are not applied.
        View root = inflater.inflate(R.layout.sport_fragment, null);
        // Binding fills mCb and mSiriView, which stay null until it runs; the returned unbinder is
        // what onDestroyView uses to clear them.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCb.setOnCheckedChangeListener(this);
        // Starts with a flat, hidden wave; onCheckedChanged shows it and onShakeChanged raises it.
        mSiriView.stop();
        mSiriView.setWaveHeight(0);
        mSiriView.setWaveWidth(5);
        mSiriView.setWaveColor(Color.rgb(255, 255, 255));
        mSiriView.setWaveOffsetX(0);
        mSiriView.setWaveAmount(4);
        mSiriView.setWaveSpeed(0.1f);
        mSiriView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound views, so they are null from here until the next onCreateView;
        // the shake colours pause with them, and the box a new view restores starts them again.
        unbinder.unbind();
        pauseShake();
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
            default:
                break;
        }
    }

    private void initShake() {
        // The sensor starts with no listener, so samples are computed but delivered nowhere until
        // startShake.
        mShakeDetector = new ShakeColorCreator(mMainActivity);
        try {
            mShakeDetector.start();//注册监听,还没打开呢
        } catch (UnsupportedOperationException e) {
            // No accelerometer, or it cannot be registered: the page stays, without shake colours.
            CLog.i(TAG, "initShake>>>no accelerometer");
        }
    }

    /**
     * registerOnShakeListener ignores duplicates, so checking the box again does not double the
     * callbacks.
     */
    private void startShake() {
        if (mShakeDetector != null) {
            mShakeDetector.registerOnShakeListener(this);//正式打开
        }
    }

    private void stopShake() {
        if (mShakeDetector != null) {
            mShakeDetector.unregisterOnShakeListener(this);
            mShakeDetector.stop();
        }
    }

    /**
     * Keeps the sensor registered so a later startShake takes effect at once. onDestroyView relies
     * on this to stop callbacks from reaching the wave view while its field is null.
     */
    private void pauseShake() {
        if (mShakeDetector != null) {
            mShakeDetector.unregisterOnShakeListener(this);
        }
    }

    @Override
    public void onShakeChanged(float delta) {
        CLog.i("onShake", "delta>>>" + delta);
        // Only the part below 1000 is used. A strength of 2345.6 becomes 345.6 and gives a wave
        // height of 0.3456, while 950 gives 0.95, which is capped to 0.9.
        if (delta / 1000f >= 1) {
            // 只保留千位以下的部分
            delta -= (int) delta / 1000 * 1000;
        }
        float waveHeight = delta / 1000f;
        if (waveHeight > 0.9) {
            waveHeight = 0.9f;
        }
        // A strength of zero, including an exact multiple of 1000 after the reduction, flattens
        // the wave but leaves the last speed in place.
        if (delta > 0) {
            mSiriView.setWaveHeight(waveHeight);
            mSiriView.setWaveSpeed(waveHeight);
        } else {
            mSiriView.setWaveHeight(0);
        }
    }

    @Override
    public void onShakeColorCreated(int r, int g, int b) {
        CLog.i(TAG, "onShakeColorCreated>>>red>>>" + r + ">>>green>>>" + g + ">>>blue>>>" + b);
        int[] color = {r, g, b};
        // The colour goes out on the default EventBus as a three-element array in r, g, b order,
        // to whatever subscribes to MainService.ColorEvent.
        EventBus.getDefault().post(new MainService.ColorEvent(color));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking shows the wave, sets MainService.isMusic, and tells the colour, mode, device
        // mic, phone mic and local music sources to stop before this fragment attaches to the
        // detector.
        if (isChecked) {
            mSiriView.setVisibility(View.VISIBLE);
            MainService.isMusic = true;
            EventAgent.post(new ColorFragment.ExitColorEvent());
            EventAgent.post(new ModeFragment.StopModeEvent());
            EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
            EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
            EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
            startShake();
        } else {
            // Unchecking hides and flattens the wave and detaches from the detector, while the
            // sensor keeps running.
            mSiriView.setVisibility(View.INVISIBLE);
            mSiriView.setWaveHeight(0f);
            pauseShake();
        }
    }

    /**
     * Delivery on the main thread lets the handler change the checkbox directly. mCb is null while
     * there is no view, and the event is then dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopSportsEvent event) {
        // Unchecking runs onCheckedChanged, which hides the wave and pauses the shake colours as
        // unchecking by hand does.
        if (mCb != null) {
            mCb.setChecked(false);
        }
    }

    /**
     * Carries no data; posting an instance is enough to reach onEvent.
     */
    public static class StopSportsEvent {

    }
}
