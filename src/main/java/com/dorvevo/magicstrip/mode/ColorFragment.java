/*
 * Drives an LED strip's static color and brightness from four inputs: a color wheel, seven preset
 * swatches, a user-built list of custom swatches and a brightness seek bar. Each color pick and
 * each brightness change first posts stop events for the mode, phone-mic, device-mic, sports and
 * local-music features and clears `MainService.isMusic`. It then posts a `ColorEvent` with an `{r,
 * g, b}` array or a `BrightEvent` with the raw progress. Custom swatches are loaded from
 * `CacheManager` on a background executor and written back after every add or delete. The last
 * color sent is kept so the add dialog can open at that color.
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
import com.dorvevo.magicstrip.widget.ColorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for the wheel (`onColorChanged`, `onMoveColor`) and for `ColorDialog`, which
 * hands back a newly created custom color.
 */
public class ColorFragment extends BaseFragment implements ColorView.OnColorChangedListener, ColorDialog.ColorListener {
    @BindView(R.id.color_picker_view)
    ColorView mColorView;
    @BindView(R.id.custom_r_v)
    RecyclerView mCustomRV;
    @BindView(R.id.common_r_v)
    RecyclerView mCommonRV;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    Unbinder unbinder;

    ColorAdapter mCommonAdapter;
    ColorAdapter mCustomAdapter;
    /**
     * Channels of the last color sent, starting at white; they only seed the color dialog opened
     * by the add button.
     */
    int mRed = 255;
    int mBlue = 255;
    int mGreen = 255;
    /**
     * `BRIGHT` is the preference key for the saved seek bar level, and `CUSTOM_COLOR` is the cache
     * key for the stored custom swatch list.
     */
    private static final String BRIGHT = "BRIGHT";
    private static final String CUSTOM_COLOR = "CUSTOM_COLOR";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans attach to detach, so the `@Subscribe` methods below receive events
        // even while the view is destroyed.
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
        // Requests the device type on every resume; the matching `DeviceTypeEvent` handler below
        // does nothing with the reply.
        EventAgent.post(new MainService.GetDeviceTypeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.DeviceTypeEvent event) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment, null);
        // The returned `Unbinder` must be released in `onDestroyView`, because the bound view
        // fields would otherwise outlive the view.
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
        // Falls back to 255 when no brightness has been saved yet.
        int bright = MagicStrip.getInstance().readInt(BRIGHT, 255);

        mColorView.setOnColorChangedListener(this);
        mColorView.requestFocus();
        mColorView.callOnClick();

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //进度发生变化
                MainService.isMusic = false;
                EventAgent.post(new ModeFragment.StopModeEvent());
                EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                EventAgent.post(new SportsFragment.StopSportsEvent());
                EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());//调单个灯带显示的时候，暂时停止掉局部音乐（包括本地音乐正在被控制时，也停止）
                EventAgent.post(new MainService.BrightEvent(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //SeekBar的滑动开始了
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position of a drag is persisted, not each intermediate value.
                //SeekBar的滑动停止了
                MagicStrip.getInstance().savePreference(BRIGHT, seekBar.getProgress());
            }
        });
        // set after the listener so the saved brightness is applied
        mSeekBar.setProgress(bright);

        // Horizontal strip of seven fixed presets; the last two are built with `rgb` for cyan (0,
        // 255, 255) and purple (128, 0, 128).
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
            public void onItemClick(int position, ColorAdapter.ColorItem data, View view) {
                // Marks the tapped swatch as selected before its color is sent.
                mCommonAdapter.setClickIndex(position);
                sendColor(data.color);
            }
        });

        LinearLayoutManager customLayoutManager = new LinearLayoutManager(getActivity());
        mCustomRV.setLayoutManager(customLayoutManager);
        customLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Starts empty; the background load further down fills it if a saved list exists.
        mCustomAdapter = new ColorAdapter();
        mCustomRV.setAdapter(mCustomAdapter);
        mCustomAdapter.notifyDataSetChanged();
        mCustomAdapter.setOnItemClickListener(new OnItemClickListener<ColorAdapter.ColorItem>() {
            @Override
            public void onItemClick(int position, ColorAdapter.ColorItem data, View view) {
                mCustomAdapter.setClickIndex(position);
                sendColor(data.color);
            }
        });
        mCustomAdapter.setOnItemLongClickListener(new OnItemLongClickListener<ColorAdapter.ColorItem>() {
            @Override
            public void onItemLongClick(int position, ColorAdapter.ColorItem data, View view) {
                // A long press vibrates for 500 ms and asks for confirmation; the swatch is
                // deleted only on the positive button.
                VibratorUtil.Vibrate(getActivity(), 500);
                showTipsDialog(R.string.sure_to_delete, false, null, new AppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        deleteCustomColor(position);
                    }
                });
            }
        });

        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // Reads on the executor thread; a null result, meaning nothing has been saved,
                // leaves the list empty.
                ColorAdapter.ColorItems data = (ColorAdapter.ColorItems) CacheManager.readObject(CUSTOM_COLOR);
                if (data == null) {
                    return;
                }
                final List<ColorAdapter.ColorItem> colorItems = data.colorItems;
                // Only a non-empty saved list replaces the adapter contents.
                if (colorItems != null && colorItems.size() > 0) {
                    // The adapter is changed on the UI thread because RecyclerView data and
                    // notifications must change there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first keeps items already present from appearing twice.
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
     * Night mode forces progress 30, which also triggers the listener and sends the value to the
     * device; leaving night mode restores the saved level the user last chose.
     */
    public void setNightBrightness(boolean isNight) {
        if (isNight) {
            // Fixed night level of 30, independent of the saved preference.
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

    @OnClick({R.id.add_btn, R.id.custom_color_tip_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                // The dialog opens at the last color sent; for example, after tapping the red
                // preset it starts at (255, 0, 0).
                ColorDialog.showDialog(getActivity(), Color.rgb(mRed, mGreen, mBlue), this);
                break;
            case R.id.custom_color_tip_btn:
                // The tip button only shows an informational dialog and changes no state.
                AppDialog.showDialog(getActivity(), R.string.delete_custom_color);
                break;
        }
    }

    @Override
    public void onColorCreated(int color) {
        // A new custom color is appended at the end of the list and then saved.
        mCustomAdapter.addData(new ColorAdapter.ColorItem(color));
        mCustomAdapter.notifyDataSetChanged();
        saveCustomColors();
    }

    private void saveCustomColors() {
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // Wraps the adapter's list in `ColorItems`, the same type the load step casts back
                // to under the same `CUSTOM_COLOR` key.
                List<ColorAdapter.ColorItem> colorItems = mCustomAdapter.getDataSet();
                ColorAdapter.ColorItems colorItemList = new ColorAdapter.ColorItems(colorItems);
                CacheManager.writeObject(colorItemList, CUSTOM_COLOR);
            }
        });
    }

    @Override
    public void onColorChanged(int red, int green, int blue) {
        // Reports a click event labelled `"onColorChanged"`; apart from this label, the method
        // matches `onMoveColor`.
        MagicStrip.getInstance().onClickEvent("onColorChanged");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());//调单个灯带显示的时候，暂时停止掉局部音乐（包括本地音乐正在被控制时，也停止）
        // Kept so a later tap on add opens the dialog at this color.
        mRed = red;
        mGreen = green;
        mBlue = blue;
        int[] color = {red, green, blue};
        CLog.i(TAG, color[0] + ">>>>" + color[1] + ">>>>" + color[2]);
        MainService.isMusic = false;
        // Sent through `EventBus.getDefault()` directly, while the stop events before it go
        // through `EventAgent`.
        EventBus.getDefault().post(new MainService.ColorEvent(color));
    }

    @Override
    public void onMoveColor(int red, int green, int blue) {
        // Called as the wheel is dragged, so every intermediate color is sent to the strip, not
        // just the final one.
        MagicStrip.getInstance().onClickEvent("onMoveColor");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());//调单个灯带显示的时候，暂时停止掉局部音乐（包括本地音乐正在被控制时，也停止）
        mRed = red;
        mGreen = green;
        mBlue = blue;
        int[] color = {red, green, blue};
        CLog.i(TAG, color[0] + ">>>>" + color[1] + ">>>>" + color[2]);
        MainService.isMusic = false;
        EventBus.getDefault().post(new MainService.ColorEvent(color));
    }

    /**
     * Shared by both swatch lists; it splits a packed ARGB int into channels before sending.
     */
    private void sendColor(int color) {
        MagicStrip.getInstance().onClickEvent("choosedColor");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());//调单个灯带显示的时候，暂时停止掉局部音乐（包括本地音乐正在被控制时，也停止）
        // `Color.red`, `Color.green` and `Color.blue` extract the 8-bit channels; for example,
        // `Color.YELLOW` gives 255, 255, 0, and alpha is dropped.
        mRed = Color.red(color);
        mGreen = Color.green(color);
        mBlue = Color.blue(color);
        int[] colorList = {mRed, mGreen, mBlue};
        CLog.i(TAG, colorList[0] + ">>>>" + colorList[1] + ">>>>" + colorList[2]);
        MainService.isMusic = false;
        EventBus.getDefault().post(new MainService.ColorEvent(colorList));

    }

    /**
     * Handler for `ExitColorEvent`; its body is empty, so the event has no effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitColorEvent event) {
    }

    /**
     * Marker event with no fields.
     */
    public static class ExitColorEvent {

    }

    private static final String TAG = "ColorFragment";
}
