/*
 * Reads device identifiers: ANDROID_ID through the static app context, and the wlan0 hardware
 * address from the network interfaces.
 */
package main.opalyer.rbrs.utils;

import android.provider.Settings;

import com.orange.player.MyApplication;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    //设备ID（ANDROID_ID）
    public static String getdeviceId() {
        // Needs MyApplication.AppContext set by onCreate; Settings.Secure returns null if the
        // value is absent.
        return Settings.Secure.getString(MyApplication.AppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //wlan0 的 MAC 地址，没有时返回""
    public static String getMac() {
        try {
            // Only an interface named wlan0, matched case-insensitively, with a non-null address
            // counts. Each byte becomes "%02X:", with negatives unsigned, so -1 prints FF; the
            // bytes 0A, 1B give "0A:1B" once the last colon is cut.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(String.format("%02X:", b));
                    }
                    // An empty address makes substring(0, -1) throw, and a null interface
                    // enumeration makes Collections.list throw; the catch turns both into "".
                    return sb.substring(0, sb.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
