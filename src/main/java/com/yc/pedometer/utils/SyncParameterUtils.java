package com.yc.pedometer.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of settings still to be written to the band, by command index (3 step length,
 * weight and goal; 84 SMS switch). A queued index stands once however often it is added.
 */
public class SyncParameterUtils {
    private static final String TAG = "SyncParameterUtils";
    private static SyncParameterUtils instance;
    private final List<Integer> commands = new ArrayList<>();

    public static SyncParameterUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SyncParameterUtils();
        }
        return instance;
    }

    public synchronized void addCommandIndex(int index) {
        if (!commands.contains(index)) {
            commands.add(index);
        }
        Log.i(TAG, "queued " + index + ", queue=" + commands);
    }

    /** isSync true puts the command first, to be written before the others. */
    public synchronized void addCommandIndex(int index, boolean isSync) {
        commands.remove((Integer) index);
        commands.add(isSync ? 0 : commands.size(), index);
        Log.i(TAG, "queued " + index + ", queue=" + commands);
    }

    public synchronized void removeCommandAll() {
        commands.clear();
        Log.i(TAG, "queue cleared, queue=" + commands);
    }
}
