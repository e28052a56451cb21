/*
 * Listens for connectivity broadcasts and reduces the device's current networks to two flags, WIFI
 * connected and mobile connected, which it hands to the callback given in the constructor. Before
 * Lollipop it asks ConnectivityManager for the WIFI and MOBILE entries by type. From Lollipop on
 * it walks every network returned by getAllNetworks and matches their type names. Each broadcast
 * produces exactly one callback call.
 */
package com.alrirel.xuetianxia_1v1.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.alrirel.xuetianxia_1v1.utils.AppLog;

/**
 * 功能描述：网络状态广播接收器
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Receives every result. It is set only by the constructor, and a null value would make
     * onReceive throw a NullPointerException at its first callback.
     */
    NewWorkInterface netWorkInterface;
    public NetWorkStateReceiver(NewWorkInterface newWorkInterface) {
        netWorkInterface = newWorkInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.i("网络状态发生变化-----");
        // The split is at API 21, where getAllNetworks and getNetworkInfo(Network) first became
        // available. Older devices only support the per-type lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppLog.i("网络--1");
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // 设备可能没有对应的网络类型（例如仅支持WIFI的平板）
            netWorkInterface.onNetworkInfoChange(wifiNetworkInfo != null && wifiNetworkInfo.isConnected(),
                    mobNetworkInfo != null && mobNetworkInfo.isConnected());
        } else {
            AppLog.i("API level 大于23");
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            AppLog.i("Network[].length = " + networks.length);
            // An empty array means there is no network at all, so the else branch reports (false,
            // false) without looking further.
            if (networks.length > 0) {
                AppLog.i("网络有--2");
                NetworkInfo networkInfo = null;
                boolean mobileFound = false;
                // Order in the array matters only for WIFI. For example, [MOBILE, WIFI] still
                // reports (true, false) because the WIFI entry is reached before the loop ends,
                // while [MOBILE] alone falls through to (false, true).
                for (int i = 0; i < networks.length; i++) {
                    networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    // 网络可能已经断开，此时拿不到网络信息
                    if (networkInfo == null) {
                        continue;
                    }
                    // The first WIFI entry reports (true, false) and ends the method. Otherwise,
                    // (false, true) is reported if any MOBILE entry was seen, else (false, false).
                    if ("WIFI".equals(networkInfo.getTypeName())) {
                        netWorkInterface.onNetworkInfoChange(true, false);
                        return;
                    } else if ("MOBILE".equals(networkInfo.getTypeName())) {
                        mobileFound = true;
                    }
                }
                netWorkInterface.onNetworkInfoChange(false, mobileFound);
            } else {
                AppLog.i("网络无--2");
                netWorkInterface.onNetworkInfoChange(false, false);
            }
        }
    }
}
