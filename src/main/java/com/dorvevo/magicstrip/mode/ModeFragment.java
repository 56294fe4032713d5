/*
 * Hosts the mode screen: a segmented tab switches the child pages shown in R.id.container, where
 * position 0 is the color page and any other position opens a mode page picked by
 * MainService.mDeviceType. Every switch goes through showFragment, which finds each child by tag,
 * hides them all, then adds or shows exactly one, so children survive switching instead of being
 * rebuilt. Event bus events, registered from attach to detach, re-pick the page when the device
 * type changes and record the mode type handed to a new DefaultFragment. The night checkbox
 * forwards to whichever color child matches the current device type.
 */
package com.dorvevo.magicstrip.mode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.device.DeviceType;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.widget.tablayout.SegmentTabLayout;
import com.dorvevo.magicstrip.widget.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModeFragment extends BaseFragment implements OnTabSelectListener {
    private static final String TAG = ModeFragment.class.getSimpleName();

    /**
     * Page keys passed to showFragment and stored in mCurrentPage; FRAGMENT_COLOR is the only key
     * served by three different child classes, chosen by device type.
     */
    private static final int FRAGMENT_COLOR = 1;

    private static final int FRAGMENT_TYPE_DEFAULT = 2;

    private static final int FRAGMENT_TYPE_B = 3;

    private static final int FRAGMENT_TYPE_LCF = 4;

    private static final int FRAGMENT_TYPE_FS0001 = 5;

    private static final int FRAGMENT_TYPE_FS0002 = 6;

    @BindView(R.id.tab_layout)
    SegmentTabLayout mTabLayout;

    @BindView(R.id.night_btn)
    CheckBox mNightBtn;

    /**
     * Set in onCreateView and released in onDestroyView; it clears the bound views and click
     * listeners.
     */
    Unbinder unbinder;

    /**
     * The three color children are reassigned from the child manager at the start of every
     * showFragment, so each stays null until its variant has been added, and the night toggle
     * checks for that.
     */
    ColorFragment mColorFragment;
    ColorFs0001Fragment mColorFs0001Fragment;
    ColorFs0002Fragment mColorFs0002Fragment;
    /**
     * Starts on the color page, so the first showFragment from initView shows a color child;
     * onEvent reads it to decide whether a switch is needed.
     */
    private int mCurrentPage = FRAGMENT_COLOR;
    /**
     * Read only when a DefaultFragment is first created; a value set later by
     * CheckOldNewDeviceEvent reaches only a DefaultFragment added after it.
     */
    private int mModeType = DefaultFragment.NEW_PAGE;

    private MainActivity mMainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is MainActivity; the reference serves
        // the menu and settings clicks and is cleared on detach.
        mMainActivity = (MainActivity) getActivity();
        EventAgent.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
        mMainActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mode_fragment, null);
        // Fills mTabLayout and mNightBtn and wires the menu and settings clicks through
        // ModeFragment_ViewBinding.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mTabLayout.setArrayId(R.array.main_title);
        mTabLayout.setTabData(getActivity().getResources().getStringArray(R.array.main_title));
        mTabLayout.setOnTabSelectListener(this);
        // Picks the color child by the device type at toggle time, e.g. FS0002 goes to
        // mColorFs0002Fragment; if that variant was never added the field is null and the change
        // is dropped.
        mNightBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (MainService.mDeviceType == DeviceType.FS0001.getIndex()) {
                    if (mColorFs0001Fragment != null) {
                        mColorFs0001Fragment.setNightBrightness(isChecked);
                    }
                } else if (MainService.mDeviceType == DeviceType.FS0002.getIndex()) {
                    if (mColorFs0002Fragment != null) {
                        mColorFs0002Fragment.setNightBrightness(isChecked);
                    }
                } else {
                    if (mColorFragment != null) {
                        mColorFragment.setNightBrightness(isChecked);
                    }
                }
            }
        });
        // Shows whatever page mCurrentPage holds, the color page on first display.
        showFragment(mCurrentPage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.menu_btn, R.id.set_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_btn:
                mMainActivity.deviceMenuClick();
                break;
            case R.id.set_btn:
                mMainActivity.goToSetting();
                break;
        }
    }

    //显示Fragment
    public void showFragment(int index) {
        // Uses the child manager so the pages live inside this fragment, each tagged with its
        // class simple name.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Looked up by tag instead of trusting the fields, so a child the manager restored after
        // recreation is reused rather than added a second time.
        mColorFragment = (ColorFragment) fragmentManager.findFragmentByTag(ColorFragment.class.getSimpleName());
        mColorFs0001Fragment = (ColorFs0001Fragment) fragmentManager.findFragmentByTag(ColorFs0001Fragment.class.getSimpleName());
        mColorFs0002Fragment = (ColorFs0002Fragment) fragmentManager.findFragmentByTag(ColorFs0002Fragment.class.getSimpleName());
        Fragment defaultFragment = fragmentManager.findFragmentByTag(DefaultFragment.class.getSimpleName());
        Fragment jmcBFragment = fragmentManager.findFragmentByTag(JmcbModeFragment.class.getSimpleName());
        Fragment lcfFragment = fragmentManager.findFragmentByTag(LcfModeFragment.class.getSimpleName());
        Fragment fs0001Fragment = fragmentManager.findFragmentByTag(Fs0001ModeFragment.class.getSimpleName());
        Fragment fs0002Fragment = fragmentManager.findFragmentByTag(Fs0002ModeFragment.class.getSimpleName());

        //隐藏所有已添加的Fragment
        if (mColorFragment != null) {
            ft.hide(mColorFragment);
        }
        if (mColorFs0001Fragment != null) {
            ft.hide(mColorFs0001Fragment);
        }
        if (mColorFs0002Fragment != null) {
            ft.hide(mColorFs0002Fragment);
        }
        if (defaultFragment != null) {
            ft.hide(defaultFragment);
        }
        if (jmcBFragment != null) {
            ft.hide(jmcBFragment);
        }
        if (lcfFragment != null) {
            ft.hide(lcfFragment);
        }
        if (fs0001Fragment != null) {
            ft.hide(fs0001Fragment);
        }
        if (fs0002Fragment != null) {
            ft.hide(fs0002Fragment);
        }

        // Stored before the switch; an index outside 1 to 6 leaves every child hidden, adds
        // nothing, leaves the night button as it was and still commits.
        mCurrentPage = index;
        switch (index) {
            case FRAGMENT_COLOR:
                // Chosen by device type at call time: FS0001 gives ColorFs0001Fragment, FS0002
                // gives ColorFs0002Fragment, any other type gives ColorFragment; the other two
                // variants were hidden above, so after a type change only the matching one is
                // visible.
                if (MainService.mDeviceType == DeviceType.FS0001.getIndex()) {
                    if (mColorFs0001Fragment == null) {
                        mColorFs0001Fragment = new ColorFs0001Fragment();
                        ft.add(R.id.container, mColorFs0001Fragment, ColorFs0001Fragment.class.getSimpleName());
                    } else {
                        ft.show(mColorFs0001Fragment);
                    }
                } else if (MainService.mDeviceType == DeviceType.FS0002.getIndex()) {
                    if (mColorFs0002Fragment == null) {
                        mColorFs0002Fragment = new ColorFs0002Fragment();
                        ft.add(R.id.container, mColorFs0002Fragment, ColorFs0002Fragment.class.getSimpleName());
                    } else {
                        ft.show(mColorFs0002Fragment);
                    }
                } else {
                    if (mColorFragment == null) {
                        mColorFragment = new ColorFragment();
                        ft.add(R.id.container, mColorFragment, ColorFragment.class.getSimpleName());
                    } else {
                        ft.show(mColorFragment);
                    }
                }
                // The night button shows only on the color page; every mode page hides it.
                mNightBtn.setVisibility(View.VISIBLE);
                break;
            case FRAGMENT_TYPE_DEFAULT:
                if (defaultFragment == null) {
                    // mModeType is fixed into the fragment only here, at first creation; showing
                    // an existing one passes nothing.
                    ft.add(R.id.container, DefaultFragment.newInstance(mModeType), DefaultFragment.class.getSimpleName());
                } else {
                    ft.show(defaultFragment);
                }
                mNightBtn.setVisibility(View.GONE);
                break;
            case FRAGMENT_TYPE_B:
                if (jmcBFragment == null) {
                    ft.add(R.id.container, new JmcbModeFragment(), JmcbModeFragment.class.getSimpleName());
                } else {
                    ft.show(jmcBFragment);
                }
                mNightBtn.setVisibility(View.GONE);
                break;
            case FRAGMENT_TYPE_LCF:
                if (lcfFragment == null) {
                    ft.add(R.id.container, new LcfModeFragment(), LcfModeFragment.class.getSimpleName());
                } else {
                    ft.show(lcfFragment);
                }
                mNightBtn.setVisibility(View.GONE);
                break;
            case FRAGMENT_TYPE_FS0001:
                if (fs0001Fragment == null) {
                    ft.add(R.id.container, new Fs0001ModeFragment(), Fs0001ModeFragment.class.getSimpleName());
                } else {
                    ft.show(fs0001Fragment);
                }
                mNightBtn.setVisibility(View.GONE);
                break;
            case FRAGMENT_TYPE_FS0002:
                if (fs0002Fragment == null) {
                    ft.add(R.id.container, new Fs0002ModeFragment(), Fs0002ModeFragment.class.getSimpleName());
                } else {
                    ft.show(fs0002Fragment);
                }
                mNightBtn.setVisibility(View.GONE);
                break;
        }
        // Allows the commit after state has been saved, at the cost of losing it on restore; the
        // tag lookups at the top let a later call pick up whatever children exist.
        ft.commitAllowingStateLoss();
    }

    /**
     * On a device type change the color page is always rebuilt so its variant matches, while a
     * mode page switches only when the type maps to a different page; e.g. with mCurrentPage
     * FRAGMENT_TYPE_B and an LCF event, showFragment(FRAGMENT_TYPE_LCF) runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.DeviceTypeEvent event) {
        // This branch ignores the event's type: showFragment reads MainService.mDeviceType to pick
        // the color variant.
        if (mCurrentPage == FRAGMENT_COLOR) {
            showFragment(FRAGMENT_COLOR);
        } else {
            if (event.getDeviceType() == DeviceType.JMC_B.getIndex()) {
                if (mCurrentPage != FRAGMENT_TYPE_B) {
                    showFragment(FRAGMENT_TYPE_B);
                }
            } else if (event.getDeviceType() == DeviceType.LCF.getIndex()) {
                if (mCurrentPage != FRAGMENT_TYPE_LCF) {
                    showFragment(FRAGMENT_TYPE_LCF);
                }
            } else if (event.getDeviceType() == DeviceType.FS0001.getIndex()) {
                if (mCurrentPage != FRAGMENT_TYPE_FS0001) {
                    showFragment(FRAGMENT_TYPE_FS0001);
                }
            } else if (event.getDeviceType() == DeviceType.FS0002.getIndex()) {
                if (mCurrentPage != FRAGMENT_TYPE_FS0002) {
                    showFragment(FRAGMENT_TYPE_FS0002);
                }
            } else {
                if (mCurrentPage != FRAGMENT_TYPE_DEFAULT) {
                    showFragment(FRAGMENT_TYPE_DEFAULT);
                }
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Position 0 is the color page and every other position is the single mode tab; each
        // choice first reports a named click event through MagicStrip.
        if (position == 0) {
            MagicStrip.getInstance().onClickEvent("enterColorPage");
            showFragment(FRAGMENT_COLOR);
        } else {
            // Read at selection time, with the same type-to-page mapping as onEvent.
            int deviceType = MainService.mDeviceType;
            if (deviceType == DeviceType.JMC_B.getIndex()) {
                MagicStrip.getInstance().onClickEvent("enterJMCBModePage");
                showFragment(FRAGMENT_TYPE_B);
            } else if (deviceType == DeviceType.LCF.getIndex()) {
                MagicStrip.getInstance().onClickEvent("enterLcfModePage");
                showFragment(FRAGMENT_TYPE_LCF);
            } else if (deviceType == DeviceType.FS0001.getIndex()) {
                MagicStrip.getInstance().onClickEvent("enterFS001fModePage");
                showFragment(FRAGMENT_TYPE_FS0001);
            } else if (deviceType == DeviceType.FS0002.getIndex()) {
                MagicStrip.getInstance().onClickEvent("enterFS002fModePage");
                showFragment(FRAGMENT_TYPE_FS0002);
            } else {
                MagicStrip.getInstance().onClickEvent("enterDefaultModePage");
                showFragment(FRAGMENT_TYPE_DEFAULT);
            }
        }
    }

    /**
     * Reselecting a tab keeps the current page.
     */
    @Override
    public void onTabReselect(int position) {

    }

    //停止模式事件
    public static class StopModeEvent {
    }

    /**
     * Only records the value; no page is rebuilt, so it affects a DefaultFragment created after
     * this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.CheckOldNewDeviceEvent event) {
        CLog.i(TAG, TAG + ">>> onEvent(MainService.CheckOldNewDeviceEvent event>>" + event.toString());
        mModeType = event.deviceType;
    }
}
