/*
 * A horizontally scrolling row of TextView tabs tied to a ViewPager. setup rebuilds the row from
 * the titles, makes each tab move the pager to its own index, and attaches one shared page
 * listener. That listener and setup both call mark, which highlights the tab of the current page
 * and scrolls it into view. Tabs and pages are matched only by index.
 */
package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A strip of the sports' names over the pager. The current page's name is marked; a tap on a
 * name moves the pager to it.
 */
public class HomeEnTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    /**
     * A single listener instance, so setup can remove it before adding it again.
     */
    private final ViewPager.OnPageChangeListener marker = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mark(position);
        }
    };

    public HomeEnTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setup(final ViewPager pager, String[] titles) {
        strip.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 16, 24, 16);
            final int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            strip.addView(tab);
        }
        // Removing before adding keeps exactly one copy of the listener when setup runs again,
        // which happens each time the chosen sports change.
        pager.removeOnPageChangeListener(marker);
        pager.addOnPageChangeListener(marker);
        // Marks the pager's current item straight away, since onPageSelected fires only on a later
        // page change.
        mark(pager.getCurrentItem());
    }

    private void mark(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            boolean current = i == position;
            tab.setSelected(current);
            tab.setTextColor(current ? Color.WHITE : 0xFFB0BEC5);
            tab.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            if (current) {
                // Scrolls so the marked tab's left edge sits at the start of the view. Before
                // layout getLeft() returns 0, so the strip then stays at its start.
                smoothScrollTo(tab.getLeft(), 0);
            }
        }
    }
}
