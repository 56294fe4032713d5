/*
 * Lets the user pick a static color and brightness for a light strip, and forwards every change as
 * an event to MainService. Three channel sliders, seven preset color buttons, a brightness slider,
 * a night-light button and an on/off check box all follow one pattern. Each clears the static
 * MainService.isMusic flag, posts stop events for mode, phone mic, device mic, sports and local
 * music playback, and then posts a CRGB color, brightness or switch event. The fields mRed, mGreen
 * and mBlue hold the color last sent, and each channel and the brightness are saved through
 * MagicStrip preferences so the next view starts from them. Bound views exist only between
 * onCreateView and onDestroyView, so every listener and click handler relies on that window.
 */
package com.dorvevo.magicstrip.mode;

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
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.music.DeviceMicFragment;
import com.dorvevo.magicstrip.music.LocalMusicManager;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.LightCRGBUtils;

/**
 * The slider positions outlast the view only through the preference keys below. The int fields are
 * overwritten from those keys each time onViewCreated runs.
 */
public class ColorCRGBFragment extends BaseFragment {

    /**
     * Preference keys. The three channel keys are written on every slider progress change, while
     * BRIGHT is written only when a brightness drag ends. Each value is read back with 255 as the
     * default when nothing has been saved yet.
     */
    private static final String BRIGHT = "BRIGHT_CRGB";
    private static final String RED_DEFAULT = "RED_DEFAULT";
    private static final String GREEN_DEFAULT = "GREEN_DEFAULT";
    private static final String BLUE_DEFAULT = "BLUE_DEFAULT";

    @BindView(R.id.red_seek_bar)
    SeekBar mRedSeekBar;
    @BindView(R.id.green_seek_bar)
    SeekBar mGreenSeekBar;
    @BindView(R.id.blue_seek_bar)
    SeekBar mBlueSeekBar;

    @BindView(R.id.yellow_selected_img)
    ImageView mYellowSelectedImg;
    @BindView(R.id.cyan_selected_img)
    ImageView mCyanSelectedImg;
    @BindView(R.id.purple_selected_img)
    ImageView mPurpleSelectedImg;
    @BindView(R.id.white_selected_img)
    ImageView mWhiteSelectedImg;
    @BindView(R.id.red_selected_img)
    ImageView mRedSelectedImg;
    @BindView(R.id.green_selected_img)
    ImageView mGreenSelectedImg;
    @BindView(R.id.blue_selected_img)
    ImageView mBlueSelectedImg;

    @BindView(R.id.night_light_btn)
    ImageButton mNightLightBtn;
    @BindView(R.id.switch_box)
    CheckBox mSwitchBox;
    @BindView(R.id.bright_seek_bar)
    SeekBar mBrightSeekBar;

    @BindView(R.id.red_tv)
    TextView mRedTv;
    @BindView(R.id.green_tv)
    TextView mGreenTv;
    @BindView(R.id.blue_tv)
    TextView mBlueTv;

    /**
     * Set by onCreateView and released in onDestroyView. The bound views must not be touched after
     * that call.
     */
    Unbinder unbinder;

    /**
     * Current channel values, always sent together as one triple by changeRGB. The 255
     * initializers are replaced from preferences in onViewCreated before any listener is attached.
     */
    int mRed = 255;
    int mGreen = 255;
    int mBlue = 255;
    /**
     * Written only by the brightness slider listener and never loaded from preferences, so it
     * stays 0 until that slider reports a change.
     */
    int mBright;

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
        // The binding result is kept so onDestroyView can release the bound views created here.
        View rootView = inflater.inflate(R.layout.color_crgb_fragment, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references, so the fragment holds none of them once its view
        // hierarchy is gone.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 初始化R/G/B
        mRed = MagicStrip.getInstance().readInt(RED_DEFAULT, 255);
        mGreen = MagicStrip.getInstance().readInt(GREEN_DEFAULT, 255);
        mBlue = MagicStrip.getInstance().readInt(BLUE_DEFAULT, 255);

        // Progress is set before the listener is attached, so restoring the saved value neither
        // saves it again nor posts a color event. For the same reason, the text labels are filled
        // separately further down.
        mRedSeekBar.setProgress(mRed);
        mRedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every control starts with this same sequence. It clears the shared static
                // MainService.isMusic flag and posts one stop event for each other lighting source
                // before the color is sent.
                MainService.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());

                // Saved on every progress step, whether it comes from a drag or from setProgress
                // in onViewClicked, since fromUser is not checked.
                MagicStrip.getInstance().savePreference(RED_DEFAULT, progress);

                // The field is updated before changeRGB, so the posted triple has this channel's
                // new value alongside the other two unchanged ones. For example, dragging red to
                // 128 while green is 255 and blue is 0 posts (128, 255, 0).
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
        mGreenSeekBar.setProgress(mGreen);
        // Same handling as the red slider, applied to the green channel and the GREEN_DEFAULT key.
        mGreenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MainService.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());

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
        mBlueSeekBar.setProgress(mBlue);
        // Same handling as the red slider, applied to the blue channel and the BLUE_DEFAULT key.
        mBlueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MainService.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());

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

        // Needed because the setProgress calls above ran before any listener existed, so those
        // calls did not fill the labels.
        mRedTv.setText(mRed + "");
        mGreenTv.setText(mGreen + "");
        mBlueTv.setText(mBlue + "");

        // Unlike the channels, the restored brightness is not copied into mBright, and no
        // brightness event is posted on load. The device is told only once the slider moves.
        int defaultBright = MagicStrip.getInstance().readInt(BRIGHT, 255);
        mBrightSeekBar.setProgress(defaultBright);
        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MainService.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());

                // Each progress step posts a brightness event at once, with
                // LightCRGBUtils.getBright turning the raw progress into the event's value, so the
                // strip follows the drag live.
                mBright = progress;
                EventAgent.post(new MainService.CRGBrightEvent(LightCRGBUtils.getBright(mBright)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is saved only here, when a touch drag ends, not on every step. A
                // change made through setProgress, such as the night-light button's, is sent but
                // not stored.
                MagicStrip.getInstance().savePreference(BRIGHT, seekBar.getProgress());
            }
        });
        // Toggling posts the same stop events and then a switch event built from the checked
        // state. This view does not restore the box's checked state from preferences.
        mSwitchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainService.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());

                EventAgent.post(new MainService.CRGBSwitchEvent(LightCRGBUtils.getSwitch(isChecked)));
            }
        });
    }

    /**
     * The only place a color leaves this fragment: LightCRGBUtils.getColor turns the three
     * channels into the event payload, which is posted to MainService as a CRGBColorEvent. Callers
     * pass the current fields, so mRed, mGreen and mBlue must be updated first.
     */
    private void changeRGB(int red, int green, int blue) {
        EventAgent.post(new MainService.CRGBColorEvent(LightCRGBUtils.getColor(red, green, blue)));
    }

    /**
     * One handler serves the seven preset color layouts and the night-light button, dispatched on
     * the clicked view's id.
     */
    @OnClick({R.id.yellow_layout, R.id.cyan_layout, R.id.purple_layout, R.id.white_layout, R.id.red_layout, R.id.green_layout, R.id.blue_layout, R.id.night_light_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yellow_layout:
                // Every preset case follows the same steps. It clears isMusic, reports a click
                // through MagicStrip.onClickEvent and posts the stop events. It then sets all
                // three channel fields, moves the sliders to match, posts the color and shows only
                // the clicked preset's check mark.
                MainService.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickYellow");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                // Channels come from the Android color constant. Color.YELLOW is opaque
                // 0xFFFFFF00, so red and green become 255 and blue becomes 0.
                mRed = Color.red(Color.YELLOW);
                mGreen = Color.green(Color.YELLOW);
                mBlue = Color.blue(Color.YELLOW);
                // Each setProgress that actually moves a slider fires that slider's listener with
                // fromUser false. The listener saves the channel, refreshes its label and posts
                // the color again. Because the fields are already set, every post carries the full
                // preset.
                mRedSeekBar.setProgress(mRed);
                mGreenSeekBar.setProgress(mGreen);
                mBlueSeekBar.setProgress(mBlue);
                // This explicit post covers the case where no slider moves, for example choosing
                // yellow while the sliders already sit at 255, 255, 0.
                changeRGB(mRed, mGreen, mBlue);
                // Exactly one check-mark image stays visible after a preset click. Moving a slider
                // by hand does not change these images.
                mWhiteSelectedImg.setVisibility(View.GONE);
                mRedSelectedImg.setVisibility(View.GONE);
                mBlueSelectedImg.setVisibility(View.GONE);
                mCyanSelectedImg.setVisibility(View.GONE);
                mGreenSelectedImg.setVisibility(View.GONE);
                mPurpleSelectedImg.setVisibility(View.GONE);
                mYellowSelectedImg.setVisibility(View.VISIBLE);
                break;

            case R.id.cyan_layout:
                MainService.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickBlue");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                // Cyan is written as literal channel values rather than taken from a Color
                // constant: red 0, green 255, blue 255.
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

            case R.id.purple_layout:
                MainService.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickGreen");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                // Purple is likewise literal: red 255, green 0, blue 255, which is full red and
                // blue with no green.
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

            case R.id.white_layout:
                MainService.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickWhite");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                // Color.WHITE is 0xFFFFFFFF, so every channel becomes 255, the same as the
                // defaults used when no preference is stored.
                mRed = Color.red(Color.WHITE);
                mGreen = Color.green(Color.WHITE);
                mBlue = Color.blue(Color.WHITE);
                mRedSeekBar.setProgress(mRed);
                mGreenSeekBar.setProgress(mGreen);
                mBlueSeekBar.setProgress(mBlue);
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
                MainService.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickRed");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                // Color.RED is 0xFFFF0000, giving red 255 with green and blue at 0.
                mRed = Color.red(Color.RED);
                mGreen = Color.green(Color.RED);
                mBlue = Color.blue(Color.RED);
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

            case R.id.green_layout:
                MainService.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickGreen");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                // Color.GREEN is 0xFF00FF00, giving green 255 with red and blue at 0.
                mRed = Color.red(Color.GREEN);
                mGreen = Color.green(Color.GREEN);
                mBlue = Color.blue(Color.GREEN);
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

            case R.id.blue_layout:
                MainService.isMusic = false;
                MagicStrip.getInstance().onClickEvent("clickBlue");
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                // Color.BLUE is 0xFF0000FF, giving blue 255 with red and green at 0.
                mRed = Color.red(Color.BLUE);
                mGreen = Color.green(Color.BLUE);
                mBlue = Color.blue(Color.BLUE);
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

            case R.id.night_light_btn:
                // Night light sets no color itself. Moving the brightness slider to 30 fires its
                // listener, which posts the stop events and a brightness event for progress 30. If
                // the slider already sits at 30, nothing is posted, and the preset check marks are
                // left unchanged either way.
                mBrightSeekBar.setProgress(30);
                break;
        }
    }


}
