package com.ralvivik.elfinbook.ui.ShareToPc.LocalServer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Address a computer on the same network opens to reach CoreService's local server: the
 * device's Wi-Fi IPv4 address, or the loopback address when Wi-Fi has none, on CoreService's port.
 */
public class ServerAddressProvider {

    private static final int SERVER_PORT = 8080;

    public String getServerUrl(Context context) {
        return "http://" + getIpAddress(context) + ":" + SERVER_PORT;
    }

    private String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip == 0) {
            return "127.0.0.1";
        }
        // WifiInfo gives the address as a little-endian int.
        return String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }
}
