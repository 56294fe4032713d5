/*
 * Builds a tabbed screen of preset light modes with a shared speed slider. When the view is
 * created, loadSubFragments groups mode entries into five lists and wraps each list in a
 * DefaultSubFragment page. It hands the pages to a ViewPager that a SlidingTabLayout labels from a
 * string array, then wires a SeekBar. Slider moves are saved under the SPEED preference key and
 * posted on EventAgent as a SpeedEvent whose value is inverted against 255. View fields are bound
 * in onCreateView and released in onDestroyView through the stored Unbinder.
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

public class DefaultNewFragment extends BaseFragment {

    /**
     * Preference key for the last slider position; it differs from the key in DefaultOldFragment,
     * so each screen restores its own speed.
     */
    private static String SPEED = "DefaultNewFragment_SPEED";
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    /**
     * Returned by ButterKnife.bind and kept so onDestroyView can clear the bound view fields;
     * after that they are null until the next onCreateView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_new_or_old_fragment, null);
        // Binding must happen here, before onViewCreated, because loadSubFragments dereferences
        // the bound ViewPager, tab layout and seek bar.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every new view, so pages, adapter and slider listener are rebuilt each time the
        // view is recreated.
        loadSubFragments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Each group of ModeData becomes one DefaultSubFragment page, in tab order: flash (mode
     * numbers 1 to 7), breath (8 to 14), burst (15 to 21), shade (22 to 29) and cool (30 to 40,
     * plus 240 for the auto entry); each entry pairs a string resource id for the row label with
     * the list LightAUtils.getMode returns for that number.
     */
    private void loadSubFragments() {
        // 127 is used when no speed has been saved yet, so a first launch starts the slider at
        // 127.
        int speed = MagicStrip.getInstance().readInt(SPEED, 127);
        List<Fragment> fragments = new ArrayList<>();
        ArrayList<DefaultSubFragment.ModeData> data;
        data = new ArrayList<>();
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_blue, LightAUtils.getMode(1)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_green, LightAUtils.getMode(2)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_red, LightAUtils.getMode(3)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_cyan, LightAUtils.getMode(4)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_purple, LightAUtils.getMode(5)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_yellow, LightAUtils.getMode(6)));
        data.add(new DefaultSubFragment.ModeData(R.string.flash_mode_white, LightAUtils.getMode(7)));
        fragments.add(DefaultSubFragment.newInstance(data));
        // A new list is started for each page because newInstance puts the list object itself into
        // the page's argument bundle; refilling one shared list would leave every page pointing at
        // the same entries.
        data = new ArrayList<>();
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_blue, LightAUtils.getMode(8)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_green, LightAUtils.getMode(9)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_red, LightAUtils.getMode(10)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_cyan, LightAUtils.getMode(11)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_purple, LightAUtils.getMode(12)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_yellow, LightAUtils.getMode(13)));
        data.add(new DefaultSubFragment.ModeData(R.string.breath_mode_white, LightAUtils.getMode(14)));
        fragments.add(DefaultSubFragment.newInstance(data));
        data = new ArrayList<>();
        data.add(new DefaultSubFragment.ModeData(R.string.burst_mode_blue, LightAUtils.getMode(15)));
        data.add(new DefaultSubFragment.ModeData(R.string.burst_mode_green, LightAUtils.getMode(16)));
        data.add(new DefaultSubFragment.ModeData(R.string.burst_mode_red, LightAUtils.getMode(17)));
        data.add(new DefaultSubFragment.ModeData(R.string.burst_mode_cyan, LightAUtils.getMode(18)));
        data.add(new DefaultSubFragment.ModeData(R.string.burst_mode_purple, LightAUtils.getMode(19)));
        data.add(new DefaultSubFragment.ModeData(R.string.burst_mode_yellow, LightAUtils.getMode(20)));
        data.add(new DefaultSubFragment.ModeData(R.string.burst_mode_white, LightAUtils.getMode(21)));
        fragments.add(DefaultSubFragment.newInstance(data));
        data = new ArrayList<>();
        data.add(new DefaultSubFragment.ModeData(R.string.shade_mode_rbr, LightAUtils.getMode(22)));
        data.add(new DefaultSubFragment.ModeData(R.string.shade_mode_wvw, LightAUtils.getMode(23)));
        data.add(new DefaultSubFragment.ModeData(R.string.shade_mode_gvg, LightAUtils.getMode(24)));
        data.add(new DefaultSubFragment.ModeData(R.string.shade_mode_byb, LightAUtils.getMode(25)));
        data.add(new DefaultSubFragment.ModeData(R.string.shade_mode_rcr, LightAUtils.getMode(26)));
        data.add(new DefaultSubFragment.ModeData(R.string.shade_mode_ycy, LightAUtils.getMode(27)));
        data.add(new DefaultSubFragment.ModeData(R.string.shade_mode_vcv, LightAUtils.getMode(28)));
        data.add(new DefaultSubFragment.ModeData(R.string.shade_mode_vyv, LightAUtils.getMode(29)));
        fragments.add(DefaultSubFragment.newInstance(data));
        data = new ArrayList<>();
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_1, LightAUtils.getMode(30)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_2, LightAUtils.getMode(31)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_3, LightAUtils.getMode(32)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_4, LightAUtils.getMode(33)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_5, LightAUtils.getMode(34)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_6, LightAUtils.getMode(35)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_7, LightAUtils.getMode(36)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_8, LightAUtils.getMode(37)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_9, LightAUtils.getMode(38)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_10, LightAUtils.getMode(39)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_11, LightAUtils.getMode(40)));
        data.add(new DefaultSubFragment.ModeData(R.string.cool_mode_auto, LightAUtils.getMode(240)));
        fragments.add(DefaultSubFragment.newInstance(data));

        // The child fragment manager makes the pages belong to this fragment, so they go away with
        // it.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        // Keeping as many offscreen pages as there are pages means no page view is destroyed while
        // swiping; a recreated page would build a fresh DefaultSubAdapter and lose its highlighted
        // row.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setArrayId(R.array.default_new_mode_type);
        // The tab titles come from the same array resource that is passed to setArrayId.
        mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.default_new_mode_type));

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is saved, including the one caused by setProgress below,
                // so the stored speed follows the last bar position.
                MagicStrip.getInstance().savePreference(SPEED, progress);
                // The posted value is inverted: progress 0 gives 255, progress 127 gives 128 and
                // progress 200 gives 55, so moving the slider right lowers the value.
                EventAgent.post(new SpeedEvent(255 - progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // This is set after the listener is attached, so restoring the saved speed also saves it
        // and posts a SpeedEvent; SeekBar ignores a setProgress equal to its current progress, and
        // in that case nothing is posted.
        mSeekBar.setProgress(speed);
    }

    /**
     * Event carrying the inverted slider value; it is a separate type from
     * DefaultOldFragment.SpeedEvent even though the two look alike.
     */
    public static class SpeedEvent {
        public int value;

        public SpeedEvent(int value) {
            this.value = value;
        }
    }
}
