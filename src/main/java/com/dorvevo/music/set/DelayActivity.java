/*
 * Lets the user edit two delayed-switch timers, an "on" timer and an "off" timer, each made of an
 * hour, a minute and an enabled flag. initView loads all six values from MagicStrip preferences,
 * shows them, and then registers listeners on the checkboxes, the preset radio groups and the four
 * wheels. Every change goes the same way: update the field, save it under its key, then post a
 * DeviceManager.OnOffEvent built by LightCRGBUtils from the current values of that side. On-side
 * handlers only call setOnData and off-side handlers only call setOffData, so the two timers never
 * affect each other.
 */
package com.dorvevo.music.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.base.BaseActivity;
import com.dorvevo.music.device.DeviceManager;
import com.dorvevo.music.utils.LightCRGBUtils;
import com.dorvevo.music.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DelayActivity extends BaseActivity {

    /**
     * Preference keys shared by initView (reads) and every listener (writes); renaming one makes
     * previously saved values unreachable and falls back to the read defaults.
     */
    private static final String ON_HOUR_FLAG = "ON_HOUR_FLAG";
    private static final String ON_MINUTE_FLAG = "ON_MINUTE_FLAG";
    private static final String OFF_HOUR_FLAG = "OFF_HOUR_FLAG";
    private static final String OFF_MINUTE_FLAG = "OFF_MINUTE_FLAG";
    private static final String ON_FLAG = "on_flag";
    private static final String OFF_FLAG = "off_flag";
    @BindView(R.id.on_switch_box)
    CheckBox onSwitchBox;
    @BindView(R.id.on_hour_view)
    WheelView onHourView;
    @BindView(R.id.on_minute_view)
    WheelView onMinuteView;
    @BindView(R.id.on_rg)
    RadioGroup onRg;
    @BindView(R.id.off_switch_box)
    CheckBox offSwitchBox;
    @BindView(R.id.off_hour_view)
    WheelView offHourView;
    @BindView(R.id.off_minute_view)
    WheelView offMinuteView;
    @BindView(R.id.off_rg)
    RadioGroup offRg;
    /**
     * Current timer values mirroring the saved preferences; hours stay within 0..23 and minutes
     * within 0..59 because they come from wheel indices or fixed presets.
     */
    private int onHour;
    private int onMinute;
    private int offHour;
    private int offMinute;

    /**
     * 1 means the timer is enabled and 0 disabled; the initial 1 is overwritten in initView and
     * matches the default used when nothing was saved.
     */
    private int onFlag = 1;
    private int offFlag = 1;

    /**
     * Opens the screen with an explicit intent and no extras; everything the screen shows comes
     * from preferences.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DelayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must finish before initView,
        // which dereferences every bound view.
        setContentView(R.layout.delay_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // With nothing saved, both timers start at 0 hours 0 minutes and enabled.
        onHour = MagicStrip.getInstance().readInt(ON_HOUR_FLAG, 0);
        onMinute = MagicStrip.getInstance().readInt(ON_MINUTE_FLAG, 0);
        offHour = MagicStrip.getInstance().readInt(OFF_HOUR_FLAG, 0);
        offMinute = MagicStrip.getInstance().readInt(OFF_MINUTE_FLAG, 0);

        onFlag = MagicStrip.getInstance().readInt(ON_FLAG, 1);
        offFlag = MagicStrip.getInstance().readInt(OFF_FLAG, 1);

        // The saved state is applied before any listener exists, so restoring it saves nothing and
        // posts no event when the screen opens.
        onSwitchBox.setChecked(onFlag == 1);
        offSwitchBox.setChecked(offFlag == 1);

        onSwitchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to 1 and unchecked to 0. The flag is saved, then the full on-timer
                // state is posted, so the device also receives the current hour and minute.
                if (isChecked) {
                    onFlag = 1;
                } else {
                    onFlag = 0;
                }
                MagicStrip.getInstance().savePreference(ON_FLAG, onFlag);
                setOnData();
            }
        });
        offSwitchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    offFlag = 1;
                } else {
                    offFlag = 0;
                }
                MagicStrip.getInstance().savePreference(OFF_FLAG, offFlag);
                setOffData();
            }
        });

        // Each preset sets a fixed hour and minute, saves both, moves the wheels to match and
        // posts the on-timer. For example, on_one_tv gives 0 h 30 min and on_senven_tv gives 23 h
        // 59 min, the largest value the wheels can show. An id not in the switch, such as -1 after
        // the group is cleared, does nothing.
        onRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.on_one_tv:
                        onHour = 0;
                        onMinute = 30;
                        MagicStrip.getInstance().savePreference(ON_HOUR_FLAG, onHour);
                        MagicStrip.getInstance().savePreference(ON_MINUTE_FLAG, onMinute);
                        // A wheel index equals the value because the item lists start at "0" with
                        // offset 0; onMinute 30 selects the item "30".
                        onHourView.setSeletion(onHour);
                        onMinuteView.setSeletion(onMinute);
                        setOnData();
                        break;
                    case R.id.on_two_tv:
                        onHour = 1;
                        onMinute = 0;
                        MagicStrip.getInstance().savePreference(ON_HOUR_FLAG, onHour);
                        MagicStrip.getInstance().savePreference(ON_MINUTE_FLAG, onMinute);
                        onHourView.setSeletion(onHour);
                        onMinuteView.setSeletion(onMinute);
                        setOnData();
                        break;
                    case R.id.on_three_tv:
                        onHour = 2;
                        onMinute = 0;
                        MagicStrip.getInstance().savePreference(ON_HOUR_FLAG, onHour);
                        MagicStrip.getInstance().savePreference(ON_MINUTE_FLAG, onMinute);
                        onHourView.setSeletion(onHour);
                        onMinuteView.setSeletion(onMinute);
                        setOnData();
                        break;
                    case R.id.on_four_tv:
                        onHour = 4;
                        onMinute = 0;
                        MagicStrip.getInstance().savePreference(ON_HOUR_FLAG, onHour);
                        MagicStrip.getInstance().savePreference(ON_MINUTE_FLAG, onMinute);
                        onHourView.setSeletion(onHour);
                        onMinuteView.setSeletion(onMinute);
                        setOnData();
                        break;
                    case R.id.on_five_tv:
                        onHour = 8;
                        onMinute = 0;
                        MagicStrip.getInstance().savePreference(ON_HOUR_FLAG, onHour);
                        MagicStrip.getInstance().savePreference(ON_MINUTE_FLAG, onMinute);
                        onHourView.setSeletion(onHour);
                        onMinuteView.setSeletion(onMinute);
                        setOnData();
                        break;
                    case R.id.on_six_tv:
                        onHour = 16;
                        onMinute = 0;
                        MagicStrip.getInstance().savePreference(ON_HOUR_FLAG, onHour);
                        MagicStrip.getInstance().savePreference(ON_MINUTE_FLAG, onMinute);
                        onHourView.setSeletion(onHour);
                        onMinuteView.setSeletion(onMinute);
                        setOnData();
                        break;
                    case R.id.on_senven_tv:
                        onHour = 23;
                        onMinute = 59;
                        MagicStrip.getInstance().savePreference(ON_HOUR_FLAG, onHour);
                        MagicStrip.getInstance().savePreference(ON_MINUTE_FLAG, onMinute);
                        onHourView.setSeletion(onHour);
                        onMinuteView.setSeletion(onMinute);
                        setOnData();
                        break;
                }
            }
        });

        // Mirrors the on-side presets with the same durations, but writes the OFF_* keys and posts
        // through setOffData.
        offRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.off_one_tv:
                        offHour = 0;
                        offMinute = 30;
                        MagicStrip.getInstance().savePreference(OFF_HOUR_FLAG, offHour);
                        MagicStrip.getInstance().savePreference(OFF_MINUTE_FLAG, offMinute);
                        offHourView.setSeletion(offHour);
                        offMinuteView.setSeletion(offMinute);
                        setOffData();
                        break;
                    case R.id.off_two_tv:
                        offHour = 1;
                        offMinute = 0;
                        MagicStrip.getInstance().savePreference(OFF_HOUR_FLAG, offHour);
                        MagicStrip.getInstance().savePreference(OFF_MINUTE_FLAG, offMinute);
                        offHourView.setSeletion(offHour);
                        offMinuteView.setSeletion(offMinute);
                        setOffData();
                        break;
                    case R.id.off_three_tv:
                        offHour = 2;
                        offMinute = 0;
                        MagicStrip.getInstance().savePreference(OFF_HOUR_FLAG, offHour);
                        MagicStrip.getInstance().savePreference(OFF_MINUTE_FLAG, offMinute);
                        offHourView.setSeletion(offHour);
                        offMinuteView.setSeletion(offMinute);
                        setOffData();
                        break;
                    case R.id.off_four_tv:
                        offHour = 4;
                        offMinute = 0;
                        MagicStrip.getInstance().savePreference(OFF_HOUR_FLAG, offHour);
                        MagicStrip.getInstance().savePreference(OFF_MINUTE_FLAG, offMinute);
                        offHourView.setSeletion(offHour);
                        offMinuteView.setSeletion(offMinute);
                        setOffData();
                        break;
                    case R.id.off_five_tv:
                        offHour = 8;
                        offMinute = 0;
                        MagicStrip.getInstance().savePreference(OFF_HOUR_FLAG, offHour);
                        MagicStrip.getInstance().savePreference(OFF_MINUTE_FLAG, offMinute);
                        offHourView.setSeletion(offHour);
                        offMinuteView.setSeletion(offMinute);
                        setOffData();
                        break;
                    case R.id.off_six_tv:
                        offHour = 16;
                        offMinute = 0;
                        MagicStrip.getInstance().savePreference(OFF_HOUR_FLAG, offHour);
                        MagicStrip.getInstance().savePreference(OFF_MINUTE_FLAG, offMinute);
                        offHourView.setSeletion(offHour);
                        offMinuteView.setSeletion(offMinute);
                        setOffData();
                        break;
                    case R.id.off_senven_tv:
                        offHour = 23;
                        offMinute = 59;
                        MagicStrip.getInstance().savePreference(OFF_HOUR_FLAG, offHour);
                        MagicStrip.getInstance().savePreference(OFF_MINUTE_FLAG, offMinute);
                        offHourView.setSeletion(offHour);
                        offMinuteView.setSeletion(offMinute);
                        setOffData();
                        break;
                }
            }
        });

        // Items are the plain numbers "0".."23" and "0".."59", so a selected index is the hour or
        // minute itself. The same two lists back both the on and the off wheels.
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(String.valueOf(i));
        }
        // Each wheel is filled, positioned on the restored value, and only then given its
        // listener, so the initial positioning happens before any selection handler is attached.
        onHourView.setOffset(0);
        onHourView.setItems(hours);
        onHourView.setSeletion(onHour);
        onHourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // The index is stored directly as the hour, e.g. index 7 gives onHour 7; it is
                // then saved and the whole on-timer is re-sent.
                onHour = selectedIndex;
                MagicStrip.getInstance().savePreference(ON_HOUR_FLAG, onHour);
                setOnData();
            }
        });

        onMinuteView.setOffset(0);
        onMinuteView.setItems(minutes);
        onMinuteView.setSeletion(onMinute);
        onMinuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // Stored as minute 0..59, saved, then the whole on-timer is re-sent.
                onMinute = selectedIndex;
                MagicStrip.getInstance().savePreference(ON_MINUTE_FLAG, onMinute);
                setOnData();
            }
        });

        offHourView.setOffset(0);
        offHourView.setItems(hours);
        offHourView.setSeletion(offHour);
        offHourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // Stored as the off hour, saved under OFF_HOUR_FLAG, then the whole off-timer is
                // re-sent.
                offHour = selectedIndex;
                MagicStrip.getInstance().savePreference(OFF_HOUR_FLAG, offHour);
                setOffData();
            }
        });

        offMinuteView.setOffset(0);
        offMinuteView.setItems(minutes);
        offMinuteView.setSeletion(offMinute);
        offMinuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // Stored as the off minute, saved under OFF_MINUTE_FLAG, then the whole off-timer
                // is re-sent.
                offMinute = selectedIndex;
                MagicStrip.getInstance().savePreference(OFF_MINUTE_FLAG, offMinute);
                setOffData();
            }
        });
    }

    /**
     * Builds the payload from all three on-side fields at call time, so every event carries the
     * complete timer rather than just the value that changed; the payload is wrapped in an
     * OnOffEvent and posted on EventAgent.
     */
    private void setOnData() {
        EventAgent.post(new DeviceManager.OnOffEvent(LightCRGBUtils.getDelayOpen(onHour, onMinute, onFlag)));
    }

    /**
     * Same as setOnData but uses getDelayClose with the off-side hour, minute and flag.
     */
    private void setOffData() {
        EventAgent.post(new DeviceManager.OnOffEvent(LightCRGBUtils.getDelayClose(offHour, offMinute, offFlag)));
    }

    /**
     * Only delegates to the base class; nothing here releases the bindings or listeners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back button, wired by the generated binding, simply closes the screen; the settings are
     * already saved.
     */
    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }
}
