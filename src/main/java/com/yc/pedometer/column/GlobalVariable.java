package com.yc.pedometer.column;

/**
 * App-wide state shared between screens and the band's connection.
 */
public class GlobalVariable {
    /** Sent after the daily step goal is saved. */
    public static final String TADAY_TASK_CHANGE_ACTION = "taday_task_change_action_heroband7";

    /** 1 while the band is connecting. */
    public static int CONNECTION_STATUS = 0;
    public static boolean IS_APK_HAS_NEW_VERSION = false;
    public static boolean IS_BLE_HAS_NEW_VERSION = false;
    /** The profile changed and is to be uploaded on the next pause. */
    public static boolean IS_CHANGE_INFO = false;
    public static boolean IS_TMALL_NICK_CHANGE = false;
    public static boolean IS_MESSAGE_PUSH_FINISH_FLAG = true;
    public static boolean IS_NOT_DECOD = false;
    public static boolean IS_YUEYU_LANGUAGE = false;
    /** True when no sync is running, so a setting can be written to the band at once. */
    public static boolean SYNC_CLICK_ENABLE = true;
    public static boolean isJustConnect = false;
    /** The band's multi-sport state: 11 or 22 while a sport runs on the band. */
    public static int multipleSportSwitchStatus = 0;

    /** Days back from today chosen in the calendar dialogs. */
    public static int stepDayPageCount = 0;
    public static int sleepDayPageCount = 0;
    public static int rateDayPageCount = 0;
    public static int bpDayPageCount = 0;
    public static int menstruationDayPageCount = 0;
    public static boolean isMenstruationChange = false;
}
