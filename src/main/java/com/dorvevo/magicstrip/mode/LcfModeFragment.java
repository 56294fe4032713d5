/*
 * Shows the LCF light mode screen: seven pages of mode lists in a pager under a sliding tab strip,
 * plus a speed seek bar. Each page is a LcfSubModeFragment built from a string array and a
 * parameter table from LightLcfUtils. The seek bar's position is stored under SPEED_KEY_STR and
 * turned into an LcfSpeedEvent posted through EventAgent. Views are bound in onCreateView and
 * released in onDestroyView through the stored Unbinder.
 */
package com.dorvevo.magicstrip.mode;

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

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.adapter.FragmentAdapter;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.utils.LightLcfUtils;
import com.dorvevo.magicstrip.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class LcfModeFragment extends BaseFragment {
  /**
   * Preference key for the last seek bar position; it is read when the view is created and written
   * on every change.
   */
  public static final String SPEED_KEY_STR = "SPEED_KEY_LCF_STR";
  Unbinder unbinder;
  @BindView(R.id.tab_layout)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  @BindView(R.id.seek_bar)
  SeekBar mSeekBar;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.lcf_mode_fragment, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Falls back to 92 when nothing has been saved yet.
    int speedValue = MagicStrip.getInstance().readInt(SPEED_KEY_STR, 92);
    List<Fragment> list = new ArrayList<>();
    // The order of pages here decides which pager position each mode list gets, so keep it in step
    // with the tab titles in lcf_mode_type.
    list.add(LcfSubModeFragment.newInstance(LightLcfUtils.getModeData(R.array.lcf_mode_name_paoma,
        getResources().getStringArray(R.array.lcf_mode_name_paoma), LightLcfUtils.PAOMA_PARAM)));
    list.add(LcfSubModeFragment.newInstance(LightLcfUtils.getModeData(R.array.lcf_mode_name_tuowei,
        getResources().getStringArray(R.array.lcf_mode_name_tuowei), LightLcfUtils.TAIL_PARAM)));
    list.add(LcfSubModeFragment.newInstance(LightLcfUtils.getModeData(R.array.lcf_mode_name_huxi,
        getResources().getStringArray(R.array.lcf_mode_name_huxi), LightLcfUtils.BTH_PARAM)));
    list.add(LcfSubModeFragment.newInstance(LightLcfUtils.getModeData(R.array.lcf_mode_name_shanshuo,
        getResources().getStringArray(R.array.lcf_mode_name_shanshuo), LightLcfUtils.FLASH_PARAM)));
    list.add(LcfSubModeFragment.newInstance(LightLcfUtils.getModeData(R.array.lcf_mode_name_roll,
        getResources().getStringArray(R.array.lcf_mode_name_roll), LightLcfUtils.ROLL_PARAM)));
    list.add(LcfSubModeFragment.newInstance(LightLcfUtils.getModeData(R.array.lcf_mode_name_shade,
        getResources().getStringArray(R.array.lcf_mode_name_shade), LightLcfUtils.SHADE_PARAM)));
    list.add(LcfSubModeFragment.newInstance(LightLcfUtils.getModeData(R.array.lcf_mode_name_auto,
        getResources().getStringArray(R.array.lcf_mode_name_auto), LightLcfUtils.AUTO_PARAM)));
    FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), list);
    mViewPager.setAdapter(adapter);
    // A limit equal to the page count keeps all seven pages alive, so switching tabs never
    // recreates a page or its list.
    mViewPager.setOffscreenPageLimit(list.size());
    mTabLayout.setArrayId(R.array.lcf_mode_type);
    mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.lcf_mode_type));
    // The position is set before the listener is attached, so restoring the saved value posts no
    // speed event.
    mSeekBar.setProgress(speedValue);
    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MagicStrip.getInstance().savePreference(SPEED_KEY_STR, seekBar.getProgress());
        // The value is inverted: a saved progress of 92 posts speed 108, and moving the bar to the
        // right lowers the number.
        EventAgent.post(new LcfSpeedEvent(200 - progress));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves again when the drag ends; this is the same value that onProgressChanged last
        // stored.
        MagicStrip.getInstance().savePreference(SPEED_KEY_STR, seekBar.getProgress());
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Carries the inverted speed to any subscriber on the event bus.
   */
  public static class LcfSpeedEvent {
    public int speed;

    public LcfSpeedEvent(int speed) {
      this.speed = speed;
    }
  }
}
