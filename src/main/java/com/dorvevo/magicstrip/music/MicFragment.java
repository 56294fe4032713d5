/*
 * Runs the microphone music page, which has menu and settings buttons, a title or tab bar, and a
 * container that holds one of two child panes for phone or device microphone. The tab bar is shown
 * only when the device type is COOL_STRIP_MIC or CRGB. Other types show the plain title and are
 * put back on the phone pane. The type is read from saved storage when the view is built, and
 * later changes arrive as DeviceTypeEvent on the event bus. Every pane switch goes through
 * showFragment, which adds each pane once under its tag and after that only hides or shows it.
 */
package com.dorvevo.magicstrip.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.device.DeviceType;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.widget.international.AppTextView;
import com.dorvevo.magicstrip.widget.tablayout.SegmentTabLayout;
import com.dorvevo.magicstrip.widget.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicFragment extends BaseFragment implements OnTabSelectListener {

    @BindView(R.id.menu_btn)
    ImageButton menuBtn;
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.set_btn)
    ImageButton setBtn;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.title_tv)
    AppTextView titleTv;

    /**
     * Set in onCreateView and released in onDestroyView, so it covers exactly one view lifetime.
     */
    Unbinder unbinder;
    /**
     * Valid only between onAttach and onDetach, and the click handlers use it without a null
     * check.
     */
    MainActivity mMainActivity;

    /**
     * These are the only indexes showFragment handles; any other value hides both panes and adds
     * nothing.
     */
    private static final int FRAGMENT_PHONE_MIC = 1;
    private static final int FRAGMENT_DEVICE_MIC = 2;

    /**
     * These tags let the child fragment manager return panes that were already added, instead of
     * placing duplicates in the container.
     */
    private static final String FRAGMENT_PHONE_MIC_STR = "FRAGMENT_PHONE_MIC_STR";
    private static final String FRAGMENT_DEVICE_MIC_STR = "FRAGMENT_DEVICE_MIC_STR";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach so device-type events arrive even while the view is
        // destroyed; onEvent then skips the views, which onViewCreated sets from the saved type.
        EventAgent.register(this);
        // The cast needs the host to be MainActivity; any other host throws ClassCastException
        // here.
        mMainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventAgent.unregister(this);
        mMainActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mic_fragment, null);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout.setVisibility(View.GONE);
        titleTv.setVisibility(View.VISIBLE);
        // Tab data is filled in even when the bar starts hidden, so a later device-type event only
        // has to make it visible.
        tabLayout.setArrayId(R.array.mic_title);
        tabLayout.setTabData(getActivity().getResources().getStringArray(R.array.mic_title));
        tabLayout.setOnTabSelectListener(this);
        // Falls back to 0 when no device type has been saved yet.
        int deviceType = MagicStrip.getInstance().readInt("device_type", 0);
        if (deviceType == DeviceType.COOL_STRIP_MIC.getIndex() || deviceType == DeviceType.CRGB.getIndex()) {
            titleTv.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        }
        // The phone pane is shown first for every device type; the device pane only appears after
        // a tab selection.
        showFragment(FRAGMENT_PHONE_MIC);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is what onEvent checks to tell that
        // the view is gone.
        unbinder.unbind();
    }

    /**
     * 选项卡切换监听
     */
    @Override
    public void onTabSelect(int position) {
        // Position 0 is the phone tab, and any other position selects the device pane.
        if (position == 0) {
            showFragment(FRAGMENT_PHONE_MIC);
        } else {
            showFragment(FRAGMENT_DEVICE_MIC);
        }
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * For example, the first call with FRAGMENT_PHONE_MIC adds the phone pane. A later
     * FRAGMENT_DEVICE_MIC hides it and adds the device pane. Going back hides both and shows the
     * existing phone pane, so each pane keeps its state.
     */
    public void showFragment(int index) {
        // 获取管理器
        FragmentManager manager = getChildFragmentManager();
        // 获取开启Fragment事务
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment phoneFragment = manager.findFragmentByTag(FRAGMENT_PHONE_MIC_STR);
        Fragment deviceFragment = manager.findFragmentByTag(FRAGMENT_DEVICE_MIC_STR);

        if (phoneFragment != null) {
            transaction.hide(phoneFragment);
        }
        if (deviceFragment != null) {
            transaction.hide(deviceFragment);
        }
        switch (index) {
            case FRAGMENT_PHONE_MIC:
                if (phoneFragment == null) {
                    transaction.add(R.id.container, new PhoneMicFragment(), FRAGMENT_PHONE_MIC_STR);
                } else {
                    transaction.show(phoneFragment);
                }
                break;
            case FRAGMENT_DEVICE_MIC:
                if (deviceFragment == null) {
                    transaction.add(R.id.container, new DeviceMicFragment(), FRAGMENT_DEVICE_MIC_STR);
                } else {
                    transaction.show(deviceFragment);
                }
                break;
        }

        // Allowing state loss lets an event-driven switch run after the activity has saved its
        // state; such a change may be missing after a restore.
        transaction.commitAllowingStateLoss();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MainService.DeviceTypeEvent event) {
        // tabLayout is null before the view exists and after unbind, so events received in that
        // window only skip the view work.
        if (tabLayout == null) return;
        if (event.getDeviceType() == DeviceType.COOL_STRIP_MIC.getIndex() || event.getDeviceType() == DeviceType.CRGB.getIndex()) {
            tabLayout.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
        } else {
            // Without the tab bar the device pane cannot be reached, so the fragment falls back to
            // the phone pane.
            showFragment(FRAGMENT_PHONE_MIC);
            // Selects the phone tab too, so the bar matches the pane when it shows again.
            tabLayout.getChildAt(0).performClick();
            tabLayout.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
        }
    }
}
