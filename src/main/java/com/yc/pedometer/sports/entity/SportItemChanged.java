package com.yc.pedometer.sports.entity;

/** EventBus event: what the band supports changed; changePos 0 is the whole band (e.g. after unbind). */
public class SportItemChanged {
    public int changePos;

    public SportItemChanged(int changePos) {
        this.changePos = changePos;
    }
}
