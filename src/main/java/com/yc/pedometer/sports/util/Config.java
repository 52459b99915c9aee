package com.yc.pedometer.sports.util;

public class Config {

    /** Whether the band is linked to the phone. */
    public enum DevStatus {
        Linked, Unlinked
    }
}
