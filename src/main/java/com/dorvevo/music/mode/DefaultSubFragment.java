/*
 * Shows one page of light modes as a list and announces a tapped row on EventAgent. newInstance
 * stores the ModeData list in the fragment arguments, onCreate reads it back, and onViewCreated
 * hands it to a DefaultSubAdapter. A tap highlights the row, clears DeviceManager.isMusic, posts
 * stop events for the other modes and then posts a DefaultModeDataEvent with the chosen entry.
 * ModeData is Parcelable so that the list can be carried in a Bundle.
 */
package com.dorvevo.music.mode;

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
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.device.DeviceManager;
import com.dorvevo.music.music.DeviceMicFragment;
import com.dorvevo.music.music.LocalMusicManager;
import com.dorvevo.music.music.PhoneMicFragment;
import com.dorvevo.music.music.SpotifyMusicManager;
import com.dorvevo.music.sports.SportsFragment;

import java.util.ArrayList;
import java.util.List;

public class DefaultSubFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String DEFAULT_DATA_LIST = "DEFAULT_DATA_LIST";
    @BindView(R.id.list_view)
    ListView mLv;
    Unbinder unbinder;
    List<ModeData> mData;

    DefaultSubAdapter mAdapter;

    /**
     * Passing the list through the arguments rather than a field lets the framework restore it
     * when it recreates the fragment, which is why ModeData implements Parcelable.
     */
    public static Fragment newInstance(ArrayList<DefaultSubFragment.ModeData> datas) {
        Fragment fragment = new DefaultSubFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DEFAULT_DATA_LIST, datas);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mData is left null when the arguments lack the list.
        if (getArguments() != null && getArguments().containsKey(DEFAULT_DATA_LIST)) {
            mData = getArguments().getParcelableArrayList(DEFAULT_DATA_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_sub_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made for each new view, so the highlighted row goes back to none
        // whenever the view is rebuilt.
        mAdapter = new DefaultSubAdapter(getActivity(), mData);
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
        // The row position equals the index in mData, so the same position also picks the tapped
        // item below.
        mAdapter.setSelectedIndex(position);
        DefaultSubFragment.ModeData data = mAdapter.getItem(position);
        // The flag is set to false before any of the events below are posted.
        DeviceManager.isMusic = false;
        //发送停止其他模式消息
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        // 停止播放本地音乐
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        // 停止播放Spotify音乐
        EventAgent.post(new SpotifyMusicManager.StopPlaySpotifyMusicEvent());
        EventAgent.post(new ColorFragment.ExitColorEvent());
        // This goes out last, after the stop and exit events, so those are posted before the
        // chosen mode is announced.
        EventAgent.post(new DefaultModeDataEvent(data));
    }

    /**
     * Parcelable pair of a string resource id for the row label and the string list taken from
     * LightAUtils.getMode.
     */
    public static class ModeData implements Parcelable {
        public int id;
        public List<String> modeData;

        public ModeData(int id, List<String> data) {
            this.modeData = data;
            this.id = id;
        }

        /**
         * Reads fields in the order writeToParcel writes them, id first and then the list;
         * changing one order without the other corrupts restored entries.
         */
        public ModeData(Parcel in) {
            id = in.readInt();
            // A list written as null by writeStringList comes back as null.
            modeData = in.createStringArrayList();
        }

        /**
         * Bundle.getParcelableArrayList uses this to rebuild each entry.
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
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeStringList(modeData);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }
    }

    /**
     * Posted on each row tap, carrying the tapped ModeData.
     */
    public static class DefaultModeDataEvent {
        public DefaultSubFragment.ModeData data;

        public DefaultModeDataEvent(ModeData data) {
            this.data = data;
        }
    }
}
