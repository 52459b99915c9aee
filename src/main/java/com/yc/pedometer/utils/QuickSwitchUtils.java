package com.yc.pedometer.utils;

public class QuickSwitchUtils {

    /** Whether the band's quick-switch word has this switch, e.g. 0x200000 for SMS. */
    public static boolean isSupportQuickSwitchList(int functionType) {
        return (SPUtil.getInstance().getQuickSwitchList() & functionType) != 0;
    }
}
