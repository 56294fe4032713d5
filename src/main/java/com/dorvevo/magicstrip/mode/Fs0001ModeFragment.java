/*
 * Builds a three-tab mode picker with a speed slider. initView pairs Fs0001Utils values with names
 * from three string arrays, wraps each group in a SubFs0001ModeFragment page of a ViewPager, and
 * links the tab strip to it. The slider starts at the saved speed (default 120). Each later change
 * posts a speed command wrapped in MainService.FS0001DataEvent and stores the progress.
 * mainActivity is set in onAttach and cleared in onDetach.
 */
package com.dorvevo.magicstrip.mode;

import android.content.Context;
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
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.adapter.FragmentAdapter;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.utils.Fs0001Utils;
import com.dorvevo.magicstrip.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class Fs0001ModeFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    Unbinder unbinder;

    /**
     * Only valid between onAttach and onDetach.
     */
    MainActivity mainActivity;

    /**
     * Preference key read in initView and written in onProgressChanged and onStopTrackingTouch.
     */
    private static String SPEED = "Fs0001ModeFragment_speed";
    private static final String TAG = "Fs0001ModeFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fs0001_mode_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {

        // 120 is the slider position used when no speed has been saved yet.
        int speed = MagicStrip.getInstance().readInt(SPEED, 120);
        List<Fragment> fragmentList = new ArrayList<>();

        // Each array is indexed by fixed position below, so fade needs at least 11 entries, flash
        // 8 and cool 10, or indexing throws ArrayIndexOutOfBoundsException.
        String[] fade = getResources().getStringArray(R.array.fs0001_fade_string);
        String[] flash = getResources().getStringArray(R.array.fs0001_flash_string);
        String[] cool = getResources().getStringArray(R.array.fs0001_cool_string);

        List<SubFs0001ModeFragment.ModeData> fadeList = new ArrayList<>();
        List<SubFs0001ModeFragment.ModeData> flashList = new ArrayList<>();
        List<SubFs0001ModeFragment.ModeData> coolList = new ArrayList<>();

        // Each label is matched to its value only by array index, so reordering a string array
        // changes which name shows for which mode.
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeRed, fade[0]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeGreen, fade[1]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeBlue, fade[2]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeYellow, fade[3]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeCyan, fade[4]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangePurple, fade[5]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeWhite, fade[6]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeRedGreen, fade[7]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeRedBlue, fade[8]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeGreenBlue, fade[9]));
        fadeList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.slowChangeSevenColor, fade[10]));

        flashList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.flashSevenColor, flash[0]));
        flashList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.flashRed, flash[1]));
        flashList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.flashGreen, flash[2]));
        flashList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.flashBlue, flash[3]));
        flashList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.flashYellow, flash[4]));
        flashList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.flashCyan, flash[5]));
        flashList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.flashPurple, flash[6]));
        flashList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.flashWhite, flash[7]));

        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningOne, cool[0]));
        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningTwo, cool[1]));
        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningThree, cool[2]));
        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningFour, cool[3]));
        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningFive, cool[4]));
        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningSix, cool[5]));
        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningSeven, cool[6]));
        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningEight, cool[7]));
        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningNine, cool[8]));
        coolList.add(new SubFs0001ModeFragment.ModeData(Fs0001Utils.shiningTen, cool[9]));

        // The casts succeed only because the lists were created as ArrayList; newInstance takes an
        // ArrayList.
        fragmentList.add(SubFs0001ModeFragment.newInstance((ArrayList<SubFs0001ModeFragment.ModeData>) fadeList));
        fragmentList.add(SubFs0001ModeFragment.newInstance((ArrayList<SubFs0001ModeFragment.ModeData>) flashList));
        fragmentList.add(SubFs0001ModeFragment.newInstance((ArrayList<SubFs0001ModeFragment.ModeData>) coolList));
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        // A limit equal to the page count, here 3, keeps every page alive, so swiping between tabs
        // does not recreate them.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        // The tab titles come from the same array as the one passed to setViewPager, so there is
        // one title per page, in page order.
        mTabLayout.setArrayId(R.array.fs0001_mode_title);
        mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.fs0001_mode_title));

        // Progress is set before the listener is attached, so restoring the saved value sends no
        // speed command and saves nothing.
        mSeekBar.setProgress(speed);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * fromUser is ignored, so any progress change after the listener is attached sends a command,
     * and dragging sends one per step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is reversed so a higher bar value gives a smaller number sent to the strip.
        // For example, with max 255 and progress 120, the value is 255 - 135 = 120. Near max it
        // stops at 0, so every position sends a value byte.
        EventAgent.post(new MainService.FS0001DataEvent(Fs0001Utils.getSetModeSpeedData(Math.max(0, seekBar.getMax() - (progress + 15)))));
        // Saving on every step means the last position is kept even if the drag never reaches
        // onStopTrackingTouch.
        MagicStrip.getInstance().savePreference(SPEED, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Writes the final position again when the user lifts the finger.
        MagicStrip.getInstance().savePreference(SPEED, seekBar.getProgress());
    }

    /**
     * Marker event with no fields.
     */
    public static class StopModeEvent {}
}
