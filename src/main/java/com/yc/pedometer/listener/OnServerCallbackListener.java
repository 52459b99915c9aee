package com.yc.pedometer.listener;

/** Results of the update server. Callbacks may come from a worker thread. */
public interface OnServerCallbackListener {
    void OnServerCallback(int status, String data);

    void OnUpdateCallBack(boolean apkHasNewVersion, boolean bleHasNewVersion, boolean hasThirdUpdate);
}
