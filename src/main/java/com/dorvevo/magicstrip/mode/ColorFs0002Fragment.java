/*
 * Runs a color screen for one device type, with a picker wheel, a brightness bar, a fixed row of
 * preset swatches and a row of user-saved swatches. Every color choice (a picker callback or a
 * swatch tap) and every brightness change does the same things in order: it posts stop events for
 * modes, the phone and device microphones, sports and local music, clears MainService.isMusic, and
 * then posts an FS0002DataEvent built by Fs0002Utils. The last color sent is kept in
 * mRed/mGreen/mBlue, so the add button opens ColorDialog on it. A color created in that dialog
 * comes back through onColorCreated and is added to the custom row, and the whole row is written
 * to the cache on the app's executor. The custom row is read back from the same cache key when the
 * view is created.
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
import com.dorvevo.magicstrip.utils.Fs0002Utils;
import com.dorvevo.magicstrip.widget.ColorView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorFs0002Fragment extends BaseFragment implements
        ColorView.OnColorChangedListener, ColorDialog.ColorListener {
    private static final String TAG = ColorFragment.class.getSimpleName();
    /**
     * CacheManager key for the custom swatch list, stored as one ColorItems object, written by
     * saveCustomColors and read in onViewCreated.
     */
    private static final String CUSTOM_COLOR = "Fs0002_CUSTOM_COLOR";
    /**
     * Preference key for the brightness bar's progress; reads default to 255 when nothing is saved
     * yet.
     */
    private static final String BRIGHT = "Fs0002_BRIGHT";

    @BindView(R.id.color_picker_view)
    ColorView mColorView;
    @BindView(R.id.custom_r_v)
    RecyclerView mCustomRV;
    /**
     * Holds the user's colors, which are persisted under CUSTOM_COLOR; mCommonAdapter holds only
     * the fixed presets built in onViewCreated.
     */
    ColorAdapter mCustomAdapter;
    ColorAdapter mCommonAdapter;
    @BindView(R.id.common_r_v)
    RecyclerView mCommonRV;
    Unbinder
            unbinder;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    /**
     * Last color sent to the device, starting as white; the add button seeds ColorDialog with it.
     */
    int mRed = 255;
    int mBlue = 255;
    int mGreen = 255;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the @Subscribe handlers receive events
        // only while the fragment is attached.
        EventAgent.register(this);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        EventAgent.unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        EventAgent.post(new MainService.GetDeviceTypeEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.color_fs0002_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound view fields, so nothing may touch mSeekBar or the adapters' views after
        // this point.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Read before the listener is attached, but applied at the end of this block, after it.
        int currentProgress = MagicStrip.getInstance().readInt(BRIGHT, 255);
        //color选择
        {
            mColorView.setOnColorChangedListener(this);
            mColorView.requestFocus();
            mColorView.callOnClick();
        }

        //亮度选择
        {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // The fromUser flag is ignored, so programmatic setProgress calls (the restore
                    // below and setNightBrightness) also stop the other modes and send brightness.
                    MainService.isMusic = false;
                    EventAgent.post(new ModeFragment.StopModeEvent());
                    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
                    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
                    EventAgent.post(new SportsFragment.StopSportsEvent());
                    EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());

                    // The device value is offset by 10, so progress 0 sends 10 and progress 245
                    // (the bar's max) sends 255.
                    EventAgent.post(new MainService.FS0002DataEvent(Fs0002Utils.getSetSpeed(progress + 10)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {

                    // Saved only when a touch ends, so programmatic changes are never persisted.
                    MagicStrip.getInstance().savePreference(BRIGHT, seekBar.getProgress());
                }
            });

            // SeekBar clamps a value above its max and calls onProgressChanged only when the
            // progress actually changes, so restoring can send the saved brightness to the device
            // at startup.
            mSeekBar.setProgress(currentProgress);
        }

        //默认color
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mCommonRV.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCommonAdapter = new ColorAdapter();
            // Presets in display order; a tap sends the swatch's color, for example the last
            // swatch sends 128, 0, 128.
            mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.WHITE));
            mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.RED));
            mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.GREEN));
            mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.BLUE));
            mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.YELLOW));
            mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.rgb(0, 255, 255)));
            mCommonAdapter.addData(new ColorAdapter.ColorItem(Color.rgb(128, 0, 128)));
            mCommonRV.setAdapter(mCommonAdapter);
            mCommonAdapter.notifyDataSetChanged();
            mCommonAdapter.setOnItemClickListener(new OnItemClickListener<ColorAdapter.ColorItem>()
            {
                @Override
                public void onItemClick(int position, ColorAdapter.ColorItem item, View view)
                {
                    // Records the tapped position in the adapter before the color is sent.
                    mCommonAdapter.setClickIndex(position);
                    sendColor(item.color);
                }
            });
        }

        //自定义color
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mCustomRV.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCustomAdapter = new ColorAdapter();
            mCustomRV.setAdapter(mCustomAdapter);
            mCustomAdapter.notifyDataSetChanged();
            mCustomAdapter.setOnItemClickListener(new OnItemClickListener<ColorAdapter.ColorItem>()
            {
                @Override
                public void onItemClick(int position, ColorAdapter.ColorItem item, View view)
                {
                    mCustomAdapter.setClickIndex(position);
                    sendColor(item.color);
                }
            });

            mCustomAdapter.setOnItemLongClickListener(new OnItemLongClickListener<ColorAdapter.ColorItem>()
            {
                @Override
                public void onItemLongClick(int position, ColorAdapter.ColorItem item, View view)
                {
                    // Vibrates for 500 ms as feedback; deletion happens only if the user confirms
                    // in the dialog, using the position captured at the long press.
                    VibratorUtil.Vibrate(getActivity(), 500L);
                    showTipsDialog(R.string.sure_to_delete, false, null, new AppDialog.OnPositiveListener()
                    {
                        @Override
                        public void onClick(AppDialog dialog)
                        {
                            deleteCustomColor(position);
                        }
                    });
                }
            });

            // The cache read runs on the executor, and the adapter update is posted back with
            // runOnUiThread because RecyclerView adapters must change on the UI thread.
            MagicStrip.getInstance().getExecutorService().submit(new Runnable()
            {
                @Override
                public void run()
                {
                    ColorAdapter.ColorItems items = (ColorAdapter.ColorItems) CacheManager.readObject(CUSTOM_COLOR);
                    final List<ColorAdapter.ColorItem> colorItemList = items.colorItems;
                    // An empty saved list leaves the adapter untouched, so the custom row stays
                    // empty.
                    if (colorItemList != null && colorItemList.size() > 0)
                    {
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Replaces the row's contents instead of appending to them, so the
                                // loaded list is not added on top of existing items.
                                mCustomAdapter.removeAll();
                                mCustomAdapter.addData(colorItemList);
                                mCustomAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Night mode sets progress 30, which sends 40 to the device; switching off restores the saved
     * level the user last chose.
     */
    public void setNightBrightness(boolean isNight)
    {
        if (isNight)
        {
            // The listener sends this value to the device, but onStopTrackingTouch does not run,
            // so the user's saved level is left untouched for switching back.
            mSeekBar.setProgress(30);
        }
        else
        {
            mSeekBar.setProgress(MagicStrip.getInstance().readInt(BRIGHT, 255));
        }
    }

    private void deleteCustomColor(int index)
    {
        // The remaining set is saved, so the deletion survives a restart.
        mCustomAdapter.remove(index);
        mCustomAdapter.notifyDataSetChanged();
        saveCustomColors();
    }

    @Override
    public void onColorCreated(int color)
    {
        mCustomAdapter.addData(new ColorAdapter.ColorItem(color));
        mCustomAdapter.notifyDataSetChanged();
        saveCustomColors();
    }

    /**
     * Writes the whole custom list, wrapped in ColorItems (the same type onViewCreated casts the
     * cache read to), on the executor. The list is taken from the adapter when the task runs, not
     * when it is submitted.
     */
    private void saveCustomColors()
    {
        MagicStrip.getInstance().getExecutorService().submit(new Runnable()
        {
            @Override
            public void run()
            {
                List<ColorAdapter.ColorItem> items = mCustomAdapter.getDataSet();
                ColorAdapter.ColorItems colorItems = new ColorAdapter.ColorItems(items);
                CacheManager.writeObject(colorItems, CUSTOM_COLOR);
            }
        });
    }

    @Override
    public void onColorChanged(int red, int green, int blue)
    {
        MagicStrip.getInstance().onClickEvent("onColorChanged");
        // Same sequence as onMoveColor and sendColor, differing only in the label passed to
        // onClickEvent. The stop events are posted before the color data.
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());

        mRed = red;
        mGreen = green;
        mBlue = blue;
        CLog.i(TAG, mRed + ">>>>" + mGreen + ">>>>" + mBlue);

        MainService.isMusic = false;
        EventAgent.post(new MainService.FS0002DataEvent(Fs0002Utils.getSetColorData(mRed, mGreen, mBlue)));
    }

    @Override
    public void onMoveColor(int red, int green, int blue)
    {
        MagicStrip.getInstance().onClickEvent("onMoveColor");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());

        mRed = red;
        mGreen = green;
        mBlue = blue;
        CLog.i(TAG, mRed + ">>>>" + mGreen + ">>>>" + mBlue);
        MainService.isMusic = false;
        EventAgent.post(new MainService.FS0002DataEvent(Fs0002Utils.getSetColorData(mRed, mGreen, mBlue)));
    }

    /**
     * Splits a packed ARGB int into channels and drops alpha; for example Color.YELLOW gives 255,
     * 255, 0.
     */
    private void sendColor(int color)
    {
        MagicStrip.getInstance().onClickEvent("choosedColor");
        EventAgent.post(new ModeFragment.StopModeEvent());
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        mRed = Color.red(color);
        mGreen = Color.green(color);
        mBlue = Color.blue(color);
        CLog.i(TAG, mRed + ">>>>" + mGreen + ">>>>" + mBlue);
        MainService.isMusic = false;
        EventAgent.post(new MainService.FS0002DataEvent(Fs0002Utils.getSetColorData(mRed, mGreen, mBlue)));
    }

    @OnClick({R.id.add_btn, R.id.custom_color_tip_btn})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.add_btn:
                // Seeds the dialog with the last color sent; after a tap on the purple preset it
                // opens on rgb(128, 0, 128).
                ColorDialog.showDialog(getActivity(), Color.rgb(mRed, mGreen, mBlue), this);
                break;
            case R.id.custom_color_tip_btn:
                // Shows the help text that explains custom colors.
                AppDialog.showDialog(getActivity(), R.string.delete_custom_color);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.DeviceTypeEvent event)
    {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ColorFragment.ExitColorEvent event)
    {
    }

    public static class ExitColorEvent
    {
    }
}
