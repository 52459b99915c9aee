package com.yc.pedometer.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.yc.pedometer.Friends.FriendsHttpPostUtils;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the maker's server for the latest app and band firmware versions. Both listeners (mine and
 * smart-play) get every result, also one that came before the listener was set.
 */
public class Updates {
    /** OnServerCallback status of an answered check; data is the server's answer. */
    private static final int STATUS_CHECKED = 1;
    private static Updates instance;
    private final Context mContext;
    private OnServerCallbackListener mineListener, smartPlayListener;
    // The last check's answer; null before a check and after clearUpdateSetting().
    private String lastAnswer, serverFirmware;
    private boolean apkNew, bleNew, thirdUpdate;

    private Updates(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized Updates getInstance(Context context) {
        if (instance == null) {
            instance = new Updates(context);
        }
        return instance;
    }

    public synchronized void setOnServerCallbackListener_mine(OnServerCallbackListener listener) {
        mineListener = listener;
        report(listener);
    }

    public synchronized void setOnServerCallbackListener_smartPlay(OnServerCallbackListener listener) {
        smartPlayListener = listener;
        report(listener);
    }

    /** Checks the server on a background thread; a failure is logged and reports nothing. */
    public void checkForUpdates() {
        new Thread(this::check, "Updates").start();
    }

    private void check() {
        if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
            LogUpdate.i("no network, update check skipped");
            return;
        }
        try {
            String answer = FriendsHttpPostUtils.request(mContext, "/update", null);
            JSONObject json = new JSONObject(answer);
            int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            synchronized (this) {
                lastAnswer = answer;
                serverFirmware = json.getString("firmware_version");
                apkNew = json.getInt("app_version") > versionCode;
                bleNew = getBLEVersionStatus(SPUtil.getInstance().getImgLocalVersion());
                thirdUpdate = json.getBoolean("third_update");
                LogUpdate.i("update check: " + answer + ", versionCode=" + versionCode);
                report(mineListener);
                report(smartPlayListener);
            }
        } catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
            LogUpdate.i("update check failed: " + e);
        }
    }

    private void report(OnServerCallbackListener listener) {
        if (listener != null && lastAnswer != null) {
            listener.OnServerCallback(STATUS_CHECKED, lastAnswer);
            listener.OnUpdateCallBack(apkNew, bleNew, thirdUpdate);
        }
    }

    /** True when the last check's firmware is newer than localImgVersion; false without a check or a local version. */
    public synchronized boolean getBLEVersionStatus(String localImgVersion) {
        return serverFirmware != null && !TextUtils.isEmpty(localImgVersion)
                && compareVersions(serverFirmware, localImgVersion) > 0;
    }

    /** Forgets the last check, so nothing newer is known until the next one. */
    public synchronized void clearUpdateSetting() {
        lastAnswer = null;
        serverFirmware = null;
    }

    // Firmware versions are dotted numbers ("1.0.10"), compared number by number from the left;
    // a missing part counts as 0, so "1.2" equals "1.2.0".
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
