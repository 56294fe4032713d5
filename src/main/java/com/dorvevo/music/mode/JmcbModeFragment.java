/*
 * Shows the JMCB mode screen, with a sliding tab strip over a pager and a speed seek bar below.
 * The pager has one page for each title in mode_type_list_str, and each page is a
 * SubJmcbModeFragment listing the modes of that type. The bar position is stored under
 * SPEED_KEY_STR and turned into a ParamDataEvent posted on the default EventBus.
 */
package com.dorvevo.music.mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.adapter.FragmentAdapter;
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.device.DeviceManager;
import com.dorvevo.music.utils.LightBUtils;
import com.dorvevo.music.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JmcbModeFragment extends BaseFragment {
  public static final String SPEED_KEY_STR = "SPEED_KEY_JMCB_STR";
  Unbinder unbinder;
  @BindView(R.id.tab_layout)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  @BindView(R.id.seek_bar)
  SeekBar mSeekBar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.jmcb_mode_fragment, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Falls back to 47 when no position has been saved.
    int speedValue = MagicStrip.getInstance().readInt(SPEED_KEY_STR, 47);
    List<Fragment> list = new ArrayList<>();
    String[] names = getResources().getStringArray(R.array.mode_type_list_str);
    for (int i = 0; i < names.length; i++) {
      ArrayList<SubJmcbModeFragment.ModeData> modeDatas = new ArrayList<>();
      // Mode types are numbered from 1, so the page at position 0 asks LightBUtils for type 1.
      modeDatas.addAll(LightBUtils.setSubModeLvNew(getActivity(), i + 1));
      list.add(SubJmcbModeFragment.newInstance(modeDatas));
    }

    FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), list);
    mViewPager.setAdapter(adapter);
    // Keeping every page offscreen means that tab switches never rebuild a page.
    mViewPager.setOffscreenPageLimit(list.size());
    mTabLayout.setArrayId(R.array.mode_type_list_str);
    mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.mode_type_list_str));
    // The position is set before the listener exists, so restoring the saved value posts no event.
    mSeekBar.setProgress(speedValue);
    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MagicStrip.getInstance().savePreference(SPEED_KEY_STR, seekBar.getProgress());
        // The speed is inverted and offset: progress 47 gives 100 - (47 + 5) = 48, and progress 0
        // gives 95.
        EventBus.getDefault().post(new DeviceManager.ParamDataEvent(LightBUtils.getSpeedStrsWithValue(100 - (seekBar.getProgress() + 5))));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        MagicStrip.getInstance().savePreference(SPEED_KEY_STR, seekBar.getProgress());
        // Posts the same event again when the drag ends, so the final position is sent even if it
        // matches the last change.
        EventBus.getDefault().post(new DeviceManager.ParamDataEvent(LightBUtils.getSpeedStrsWithValue(100 - (seekBar.getProgress() + 5))));
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
