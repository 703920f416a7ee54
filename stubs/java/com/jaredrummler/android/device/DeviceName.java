// Replacement for android-device-names (com.jaredrummler:android-device-names, not served): a
// device stand-in that reports the device from android.os.Build, without the library's
// market-name database.
package com.jaredrummler.android.device;

import android.content.Context;
import android.os.Build;

public class DeviceName {

    /** The device's name: its model, as android.os.Build reports it. */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.DEVICE, Build.MODEL);
    }

    public static final class DeviceInfo {
        public final String manufacturer;
        public final String marketName;
        public final String codename;
        public final String model;

        public DeviceInfo(String manufacturer, String marketName, String codename, String model) {
            this.manufacturer = manufacturer;
            this.marketName = marketName;
            this.codename = codename;
            this.model = model;
        }

        /** The market name when known, else the model. */
        public String getName() {
            return marketName != null && !marketName.isEmpty() ? marketName : model;
        }
    }
}
