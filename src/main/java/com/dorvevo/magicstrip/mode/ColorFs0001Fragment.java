/*
 * Drives the FS0001 strip's static color screen: a color picker view, a row of seven fixed
 * swatches, a row of user-saved swatches and a brightness bar. Each wheel touch, swatch tap and
 * bar change first posts stop events for the mode, microphone, sports and local-music features. It
 * then scales the current red, green and blue by progress divided by the bar's maximum and posts
 * the Fs0001Utils result as an FS0001DataEvent. All these paths share the last chosen channels and
 * brightness held in mRed, mGreen, mBlue and mBrightProgress. Brightness is saved to preferences
 * when a drag ends; custom swatches are written to the cache off the main thread after each add or
 * delete and read back when the view is created.
 */
package com.dorvevo.magicstrip.mode;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorvevo.infrastructure.commom.tools.VibratorUtil;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.AppDialog;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.music.DeviceMicFragment;
import com.dorvevo.magicstrip.music.LocalMusicManager;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.Fs0001Utils;
import com.dorvevo.magicstrip.widget.ColorView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorFs0001Fragment extends BaseFragment implements ColorView.OnColorChangedListener, ColorDialog.ColorListener {

    private static final String TAG = ColorFs0001Fragment.class.getSimpleName();

    /**
     * Preference key for the brightness progress; written when a drag ends and read at view setup
     * and when night mode is turned off.
     */
    private static final String BRIGHT = "FS0001_BRIGHT";

    /**
     * Cache key under which the custom swatch list is written by saveCustomColors and read back in
     * onViewCreated.
     */
    private static final String CUSTOM_COLOR = "FS0001_CUSTOM_COLOR";
    @BindView(R.id.color_picker_view)
    ColorView mColorView;

    @BindView(R.id.custom_r_v)
    RecyclerView mCustomRV;

    @BindView(R.id.common_r_v)
    RecyclerView mCommonRV;


    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;

    Unbinder unbinder;

    ColorAdapter mCustomAdapter;

    ColorAdapter mCommonAdapter;

    /**
     * The channels start at 255 (white), so a brightness change made before any color is picked
     * sends scaled white.
     */
    int mRed = 255;
    int mBlue = 255;
    int mGreen = 255;

    /**
     * Last brightness progress, kept so colors picked later are scaled by it.
     */
    int mBrightProgress;

    @Override
    public void onAttach(Context context) {
        // Registered here and unregistered in onDetach, so the subscriber methods below only
        // receive events while the fragment is attached.
        super.onAttach(context);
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
        // Requests the device type on every resume.
        EventAgent.post(new MainService.GetDeviceTypeEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fs0001_fragment, null);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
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
        // Saved brightness, 255 when nothing is stored yet; it is applied to the bar below, after the
        // listener is attached.
        int bright = MagicStrip.getInstance().readInt(BRIGHT, 255);
        // The listener must be set before the call below so the picker can report back to this
        // fragment.
        mColorView.setOnColorChangedListener(this);
        mColorView.requestFocus();
        mColorView.callOnClick();

        // The listener is attached before the saved progress is applied, so setting the bar sends
        // the stored brightness to the strip at once.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changing brightness always switches back to the static color, so every other
                // running effect is stopped first.
                MainService.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
                mBrightProgress = progress;
                // For example, progress 50 on a maximum of 100 gives 0.5, and red 255 becomes 127
                // because the cast truncates.
                float bright = ((float) progress / seekBar.getMax());
                List<String> colorData = Fs0001Utils.getSetColorData((int) (bright * mRed), (int) (bright * mGreen), (int) (bright * mBlue));
                EventAgent.post(new MainService.FS0001DataEvent(colorData));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the end of a touch drag persists, so programmatic changes such as
                // setNightBrightness(true) are never saved and turning night mode off restores the
                // user's own level.
                mBrightProgress = seekBar.getProgress();
                MagicStrip.getInstance().savePreference(BRIGHT, seekBar.getProgress());
            }
        });
        mSeekBar.setProgress(bright);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mCommonRV.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCommonAdapter = new ColorAdapter();
        // Seven fixed swatches: white, red, green, blue, yellow, cyan and purple.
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
            public void onItemClick(int position, ColorAdapter.ColorItem colorItem, View clickedView) {
                // Records the tapped position in the adapter before the color is sent.
                mCommonAdapter.setClickIndex(position);
                sendColor(colorItem.color);
            }
        });

        // The custom row starts empty; its saved swatches are filled in by the background load
        // below.
        LinearLayoutManager customLayoutManager = new LinearLayoutManager(getActivity());
        mCustomRV.setLayoutManager(customLayoutManager);
        customLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mCustomAdapter = new ColorAdapter();

        mCustomRV.setAdapter(mCustomAdapter);
        mCustomAdapter.notifyDataSetChanged();
        mCustomAdapter.setOnItemClickListener(new OnItemClickListener<ColorAdapter.ColorItem>() {
            @Override
            public void onItemClick(int position, ColorAdapter.ColorItem colorItem, View clickedView) {
                mCustomAdapter.setClickIndex(position);
                sendColor(colorItem.color);
            }
        });
        mCustomAdapter.setOnItemLongClickListener(new OnItemLongClickListener<ColorAdapter.ColorItem>() {
            @Override
            public void onItemLongClick(int position, ColorAdapter.ColorItem colorItem, View clickedView) {
                VibratorUtil.Vibrate(getActivity(), 500L);
                // Deletion waits for the user to confirm; the long-pressed position is captured
                // and removed only after the positive button is pressed.
                showTipsDialog(R.string.sure_to_delete, false, null, new AppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        deleteCustomColor(position);
                    }
                });
            }
        });

        // Reading the cache runs on the app's executor thread, while the adapter is changed back
        // on the UI thread.
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                ColorAdapter.ColorItems customColorItems = (ColorAdapter.ColorItems) CacheManager.readObject(CUSTOM_COLOR);
                List<ColorAdapter.ColorItem> colorItems = customColorItems.colorItems;
                // An empty or null stored list leaves the row untouched.
                if (colorItems != null && colorItems.size() > 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first keeps swatches from being added twice if the load
                            // runs again for a recreated view.
                            mCustomAdapter.removeAll();
                            mCustomAdapter.addData(colorItems);
                            mCustomAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

    /**
     * true forces a fixed low brightness of 30; false restores the saved level the user last
     * chose. Both go through onProgressChanged.
     */
    public void setNightBrightness(boolean isNight) {
        if (isNight) {
            mSeekBar.setProgress(30);
        } else {
            mSeekBar.setProgress(MagicStrip.getInstance().readInt(BRIGHT, 255));
        }
    }


    /**
     * Removes the swatch and saves the remaining set, so the deletion survives a restart.
     */
    private void deleteCustomColor(int position) {
        mCustomAdapter.remove(position);
        mCustomAdapter.notifyDataSetChanged();
        saveCustomColors();
    }

    @Override
    public void onColorCreated(int color) {
        // Called back by ColorDialog after the add button opens it; the new swatch goes to the end
        // of the custom row and the whole list is saved.
        mCustomAdapter.addData(new ColorAdapter.ColorItem(color));
        mCustomAdapter.notifyDataSetChanged();
        saveCustomColors();
    }

    /**
     * Writes the full current list, not just the change, so the cache always mirrors the adapter;
     * the list is read from the adapter on the executor thread when the task runs.
     */
    private void saveCustomColors() {
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                List<ColorAdapter.ColorItem> items = mCustomAdapter.getDataSet();
                ColorAdapter.ColorItems colorItems = new ColorAdapter.ColorItems(items);
                CacheManager.writeObject(colorItems, CUSTOM_COLOR);
            }
        });
    }


    /**
     * Called by the color picker view; stores the channels so later brightness changes and the add
     * dialog start from this color.
     */
    @Override
    public void onColorChanged(int red, int green, int blue) {
        MagicStrip.getInstance().onClickEvent("onColorChanged");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        mRed = red;
        mGreen = green;
        mBlue = blue;
        int[] rgb = new int[]{red, green, blue};
        CLog.i(TAG, rgb[0] + ">>>>" + rgb[1] + ">>>>" + rgb[2]);
        MainService.isMusic = false;
        // mBrightProgress is 0 until the bar is set, which would send black; the bar's
        // onProgressChanged sets it during view setup.
        float bright = ((float) mBrightProgress / mSeekBar.getMax());
        List<String> colorData = Fs0001Utils.getSetColorData((int) (bright * mRed), (int) (bright * mGreen), (int) (bright * mBlue));
        EventAgent.post(new MainService.FS0001DataEvent(colorData));
    }

    /**
     * Same path as onColorChanged, reported from the picker during movement, with its own
     * click-event label.
     */
    @Override
    public void onMoveColor(int red, int green, int blue) {
        MagicStrip.getInstance().onClickEvent("onMoveColor");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        mRed = red;
        mGreen = green;
        mBlue = blue;
        int[] rgb = new int[]{red, green, blue};
        CLog.i(TAG, rgb[0] + ">>>>" + rgb[1] + ">>>>" + rgb[2]);
        MainService.isMusic = false;
        float bright = ((float) mBrightProgress / mSeekBar.getMax());
        List<String> colorData = Fs0001Utils.getSetColorData((int) (bright * mRed), (int) (bright * mGreen), (int) (bright * mBlue));
        EventAgent.post(new MainService.FS0001DataEvent(colorData));

    }

    /**
     * Shared by both swatch rows; splits the packed color into channels, dropping alpha, then
     * scales by the current brightness like the picker callbacks.
     */
    private void sendColor(int color) {
        MagicStrip.getInstance().onClickEvent("choosedColor");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        mRed = Color.red(color);
        mGreen = Color.green(color);
        mBlue = Color.blue(color);
        int[] rgb = new int[]{mRed, mGreen, mBlue};
        CLog.i(TAG, rgb[0] + ">>>>" + rgb[1] + ">>>>" + rgb[2]);
        MainService.isMusic = false;
        // Uses the last stored progress rather than reading the bar, so the color keeps the user's
        // brightness.
        float bright = ((float) mBrightProgress / mSeekBar.getMax());
        List<String> colorData = Fs0001Utils.getSetColorData((int) (bright * mRed), (int) (bright * mGreen), (int) (bright * mBlue));
        EventAgent.post(new MainService.FS0001DataEvent(colorData));
    }


    /**
     * Main-thread handler for the device type event; it takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.DeviceTypeEvent deviceTypeEvent) {

    }

    /**
     * 事件:退出彩光模式
     */
    public static class ExitColorEvent {

        /**
         * Carries no data; its type alone is the signal.
         */
        public ExitColorEvent() {
        }
    }

    /**
     * Listens for ColorFragment's ExitColorEvent, not the nested class declared above; it takes no
     * action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ColorFragment.ExitColorEvent exitColorEvent) {
    }


    @OnClick({R.id.add_btn, R.id.custom_color_tip_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                // The dialog opens with the current color, and a confirmed choice comes back
                // through onColorCreated.
                ColorDialog.showDialog(getActivity(), Color.rgb(mRed, mGreen, mBlue), this);
                break;
            case R.id.custom_color_tip_btn:
                // Shows the delete_custom_color text, which goes with the long-press deletion on
                // the custom row.
                AppDialog.showDialog(getActivity(), R.string.delete_custom_color);
                break;
        }
    }
}
