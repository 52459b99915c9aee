/*
 * Shows one sport-mode page, chosen by a page index passed in the arguments. The index picks the
 * background image, the labels, which buttons are visible, the latest exercise value read from the
 * local database, and the target activity that opens when Go is tapped. Connection broadcasts,
 * EventBus ExerciseFinish events and 24-hour heart-rate callbacks all post messages to mHandler,
 * and the view updates run there. The isCreated flag is true only between onCreateView and
 * onDestroyView, so view work is limited to the time the ButterKnife bindings exist. Dialog type
 * codes 53, 54 and 56 tell the shared dialog which follow-up action to take.
 */
package com.yc.pedometer.sports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.RateDetailsActivity;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.log.LogSports;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.activity.GoogleSportMapActivity;
import com.yc.pedometer.sports.activity.HeartAlarmActivity;
import com.yc.pedometer.sports.activity.HistoryActivity;
import com.yc.pedometer.sports.activity.SportMapActivity;
import com.yc.pedometer.sports.activity.SportNoMapActivity;
import com.yc.pedometer.sports.activity.SportSettingActivity;
import com.yc.pedometer.sports.activity.SportTargetSetActivity;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.ExerciseFinish;
import com.yc.pedometer.sports.util.Config;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.UtePermissionsUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * 运动模式
 */
public class PageFragment extends BaseFragment {

    /**
     * Bundle key for the page index. newInstance writes it and onCreate reads it back.
     */
    public static final String ARGS_PAGE = "args_page";
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.txtGo)
    TextView txtGo;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtLatestValue)
    TextView txtLatestValue;
    @BindView(R.id.txtHeart)
    TextView txtHeart;
    @BindView(R.id.txtLatestXiaohaoLabel)
    TextView txtLatestXiaohaoLabel;
    @BindView(R.id.llCenterValue)
    RelativeLayout llCenterValue;
    @BindView(R.id.llHeart)
    LinearLayout llHeart;
    @BindView(R.id.llSet)
    LinearLayout llSet;
    @BindView(R.id.llSetTarget)
    LinearLayout llSetTarget;
    Unbinder unbinder;
    /**
     * Set to true after the views are bound and the receiver is registered, and reset in
     * onDestroyView. The receiver, setUserVisibleHint, onResume and initData all check it before
     * doing any view work.
     */
    boolean isCreated;
    /**
     * Sport type index. It is used as an index into drawables, as the database query key, and as
     * the "sportType" or "page" extra passed to every activity this page opens.
     */
    private int mPage = 0;
    /**
     * Holds 25 entries, so mPage must be in 0..24 or onCreateView throws
     * ArrayIndexOutOfBoundsException. Indexes 0, 1 and 8 share the same image.
     */
    final int[] drawables =
            {R.drawable.home_jianbu,    R.drawable.home_jianbu, R.drawable.home_tiaosheng,// 室内跑  健走  跳绳
                    R.drawable.home_youyong,    R.drawable.home_yumaoqiu,   R.drawable.home_pingpang,// 游泳  羽毛球  乒乓球
                    R.drawable.home_wangqiu,//网球6
                    R.drawable.home_dengshan,   R.drawable.home_jianbu,/// 登山  户外跑
                    R.drawable.home_lanqiu,     R.drawable.home_zuqiu,//篮球  足球
                    R.drawable.home_bangqiu,    R.drawable.home_paiqiu,
                    R.drawable.home_banqiu,     R.drawable.home_ganlanqiu,// 板球  橄榄球
                    R.drawable.home_qugunqiu,   R.drawable.home_tiaowu, // 曲棍球  跳舞
                    R.drawable.home_donggandanche,  R.drawable.home_yujia,// 动感单车  瑜伽
                    R.drawable.home_yangwo,     R.drawable.home_shinei, // 仰卧起坐  室内健步走
                    R.drawable.home_ticao,      R.drawable.home_huachuan,// 踢操 划船
                    R.drawable.home_kaihetiao,  R.drawable.home_free_training};// 开合跳 自由训练


    /**
     * What-codes handled by mHandler. Code 3, for the real-time heart rate, is declared next to
     * the rate listener further down.
     */
    private final int UPDATE_WEATHER_UI_MSG = 0;
    private final int UPDATE_DEVICE_UI_MSG = 1;
    private final int INIT_DATA_MSG = 2;
    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates the fragment. Callbacks from other sources post here instead of touching the
     * views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case UPDATE_DEVICE_UI_MSG:
                    updateDevState();
                    break;

                case INIT_DATA_MSG:
                    initData();
                    break;

                // arg1 carries the rate. A rate of 0 shows the placeholder string instead of "0".
                // The null checks cover messages that arrive after unbind.
                case UPDATA_REAL_RATE_OF_24_HOUR_MSG:

                    int rate = msg.arg1;
                    if (rate == 0) {
                        if (txtHeart != null) {
                            txtHeart.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));

                        }
                    } else {
                        if (txtHeart != null) {
                            txtHeart.setText(rate + "");
                        }
                    }

                    break;


            }


            super.handleMessage(msg);
        }
    };
    /**
     * 更新设备连接状态
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connect and connect-failure both trigger the same refresh, because updateDevState
            // reads the link state from DataRepo itself. Nothing is posted once isCreated is
            // false.
            String action = intent.getAction();
            if ("get_weather_ok_action_heroband7".equals(action)) {
                LogSports.e("GET_WEATHER_OK_ACTION isCreated =" + isCreated);
                if (isCreated == true) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_WEATHER_UI_MSG, 1000);
                }
            } else if ("action_gatt_connect_heroband7".equals(action) || "action_gatt_connect_failure_heroband7".equals(action)) {
                if (isCreated == true) {
                    mHandler.sendEmptyMessage(UPDATE_DEVICE_UI_MSG);
                }
            }
        }
    };

    /**
     * Store the page in the arguments rather than a field, so the index is still there when the
     * system recreates the fragment.
     */
    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so this fragment must be created through
        // newInstance.
        mPage = getArguments().getInt(ARGS_PAGE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sportview, container, false);
        // Must run before any @BindView field is used. Every view access below depends on it.
        unbinder = ButterKnife.bind(this, view);

        // Lets exerciseUpdate receive ExerciseFinish events. onDestroyView undoes this, so each
        // register has one matching unregister per view lifecycle.
        EventBus.getDefault().register(this);
        ivBg.setBackgroundResource(drawables[mPage]);

        isCreated = true;
        LogSports.e("GET_WEATHER_OK_ACTION isCreated =" + isCreated + ",mPage =" + mPage);


        registerReceiverMethod();


        // Pages 0, 1, 8 and 20 show distance. Their label changes only in imperial mode; in km
        // mode the layout's own label stays until initData overwrites it. Page 2 shows a rope
        // count, and every other page shows calories.
        switch (mPage) {



            case 0:


                updateTextColor(false);
                // Both feature-check branches are empty, so page 0's setup does not depend on
                // these bits.
                if (GetFunctionList.isSupportFunction_Third(1)) {

                } else {

                    if (GetFunctionList.isSupportFunction_Fourth(1 << 15)) {


                    } else {

                    }


                }

                if (SPUtil.getInstance().isKmType()) {

                } else {
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                }


                break;
            case 1://健步走
                updateTextColor(false);
                if (SPUtil.getInstance().isKmType()) {
                } else {
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));

                }
                break;
            case 2://跳绳
                // Rope skipping shows a count, so both the label and the unit switch to count
                // wording.
                txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestRopeCount));

                updateTextColor(true);
                txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.count));

                break;
            case 8:// 户外跑

                updateTextColor(false);
                if (SPUtil.getInstance().isKmType()) {

                } else {
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                }


                break;
            case 20:

                updateTextColor(true);
                if (SPUtil.getInstance().isKmType()) {

                } else {
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                }


                break;

            default:
                // Any page not listed above shows the calories of the latest session, with a
                // calorie unit.
                txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestCosumeCalo));
                txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.calorie));

                updateTextColor(true);
                break;

        }


        // Without bit 1 of the third function list, pages 2 to 6 hide the Go button completely.
        // llSet ends up INVISIBLE in all three branches, so it keeps its layout space.
        if (!GetFunctionList.isSupportFunction_Third(1)) {
            switch (mPage) {
                case 2://跳绳
                case 3://游泳
                case 6://网球
                case 5://乒乓球
                case 4://羽毛球

                    txtGo.setVisibility(View.GONE);
                    llSet.setVisibility(View.INVISIBLE);
                    break;

                default:
                    txtGo.setVisibility(View.VISIBLE);
                    llSet.setVisibility(View.INVISIBLE);
                    break;

            }
        } else {
            txtGo.setVisibility(View.VISIBLE);
            llSet.setVisibility(View.INVISIBLE);
        }

        // Target setting is offered only on the map pages, 0, 1 and 8.
        if (mPage == 0 || mPage == 1 || mPage == 8) {
            llSetTarget.setVisibility(View.VISIBLE);

        } else {
            llSetTarget.setVisibility(View.INVISIBLE);
        }


        // Tapping the centre value opens the history screen for this page, passed as the "page"
        // extra.
        llCenterValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HistoryActivity.class);
                intent.putExtra("page", mPage);
                startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Hands mRateOf24HourListener to DataProcessing. Each callback then reaches the UI through
     * mHandler with what code 3.
     */
    public void setListenerRate24() {
        DataProcessing.getInstance(getContext()).setOnRateOf24HourListenerS(mRateOf24HourListener);
    }


    /**
     * Does nothing until the views exist. The total query uses the first six characters of the
     * current date string together with mPage. The latest record is used without a null check, so
     * the query must return an object even when no session is stored.
     */
    private void initData() {
        if (isCreated) {
            String infoSportAll = Utils.getCurrentDate().substring(0, 6);
            UTESQLOperate.getInstance(getContext()).getTotalExerciseInfo(infoSportAll, mPage);

            ExerciseData info = UTESQLOperate.getInstance(getContext()).getLatestExerciseData(mPage);

            switch (mPage) {
                case 0:
                case 1:
                case 8:
                case 20:

                    if (SPUtil.getInstance().isKmType()) {
                        // The stored distance is divided by 1000 to get kilometres. For example,
                        // 2500 becomes 2.5 before formatting.
                        txtLatestValue.setText(Utils.formatSimpleData(info.distance / 1000.0f));
                        txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.kilometer));

                        txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDis));


                    } else {
                        // Imperial mode converts the same kilometre value with Utils.km2yl before
                        // formatting. The label and unit switch to their mile versions.
                        txtLatestValue.setText(Utils.formatSimpleData(Utils.km2yl(info.distance / 1000.0f)));
                        txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.mile));

                        txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));

                    }


                    break;
                case 2:
                    // Rope skipping shows the stored jump count as plain text.
                    txtLatestValue.setText(info.count + "");


                    break;


                default:
                    // Every other page shows the stored calories as plain text.
                    txtLatestValue.setText(info.calories + "");

                    break;


            }
        }

    }

    /**
     * One handler for four bound views, chosen by view id.
     */
    @OnClick({R.id.txtGo, R.id.llHeart, R.id.llSet, R.id.llSetTarget})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.llHeart:

                startActivity(new Intent(getContext(), RateDetailsActivity.class));

                break;

            case R.id.llSet:

                // Distance pages open sport settings. All other pages open the heart alarm screen.
                if (mPage == 0 || mPage == 1 || mPage == 8 || mPage == 20) {
                    Intent i = new Intent(getContext(), SportSettingActivity.class);
                    startActivity(i);

                } else {
                    Intent i = new Intent(getContext(), HeartAlarmActivity.class);
                    startActivity(i);
                }


                break;

            case R.id.llSetTarget:
                // Works out a point from txtGo's screen position and sends it to
                // SportTargetSetActivity as x and y. For example, a screen x of 100 with left 40
                // and right 240 gives 100 + 140 = 240.
                int[] points1 = new int[2];
                txtGo.getLocationOnScreen(points1);
                int cx1 = points1[0];
                int cy1 = points1[1];


                // Left, right, top and bottom are relative to the parent, so their midpoint is
                // added to the screen position of txtGo's top-left corner.
                cx1 += ((txtGo.getLeft() + txtGo.getRight()) / 2);
                cy1 += ((txtGo.getTop() + txtGo.getBottom()) / 2);
                Intent i = new Intent(getContext(), SportTargetSetActivity.class);
                i.putExtra("x", cx1);
                i.putExtra("y", cy1);
                i.putExtra("sportType", mPage);

                startActivity(i);
                break;

            case R.id.txtGo:

                LogSports.i("args_page", "SYNC_CLICK_ENABLE=" + GlobalVariable.SYNC_CLICK_ENABLE
                        + ",手环当前的运动状态=" + GlobalVariable.multipleSportSwitchStatus
                        + ",IS_MESSAGE_PUSH_FINISH_FLAG=" + GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG
                        + ",isJustConnect=" + GlobalVariable.isJustConnect

                );

                // Map pages need foreground location permission. Without it, a dialog of type 56
                // leads to the permission request.
                if (mPage == 0 || mPage == 1 || mPage == 8) {// 地图模式

                    if (UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity())) {
                        startMapSport();
                    } else {
                        showNormalDialog(StringUtil.getInstance().getStringResources(R.string.permission_location_for_map), 56);
                    }


                } else {
                    // Non-map pages need the band to be connected first. Otherwise only a toast is
                    // shown.
                    if (SPUtil.getInstance().getBleConnectStatus()) {

                        // With bit 1 of the fifth function list set, the launch is also gated on
                        // sync state. Without it, the activity starts straight away.
                        if (GetFunctionList.isSupportFunction_Fifth(1 << 1)) {

                            // All three global flags must allow it: sync clicks enabled, message
                            // push finished, and not just connected. Otherwise a "syncing" toast
                            // is shown and nothing starts.
                            if (GlobalVariable.SYNC_CLICK_ENABLE && GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG && !GlobalVariable.isJustConnect) {

                                // A status of 11 or 22 shows a dialog of type 54. Confirming it
                                // opens the same no-map activity, but without the x and y extras.
                                if (GlobalVariable.multipleSportSwitchStatus == 11 || GlobalVariable.multipleSportSwitchStatus == 22) {

                                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.multiple_sports_is_starting), 54);


                                } else {
                                    int[] points = new int[2];
                                    txtGo.getLocationOnScreen(points);
                                    int cx = points[0];
                                    int cy = points[1];


                                    cx += ((txtGo.getLeft() + txtGo.getRight()) / 2);
                                    cy += ((txtGo.getTop() + txtGo.getBottom()) / 2);
                                    Intent intent = new Intent(getContext(), SportNoMapActivity.class);
                                    LogSports.d("txtGo", "cx1 =" + cx + ",cy1 =" + cy);
                                    intent.putExtra("x", cx);
                                    intent.putExtra("y", cy);
                                    intent.putExtra("sportType", mPage);

                                    startActivity(intent);
                                }


                            } else {
                                Toast.makeText(getContext(), StringUtil.getInstance().getStringResources(R.string.syncing), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // Same launch as above, reached when the sync gate does not apply to
                            // this device.
                            int[] points = new int[2];
                            txtGo.getLocationOnScreen(points);
                            int cx = points[0];
                            int cy = points[1];


                            cx += ((txtGo.getLeft() + txtGo.getRight()) / 2);
                            cy += ((txtGo.getTop() + txtGo.getBottom()) / 2);
                            Intent intent = new Intent(getContext(), SportNoMapActivity.class);
                            LogSports.d("txtGo", "cx1 =" + cx + ",cy1 =" + cy);
                            intent.putExtra("x", cx);
                            intent.putExtra("y", cy);
                            intent.putExtra("sportType", mPage);

                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getContext(), StringUtil.getInstance().getStringResources(R.string.please_connect_bracelet), Toast.LENGTH_SHORT).show();

                    }
                }


                break;

        }
    }

    /**
     * Uses the same sync gate as the no-map path but does not check the band connection. A status
     * of 11 or 22 shows a dialog of type 53, whose confirm button still opens the map activity.
     */
    private void startMapSport() {
        // Set in every branch that reaches putExtra. The branch that shows the dialog or the toast
        // never uses it.
        Intent intent = null;
        if (GetFunctionList.isSupportFunction_Fifth(1 << 1)) {

            if (GlobalVariable.SYNC_CLICK_ENABLE && GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG && !GlobalVariable.isJustConnect) {

                if (GlobalVariable.multipleSportSwitchStatus == 11 || GlobalVariable.multipleSportSwitchStatus == 22) {

                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.multiple_sports_is_starting), 53);

                } else {
                    // 高德地图
                    if (SPUtil.getInstance().getEnableUseAdmap()) {
                        intent = new Intent(getContext(), SportMapActivity.class);
                    } else {
                        intent = new Intent(getContext(), GoogleSportMapActivity.class);
                    }


                    intent.putExtra("sportType", mPage);
                    startActivity(intent);

                }


            } else {
                Toast.makeText(getContext(), StringUtil.getInstance().getStringResources(R.string.syncing), Toast.LENGTH_SHORT).show();
            }
        } else {
            // 高德地图
            if (SPUtil.getInstance().getEnableUseAdmap()) {
                intent = new Intent(getContext(), SportMapActivity.class);
            } else {
                intent = new Intent(getContext(), GoogleSportMapActivity.class);
            }

            intent.putExtra("sportType", mPage);
            startActivity(intent);

        }
    }

    /**
     * Can be called before the view exists. The isCreated check keeps updateDevState from running
     * then, although updateDevState also returns early on its own null check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreated) {
            updateDevState();
        }
    }

    /**
     * Refreshes the link state and the latest value every time the page comes back. initData does
     * its own isCreated check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isCreated) {
            updateDevState();
        }

        initData();

    }

    public void updateTextColor(boolean isWhiteColor) {
    }

    /**
     * Returns early when the views are not bound. The heart section is visible only when the
     * device is Linked and heart support is enabled. Its value comes from DataRepo when non-zero,
     * and otherwise from the last stored reading.
     */
    void updateDevState() {
        if (llHeart == null) {
            return;
        }
        if (DataRepo.getInstance().getDevStatus() == Config.DevStatus.Linked) {
            if (SPUtil.getInstance().isSupportHeartFunction()) {
                llHeart.setVisibility(View.VISIBLE);
            } else {
                llHeart.setVisibility(View.GONE);

            }
        } else {
            llHeart.setVisibility(View.GONE);
        }

        if (txtHeart != null) {
            if (DataRepo.getInstance().getCurrentHeart() != 0) {
                txtHeart.setText(DataRepo.getInstance().getCurrentHeart() + "");
            } else {


                // A current heart rate of 0 is treated as "no live value", so the database is read
                // instead.
                updateRateUI();


            }
        }
    }

    /**
     * Posting INIT_DATA_MSG moves the database read and view update onto the handler's thread,
     * whatever thread delivers the event.
     */
    @Subscribe
    public void exerciseUpdate(ExerciseFinish evt) {
        LogSports.i("args_page", "PageFragment exerciseUpdate ExerciseFinish");
        mHandler.sendEmptyMessage(INIT_DATA_MSG);

    }

    /**
     * Only pending rate messages are removed. Device and init messages still queued later return
     * early through the null check in updateDevState and the isCreated check in initData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mHandler.removeMessages(UPDATA_REAL_RATE_OF_24_HOUR_MSG);
        unbinder.unbind();
        isCreated = false;
        EventBus.getDefault().unregister(this);
        unRegisterReceiverMethod();
    }


    /**
     * For example, a densityDpi of 240 or 320 gives true, and 480 gives false.
     */
    private boolean isOldSmallPhone(Context context) {
        int den;
        den = context.getResources().getDisplayMetrics().densityDpi;

        System.out.println("den:" + den);

        // True for densityDpi values up to and including DENSITY_XHIGH (320).
        if (den <= DisplayMetrics.DENSITY_XHIGH) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * For example, 420 or 560 gives false. Only an exact 480 gives true.
     */
    private boolean isMediaPhone(Context context) {
        int den;
        den = context.getResources().getDisplayMetrics().densityDpi;

        System.out.println("den:" + den);

        // True only for exactly DENSITY_XXHIGH (480).
        if (den == DisplayMetrics.DENSITY_XXHIGH) {
            return true;

        } else {
            return false;
        }
    }


    /**
     * Registers for the connect and connect-failure actions only. It is paired one-to-one with
     * unRegisterReceiverMethod, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private void registerReceiverMethod() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_gatt_connect_heroband7");
        intentFilter.addAction("action_gatt_connect_failure_heroband7");


        getContext().registerReceiver(mReceiver, intentFilter);

    }

    private void unRegisterReceiverMethod() {
        // Called from onDestroyView, which matches the single registration made in onCreateView.
        getContext().unregisterReceiver(mReceiver);
    }


    //----------------------------24小时实时心率监测
    private final int UPDATA_REAL_RATE_OF_24_HOUR_MSG = 3;


    /**
     * May be called off the handler's thread, so the rate goes into arg1 of a new message instead
     * of being written to the view. isFinished is not used.
     */
    private RateOf24HourRealTimeListener mRateOf24HourListener = new RateOf24HourRealTimeListener() {
        @Override
        public void onRateOf24HourChange(int rate, boolean isFinished) {
            Message message = new Message();
            message.what = UPDATA_REAL_RATE_OF_24_HOUR_MSG;
            message.arg1 = rate;
            mHandler.sendMessage(message);
        }
    };


    private void updateRateUI() {
        // Passes CalendarUtil.getCalendar(0) as the date key for the stored heart-rate query.
        updateRateMainUI(CalendarUtil.getCalendar(0));
    }


    private void updateRateMainUI(String date) {


        // Takes the last element of the day's list as the value to show. For example, with three
        // entries it reads index 2. An empty list, or a stored rate of 0, shows the placeholder.
        List<RateDataInfo> list = UTESQLOperate.getInstance(MyApplication.getContext())
                .queryHeartRateDayInfo(date);

        //获得24小时的数据
        int countTimes = list.size();
        if (countTimes > 0) {
            int rate = list.get(countTimes - 1).getRate();
            if (rate == 0) {
                txtHeart.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            } else {
                txtHeart.setText(rate + "");
            }
        } else {
            txtHeart.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
        }

    }


    /**
     * Type 56 means location permission. Its confirm button requests the permission and its cancel
     * button opens permission settings. Types 53 and 54 confirm into the map or no-map activity,
     * and their cancel button only dismisses.
     */
    private void showNormalDialog(String message, int type) {
        final NoTitleDoubleDialog.Builder normalDialog = new NoTitleDoubleDialog.Builder(getContext());
        normalDialog.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.got_it),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        switch (type) {

                            case 56: // 地图模式

                                if (getActivity() != null) {   // 申请定位权限

                                    // On API 30 and above, the foreground permission is requested
                                    // first. Only after it is granted is the background permission
                                    // requested. startMapSport then runs whatever the second
                                    // answer is, and a foreground denial ends the flow with
                                    // nothing started.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                                        String[] pmsForeground = UtePermissionsUtils.getInstance().locationPermissionsForeground();

                                        // 先申请   前台定位权限
                                        new RxPermissions(getActivity())
                                                .request(pmsForeground)
                                                .subscribe((Boolean granted) -> {
                                                    if (granted == true) {
                                                        LogSports.d("args_page", "先申请前台定位 =" + granted);

                                                        String[] pmsBackground = UtePermissionsUtils.getInstance().locationPermissionsBackground();
                                                        // 再申请   后台定位权限
                                                        new RxPermissions(getActivity())
                                                                .request(pmsBackground)
                                                                .subscribe((Boolean granted1) -> {
                                                                    LogSports.d("args_page", "再申请后台定位 =" + granted1);
                                                                    startMapSport();
                                                                });


                                                    }

                                                });

                                    } else {
                                        // Below API 30, a single request is made. The sport starts
                                        // if that request is granted, or, when it is denied, if
                                        // the foreground location check still passes.
                                        String[] pms = UtePermissionsUtils.getInstance().locationPermissionsBackground();

                                        new RxPermissions(getActivity()) // 申请定位权限
                                                .request(pms)
                                                .subscribe(new Action1<Boolean>() {
                                                    @Override
                                                    public void call(Boolean granted) {

                                                        boolean goSetting = false;
                                                        if (!granted) {
                                                            goSetting = !UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity());
                                                        }


                                                        if (granted || !goSetting) { // 同意授权或者拒绝不拦截 允许运动
                                                            startMapSport();
                                                        }

                                                    }
                                                });
                                    }


                                }

                                break;

                            case 53: // 地图运动

                                Intent mapIntent;
                                if (SPUtil.getInstance().getEnableUseAdmap()) {
                                    mapIntent = new Intent(getContext(), SportMapActivity.class);
                                } else {
                                    mapIntent = new Intent(getContext(), GoogleSportMapActivity.class);
                                }
                                mapIntent.putExtra("sportType", mPage);

                                startActivity(mapIntent);

                                break;

                            case 54: // 无地图运动

                                Intent intent = new Intent(getContext(), SportNoMapActivity.class);
                                intent.putExtra("sportType", mPage);

                                startActivity(intent);

                                break;
                        }

                        // Dismisses after any type, including 56, whose permission request
                        // finishes asynchronously after the dialog has closed.
                        dialog.dismiss();
                    }
                });


        normalDialog.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling the permission dialog sends the user to the in-app permission
                        // settings screen. Other types just close.
                        if (type == 56) {
                            startActivity(new Intent(getActivity(), PermissionSettingsActivity.class));
                        }

                        dialog.dismiss();

                    }
                });


        // 显示
        normalDialog.create().show();
        // The message is applied after show(). For type 56, updateMessage also supplies the
        // permission-specific confirm and cancel texts along with it.
        normalDialog.setMessage(message);

        if (type == 56) {
            normalDialog.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm),
                    StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel),
                    message);
        }
    }

}
