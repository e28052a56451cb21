package com.alrirel.xuetianxia_1v1.network;

/**
 * 功能描述：网络监测回调接口
 */
public interface NewWorkInterface {
    /**
     * 网络状态变化回调
     * @param wifiConnected   mobConnected    --  true 接通，false 断开
     */
    void onNetworkInfoChange(boolean wifiConnected, boolean mobConnected);
}
