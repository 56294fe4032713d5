/*
 * Hosts one of two child pages, DefaultOldFragment or DefaultNewFragment, in its container and
 * switches between them. The page id comes from the DEVICE_TYPE argument at creation and is shown
 * once the view exists. It changes later when a CheckOldNewDeviceEvent names a different page.
 * Child fragments are created once, tagged, and afterwards only hidden or shown, so each keeps its
 * state across switches.
 */
package com.dorvevo.music.mode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.base.BaseFragment;
import com.dorvevo.music.device.DeviceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefaultFragment extends BaseFragment {
    private static final String TAG = DefaultFragment.class.getSimpleName();

    @BindView(R.id.container)
    FrameLayout container;
    Unbinder unbinder;

    /**
     * Page ids; both the DEVICE_TYPE argument and CheckOldNewDeviceEvent.deviceType are compared
     * against these values directly.
     */
    public final static int OLD_PAGE = 1;
    public final static int NEW_PAGE = 2;
    /**
     * Tags used to find existing child fragments instead of adding duplicates.
     */
    private static final String OLD_PAGE_STRING = "OLD_PAGE_STRING";
    private static final String NEW_PAGE_STRING = "NEW_PAGE_STRING";
    private static final String DEVICE_TYPE = "DEVICE_TYPE";
    /**
     * Stays NEW_PAGE unless a DEVICE_TYPE argument is supplied.
     */
    private int mCurrentPage = NEW_PAGE;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventAgent.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
    }

    /**
     * The device type is stored as the page id, so only OLD_PAGE or NEW_PAGE selects a page.
     */
    public static Fragment newInstance(int deviceType) {
        Fragment fragment = new DefaultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DEVICE_TYPE,deviceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            if (getArguments().containsKey(DEVICE_TYPE)){
                mCurrentPage = getArguments().getInt(DEVICE_TYPE,OLD_PAGE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFragment(mCurrentPage);

    }

    /**
     * Hides both existing pages, then shows or adds the requested one, all in one transaction. Any
     * other value leaves both pages hidden and is still stored as mCurrentPage.
     */
    public void showFragment(int page) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment oldPageFragment = fragmentManager.findFragmentByTag(OLD_PAGE_STRING);
        Fragment newPageFragment = fragmentManager.findFragmentByTag(NEW_PAGE_STRING);
        if (oldPageFragment != null) {
            ft.hide(oldPageFragment);
        }
        if (newPageFragment != null) {
            ft.hide(newPageFragment);
        }

        mCurrentPage = page;
        switch (page) {
            case OLD_PAGE:
                if (oldPageFragment == null) {
                    ft.add(R.id.container, new DefaultOldFragment(), OLD_PAGE_STRING);
                } else {
                    ft.show(oldPageFragment);
                }
                break;
            case NEW_PAGE:
                if (newPageFragment == null) {
                    ft.add(R.id.container, new DefaultNewFragment(), NEW_PAGE_STRING);
                } else {
                    ft.show(newPageFragment);
                }
                break;
        }
        // Lets a switch triggered from an event go through even after state has been saved, at the
        // cost of that change being lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceManager.CheckOldNewDeviceEvent checkOldNewDeviceEvent) {
        CLog.i(TAG,TAG + ">>>>onEvent(BleService.CheckOldNewDeviceEvent event)>>" + checkOldNewDeviceEvent.toString());
        if (mCurrentPage == checkOldNewDeviceEvent.deviceType){
            return;
        }
        showFragment(checkOldNewDeviceEvent.deviceType);
    }
}
