/*
 * Builds a speed slider and a tabbed pager with one SubJmcbModeFragment page per entry of the
 * mode_type_list_str array, filling each page's list from LightBUtils.setSubModeLvNew for that
 * type number. Slider progress is saved under SPEED_KEY_STR, converted by
 * LightBUtils.getSpeedStrsWithValue, and posted as a MainService.ParamDataEvent on the default
 * EventBus.
 */
package com.dorvevo.magicstrip.mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.adapter.FragmentAdapter;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.utils.LightBUtils;
import com.dorvevo.magicstrip.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JmcbModeFragment extends BaseFragment {
  @BindView(R.id.tab_layout)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  @BindView(R.id.seek_bar)
  SeekBar mSeekBar;
  Unbinder unbinder;
  public static final String SPEED_KEY_STR = "SPEED_KEY_JMCB_STR";
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.jmcb_mode_fragment, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // 0x2F (47) is the progress used before anything has been saved.
    final int speed = MagicStrip.getInstance().readInt(SPEED_KEY_STR, 0x2F);
    String[] typeStrings = getResources().getStringArray(R.array.mode_type_list_str);
    List<Fragment> modeFragments = new ArrayList<Fragment>();

    // Mode types are numbered from 1
    for (int i = 0; i < typeStrings.length; i++) {
      // Each page gets a fresh list, so no two pages share the same list object.
      List<SubJmcbModeFragment.ModeData> modeDataList = new ArrayList<SubJmcbModeFragment.ModeData>();
      modeDataList.addAll(LightBUtils.setSubModeLvNew(getActivity(),i+1));
      modeFragments.add(SubJmcbModeFragment.newInstance((ArrayList) modeDataList));
    }
    FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), modeFragments);
    mViewPager.setAdapter(fragmentAdapter);
    // The limit equals the number of mode types, so every page stays created once built.
    mViewPager.setOffscreenPageLimit(modeFragments.size());
    mTabLayout.setArrayId(R.array.mode_type_list_str);
    mTabLayout.setViewPager(mViewPager,typeStrings);

    // Progress is restored before the listener is attached, so startup sends no speed event and
    // writes no preference.
    mSeekBar.setProgress(speed);
    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Saves on every change, programmatic ones included, since fromUser is not checked.
        MagicStrip.getInstance().savePreference(SPEED_KEY_STR, seekBar.getProgress());
        // The value sent falls as progress rises: progress 47 sends 100 - 52 = 48, and progress 0
        // sends 95.
        EventBus.getDefault().post(new MainService.ParamDataEvent(LightBUtils.getSpeedStrsWithValue(100 - (seekBar.getProgress()+5))));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Repeats the save and the send when the drag ends, so the final position goes out again
        // even though onProgressChanged already sent it.
        MagicStrip.getInstance().savePreference(SPEED_KEY_STR, seekBar.getProgress());
        EventBus.getDefault().post(new MainService.ParamDataEvent(LightBUtils.getSpeedStrsWithValue(100 - (seekBar.getProgress()+5))));
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
