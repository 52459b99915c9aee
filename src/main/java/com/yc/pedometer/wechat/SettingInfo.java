/*
 * Builds a JSON profile from the stored nickname, gender, age and step goal, posts it to the
 * server's "/profile" path and logs the answer. One synchronized, lazily created instance holds
 * the application context. setInfo() makes the request on the caller's thread, and a network or
 * JSON failure is only logged.
 */
package com.yc.pedometer.wechat;

import android.content.Context;

import com.yc.pedometer.Friends.FriendsHttpPostUtils;
import com.yc.pedometer.log.LogWeb;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** Uploads the user's profile to the maker's server. */
public class SettingInfo {
    private static SettingInfo instance;
    private final Context mContext;

    private SettingInfo(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SettingInfo getInstance(Context context) {
        if (instance == null) {
            instance = new SettingInfo(context);
        }
        return instance;
    }

    /** Posts the stored nickname, gender, age and step goal. Blocks: call it on a worker thread. */
    public void setInfo() {
        SPUtil sp = SPUtil.getInstance();
        try {
            // Gender is sent as "male" for true and "female" for false. The step goal is parsed
            // from its stored text, so a non-numeric goal throws NumberFormatException, which the
            // catch below does not take and which reaches the caller.
            JSONObject profile = new JSONObject()
                    .put("nickname", sp.getPersonageNicks())
                    .put("gender", sp.getPersonageGender() ? "male" : "female")
                    .put("age", sp.getPersonageAge())
                    .put("step_goal", sp.getTodayStepsTargetInt());
            LogWeb.i("setInfo answer " + FriendsHttpPostUtils.request(mContext, "/profile", profile));
        } catch (IOException | JSONException e) {
            // IOException and JSONException end here with one log line; nothing is retried or
            // returned to the caller.
            LogWeb.i("setInfo failed: " + e);
        }
    }
}
