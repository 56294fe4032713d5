/*
 * Lets the user set a fixed light colour, brightness and on/off state, and sends each change as an
 * event on EventAgent's bus. Every control handler first clears DeviceManager.isMusic and posts
 * stop events for the mode, microphone, sports, local-music and Spotify features, so a manual
 * colour takes over from them. Three channel fields hold the current colour and are shared by the
 * seek bars, the presets and changeRGB. Each channel and the brightness are stored through
 * MagicStrip's preferences and read back when the view is created. Views are bound in
 * onCreateView, used from onViewCreated and the click handler, and unbound in onDestroyView.
 */
package com.dorvevo.music.mode;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.device.DeviceManager;
import com.dorvevo.music.music.DeviceMicFragment;
import com.dorvevo.music.music.LocalMusicManager;
import com.dorvevo.music.music.PhoneMicFragment;
import com.dorvevo.music.music.SpotifyMusicManager;
import com.dorvevo.music.sports.SportsFragment;
import com.dorvevo.music.utils.LightCRGBUtils;

/**
 * Fragment whose views are injected by ButterKnife. The fields annotated with BindView are
 * populated only between onCreateView and onDestroyView.
 */
public class ColorCRGBFragment extends BaseFragment {
    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it to release the bound
     * views.
     */
    Unbinder unbinder;
    /**
     * Check marks for the seven colour presets. Each preset case in onViewClicked shows its own
     * mark and hides the other six.
     */
    @BindView(R.id.white_selected_img)
    ImageView mWhiteSelectedImg;
    @BindView(R.id.red_selected_img)
    ImageView mRedSelectedImg;
    @BindView(R.id.blue_selected_img)
    ImageView mBlueSelectedImg;
    @BindView(R.id.cyan_selected_img)
    ImageView mCyanSelectedImg;
    @BindView(R.id.green_selected_img)
    ImageView mGreenSelectedImg;
    @BindView(R.id.purple_selected_img)
    ImageView mPurpleSelectedImg;
    @BindView(R.id.yellow_selected_img)
    ImageView mYellowSelectedImg;
    /**
     * On/off toggle whose state is sent as a CRGBSwitchEvent. Its checked state is not restored
     * from preferences in this class.
     */
    @BindView(R.id.switch_box)
    CheckBox mSwitchBox;
    /**
     * Channel sliders. The listener on each one writes its channel field, saves the value and
     * resends the combined colour.
     */
    @BindView(R.id.red_seek_bar)
    SeekBar mRedSeekBar;
    @BindView(R.id.green_seek_bar)
    SeekBar mGreenSeekBar;
    @BindView(R.id.blue_seek_bar)
    SeekBar mBlueSeekBar;
    /**
     * Brightness slider. Its value is sent on every change but saved only when a touch drag ends.
     */
    @BindView(R.id.bright_seek_bar)
    SeekBar mBrightSeekBar;
    /**
     * Numeric labels for the three channels, refreshed by the channel listeners and filled once in
     * onViewCreated.
     */
    @BindView(R.id.red_tv)
    TextView mRedTv;
    @BindView(R.id.green_tv)
    TextView mGreenTv;
    @BindView(R.id.blue_tv)
    TextView mBlueTv;
    @BindView(R.id.night_light_btn)
    ImageButton mNightLightBtn;

    /**
     * Current colour channels. The listeners of all three bars read all three fields, so a change
     * to one channel resends the other two unchanged. The presets set each field to 0 or 255, and
     * the 255 defaults here are replaced by stored values in onViewCreated.
     */
    int mRed = 255;
    int mGreen = 255;
    int mBlue = 255;
    /**
     * Last brightness progress. It is written only by the bright bar's listener, starts at 0 and
     * is not loaded from preferences.
     */
    int mBright;

    /**
     * Preference keys for the stored channel values and brightness. The channel keys are written
     * on every progress change, the brightness key only when a drag ends.
     */
    private static final String RED_DEFAULT = "RED_DEFAULT";
    private static final String GREEN_DEFAULT = "GREEN_DEFAULT";
    private static final String BLUE_DEFAULT = "BLUE_DEFAULT";
    private static final String BRIGHT = "BRIGHT_CRGB";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.color_crgb_fragment, null);
        // Binding must happen here, before onViewCreated touches the injected views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view references once the view hierarchy is gone, so they must not be
        // used after this point.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restores each channel, defaulting to 255 when nothing is stored, so a first launch
        // starts at white (255, 255, 255).
        int defaultRed = MagicStrip.getInstance().readInt(RED_DEFAULT, 255);
        mRed = defaultRed;
        int defaultGreen = MagicStrip.getInstance().readInt(GREEN_DEFAULT, 255);
        mGreen = defaultGreen;
        int defaultBlue = MagicStrip.getInstance().readInt(BLUE_DEFAULT, 255);
        mBlue = defaultBlue;

        // Progress is restored before the listener is attached, so this call fires no listener.
        // Opening the view therefore posts no stop events, saves nothing and sends no colour.
        mRedSeekBar.setProgress(defaultRed);
        mRedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DeviceManager.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                MagicStrip.getInstance().savePreference(RED_DEFAULT, progress);
                mRed = progress;
                mRedTv.setText(mRed + "");
                changeRGB(mRed, mGreen, mBlue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same order as the red bar, for the green channel and GREEN_DEFAULT. The value is
        // restored before the listener exists, so this restore sends nothing.
        mGreenSeekBar.setProgress(defaultGreen);
        mGreenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DeviceManager.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                MagicStrip.getInstance().savePreference(GREEN_DEFAULT, progress);
                mGreen = progress;
                mGreenTv.setText(mGreen + "");
                changeRGB(mRed, mGreen, mBlue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Same order again for the blue channel and BLUE_DEFAULT, restored before its listener is
        // attached.
        mBlueSeekBar.setProgress(defaultBlue);
        mBlueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DeviceManager.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                MagicStrip.getInstance().savePreference(BLUE_DEFAULT, progress);
                mBlue = progress;
                mBlueTv.setText(mBlue + "");
                changeRGB(mRed, mGreen, mBlue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Labels are filled by hand because the restoring setProgress calls ran before any
        // listener existed to update them.
        mRedTv.setText(mRed + "");
        mGreenTv.setText(mGreen + "");
        mBlueTv.setText(mBlue + "");
        // Brightness defaults to 255 when unsaved. As with the channels, it is set before the
        // listener is attached, so restoring it sends no CRGBrightEvent.
        int bright = MagicStrip.getInstance().readInt(BRIGHT, 255);
        mBrightSeekBar.setProgress(bright);
        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DeviceManager.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

                mBright = progress;
                EventAgent.post(new DeviceManager.CRGBrightEvent(LightCRGBUtils.getBright(mBright)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the bar rather than mBright. This runs only at the end of a touch drag,
                // not for setProgress calls.
                MagicStrip.getInstance().savePreference(BRIGHT, seekBar.getProgress());
            }
        });

        mSwitchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DeviceManager.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
                EventAgent.post(new DeviceManager.CRGBSwitchEvent(
                        LightCRGBUtils.getSwitch(isChecked)));
            }
        });

    }


    /**
     * Handles the seven colour presets and the night-light button; ButterKnife routes clicks on
     * any listed id here.
     */
    @OnClick({R.id.white_layout, R.id.red_layout, R.id.blue_layout, R.id.cyan_layout, R.id.green_layout,
            R.id.purple_layout, R.id.yellow_layout, R.id.night_light_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.white_layout:
                // Each colour case follows one order: clear the music flag, report the click
                // through onClickEvent, stop the other sources, set all three fields, move the
                // sliders, send the colour and mark the chosen preset.
                DeviceManager.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickWhite");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

                // Color.red, green and blue extract bits 16-23, 8-15 and 0-7 of the ARGB int; for
                // 0xFFFFFFFF all three are 255.
                mRed = Color.red(0xFFFFFFFF);
                mGreen = Color.green(0xFFFFFFFF);
                mBlue = Color.blue(0xFFFFFFFF);
                // The fields are set before any setProgress call. So when a bar's listener fires
                // for a changed value, it sends the full new colour rather than a mix with old
                // channels. Each listener that fires also saves its channel and updates its label,
                // which is how the preset gets stored. A bar already at the target value fires
                // nothing.
                mRedSeekBar.setProgress(mRed);
                mGreenSeekBar.setProgress(mGreen);
                mBlueSeekBar.setProgress(mBlue);
                // Sends the colour directly as well. This covers the case where no bar changed and
                // no listener fired, such as choosing white while all bars already sit at 255.
                changeRGB(mRed, mGreen, mBlue);

                mWhiteSelectedImg.setVisibility(View.VISIBLE);
                mRedSelectedImg.setVisibility(View.GONE);
                mBlueSelectedImg.setVisibility(View.GONE);
                mCyanSelectedImg.setVisibility(View.GONE);
                mGreenSelectedImg.setVisibility(View.GONE);
                mPurpleSelectedImg.setVisibility(View.GONE);
                mYellowSelectedImg.setVisibility(View.GONE);

                break;
            case R.id.red_layout:
                DeviceManager.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickRed");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

                // 0xFFFF0000 gives red 255, green 0, blue 0.
                mRed = Color.red(0xFFFF0000);
                mGreen = Color.green(0xFFFF0000);
                mBlue = Color.blue(0xFFFF0000);
                mRedSeekBar.setProgress(mRed);
                mGreenSeekBar.setProgress(mGreen);
                mBlueSeekBar.setProgress(mBlue);
                changeRGB(mRed, mGreen, mBlue);

                mWhiteSelectedImg.setVisibility(View.GONE);
                mRedSelectedImg.setVisibility(View.VISIBLE);
                mBlueSelectedImg.setVisibility(View.GONE);
                mCyanSelectedImg.setVisibility(View.GONE);
                mGreenSelectedImg.setVisibility(View.GONE);
                mPurpleSelectedImg.setVisibility(View.GONE);
                mYellowSelectedImg.setVisibility(View.GONE);
                break;
            case R.id.blue_layout:
                DeviceManager.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickBlue");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

                // 0xFF0000FF gives red 0, green 0, blue 255.
                mRed = Color.red(0xFF0000FF);
                mGreen = Color.green(0xFF0000FF);
                mBlue = Color.blue(0xFF0000FF);
                mRedSeekBar.setProgress(mRed);
                mGreenSeekBar.setProgress(mGreen);
                mBlueSeekBar.setProgress(mBlue);
                changeRGB(mRed, mGreen, mBlue);

                mWhiteSelectedImg.setVisibility(View.GONE);
                mRedSelectedImg.setVisibility(View.GONE);
                mBlueSelectedImg.setVisibility(View.VISIBLE);
                mCyanSelectedImg.setVisibility(View.GONE);
                mGreenSelectedImg.setVisibility(View.GONE);
                mPurpleSelectedImg.setVisibility(View.GONE);
                mYellowSelectedImg.setVisibility(View.GONE);
                break;
            case R.id.cyan_layout:
                DeviceManager.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickBlue");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

                // Cyan is written as literal channels (0, 255, 255) rather than extracted through
                // Color.
                mRed = 0;
                mGreen = 255;
                mBlue = 255;
                mRedSeekBar.setProgress(0);
                mGreenSeekBar.setProgress(mGreen);
                mBlueSeekBar.setProgress(mBlue);
                changeRGB(mRed, mGreen, mBlue);

                mWhiteSelectedImg.setVisibility(View.GONE);
                mRedSelectedImg.setVisibility(View.GONE);
                mBlueSelectedImg.setVisibility(View.GONE);
                mCyanSelectedImg.setVisibility(View.VISIBLE);
                mGreenSelectedImg.setVisibility(View.GONE);
                mPurpleSelectedImg.setVisibility(View.GONE);
                mYellowSelectedImg.setVisibility(View.GONE);
                break;
            case R.id.green_layout:
                DeviceManager.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickGreen");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

                // 0xFF00FF00 gives red 0, green 255, blue 0.
                mRed = Color.red(0xFF00FF00);
                mGreen = Color.green(0xFF00FF00);
                mBlue = Color.blue(0xFF00FF00);
                mRedSeekBar.setProgress(mRed);
                mGreenSeekBar.setProgress(mGreen);
                mBlueSeekBar.setProgress(mBlue);
                changeRGB(mRed, mGreen, mBlue);

                mWhiteSelectedImg.setVisibility(View.GONE);
                mRedSelectedImg.setVisibility(View.GONE);
                mBlueSelectedImg.setVisibility(View.GONE);
                mCyanSelectedImg.setVisibility(View.GONE);
                mGreenSelectedImg.setVisibility(View.VISIBLE);
                mPurpleSelectedImg.setVisibility(View.GONE);
                mYellowSelectedImg.setVisibility(View.GONE);
                break;
            case R.id.purple_layout:
                DeviceManager.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickGreen");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

                // Purple uses literal channels 255, 0, 255.
                mRed = 255;
                mGreen = 0;
                mBlue = 255;
                mRedSeekBar.setProgress(255);
                mGreenSeekBar.setProgress(mGreen);
                mBlueSeekBar.setProgress(mBlue);
                changeRGB(mRed, mGreen, mBlue);

                mWhiteSelectedImg.setVisibility(View.GONE);
                mRedSelectedImg.setVisibility(View.GONE);
                mBlueSelectedImg.setVisibility(View.GONE);
                mCyanSelectedImg.setVisibility(View.GONE);
                mGreenSelectedImg.setVisibility(View.GONE);
                mPurpleSelectedImg.setVisibility(View.VISIBLE);
                mYellowSelectedImg.setVisibility(View.GONE);
                break;
            case R.id.yellow_layout:
                DeviceManager.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickYellow");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());

                // 0xFFFFFF00 gives red 255, green 255, blue 0.
                mRed = Color.red(0xFFFFFF00);
                mGreen = Color.green(0xFFFFFF00);
                mBlue = Color.blue(0xFFFFFF00);
                mRedSeekBar.setProgress(mRed);
                mGreenSeekBar.setProgress(mGreen);
                mBlueSeekBar.setProgress(mBlue);
                changeRGB(mRed, mGreen, mBlue);

                mWhiteSelectedImg.setVisibility(View.GONE);
                mRedSelectedImg.setVisibility(View.GONE);
                mBlueSelectedImg.setVisibility(View.GONE);
                mCyanSelectedImg.setVisibility(View.GONE);
                mGreenSelectedImg.setVisibility(View.GONE);
                mPurpleSelectedImg.setVisibility(View.GONE);
                mYellowSelectedImg.setVisibility(View.VISIBLE);
                break;
            case R.id.night_light_btn:
                // Only moves the brightness bar. If the bar was not already at 30, its listener
                // then stops the other sources and sends 30 through getBright. No preset mark
                // changes and the colour is kept.
                mBrightSeekBar.setProgress(30);
                break;
            default:
                break;
        }
    }

    /**
     * Single exit for colour changes: converts the channels with LightCRGBUtils.getColor and posts
     * the result in a CRGBColorEvent. Every caller passes the three fields after updating them.
     */
    private void changeRGB(int red, int green, int blue) {
        EventAgent.post(new DeviceManager.CRGBColorEvent(LightCRGBUtils.getColor(red, green, blue)));
    }
}
