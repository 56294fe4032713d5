/*
 * Builds a speed slider and a tabbed pager of eight mode groups. Each group is a list of ModeData
 * that pairs an Fs0002Utils sub-mode constant with a display name from a string array, and each
 * list becomes one SubFs0002ModeFragment page. The view is inflated and bound in onCreateView,
 * then initView fills it in onViewCreated, so the bound fields exist before they are used. Slider
 * moves are turned into speed data by Fs0002Utils and posted as a MainService.FS0002DataEvent
 * through EventAgent. The raw progress is stored under one preference key so the next initView can
 * restore it.
 */
package com.dorvevo.magicstrip.mode;

import android.content.Context;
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

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.adapter.FragmentAdapter;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.utils.Fs0002Utils;
import com.dorvevo.magicstrip.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own seek bar. The three bound views are null until ButterKnife.bind
 * runs in onCreateView, and null again after onDestroyView unbinds them.
 */
public class Fs0002ModeFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    /**
     * Handle returned by ButterKnife.bind. onDestroyView unbinds it to clear the view fields, and
     * the binding refuses a second unbind.
     */
    Unbinder unbinder;
    private static final String TAG = "Fs0002ModeFragment";
    /**
     * Preference key for the raw slider progress, not the converted device speed. It is read in
     * initView and written from both the progress-changed and the stop-tracking callbacks.
     */
    private static String SPEED="Fs0002ModeFragment_speed";
    /**
     * Host activity, cached while the fragment is attached. The cast in onAttach throws
     * ClassCastException under any other activity, and onDetach sets the field back to null.
     */
    MainActivity mainActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mainActivity=(MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mainActivity=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the parent returns the view unattached, as a fragment view must be; the
        // fragment manager adds it to the container later.
        View view = inflater.inflate(R.layout.fs0002_mode_fragment, null);
        // Binding here fills mTabLayout, mViewPager and mSeekBar, which initView dereferences
        // right away in onViewCreated.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView has returned a bound view, so none of the bound fields is
        // null yet.
        initView();
    }

    private void initView() {
        // 0x78 (120) is the progress used when nothing has been saved yet.
        int speed = MagicStrip.getInstance().readInt(SPEED, 0x78);
        // Each name array must hold at least as many entries as the indexes used below: 12, 14,
        // 14, 14, 11, 8, 14 and 13 for groups one to eight. A shorter array makes the list
        // building throw ArrayIndexOutOfBoundsException.
        String[] oneNames = getResources().getStringArray(R.array.fs0002_mode_one);
        String[] twoNames = getResources().getStringArray(R.array.fs0002_mode_two);
        String[] threeNames = getResources().getStringArray(R.array.fs0002_mode_three);
        String[] fourNames = getResources().getStringArray(R.array.fs0002_mode_four);
        String[] fiveNames = getResources().getStringArray(R.array.fs0002_mode_five);
        String[] sixNames = getResources().getStringArray(R.array.fs0002_mode_six);
        String[] sevenNames = getResources().getStringArray(R.array.fs0002_mode_seven);
        String[] eightNames = getResources().getStringArray(R.array.fs0002_mode_eight);
        // Pages are shown in the order they are added to this list, and the tab titles from
        // fs0002_mode_title must follow that same order.
        List<Fragment> modeFragments = new ArrayList<Fragment>();
        List<SubFs0002ModeFragment.ModeData> oneDatas = new ArrayList<SubFs0002ModeFragment.ModeData>();
        List<SubFs0002ModeFragment.ModeData> twoDatas = new ArrayList<SubFs0002ModeFragment.ModeData>();
        List<SubFs0002ModeFragment.ModeData> threeDatas = new ArrayList<SubFs0002ModeFragment.ModeData>();
        List<SubFs0002ModeFragment.ModeData> fourDatas = new ArrayList<SubFs0002ModeFragment.ModeData>();
        List<SubFs0002ModeFragment.ModeData> fiveDatas = new ArrayList<SubFs0002ModeFragment.ModeData>();
        List<SubFs0002ModeFragment.ModeData> sixDatas = new ArrayList<SubFs0002ModeFragment.ModeData>();
        List<SubFs0002ModeFragment.ModeData> sevenDatas = new ArrayList<SubFs0002ModeFragment.ModeData>();
        List<SubFs0002ModeFragment.ModeData> eightDatas = new ArrayList<SubFs0002ModeFragment.ModeData>();
        // Within groups one to seven, entry k pairs sub-mode constant k+1 with name index k, so
        // each name array must be ordered to match its constants.
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne1,oneNames[0]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne2,oneNames[1]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne3,oneNames[2]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne4,oneNames[3]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne5,oneNames[4]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne6,oneNames[5]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne7,oneNames[6]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne8,oneNames[7]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne9,oneNames[8]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne10,oneNames[9]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne11,oneNames[10]));
        oneDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeOne12,oneNames[11]));

        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo1,twoNames[0]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo2,twoNames[1]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo3,twoNames[2]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo4,twoNames[3]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo5,twoNames[4]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo6,twoNames[5]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo7,twoNames[6]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo8,twoNames[7]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo9,twoNames[8]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo10,twoNames[9]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo11,twoNames[10]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo12,twoNames[11]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo13,twoNames[12]));
        twoDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeTwo14,twoNames[13]));


        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree1,threeNames[0]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree2,threeNames[1]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree3,threeNames[2]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree4,threeNames[3]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree5,threeNames[4]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree6,threeNames[5]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree7,threeNames[6]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree8,threeNames[7]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree9,threeNames[8]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree10,threeNames[9]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree11,threeNames[10]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree12,threeNames[11]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree13,threeNames[12]));
        threeDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeThree14,threeNames[13]));

        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour1,fourNames[0]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour2,fourNames[1]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour3,fourNames[2]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour4,fourNames[3]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour5,fourNames[4]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour6,fourNames[5]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour7,fourNames[6]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour8,fourNames[7]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour9,fourNames[8]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour10,fourNames[9]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour11,fourNames[10]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour12,fourNames[11]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour13,fourNames[12]));
        fourDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFour14,fourNames[13]));


        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive1,fiveNames[0]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive2,fiveNames[1]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive3,fiveNames[2]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive4,fiveNames[3]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive5,fiveNames[4]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive6,fiveNames[5]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive7,fiveNames[6]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive8,fiveNames[7]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive9,fiveNames[8]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive10,fiveNames[9]));
        fiveDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeFive11,fiveNames[10]));

        sixDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSix1,sixNames[0]));
        sixDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSix2,sixNames[1]));
        sixDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSix3,sixNames[2]));
        sixDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSix4,sixNames[3]));
        sixDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSix5,sixNames[4]));
        sixDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSix6,sixNames[5]));
        sixDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSix7,sixNames[6]));
        sixDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSix8,sixNames[7]));

        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven1,sevenNames[0]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven2,sevenNames[1]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven3,sevenNames[2]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven4,sevenNames[3]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven5,sevenNames[4]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven6,sevenNames[5]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven7,sevenNames[6]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven8,sevenNames[7]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven9,sevenNames[8]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven10,sevenNames[9]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven11,sevenNames[10]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven12,sevenNames[11]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven13,sevenNames[12]));
        sevenDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeSeven14,sevenNames[13]));



        // The eighth group starts with subModeEight13 under name index 0, then places
        // subModeEight1 to 12 at name indexes 1 to 12. Its name array must therefore list the
        // subModeEight13 name first.
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight13,eightNames[0]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight1,eightNames[1]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight2,eightNames[2]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight3,eightNames[3]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight4,eightNames[4]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight5,eightNames[5]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight6,eightNames[6]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight7,eightNames[7]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight8,eightNames[8]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight9,eightNames[9]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight10,eightNames[10]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight11,eightNames[11]));
        eightDatas.add(new SubFs0002ModeFragment.ModeData(Fs0002Utils.subModeEight12,eightNames[12]));

        // The eighth group is added first, so it becomes page 0 and the first tab, followed by
        // groups one to seven on pages 1 to 7.
        modeFragments.add(SubFs0002ModeFragment.newInstance((ArrayList) eightDatas));
        modeFragments.add(SubFs0002ModeFragment.newInstance((ArrayList) oneDatas));
        modeFragments.add(SubFs0002ModeFragment.newInstance((ArrayList) twoDatas));
        modeFragments.add(SubFs0002ModeFragment.newInstance((ArrayList) threeDatas));
        modeFragments.add(SubFs0002ModeFragment.newInstance((ArrayList) fourDatas));
        modeFragments.add(SubFs0002ModeFragment.newInstance((ArrayList) fiveDatas));
        modeFragments.add(SubFs0002ModeFragment.newInstance((ArrayList) sixDatas));
        modeFragments.add(SubFs0002ModeFragment.newInstance((ArrayList) sevenDatas));
        // Using the child fragment manager ties the page fragments to this fragment's lifecycle
        // rather than to the activity's.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), modeFragments);
        mViewPager.setAdapter(fragmentAdapter);
        // The limit equals the page count (8), so once created, every page stays alive instead of
        // being rebuilt when it scrolls out of range.
        mViewPager.setOffscreenPageLimit(modeFragments.size());
        mTabLayout.setArrayId(R.array.fs0002_mode_title);
        // The titles come from the same array that setArrayId receives, so tab index i and page
        // index i refer to the same group.
        mTabLayout.setViewPager(mViewPager,  getResources().getStringArray(R.array.fs0002_mode_title));
        // The saved progress is restored before the listener is attached, so restoring it neither
        // posts a speed event nor writes the preference again.
        mSeekBar.setProgress(speed);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references. A second unbind on the same Unbinder throws
        // IllegalStateException, so this must pair with exactly one bind in onCreateView.
        unbinder.unbind();
    }

    /**
     * Runs for every progress change, from user drags and from setProgress alike, since fromUser
     * is not checked; a single drag therefore posts a stream of events. For example, if the bar's
     * maximum were 200, progress 120 sends 200 - 135 = 65, and any progress from 185 up sends 0.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The device speed value runs opposite to the slider position and stops at 0 near max
        EventAgent.post(new MainService.FS0002DataEvent(Fs0002Utils.getSetModeSpeedData(Math.max(0, seekBar.getMax()-(progress+15)))));
        // Saving on every change keeps the stored progress current even when no stop-tracking
        // callback follows, such as after a programmatic change.
        MagicStrip.getInstance().savePreference(SPEED,progress);
    }

    /**
     * Nothing is needed at drag start; events are sent from onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stores the final progress once more when a drag ends, matching what onProgressChanged
        // last saved for that position.
        MagicStrip.getInstance().savePreference(SPEED,seekBar.getProgress());
    }

    /**
     * Event type with no fields, so it carries meaning only through its class.
     */
    public static class StopModeEvent{}
}
