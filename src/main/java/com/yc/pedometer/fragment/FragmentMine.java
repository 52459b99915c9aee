/*
 * Builds the user's profile page: avatar, nickname, an ID line, and rows that open other screens.
 * onCreateView inflates the layout, stores the host activity as mContext, registers with EventBus
 * and connects every clickable view to onClick. onResume redraws the nickname, avatar and ID, and
 * sets which rows show based on device type, locale and device feature bits. Clicks either start
 * an activity or show a self-closing dialog. Each onPause starts a background upload of profile
 * data. Update-check callbacks set global flags and post a message so mHandler can show or hide
 * the new-version red dot.
 */
package com.yc.pedometer.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.pedometer.AboutActivity;
import com.yc.pedometer.FriendsActivity;
import com.yc.pedometer.GuideActivity;
import com.yc.pedometer.HelpActivity;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.PersonageActivity;
import com.yc.pedometer.Physiological;
import com.yc.pedometer.PhysiologicalSetting;
import com.yc.pedometer.StepGoalActivity;
import com.yc.pedometer.SystemSettingsActivity;
import com.yc.pedometer.ThirdPartyProgramActivity;
import com.yc.pedometer.TrainingGoalActivity;
import com.yc.pedometer.TrainingPlanActivity;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.CustomRenameDialog;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.GetBitmapFromFile;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.wechat.SettingInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的个人主页面
 */

public class FragmentMine extends Fragment implements View.OnClickListener{
    protected  static final String TAG = "FragmentMine";
    private View view;
    //编辑个人信息
    private ImageView person_head;
    private TextView person_name, person_motto;
    private Context mContext;
    private Bitmap destBitmap,srcBitmap;
    private RelativeLayout ll_main;
    private TextView tv_sport_goal,tv_training_plan,tv_week;
    /**
     * A single static slot that getInstance fills on first use, so every later call returns the
     * same fragment object.
     */
    private static FragmentMine instance = null;
    private RelativeLayout rl_permissions,rl_third_party_program,rl_about,rl_help_center,rl_settings,rl_personal_setting,rl_friends,rl_physiological;
    private  ImageView iv_has_new_version_apk;
    private  Updates mUpdates;
    private  ImageView icon_help_center;

    final int  scaleImageSize = 100;
    /**
     * Reset to false each time the view is created.
     */
    private boolean isTaskDialogShow = false;
    /**
     * Receives BlurThread's signal and applies destBitmap as the background of ll_main.
     */
    private BlurHandler mBlurHandler;//模糊的handle
    public static  FragmentMine getInstance() {
        // Lazy creation: the first call builds the fragment and later calls return that stored
        // one.
        if (instance == null) {
            instance = new FragmentMine();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHome.i(TAG,"我的界面onCreateView");
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Every later call that needs mContext depends on this assignment, so those calls are only
        // valid after onCreateView has run.
        mContext = getActivity();

        isTaskDialogShow = false;
        // Paired with unregister in onDestroyView, so each view lifetime has one registration;
        // EventBus throws if the same subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);
        initView(view);
        initPhotoError();

        mUpdates = Updates.getInstance(mContext);
        // Hands the update manager the listener declared below, which records version flags and
        // triggers the red dot refresh.
        mUpdates.setOnServerCallbackListener_mine(serverCallbackListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHome.i(TAG,"我的界面onResume");

        // Read again on every resume, so a nickname changed on another screen appears when the
        // user comes back.
        String nick_text = SPUtil.getInstance().getPersonageNicks();
        person_name.setText(nick_text);

        upDateHeadPortrait();//更新头像
        updateCommonStatus();
        // Device type 1 hides the training-plan, weekly, friends, physiological and third-party
        // rows; it skips updateSupportFunction, so none of them can reappear on this path.
        if (SPUtil.getInstance().getDeviceType() == 1) {
            //横表盘只显示关于，权限管理，其他去除
            tv_training_plan.setVisibility(View.GONE);
            tv_week.setVisibility(View.GONE);
            rl_friends.setVisibility(View.GONE);
            rl_physiological.setVisibility(View.GONE);
            rl_third_party_program.setVisibility(View.GONE);
        } else {
            tv_training_plan.setVisibility(View.VISIBLE);
            // Any other device type shows training plan and lets the locale and feature checks
            // decide the remaining rows.
            updateSupportFunction();//更新是否支持的功能
        }
        // Runs last so the ID line reflects the stored Tmall Genie ID on every resume.
        UpdateUserId();
    }




    /**
     * update head Portrait Bitmap
     * 更新头像
     */
    private void upDateHeadPortrait() {
        // The avatar path sits in the app-specific external Pictures directory, under a fixed file
        // name that is read again on every resume.
        String PATH_HEAD_PORTRAIT = mContext.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES) + "/personage_head_heroband7.jpg";

        File cameraFile = new File(PATH_HEAD_PORTRAIT);
        LogHome.i(TAG,"我的界面--头像存在="+cameraFile.exists());
        if (cameraFile.exists()) {
            try {
                // The file is decoded with 200 and 200 passed as size arguments; a null result, an
                // exception, or a missing file all lead to the same default image.
                Bitmap bitmap =  GetBitmapFromFile.getBitmapFromFile(cameraFile,200,200,mContext);
                if (bitmap == null) {
                    // Gender flag true selects the male default portrait and false the female one;
                    // the same test is repeated in the catch and missing-file branches.
                    if (SPUtil.getInstance().getPersonageGender()) {
                        person_head.setImageResource(R.drawable.head_portrait_default_male);
                    } else {
                        person_head.setImageResource(R.drawable.head_portrait_default_female);
                    }
                } else {
                    person_head.setImageBitmap(bitmap);
                }
            }catch (Exception e){
                LogHome.i(TAG,"我的界面--头像失败="+e);
                if (SPUtil.getInstance().getPersonageGender()) {
                    person_head.setImageResource(R.drawable.head_portrait_default_male);
                } else {
                    person_head.setImageResource(R.drawable.head_portrait_default_female);
                }
            }
        } else {
            if (SPUtil.getInstance().getPersonageGender()) {
                person_head.setImageResource(R.drawable.head_portrait_default_male);
            } else {
                person_head.setImageResource(R.drawable.head_portrait_default_female);
            }
        }
    }

    private void initView(View view) {
        // Looks up each row and sends all clicks to this fragment's onClick, which branches on
        // view id.
        tv_sport_goal = view.findViewById(R.id.tv_sport_goal);
        rl_friends = view.findViewById(R.id.rl_friends);
        tv_training_plan = view.findViewById(R.id.tv_training_plan);
        tv_week = view.findViewById(R.id.tv_week);
        rl_about = view.findViewById(R.id.rl_about);
        rl_help_center = view.findViewById(R.id.rl_help_center);
        icon_help_center = view.findViewById(R.id.icon_help_center);
        icon_help_center.setOnClickListener(this);
        tv_sport_goal.setOnClickListener(this);
        rl_friends.setOnClickListener(this);
        tv_training_plan.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_help_center.setOnClickListener(this);
        //编辑个人信息
        person_motto = view.findViewById(R.id.person_motto);
        person_motto.setOnClickListener(this);
        person_name = view.findViewById(R.id.person_name);
        person_name.setOnClickListener(this);
        person_head = view.findViewById(R.id.person_head);
        person_head.setOnClickListener(this);

        // The background target for BlurHandler; it gets no click listener.
        ll_main= view.findViewById(R.id.ll_main);

        rl_settings = view.findViewById(R.id.rl_settings);
        rl_settings.setOnClickListener(this);

        rl_personal_setting = view.findViewById(R.id.rl_personal_setting);
        rl_personal_setting.setOnClickListener(this);

        rl_physiological = view.findViewById(R.id.rl_physiological);
        rl_physiological.setOnClickListener(this);

        rl_permissions = view.findViewById(R.id.rl_permissions);
        rl_permissions.setOnClickListener(this);

        rl_third_party_program = view.findViewById(R.id.rl_third_party_program);
        rl_third_party_program.setOnClickListener(this);

        // Not clickable; only mHandler changes its visibility, based on
        // GlobalVariable.IS_APK_HAS_NEW_VERSION.
        iv_has_new_version_apk = view.findViewById(R.id.iv_has_new_version_apk);//红点
    }


private void  updateSupportFunction(){
    // Locale.toString yields strings like "zh_CN" or "fr_FR", and every check below is a substring
    // match, so "fr_FR" matches "fr" and "en_GB" matches "en".
    String language = Locale.getDefault().toString();
    // Simplified Chinese alone shows the friends row; every other locale hides it.
    if (language.contains("zh_CN")) { //中文
        rl_friends.setVisibility(View.VISIBLE);
        tv_week.setVisibility(View.VISIBLE);
    }else {
        rl_friends.setVisibility(View.GONE);
        // Example: for "fr_FR", friends is hidden, "fr" matches, and the weekly row is shown; for
        // "ja_JP" nothing matches and the weekly row is hidden.
        if (language.contains("zh_TW") || language.contains("zh_MO") || language.contains("zh_HK") ||
                language.contains("en")|| language.contains("de") || language.contains("fr")|| language.contains("it") || language.contains("es")|| language.contains("hi") || language.contains("ar")) { //中文繁体
            tv_week.setVisibility(View.VISIBLE);
        }else {
            tv_week.setVisibility(View.GONE);
        }
    }

    boolean isSupportWx = SPUtil.getInstance().getSupportWechat();
    boolean isChinese = false;
    // True for any of the four Chinese locale variants tested here.
    if (language.contains("zh_CN") || language.contains("zh_TW") || language.contains("zh_MO") || language.contains("zh_HK")){ //中文繁体
        isChinese = true;
    }

    boolean isSupportThirdUpdate = GetFunctionList.isSupportFunction_Fourth(32768);//三方隐藏设备工具升级
    boolean isSupportTmall = GetFunctionList.isSupportFunction_Second(4194304);//支持天猫
    // The third-party row qualifies when the locale is zh_CN and Tmall is supported, or WeChat is
    // supported, or the locale is Chinese. Even then, feature bit 32768 of the fourth list hides
    // it. Example: zh_TW with that bit clear shows the row.
    if ((language.contains("zh_CN") && isSupportTmall) || isSupportWx || isChinese){
        if (!isSupportThirdUpdate){
            rl_third_party_program.setVisibility(View.VISIBLE);
        }else {
            rl_third_party_program.setVisibility(View.GONE);
        }

    }else {
        rl_third_party_program.setVisibility(View.GONE);
    }

    boolean isSupportPhy = GetFunctionList.isSupportFunction_Third(32768);
    LogHome.i(TAG,"isSupportPhy="+isSupportPhy+",isShow="+SPUtil.getInstance().getShowPhysiological()+",gender="+ SPUtil.getInstance().getPersonageGender());
    // The physiological row is set to GONE whatever values the line above logs.
    rl_physiological.setVisibility(View.GONE);

}

    @Override
    public void onClick(View v) {
        // BLE connection status is read on every click, but only the physiological case uses it.
        boolean isOpen = SPUtil.getInstance().getBleConnectStatus();
        switch (v.getId()) {
            // Avatar, motto and name all open the same personal-info screen.
            case R.id.person_head: //头像
                startActivity(new Intent(getActivity(), PersonageActivity.class));
                break;
            case R.id.person_motto: //格言心情
                startActivity(new Intent(getActivity(), PersonageActivity.class));
                break;
            case R.id.person_name: //姓名修改
                startActivity(new Intent(getActivity(), PersonageActivity.class));
                break;
            //设置---------------------------------
            case R.id.rl_settings:
                startActivity(new Intent(getActivity(), SystemSettingsActivity.class));
                break;
            case R.id.rl_personal_setting:
                startActivity(new Intent(mContext, GuideActivity.class));
                break;
            case R.id.rl_about:
                // The About screen opens only on hardware with Bluetooth LE; otherwise a short
                // toast appears.
                boolean isSupport = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
                if (!isSupport) {
                    Toast.makeText(mContext, R.string.not_support_ble,
                            Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(mContext, AboutActivity.class));
                }
                break;
            case R.id.rl_help_center:
            // The row and the icon share one case. With no network, dialog status 2 shows the
            // network-disabled message.
            case R.id.icon_help_center:
                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                    accessHelpDocumentWeb();
                } else {
                    showAlphaDismissDialog(2);
                }
                break;
            case R.id.rl_permissions://权限设置
                startActivity(new Intent(mContext, PermissionSettingsActivity.class));
                break;
            //其他------------------------------
            case R.id.rl_friends:
                startActivity(new Intent(mContext, FriendsActivity.class));
                break;
            case R.id.tv_training_plan: //训练计划
                // If no training plan is stored, the user is sent to goal setup first; otherwise
                // the existing plan opens.
                boolean isSet = UTESQLOperate.getInstance(mContext).trainingHasBeenSet();
                if (!isSet) {
                    startActivity(new Intent(mContext, TrainingGoalActivity.class));
                } else {
                    startActivity(new Intent(mContext, TrainingPlanActivity.class));
                }
                break;

            case R.id.tv_week:
                startActivity(new Intent(mContext, FragmentWeekly.class));
                break;
            case R.id.tv_sport_goal:
                startActivity(new Intent(mContext, StepGoalActivity.class));
                break;
            case R.id.rl_physiological: //生理周期
                if (isOpen) {

                    // The first-open flag chooses the setup screen over the cycle screen; both
                    // routes need a connected band.
                    if (SPUtil.getInstance().getFirstOpenPhysiological()){
                        startActivity(new Intent(mContext, PhysiologicalSetting.class));
                    }else {
                        startActivity(new Intent(mContext, Physiological.class));
                    }

                } else {
                    // Status 1 tells the user whether the band is still connecting or not
                    // connected.
                    showAlphaDismissDialog(1);
                }

                break;
            case R.id.rl_third_party_program: //第三方程序
                startActivity(new Intent(mContext, ThirdPartyProgramActivity.class));
                break;

        }
    }

    private void accessHelpDocumentWeb() {
       startActivity(new Intent(mContext, HelpActivity.class));
    }


    /**
     * 自动消失的dialog
     */
    private void showAlphaDismissDialog(int status) {
        // The dialog is shown before its message is set. Status values other than 1, 2, 4 and 18
        // leave it with no message set here.
        CustomAutoQuitDialog.Builder dialog_con = new CustomAutoQuitDialog.Builder(mContext);
        dialog_con.create().show();
        switch (status) {
            case 1:
                String contentCap;
                // Connection status 1 selects the "connecting" text; any other value selects "not
                // connected".
                if (GlobalVariable.CONNECTION_STATUS == 1) {
                    contentCap = StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting);
                } else {
                    contentCap = StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble);
                }
                dialog_con.setMessage(contentCap);
                break;


            case 2:
                dialog_con.setMessage(StringUtil.getInstance().getStringResources(R.string.network_disable));
                break;
            case 4:
                dialog_con.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;

            case 18:
                // Joins the "please install" text and the WeChat name with a single space.
                String installWechatTip = StringUtil.getInstance().getStringResources(R.string.please_install) + " "+
                        StringUtil.getInstance().getStringResources(R.string.wechat);
                dialog_con.setMessage(installWechatTip);
                break;
            default: break;
        }
    }



    /**
     * 判断当前的设备状态，更新一下常用功能的开关状态
     */

    public void updateCommonStatus() {
        // Each of the three branches sets the help-center row to GONE, so this method always hides
        // it; the help icon still opens help through onClick.
        if (SPUtil.getInstance().getBindDeviceStatus()  == 1) {

            boolean isSupport_nap = GetFunctionList.isSupportFunction_Fourth(32768);
            if (isSupport_nap){
                rl_help_center.setVisibility(View.GONE);
            }else {
                rl_help_center.setVisibility(View.GONE);
            }
        } else {
            rl_help_center.setVisibility(View.GONE);
        }
    }







    //修改名字---------------------------------------------------------

    private void showRenameDialog() {
        // The text watcher below copies every edit into new_name_text, and the confirm button
        // reads that field.
        CustomRenameDialog.Builder builder = new CustomRenameDialog.Builder(mContext,mTextWatcher);
        builder.setPositiveButton(
                StringUtil.getInstance().getStringResources(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        // An empty name shows a toast and leaves the dialog open. A non-empty name
                        // is saved, shown, and flagged as changed, so the next onPause upload
                        // sends it.
                        if (new_name_text.equals("")) {
                            Toast.makeText(mContext, R.string.app_user_name_null,
                                    Toast.LENGTH_SHORT).show();
                        } else if (new_name_text.length() > 0) {
                            SPUtil.getInstance().setPersonageNicks(new_name_text);
                            person_name.setText(new_name_text);
                            GlobalVariable.IS_CHANGE_INFO = true;
                            GlobalVariable.IS_TMALL_NICK_CHANGE = true;
                            dialog.dismiss();
                        }
                    }
                });
        builder.setNegativeButton(
                StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The title and current name are applied after the dialog is shown.
        builder.create().show();
        builder.setTittle(StringUtil.getInstance().
                getStringResources(R.string.personage_name));
        // Seeded with the stored nickname, so confirming without editing saves the same name again
        // instead of failing the empty check.
        new_name_text = SPUtil.getInstance().getPersonageNicks();
        builder.setNewName(new_name_text);
    }

    private String new_name_text = "";
    /**
     * Only onTextChanged does work; it mirrors the field's full current text.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            new_name_text = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private String setAgeSport() {
        // Three age bands: 17 or below, 18 to 64, and 65 or above. Example: age 30 gets the 18–64
        // text and age 65 gets the 65 text.
        int personage_age = SPUtil.getInstance().getPersonageAge();
        return (personage_age <= 17) ?
                StringUtil.getInstance().getStringResources(R.string.age_sport_3_17) :
                ((personage_age > 17 &&
                        personage_age <= 64) ?
                        (StringUtil.getInstance().getStringResources(R.string.age_sport_18_64)) :
                        (StringUtil.getInstance().getStringResources(R.string.age_sport_65)));
    }


    private void initPhotoError() {
        // Installs, for the whole process, a StrictMode VM policy built from a new builder; the
        // builder is built before detectFileUriExposure is called on it.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    @Override
    public void onPause() {
        super.onPause();
        // A new upload task is started on every pause; upLoadUserInfo decides whether anything is
        // actually sent.
        new UploadUserInfoTask().execute();
    }

    private class UploadUserInfoTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Integer... arg0) {
            // The work runs on the AsyncTask background thread; the returned "0" is not read by
            // onPostExecute.
            upLoadUserInfo();
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    private OnServerCallbackListener serverCallbackListener = new OnServerCallbackListener() {
        @Override
        public void OnServerCallback(int type,String forceUpdate) {
            // Only logs the server status and force-update value.
            LogUpdate.i("我的界面 收到回调 status="+type+",forceupdate="+forceUpdate);

        }

        @Override
        public void OnUpdateCallBack(boolean apkHasNewVersion, boolean bleHasNewVersion, boolean hasThirdUpdate) {
            LogUpdate.i("我的界面 收到回调 apkHasNewVersion="+apkHasNewVersion+",bleHasNewVersion="+bleHasNewVersion +",ble_connected="+SPUtil.getInstance().getBleConnectStatus());
            // Saves both version results in global flags that other code can read after this
            // callback returns.
            if (apkHasNewVersion) { // APK是否有新版本
                GlobalVariable.IS_APK_HAS_NEW_VERSION = true;
            } else {
                GlobalVariable.IS_APK_HAS_NEW_VERSION = false;
            }

            if (bleHasNewVersion) { // BLE是否有新版本
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = true;
            } else {
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
            }

                // The red dot is changed through mHandler instead of directly in this callback.
                mHandler.sendEmptyMessage(UPDATE_NEW_VERSION_INFO_MSG);

        }
    };


    private void upLoadUserInfo() {
        // Uploads only when logged in, profile data has changed, and the network is available. The
        // change flag is cleared only after setInfo, so an offline pause tries again next time.
        if (SPUtil.getInstance().isLogin()
                && GlobalVariable.IS_CHANGE_INFO) {
            if (NetworkUtils.getInstance(mContext).isNetworkAvailable()){ // 没网络不上传

                SettingInfo.getInstance(mContext).setInfo();
                GlobalVariable.IS_CHANGE_INFO = false;
            }
        }
    }


    //动态显示GridView的设置方法
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // Sizes a GridView to fit its rows, which callers use when a parent cannot scroll it. It
        // does nothing if no adapter is set.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Steps by 3 and measures only the first item of each row, assuming three columns.
        // Example: 7 items measure indices 0, 3 and 6, which is three rows.
        for (int i = 0; i < listAdapter.getCount(); i+= 3) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }


    class BlurThread extends Thread {
        /**
         * Copies the srcBitmap reference into destBitmap, then, if the fragment is still attached,
         * signals BlurHandler to apply it.
         */
        @Override
        public void run() {
            super.run();
            destBitmap = srcBitmap;
            if (isAdded()) {
                mBlurHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Static with a weak reference, so a queued message does not keep a destroyed fragment in
     * memory; if the fragment is collected, the message is dropped.
     */
    static class BlurHandler extends Handler {
        private final WeakReference<FragmentMine> weakReference;

        public BlurHandler(FragmentMine fragmentMine) {
            weakReference = new WeakReference<>(fragmentMine);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentMine fragmentMine = weakReference.get();
            if (fragmentMine != null) {
                // API 16 (JELLY_BEAN) and later use setBackground; older versions use the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragmentMine.ll_main.setBackground(new BitmapDrawable(fragmentMine.getResources(), fragmentMine.destBitmap));
                } else {
                    fragmentMine.ll_main.setBackgroundDrawable(new BitmapDrawable(fragmentMine.getResources(), fragmentMine.destBitmap));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Balances the register in onCreateView, so a recreated view can register again without an
        // error.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDataChanged(SportItemChanged change) {
        // A null event is ignored, and only changePos 0 refreshes the help-center row.
        if (change == null) {
            return;
        }

        int index = change.changePos;
        if (index == 0) {
            updateCommonStatus();
        }
    }

    private void UpdateUserId() {
        // A null or empty ID makes the line INVISIBLE, which keeps its layout space; otherwise it
        // shows "ID:" followed by the ID.
        String userID = SPUtil.getInstance().getTmallGenieID();
        if (TextUtils.isEmpty(userID)) {
            person_motto.setVisibility(View.INVISIBLE);
        }else {
            person_motto.setVisibility(View.VISIBLE);
            person_motto.setText("ID:"+userID);
        }
    }


    private final int UPDATE_NEW_VERSION_INFO_MSG= 1;
    /**
     * Runs on the looper of the thread that created the fragment. The isAdded check prevents
     * touching views after detach, and the red dot follows the global APK flag.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_NEW_VERSION_INFO_MSG){
                if (isAdded()){
                    if (GlobalVariable.IS_APK_HAS_NEW_VERSION ){
                        iv_has_new_version_apk.setVisibility(View.VISIBLE);
                    }else {
                        iv_has_new_version_apk.setVisibility(View.GONE);
                    }

                }

            }
        }
    };


}
