/*
 * Feature checks against the band's five stored function words: each public method picks word 1 to
 * 5, and has tests the given flag bits in that word from SPUtil.
 */
package com.yc.pedometer.column;

import com.yc.pedometer.utils.SPUtil;

/**
 * The band reports five function words; each bit says whether a function is supported.
 */
public class GetFunctionList {

    public static boolean isSupportFunction(int flag) {
        return has(1, flag);
    }

    public static boolean isSupportFunction_Second(int flag) {
        return has(2, flag);
    }

    public static boolean isSupportFunction_Third(int flag) {
        return has(3, flag);
    }

    public static boolean isSupportFunction_Fourth(int flag) {
        return has(4, flag);
    }

    public static boolean isSupportFunction_Fifth(int flag) {
        return has(5, flag);
    }

    private static boolean has(int word, int flag) {
        // True when any bit of flag is set: word 2 holding 16384 passes flag 16384, while a flag
        // of 0 always gives false.
        return (SPUtil.getInstance().getFunctionList(word) & flag) != 0;
    }
}
