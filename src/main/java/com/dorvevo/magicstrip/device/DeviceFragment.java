/*
 * Shows nearby BLE devices in a pull-to-refresh list and lets the user connect by tapping a row,
 * disconnect through the row icon, and rename by long-pressing. Connection work goes to
 * MainService, whose scan and connection results arrive as EventBus events on the main thread and
 * are written into the adapter's per-device state. The fragment subscribes from onAttach to
 * onDetach, binds views in onCreateView and builds a new adapter in onViewCreated. On each resume
 * it starts a scan, drops devices that are neither connected nor connecting, and checks the rest
 * against BleManager. The refresh indicator goes on when a scan starts and off on SCAN_FINISHED or
 * pause.
 */
package com.dorvevo.magicstrip.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.infrastructure.commom.tools.VibratorUtil;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.base.AppDialog;
import com.dorvevo.magicstrip.base.BaseFragment;
import com.dorvevo.magicstrip.fastble.BleManager;
import com.dorvevo.magicstrip.fastble.data.BleDevice;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        RenameDialog.RenameListener, DeviceAdapter.DeviceClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = DeviceFragment.class.getSimpleName();

    MainActivity mMainActivity;
    DeviceAdapter mAdapter;

    RenameDialog mRenameDialog;
    Unbinder unbinder;

    @BindView(R.id.pull_refresh_layout)
    SwipeRefreshLayout mPullRefreshLayout;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CLog.i(TAG, "onAttach");
        // Kept so the back button can call deviceMenuClick; it is cleared in onDetach.
        mMainActivity = (MainActivity) getActivity();
        EventAgent.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CLog.i(TAG, "onDetach");
        EventAgent.unregister(this);
        mMainActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_fragment, null);

        CLog.i(TAG, "onCreateView");
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPullRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mPullRefreshLayout.setOnRefreshListener(this);

        // A new adapter is made each time the view is created, so listed devices and their states
        // do not survive a recreated view.
        mAdapter = new DeviceAdapter(getActivity());
        mAdapter.setDeviceClickListener(this);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
        mLv.setOnItemLongClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null while mAdapter remains, which is why later event
        // handlers check mPullRefreshLayout and mEmptyLayout for null.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        CLog.i(TAG, "onResume");

        if (mPullRefreshLayout != null) {
            // Setting the indicator from code does not call onRefresh, so the refresh is started
            // directly on the next line.
            mPullRefreshLayout.setRefreshing(true);
        }
        onRefresh();
        // Runs after the refresh so only the devices that survived it, those connected or
        // connecting, are compared with BleManager.
        checkDeviceStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        CLog.i(TAG, "onPause");

        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        CLog.i(TAG, "onRefresh begin!");
        refreshDevices();
    }

    private void refreshDevices() {
        CLog.i(TAG, "onRefresh");
        MainService.mInstance.startSearchDevice();
        // Removals are gathered first and applied after the loop so the data set is not changed
        // while it is iterated. For example, with A connected, B failed and C never drawn (read as
        // UN_CONNECT), only A stays.
        List<BleDevice> removeList = new ArrayList<>();
        for (BleDevice device : mAdapter.getDataSet()) {
            int state = mAdapter.getDeviceState(device.getMac());
            if (state != DeviceAdapter.CONNECT_SUCCESS && state != DeviceAdapter.CONNECTING_OR_DISCONNECTING) {
                removeList.add(device);
            }
        }

        if (removeList.size() > 0) {
            mAdapter.removeDevices(removeList);
        }
        checkIsEmpty();
    }

    private void checkDeviceStatus() {
        for (BleDevice device : mAdapter.getDataSet()) {
            // Devices in the middle of connecting or disconnecting are left for the connection
            // events to settle.
            if (mAdapter.getDeviceState(device.getMac()) != DeviceAdapter.CONNECTING_OR_DISCONNECTING) {
                if (BleManager.getInstance().isConnected(device.getMac())) {
                    mAdapter.setDeviceState(device.getMac(), DeviceAdapter.CONNECT_SUCCESS);
                } else {
                    mAdapter.setDeviceState(device.getMac(), DeviceAdapter.CONNECT_FAILURE);
                }
            }
        }

        // Each setDeviceState already redraws; this call also covers an empty list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDisconnectClick(final BleDevice device) {
        // A repeat tap while the device is pending does nothing, so only one disconnect request is
        // sent.
        if (mAdapter.getDeviceState(device.getMac()) == DeviceAdapter.CONNECTING_OR_DISCONNECTING) {
            return;
        }
        mAdapter.setDeviceState(device.getMac(), DeviceAdapter.CONNECTING_OR_DISCONNECTING);
        MainService.mInstance.disConnectDevice(device);
        CLog.i(TAG, "onDisconnectClick device: " + device.getMac());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BleDevice device = mAdapter.getItem(position);
        VibratorUtil.Vibrate(getActivity(), 100L);

        // The dialog is kept so onRename can dismiss it.
        mRenameDialog = RenameDialog.show(getActivity(), device.getMac(), this);

        // Returning true consumes the long press, so no item click (connect) follows it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BleDevice bleDevice = mAdapter.getItem(position);

        MagicStrip.getInstance().onClickEvent("ChoosedDevice");

        String address = bleDevice.getMac();
        // BleManager's connection check comes first, then the adapter's pending state. Only a
        // device that is neither gets marked pending before connectDevice, so further taps are
        // ignored until a result arrives.
        if (BleManager.getInstance().isConnected(address)) {
            CLog.i(TAG, "the device is already connected>>>>" + address);
        } else if (DeviceAdapter.CONNECTING_OR_DISCONNECTING == mAdapter.getDeviceState(address)) {
            CLog.i(TAG, "the device is in CONNECTING_OR_DISCONNECTING>>>>" + address);
        } else {
            CLog.i(TAG, "start connect device>>>>" + address);
            mAdapter.setDeviceState(address, DeviceAdapter.CONNECTING_OR_DISCONNECTING);

            MainService.mInstance.connectDevice(bleDevice);
        }
    }

    @Override
    public void onRename(String oldName, String newName) {
        // The new name is stored under the key oldName; getView looks custom names up by MAC, so
        // the row shows it when oldName is the MAC passed to RenameDialog.show.
        MagicStrip.getInstance().savePreference(oldName, newName);
        mAdapter.notifyDataSetChanged();

        if (mRenameDialog != null && mRenameDialog.isShowing()) {
            mRenameDialog.dismiss();
        }
        mRenameDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MainService.BleDeviceConnectEvent event) {
        CLog.i(TAG, "onEvent(final BleService.BleDeviceConnectEvent event)>>>" + event.toString());

        // connection status codes sent by MainService
        switch (event.status) {
            case MainService.BleDeviceConnectEvent.START_CONNECT:
                // Also covers connects started from the scan handler, which call connectDevice
                // without setting the state first.
                mAdapter.setDeviceState(event.bleDevice.getMac(), DeviceAdapter.CONNECTING_OR_DISCONNECTING);
                break;

            case MainService.BleDeviceConnectEvent.CONNECT_SUCCESS:
                mAdapter.setDeviceState(event.bleDevice.getMac(), DeviceAdapter.CONNECT_SUCCESS);
                // After one device connects, listed devices with a different name are
                // disconnected.
                checkIsDifferentDeviceConnected(event.bleDevice.getMac());
                break;

            case MainService.BleDeviceConnectEvent.CONNECT_FAILURE:
                mAdapter.setDeviceState(event.bleDevice.getMac(), DeviceAdapter.CONNECT_FAILURE);
                break;
        }

        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainService.SearchDeviceEvent event) {
        CLog.i(TAG, "onEvent(final BleService.SearchDeviceEvent event)>>>" + event.toString());

        // scan status codes sent by MainService: 3 = device found, 4 = scan stopped
        switch (event.status) {
            case MainService.SearchDeviceEvent.SCAN_FINISHED:
                if (mPullRefreshLayout != null) {
                    mPullRefreshLayout.setRefreshing(false);
                }

                break;

            case MainService.SearchDeviceEvent.SCANNING:
                if (!mAdapter.contains(event.bleDevice)) {
                    mAdapter.addData(event.bleDevice);
                }

                // Auto-connect is skipped while the device is pending or connected, so repeated
                // scan reports of the same device send no further connect requests.
                if (MainService.mInstance.isNeedAutoConnect(event.bleDevice) &&
                        mAdapter.getDeviceState(event.bleDevice.getMac()) != DeviceAdapter.CONNECTING_OR_DISCONNECTING &&
                        mAdapter.getDeviceState(event.bleDevice.getMac()) != DeviceAdapter.CONNECT_SUCCESS) {

                    MainService.mInstance.connectDevice(event.bleDevice);
                }

                // Switches from the empty view to the list once the first device arrives.
                checkIsEmpty();
                break;
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the name of the listed device whose MAC matches (the last one if several), then calls
     * disconnect on every listed device whose name differs ignoring case. E.g. a connected "Strip"
     * keeps "STRIP" and disconnects "Lamp"; if the MAC is unlisted or its name is empty, nothing
     * is disconnected.
     */
    private void checkIsDifferentDeviceConnected(String mac) {
        String name = "";
        for (BleDevice d : mAdapter.getDataSet()) {
            if (d.getMac().equalsIgnoreCase(mac)) {
                name = d.getName();
            }
        }

        for (BleDevice d : mAdapter.getDataSet()) {
            // A device with a null name counts as differently named.
            if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase(d.getName())) {
                BleManager.getInstance().disconnect(d);
            }
        }
    }

    private void checkIsEmpty() {
        // The view may already be gone; onResume checks again when it is back.
        if (mEmptyLayout == null) {
            return;
        }
        if (mAdapter.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mLv.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mLv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back_btn, R.id.tips_btn, R.id.empty_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                mMainActivity.deviceMenuClick();
                break;
            case R.id.tips_btn:
                AppDialog.showDialog(getActivity(), R.string.device_tips);
                break;
            case R.id.empty_layout:
                // The indicator is turned on only if it is not already showing, and the scan is
                // then started directly as onResume does.
                if (!mPullRefreshLayout.isRefreshing()) {
                    mPullRefreshLayout.setRefreshing(true);
                }
                refreshDevices();
                break;
        }
    }
}
