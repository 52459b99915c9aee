/*
 * Draws a vertical number picker from a NumericWheelAdapter and scrolls it by touch. Drags go
 * straight to doScroll(), while a fling starts a Scroller run that the frame runnable replays
 * through doScroll() on each animation frame. doScroll() turns whole items moved into currentItem
 * via select() and keeps the leftover pixels in scrollOffset. On lift, or when a fling stops,
 * settle() scrolls to the nearest resting place. An adapter must be set before the view draws or
 * is touched, as onDraw and select read it unchecked.
 */
package com.yc.pedometer.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the visible items centred on the current one. Dragging or flinging
 * scrolls it; then it settles on the nearest item.
 */
public class WheelView extends View {
    private static final int SETTLE_MS = 400;

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private Scroller scroller;
    private NumericWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private int itemHeight;
    // How far (pixels) the items are moved down from their resting place, less than one item.
    private int scrollOffset;
    private int lastY;
    private int touchY;
    private boolean flinging;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset() moves the scroller to the current time and reports whether it
            // is still running. Only the step since the last frame is applied, so lastY must start
            // at the run's starting y.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            doScroll(y - lastY);
            lastY = y;
            if (more) {
                postOnAnimation(this);
            } else if (flinging) {
                settle();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger down halts any fling or settle in progress so the drag takes over from
                // the current position.
                stop();
                touchY = (int) e.getY();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                int y = (int) e2.getY();
                // Uses the finger's own movement since the last event, so moving the finger down
                // moves the items down.
                doScroll(y - touchY);
                touchY = y;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                flinging = true;
                // The fling starts at y 0 with the vertical speed; the wide bounds let it run
                // until friction stops it.
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                start();
                return true;
            }
        });
        // With long press on, GestureDetector ignores moves after a long press, so a held finger
        // could no longer drag.
        detector.setIsLongpressEnabled(false);
        // Sets the default text size, and from it the item height, before the first measure.
        setCurrentPixel(context.getResources().getDisplayMetrics());
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /** Wraps the index when cyclic, otherwise keeps it in range. */
    public void setCurrentItem(int index) {
        stop();
        // A zero offset puts the new item exactly in its resting place.
        scrollOffset = 0;
        select(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The motion of settling on an item. */
    public void setInterpolator(Interpolator interpolator) {
        // Stops the old scroller's run and removes the frame callback before the field is
        // replaced, so no frame reads a half-finished scroll.
        stop();
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setWheelBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    /** Scales the text, and with it the item height, to the screen. */
    public void setCurrentPixel(DisplayMetrics dm) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, dm));
        // Each item is twice the text size. For example, 24 sp at a scaled density of 2 is 48 px
        // text and 96 px items.
        itemHeight = Math.round(paint.getTextSize() * 2);
        requestLayout();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setValueTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Asks for room for visibleItems items, within the parent's limits; for example, 5 items
        // of 96 px ask for 480 px.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(itemHeight * visibleItems, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = adapter.getItemsCount();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Moving by minus half of ascent plus descent puts the text's vertical middle on the row's
        // y.
        float toBaseline = -(paint.descent() + paint.ascent()) / 2;
        // One item more than half is drawn on each side, so items sliding in at the edges show
        // while scrolling. For example, 5 visible items draw offsets -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // Wraps negative indexes too: with 12 items, index -1 becomes 11.
                index = (index % n + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            // Row i sits i item heights from the centre, shifted by the current scrollOffset.
            float y = cy + i * itemHeight + scrollOffset;
            // Items fade out towards the edges.
            paint.setAlpha(Math.max(0, 255 - (int) (255 * Math.abs(y - cy) / (cy + itemHeight / 2f))));
            canvas.drawText(adapter.getItem(index), cx, y + toBaseline, paint);
        }
        paint.setAlpha(255);
        // The two lines frame the centre row, which holds the current item.
        float top = cy - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A lift or cancel the detector does not consume settles the wheel. A fling is consumed,
        // and its scroller run settles when it stops.
        if (!detector.onTouchEvent(event)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            settle();
        }
        // Returns true for every event so the view keeps getting the rest of the gesture.
        return true;
    }

    /** Moves the items down by delta pixels, changing the current item for each whole item passed. */
    private void doScroll(int delta) {
        scrollOffset += delta;
        // Integer division truncates toward zero, leaving less than one item of offset either way.
        // For example, with 96 px items, an offset of 20 plus a delta of 200 is 220, giving 2
        // items and 28 px. The current item then drops by 2, since items moved down show earlier
        // ones.
        int count = scrollOffset / itemHeight;
        scrollOffset -= count * itemHeight;
        // At an end of a non-cyclic wheel the item is held in range and the offset cleared, so the
        // list cannot be dragged past its first or last item.
        if (select(currentItem - count)) {
            scrollOffset = 0;
        }
        invalidate();
    }

    /** Makes index current (wrapped when cyclic); returns true if it had to be kept in range. */
    private boolean select(int index) {
        int n = adapter.getItemsCount();
        // Cyclic wraps, so 13 of 12 items becomes 1; otherwise the index is clamped, so -2 becomes
        // 0.
        int pos = cyclic ? (index % n + n) % n : Math.max(0, Math.min(n - 1, index));
        // Listeners hear only real changes, with the old and new positions.
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            for (OnWheelChangedListener l : listeners) {
                l.onChanged(this, old, pos);
            }
        }
        // True tells doScroll the index was clamped; a cyclic wheel never reports this.
        return !cyclic && pos != index;
    }

    /** Scrolls to the nearest item's resting place. */
    private void settle() {
        flinging = false;
        int half = itemHeight / 2;
        // An offset past half an item goes on to the next resting place, otherwise back to 0. For
        // example, with 96 px items an offset of 50 scrolls 46 more; doScroll then reaches 96,
        // turns it into one item change and leaves offset 0.
        int to = scrollOffset > half ? itemHeight : scrollOffset < -half ? -itemHeight : 0;
        if (to != scrollOffset) {
            scroller.startScroll(0, 0, 0, to - scrollOffset, SETTLE_MS);
            start();
        }
    }

    private void start() {
        // Each scroller run starts at y 0, so the frame deltas are measured from there.
        lastY = 0;
        // Removing first keeps at most one frame callback queued.
        removeCallbacks(frame);
        postOnAnimation(frame);
    }

    private void stop() {
        // The scroller stops where it is; any leftover offset stays until the next drag or settle.
        scroller.forceFinished(true);
        removeCallbacks(frame);
        flinging = false;
    }
}
