// Stand-in for MPAndroidChart (com.github.PhilJay, 2.x API): draws one slice per entry, sized by its
// share of the total, with an optional hole; a tap on a slice highlights it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHoleColor = 0xFFFFFFFF;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues = false;

    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
        invalidate();
    }

    /**
     * Percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
        invalidate();
    }

    public float getHoleRadius() {
        return mHoleRadius;
    }

    /**
     * Percent of the pie's radius; a see-through ring of the hole colour around the hole.
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    /**
     * Kept for the getter; no centre text is ever set, so there is none to draw.
     */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    /**
     * Where the first slice starts, in degrees clockwise from 3 o'clock.
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /**
     * Kept for the getter; this stand-in does not turn the pie by dragging.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    /**
     * true: values are written as percentages of the total.
     */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    private float total() {
        float total = 0;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getVal());
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float margin = 8 * mDensity;
        float height = getHeight() - legendHeight();
        mCenterX = getWidth() / 2f;
        mCenterY = height / 2f;
        mRadius = Math.max(0, Math.min(getWidth(), height) / 2f - margin);

        PieDataSet set = mData.getDataSet();
        float total = total();
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : Math.abs(entry.getVal()) / total * 360f;
            // The highlighted slice stands out a little.
            float radius = mRadius;
            if (mHighlight != null && mHighlight.getXIndex() == entry.getXIndex()) {
                radius += margin / 2;
            }
            RectF oval = new RectF(mCenterX - radius, mCenterY - radius,
                    mCenterX + radius, mCenterY + radius);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }

        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            mPaint.setAlpha(100);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadius / 100f, mPaint);
        }

        // Only the values are written on the slices; the library by default also writes each
        // slice's x label there, which this stub never draws.
        if (mData.isDrawValuesEnabled()) {
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            angle = mRotationAngle;
            // Written halfway across the ring (or the slice, without a hole).
            float inner = mDrawHole ? mRadius * mHoleRadius / 100f : 0;
            float textRadius = (inner + mRadius) / 2;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float sweep = total == 0 ? 0 : Math.abs(entry.getVal()) / total * 360f;
                double middle = Math.toRadians(angle + sweep / 2);
                // The stub appends " %" itself, while in the library the percentage goes to the
                // data's value formatter, which alone decides whether a sign is shown.
                String text = mUsePercentValues
                        ? mValueFormat.format(total == 0 ? 0 : entry.getVal() / total * 100f) + " %"
                        : mValueFormat.format(entry.getVal());
                canvas.drawText(text, mCenterX + (float) Math.cos(middle) * textRadius,
                        mCenterY + (float) Math.sin(middle) * textRadius
                                + mTextPaint.getTextSize() / 3, mTextPaint);
                angle += sweep;
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > mRadius || (mDrawHole && distance < mRadius * mHoleRadius / 100f)) {
            return null;
        }
        double touchAngle = Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        touchAngle = ((touchAngle % 360) + 360) % 360;
        PieDataSet set = mData.getDataSet();
        float total = total();
        float angle = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            angle += total == 0 ? 0 : Math.abs(entry.getVal()) / total * 360f;
            if (touchAngle < angle) {
                return new Highlight(entry.getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        PieDataSet set = mData.getDataSet();
        float total = total();
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : Math.abs(entry.getVal()) / total * 360f;
            if (entry.getXIndex() == highlight.getXIndex()) {
                double middle = Math.toRadians(angle + sweep / 2);
                // The marker always sits at 70% of the radius here; the library instead places it
                // halfway across the ring when a hole is drawn.
                return new float[]{mCenterX + (float) Math.cos(middle) * mRadius * 0.7f,
                        mCenterY + (float) Math.sin(middle) * mRadius * 0.7f};
            }
            angle += sweep;
        }
        return new float[]{mCenterX, mCenterY};
    }

    /**
     * One key per slice: its x label and colour.
     */
    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < set.getEntryCount(); i++) {
            int xIndex = set.getEntryForIndex(i).getXIndex();
            labels.add(xIndex < xVals.size() ? xVals.get(xIndex) : "");
            colors.add(set.getColor(i));
        }
    }
}
