/*
 * Shows a list of mode entries passed in through the fragment arguments, and when one is tapped it
 * marks it selected, posts stop events for the other features, then posts the chosen entry on the
 * event bus. newInstance packs a ModeData list into the arguments bundle. onCreate reads it back
 * into mData, and onViewCreated hands it to DefaultSubAdapter and registers this fragment as the
 * click listener. ButterKnife binds the list view in onCreateView and releases it in
 * onDestroyView. ModeData is Parcelable so the list can travel in the bundle.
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

import java.util.ArrayList;
import java.util.List;

public class DefaultSubFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle key shared by newInstance, which writes the list, and onCreate, which reads it back.
     */
    public static final String DEFAULT_DATA_LIST = "DEFAULT_DATA_LIST";
    @BindView(R.id.list_view)
    ListView mLv;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to clear the bound
     * view.
     */
    Unbinder unbinder;

    DefaultSubAdapter mAdapter;
    List<DefaultSubFragment.ModeData> mData;

    /**
     * Arguments are used instead of constructor parameters so the data is in the bundle when the
     * system recreates the fragment with the no-argument constructor.
     */
    public static Fragment newInstance(ArrayList<DefaultSubFragment.ModeData> data) {
        Fragment fragment = new DefaultSubFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DEFAULT_DATA_LIST, data);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no list under the key, this returns early and mData stays null, and
        // that null is what onViewCreated passes to the adapter.
        if (getArguments() == null || !getArguments().containsKey(DEFAULT_DATA_LIST))
            return;
        mData = getArguments().getParcelableArrayList(DEFAULT_DATA_LIST);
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
        // Needs mData from onCreate, which runs before onViewCreated.
        mAdapter = new DefaultSubAdapter(getActivity(), mData);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mLv through the generated binding; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Bus event that carries the tapped ModeData to its subscribers.
     */
    public static class DefaultModeDataEvent {
        public DefaultModeDataEvent(DefaultSubFragment.ModeData data) {
            this.data = data;
        }

        public DefaultSubFragment.ModeData data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter records the tapped row as the selected index before its item is read and
        // posted.
        mAdapter.setSelectedIndex(position);

        DefaultSubFragment.ModeData data = mAdapter.getItem(position);

        // Clears the shared static flag on MainService before the stop events go out.
        MainService.isMusic = false;
        // The phone mic, device mic, sports, local music and color-screen stop events are all
        // posted before the new mode data, so the other features are told to stop first.
        EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
        EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
        EventAgent.post(new SportsFragment.StopSportsEvent());
        EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
        EventAgent.post(new ColorFragment.ExitColorEvent());
        // Posted last, after the stop events.
        EventAgent.post(new DefaultSubFragment.DefaultModeDataEvent(data));

    }

    /**
     * One list entry: an int id plus a list of strings. Parcel order is id first, then the string
     * list.
     */
    public static class ModeData implements Parcelable {
        public int id;
        public List<String> modeData;

        public ModeData(int id, List<String> data) {
            this.modeData = data;
            this.id = id;
        }

        /**
         * Reads fields in the same order writeToParcel writes them; changing one order without the
         * other misreads the parcel.
         */
        public ModeData(Parcel in) {
            id = in.readInt();
            modeData = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeStringList(modeData);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable requires this static field to rebuild entries, including in
         * getParcelableArrayList in onCreate.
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
    }
}
