/*
 * Collects device identifiers (IMEI, Wi-Fi or Ethernet MAC, serial number and Android ID), with
 * most getters returning "" when permission is missing or the value is a known placeholder.
 * Permission checks call PackageManager.checkPermission on the app's own package before each
 * TelephonyManager or WifiManager read. getMacAddress tries the Wi-Fi MAC first and falls back to
 * reading eth0 through a shell command.
 */
package com.ralnovan.mobile.libs.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {

    public static String readEthernetMac() {
        // Returns the command's output field as is, with no isValidMac filtering.
        return ShellUtil.execCommand("cat /sys/class/net/eth0/address", false).output;
    }

    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            // Permission is checked explicitly, so a missing grant yields "" without calling
            // getDeviceId. Any exception is logged, and the method then returns "".
            boolean hasPermission = context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            imei = hasPermission ? telephonyManager.getDeviceId() : "";
            // Rejects null, empty, and any value starting with "00".
            if (!isValidImei(imei)) {
                imei = "";
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return imei;
    }

    public static String getMacAddress(Context context) {
        String deviceId = getWifiMac(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readEthernetMac();
        }
        return deviceId;
    }

    public static String getWifiMac(Context context) {
        String mac = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            boolean hasPermission = packageManager.checkPermission("android.permission.ACCESS_WIFI_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            // Requires the permission, a WifiManager and connection info, and otherwise gives "".
            // isValidMac then clears the fixed placeholder address Android reports.
            mac = (hasPermission && wifiManager != null && wifiManager.getConnectionInfo() != null) ? wifiManager.getConnectionInfo().getMacAddress() : "";
            if (!isValidMac(mac)) {
                mac = "";
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return mac;
    }

    /**
     * Works like getImei but uses a narrower placeholder rule: only values starting with seven
     * zeros are cleared, so "00123..." passes here while getImei drops it. Exceptions are not
     * caught.
     */
    public static String getTelephonyId(Context context) {
        boolean hasPermission = context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String telephonyId = hasPermission ? telephonyManager.getDeviceId() : "";
        if (!TextUtils.isEmpty(telephonyId) && telephonyId.startsWith("0000000")) {
            telephonyId = "";
        }

        return telephonyId;
    }

    public static String getSerialNumber() {
        String serialNumber = Build.SERIAL;
        // Placeholder strings are matched case-insensitively, so "UNKNOWN" becomes "".
        if ("unknown".equalsIgnoreCase(serialNumber) ||
                "none".equalsIgnoreCase(serialNumber) ||
                "null".equalsIgnoreCase(serialNumber)) {
            serialNumber = "";
        }
        return serialNumber;
    }

    /**
     * Returned unfiltered, so the value can be null when Settings.Secure has no entry.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isValidImei(String imei) {
        return !TextUtils.isEmpty(imei) && !imei.startsWith("00");
    }

    public static boolean isValidMac(String macAddress) {
        return !TextUtils.isEmpty(macAddress) && !TextUtils.equals(macAddress, "02:00:00:00:00:00");
    }
}
