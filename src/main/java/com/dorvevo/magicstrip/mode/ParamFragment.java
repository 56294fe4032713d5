/*
 * Shows and edits the strip's settings: LED count, light type, RGB order, music type and a segment
 * switch. Saved values are read from MagicStrip preferences when the view is built and used to
 * restore the widgets, with -1 meaning the key was never saved. A user change is saved first. Five
 * stop or exit events are then posted through EventAgent so other running modes end, and a
 * MainService.ParamDataEvent follows with the command strings built by LightBUtils. Clicks on the
 * menu and settings buttons are passed to the hosting MainActivity.
 */
package com.dorvevo.magicstrip.mode;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.music.DeviceMicFragment;
import com.dorvevo.magicstrip.music.LocalMusicManager;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.LightBUtils;
import com.dorvevo.magicstrip.widget.international.AppEditText;

public class ParamFragment extends BaseFragment {

    /**
     * Preference keys, each holding an int. The spinner keys store the spinner position, not the
     * value sent to the strip, so the music type stored can differ from the one sent.
     */
    public static final String BRIGHT_KEY_STR = "BRIGHT_KEY_STR";
    public static final String LED_NUMBER_KEY_STR = "LED_NUMBER_KEY_STR";
    public static final String DEVICE_TYPE_STR = "DEVICE_TYPE_STR";
    public static final String RGB_QUEUE_KEY_STR = "RGB_QUEUE_KEY_STR";
    public static final String SEGMENT_KEY_STR = "SEGMENT_KEY_STR";
    public static final String MUSIC_KEY_STR = "MUSIC_KEY_STR";

    /**
     * Snapshots of the saved preferences, filled in onViewCreated, where -1 means the key was
     * never written. Only the restore block reads them, and the listeners never update them after
     * a change.
     */
    int mBrightValue;
    int mLedNumberValue;
    int mLightTypeValue;
    int mRgbQueueValue;
    int mSegmentValue;
    int mMusicTypeValue;

    @BindView(R.id.led_number_input_txt)
    AppEditText mLedNumberInputTxt;
    @BindView(R.id.device_type_spinner)
    Spinner mDeviceTypeSpinner;
    @BindView(R.id.rgb_queue_spinner)
    Spinner mRgbQueueSpinner;
    @BindView(R.id.music_type_spinner)
    Spinner mMusicTypeSpinner;
    @BindView(R.id.segment_cb)
    CheckBox mSegmentCb;

    /**
     * Host activity, set in onAttach and cleared in onDetach. The cast throws ClassCastException
     * if this fragment is attached to any activity other than MainActivity.
     */
    private MainActivity mainActivity;

    Unbinder unbinder;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not taken from the
        // container.
        View root = inflater.inflate(R.layout.params_fragment, null);
        // Binding fills the @BindView fields and wires onViewClicked. The returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * One-shot guards. A Spinner reports a selection once after its adapter is set, before the
     * user touches it, and each listener swallows that first call so that opening the page sends
     * nothing. The restore block at the end of onViewCreated resets a guard before its
     * setSelection, and segmentRestore holds off the checkbox listener while the box is restored.
     */
    boolean deviceTypeInit = false;
    boolean rgbQueueInit = false;
    boolean musicTypeInit = false;
    boolean segmentRestore = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loaded before the widgets are set up because the restore block at the end of this method
        // depends on these values.
        mBrightValue = MagicStrip.getInstance().readInt(BRIGHT_KEY_STR, -1);
        mLedNumberValue = MagicStrip.getInstance().readInt(LED_NUMBER_KEY_STR, -1);
        mLightTypeValue = MagicStrip.getInstance().readInt(DEVICE_TYPE_STR, -1);
        mRgbQueueValue = MagicStrip.getInstance().readInt(RGB_QUEUE_KEY_STR, -1);
        mSegmentValue = MagicStrip.getInstance().readInt(SEGMENT_KEY_STR, -1);
        mMusicTypeValue = MagicStrip.getInstance().readInt(MUSIC_KEY_STR, -1);

        mDeviceTypeSpinner = view.findViewById(R.id.device_type_spinner);
        String[] strArr = getResources().getStringArray(R.array.device_type_key_strs);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strArr);
        mDeviceTypeSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDeviceTypeSpinner.setAdapter(adapter);
        mDeviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Swallows only the first callback, and only while the guard is still false.
                if (!deviceTypeInit) {
                    deviceTypeInit = true;
                    return;
                }
                // Position 0 is never saved or sent, so picking it leaves both the preference and
                // the strip unchanged.
                if (position > 0) {
                    MagicStrip.getInstance().savePreference(DEVICE_TYPE_STR, position);
                    // The stop and exit events go out before the new setting so that a running
                    // microphone, sports, local music or colour mode ends first. The same five
                    // events precede every command this fragment sends.
                    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                    EventAgent.post(new SportsFragment.StopSportsEvent());
                    EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                    EventAgent.post(new ColorFragment.ExitColorEvent());

                    // LightBUtils builds the command strings straight from the spinner position,
                    // and MainService receives them in a ParamDataEvent.
                    EventAgent.post(new MainService.ParamDataEvent(LightBUtils.getSetLightTypeStrsWithValue(position)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        strArr = getResources().getStringArray(R.array.rgb_queue_key_strs);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strArr);
        mRgbQueueSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRgbQueueSpinner.setAdapter(adapter);
        mRgbQueueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!rgbQueueInit) {
                    rgbQueueInit = true;
                    return;
                }
                if (position > 0) {
                    // Same rules as the light type spinner: skip the first callback, ignore
                    // position 0, stop other modes, then send the RGB order built from the
                    // position.
                    MagicStrip.getInstance().savePreference(RGB_QUEUE_KEY_STR, position);
                    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                    EventAgent.post(new SportsFragment.StopSportsEvent());
                    EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                    EventAgent.post(new ColorFragment.ExitColorEvent());
                    EventAgent.post(new MainService.ParamDataEvent(LightBUtils.getSetRGBQueueStrsWithValue(position)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        strArr = getResources().getStringArray(R.array.musix_type_strs);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strArr);
        mMusicTypeSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMusicTypeSpinner.setAdapter(adapter);
        mMusicTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!musicTypeInit) {
                    musicTypeInit = true;
                    return;
                }

                if (position > 0) {
                    // The preference keeps the spinner position so that setSelection can restore
                    // it later.
                    MagicStrip.getInstance().savePreference(MUSIC_KEY_STR, position);
                    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                    EventAgent.post(new SportsFragment.StopSportsEvent());
                    EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                    EventAgent.post(new ColorFragment.ExitColorEvent());
                    // The command takes a type counted from zero, while the spinner has an extra
                    // entry at 0. Picking position 3 stores 3 but sends type 2.
                    int musicType = position - 1;
                    EventAgent.post(new MainService.ParamDataEvent(LightBUtils.getMusicTypeStrsWithValue(musicType)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Fires on any change of checked state; a setChecked in the restore block below returns
        // early, so only a user change is saved and sent.
        mSegmentCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (segmentRestore) {
                    return;
                }
                // Stored as 1 for checked and 0 for unchecked, the same encoding the restore block
                // reads back.
                MagicStrip.getInstance().savePreference(SEGMENT_KEY_STR, isChecked ? 1 : 0);
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new ColorFragment.ExitColorEvent());
                EventAgent.post(new MainService.ParamDataEvent(LightBUtils.getSetSegmentStrsWithValue(isChecked ? 1 : 0)));
            }
        });


        // A stored count of 0 or the -1 default leaves the input empty.
        if (mLedNumberValue > 0) {
            mLedNumberInputTxt.setText(mLedNumberValue + "");
        }

        // Restore runs after the listeners are attached. The guard is reset first (a recreated
        // view keeps the fields), so the one selection callback of the restored position is
        // swallowed and opening the page neither stops other modes nor resends the setting.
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


        // Only 0 and 1 change the box. The -1 default keeps the layout's initial state.
        segmentRestore = true;
        if (mSegmentValue == 0) {
            mSegmentCb.setChecked(false);
        }

        if (mSegmentValue == 1) {
            mSegmentCb.setChecked(true);
        }
        segmentRestore = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields and removes the click listeners, so those fields
        // must not be used after this.
        unbinder.unbind();
    }

    /**
     * One handler for three clickable views, dispatched by view id.
     */
    @OnClick({R.id.device_menu_img_btn, R.id.right_img_btn, R.id.set_led_number_ok_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.device_menu_img_btn:
                mainActivity.deviceMenuClick();
                break;
            case R.id.right_img_btn:
                mainActivity.goToSetting();
                break;
            case R.id.set_led_number_ok_tv:
                // The whole LED-count path sits inside the try, so a parse failure is reported
                // rather than crashing the page.
                try {
                    if (TextUtils.isEmpty(mLedNumberInputTxt.getText().toString())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.input_empty_strs), Toast.LENGTH_SHORT).show();
                    } else {
                        // Integer.valueOf throws NumberFormatException for text that is not an int
                        // or is beyond the int range, and the catch below passes that to
                        // MagicStrip.reportError.
                        int value = Integer.valueOf(mLedNumberInputTxt.getText().toString());
                        // Accepted counts run from 32 to 1024 inclusive. An input of 20 or 2000
                        // shows the range tip, while 300 is saved and sent.
                        if (value > 1024 || value < 32) {
                            MagicStrip.toastSafe(MagicStrip.getInstance().string(R.string.input_value_tips));
                        } else {
                            MagicStrip.getInstance().savePreference(LED_NUMBER_KEY_STR, value);
                            EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                            EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                            EventAgent.post(new SportsFragment.StopSportsEvent());
                            EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                            EventAgent.post(new ColorFragment.ExitColorEvent());
                            EventAgent.post(new MainService.ParamDataEvent(LightBUtils.getSetLEDNumberStrsWithValue(value)));
                        }
                    }
                } catch (Exception ex) {
                    MagicStrip.reportError(ex);
                }
                break;
        }
    }
}
