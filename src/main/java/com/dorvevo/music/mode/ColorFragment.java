/*
 * Sets a single static colour, brightness and power state on the strip. Input comes from a colour
 * wheel, a row of preset swatches, a row of user-saved swatches, a brightness slider, an on/off
 * checkbox and a night-mode toggle. Every change first clears DeviceManager.isMusic and posts stop
 * events for the mode, microphone, sports and music players, then posts the DeviceManager event
 * carrying the new value. The last picked RGB seeds ColorDialog, whose onColorCreated appends to
 * the custom row; that row is saved under CUSTOM_COLOR on a background executor and read back when
 * the view is created.
 */
package com.dorvevo.music.mode;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.commom.cache.CacheManager;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.commom.recyclerview.OnItemClickListener;
import com.dorvevo.infrastructure.commom.recyclerview.OnItemLongClickListener;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.device.DeviceManager;
import com.dorvevo.music.device.DeviceType;
import com.dorvevo.music.music.DeviceMicFragment;
import com.dorvevo.music.music.LocalMusicManager;
import com.dorvevo.music.music.PhoneMicFragment;
import com.dorvevo.music.music.SpotifyMusicManager;
import com.dorvevo.music.set.DelayActivity;
import com.dorvevo.music.sports.SportsFragment;
import com.dorvevo.music.sports.VibratorUtil;
import com.dorvevo.music.widget.ColorPickerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the colour wheel's listener and as ColorDialog's callback, so all colour input
 * arrives through the methods below.
 */
public class ColorFragment extends BaseFragment implements ColorPickerView.OnColorChangedListener,ColorDialog.ColorListener {
    private static final String TAG = ColorFragment.class.getSimpleName();
    @BindView(R.id.color_picker_view)
    ColorPickerView mColorView;
    Unbinder unbinder;
    @BindView(R.id.cb)
    CheckBox mCheckbox;
    @BindView(R.id.custom_r_v)
    RecyclerView mCustomRV;
    @BindView(R.id.common_r_v)
    RecyclerView mCommonRV;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.night_btn)
    CheckBox mNightBtn;
    @BindView(R.id.img_delay)
    ImageButton mImgDelay;
    ColorAdapter mCommonAdapter;
    ColorAdapter mCustomAdapter;
    /**
     * Cache key for the custom swatch list, shared by the read in onViewCreated and the write in
     * saveCustomColors.
     */
    private static final String CUSTOM_COLOR = "CUSTOM_COLOR";
    /**
     * Preference key for brightness; a missing value reads as 255.
     */
    private static final String BRIGHT = "BRIGHT";
    /**
     * Last colour sent to the strip, one 0–255 channel each; it starts at white and seeds the
     * colour dialog opened by the add button.
     */
    int mRed = 255;
    int mGreen = 255;
    int mBlue = 255;
    /**
     * Updated only when a user drag ends, so night mode's programmatic setProgress(30) never
     * overwrites it.
     */
    int mBrightProgress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for the whole time the fragment is attached, so the DeviceTypeEvent
        // subscriber below is live when onResume posts its request.
        EventAgent.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the device type each time the fragment returns to the foreground;
        // onEvent(DeviceTypeEvent) is the subscriber for that type.
        EventAgent.post(new DeviceManager.GetDeviceTypeEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment, null);
        // Binding fills the @BindView fields and routes the add and delay buttons to
        // onViewClicked; the Unbinder is kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored brightness, or 255 if none was saved; it is also applied to the slider further
        // down.
        int bright = MagicStrip.getInstance().readInt(BRIGHT,255);
        // brightness restored when night mode is switched off
        mBrightProgress = bright;
        mColorView.setOnColorChangedListener(this);
        mColorView.requestFocus();
        mColorView.callOnClick();
        // The listener is attached before setProgress(bright) below, so restoring a value that
        // differs from the slider's current progress also fires onProgressChanged and sends that
        // brightness to the strip.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every step, including each step of a drag, so each step clears music
                // mode and posts all six stop events ahead of the BrightEvent.
                DeviceManager.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                EventAgent.post(new DeviceManager.BrightEvent(progress));

                MagicStrip.getInstance().onClickEvent("clickCycleBrightness");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved once per gesture rather than on every step; setProgress calls from night
                // mode never reach here.
                mBrightProgress = seekBar.getProgress();
                MagicStrip.getInstance().savePreference(BRIGHT,seekBar.getProgress());
            }
        });
        mSeekBar.setProgress(bright);
        // Turns the strip on or off; like colour changes, it stops every other mode first.
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DeviceManager.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                EventAgent.post(new DeviceManager.SwitchEvent(isChecked));
            }
        });

        // Preset row of seven fixed swatches: white, red, green, blue, yellow, cyan as
        // rgb(0,255,255) and purple as rgb(128,0,128).
        LinearLayoutManager commonLayoutManager = new LinearLayoutManager(getActivity());
        mCommonRV.setLayoutManager(commonLayoutManager);
        commonLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCommonAdapter = new ColorAdapter();
        mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.WHITE));
        mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.RED));
        mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.GREEN));
        mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.BLUE));
        mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.YELLOW));
        mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.rgb(0, 255, 255)));
        mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.rgb(128, 0, 128)));
        mCommonRV.setAdapter(mCommonAdapter);
        mCommonAdapter.notifyDataSetChanged();
        mCommonAdapter.setOnItemClickListener(new OnItemClickListener<ColorAdapter.ColorItem>() {
            @Override
            public void onItemClick(int position, ColorAdapter.ColorItem item, View itemView) {
                // Marks the tapped swatch in the adapter before its colour is sent.
                mCommonAdapter.setClickIndex(position);
                sendColor(item.color);
            }
        });

        // The custom row starts empty and is filled asynchronously from the cache below.
        LinearLayoutManager customLayoutManager = new LinearLayoutManager(getActivity());
        mCustomRV.setLayoutManager(customLayoutManager);
        customLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCustomAdapter = new ColorAdapter();
        mCustomRV.setAdapter(mCustomAdapter);
        mCustomAdapter.notifyDataSetChanged();
        mCustomAdapter.setOnItemClickListener(new OnItemClickListener<ColorAdapter.ColorItem>() {
            @Override
            public void onItemClick(int position, ColorAdapter.ColorItem item, View itemView) {
                mCustomAdapter.setClickIndex(position);
                sendColor(item.color);
            }
        });
        // A long press vibrates for 500 ms and opens a confirmation dialog whose listener deletes
        // the swatch.
        mCustomAdapter.setOnItemLongClickListener(new OnItemLongClickListener<ColorAdapter.ColorItem>() {
            @Override
            public void onItemLongClick(int position, ColorAdapter.ColorItem item, View itemView) {
                VibratorUtil.Vibrate(getActivity(), 500L);
                showTipsDialog(R.string.sure_to_delete, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the position captured when the long press happened.
                        deleteCustomColor(position);
                    }
                });
            }
        });

        // Reads the saved list off the main thread, then returns to the UI thread to change the
        // adapter; a null or empty saved list leaves the row as it is.
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                final List<ColorAdapter.ColorItem> colorItems = ((ColorAdapter.ColorItems) CacheManager.readObject(CUSTOM_COLOR)).colorItems;
                if (colorItems != null && colorItems.size() > 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first means a reload never shows duplicate swatches.
                            mCustomAdapter.removeAll();
                            mCustomAdapter.addData(colorItems);
                            mCustomAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // Night mode forces brightness to 30, and turning it off restores mBrightProgress. For
        // example, with 200 saved: on sends 30, off sends 200. Both go through setProgress, so
        // they reach the strip through onProgressChanged but never change the saved preference.
        mNightBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mSeekBar.setProgress(30);
                }else {
                    mSeekBar.setProgress(mBrightProgress);
                }
            }
        });

    }

    /**
     * Removes the item by adapter position, refreshes the whole row and saves the shorter list.
     */
    private void deleteCustomColor(int position) {
        mCustomAdapter.remove(position);
        mCustomAdapter.notifyDataSetChanged();
        saveCustomColors();
    }

    @Override
    public void onColorCreated(int color) {
        mCustomAdapter.addData(new ColorAdapter.ColorItem(color));
        mCustomAdapter.notifyDataSetChanged();
        saveCustomColors();
    }

    private void saveCustomColors() {
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // The adapter's list is wrapped in ColorItems, the type that onViewCreated casts
                // back to when reading CUSTOM_COLOR.
                List<ColorAdapter.ColorItem> colorItems = mCustomAdapter.getDataSet();
                ColorAdapter.ColorItems items = new ColorAdapter.ColorItems(colorItems);
                CacheManager.writeObject(items, CUSTOM_COLOR);
            }
        });

    }

    /**
     * Wheel callback. The channels arrive already split, and they are remembered so the add button
     * can open the dialog on this colour.
     */
    @Override
    public void onColorChanged(int r, int g, int b) {
        MagicStrip.getInstance().onClickEvent("onColorChanged");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

        mRed = r;
        mGreen = g;
        mBlue = b;
        int[] rgb = new int[]{r, g, b};
        CLog.i(TAG, rgb[0] + ">>>>" + rgb[1] + ">>>>" + rgb[2]);
        DeviceManager.isMusic = false;
        EventBus.getDefault().post(new DeviceManager.ColorEvent(rgb));
    }


    /**
     * Same steps as onColorChanged, so colours reported through this callback reach the strip in
     * the same way.
     */
    @Override
    public void onMoveColor(int r, int g, int b) {
        MagicStrip.getInstance().onClickEvent("onMoveColor");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

        mRed = r;
        mGreen = g;
        mBlue = b;
        int[] rgb = new int[]{r, g, b};
        CLog.i(TAG, rgb[0] + ">>>>" + rgb[1] + ">>>>" + rgb[2]);
        DeviceManager.isMusic = false;
        EventBus.getDefault().post(new DeviceManager.ColorEvent(rgb));
    }

    /**
     * Swatch taps arrive here. The packed colour int is split into 0–255 channels and its alpha is
     * dropped; for example, Color.YELLOW gives red 255, green 255 and blue 0, which becomes the
     * ColorEvent payload {255, 255, 0}.
     */
    private void sendColor(int colorInt) {
        MagicStrip.getInstance().onClickEvent("choosedColor");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

        int red = Color.red(colorInt);
        int green = Color.green(colorInt);
        int blue = Color.blue(colorInt);
        int[] rgb = new int[]{red, green, blue};
        mRed = red;
        mGreen = green;
        mBlue = blue;
        CLog.i(TAG, rgb[0] + ">>>>" + rgb[1] + ">>>>" + rgb[2]);
        DeviceManager.isMusic = false;
        EventBus.getDefault().post(new DeviceManager.ColorEvent(rgb));
    }

    /**
     * Add opens ColorDialog pre-filled with the last sent colour; after tapping the red swatch,
     * for example, it opens on Color.rgb(255, 0, 0). The delay button opens DelayActivity.
     */
    @OnClick({R.id.add_btn, R.id.img_delay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                ColorDialog.showDialog(getActivity(), Color.rgb(mRed, mGreen, mBlue), this);
                break;
            case R.id.img_delay:
                DelayActivity.startActivity(getActivity());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceManager.DeviceTypeEvent deviceTypeEvent) {
        if (deviceTypeEvent.getDeviceType() == DeviceType.CRGB.getIndex()) {

        } else if (deviceTypeEvent.getDeviceType() == DeviceType.COOL_STRIP_MIC.getIndex()) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ColorFragment.ExitColorEvent exitColorEvent) {
    }

    /**
     * Marker event with no fields; this fragment subscribes to it.
     */
    public static class ExitColorEvent {
    }
}
