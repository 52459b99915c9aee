package com.yc.pedometer.sports.db;

import com.yc.pedometer.sports.util.Config;
import com.yc.pedometer.utils.SPUtil;

/** The sports screens' view of the band: its link state and the latest heart rate. */
public class DataRepo {
    private static DataRepo instance;
    private int currentHeart = 0;

    public static DataRepo getInstance() {
        if (instance == null) {
            instance = new DataRepo();
        }
        return instance;
    }

    /** Linked while SPUtil says the band is connected: one state under two names. */
    public Config.DevStatus getDevStatus() {
        return SPUtil.getInstance().getBleConnectStatus() ? Config.DevStatus.Linked : Config.DevStatus.Unlinked;
    }

    public int getCurrentHeart() {
        return currentHeart;
    }

    public void setCurrentHeart(int heart) {
        currentHeart = heart;
    }
}
