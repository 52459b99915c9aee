/*
 * A single shared Fragment that shows today's steps, distance and calories, a progress ring, the
 * link state and a list of home cards. onCreateView binds the views and registers a receiver for
 * goal changes. onResume refreshes everything from SPUtil. onDestroyView unregisters the receiver
 * and nulls tv_steps and mAdapter, and the public update methods test those two fields so they
 * return quietly when there is no view. The last step count is kept in a field so the goal
 * receiver can redraw the ring without fresh data.
 */
package com.yc.pedometer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.SportsRingView;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page: today's steps, distance and calories, a ring of the steps against the goal, the
 * band's connection and the health cards. Its update methods may be called while it has no view;
 * they then do nothing.
 */
public class FragmentHomePage extends Fragment {
    /**
     * Created on the first getInstance call and never reset here, so the same object survives
     * every recreation of its view.
     */
    private static FragmentHomePage instance;
    private TextView tv_steps, tv_distance, tv_calories, tv_connect;
    private SportsRingView ring;
    private FragmentHomeItemAdapter mAdapter;
    private int steps;

    public static FragmentHomePage getInstance() {
        if (instance == null) {
            instance = new FragmentHomePage();
        }
        return instance;
    }

    /** A new goal was saved: redraw the ring. */
    private final BroadcastReceiver goalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateRing();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tv_steps = view.findViewById(R.id.tv_home_steps);
        tv_distance = view.findViewById(R.id.tv_home_distance);
        tv_calories = view.findViewById(R.id.tv_home_calories);
        tv_connect = view.findViewById(R.id.tv_home_connect);
        ring = view.findViewById(R.id.ring_home_steps);
        RecyclerView items = view.findViewById(R.id.rv_home_items);
        items.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FragmentHomeItemAdapter(getActivity(), new ArrayList<>());
        items.setAdapter(mAdapter);
        // Registered once per view and unregistered in onDestroyView, so each create/destroy pair
        // stays balanced.
        getActivity().registerReceiver(goalReceiver, new IntentFilter(GlobalVariable.TADAY_TASK_CHANGE_ACTION));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SPUtil sp = SPUtil.getInstance();
        updateSteps(sp.getYcPedSteps(), sp.getYcPedDistance(), sp.getYcPedCalories());
        updateConnectStatus();
        setItemVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(goalReceiver);
        // Only tv_steps and mAdapter are cleared, and those two are the fields the update methods
        // test to see whether a view exists.
        tv_steps = null;
        mAdapter = null;
    }

    /** distance in km, calories in kcal. */
    public void updateSteps(int steps, float distance, float calories) {
        if (tv_steps == null) {
            return;
        }
        // Stored before the ring is drawn, because updateRing, and the goal receiver through it,
        // read this field rather than a parameter.
        this.steps = steps;
        tv_steps.setText(String.valueOf(steps));
        tv_distance.setText(getString(R.string.home_distance, distance));
        tv_calories.setText(getString(R.string.home_calories, calories));
        updateRing();
    }

    private void updateRing() {
        if (tv_steps != null) {
            // Integer percent of the daily goal, capped at 100. For example, 7500 steps against a
            // goal of 10000 gives 75, and 12000 steps gives 120, drawn as 100. A goal of 0 makes
            // this throw ArithmeticException.
            ring.updateProgress(Math.min(100, steps * 100 / SPUtil.getInstance().getTodayStepsTargetInt()));
        }
    }

    public void updateConnectStatus() {
        if (tv_steps != null) {
            // tv_steps stands in as the check that a view exists, so tv_connect is only touched
            // while it is bound.
            tv_connect.setText(SPUtil.getInstance().getBleConnectStatus() ? R.string.connected : R.string.disconnect);
        }
    }

    /** Shows all seven cards, one per view type of FragmentHomeItemAdapter. */
    public void setItemVisible() {
        if (mAdapter == null) {
            return;
        }
        List<HomeItemInfo> items = new ArrayList<>();
        // Builds a new list on every call; ids 0 to 6 inclusive give seven cards, each with status
        // 1.
        for (int id = 0; id <= 6; id++) {
            items.add(new HomeItemInfo(id, 1));
        }
        mAdapter.notifyData(items);
    }
}
