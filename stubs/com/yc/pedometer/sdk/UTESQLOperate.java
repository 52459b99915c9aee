/*
 * Stand-in for the band maker's SDK (the band and its SDK can't be had): the database the band's
 * data is synced into, as real SQLite in the file "ute_band.db". The band fills the tables, so
 * there are no insert methods here.
 *
 * Schema; every calendar is TEXT "yyyyMMdd", the day a row belongs to:
 *   rate(calendar, time INTEGER minutes of day, rate INTEGER bpm)
 *   sleep(calendar, start_time INTEGER minutes of day, duration INTEGER minutes,
 *         status INTEGER 0 deep, 1 light, 2 awake)                one row per segment of the night
 *   blood_pressure(calendar, time INTEGER minutes of day, high INTEGER mmHg, low INTEGER mmHg)
 *   oxygen(calendar, time INTEGER minutes of day, oxygen INTEGER %)
 *   temperature(calendar, second_time INTEGER seconds of day, body_temperature REAL °C)
 *   body_fat(calendar, start_time INTEGER minutes of day, body_score INTEGER)
 *   ecg(calendar, start_time INTEGER minutes of day, hrv INTEGER ms)
 *   exercise(calendar, start_time INTEGER minutes of day, sport_type INTEGER sport page 0-24,
 *            distance INTEGER metres, count INTEGER, calories INTEGER kcal)
 *   training(calendar, goal TEXT)                                  the training plans the user set
 */
package com.yc.pedometer.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.temperature.TemperatureInfo;

import java.util.ArrayList;
import java.util.List;

public class UTESQLOperate {
    private static final String[] TABLES = {
            "rate(calendar TEXT, time INTEGER, rate INTEGER)",
            "sleep(calendar TEXT, start_time INTEGER, duration INTEGER, status INTEGER)",
            "blood_pressure(calendar TEXT, time INTEGER, high INTEGER, low INTEGER)",
            "oxygen(calendar TEXT, time INTEGER, oxygen INTEGER)",
            "temperature(calendar TEXT, second_time INTEGER, body_temperature REAL)",
            "body_fat(calendar TEXT, start_time INTEGER, body_score INTEGER)",
            "ecg(calendar TEXT, start_time INTEGER, hrv INTEGER)",
            "exercise(calendar TEXT, start_time INTEGER, sport_type INTEGER, distance INTEGER, count INTEGER, calories INTEGER)",
            "training(calendar TEXT, goal TEXT)"};
    private static UTESQLOperate instance;
    private final SQLiteOpenHelper mHelper;

    private UTESQLOperate(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "ute_band.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static UTESQLOperate getInstance(Context context) {
        if (instance == null) {
            instance = new UTESQLOperate(context);
        }
        return instance;
    }

    private Cursor query(String sql, String... args) {
        return mHelper.getReadableDatabase().rawQuery(sql, args);
    }

    /** " ASC" or " DESC" as given by the callers; anything else is taken as ascending. */
    private static String order(String order) {
        return " DESC".equalsIgnoreCase(order) ? " DESC" : " ASC";
    }

    public List<RateDataInfo> queryHeartRateDayInfo(String calendar) {
        List<RateDataInfo> list = new ArrayList<>();
        try (Cursor c = query("SELECT rate, time FROM rate WHERE calendar = ? ORDER BY time", calendar)) {
            while (c.moveToNext()) {
                list.add(new RateDataInfo(c.getInt(0), c.getInt(1)));
            }
        }
        return list;
    }

    public List<TemperatureInfo> queryTemperatureDate(String calendar) {
        List<TemperatureInfo> list = new ArrayList<>();
        try (Cursor c = query("SELECT body_temperature, second_time FROM temperature WHERE calendar = ?"
                + " ORDER BY second_time", calendar)) {
            while (c.moveToNext()) {
                list.add(new TemperatureInfo(c.getFloat(0), c.getInt(1)));
            }
        }
        return list;
    }

    public List<OxygenInfo> queryOxygenDate(String calendar, String order) {
        List<OxygenInfo> list = new ArrayList<>();
        try (Cursor c = query("SELECT oxygen, time FROM oxygen WHERE calendar = ? ORDER BY time" + order(order),
                calendar)) {
            while (c.moveToNext()) {
                list.add(new OxygenInfo(c.getInt(0), c.getInt(1)));
            }
        }
        return list;
    }

    /** Null when the day has no reading. */
    public List<BPVOneDayInfo> queryBloodPressureOneDayInfo(String calendar, String order) {
        List<BPVOneDayInfo> list = new ArrayList<>();
        try (Cursor c = query("SELECT time, high, low FROM blood_pressure WHERE calendar = ? ORDER BY time"
                + order(order), calendar)) {
            while (c.moveToNext()) {
                list.add(new BPVOneDayInfo(c.getInt(0), c.getInt(1), c.getInt(2)));
            }
        }
        return list.isEmpty() ? null : list;
    }

    /** Every body fat measurement, by date and time; null when there is none. */
    public List<BodyInfo> queryBodyFatAll(String order) {
        List<BodyInfo> list = new ArrayList<>();
        try (Cursor c = query("SELECT calendar, start_time, body_score FROM body_fat ORDER BY calendar"
                + order(order) + ", start_time" + order(order))) {
            while (c.moveToNext()) {
                list.add(new BodyInfo(c.getString(0), c.getInt(1), c.getInt(2)));
            }
        }
        return list.isEmpty() ? null : list;
    }

    /** Every ECG measurement, by date and time; null when there is none. */
    public List<EcgInfo> queryEcgAll(String order) {
        List<EcgInfo> list = new ArrayList<>();
        try (Cursor c = query("SELECT calendar, start_time, hrv FROM ecg ORDER BY calendar" + order(order)
                + ", start_time" + order(order))) {
            while (c.moveToNext()) {
                list.add(new EcgInfo(c.getString(0), c.getInt(1), c.getInt(2)));
            }
        }
        return list.isEmpty() ? null : list;
    }

    /** The night's segments in time order; null when the day has none. */
    public SleepTimeInfo querySleepInfo(String calendar) {
        try (Cursor c = query("SELECT status, duration, start_time FROM sleep WHERE calendar = ?"
                + " ORDER BY start_time", calendar)) {
            if (c.getCount() == 0) {
                return null;
            }
            int[] status = new int[c.getCount()];
            int[] duration = new int[c.getCount()];
            int[] start = new int[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                status[i] = c.getInt(0);
                duration[i] = c.getInt(1);
                start[i] = c.getInt(2);
            }
            return new SleepTimeInfo(status, duration, start);
        }
    }

    /** The days that have rows in a table, ascending, e.g. "rate". */
    public List<String> queryCalendarList(String table) {
        List<String> list = new ArrayList<>();
        try (Cursor c = query("SELECT DISTINCT calendar FROM " + table + " ORDER BY calendar")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }

    public boolean trainingHasBeenSet() {
        try (Cursor c = query("SELECT 1 FROM training LIMIT 1")) {
            return c.moveToFirst();
        }
    }

    /** The sport's totals over a month, "yyyyMM". */
    public ExerciseData getTotalExerciseInfo(String month, int sportType) {
        try (Cursor c = query("SELECT TOTAL(distance), TOTAL(count), TOTAL(calories) FROM exercise"
                + " WHERE sport_type = ? AND calendar LIKE ?", String.valueOf(sportType), month + "%")) {
            c.moveToFirst();
            return new ExerciseData(c.getInt(0), c.getInt(1), c.getInt(2));
        }
    }

    /** The sport's latest exercise, all zeros when there is none. */
    public ExerciseData getLatestExerciseData(int sportType) {
        try (Cursor c = query("SELECT distance, count, calories FROM exercise WHERE sport_type = ?"
                + " ORDER BY calendar DESC, start_time DESC LIMIT 1", String.valueOf(sportType))) {
            return c.moveToFirst() ? new ExerciseData(c.getInt(0), c.getInt(1), c.getInt(2)) : new ExerciseData(0, 0, 0);
        }
    }

    /** Empties every table, as after an unbind or a factory reset. */
    public boolean isDeleteAllSQLTable() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        for (String table : TABLES) {
            db.delete(table.substring(0, table.indexOf('(')), null, null);
        }
        return true;
    }
}
