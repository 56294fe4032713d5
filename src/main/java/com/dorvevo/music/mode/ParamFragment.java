/*
 * Edits device parameters (light type, RGB order, music type, segment mode and LED count) and
 * sends each change to the device over the event bus. onViewCreated reads the stored preference
 * values, attaches a listener to every control, then restores the controls from those values. Each
 * accepted change saves its value under its key, posts the same six stop and exit events, and then
 * posts a DeviceManager.ParamDataEvent whose contents LightBUtils builds from the new value. A
 * per-spinner flag, while false, turns that spinner's next selection callback into a no-op. Menu
 * and settings clicks go to the owning MainActivity.
 */
package com.dorvevo.music.mode;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.device.DeviceManager;
import com.dorvevo.music.main.MainActivity;
import com.dorvevo.music.music.DeviceMicFragment;
import com.dorvevo.music.music.LocalMusicManager;
import com.dorvevo.music.music.PhoneMicFragment;
import com.dorvevo.music.music.SpotifyMusicManager;
import com.dorvevo.music.sports.SportsFragment;
import com.dorvevo.music.utils.LightBUtils;
import com.dorvevo.music.widget.international.AppEditText;

public class ParamFragment extends BaseFragment {
    /**
     * Public preference keys; each holds an int, and -1 is read back when nothing has been stored.
     */
    public static final String RGB_QUEUE_KEY_STR = "RGB_QUEUE_KEY_STR";
    public static final String LED_NUMBER_KEY_STR = "LED_NUMBER_KEY_STR";
    public static final String MUSIC_KEY_STR = "MUSIC_KEY_STR";
    public static final String BRIGHT_KEY_STR = "BRIGHT_KEY_STR";
    public static final String DEVICE_TYPE_STR = "DEVICE_TYPE_STR";
    public static final String SEGMENT_KEY_STR = "SEGMENT_KEY_STR";
    @BindView(R.id.led_number_input_txt)
    AppEditText mLedNumberInputTxt;
    Unbinder unbinder;
    @BindView(R.id.device_type_spinner)
    Spinner mDeviceTypeSpinner;
    @BindView(R.id.rgb_queue_spinner)
    Spinner mRgbQueueSpinner;
    @BindView(R.id.music_type_spinner)
    Spinner mMusicTypeSpinner;
    @BindView(R.id.segment_cb)
    CheckBox mSegmentCb;

    /**
     * Snapshot of the stored values taken in onViewCreated, where -1 means never saved. Later user
     * changes go straight to preferences, not into these fields.
     */
    int mBrightValue;
    int mLedNumberValue;
    int mRgbQueueValue;
    int mMusicTypeValue;
    int mLightTypeValue;
    int mSegmentValue;

    /**
     * While false, the next selection callback of the matching spinner is consumed without saving
     * or posting, and the flag then turns true.
     */
    boolean deviceTypeInit = false;
    boolean rgbQueueInit = false;
    boolean musicTypeInit = false;

    private MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a MainActivity; the reference is cleared in
        // onDetach.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.params_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Values are read first, and the controls are restored only at the end, after every
        // listener is attached.
        mBrightValue = MagicStrip.getInstance().readInt(BRIGHT_KEY_STR, -1);
        mLedNumberValue = MagicStrip.getInstance().readInt(LED_NUMBER_KEY_STR, -1);
        mLightTypeValue = MagicStrip.getInstance().readInt(DEVICE_TYPE_STR, -1);
        mRgbQueueValue = MagicStrip.getInstance().readInt(RGB_QUEUE_KEY_STR, -1);

        mSegmentValue = MagicStrip.getInstance().readInt(SEGMENT_KEY_STR, -1);
        mMusicTypeValue = MagicStrip.getInstance().readInt(MUSIC_KEY_STR, -1);

        mDeviceTypeSpinner = view.findViewById(R.id.device_type_spinner);
        // The spinner position itself is the value saved and sent; the handler ignores position 0.
        String[] deviceTypeStrs = getResources().getStringArray(R.array.device_type_key_strs);
        ArrayAdapter<String> deviceTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, deviceTypeStrs);
        mDeviceTypeSpinner.setAdapter(deviceTypeAdapter);
        deviceTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDeviceTypeSpinner.setAdapter(deviceTypeAdapter);
        mDeviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Consumes one callback, the first one that arrives while the flag is still false.
                if (!deviceTypeInit) {
                    deviceTypeInit = true;
                    return;
                }
                // Position 0 is ignored. Choosing position 3, for example, saves 3 under
                // DEVICE_TYPE_STR and sends LightBUtils.getSetLightTypeStrsWithValue(3).
                if (position > 0) {
                    MagicStrip.getInstance().savePreference(ParamFragment.DEVICE_TYPE_STR, position);

                    // These six events are posted before the parameter packet, in the same order
                    // before every change in this class.
                    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                    EventAgent.post(new SportsFragment.StopSportsEvent());
                    EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                    EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                    EventAgent.post(new ColorFragment.ExitColorEvent());

                    DeviceManager.ParamDataEvent paramDataEvent = new DeviceManager.ParamDataEvent(LightBUtils.getSetLightTypeStrsWithValue(position));
                    EventAgent.post(paramDataEvent);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] rgbQueueStrs = getResources().getStringArray(R.array.rgb_queue_key_strs);
        ArrayAdapter<String> rgbQueueAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, rgbQueueStrs);
        mRgbQueueSpinner.setAdapter(rgbQueueAdapter);
        rgbQueueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRgbQueueSpinner.setAdapter(rgbQueueAdapter);
        mRgbQueueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!rgbQueueInit) {
                    rgbQueueInit = true;
                    return;
                }
                // Same rule as the light-type spinner: position 0 is ignored, and position n is
                // saved and sent as n.
                if (position > 0) {
                    MagicStrip.getInstance().savePreference(ParamFragment.RGB_QUEUE_KEY_STR, position);

                    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                    EventAgent.post(new SportsFragment.StopSportsEvent());
                    EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                    EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                    EventAgent.post(new ColorFragment.ExitColorEvent());

                    DeviceManager.ParamDataEvent paramDataEvent = new DeviceManager.ParamDataEvent(LightBUtils.getSetRGBQueueStrsWithValue(position));
                    EventAgent.post(paramDataEvent);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] musicTypeStrs = getResources().getStringArray(R.array.musix_type_strs);
        ArrayAdapter<String> musicTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, musicTypeStrs);
        mMusicTypeSpinner.setAdapter(musicTypeAdapter);
        musicTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMusicTypeSpinner.setAdapter(musicTypeAdapter);
        mMusicTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!musicTypeInit) {
                    musicTypeInit = true;
                    return;
                }
                if (position > 0) {
                    MagicStrip.getInstance().savePreference(ParamFragment.MUSIC_KEY_STR, position);

                    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                    EventAgent.post(new SportsFragment.StopSportsEvent());
                    EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                    EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                    EventAgent.post(new ColorFragment.ExitColorEvent());

                    // Unlike the other spinners, the value sent is one less than the stored
                    // position: picking position 2 saves 2 but sends getMusicTypeStrsWithValue(1).
                    DeviceManager.ParamDataEvent paramDataEvent = new DeviceManager.ParamDataEvent(LightBUtils.getMusicTypeStrsWithValue(position - 1));
                    EventAgent.post(paramDataEvent);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The checkbox has no init flag. Every change saves 1 or 0 and posts the events, including
        // a programmatic change from setChecked below when it flips the state.
        mSegmentCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MagicStrip.getInstance().savePreference(ParamFragment.SEGMENT_KEY_STR, isChecked ? 1 : 0);

                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                EventAgent.post(new ColorFragment.ExitColorEvent());

                DeviceManager.ParamDataEvent paramDataEvent = new DeviceManager.ParamDataEvent(LightBUtils.getSetSegmentStrsWithValue(isChecked ? 1 : 0));
                EventAgent.post(paramDataEvent);
            }
        });

        // A stored count of zero or less leaves the input empty; this class only ever saves counts
        // from 32 to 1024.
        if (mLedNumberValue > 0) {
            mLedNumberInputTxt.setText(mLedNumberValue + "");
        }

        // A stored selection keeps the flag false before setSelection, so the selection callback
        // of the restore is consumed like the first one and nothing is stopped or re-sent.
        if (mLightTypeValue >= 0) {
            deviceTypeInit = false;
            mDeviceTypeSpinner.setSelection(mLightTypeValue);
        }

        if (mRgbQueueValue >= 0) {
            rgbQueueInit = false;
            mRgbQueueSpinner.setSelection(mRgbQueueValue);
        }

        if (mMusicTypeValue >= 0) {
            musicTypeInit = false;
            mMusicTypeSpinner.setSelection(mMusicTypeValue);
        }

        // -1 or any stored value other than 0 or 1 leaves the checkbox in its layout state.
        if (mSegmentValue == 0) {
            mSegmentCb.setChecked(false);
        }

        if (mSegmentValue == 1) {
            mSegmentCb.setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until the view is recreated.
        unbinder.unbind();
    }

    @OnClick({R.id.device_menu_img_btn, R.id.set_led_number_ok_tv, R.id.right_img_btn})
    public void onViewClicked(View view) {
        // The view id picks the action; any id not listed does nothing.
        switch (view.getId()) {
            case R.id.device_menu_img_btn: {
                // Uses mainActivity, which is set only between onAttach and onDetach.
                mainActivity.deviceMenuClick();
                break;
            }
            case R.id.set_led_number_ok_tv: {
                try {
                    // Empty input only shows a toast; nothing is saved or sent.
                    if (TextUtils.isEmpty(mLedNumberInputTxt.getText().toString())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.input_empty_strs), Toast.LENGTH_SHORT).show();
                    } else {
                        // Text that is not an int makes Integer.valueOf throw
                        // NumberFormatException, which the catch below passes to reportError.
                        int value = Integer.valueOf(mLedNumberInputTxt.getText().toString());
                        // Accepts 32 to 1024 inclusive: 32 and 1024 are saved and sent, while 31
                        // or 1025 only show the tip.
                        if (value > 1024 || value < 32) {
                            MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.input_value_tips));
                        } else {
                            // The saved count is what fills the input the next time the view is
                            // created.
                            MagicStrip.getInstance().savePreference(ParamFragment.LED_NUMBER_KEY_STR, value);

                            EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                            EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                            EventAgent.post(new SportsFragment.StopSportsEvent());
                            EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                            EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                            EventAgent.post(new ColorFragment.ExitColorEvent());

                            DeviceManager.ParamDataEvent paramDataEvent = new DeviceManager.ParamDataEvent(LightBUtils.getSetLEDNumberStrsWithValue(value));
                            EventAgent.post(paramDataEvent);
                        }
                    }

                } catch (Exception e) {
                    // Any exception in this branch, including one thrown while saving or posting,
                    // is reported and not rethrown.
                    MagicStrip.reportError(e);
                }
                break;
            }
            case R.id.right_img_btn: {
                mainActivity.goToSetting();
                break;
            }
        }
    }
}
