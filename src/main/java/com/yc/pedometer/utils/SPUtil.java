/*
 * Reads and writes the app settings and the band's last reported state in one private
 * SharedPreferences file. Each getter and setter pairs a fixed key and default with the bool,
 * integer or string helper and put(). The file is fetched afresh on every call, so the class holds
 * no state besides its lazily created instance. Writes go through apply(), and remove() drops keys
 * so their getters fall back to defaults.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.pedometer.MyApplication;

import java.util.Calendar;

/**
 * The app's stored settings and the band's last reported state, in the SharedPreferences file
 * "gloryfit_sp". Each value's key is its getter's name without "get" or "is".
 */
public class SPUtil {
    private static final String FILE = "gloryfit_sp";
    private static SPUtil instance;

    public static SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    /**
     * Android returns the same SharedPreferences object for the same file name, so fetching it on
     * each call still lets reads see earlier apply() writes at once.
     */
    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private boolean bool(String key, boolean def) {
        // A key stored under another type makes getBoolean throw ClassCastException rather than
        // return the default; the same holds for the other typed getters.
        return sp().getBoolean(key, def);
    }

    private int integer(String key, int def) {
        return sp().getInt(key, def);
    }

    private String string(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * Only Boolean, Integer, Float and String values can be stored: anything else reaches the
     * String cast and throws ClassCastException. A null value takes the String branch, and
     * putString with null removes the key.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply() returns before the disk write finishes, but the new value is readable through
        // sp() at once.
        editor.apply();
    }

    private void remove(String... keys) {
        SharedPreferences.Editor editor = sp().edit();
        // All keys go in one edit, so they disappear together in a single apply().
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    // ---- start
    public boolean getFirstOpenApp() {
        // A missing key reads true, so a fresh install counts as a first open.
        return bool("FirstOpenApp", true);
    }

    public void setFirstOpenApp(boolean first) {
        put("FirstOpenApp", first);
    }

    public boolean isLogin() {
        return bool("Login", false);
    }

    // ---- the band: binding and connection
    public boolean getBleConnectStatus() {
        return bool("BleConnectStatus", false);
    }

    public void setBleConnectStatus(boolean connected) {
        put("BleConnectStatus", connected);
    }

    /** 1 bound, 0 not bound. */
    public int getBindDeviceStatus() {
        // A missing key reads 0, so an unset status means not bound.
        return integer("BindDeviceStatus", 0);
    }

    public void setBindDeviceStatus(int status) {
        put("BindDeviceStatus", status);
    }

    public void setBindDeviceType(int type) {
        put("BindDeviceType", type);
    }

    /** 1 is the horizontal-dial band, 0 unknown. */
    public int getDeviceType() {
        return integer("DeviceType", 0);
    }

    public void setDeviceType(int type) {
        put("DeviceType", type);
    }

    public int getBleBatteryValue() {
        return integer("BleBatteryValue", 0);
    }

    public String getLastConnectDeviceAddress() {
        return string("LastConnectDeviceAddress", "00:00:00:00:00:00");
    }

    public void setLastConnectDeviceAddress(String mac) {
        put("LastConnectDeviceAddress", mac);
    }

    /** Whether the user renamed the band with this MAC. */
    public boolean getCustomDeviceNameStatus(String mac) {
        // The MAC is appended to the key, so each band keeps its own flag. For example, "AA:BB"
        // reads "CustomDeviceNameStatusAA:BB".
        return bool("CustomDeviceNameStatus" + mac, false);
    }

    public String getConnectDeviceName(String defaultName) {
        // Returns the caller's default until a name is stored.
        return string("ConnectDeviceName", defaultName);
    }

    public String getImgLocalVersion() {
        return string("ImgLocalVersion", "");
    }

    public void setLastPassWord(String password) {
        put("LastPassWord", password);
    }

    // ---- what the band supports
    /** Function word 1 to 5 as the band reported it; each bit is one function. */
    public int getFunctionList(int word) {
        // The key is "FunctionList" plus the word number; word 3 reads "FunctionList3". An
        // unreported word reads 0, so every function bit in it is off.
        return integer("FunctionList" + word, 0);
    }

    public void setFunctionList(int word, int flags) {
        // flags replaces the whole word for that number; bits are not merged with the stored ones.
        put("FunctionList" + word, flags);
    }

    /** The band's quick-switch word; each bit is one switch. */
    public int getQuickSwitchList() {
        // A missing key reads 0, so every quick-switch check answers false until the band reports
        // a word.
        return integer("QuickSwitchList", 0);
    }

    public void setQuickSwitchList(int flags) {
        put("QuickSwitchList", flags);
    }

    public void clearFunctionList() {
        // Removes the five keys getFunctionList(1) to getFunctionList(5) read, plus the
        // quick-switch word. Afterwards every function and switch reads unsupported.
        remove("FunctionList1", "FunctionList2", "FunctionList3", "FunctionList4", "FunctionList5", "QuickSwitchList");
    }

    public boolean getSupportDynamicStatic() {
        return bool("SupportDynamicStatic", false);
    }

    public boolean isSupportHeartFunction() {
        return bool("SupportHeartFunction", false);
    }

    public boolean getSupportWechat() {
        return bool("SupportWechat", false);
    }

    public void setSupportWechat(boolean support) {
        put("SupportWechat", support);
    }

    public void setBandLanguageDisplay1(int display) {
        put("BandLanguageDisplay1", display);
    }

    public void setBandLanguageDisplay2(int display) {
        put("BandLanguageDisplay2", display);
    }

    public void setBandLanguageDisplay3(int display) {
        put("BandLanguageDisplay3", display);
    }

    public void setBandLanguageDisplay4(int display) {
        put("BandLanguageDisplay4", display);
    }

    public void setBandLanguageDisplay5(int display) {
        put("BandLanguageDisplay5", display);
    }

    public void setPushMessageDisplay1(int display) {
        put("PushMessageDisplay1", display);
    }

    public void setPushMessageDisplay2(int display) {
        put("PushMessageDisplay2", display);
    }

    public void setSupSport(String sports) {
        put("SupSport", sports);
    }

    /** The sports shown on the sports tab, e.g. "0,2,8"; "" means all. */
    public String getSelectedSport() {
        return string("SelectedSport", "");
    }

    public void setSelectedSport(String sports) {
        put("SelectedSport", sports);
    }

    public void removeBodyConfirmNoLongerRemind() {
        remove("BodyConfirmNoLongerRemind");
    }

    public void removeHomeItemManageJson() {
        remove("HomeItemManageJson");
    }

    // ---- today's steps, as the band last reported them
    public int getYcPedSteps() {
        return integer("YcPedSteps", 0);
    }

    public void setYcPedSteps(int steps) {
        put("YcPedSteps", steps);
    }

    /** Kilometres. */
    public float getYcPedDistance() {
        // Floats are read with getFloat directly, as there is no float helper; they are written
        // through put()'s Float branch.
        return sp().getFloat("YcPedDistance", 0f);
    }

    public void setYcPedDistance(float km) {
        // The float is boxed to Float, so put() stores it with putFloat and getYcPedDistance can
        // read it back with getFloat.
        put("YcPedDistance", km);
    }

    /** Kilocalories. */
    public float getYcPedCalories() {
        return sp().getFloat("YcPedCalories", 0f);
    }

    public void setYcPedCalories(float kcal) {
        put("YcPedCalories", kcal);
    }

    /** Stored as a String, e.g. "8000". */
    public int getTodayStepsTargetInt() {
        // The goal is kept as text and parsed here. A stored value that is not a whole number,
        // such as "" or "8000.5", makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(string("TodayStepsTarget", "8000"));
    }

    public void setTodayStepsTarget(String steps) {
        // Stored exactly as given; only getTodayStepsTargetInt checks that it is a number.
        put("TodayStepsTarget", steps);
    }

    // ---- settings
    public boolean isKmType() {
        // A missing key reads true.
        return bool("KmType", true);
    }

    /** 1 shows temperatures in Fahrenheit. */
    public int getTemperatureUnitStatus() {
        // Any value other than 1 means Celsius to its callers; a missing key reads 0.
        return integer("TemperatureUnitStatus", 0);
    }

    /** True uses the AMap map screen, false the Google map screen. */
    public boolean getEnableUseAdmap() {
        return bool("EnableUseAdmap", false);
    }

    public boolean getSmsRemindSwitch() {
        return bool("SmsRemindSwitch", false);
    }

    public void setSmsRemindSwitch(boolean open) {
        put("SmsRemindSwitch", open);
    }

    // ---- profile
    public String getPersonageNicks() {
        return string("PersonageNicks", "");
    }

    public void setPersonageNicks(String nick) {
        put("PersonageNicks", nick);
    }

    /** True is male. */
    public boolean getPersonageGender() {
        // A missing key reads true.
        return bool("PersonageGender", true);
    }

    public int getPersonageAge() {
        // Reads 20 until an age is stored.
        return integer("PersonageAge", 20);
    }

    public String getTmallGenieID() {
        return string("TmallGenieID", "");
    }

    // ---- menstrual cycle
    public boolean getFirstOpenPhysiological() {
        return bool("FirstOpenPhysiological", true);
    }

    public void setFirstOpenPhysiological(boolean first) {
        put("FirstOpenPhysiological", first);
    }

    public boolean getShowPhysiological() {
        return bool("ShowPhysiological", true);
    }

    public void setShowPhysiological(boolean show) {
        put("ShowPhysiological", show);
    }

    public void setPhysiologicalSwitch(boolean open) {
        put("PhysiologicalSwitch", open);
    }

    /** The start date's year, month (1 to 12) and day as numeric strings; today until one is stored. */
    public String getMenstruationStartTimeYear() {
        return string("MenstruationStartTimeYear", "" + Calendar.getInstance().get(Calendar.YEAR));
    }

    public String getMenstruationStartTimeMonth() {
        // The default is built on each call, so an unset start date follows the current date.
        // Calendar.MONTH counts from 0, so March is 2, plus one, giving "3".
        return string("MenstruationStartTimeMonth", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
    }

    public String getMenstruationStartTimeDay() {
        return string("MenstruationStartTimeDay", "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public void setMenstruationStartTimeYear(String year) {
        // Year, month and day are three keys written by three separate calls, so a read between
        // them can mix old and new parts.
        put("MenstruationStartTimeYear", year);
    }

    public void setMenstruationStartTimeMonth(String month) {
        put("MenstruationStartTimeMonth", month);
    }

    public void setMenstruationStartTimeDay(String day) {
        put("MenstruationStartTimeDay", day);
    }
}
