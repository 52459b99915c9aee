/*
 * Drives the screen that manages a paired wearable: it shows whether a device is bound and
 * connected, its name, address and battery level, and a grid of settings entries that open further
 * screens. isSupportFunction builds the grid contents from fifteen numbered slots, sets their
 * visibility from the stored connection status and feature-flag checks, and returns only the
 * displayed ones; initGridViewView then rebuilds the adapter, sizes the grid and routes taps by
 * the tapped item's label. onCreateView must run first, because it sets mContext, the views and
 * the EventBus registration that onDestroyView removes. Unbinding goes through a confirm dialog
 * that clears stored state, disconnects and starts a background server call, then posts message
 * 107 so the handler refreshes this screen and the home page.
 */
package com.yc.pedometer.fragment;

import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.CallRemindActivity;
import com.yc.pedometer.ConnectHelp;
import com.yc.pedometer.ContactsActivity;
import com.yc.pedometer.DoNotDisturbActivity;
import com.yc.pedometer.FirmwareActivity;
import com.yc.pedometer.Friends.FriendsHttpPostUtils;
import com.yc.pedometer.GeneralSettingActivity;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.PushMessageActivity;
import com.yc.pedometer.Rate24HourSetting;
import com.yc.pedometer.RateMonitorActivity;
import com.yc.pedometer.ScanHeadsetGuiActivity;
import com.yc.pedometer.SitReminderActivity;
import com.yc.pedometer.TurnWristActivity;
import com.yc.pedometer.alarm.AlarmClockActivity;
import com.yc.pedometer.ble.SearchDeviceActivity;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.MyGridAdapter;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.event.EventActivity;
import com.yc.pedometer.info.SmartPlayFunctionInfo;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.log.LogWeb;
import com.yc.pedometer.onlinedial.OnlineDialActivity;
import com.yc.pedometer.oxygen.OxygenSettingActivity;
import com.yc.pedometer.remind.StatusbarMsgNotificationListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.temperature.TemperatureSettingActivity;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CommandTimeOut;
import com.yc.pedometer.utils.GattDeviveConnection;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncDateUtils;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/* SmartPlay 页面 */
public class FragmentSmartPlay extends Fragment implements View.OnClickListener {
    private static final String TAG = "FragmentSmartPlay";
    /**
     * iv_battery_level is declared as a TextView despite its prefix; updateBattery writes the
     * battery percentage text into it.
     */
    private TextView tv_connect_status, tv_mac, tv_battery, tv_device_value, tv_mac_value, iv_battery_level;
    private ImageView iv_connect_device_type, icon_disconnection_band;
    private int bindStatus = 0;//绑定状态,未绑定是0，绑定是1
    private GridView gridview;
    private MyGridAdapter mMyGridAdapter;

    private Button btn_bind_status;
    private RelativeLayout rl_connect_help, rl_band, rl_headset, layout_bind;
    private LinearLayout layout_unbind;

    private SPUtil mSPUtil;
    /**
     * Set to the hosting activity in onCreateView; every method that starts screens, reads
     * packages or builds dialogs depends on that having run.
     */
    private Context mContext;
    private View view;
    /**
     * Holds the object handed out by getInstance; it is created on the first call and the same
     * object is returned on every later call.
     */
    private static FragmentSmartPlay instance = null;

    public static FragmentSmartPlay getInstance() {
        if (instance == null) {
            instance = new FragmentSmartPlay();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment host adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_smartplay_main, container, false);
        mContext = getActivity();
        mSPUtil = SPUtil.getInstance();
        // Registers for SportItemChanged events; onDestroyView unregisters, so each view cycle
        // pairs one register with one unregister, as EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
        // Views must be found before initGridViewView runs, since it dereferences gridview.
        mfindViewById(view);
        // Builds the first grid from the connection state and feature flags stored at this moment.
        initGridViewView(isSupportFunction());
        // Routes version-check results from the shared Updates object into serverCallbackListener,
        // which relays them through mHandler.
        Updates.getInstance(mContext).setOnServerCallbackListener_smartPlay(serverCallbackListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the bound flag from storage on each resume, so a change stored while the
        // fragment was paused is picked up.
        bindStatus = SPUtil.getInstance().getBindDeviceStatus();
        // updateConnectStatus first forces the bound layout visible; the branch below then settles
        // the final layout from bindStatus.
        updateConnectStatus();
        updateBattery(SPUtil.getInstance().getBleBatteryValue());

        // Cycles the notification listener component only when the app already has listener
        // access; see toggleNotificationListenerService.
        toggleNotificationListenerService();
        if (bindStatus == 1) {
            layout_bind.setVisibility(View.VISIBLE);
            layout_unbind.setVisibility(View.GONE);
        } else {
            layout_bind.setVisibility(View.GONE);
            layout_unbind.setVisibility(View.VISIBLE);
        }

        // Only logs the stored firmware version status, and sets mUpdates for later use; no view
        // changes here.
        updateHasVersionInfo();
    }

    private void mfindViewById(View view) {
        iv_battery_level = view.findViewById(R.id.iv_battery_level);

        tv_connect_status = view.findViewById(R.id.tv_connect_status);
        iv_connect_device_type = view.findViewById(R.id.iv_connect_status);
        icon_disconnection_band = view.findViewById(R.id.icon_disconnection_band);
        tv_mac = view.findViewById(R.id.tv_mac);
        tv_battery = view.findViewById(R.id.tv_battery);
        tv_device_value = view.findViewById(R.id.tv_device_value);
        tv_mac_value = view.findViewById(R.id.tv_mac_value);
        // Loaded here as well so bindStatus is set before the first onResume.
        bindStatus = SPUtil.getInstance().getBindDeviceStatus();
        layout_unbind = view.findViewById(R.id.layout_unbind);
        layout_bind = view.findViewById(R.id.layout_bind);

        // The three rows and the unbind button all report to this fragment's onClick.
        rl_connect_help = view.findViewById(R.id.rl_connect_help);
        rl_connect_help.setOnClickListener(this);
        rl_band = view.findViewById(R.id.rl_band);
        rl_band.setOnClickListener(this);
        rl_headset = view.findViewById(R.id.rl_headset);
        rl_headset.setOnClickListener(this);
        btn_bind_status = view.findViewById(R.id.btn_bind_status);
        btn_bind_status.setOnClickListener(this);
        gridview = view.findViewById(R.id.gridview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Type 30 makes the dialog's confirm button run the unbind sequence in
            // showNormalDialog.
            case R.id.btn_bind_status:
                showNormalDialog(StringUtil.getInstance().getStringResources(R.string.unbundled_tip), 30);
                break;

            case R.id.rl_connect_help:
                mContext.startActivity(new Intent(getActivity(), ConnectHelp.class));
                break;
            case R.id.rl_band:
                // getActivity returns null once the fragment is detached, so the permission check
                // and launch are skipped then.
                if (getActivity() != null) {
                    // Device search starts only when foreground location permission is held;
                    // otherwise dialog type 56 requests it on confirm or opens the permission
                    // settings screen on cancel.
                    if (UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity())) {
                        // Stores bind device type 0 before opening the search screen, the same
                        // value the permission-grant path in showNormalDialog stores.
                        SPUtil.getInstance().setBindDeviceType(0);
                        Intent intent_band = new Intent(mContext, SearchDeviceActivity.class);
                        startActivity(intent_band);
                    } else {
                        showNormalDialog(StringUtil.getInstance().getStringResources(R.string.permission_location_for_bind), 56);
                    }


                }

                break;
            case R.id.rl_headset:
                Intent intent_headset = new Intent(mContext, ScanHeadsetGuiActivity.class);
                startActivity(intent_headset);
                break;
        }
    }

    /**
     * Returns the grid entries to show, in slot order. Slots 12 to 14 are always displayed; slots
     * 0 to 11 start displayed only when the fourth-list check with 32768 is false. Eight named
     * serials are then overwritten, with feature-flag results when the stored connection status is
     * true or hidden when it is false. Each named serial must be below 15, the list size, or
     * slots.set throws IndexOutOfBoundsException. Example: disconnected and the 32768 check false,
     * so slots 0 to 11 start shown, the eight named serials are hidden, and the remaining slots
     * are returned in order.
     */
    public List<SmartPlayFunctionInfo> isSupportFunction() {
        boolean is24Hour = false;
        boolean isSupport24HourRate = false;
        boolean episodes_monitor = false;
        // Read before the loop because it decides the default visibility of slots 0 to 11.
        boolean isHeadsetSupport = GetFunctionList.isSupportFunction_Fourth(32768);

        LogHome.d("headSet", "headSet =" + isHeadsetSupport);

        List<SmartPlayFunctionInfo> slots = new ArrayList<>();
        List<SmartPlayFunctionInfo> shownSlots = new ArrayList<>();
        // Fills indices 0 to 14 so each list index equals its slot number, which the set calls
        // below rely on when they replace by serial.
        for (int i = 0; i < 15; i++) {
            if (i >= 12) {
                slots.add(new SmartPlayFunctionInfo(i, true));
            } else {
                slots.add(new SmartPlayFunctionInfo(i, !isHeadsetSupport));
            }
        }

        if (SPUtil.getInstance().getBleConnectStatus()) {
            is24Hour = GetFunctionList.isSupportFunction(64);

            boolean supportDynamicStatic = SPUtil.getInstance().getSupportDynamicStatic();
            boolean supportSecond = GetFunctionList.isSupportFunction_Second(16384);
            // The heart-rate slot shows when either the stored dynamic/static support flag or the
            // second-list check with 16384 is true.
            isSupport24HourRate = supportDynamicStatic || supportSecond;
            slots.set(SmartPlayFunctionInfo.raiseHandSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.raiseHandSerial, is24Hour));
            slots.set(SmartPlayFunctionInfo.heartSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.heartSerial, isSupport24HourRate));
            episodes_monitor = GetFunctionList.isSupportFunction_Fifth(64);
            slots.set(SmartPlayFunctionInfo.oxygenSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.oxygenSerial, episodes_monitor));
            slots.set(SmartPlayFunctionInfo.disturbSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.disturbSerial, GetFunctionList.isSupportFunction(8)));
            slots.set(SmartPlayFunctionInfo.eventSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.eventSerial, GetFunctionList.isSupportFunction(262144)));

            slots.set(SmartPlayFunctionInfo.dialSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.dialSerial, GetFunctionList.isSupportFunction_Third(256)));
            slots.set(SmartPlayFunctionInfo.contactsSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.contactsSerial, GetFunctionList.isSupportFunction_Fifth(8192)));
            slots.set(SmartPlayFunctionInfo.bodyTemperatureSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.bodyTemperatureSerial, GetFunctionList.isSupportFunction_Fifth(8)));

        } else {
            // Without a stored connection the eight named slots are hidden whatever flags are
            // stored; all other slots keep the defaults from the loop.
            slots.set(SmartPlayFunctionInfo.raiseHandSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.raiseHandSerial, false));
            slots.set(SmartPlayFunctionInfo.heartSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.heartSerial, false));
            slots.set(SmartPlayFunctionInfo.oxygenSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.oxygenSerial, false));
            slots.set(SmartPlayFunctionInfo.disturbSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.disturbSerial, false));
            slots.set(SmartPlayFunctionInfo.eventSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.eventSerial, false));

            slots.set(SmartPlayFunctionInfo.dialSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.dialSerial, false));
            slots.set(SmartPlayFunctionInfo.contactsSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.contactsSerial, false));
            slots.set(SmartPlayFunctionInfo.bodyTemperatureSerial, new SmartPlayFunctionInfo(SmartPlayFunctionInfo.bodyTemperatureSerial, false));
        }

        // Filtering keeps slot order, so grid position follows slot number, not the order of the
        // set calls above.
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).getDisplay()) {
                shownSlots.add(slots.get(i));
            }
        }
        return shownSlots;
    }


    /**
     * Builds and shows a self-dismissing dialog whose message and icon are chosen by code; a code
     * with no case below shows the dialog without setting either.
     */
    private void showAlphaDismissDialog(int code) {
        //带自动消失的dialog
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(mContext);
        // Only code 28 changes the animation duration, to 500 ms; its case also hides the message
        // and shows just the check icon.
        if (code == 28) {
            builder.setAnimDuration(500);
        }
        builder.create().show();
        switch (code) {
            case 1:
                // Code 1 is shown wherever a feature needs the band;
                // GlobalVariable.CONNECTION_STATUS equal to 1 picks the connecting text, any other
                // value the not-connected text.
                builder.setMessage(GlobalVariable.CONNECTION_STATUS == 1 ?
                    StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting) : StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                break;
            case 2:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.network_disable));
                break;

            case 4:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
            case 5:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.has_find_band));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 18:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.no_apps_installed));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 28:
                builder.setMessageVisible(false);
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 31:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.unbundled_success));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 32:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 33:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.bp_detecting));
                builder.setImageRes(R.drawable.icon_cha);
                break;
        }

    }

    /**
     * Listener access is granted per package, so the check looks for this app's package name in
     * the enabled set; a null set counts as not enabled.
     */
    private boolean isNotificationListenerServiceEnabled(Context context) {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames == null) {
            return false;
        }
        return packageNames.contains(context.getPackageName());
    }

    /**
     * Disabling and then re-enabling the StatusbarMsgNotificationListener component lets the
     * system re-establish its binding to the listener; DONT_KILL_APP keeps the app process alive
     * through both state changes.
     */
    private void toggleNotificationListenerService() {
        PackageManager pm = mContext.getPackageManager();
        if (isNotificationListenerServiceEnabled(mContext)) {
            pm.setComponentEnabledSetting(new ComponentName(mContext, StatusbarMsgNotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(mContext, StatusbarMsgNotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            LogHome.d("FragmentSmartPlay", "toggleNotificationListenerService 完成后 isNotificationListenerServiceEnabled =" + isNotificationListenerServiceEnabled(mContext));
        }
    }


    /**
     * Does nothing before onCreateView has found the views. The percentage text shows only while
     * the stored connection flag is true; otherwise the view is set INVISIBLE, which keeps its
     * layout space.
     */
    public void updateBattery(int battery) {
        if (iv_battery_level != null) {
            if (SPUtil.getInstance().getBleConnectStatus()) {
                iv_battery_level.setVisibility(View.VISIBLE);
                iv_battery_level.setText(StringUtil.getInstance().getStringResourcesPercent(battery));
            } else {
                iv_battery_level.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Refreshes device name, address, status text and icon. It first shows the bound layout, then,
     * when the views exist and the fragment is attached, branches on the stored bind status: bound
     * shows the address plus either the connected name or a disconnected or Bluetooth-off label;
     * unbound hides name, address and battery and switches to the unbound layout.
     */
    public void updateConnectStatus() {
        if (layout_bind != null)
            layout_bind.setVisibility(View.VISIBLE);
        if (layout_unbind != null)
            layout_unbind.setVisibility(View.GONE);
        // isAdded skips the whole refresh while the fragment is not attached to an activity.
        if (tv_device_value != null && tv_mac != null && isAdded()) {
            if (SPUtil.getInstance().getBindDeviceStatus() == 1) {//如果已经绑定设备
                tv_device_value.setVisibility(View.VISIBLE);
                tv_mac_value.setVisibility(View.VISIBLE);
                iv_battery_level.setVisibility(View.VISIBLE);
                boolean isConnect = SPUtil.getInstance().getBleConnectStatus();
                String MAC = SPUtil.getInstance().getLastConnectDeviceAddress();
                tv_mac_value.setText(MAC);
                boolean isBluetoothConnect = GattDeviveConnection.isConnect(mContext);
                // Counts as connected only when both the stored flag and
                // GattDeviveConnection.isConnect are true; either one false takes the disconnected
                // branch.
                if (isConnect && isBluetoothConnect) {
                    //连接状态的GATT
                    String deviveName = StringUtil.getInstance().getStringResources(com.umeng.umzid.R.string.app_name);
                    BluetoothGatt mBluetoothGatt = null;
                    // The service may not be running, so the GATT is read only when getBleService
                    // returns non-null.
                    if (BLEServiceOperate.getInstance(mContext).getBleService() != null) {
                        mBluetoothGatt = BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt;
                    }
                    // With a live GATT the stored custom-name status is looked up by the GATT
                    // device's address; without one, by the stored last-connected address in the
                    // else branch.
                    if (mBluetoothGatt != null ? SPUtil.getInstance().getCustomDeviceNameStatus(mBluetoothGatt.getDevice().getAddress()) : false) {
                        if (mBluetoothGatt != null) {
                            // When the advertised name equals the address, that name is shown; any
                            // other advertised name, including null, falls back to the stored
                            // connect-device name.
                            if (mBluetoothGatt.getDevice().getName() != null && mBluetoothGatt.getDevice().getName().equals(mBluetoothGatt.getDevice().getAddress())) {
                                deviveName = mBluetoothGatt.getDevice().getName();//昵称
                            } else {
                                deviveName = SPUtil.getInstance().getConnectDeviceName(deviveName);
                            }
                        }
                    } else {
                        if (SPUtil.getInstance().getCustomDeviceNameStatus(MAC)) {
                            deviveName = SPUtil.getInstance().getConnectDeviceName(deviveName);
                        }
                    }
                    tv_device_value.setText(deviveName);
                    icon_disconnection_band.setImageResource(R.drawable.home_icon_connection_band);
                    tv_connect_status.setText(StringUtil.getInstance().getStringResources(R.string.connected));
                    rl_connect_help.setVisibility(View.GONE);
                } else {
                    BLEServiceOperate mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                    // A switched-off Bluetooth adapter gets its own label; a null service or
                    // adapter falls through to the plain disconnected label.
                    if (mBLEServiceOperate != null && mBLEServiceOperate.getBluetoothAdapter() != null
                            && !mBLEServiceOperate.getBluetoothAdapter().isEnabled()) {
                        tv_device_value.setText(StringUtil.getInstance().getStringResources(R.string.bluetooth_not_open));
                    } else {
                        tv_device_value.setText(StringUtil.getInstance().getStringResources(R.string.disconnect));
                    }
                    icon_disconnection_band.setImageResource(R.drawable.home_icon_disconnection_band);
                    tv_connect_status.setText(StringUtil.getInstance().getStringResources(R.string.disconnect));
                    // The connect-help row is visible only while disconnected.
                    rl_connect_help.setVisibility(View.VISIBLE);
                }
            } else {
                tv_device_value.setVisibility(View.GONE);
                tv_mac_value.setVisibility(View.GONE);
                iv_battery_level.setVisibility(View.INVISIBLE);
                layout_bind.setVisibility(View.GONE);
                layout_unbind.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result; no request code is handled here.
        LogHome.i("FragmentSmartPlay", "FragmentSmartPlay--onActivityResult,requestCode=" + requestCode + ",resultCode=" + resultCode);
    }


    private Updates mUpdates;
    /**
     * Message code that serverCallbackListener posts so the follow-up work runs inside mHandler
     * rather than in the callback.
     */
    private final int UPDATE_NEW_VERSION_INFO_MSG = 202;
    /**
     * Receives version-check results from Updates, stores the app and device flags in
     * GlobalVariable, and posts a message instead of touching views directly.
     */
    private OnServerCallbackListener serverCallbackListener = new OnServerCallbackListener() {
        @Override
        public void OnUpdateCallBack(boolean apkHasNewVersion, boolean bleHasNewVersion, boolean hasThirdUpdate) {
            LogUpdate.i("onBtImgUpdate", "SMARTPALY 收到回调 apkHasNewVersion=" + apkHasNewVersion + ",bleHasNewVersion=" + bleHasNewVersion + ",ble_connected=" + SPUtil.getInstance().getBleConnectStatus());
            if (apkHasNewVersion) {
                GlobalVariable.IS_APK_HAS_NEW_VERSION = true;
            } else {
                GlobalVariable.IS_APK_HAS_NEW_VERSION = false;
            }
            if (bleHasNewVersion) {
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = true;
            } else {
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
            }
            // The flags are written before the message is posted, so the handler's log reads the
            // new values.
            mHandler.sendEmptyMessage(UPDATE_NEW_VERSION_INFO_MSG);
        }

        @Override
        public void OnServerCallback(int status, String data) {
            LogUpdate.i("SMARTPALY " + "收到服务器请求成功回调--status" + status);
        }
    };

    /**
     * 更新手环版本信息
     */
    private void updateHasVersionInfo() {
        // Fetches the shared Updates object once; the cancel branch of dialog type 13 uses
        // mUpdates, so this needs to have run before that dialog.
        if (mUpdates == null) {
            mUpdates = Updates.getInstance(mContext);
        }
        SPUtil.getInstance().getBleConnectStatus();
        String localImgVersion = SPUtil.getInstance().getImgLocalVersion();

        LogUpdate.i("onBtImgUpdate", "SMARTPALY updateHasVersionInfo--status=" + mUpdates.getBLEVersionStatus(localImgVersion) + ",IS_BLE_HAS_NEW_VERSION=" + GlobalVariable.IS_BLE_HAS_NEW_VERSION);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; message 107 finishes unbinding and UPDATE_NEW_VERSION_INFO_MSG only
     * logs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 107 arrives 500 ms after the unbind confirm, when the stored flags have
                // already been cleared, so the reads below see the unbound state.
                case 107:
                    SPUtil.getInstance().setLastConnectDeviceAddress("00:00:00:00:00:00");
                    showAlphaDismissDialog(31);
                    // After a completed unbind this reads 0, so the unbound layout is chosen
                    // below.
                    bindStatus = SPUtil.getInstance().getBindDeviceStatus();
                    // The stored connection flag is already false here, so the rebuilt grid hides
                    // the eight connection-dependent slots.
                    initGridViewView(isSupportFunction());
                    updateConnectStatus();
                    updateBattery(SPUtil.getInstance().getBleBatteryValue());
                    if (bindStatus == 1) {
                        layout_bind.setVisibility(View.VISIBLE);
                        layout_unbind.setVisibility(View.GONE);
                    } else {
                        layout_bind.setVisibility(View.GONE);
                        layout_unbind.setVisibility(View.VISIBLE);
                    }
                    // The home page is refreshed too, and SportItemChanged(0) is posted; this
                    // fragment also receives it in onDataChanged and rebuilds its grid once more.
                    FragmentHomePage.getInstance().updateConnectStatus();
                    FragmentHomePage.getInstance().setItemVisible();
                    EventBus.getDefault().post(new SportItemChanged(0));
                    break;
                case UPDATE_NEW_VERSION_INFO_MSG://收到新版本固件信息回调
                    // isAdded skips the log when the message is handled after the fragment has
                    // been detached.
                    if (isAdded()) {
                        LogUpdate.i("SMARTPALY updateNewVersionImg--IS_BLE_HAS_NEW_VERSION=" + GlobalVariable.IS_BLE_HAS_NEW_VERSION);
                    }
                    break;

            }
        }
    };

    /**
     * Shows a two-button confirm dialog whose buttons act by type. Confirm: 11 resets device and
     * local data, 30 unbinds, 56 requests foreground location and opens device search when
     * granted. Cancel: 13 clears the update setting, 56 opens the permission settings screen. Any
     * other type only dismisses.
     */
    private void showNormalDialog(String msg, final int type) {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(mContext);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case 11://恢复出厂
                                resetAPP();
                                break;
                            case 30://解绑
                                // Clears every stored per-device setting first, so no values from
                                // the unbound device carry over to the next one.
                                SyncDateUtils.getInstance().removeAllSyncDate();//删除所有同步时间
                                SPUtil.getInstance().clearFunctionList();
                                SPUtil.getInstance().setBandLanguageDisplay1(0);
                                SPUtil.getInstance().setBandLanguageDisplay2(0);
                                SPUtil.getInstance().setBandLanguageDisplay3(0);
                                SPUtil.getInstance().setBandLanguageDisplay4(0);
                                SPUtil.getInstance().setBandLanguageDisplay5(0);
                                SPUtil.getInstance().setPushMessageDisplay1(0);
                                SPUtil.getInstance().setPushMessageDisplay2(0);
                                SPUtil.getInstance().setSupSport("");
                                SPUtil.getInstance().setSelectedSport("");
                                SPUtil.getInstance().removeBodyConfirmNoLongerRemind();


                                SPUtil.getInstance().setLastPassWord("1234");//解绑删除密码

                                SPUtil.getInstance().setBindDeviceStatus(0);//设备未绑定
                                SPUtil.getInstance().setShowPhysiological(true);//显示生理周期，默认开
                                SPUtil.getInstance().setFirstOpenPhysiological(true);//首次进入生理周期判断标记，默认是在第一次进入生理周期页面赋值为false
                                SPUtil.getInstance().setPhysiologicalSwitch(false);//生理周期提醒,默认关
                                SPUtil.getInstance().removeHomeItemManageJson();
                                SPUtil.getInstance().setSupportWechat(false);
                                SPUtil.getInstance().setDeviceType(0);//设备类型未知

                                // The stored connection flag is cleared before disconnecting, so
                                // isSupportFunction and updateConnectStatus treat the device as
                                // disconnected when message 107 is handled.
                                mSPUtil.setBleConnectStatus(false);
                                BLEServiceOperate.getInstance(mContext).disConnect();//断开连接
                                BLEServiceOperate.getInstance(mContext).getBleService().resetBluetoothGatt();//防止连接不上
                                mContext.sendBroadcast(new Intent("action_gatt_connect_failure_heroband7"));//广播通知连接失败
                                // The server-side unbind runs on a background thread and its
                                // result is only logged; the local cleanup below does not wait for
                                // it.
                                new UnbindDeviceOnUserTask().execute();
                                CommandTimeOut.getInstance().cancelCommandTimeOut();//清除命令超时机制
                                SyncParameterUtils.getInstance(mContext).removeCommandAll();//清除所有的同步命令
                                //清除数据
                                UTESQLOperate.getInstance(mContext).isDeleteAllSQLTable();
                                LogConnect.i("设备已解绑");
                                // Delays the screen refresh by 500 ms so it runs after all the
                                // local cleanup above.
                                mHandler.sendEmptyMessageDelayed(107, 500);
                                break;
                            case 56://请求定位权限
                                if (getActivity() != null) {
                                    String[] data = UtePermissionsUtils.getInstance().locationPermissionsForeground();
                                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                                    // RxPermissions emits true only when every requested
                                    // permission is granted; on false nothing more happens and the
                                    // user stays on this screen.
                                    rxPermissions.request(data).subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                SPUtil.getInstance().setBindDeviceType(0);

                                                Intent intent = new Intent(mContext, SearchDeviceActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }

                                break;
                        }
                        // Each branch, and any type with no case, ends by dismissing the dialog.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case 13://关闭固件升级提醒
                                // mUpdates is assigned in updateHasVersionInfo, which onResume
                                // calls.
                                mUpdates.clearUpdateSetting();
                                break;
                            case 56://打开权限设置页面
                                Intent intent = new Intent(mContext, PermissionSettingsActivity.class);
                                startActivity(intent);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();
        builder.setMessage(msg);
        // For type 56, updateMessage swaps both button labels for the permission-specific texts
        // while keeping msg as the message.
        if (type == 56) {
            builder.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm),
                    StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel),
                    msg);
        }
    }

    /**
     * Calls the server unbind request off the main thread. flag stays 0 when the network is
     * unavailable, so a logged 0 covers both no network and a 0 returned by the call.
     */
    private class UnbindDeviceOnUserTask extends AsyncTask<Integer, Integer, Integer> {
        int flag = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            long startTime = System.currentTimeMillis();
            if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {//如果有网络
                //解绑设备
                flag = FriendsHttpPostUtils.getInstance(mContext).unbindDeviceOnUser();
                LogWeb.i("unbindDeviceOnUser flag =" + flag);
            } else {//如果无网络
                LogWeb.i("没网络，不需要绑定设备到用户");
            }

            // The elapsed time covers only the network check and the server call, and is used just
            // for the log.
            long elapsed = System.currentTimeMillis() - startTime;
            LogWeb.i(" 耗时" + elapsed + " 豪秒");

            return flag;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            LogWeb.i("onPostExecute flag =" + integer);
        }
    }


    /**
     * Runs on confirm of dialog type 11: tells the device to delete all its data, deletes all
     * local tables and zeroes stored steps, distance and calories, then refreshes the counters,
     * grid, status and battery here and on the home page.
     */
    private void resetAPP() {
        WriteCommandToBLE.getInstance(mContext).deleteDevicesAllData();//恢复出厂
        //清除数据
        UTESQLOperate.getInstance(mContext).isDeleteAllSQLTable();
        SPUtil.getInstance().setYcPedSteps(0);
        SPUtil.getInstance().setYcPedDistance(0);
        SPUtil.getInstance().setYcPedCalories(0);
        //重置数据到手机
        DataProcessing.getInstance(mContext).reSetSteps();
        FragmentHomePage.getInstance().updateSteps(0, 0f, 0f);
        // Marking the device disconnected before initGridViewView makes the rebuilt grid hide the
        // connection-dependent slots and updateBattery hide the percentage.
        SPUtil.getInstance().setBleConnectStatus(false);
        initGridViewView(isSupportFunction());
        updateConnectStatus();
        updateBattery(0);
        FragmentHomePage.getInstance().updateConnectStatus();
    }


    /**
     * Creates a new adapter from ls on each call and sets the item listener again. Taps are routed
     * by comparing the item's label with string resources, so a label matched by no branch does
     * nothing and the branch order decides which screen a label opens.
     */
    private void initGridViewView(List<SmartPlayFunctionInfo> ls) {
        mMyGridAdapter = new MyGridAdapter(mContext, ls);
        gridview.setAdapter(mMyGridAdapter);
        setListViewHeightBasedOnChildren(gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv_name = view.findViewById(R.id.tv_item);
                String text = tv_name.getText().toString();
                LogHome.i("onItemClick", "id =" + id + ",position =" + position + ",text =" + text);
                if (text.equals(StringUtil.getInstance().getStringResources(R.string.dial_setting))) {//表盘
                    startActivity(new Intent(mContext, OnlineDialActivity.class));
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.settings_calls_remind))) {//来电提醒
                    // Call reminder, all-day event, alarm, raise-hand and clear-data entries check
                    // the stored connection flag first and show dialog code 1 instead of opening
                    // when it is false.
                    if (SPUtil.getInstance().getBleConnectStatus()) {
                        startActivity(new Intent(mContext, CallRemindActivity.class));
                    } else {
                        showAlphaDismissDialog(1);
                    }
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.app_remind))) {//信息提醒
                    startActivity(new Intent(mContext, PushMessageActivity.class));
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.sitting_remind_period))) {//久坐提醒
                    startActivity(new Intent(mContext, SitReminderActivity.class));
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.event_remind))) {//全天提醒
                    if (SPUtil.getInstance().getBleConnectStatus()) {
                        Intent mIntent = new Intent(mContext, EventActivity.class);
                        startActivity(mIntent);
                    } else {
                        showAlphaDismissDialog(1);
                    }
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.heart_rate_monitoring))) {//心率
                    // The heart-rate target is chosen at tap time: a true second-list check with
                    // 16384 or fourth-list check with 32768 opens the 24-hour screen, otherwise
                    // the plain monitor screen opens.
                    boolean isSupport24HourRate = GetFunctionList.isSupportFunction_Second(16384);
                    LogHome.i("FragmentSmartPlay","isSupport24HourRate="+isSupport24HourRate);
                    if (isSupport24HourRate || GetFunctionList.isSupportFunction_Fourth(32768)) {
                        startActivity(new Intent(mContext, Rate24HourSetting.class));
                    } else {
                        startActivity(new Intent(mContext, RateMonitorActivity.class));
                    }
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.oxygen_setting))) {//氧气
                    startActivity(new Intent(mContext, OxygenSettingActivity.class));
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.smart_alarm_clock))) {//智能闹钟
                    if (SPUtil.getInstance().getBleConnectStatus()) {
                        Intent mIntent = new Intent(mContext, AlarmClockActivity.class);
                        startActivity(mIntent);
                    } else {
                        showAlphaDismissDialog(1);
                    }
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.raise_hand_bright_screen))) {//抬手亮屏
                    if (SPUtil.getInstance().getBleConnectStatus()) {
                        startActivity(new Intent(mContext, TurnWristActivity.class));
                    } else {
                        showAlphaDismissDialog(1);
                    }
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.do_not_disturb))) {//勿扰模式
                    startActivity(new Intent(mContext, DoNotDisturbActivity.class));
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.general_setting))) {//常规设置
                    startActivity(new Intent(mContext, GeneralSettingActivity.class));
                }  else if (text.equals(StringUtil.getInstance().getStringResources(R.string.contacts))) {//SOS联系人
                    startActivity(new Intent(mContext, ContactsActivity.class));
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.body_temperature_setting))) {//体温
                    startActivity(new Intent(mContext, TemperatureSettingActivity.class));
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.firmware_update))) {//固件升级
                    // Firmware update opens only while bindStatus is 1; otherwise the tap is
                    // ignored with no message.
                    if (bindStatus == 1) {
                        startActivity(new Intent(getActivity(), FirmwareActivity.class));
                    }
                } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.clear_data))) {//清除数据
                    if (SPUtil.getInstance().getBleConnectStatus()) {
                        // Type 11 sends the confirm button to resetAPP.
                        showNormalDialog(StringUtil.getInstance().getStringResources(R.string.factory_data_reset_tip), 11);
                    } else {
                        showAlphaDismissDialog(1);
                    }
                }

            }
        });
    }

    /**
     * 动态设置ListView的高度
     */
    private void setListViewHeightBasedOnChildren(GridView gridView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        // With no adapter there is nothing to measure, and the grid keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int height = 0;

        // 每行3列，只测量每行的第一项
        for (int i = 0; i < listAdapter.getCount(); i += 3) {
            // Passes null as convertView so the adapter builds a fresh view for measuring.
            View item = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }


        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // A fixed height equal to the summed row heights lets the grid lay out every row at once
        // instead of clipping them.
        params.height = height;
        // 设置layoutParams
        gridView.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so a later onCreateView can register this
        // subscriber again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the default thread mode, so it runs on the thread that posts the event; only changePos
     * 0 triggers a grid rebuild.
     */
    @Subscribe
    public void onDataChanged(SportItemChanged event) {
        if (event != null && event.changePos == 0) {
            initGridViewView(isSupportFunction());
        }
    }
}
