// Stand-in for the MAP sign-in SDK's device info service "dcp_device_info" (the MAP SDK is Amazon's and cannot be
// had here; MAP's own DeviceInfoManager waits in src/pending). It answers from the phone and from the other
// stand-ins: the device's model as its name, the serial of the DeviceDataStore stand-in, the account of the
// MAPAccountManager stand-in. The device type is assigned by Amazon's registration service, which is not here.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Build;

import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.api.MAPAccountManager;

public class DeviceInfoStandIn extends DeviceInfoBase {
    private final Context mContext;

    public DeviceInfoStandIn(Context context) {
        mContext = context;
    }

    @Override
    public String getAccountName() {
        return new MAPAccountManager(mContext).getAccount();
    }

    @Override
    public String getDeviceName() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceSerialNumber() {
        try {
            return DeviceDataStore.getInstance(mContext).getValue("Device Serial Number");
        } catch (DeviceDataStoreException e) {
            return null;
        }
    }

    @Override
    public String getDeviceType() {
        throw new UnsupportedOperationException("No device type: Amazon's registration service is not here");
    }

    @Override
    public String getPlatformName() {
        return "Android";
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }

    @Override
    public boolean isRegistered() {
        return getAccountName() != null;
    }
}
