/*
 * Reads the wlan0 MAC address by a method chosen from the SDK level: WifiManager connection info
 * below Android 6.0, the sysfs address file on 6.x only, and the network-interface list from 7.0
 * on. Each path returns DEFAULT_MAC_ADDRESS on the failures it handles, and getMacAddress also
 * returns it for any exception.
 */
package com.chuanglan.shanyan_sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MacAddressUtils {
    /**
     * Fallback result used when no address can be read.
     */
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

    /**
     * 解析wlan0地址文件的内容
     */
    private static String readWlan0MacFromFile() {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(new File("/sys/class/net/wlan0/address"));
            bufferedReader = new BufferedReader(fileReader);
            // Returns only the first line of the file, or null if the file is empty; the finally
            // block closes both readers either way.
            return bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // Reached only after an IOException, such as a missing file.
        return DEFAULT_MAC_ADDRESS;
    }

    /**
     * 遍历网络接口读取wlan0的MAC地址；getHardwareAddress为null时返回空字符串，找不到wlan0时返回DEFAULT_MAC_ADDRESS
     */
    private static String readMacFromInterfaces() {
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            List interfaceList = Collections.list(interfaces);
            Iterator iterator = interfaceList.iterator();
            while (iterator.hasNext()) {
                NetworkInterface networkInterface = (NetworkInterface) iterator.next();
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null) {
                        return "";
                    }
                    StringBuilder builder = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // Formatter treats a Byte as unsigned for %X, so 0x9C is written as "9C"
                        // and not as a sign-extended value; each byte gets a trailing colon.
                        builder.append(String.format("%02X:", b));
                    }
                    // Drops the final colon, so {0x00, 0x1A, 0x2B} becomes "00:1A:2B"; an empty
                    // address array yields "".
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also returned when no interface is named wlan0 or when enumerating the interfaces
        // throws.
        return DEFAULT_MAC_ADDRESS;
    }

    /**
     * 获取mac地址
     * Android版本 < 6.0：通过 WifiManager.getConnectionInfo().getMacAddress() 获取
     * Android版本 6.0：读取 /sys/class/net/wlan0/address 文件获得
     * Android版本 >= 7.0：遍历网络接口，获取 wlan0 的 MAC 地址
     */
    public static String getMacAddress(Context context) {
        try {
            String address = DEFAULT_MAC_ADDRESS;
            // API level 23 is the only level that reads the file; N and above take the interface
            // path.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT
                        && Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
                    address = readWlan0MacFromFile();
                } else if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                    address = readMacFromInterfaces();
                }
            } else {
                address = getMacFromWifiManager(context);
            }

            return address;
        } catch (Exception e) {
            return DEFAULT_MAC_ADDRESS;
        }
    }

    /**
     * These lint annotations silence the permission and hardware-identifier warnings raised by the
     * getMacAddress call below.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getMacFromWifiManager(Context context) {
        if (context == null) {
            return DEFAULT_MAC_ADDRESS;
        }

        String macAddress = null;

        // 获取 WifiManager
        WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return DEFAULT_MAC_ADDRESS;
        }

        // 获取当前无线连接的信息
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wifiInfo == null) {
            // A null connection info, including the case where getConnectionInfo threw, returns
            // null instead of the fallback, and getMacAddress passes that null to its caller.
            return null;
        }

        macAddress = wifiInfo.getMacAddress();
        if (StringUtils.isNotEmpty(macAddress)) {
            // Uses Locale.ENGLISH so that locale-specific case rules cannot change the hex
            // letters.
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }

        return macAddress;
    }
}
