/*
 * Adapts a list of SmartPlayFunctionInfo to grid cells. Each cell inflates or reuses
 * item_smartplay_grid and shows the label that the item's serial number picks from LABELS. The
 * serial number is also the item id, so the same number selects the label and reaches an
 * AdapterView click listener as its id.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.SmartPlayFunctionInfo;

import java.util.List;

/** The device tab's function grid: one labelled icon per SmartPlayFunctionInfo. */
public class MyGridAdapter extends BaseAdapter {
    /** Labels by serial, as SmartPlayFunctionInfo numbers them; FragmentSmartPlay matches on these texts. */
    private static final int[] LABELS = {R.string.dial_setting, R.string.contacts, R.string.heart_rate_monitoring,
            R.string.body_temperature_setting, R.string.oxygen_setting, R.string.settings_calls_remind,
            R.string.app_remind, R.string.sitting_remind_period, R.string.event_remind, R.string.smart_alarm_clock,
            R.string.raise_hand_bright_screen, R.string.do_not_disturb, R.string.general_setting,
            R.string.firmware_update, R.string.clear_data};
    private final Context mContext;
    private final List<SmartPlayFunctionInfo> mList;

    public MyGridAdapter(Context context, List<SmartPlayFunctionInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Two items with the same serial number share an id.
        return mList.get(position).getSerialNumber();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the cell the grid's layout
        // params without adding it to the grid.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_smartplay_grid, parent, false);
        TextView label = view.findViewById(R.id.tv_item);
        // The serial number must lie in 0..14, the 15 entries of LABELS, or this throws
        // ArrayIndexOutOfBoundsException; serial 13, for example, shows firmware_update.
        label.setText(LABELS[mList.get(position).getSerialNumber()]);
        return view;
    }
}
