/*
 * Hosts one of two child pages in a FrameLayout, picked by an integer type, where 1 is the old
 * page and 2 is the new one. The type comes from the newInstance argument, defaults to NEW_PAGE,
 * and changes when a CheckOldNewDeviceEvent names a different type. showFragment creates each
 * child once under a fixed tag, then hides or shows it on later switches rather than replacing it,
 * so a child page keeps its state while hidden.
 */
package com.dorvevo.magicstrip.mode;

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
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.main.MainService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefaultFragment extends BaseFragment {
    private static final String TAG = DefaultFragment.class.getSimpleName();
    /**
     * Tags used to find existing child fragments in the child FragmentManager, including after the
     * fragment is recreated.
     */
    private static final String OLD_PAGE_STRING="OLD_PAGE_STRING";
    private static final String NEW_PAGE_STRING="NEW_PAGE_STRING";
    /**
     * These values are the device type passed to newInstance and carried by
     * CheckOldNewDeviceEvent.
     */
    public static final int OLD_PAGE=1;
    public static final int NEW_PAGE=2;

    Unbinder unbinder;
    /**
     * The page shown when no argument was supplied.
     */
    private int mCurrentPage=NEW_PAGE;
    private static final String DEVICE_TYPE = "DEVICE_TYPE";

    @BindView(R.id.container)
    FrameLayout container;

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
    public static Fragment newInstance( int deviceType) {
        Fragment fragment = new DefaultFragment();
        Bundle args = new Bundle();
        args.putInt(DEVICE_TYPE, deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null&&getArguments().containsKey(DEVICE_TYPE)){
            // An argument from newInstance overrides the NEW_PAGE default.
            mCurrentPage=getArguments().getInt(DEVICE_TYPE,OLD_PAGE);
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
        // After recreation the children are found again by tag, so they are shown rather than
        // added a second time.
        showFragment(mCurrentPage);
    }

    public void showFragment(int deviceType){
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment oldPageFragment=fm.findFragmentByTag(OLD_PAGE_STRING);
        Fragment newPageFragment=fm.findFragmentByTag(NEW_PAGE_STRING);

        // Both pages are hidden first so that only the selected one ends up visible. A type other
        // than 1 or 2 leaves both hidden, though it is still stored as the current page.
        if(oldPageFragment!=null){
            transaction.hide(oldPageFragment);
        }
        if(newPageFragment!=null){
            transaction.hide(newPageFragment);
        }
        mCurrentPage=deviceType;
        switch (mCurrentPage) {
            case OLD_PAGE:
                if (oldPageFragment == null) {
                    oldPageFragment = new DefaultOldFragment();
                    transaction.add(R.id.container, oldPageFragment, OLD_PAGE_STRING);
                } else {
                    transaction.show(oldPageFragment);
                }
                break;
            case NEW_PAGE:
                if (newPageFragment == null) {
                    newPageFragment = new DefaultNewFragment();
                    transaction.add(R.id.container, newPageFragment, NEW_PAGE_STRING);
                } else {
                    transaction.show(newPageFragment);
                }
                break;
        }
        // Allows the switch to commit even after the host state has been saved, which can happen
        // when an event arrives in the background; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.CheckOldNewDeviceEvent event) {
        CLog.i(TAG, TAG+">>>>onEvent(BleService.CheckOldNewDeviceEvent event)>>" + event.toString());
        // An event naming the page already shown is ignored, so the transaction is not rebuilt for
        // nothing.
        if(mCurrentPage==event.deviceType){
            return;
        }
        showFragment(event.deviceType);
    }

}
