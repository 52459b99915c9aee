/*
 * Draws a circular progress ring: a full background circle plus an arc that sweeps clockwise from
 * the top in proportion to a percentage. onSizeChanged derives the center, radius and bounding
 * rectangle from the view size, and onDraw uses that geometry with the angle set by
 * updateProgress. mRectF is first created in onSizeChanged or setRingWidth, so drawing relies on
 * one of them having run.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yc.gloryfit.R;

public class SportsRingView extends View {

    private Context mContext;
    private DrawFilter mDrawFilter;
    private Paint mRingPaint;
    private Paint mProgressPaint;
    private RectF mRectF;
    private int mTotalWidth, mTotalHeight;
    private int x, y;
    private int mRadius = 200;
    private int mRingWidth = 20;
    private float progressAngle = 0;

    public SportsRingView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SportsRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SportsRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(mContext.getResources().getColor(R.color.white_line));


        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(mContext.getResources().getColor(R.color.white));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalHeight = h;
        mTotalWidth = w;
        x = w / 2;
        y = h / 2;
        // Half the stroke width is subtracted so the stroke stays inside the view: at 300x200 with
        // width 20, the radius is 100 - 10 = 90.
        mRadius = Math.min(mTotalWidth, mTotalHeight) / 2 - mRingWidth / 2;
        mRectF = new RectF(x - mRadius, y - mRadius, x + mRadius, y + mRadius);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);
        canvas.drawCircle(x, y, mRadius, mRingPaint);
        // On an Android canvas, 270 degrees is the top of the circle, and a positive sweep runs
        // clockwise.
        canvas.drawArc(mRectF, 270, progressAngle, false, mProgressPaint);
    }


    public void updateProgress(int progress) {
        // Maps a percentage to degrees, so 25 gives 90; values outside 0 to 100 are not clamped.
        // postInvalidate lets callers on any thread request a redraw.
        progressAngle = 360.0f * progress / 100.0f;
        postInvalidate();
    }

    public void setRingWidth(int ringWidth) {
        mRingWidth = ringWidth;
        mRingPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeWidth(mRingWidth);
        // Reuses the last size stored by onSizeChanged, so the geometry stays consistent with the
        // new stroke width.
        mRadius = Math.min(mTotalWidth, mTotalHeight) / 2 - mRingWidth / 2;
        mRectF = new RectF(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
    }

    public void setRingPaintColor(int ringColor, int progressColor) {
        // Takes color values directly, unlike init, which resolves resource ids.
        mRingPaint.setColor(ringColor);
        mProgressPaint.setColor(progressColor);
    }
}
