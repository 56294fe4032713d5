/*
 * Hosts the mode screen, where a segmented tab bar switches between a color page and one of three
 * device-specific mode pages, all kept as child fragments in one container. Tab selection and
 * device-type events both lead to showFragment, which hides every known child by tag, then shows
 * or creates the requested one and records it in mCurrentPage. Event-bus registration lasts from
 * onAttach to onDetach, so device events can change the visible page or the mode type given to a
 * newly created default page. Menu and settings clicks are forwarded to the owning MainActivity.
 */
package com.dorvevo.music.mode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.base.TipsDialog;
import com.dorvevo.music.device.DeviceManager;
import com.dorvevo.music.device.DeviceType;
import com.dorvevo.music.main.MainActivity;
import com.dorvevo.music.widget.tablayout.SegmentTabLayout;
import com.dorvevo.music.widget.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModeFragment extends BaseFragment implements OnTabSelectListener {

    private static final String TAG = ModeFragment.class.getSimpleName();

    /**
     * Page ids start at 1. Tab position 0 maps to FRAGMENT_COLOR, and any other position picks one
     * of the remaining three by device type.
     */
    private static final int FRAGMENT_COLOR = 1;
    private static final int FRAGMENT_TYPE_DEFAULT = 2;
    private static final int FRAGMENT_TYPE_B = 3;
    private static final int FRAGMENT_TYPE_LCF = 4;

    /**
     * Tags under which each child is added, so showFragment can find an existing instance instead
     * of adding a second one.
     */
    private static final String FRAGMENT_COLOR_STR = "FRAGMENT_COLOR_STR";
    private static final String FRAGMENT_TYPE_DEFAULT_STR = "FRAGMENT_TYPE_DEFAULT_STR";
    private static final String FRAGMENT_TYPE_B_STR = "FRAGMENT_TYPE_B_STR";

    private static final String FRAGMENT_TYPE_LCF_STR = "FRAGMENT_TYPE_LCF_STR";

    @BindView(R.id.tab_layout)
    SegmentTabLayout mTabLayout;

    @BindView(R.id.tips_btn)
    ImageButton mTipsBtn;

    Unbinder unbinder;

    /**
     * Starts on the color page, which onViewCreated shows first; the device-type handler reads it
     * to decide whether to react.
     */
    private int mCurrentPage = FRAGMENT_COLOR;
    /**
     * Read only when the default mode page is first created; once that child exists, later changes
     * here do not reach it.
     */
    private int mModeType = DefaultFragment.NEW_PAGE;

    private MainActivity mMainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a MainActivity; the reference serves click
        // forwarding and is cleared in onDetach.
        mMainActivity = (MainActivity) getActivity();
        // Registration lasts until onDetach, so the @Subscribe handlers below receive events for
        // as long as the fragment stays attached.
        EventAgent.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
        mMainActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.mode_fragment, null);
        // The unbinder is kept so onDestroyView can release the bound views and click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout.setArrayId(R.array.main_title);
        mTabLayout.setTabData(getActivity().getResources().getStringArray(R.array.main_title));
        mTabLayout.setOnTabSelectListener(this);

        // Shows the page recorded in mCurrentPage, which is the color page on first creation.
        showFragment(mCurrentPage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so mTabLayout and mTipsBtn must not be
        // touched until the view is recreated.
        unbinder.unbind();
    }

    @OnClick({
            R.id.menu_btn, R.id.set_btn, R.id.tips_btn
    })
    public void onViewClicked(View view) {
        // All three buttons share this handler and the view id picks the action; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.menu_btn: {
                // Uses mMainActivity, which is set only between onAttach and onDetach.
                mMainActivity.deviceMenuClick();
                break;
            }
            case R.id.set_btn: {
                mMainActivity.goToSetting();
                break;
            }
            case R.id.tips_btn: {
                TipsDialog.showDialog(getActivity(), R.string.delete_custom_color);
                break;
            }
        }
    }

    /**
     * Builds one transaction that hides every child found by tag, then shows the requested page or
     * adds a new instance under its tag, so at most one page is visible. For example, the first
     * switch from color to type B hides the color child and adds a JmcbModeFragment tagged
     * FRAGMENT_TYPE_B_STR; switching back later just shows the existing color child. A page id
     * outside the four cases hides everything, adds nothing and still becomes mCurrentPage.
     */
    public void showFragment(int currentPage) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment colorFragment = fragmentManager.findFragmentByTag(FRAGMENT_COLOR_STR);
        Fragment defaultFragment = fragmentManager.findFragmentByTag(FRAGMENT_TYPE_DEFAULT_STR);
        Fragment typeBFragment = fragmentManager.findFragmentByTag(FRAGMENT_TYPE_B_STR);

        Fragment lcfFragment = fragmentManager.findFragmentByTag(FRAGMENT_TYPE_LCF_STR);
        if (colorFragment != null) {
            fragmentTransaction.hide(colorFragment);
        }

        if (defaultFragment != null) {
            fragmentTransaction.hide(defaultFragment);
        }

        if (typeBFragment != null) {
            fragmentTransaction.hide(typeBFragment);
        }
        if (lcfFragment != null) {
            fragmentTransaction.hide(lcfFragment);
        }

        // Recorded as soon as the transaction is built, so the device-type handler compares
        // against the new page right away.
        mCurrentPage = currentPage;
        switch (currentPage) {
            case FRAGMENT_COLOR: {
                if (colorFragment == null) {
                    fragmentTransaction.add(R.id.container, new ColorFragment(), FRAGMENT_COLOR_STR);
                } else {
                    fragmentTransaction.show(colorFragment);
                }

                break;
            }
            case FRAGMENT_TYPE_DEFAULT: {
                if (defaultFragment == null) {
                    // mModeType is passed only here, at creation time.
                    fragmentTransaction.add(R.id.container, DefaultFragment.newInstance(mModeType), FRAGMENT_TYPE_DEFAULT_STR);
                } else {
                    fragmentTransaction.show(defaultFragment);
                }

                break;
            }
            case FRAGMENT_TYPE_B: {
                if (typeBFragment == null) {
                    fragmentTransaction.add(R.id.container, new JmcbModeFragment(), FRAGMENT_TYPE_B_STR);
                } else {
                    fragmentTransaction.show(typeBFragment);
                }

                break;
            }
            case FRAGMENT_TYPE_LCF: {
                if (lcfFragment == null) {
                    fragmentTransaction.add(R.id.container, new LcfModeFragment(), FRAGMENT_TYPE_LCF_STR);
                } else {
                    fragmentTransaction.show(lcfFragment);
                }
                break;
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // but the change may then be lost if the fragment is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Has no fields; an instance signals by its type alone.
     */
    public static class StopModeEvent {
    }

    /**
     * Keeps the mode page matched to the device type, but never leaves the color page: the event
     * is ignored while that page is current. JMC_B and LCF get their own pages and any other type
     * gets the default page. A page that is already current is not rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceManager.DeviceTypeEvent event) {
        if (mCurrentPage == FRAGMENT_COLOR) {
            return;
        }

        if (event.getDeviceType() == DeviceType.JMC_B.getIndex()) {
            if (mCurrentPage != FRAGMENT_TYPE_B) {
                showFragment(FRAGMENT_TYPE_B);
            }
        } else if (event.getDeviceType() == DeviceType.LCF.getIndex()) {
            if (mCurrentPage != FRAGMENT_TYPE_LCF) {
                showFragment(FRAGMENT_TYPE_LCF);
            }
        } else {
            if (mCurrentPage != FRAGMENT_TYPE_DEFAULT) {
                showFragment(FRAGMENT_TYPE_DEFAULT);
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Tab positions are zero-based and page ids start at 1, so position 0 is the color page.
        if (position == FRAGMENT_COLOR - 1) {
            // The tips button shows only on the color page; INVISIBLE keeps its space in the
            // layout on the others.
            mTipsBtn.setVisibility(View.VISIBLE);
            MagicStrip.getInstance().onClickEvent("enterColorPage");
            showFragment(FRAGMENT_COLOR);
        } else {
            mTipsBtn.setVisibility(View.INVISIBLE);
            // With nothing stored the fallback 0 is compared against the JMC_B and LCF indexes,
            // and if it matches neither, the default page is chosen.
            int deviceType = MagicStrip.getInstance().readInt(DeviceManager.DEVICE_TYPE, 0);
            if (deviceType == DeviceType.JMC_B.getIndex()) {
                MagicStrip.getInstance().onClickEvent("enterJMCBModePage");
                showFragment(FRAGMENT_TYPE_B);
            } else if (deviceType == DeviceType.LCF.getIndex()) {
                MagicStrip.getInstance().onClickEvent("enterLcfModePage");
                showFragment(FRAGMENT_TYPE_LCF);
            } else {
                MagicStrip.getInstance().onClickEvent("enterDefaultModePage");
                showFragment(FRAGMENT_TYPE_DEFAULT);
            }
        }
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselect(int position) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceManager.CheckOldNewDeviceEvent event) {
        CLog.i(TAG, TAG + ">>>onEvent(BleService.CheckOldNewDeviceEvent event)>>" + event.toString());
        // Only stored; nothing here refreshes a mode page that is already showing.
        mModeType = event.deviceType;
    }
}
