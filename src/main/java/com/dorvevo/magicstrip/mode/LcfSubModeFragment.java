/*
 * Shows one list of LCF modes and, when a row is tapped, announces it as the active mode. The mode
 * list arrives as a parcelable ArrayList in the fragment arguments from newInstance. It is read in
 * onCreate and backs an LcfSubAdapter created in onViewCreated. A tap marks the row as selected,
 * then posts stop events for the other light sources, followed by a DefaultModeDataEvent, through
 * EventAgent.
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

public class LcfSubModeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  /**
   * Argument key for the mode list; newInstance writes it and onCreate reads it back.
   */
  public static final String DEFAULT_DATA_LIST = "LcfSubModeFragment";
  List<ModeData> mData;
  Unbinder unbinder;
  LcfSubAdapter mAdapter;
  @BindView(R.id.list_view)
  ListView mLv;

  public static Fragment newInstance(ArrayList<ModeData> modeDataList) {
    Fragment fragment = new LcfSubModeFragment();
    Bundle args = new Bundle();
    // Keeping the list in the arguments lets it survive when the system recreates the fragment
    // through its no-argument constructor.
    args.putParcelableArrayList(DEFAULT_DATA_LIST, modeDataList);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without the key, mData stays null and is passed to the adapter unchanged.
    if (null != getArguments() && getArguments().containsKey(DEFAULT_DATA_LIST)) {
      mData = getArguments().getParcelableArrayList(DEFAULT_DATA_LIST);
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.lcf_sub_mode_fragment, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mAdapter = new LcfSubAdapter(getActivity(), mData);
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
    mAdapter.setSelectedIndex(position);
    ModeData data = mAdapter.getItem(position);
    // Clears the music flag and stops mics, sports, local playback and colour mode
    // before the mode event, so only the chosen mode drives the lights.
    MainService.isMusic = false;
    EventAgent.post(new PhoneMicFragment.StopPhoneMicroEvent());
    EventAgent.post(new DeviceMicFragment.StopDeviceMicEvent());
    EventAgent.post(new SportsFragment.StopSportsEvent());
    EventAgent.post(new LocalMusicManager.StopPlayLocalMusicEvent());
    EventAgent.post(new ColorFragment.ExitColorEvent());
    // Posted last, so subscribers get the mode only after the stop events; it carries the same
    // ModeData instance that the tapped row shows.
    EventAgent.post(new DefaultModeDataEvent(data));
  }

  /**
   * Describes one mode row: arrayId and index pick its label from a string array, and modeData
   * holds the list of strings that belongs to the mode.
   */
  public static class ModeData implements Parcelable {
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
    public List<String> modeData;
    public int arrayId;
    public int index;

    public ModeData(int arrayId, int index, List<String> modeData) {
      this.modeData = modeData;
      this.arrayId = arrayId;
      this.index = index;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (arrayId, index, then the
     * string list); changing one order without the other corrupts the values.
     */
    public ModeData(Parcel in) {
      arrayId = in.readInt();
      index = in.readInt();
      modeData = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(arrayId);
      dest.writeInt(index);
      dest.writeStringList(modeData);
    }
  }

  /**
   * Event payload naming the mode the user picked; the sender stops the other sources before
   * posting it.
   */
  public static class DefaultModeDataEvent {
    public ModeData data;

    public DefaultModeDataEvent(ModeData data) {
      this.data = data;
    }
  }
}
