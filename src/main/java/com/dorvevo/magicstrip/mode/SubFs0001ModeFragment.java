/*
 * Shows a list of FS0001 modes passed in as fragment arguments and sends the chosen one to the
 * device. newInstance stores the list in the arguments, onCreate reads it back and onViewCreated
 * hands it to SubFs0001ModeAdapter. A row click highlights that row, stops other running modes
 * through EventAgent and posts the mode's command strings to MainService. ModeData carries each
 * mode's name and strings, and it is Parcelable so the list can travel in a Bundle.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dorvevo.magicstrip.utils.Fs0001Utils;

import java.util.ArrayList;
import java.util.List;

public class SubFs0001ModeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the mode list and onCreate reads it back.
     */
    public static final String DEFAULT_DATA_LIST = "SUB_FS_DATA_LIST";

    List<ModeData> mData;
    SubFs0001ModeAdapter mAdapter;

    @BindView(R.id.list_view)
    ListView mLv;

    Unbinder unbinder;

    /**
     * Creates the fragment through this method rather than the constructor, so the list sits in
     * the arguments and is still there when Android recreates the fragment.
     */
    public static Fragment newInstance(ArrayList<ModeData> modeDataList) {
        Fragment fragment = new SubFs0001ModeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DEFAULT_DATA_LIST, modeDataList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this key mData stays null, and the adapter is then created with a null list.
        if (getArguments() != null && getArguments().containsKey(DEFAULT_DATA_LIST)) {
            mData = getArguments().getParcelableArrayList(DEFAULT_DATA_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sub_fs0001_mode_fragment, null);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new SubFs0001ModeAdapter(getActivity(), mData);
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
        // Highlights the row first, then reads the clicked item through the adapter at the same
        // position.
        mAdapter.setSelectedIndex(position);
        ModeData modeData = mAdapter.getItem(position);
        // Clears MainService's static music flag before the new mode is sent.
        MainService.isMusic = false;
        // Other modes are stopped before the mode command is posted, in the same order
        // ParamFragment uses.
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        EventAgent.post(new ColorFragment.ExitColorEvent());
        postModeData(modeData.modeData);
    }

    /**
     * Fs0001Utils turns the mode's string list into the payload of the FS0001DataEvent.
     */
    protected void postModeData(List<String> modeData) {
        EventAgent.post(new MainService.FS0001DataEvent(Fs0001Utils.getSetModeData(modeData)));
    }

    /**
     * Parcel order matters: writeToParcel writes the string list and then the name, and the Parcel
     * constructor must read them back in that same order.
     */
    public static class ModeData implements Parcelable {
        public List<String> modeData;
        public String modeName;

        public ModeData(List<String> modeData, String modeName) {
            this.modeData = modeData;
            this.modeName = modeName;
        }

        public ModeData(Parcel in) {
            modeData = in.createStringArrayList();
            modeName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(modeData);
            dest.writeString(modeName);
        }

        /**
         * CREATOR is the static field Android uses to rebuild ModeData objects, as
         * getParcelableArrayList does in onCreate.
         */
        public static final Parcelable.Creator<ModeData> CREATOR = new Parcelable.Creator<ModeData>() {
            public ModeData createFromParcel(Parcel in) {
                return new ModeData(in);
            }

            public ModeData[] newArray(int size) {
                return new ModeData[size];
            }
        };
    }
}
