/*
 * Carries one PM reading as a String and defines int result codes 1 through 8, each a distinct
 * value, for calibration command outcomes, a calibration yes/no answer, and the PM2.5 and CO data
 * fetches.
 */
package com.yc.pedometer.info;

/**
 * The PM field is stored as the raw string handed to the setter, with no parsing, so the getter
 * returns exactly what was last set, or null before any set.
 */
public class CSBPBleInfo {
    /**
     * PM数据
     */
    private String csbpPmData;

    public String getCsbpPmData() {
        return csbpPmData;
    }

    public void setCsbpPmData(String csbpPmData) {
        this.csbpPmData = csbpPmData;
    }


    //校准功能
    /**
     * 启动校准命令成功
     */
    public static final int CSBP_CALIBRATION_COMMAND_SUCCESS = 1;

    /**
     * 启动校准命令失败
     */
    public static final int CSBP_CALIBRATION_COMMAND_FAIL = 2;

    /**
     * 是否校准：是
     */
    public static final int  CSBP_WHETHER_CALIBRATION_COMMAND_YES = 3;

    /**
     * 是否校准：否
     */
    public static final int  CSBP_WHETHER_CALIBRATION_COMMAND_NO = 4;


    //获取测量数据
    /**
     * 获取监测PM2.5数据成功
     */
    public static final int CSBP_PM_DATA_SUCCESS = 5;
    /**
     * 获取监测PM2.5数据失败
     */
    public static final int CSBP_PM_DATA_FAIL = 6;

    /**
     * 获取二氧化碳数据成功
     */
    public static final int CSBP_CO_DATA_SUCCESS = 7;
    /**
     * 获取二氧化碳数据失败
     */
    public static final int CSBP_CO_DATA_FAIL = 8;


}
