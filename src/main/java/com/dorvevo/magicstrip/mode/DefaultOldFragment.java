/*
 * Builds a tabbed screen of preset light modes with a speed slider, built like DefaultNewFragment
 * but with three pages and mode lists looked up by two numbers. loadSubFragments runs from
 * onViewCreated and fills a ViewPager of DefaultSubFragment pages labelled from the
 * default_mode_type array. It also wires a SeekBar whose changes are saved under this class's own
 * SPEED key and posted as this class's own SpeedEvent.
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
import com.dorvevo.magicstrip.utils.LightAUtils;
import com.dorvevo.magicstrip.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class DefaultOldFragment extends BaseFragment {

    /**
     * Separate from DefaultNewFragment's key, so the two screens keep independent saved speeds.
     */
    private static String SPEED = "DefaultOldFragment_SPEED";
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    /**
     * Kept so onDestroyView can null the bound views; they stay null until the next onCreateView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_new_or_old_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSubFragments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Pages in tab order are flash (getMode first argument 1, second 1 to 8), breath (2, with 1 to
     * 8) and cycle (3, with 1 to 4): the first argument matches the page and the second counts the
     * row on it. Rows start with red here, whereas DefaultNewFragment starts with blue.
     */
    private void loadSubFragments() {
        int speed = MagicStrip.getInstance().readInt(SPEED, 127);
        List<Fragment> fragments = new ArrayList<>();
        ArrayList<DefaultSubFragment.ModeData> data;
        data = new ArrayList<>();
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_red, LightAUtils.getMode(1, 1)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_green, LightAUtils.getMode(1, 2)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_blue, LightAUtils.getMode(1, 3)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_yellow, LightAUtils.getMode(1, 4)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_cyan, LightAUtils.getMode(1, 5)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_purple, LightAUtils.getMode(1, 6)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_white, LightAUtils.getMode(1, 7)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_cycle, LightAUtils.getMode(1, 8)));
        fragments.add(DefaultSubFragment.newInstance(data));
        // A fresh list per page keeps each page's argument bundle from sharing entries with the
        // previous page.
        data = new ArrayList<>();
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_red, LightAUtils.getMode(2, 1)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_green, LightAUtils.getMode(2, 2)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_blue, LightAUtils.getMode(2, 3)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_yellow, LightAUtils.getMode(2, 4)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_cyan, LightAUtils.getMode(2, 5)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_purple, LightAUtils.getMode(2, 6)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_white, LightAUtils.getMode(2, 7)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_cycle, LightAUtils.getMode(2, 8)));
        fragments.add(DefaultSubFragment.newInstance(data));
        data = new ArrayList<>();
        data.add(new DefaultSubFragment.ModeData(R.string.cycle_mode_one, LightAUtils.getMode(3, 1)));
        data.add(new DefaultSubFragment.ModeData(R.string.cycle_mode_two, LightAUtils.getMode(3, 2)));
        data.add(new DefaultSubFragment.ModeData(R.string.cycle_mode_three, LightAUtils.getMode(3, 3)));
        data.add(new DefaultSubFragment.ModeData(R.string.cycle_mode_four, LightAUtils.getMode(3, 4)));
        fragments.add(DefaultSubFragment.newInstance(data));

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        // With the limit equal to the page count, all three pages keep their views and their
        // highlighted rows while swiping.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setArrayId(R.array.default_mode_type);
        mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.default_mode_type));

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MagicStrip.getInstance().savePreference(SPEED, progress);
                // The value sent is 255 minus progress; for example, progress 100 sends 155.
                EventAgent.post(new SpeedEvent(255 - progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Because the listener is already attached, restoring a saved speed that differs from the
        // bar's current progress also posts a SpeedEvent.
        mSeekBar.setProgress(speed);
    }

    /**
     * A distinct type from DefaultNewFragment.SpeedEvent.
     */
    public static class SpeedEvent {
        public int value;

        public SpeedEvent(int value) {
            this.value = value;
        }
    }
}
