package com.yc.pedometer.info;

/** One home card: id is its view type (0 body fat ... 6 temperature), status 1 shows it. */
public class HomeItemInfo {
    private final int id;
    private final int status;

    public HomeItemInfo(int id, int status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
