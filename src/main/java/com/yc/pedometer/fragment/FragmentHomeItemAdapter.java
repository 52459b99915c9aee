/*
 * Feeds a RecyclerView of home-screen health cards (body fat, heart rate, sleep, blood pressure,
 * blood oxygen, ECG, temperature), picking the layout and holder from each item's id. Each bind
 * attaches the adapter as click listener and fills the card either from today's database records
 * through UTESQLOperate or from a single value pushed in by a notify method. The notify methods
 * store the pushed value and set a per-card flag before calling notifyItemChanged. The next bind
 * of that card type shows the stored value and clears the flag, so every later bind reads the
 * database again. Taps on a card or on the heart-rate and blood-pressure chart callbacks open the
 * matching details, report or empty-state activity.
 */
package com.yc.pedometer.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BpCustomDetailsActivity;
import com.yc.pedometer.BpDetailsActivity;
import com.yc.pedometer.RateDetailsActivity;
import com.yc.pedometer.SleepDetailsActivity;
import com.yc.pedometer.bodyfat.BodyEmptyActivity;
import com.yc.pedometer.bodyfat.BodyReportActivity;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.BpCustomChartView;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.ecg.EcgEmptyActivity;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.ecg.EcgReportActivity;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.oxygen.OxygenDetailsActivity;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.temperature.TemperatureDetailsActivity;
import com.yc.pedometer.temperature.TemperatureInfo;
import com.yc.pedometer.temperature.TemperatureUtil;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the adapter and the shared click target: card root views and chart views call back
 * into this one instance, which starts activities from mContext.
 */
public class FragmentHomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  View.OnClickListener, RateDetailsPointChartView.OnClickRateJumpLisenter , BpChartView.OnClickBpJumpLisenter,BpCustomChartView.OnClickBpJumpLisenter

{
    /**
     * Used both to start every details activity and to obtain the UTESQLOperate database instance,
     * so it must be able to start activities.
     */
    private Context mContext;
    /**
     * Items shown in list order; each item's getId() becomes the view type, so ids must fall in 0
     * to 6 to match onCreateViewHolder.
     */
    List<HomeItemInfo> itemList = new ArrayList<>();
    /**
     * Keeps the caller's list itself rather than a copy until notifyData replaces it with a
     * filtered list.
     */
    public FragmentHomeItemAdapter(Context context, List<HomeItemInfo> list) {
        mContext = context;
        itemList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the HomeItemInfo id returned by getItemViewType: 0 body fat, 1 rate, 2
        // sleep, 3 blood pressure, 4 oxygen, 5 ECG, 6 temperature.
        switch (viewType) {
            case 0:
                View body_fat_layout = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.home_item_body_fat, parent, false);
                return new BodyFatHolder(body_fat_layout);
            case 1:
                View rate_layout = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.home_item_rate, parent, false);
                return new RateHolder(rate_layout);

            case 2:
                View sleep_layout = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.home_item_sleep, parent, false);
                return new SleepHolder(sleep_layout);
            case 3:
                View blood_layout = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.home_item_bp, parent, false);
                return new BPHolder(blood_layout);
            case 4:
                View oxygen_layout = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.home_item_oxygen, parent, false);
                return new OxygenHolder(oxygen_layout);
            case 5:
                View ecg_layout = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.home_item_ecg, parent, false);
                return new EcgHolder(ecg_layout);
            case 6:
                View temperature_layout = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.home_item_temperature, parent, false);
                return new TemperatureHolder(temperature_layout);
        }
        return null;
    }

    /**
     * One-shot flags set by the matching notify method and cleared by the next bind of that holder
     * type; while clear, binding reloads the card from the database.
     */
    private boolean isOnlyNotifySleep = false;
    private boolean isOnlyNotifyRate = false;
    private boolean isOnlyNotifyTemperature = false;
    private boolean isOnlyNotifyOxygen =false;
    private boolean isOnlyNotifyBp =false;
    /**
     * Values pushed by the notify methods and shown by the one-shot bind path; they stay stored
     * after the flag is cleared but are not read again until the next notify.
     */
    private int rateValue = 0;
    private String rateTime = "";
    private float currentTemperature = 0;
    private int currentOxygen = 0;
    private String currentBPValue = "";

    /**
     * Dispatches on the holder's class rather than on position, so the flags apply to whichever
     * holder of that type is bound next.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogHome.i("onBindViewHolder holder=" + holder +",position=" + position);
            if (holder instanceof SleepHolder) {
                SleepHolder sleepHolder = (SleepHolder) holder;
                // The listener is reset on every bind; onClick then tells the cards apart by the
                // id of the clicked root view.
                sleepHolder.ll_sleep_item.setOnClickListener(this);
                // The sleep one-shot path carries no value and writes 0 hours and 0 minutes
                // instead of querying the database.
                if (isOnlyNotifySleep) {
                    // Cleared before the views are written so that only this one bind uses the
                    // shortcut.
                    isOnlyNotifySleep = false;
                    LogHome.i("只更新睡眠");
                    sleepHolder.tv_sleep_hour.setText("0");
                    sleepHolder.tv_sleep_minute.setText("0");
                } else {
                    updateSleepData(sleepHolder);
                }
            } else if (holder instanceof RateHolder) {
                LogHome.i("更新心率");
                RateHolder rateHolder = (RateHolder) holder;
                rateHolder.ll_rate_item.setOnClickListener(this);
                // Shows rateValue and rateTime exactly as passed to notifyRateItemData, without
                // the zero or empty checks done in the database path.
                if (isOnlyNotifyRate) {
                    isOnlyNotifyRate = false;
                    LogHome.i("只更新心率值 2");
                    rateHolder.tv_rate_item.setText("" + rateValue);
                    rateHolder.rate_time.setText(rateTime);
                } else {
                    updateRateData(rateHolder);
                }

            } else if (holder instanceof TemperatureHolder) {
                LogHome.i("更新体温");
                TemperatureHolder temperatureHolder = (TemperatureHolder) holder;
                temperatureHolder.ll_temperature_item.setOnClickListener(this);
                if (isOnlyNotifyTemperature) {
                    LogHome.i("只更新体温值");
                    isOnlyNotifyTemperature = false;
                    // Unit status 1 means Fahrenheit here. The converted value replaces
                    // currentTemperature, so the stored field afterwards holds the Fahrenheit
                    // figure.
                    if(SPUtil.getInstance().getTemperatureUnitStatus()==1){
                        currentTemperature = TemperatureUtil.getInstance().celsiusToFahrenheitF(currentTemperature);
                    }
                    // roundingToFloatDisplay is given 1 as its first argument, the same as in
                    // updateTemperatureData, so both paths format the reading the same way.
                    temperatureHolder.tv_temperature_item.setText("" + (TemperatureUtil.getInstance().roundingToFloatDisplay(1,currentTemperature)));
                    // The unit label is written on both branches, so a recycled holder never keeps
                    // the label of an earlier unit setting.
                    if(SPUtil.getInstance().getTemperatureUnitStatus()==1){
                        temperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
                    }else {
                        temperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
                    }
                } else {
                    updateTemperatureData(temperatureHolder);
                }

            } else if (holder instanceof BodyFatHolder) {
                LogHome.i("更新体脂");
                BodyFatHolder bodyFatHolder = (BodyFatHolder) holder;
                bodyFatHolder.ll_body_fat_item.setOnClickListener(this);
                // Body fat and ECG cards have no one-shot path; every bind reads all stored
                // records again.
                updateBodyFatData(bodyFatHolder);
            } else if (holder instanceof EcgHolder) {
                LogHome.i("更新心电");
                EcgHolder ecgHolder = (EcgHolder) holder;
                ecgHolder.ll_ecg_item.setOnClickListener(this);
                updateEcgData(ecgHolder);
            } else if (holder instanceof OxygenHolder) {
                LogHome.i("更新血氧");
                OxygenHolder oxygenHolder = (OxygenHolder) holder;
                oxygenHolder.ll_oxygen_item.setOnClickListener(this);
                if (isOnlyNotifyOxygen) {
                    LogHome.i("只更新血氧值");
                    isOnlyNotifyOxygen = false;
                    oxygenHolder.tv_oxygen_item.setText("" +currentOxygen);
                    // The time shown is the current device time when the bind runs, not a time
                    // passed in with the value.
                    oxygenHolder.oxygen_time.setText(CalendarUtil.displayCurrentDateTime());
                } else {
                    updateOxygenData(oxygenHolder);
                }
            } else if (holder instanceof BPHolder) {
                LogHome.i("更新血压");
                BPHolder bpHolder = (BPHolder) holder;
                bpHolder.ll_blood_item.setOnClickListener(this);
                // currentBPValue is shown as the caller formatted it; updateBPData builds its own
                // "high/low" text from the database instead.
                if (isOnlyNotifyBp) {
                    LogHome.i("只更新血压值");
                    isOnlyNotifyBp = false;
                    bpHolder.tv_blood_item.setText("" +currentBPValue);
                    bpHolder.bp_time.setText(CalendarUtil.displayCurrentDateTime());
                } else {
                    updateBPData(bpHolder);
                }
            }
    }
    /**
     * The payload passed by the notify methods is only logged; the super call sends the bind to
     * the two-argument onBindViewHolder, so payload and full binds run the same code.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        LogHome.i("onBindViewHolder holder=" + holder +",position=" + position+ ",payloads=" +payloads);
    }

    @Override
    public int getItemViewType(int position) {
        // For an empty list the default view type is returned; getItemCount is then 0 as well, so
        // no item is bound.
        if(itemList.size()<=0)return super.getItemViewType(position);
        // The item id doubles as the view type, e.g. an item with id 4 gets an OxygenHolder
        // inflated from home_item_oxygen.
        return itemList.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the score and time text views and the clickable root of the body fat card once per
     * inflated view.
     */
    class BodyFatHolder extends RecyclerView.ViewHolder  {
        private RelativeLayout ll_body_fat_item;
        private TextView tv_body_score_value,tv_body_fat_time;
        public BodyFatHolder(@NonNull View itemView) {
            super(itemView);
            tv_body_score_value = itemView.findViewById(R.id.tv_body_score_value);
            tv_body_fat_time = itemView.findViewById(R.id.tv_body_fat_time);
            ll_body_fat_item = itemView.findViewById(R.id.ll_body_fat_item);
        }
    }
    /**
     * Holds the HRV value and time views of the ECG card plus the root that onClick matches by id.
     */
    class EcgHolder extends RecyclerView.ViewHolder  {
        private RelativeLayout ll_ecg_item;
        private TextView tv_ecg_value,tv_ecg_time;
        public EcgHolder(@NonNull View itemView) {
            super(itemView);
            tv_ecg_value = itemView.findViewById(R.id.tv_ecg_value);
            tv_ecg_time = itemView.findViewById(R.id.tv_ecg_time);
            ll_ecg_item = itemView.findViewById(R.id.ll_ecg_item);
        }
    }

    /**
     * The blood pressure card's root id ll_blood_item decides, in onClick, which details activity
     * opens.
     */
    class BPHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_blood_item;
        private TextView tv_blood_item;
        private TextView  bp_time;
        public BPHolder(@NonNull View itemView) {
            super(itemView);
            tv_blood_item = itemView.findViewById(R.id.tv_blood_item);
            bp_time = itemView.findViewById(R.id.bp_time);
            ll_blood_item = itemView.findViewById(R.id.ll_blood_item);
        }
    }

    /**
     * Oxygen card views filled either by updateOxygenData or by the one-shot notifyOxygenItemData
     * path.
     */
    class OxygenHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_oxygen_item;
        private TextView tv_oxygen_item;
        private TextView  oxygen_time;
        public OxygenHolder(@NonNull View itemView) {
            super(itemView);
            tv_oxygen_item = itemView.findViewById(R.id.tv_oxygen_item);
            oxygen_time = itemView.findViewById(R.id.oxygen_time);
            ll_oxygen_item = itemView.findViewById(R.id.ll_oxygen_item);
        }
    }

    /**
     * The unit label is written on every bind, one-shot or full, to match the current temperature
     * unit setting.
     */
    class TemperatureHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_temperature_item;
        private TextView tv_temperature_item;
        private TextView temperature_unit;
        private TextView  temperature_time;
        private TextView tv_temperature_no_data;
        public TemperatureHolder(@NonNull View itemView) {
            super(itemView);
            tv_temperature_item = itemView.findViewById(R.id.tv_temperature_item);
            temperature_unit = itemView.findViewById(R.id.temperature_unit);
            temperature_time = itemView.findViewById(R.id.temperature_time);
            ll_temperature_item = itemView.findViewById(R.id.ll_temperature_item);
        }
    }

    /**
     * tv_rate_title is set only by updateRateData; the one-shot rate path leaves the title as it
     * was.
     */
    class RateHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_rate_item;
        private TextView tv_rate_item;
        private TextView  rate_time;
        private TextView  tv_rate_title;

        public RateHolder(@NonNull View itemView) {
            super(itemView);
            LogHome.i("心率的 holder");
            tv_rate_item = itemView.findViewById(R.id.tv_rate_item);
            rate_time = itemView.findViewById(R.id.rate_time);
            tv_rate_title = itemView.findViewById(R.id.tv_rate_title);
            ll_rate_item = itemView.findViewById(R.id.ll_rate_item);
        }
    }

    /**
     * Sleep totals are split into separate hour and minute views by updateSleepData.
     */
    class SleepHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_sleep_item;
        private TextView tv_sleep_hour,tv_sleep_time,tv_sleep_minute;
        public SleepHolder(@NonNull View itemView) {
            super(itemView);
            tv_sleep_hour = itemView.findViewById(R.id.tv_sleep_hour);
            tv_sleep_minute = itemView.findViewById(R.id.tv_sleep_minute);
            tv_sleep_time = itemView.findViewById(R.id.tv_sleep_time);
            ll_sleep_item = itemView.findViewById(R.id.ll_sleep_item);
        }
    }

    /**
     * Keeps only items with status 1, in their given order, e.g. statuses [1,0,1] leave the first
     * and third items. Then redraws every card.
     */
    public void notifyData(List<HomeItemInfo> list) {
        // A fresh list is built, so the caller's list is never changed by the adds below.
        if (itemList != null)
            itemList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus() == 1) {
                itemList.add(list.get(i));
            }
        }
        // A full refresh clears no one-shot flag; a flag still set is used by the next bind of its
        // card type.
        notifyDataSetChanged();
    }
    /**
     * A plain change notice with no flag set, so the card at position is fully reloaded from the
     * database.
     */
    public void notifyOneItemData(int position) {
        LogHome.i("notifyOneItemData position=" + position);
        notifyItemChanged(position);
    }
    /**
     * Sets the flag before notifyItemChanged so that the resulting bind takes the 0-hour, 0-minute
     * path.
     */
    public void notifySleepItemData(int position) {
        LogHome.i("notifySleepItemData position=" + position);
        isOnlyNotifySleep = true;
        notifyItemChanged(position,"UTE");
    }

    /**
     * Stores the value and time before notifyItemChanged, because the bind that follows reads
     * these fields.
     */
    public void notifyRateItemData(int position,int value,String time) {
        LogHome.i("notifyRateItemData position=" + position+",rateValue="+value+",rateTime="+time);
        isOnlyNotifyRate = true;
         rateValue = value ;
        rateTime = time;
        notifyItemChanged(position,"UTE");
    }

    /**
     * value is taken in Celsius; the bind converts it if Fahrenheit is selected.
     */
    public void notifyTemperatureItemData(int position,float value) {
        LogHome.i("notifyTemperatureItemData position=" + position+",currentTemperature="+value);
        isOnlyNotifyTemperature = true;
        currentTemperature = value ;
        notifyItemChanged(position,"UTE");
    }
    /**
     * The next oxygen bind shows value together with the time of that bind.
     */
    public void notifyOxygenItemData(int position,int value) {
        LogHome.i("notifyTemperatureItemData position=" + position+",currentOxygen="+value);
        isOnlyNotifyOxygen = true;
        currentOxygen = value ;
        notifyItemChanged(position,"UTE");
    }

    /**
     * bpValue is shown as given, so the caller decides its format.
     */
    public void notifyBpItemData(int position,String bpValue) {
        LogHome.i("notifyTemperatureItemData position=" + position+",currentBPValue="+bpValue);
        isOnlyNotifyBp = true;
        currentBPValue = bpValue ;
        notifyItemChanged(position,"UTE");
    }

    /**
     * Every card's root view shares this listener; the case is chosen by the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sleep_item://睡眠
                mContext.startActivity(new Intent(mContext, SleepDetailsActivity.class));
                break;
            case R.id.ll_rate_item:// 心率
                mContext.startActivity(new Intent(mContext, RateDetailsActivity.class));
                break;
            case R.id.ll_temperature_item://体温
                mContext.startActivity(new Intent(mContext, TemperatureDetailsActivity.class));
                break;
            case R.id.ll_oxygen_item://血氧
                mContext.startActivity(new Intent(mContext, OxygenDetailsActivity.class));
                break;
            case R.id.ll_blood_item://血压
                // Device type 1 opens BpCustomDetailsActivity and any other type opens
                // BpDetailsActivity, the same choice OnClickBpJump makes.
                if(SPUtil.getInstance().getDeviceType()==1){
                    mContext.startActivity(new Intent(mContext, BpCustomDetailsActivity.class));
                }else {
                    mContext.startActivity(new Intent(mContext, BpDetailsActivity.class));
                }
                break;
            // Opens the report only when at least one body fat record is stored, otherwise the
            // empty-state screen.
            case R.id.ll_body_fat_item:
                if (checkBodyData()) {
                    mContext.startActivity(new Intent(mContext, BodyReportActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, BodyEmptyActivity.class));
                }

                break;
            // Same rule as body fat: any stored ECG record leads to the report, none to the empty
            // screen.
            case R.id.ll_ecg_item:
                if (checkEcgData()) {
                    mContext.startActivity(new Intent(mContext, EcgReportActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, EcgEmptyActivity.class));
                }
                break;
        }
    }




    /**
     * Called by RateDetailsPointChartView through its jump interface and opens the same screen as
     * tapping the rate card.
     */
    @Override
    public void OnClickRateJump() {
        mContext.startActivity(new Intent(mContext, RateDetailsActivity.class));
    }

    /**
     * Chart callback for both BpChartView and BpCustomChartView; it picks the activity by device
     * type like the card tap.
     */
    @Override
    public void OnClickBpJump() {
        if(SPUtil.getInstance().getDeviceType()==1){
            mContext.startActivity(new Intent(mContext, BpCustomDetailsActivity.class));
        }else {
            mContext.startActivity(new Intent(mContext, BpDetailsActivity.class));
        }
    }

    /**
     * Returns true only for a non-null, non-empty list of all body fat records; runs a database
     * query on every tap.
     */
    private boolean checkBodyData() {
        List<BodyInfo> list = UTESQLOperate.getInstance(mContext).queryBodyFatAll(" ASC");
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same non-null, non-empty test over all stored ECG records.
     */
    private boolean checkEcgData() {
        List<EcgInfo> list = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Shows today's total sleep split into hours and minutes; a null result from the query shows 0
     * and 0.
     */
    private void updateSleepData(SleepHolder sleepHolder) {
        // getCalendar(0) is used for today's date key here and in the rate, temperature, oxygen
        // and blood pressure queries.
        SleepTimeInfo sleepTimeInfo = UTESQLOperate.getInstance(mContext).querySleepInfo(CalendarUtil.getCalendar(0));
        if (sleepTimeInfo != null) {
            int deepTime = sleepTimeInfo.getDeepTime();
            int lightTime = sleepTimeInfo.getLightTime();
            int awakeCount = sleepTimeInfo.getAwakeCount();
            int sleepTotalTime = sleepTimeInfo.getSleepTotalTime();
            int awakeTime = sleepTimeInfo.getAwakeTime();
            int[] colorArray = sleepTimeInfo.getSleepStatueArray();
            int[] timeArray = sleepTimeInfo.getDurationTimeArray();
            int[] timePointArray = sleepTimeInfo.getTimePointArray();
            LogHome.i("Calendar=" + CalendarUtil.getCalendar(0) + ",timeArray =" + timeArray + ",timeArray.length =" + timeArray.length + ",colorArray =" + colorArray + ",colorArray.length =" + colorArray.length + ",timePointArray =" + timePointArray + ",timePointArray.length =" + timePointArray.length);
            // sleepTotalTime is split as minutes, e.g. 430 gives 430 / 60 = 7 hours and 430 % 60 =
            // 10 minutes.
            int hour = sleepTotalTime / 60;
            int minute = sleepTotalTime % 60;

            sleepHolder.tv_sleep_hour.setText("" + hour);
            sleepHolder.tv_sleep_minute.setText("" + minute);
        } else {
            LogHome.i("睡眠异步操作onPostExecute--sleepTimeInfo3=" + sleepTimeInfo);
            sleepHolder.tv_sleep_hour.setText("0");
            sleepHolder.tv_sleep_minute.setText("0");
        }
    }

    /**
     * Only the title differs between the two branches; both then show the last rate record stored
     * for today.
     */
    private void updateRateData(RateHolder rateHolder) {
        LogHome.i("更新整个心率 item ");
        // Takes the first branch when GetFunctionList reports support for 16384 or the device type
        // is 1; device type 1 gets the pulse rate title, others the rate record title.
        if (GetFunctionList.isSupportFunction_Second(16384) || SPUtil.getInstance().getDeviceType()==1) {
            if(SPUtil.getInstance().getDeviceType()==1){
                rateHolder.tv_rate_title.setText(StringUtil.getInstance().getStringResources(R.string.pulse_rate));
            }else {
                rateHolder.tv_rate_title.setText(StringUtil.getInstance().getStringResources(R.string.rate_record));
            }
           update24HourRateMainUI( CalendarUtil.getCalendar(0),rateHolder);
        } else {
            LogHome.i("更新普通心率item" );
           updateRateMainUI( CalendarUtil.getCalendar(0),rateHolder);
        }


    }
    /**
     * Shows the last heart rate entry of today's list with its time; a zero rate or an empty list
     * shows the placeholder strings.
     */
    private void updateRateMainUI(String calendar,RateHolder rateHolder) {
        List<RateDataInfo> list = UTESQLOperate.getInstance(mContext).queryHeartRateDayInfo(calendar);
        // list.size() is called directly, so this code depends on the query returning a list
        // rather than null.
        int size = list.size();
        if (size > 0) {

            int[] valueArray = new int[size];
            int[] timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                valueArray[i] = list.get(i).getRate();
                timeArray[i] = list.get(i).getTime();
            }
            // Only the last element is used; the arrays hold every entry but are read at index
            // size-1 alone.
            int rate = valueArray[size-1];
            int time = timeArray[size-1];
            // A last reading of 0 is treated as no reading and shows the placeholder instead of
            // "0".
            if (rate == 0) {
                rateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                rateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                rateHolder.tv_rate_item.setText("" + rate);
                // The displayed rate is also pushed to DataRepo as the current heart value, so
                // binding this card updates that shared state.
                DataRepo.getInstance().setCurrentHeart(rate);
                rateHolder.rate_time.setText(CalendarUtil.displayCalendarTime(time));
            }

        } else {
            rateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            rateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }

    /**
     * Follows the same steps as updateRateMainUI: last entry of today's list, placeholders for
     * zero or empty, and DataRepo updated when a rate is shown.
     */
    private void update24HourRateMainUI(String calendar,RateHolder rateHolder) {
        List<RateDataInfo> list = UTESQLOperate.getInstance(mContext).queryHeartRateDayInfo(calendar);
        int size = list.size();
        if (size > 0) {

            int[] valueArray = new int[size];
            int[] timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                valueArray[i] = list.get(i).getRate();
                timeArray[i] = list.get(i).getTime();
            }
            int rate = valueArray[size-1];
            int time = timeArray[size-1];
            if (rate == 0) {
                rateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                rateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                rateHolder.tv_rate_item.setText("" + rate);
                DataRepo.getInstance().setCurrentHeart(rate);
                rateHolder.rate_time.setText(CalendarUtil.displayCalendarTime(time));
            }

        } else {
            rateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
              rateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }

    /**
     * Shows the last temperature recorded today in the chosen unit, and always sets the unit label
     * at the end.
     */
    private void updateTemperatureData(TemperatureHolder temperatureHolder) {
        List<TemperatureInfo> list = UTESQLOperate.getInstance(mContext).queryTemperatureDate( CalendarUtil.getCalendar(0));
        int size = list.size();
        if (size > 0) {

            float[] valueArray = new float[size];
            int[] timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                valueArray[i] = list.get(i).getBodyTemperature();
                // getSecondTime() is divided by 60 into minutes, e.g. 30600 becomes 510, which the
                // lines below log as "08:30".
                timeArray[i] = list.get(i).getSecondTime()/60;
                int hour = timeArray[i] / 60;
                int minute = timeArray[i] % 60;
                String min = String.valueOf(minute);
                String ho = String.valueOf(hour);
                // Zero-padding is used only for the log text; the view later gets the time through
                // displayCalendarTime.
                if (hour < 10) {
                    ho = "0" + ho;
                }
                if (minute < 10) {
                    min = "0" + min;
                }

                String timeText = ho + ":" + min;
                LogHome.i("temperatureValue["+i+"] =" +  valueArray[i] +",timeArray["+i+"] =" + timeText);
            }

            // The last element of the list is the one shown; earlier entries are only logged.
            float temperature = valueArray[size-1];
            int time = timeArray[size-1];
            // An exact 0f reading counts as missing and shows the placeholder strings.
            if (temperature == 0f) {
                temperatureHolder.tv_temperature_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                temperatureHolder.temperature_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                // Converted only after the zero check, so a missing value is never turned into a
                // Fahrenheit number.
                if(SPUtil.getInstance().getTemperatureUnitStatus()==1){
                    temperature = TemperatureUtil.getInstance().celsiusToFahrenheitF(temperature);
                }
                temperatureHolder.tv_temperature_item.setText("" + (TemperatureUtil.getInstance().roundingToFloatDisplay(1,temperature)));
                temperatureHolder.temperature_time.setText(CalendarUtil.displayCalendarTime(time));
            }
        } else {
            temperatureHolder.tv_temperature_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            temperatureHolder.temperature_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        // Runs on every path, including no data, so the unit label always follows the setting.
        if(SPUtil.getInstance().getTemperatureUnitStatus()==1){
            temperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
        }else {
            temperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
        }

    }

    /**
     * Shows the HRV value and start time of the last ECG record of all stored records, not only
     * today's.
     */
    private void updateEcgData(EcgHolder ecgHolder) {
        List<EcgInfo> list = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
        EcgInfo ecgInfo = null;
        if (list != null && list.size() > 0) {
            // The last element of the list returned for " ASC" is taken; an empty or null list
            // leaves ecgInfo null.
            ecgInfo = list.get(list.size()-1);
        }
        if (ecgInfo != null) {
            String startCalendar = ecgInfo.getCalendar();
            int startTime = ecgInfo.getStartTime();
            int hrv = ecgInfo.getEcgHRV();
            // The time text combines the record's calendar string and its start time, so records
            // from earlier days show their own date.
            ecgHolder.tv_ecg_time.setText(CalendarUtil.displayCalendarTime(startCalendar, startTime));
            ecgHolder.tv_ecg_value.setText("" + hrv);
        } else {
            ecgHolder.tv_ecg_value.setText("--");
            ecgHolder.tv_ecg_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }

    /**
     * Shows the last blood oxygen reading of today with its time, or placeholders when the list is
     * empty or the last value is 0.
     */
    private void updateOxygenData(OxygenHolder oxygenHolder) {
        List<OxygenInfo> list = UTESQLOperate.getInstance(mContext).queryOxygenDate( CalendarUtil.getCalendar(0)," ASC");

        int size = list.size();
        if (size > 0) {
            int[] valueArray = new int[size];
            int[] timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                valueArray[i] = list.get(i).getOxygenValue();
                timeArray[i] = list.get(i).getTime();
            }
            // Only index size-1 is read, e.g. readings [97, 98, 96] show 96 with the third entry's
            // time.
            int oxygenValue = valueArray[size-1];
            int time = timeArray[size-1];
            // A last value of 0 is taken as no reading.
            if (oxygenValue == 0) {
                oxygenHolder.tv_oxygen_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                oxygenHolder.oxygen_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                oxygenHolder.tv_oxygen_item.setText(""+oxygenValue);
                oxygenHolder.oxygen_time.setText(CalendarUtil.displayCalendarTime(time));
            }
        } else {
            oxygenHolder.tv_oxygen_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            oxygenHolder.oxygen_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }

    /**
     * Shows the last blood pressure record of today as "high/low" with its time, e.g. BPV_H 120
     * and BPV_L 80 give "120/80".
     */
    private void updateBPData(BPHolder bpHolder) {
        List<BPVOneDayInfo> mBpvOneDayInfos = UTESQLOperate.getInstance(mContext).queryBloodPressureOneDayInfo(CalendarUtil.getCalendar(0), " ASC");
        LogHome.i("stringBuilder", "mBpvOneDayInfos =" + mBpvOneDayInfos);
        if (mBpvOneDayInfos != null && mBpvOneDayInfos.size() > 0) {

            int bpSize = mBpvOneDayInfos.size();

            // The time and both pressures all come from index bpSize - 1, the last entry of the
            // list.
            int bp_time = mBpvOneDayInfos.get(bpSize - 1).getBPV_time();
            LogHome.i("stringBuilder", "mBpvOneDayInfos.size() =" + bpSize);
            // The high and low values are joined with "/" straight from the record, with no zero
            // check as the other cards have.
            bpHolder.tv_blood_item.setText("" + mBpvOneDayInfos.get(bpSize - 1).getBPV_H() + "/" + mBpvOneDayInfos.get(bpSize - 1).getBPV_L());
            bpHolder.bp_time.setText(CalendarUtil.displayCalendarTime(bp_time));
            // This branch only changes which record is logged (the one before last when there are
            // two or more); the displayed values stay the same.
            if (bpSize >= 2) {
                LogHome.i("stringBuilder", ("高压 =" + mBpvOneDayInfos.get(bpSize - 2).getBPV_H() + ",低压 =" + mBpvOneDayInfos.get(bpSize - 2).getBPV_L()));
            } else {
                LogHome.i("stringBuilder", ("高压 =" + mBpvOneDayInfos.get(bpSize - 1).getBPV_H() + ",低压 =" + mBpvOneDayInfos.get(bpSize - 1).getBPV_L()));
            }

        } else {
            LogHome.i("stringBuilder", "mBpvOneDayInfos =" + mBpvOneDayInfos);
            bpHolder.tv_blood_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            bpHolder.bp_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));

        }
    }

    /**
     * Shows the score and time of the last body fat record of all stored records, or a placeholder
     * score when there is none.
     */
    private void updateBodyFatData(BodyFatHolder bodyFatHolder) {
        List<BodyInfo> bodyInfoList = UTESQLOperate.getInstance(mContext).queryBodyFatAll( " ASC");
        BodyInfo bodyInfo = null;
        if (bodyInfoList != null && bodyInfoList.size() > 0) {
            // Picks the final entry of the list returned for " ASC", as updateEcgData does.
            bodyInfo = bodyInfoList.get(bodyInfoList.size()-1);
        }
        if (bodyInfo != null) {
            String startCalendar = bodyInfo.getCalendar();
            int startTime = bodyInfo.getStartTime();
            int bodyScore = bodyInfo.getBodyScore();
            bodyFatHolder.tv_body_score_value.setText("" + bodyScore);
            bodyFatHolder.tv_body_fat_time.setText(CalendarUtil.displayCalendarTime(startCalendar, startTime));
        } else {
            bodyFatHolder.tv_body_score_value.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            // With no data the time view is cleared to empty text, unlike the other cards, which
            // show the no-data string.
            bodyFatHolder.tv_body_fat_time.setText("");
        }
    }

}
