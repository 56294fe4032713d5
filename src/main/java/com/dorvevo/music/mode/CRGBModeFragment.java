/*
 * Screen that lists CRGB lighting modes with a speed slider and turns user choices into event-bus
 * posts. onViewCreated restores the saved speed, attaches the adapter and fills it through
 * loadData, which pairs each mode name with a hex code from modeStrings. Tapping a row highlights
 * it, posts stop events for the other light sources and then posts the chosen mode. Moving the
 * slider saves its value and posts a speed event.
 */
package com.dorvevo.music.mode;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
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

import java.util.ArrayList;
import java.util.List;

/**
 * CRGB 模式界面
 */

public class CRGBModeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    Unbinder unbinder;
    @BindView(R.id.list_view)
    ListView mLv;
    CRGBAdapter mAdapter;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    List<ModeData> mData;
    /**
     * Preference key under which the slider position is stored and read back on the next view
     * creation.
     */
    private static String SPEED = "CRGB_SPEED";
    /**
     * Mode codes in hex, matched by position to the crgb_mode string array. loadData parses each
     * with radix 16, so "0a" gives 10 and "f0" gives 240. The string array must not have more
     * entries than this list, or get throws.
     */
    public static final List<String> modeStrings = new ArrayList<String>() {{
        add("01");
        add("02");
        add("03");
        add("07");
        add("08");
        add("09");
        add("0a");
        add("0e");
        add("0f");
        add("10");
        add("11");
        add("15");
        add("1e");
        add("20");
        add("24");
        add("25");
        add("27");
        add("f0");
    }};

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
        View view = inflater.inflate(R.layout.crgb_mode_fragment, null);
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
        // 127 is the starting position when no speed has been saved yet.
        int speed = MagicStrip.getInstance().readInt(SPEED, 127);
        mAdapter = new CRGBAdapter(getActivity());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
        loadData();
        // The progress is restored before the listener is attached, so this restore neither
        // rewrites the preference nor posts a speed event.
        seekBar.setProgress(speed);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MagicStrip.getInstance().savePreference(SPEED, progress);
                // Speed is inverted before conversion: progress 0 sends getSpeed(255) and progress
                // 200 sends getSpeed(55). Every change is saved and posted at once.
                EventAgent.post(new DeviceManager.CRGBSpeedEvent(LightCRGBUtils.getSpeed(255 - progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void loadData() {
        String[] strings = getResources().getStringArray(R.array.crgb_mode);
        mData = new ArrayList<>();
        for (int index = 0; index < strings.length; index++) {
            // Each entry keeps the array resource id and its index, so the adapter can render the
            // name, plus the mode payload built from the parsed code.
            mData.add(new ModeData(R.array.crgb_mode, index, LightCRGBUtils.getMode(Integer.parseInt(modeStrings.get(index), 16))));
        }
        mAdapter.addData(mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is highlighted first. Then the music flag is cleared, and the stop events are
        // posted before the mode event.
        mAdapter.setSelectedIndex(position);
        ModeData data = mAdapter.getItem(position);
        DeviceManager.isMusic = false;
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
        EventAgent.post(new ColorFragment.ExitColorEvent());
        EventAgent.post(new DeviceManager.CRGBModeEvent(data.modeData));
    }

    /**
     * Parcelable holder for one row: the string-array resource id, the position within it, and the
     * mode payload list.
     */
    public static class ModeData implements Parcelable {
        public int id;
        public int index;
        public List<String> modeData;

        public ModeData(int resId, int index, List<String> modeData) {
            this.id = resId;
            this.index = index;
            this.modeData = modeData;
        }

        public ModeData(Parcel parcel) {
            // Fields are read in the same order writeToParcel writes them. Changing one order
            // without the other swaps id and index.
            id = parcel.readInt();
            index = parcel.readInt();
            modeData = parcel.createStringArrayList();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(index);
            dest.writeStringList(modeData);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ModeData> CREATOR = new Parcelable.Creator<ModeData>() {
            @Override
            public ModeData createFromParcel(Parcel source) {
                return new ModeData(source);
            }

            @Override
            public ModeData[] newArray(int size) {
                return new ModeData[size];
            }
        };
    }

}
