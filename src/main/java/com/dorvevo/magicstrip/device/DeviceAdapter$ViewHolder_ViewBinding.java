/*
 * Connects a DeviceAdapter.ViewHolder to its row view. The constructor looks up each child view by
 * resource ID and stores it in the matching holder field, and unbind clears those fields again.
 * The fields are set before the row is drawn, and unbind can run only once.
 */
package com.dorvevo.magicstrip.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevo.magicstrip.R;

public class DeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.ViewHolder target;

  public DeviceAdapter$ViewHolder_ViewBinding(DeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.connectingImg = Utils.findRequiredViewAsType(source, R.id.connecting_img, "field 'connectingImg'", ImageView.class);
    target.connectSuccessImg = Utils.findRequiredViewAsType(source, R.id.connect_success_img, "field 'connectSuccessImg'", ImageView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    target.deviceAddressTv = Utils.findRequiredViewAsType(source, R.id.device_address_tv, "field 'deviceAddressTv'", TextView.class);
    target.deviceLayout = Utils.findRequiredViewAsType(source, R.id.device_layout, "field 'deviceLayout'", LinearLayout.class);
    target.disconnectImg = Utils.findRequiredViewAsType(source, R.id.disconnect_img, "field 'disconnectImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectingImg = null;
    target.connectSuccessImg = null;
    target.deviceNameTv = null;
    target.deviceAddressTv = null;
    target.deviceLayout = null;
    target.disconnectImg = null;
  }
}
