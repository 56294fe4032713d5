/*
 * Screen that lists the CRGB lighting modes with a speed slider and turns user choices into events
 * for MainService. onCreateView inflates the layout and binds the list and slider. onViewCreated
 * then restores the saved speed, attaches CRGBAdapter and fills it from the mode name array paired
 * with the codes in modeStrings. Tapping a row highlights it, posts stop events for the other
 * lighting modes and then posts the chosen mode's data. Moving the slider saves its value and
 * posts a speed event.
 */
package com.dorvevo.magicstrip.mode;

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
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.music.DeviceMicFragment;
import com.dorvevo.magicstrip.music.LocalMusicManager;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.LightCRGBUtils;

import java.util.ArrayList;
import java.util.List;

public class CRGBModeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.list_view)
    ListView mLv;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    Unbinder unbinder;
    CRGBAdapter mAdapter;
    List<ModeData> mData;
    /**
     * Preference key under which the slider value is stored and read back.
     */
    private static String SPEED = "CRGB_SPEED";
    /**
     * Codes paired by position with the entries of the crgb_mode string array. loadData parses
     * entry i in base 16, so "0a" becomes 10 and "f0" becomes 240, before passing it to
     * LightCRGBUtils.getMode.
     */
    public final static List<String> modeStrings = new ArrayList<String>(){
        {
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
        }
    };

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
        View rootView = inflater.inflate(R.layout.crgb_mode_fragment, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound list and slider fields; a second call would throw from the binding.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 127 is used when no speed has been stored yet; the same key is written on every slider
        // change.
        int speed = MagicStrip.getInstance().readInt(SPEED, 127);
        mAdapter = new CRGBAdapter(getActivity());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
        loadData();

        // Set before the listener is attached, so restoring the saved value neither rewrites the
        // preference nor posts a speed event.
        seekBar.setProgress(speed);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saved before posting, so the next onViewCreated restores the position the user
                // left.
                MagicStrip.getInstance().savePreference(SPEED, progress);

                // The slider value is inverted before conversion, so progress 200 is passed as 55
                // and progress 0 as 255.
                EventAgent.post(new MainService.CRGBSpeedEvent(LightCRGBUtils.getSpeed(255 - progress)));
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
        String[] modeNames = getResources().getStringArray(R.array.crgb_mode);

        mData = new ArrayList<ModeData>();
        for (int i = 0; i < modeNames.length; i++) {
            // Each row keeps the array id and its own index so the adapter can show the localized
            // name, plus the mode data built from the code at the same position.
            mData.add(new ModeData(R.array.crgb_mode, i, LightCRGBUtils.getMode(Integer.parseInt(modeStrings.get(i), 16))));
        }
        mAdapter.addData(mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The highlight comes first; the adapter redraws the list with the tapped row in the
        // selected color.
        mAdapter.setSelectedIndex(position);

        ModeData data = mAdapter.getItem(position);

        // Clears the music flag and posts stop or exit events for phone mic, device mic, sports,
        // local music and color modes. Only after those does it post the CRGB mode event, so the
        // new mode follows the requests to stop the others.
        MainService.isMusic = false;
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        EventAgent.post(new ColorFragment.ExitColorEvent());
        EventAgent.post(new MainService.CRGBModeEvent(data.modeData));
    }

    /**
     * Row model: id is the string array resource, index is the entry in that array, and modeData
     * is the list handed to MainService when the row is tapped.
     */
    public static class ModeData implements Parcelable {
        public int id, index;
        public List<String> modeData;

        public ModeData(int id, int index, List<String> data) {
            this.id = id;
            this.index = index;
            this.modeData = data;
        }

        /**
         * Reads fields in the same order writeToParcel writes them: id, index, then the string
         * list. Changing one order without the other would mix up the values.
         */
        public ModeData(Parcel parcel) {
            this.id = parcel.readInt();
            this.index = parcel.readInt();
            this.modeData = parcel.createStringArrayList();
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(id);
            parcel.writeInt(index);
            parcel.writeStringList(modeData);
        }

        /**
         * Parcelable entry point used to rebuild single ModeData objects and arrays of them from a
         * Parcel.
         */
        public static final Parcelable.Creator<ModeData> CREATOR =  new Creator<ModeData>() {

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
