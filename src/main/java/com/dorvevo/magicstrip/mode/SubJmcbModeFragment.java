/*
 * Shows a list of modes passed in through the fragment arguments and reacts to a tap on a row.
 * newInstance puts the list in the arguments bundle, and onCreate reads it back. onViewCreated
 * gives it to the adapter and makes this fragment the click listener. A tap posts a series of stop
 * and exit events on the event bus, then a mode event built from the tapped entry. onDestroyView
 * releases the bound list view.
 */
package com.dorvevo.magicstrip.mode;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.music.DeviceMicFragment;
import com.dorvevo.magicstrip.music.LocalMusicManager;
import com.dorvevo.magicstrip.music.PhoneMicFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;

import java.util.ArrayList;
import java.util.List;

public class SubJmcbModeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Key under which the mode list travels in the arguments bundle.
     */
    public static final String DEFAULT_DATA_LIST = "SubJmcbModeFragment";

    @BindView(R.id.list_view) ListView mLv;
    Unbinder unbinder;

    SubJmcbModeAdapter mAdapter;
    /**
     * Stays null when the fragment has no arguments or the key is absent.
     */
    List<ModeData> mData;

    /**
     * The list goes into the arguments rather than a field, so it is restored together with the
     * arguments when the framework recreates the fragment. That works because ModeData is
     * Parcelable.
     */
    public static Fragment newInstance(ArrayList<ModeData> data) {
        Fragment fragment = new SubJmcbModeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DEFAULT_DATA_LIST, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks are needed: a fragment built without newInstance has no arguments, or
        // arguments without this key.
        if (getArguments() != null && getArguments().containsKey(DEFAULT_DATA_LIST)) {
            mData = getArguments().getParcelableArrayList(DEFAULT_DATA_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_jmcb_mode_fragment, null);
        // The unbinder is kept so that onDestroyView can release mLv when the view is torn down.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built for each new view, over the same list read in onCreate.
        mAdapter = new SubJmcbModeAdapter(getActivity(), mData);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry is read from the adapter by its position. The stop and exit events go
        // out first, in this order, and the mode event for that entry follows them.
        ModeData modeData = mAdapter.getItem(position);
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        EventAgent.post(new ColorFragment.ExitColorEvent());
        // index is the 0-based row of the label array; the strip's sub-modes count from 1.
        EventAgent.post(new MainService.ModeEvent(modeData.type, modeData.index + 1));
    }

    /**
     * One selectable mode entry. type is the first value of the mode event. arrayId and index set
     * the row's label, and index also gives the sub-mode, counted from 1. The fields are public
     * and mutable.
     */
    public static class ModeData implements Parcelable {

        public ModeData(int type, int arrayId, int index) {
            this.type = type;
            this.arrayId = arrayId;
            this.index = index;
        }


        public int type;

        public int arrayId;

        public int index;

        /**
         * Reads the three ints back in the same order writeToParcel writes them. Changing the
         * order in one method without the other would swap values between fields.
         */
        protected ModeData(Parcel in) {
            type = in.readInt();
            arrayId = in.readInt();
            index = in.readInt();
        }

        /**
         * getParcelableArrayList uses this creator to rebuild each entry from the parcel.
         */
        public static final Creator<ModeData> CREATOR = new Creator<ModeData>() {
            @Override
            public ModeData createFromParcel(Parcel in) {
                return new ModeData(in);
            }

            @Override
            public ModeData[] newArray(int size) {
                return new ModeData[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because an entry holds only ints and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(arrayId);
            dest.writeInt(index);
        }
    }
}
