// Stand-in for MPAndroidChart (com.github.PhilJay, 2.x API): a chart with an x axis of labels and
// y axes of values; draws the axes, labels and grid, and the subclass draws the series in between.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>>
        extends Chart<T> {

    private static final int GRID_COLOR = 0xFFDDDDDD;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The area the series are drawn in, set on each draw. */
    protected final RectF mContent = new RectF();
    /** The value range of the y axis, set on each draw. */
    protected float mAxisMin;
    protected float mAxisMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(Color.TRANSPARENT);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /**
     * The largest value in the data, 0 without data.
     */
    public float getYMax() {
        return mData == null ? 0f : mData.getYMax();
    }

    /**
     * Kept for the getter; this stand-in does not pan.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /**
     * Kept for the getter; this stand-in does not zoom.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    /**
     * Fills the area behind the series.
     */
    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Draws the series inside mContent, with values mapped by xPos and yPos.
     */
    protected abstract void drawSeries(Canvas canvas);

    /**
     * As many slots as x labels, or more if an entry's x index lies beyond them.
     */
    protected int slotCount() {
        int count = mData.getXValCount();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                count = Math.max(count, set.getEntryForIndex(j).getXIndex() + 1);
            }
        }
        return Math.max(1, count);
    }

    protected float slotWidth() {
        return mContent.width() / slotCount();
    }

    /**
     * The centre of the x index's slot.
     */
    protected float xPos(int xIndex) {
        return mContent.left + (xIndex + 0.5f) * slotWidth();
    }

    protected float yPos(float value) {
        return mContent.bottom - (value - mAxisMin) / (mAxisMax - mAxisMin) * mContent.height();
    }

    /**
     * Both y axes draw the same labels and grid, taken from one range. computeRange builds that
     * range from every data set, whatever axis each set depends on. The library instead computes
     * the left and right axis ranges separately, each from the data sets that depend on that axis.
     */
    private YAxis rangeAxis() {
        return mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
    }

    private void computeRange() {
        YAxis axis = rangeAxis();
        float min = mData.getYMin();
        float max = mData.getYMax();
        float space = (max - min) * 0.1f;
        if (axis.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
        } else {
            min -= space;
        }
        if (!Float.isNaN(axis.getAxisMaxValue())) {
            max = axis.getAxisMaxValue();
        } else {
            max += space;
        }
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMin = min;
        mAxisMax = max;
    }

    /**
     * The labels split the range evenly, counting both ends. For example, with mAxisMin -1,
     * mAxisMax 9 and a label count of 6, this gives -1, 1, 3, 5, 7 and 9. The library instead
     * rounds the label interval to a significant value, so its labels fall on rounded numbers
     * rather than on the range's ends.
     */
    private float[] yLabelValues() {
        int count = Math.max(1, rangeAxis().getLabelCount());
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = count == 1 ? mAxisMin : mAxisMin + i * (mAxisMax - mAxisMin) / (count - 1);
        }
        return values;
    }

    @Override
    protected void drawData(Canvas canvas) {
        computeRange();
        float[] yValues = yLabelValues();
        YAxis axis = rangeAxis();
        String[] yLabels = new String[yValues.length];

        mTextPaint.setTextSize(axis.getTextSize() * mDensity);
        float yLabelWidth = 0;
        for (int i = 0; i < yValues.length; i++) {
            yLabels[i] = axis.getFormattedLabel(yValues[i]);
            yLabelWidth = Math.max(yLabelWidth, mTextPaint.measureText(yLabels[i]));
        }
        float yTextHeight = mTextPaint.getTextSize();
        float margin = 8 * mDensity;

        float xTextSize = mXAxis.getTextSize() * mDensity;
        float left = mAxisLeft.isEnabled() ? yLabelWidth + margin : margin;
        float right = getWidth() - (mAxisRight.isEnabled() ? yLabelWidth + margin : margin);
        float top = margin + yTextHeight / 2;
        float bottom = getHeight() - legendHeight()
                - (mXAxis.isEnabled() ? xTextSize * 1.5f + 4 * mDensity : margin);
        mContent.set(left, top, right, bottom);

        canvas.drawRect(mContent, mGridBackgroundPaint);
        drawYAxes(canvas, yValues, yLabels);
        drawXAxis(canvas);
        drawSeries(canvas);
    }

    private void drawYAxes(Canvas canvas, float[] values, String[] labels) {
        YAxis axis = rangeAxis();
        mLinePaint.setStrokeWidth(mDensity);
        if (axis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(GRID_COLOR);
            for (float value : values) {
                float y = yPos(value);
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
        }
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(axis.getTextSize() * mDensity);
        float textOffset = mTextPaint.getTextSize() / 3;
        if (mAxisLeft.isEnabled()) {
            mLinePaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < values.length; i++) {
                canvas.drawText(labels[i], mContent.left - 4 * mDensity,
                        yPos(values[i]) + textOffset, mTextPaint);
            }
        }
        if (mAxisRight.isEnabled()) {
            mLinePaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < values.length; i++) {
                canvas.drawText(labels[i], mContent.right + 4 * mDensity,
                        yPos(values[i]) + textOffset, mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        int slots = slotCount();
        mLinePaint.setStrokeWidth(mDensity);
        if (mXAxis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(GRID_COLOR);
            for (int i = 0; i < slots; i++) {
                float x = xPos(i);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
        }
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mLinePaint);

        List<String> labels = mData.getXVals();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0;
        for (String label : labels) {
            widest = Math.max(widest, mTextPaint.measureText(label));
        }
        // Labels are skipped until each one has its width plus the free space to itself.
        float needed = widest + mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("0");
        int step = 1;
        while (step * slotWidth() < needed && step < slots) {
            step++;
        }
        float baseline = mContent.bottom + 4 * mDensity + mTextPaint.getTextSize();
        for (int i = 0; i < labels.size(); i += step) {
            String label = labels.get(i);
            float x = xPos(i);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mTextPaint.measureText(label) / 2;
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            canvas.drawText(label, x, baseline, mTextPaint);
        }
    }

    /**
     * Writes the value over each entry when the data asks for values.
     */
    protected void drawValues(Canvas canvas, DataSet<? extends Entry> set) {
        if (!mData.isDrawValuesEnabled()) {
            return;
        }
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            canvas.drawText(mValueFormat.format(entry.getVal()), xPos(entry.getXIndex()),
                    yPos(entry.getVal()) - 4 * mDensity, mTextPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (x < mContent.left || x > mContent.right) {
            return null;
        }
        int xIndex = Math.min(slotCount() - 1, (int) ((x - mContent.left) / slotWidth()));
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            if (mData.getDataSetByIndex(i).getEntryForXIndex(xIndex) != null) {
                return new Highlight(xIndex, i);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        Entry entry = mData.getEntryForHighlight(highlight);
        return new float[]{xPos(highlight.getXIndex()), yPos(entry.getVal())};
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }
}
