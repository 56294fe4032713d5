/*
 * Supplies rows for a list of scanned BLE devices and keeps a connection state for each address,
 * which decides which status icons a row shows. Callers move a device between states with
 * setDeviceState, which redraws the list. getView reads the state, starts or stops the connecting
 * animation, and shows a user-saved name stored under the MAC when one exists. Taps on a row's
 * disconnect icon are passed to the registered DeviceClickListener.
 */
package com.dorvevo.magicstrip.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.adapter.BaseAdapter;
import com.dorvevo.magicstrip.fastble.data.BleDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter<BleDevice> {
    public static final int CONNECTING_OR_DISCONNECTING = 0;
    public static final int CONNECT_SUCCESS = 1;
    public static final int CONNECT_FAILURE = 2;
    public static final int UN_CONNECT = 3;

    /**
     * Connection state keyed by the exact MAC string; an address with no entry reads as
     * UN_CONNECT.
     */
    private Map<String, Integer> mDeviceMap = new HashMap<>();

    private DeviceClickListener mListener;

    public void setDeviceClickListener(DeviceClickListener listener) {
        mListener = listener;
    }

    public DeviceAdapter(Context context) {
        super(context);
    }

    public DeviceAdapter(Context context, List<BleDevice> list) {
        super(context, list);
    }

    /**
     * Matches by MAC ignoring case, so the same device reported with different letter case is not
     * listed twice.
     */
    public boolean contains(BleDevice device) {
        for (BleDevice d : getDataSet()) {
            if (d.getMac().equalsIgnoreCase(device.getMac())) {
                return true;
            }
        }

        return false;
    }

    public void setDeviceState(String address, int status) {
        mDeviceMap.put(address, status);
        notifyDataSetChanged();
    }

    public int getDeviceState(String address) {
        if (mDeviceMap.containsKey(address)) {
            return mDeviceMap.get(address);
        }

        return UN_CONNECT;
    }

    /**
     * Finds the first listed device whose MAC matches ignoring case, drops its state entry under
     * that device's own MAC string, and removes it; an unknown address changes nothing but still
     * redraws.
     */
    private void removeDevice(String address) {
        BleDevice d = null;
        for (BleDevice device : this.getDataSet()) {
            if (device.getMac().equalsIgnoreCase(address)) {
                d = device;
                break;
            }
        }

        if (d != null) {
            mDeviceMap.remove(d.getMac());
            remove(d);
        }

        notifyDataSetChanged();
    }

    /**
     * Each device is removed separately, so the list is redrawn once per device.
     */
    public void removeDevices(List<BleDevice> devices) {
        for (BleDevice device : devices) {
            this.removeDevice(device.getMac());
        }
    }

    /**
     * Loads the connecting animation anew on every call, so a row rebound while connecting
     * restarts it.
     */
    public void show(ImageView img) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.connecting);
        img.startAnimation(animation);
    }

    private void hide(ImageView img) {
        img.clearAnimation();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.device_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its holder in the view tag, which avoids looking up the child
            // views again.
            holder = (ViewHolder) convertView.getTag();
        }

        final BleDevice device = getItem(position);
        String address = device.getMac();

        // Storing UN_CONNECT here gives every drawn device an entry, which the unboxing on the
        // next line relies on.
        if (!mDeviceMap.containsKey(address)) {
            mDeviceMap.put(address, UN_CONNECT);
        }

        int status = mDeviceMap.get(address);
        switch (status) {
            case CONNECTING_OR_DISCONNECTING:
                holder.connectingImg.setVisibility(View.VISIBLE);
                holder.connectSuccessImg.setVisibility(View.INVISIBLE);
                holder.disconnectImg.setVisibility(View.INVISIBLE);
                show(holder.connectingImg);
                break;

            case CONNECT_SUCCESS:
                // The animation is cleared before hiding, since a recycled row may still be
                // running it from a connecting device.
                hide(holder.connectingImg);
                holder.connectingImg.setVisibility(View.INVISIBLE);
                holder.connectSuccessImg.setVisibility(View.VISIBLE);
                holder.disconnectImg.setVisibility(View.VISIBLE);
                break;

            case CONNECT_FAILURE:
            case UN_CONNECT:
                hide(holder.connectingImg);
                holder.connectingImg.setVisibility(View.INVISIBLE);
                holder.connectSuccessImg.setVisibility(View.INVISIBLE);
                holder.disconnectImg.setVisibility(View.INVISIBLE);
                break;
        }

        // A non-empty name saved under this device's MAC replaces the advertised name; e.g. a
        // saved "Desk" shows instead of the device name, while an empty saved value falls back to
        // getName().
        String customName = MagicStrip.getInstance().readString(device.getMac(), "");
        if (!TextUtils.isEmpty(customName)) {
            holder.deviceNameTv.setText(customName);
        } else {
            holder.deviceNameTv.setText(device.getName());
        }

        holder.deviceAddressTv.setText(device.getMac());

        // A new listener is set on each bind so that a recycled row reports the device now at this
        // position, not the one it showed before.
        holder.disconnectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDisconnectClick(device);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.connecting_img)
        ImageView connectingImg;
        @BindView(R.id.connect_success_img)
        ImageView connectSuccessImg;
        @BindView(R.id.device_name_tv)
        TextView deviceNameTv;
        @BindView(R.id.device_address_tv)
        TextView deviceAddressTv;
        @BindView(R.id.device_layout)
        LinearLayout deviceLayout;
        @BindView(R.id.disconnect_img)
        ImageView disconnectImg;

        /**
         * The Unbinder returned by bind is not kept, so these fields stay set for as long as the
         * row view holds this holder in its tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface DeviceClickListener {
        void onDisconnectClick(BleDevice device);
    }
}
