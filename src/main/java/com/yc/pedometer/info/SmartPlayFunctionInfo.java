/*
 * Pairs a function slot number, one of the fifteen constants 0 to 14 for items such as dial,
 * contacts and alarm, with a flag for whether that item is shown. Lists of these can be sorted
 * through compareTo, which orders by the decimal text of the number rather than its numeric value.
 */
package com.yc.pedometer.info;

public class SmartPlayFunctionInfo implements Comparable<SmartPlayFunctionInfo> {

    public static final int dialSerial = 0;//表盘
    public static final int contactsSerial = 1;//联系人

    public static final int heartSerial = 2;//心率
    public static final int bodyTemperatureSerial = 3;//体温

    public static final int oxygenSerial = 4;//血氧
    public static final int callSerial = 5;//来电电话
    public static final int appSerial = 6;//App消息

    public static final int sitSerial = 7;//久坐

    public static final int eventSerial = 8;//事件

    public static final int alarmSerial = 9;//闹铃

    public static final int raiseHandSerial = 10;//抬手亮屏

    public static final int disturbSerial = 11;//勿扰

    public static final int generalSettingsSerial = 12;//常规设置

    public static final int bleUpdateSerial = 13;//蓝牙升级
    public static final int clearDataSerial = 14;//清除数据


    /**
     * Not checked against the constants above, so any int can be stored.
     */
    private int serialNumber;
    private boolean display;

    public SmartPlayFunctionInfo() {
    }

    public SmartPlayFunctionInfo(int serialNumber, boolean display) {
        this.serialNumber = serialNumber;
        this.display = display;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean getDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }


    @Override
    public int compareTo(SmartPlayFunctionInfo info) {
        // Compares the argument's digits against this one's, which gives descending text order.
        // For this=9 and info=10, "10" vs "9" yields '1'-'9' = -8, so 9 sorts before 10. Sorting
        // 0..14 gives 9, 8, ..., 2, 14, 13, 12, 11, 10, 1, 0. A null argument throws
        // NullPointerException.
        return (info.getSerialNumber() + "").compareTo(this.getSerialNumber() + "");
    }
}
