// Stand-in for MPAndroidChart (com.github.PhilJay, 2.x API): what every chart shares: the data, the
// no-data texts, description, legend, tap highlighting, the marker and the selection listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected Highlight mHighlight;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final DecimalFormat mValueFormat = new DecimalFormat("0.#");
    protected final float mDensity;

    private final Legend mLegend = new Legend();
    /**
     * An empty description is drawn nowhere, so this stub shows no description text by default.
     * The library's 2.x charts start with the text "Description" in the bottom corner until
     * setDescription("") clears it.
     */
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription = "";
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTap = true;
    private boolean mDrawMarkerViews = true;
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces the data and clears any highlight.
     */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Shown instead of the chart while there is no entry.
     */
    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    /**
     * Shown under the no-data text.
     */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
        invalidate();
    }

    public String getNoDataTextDescription() {
        return mNoDataTextDescription;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    /**
     * true: a tap highlights the entry under it (if the data allows highlighting).
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTap;
    }

    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkerViews = enabled;
        invalidate();
    }

    public boolean isDrawMarkerViewsEnabled() {
        return mDrawMarkerViews;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public Highlight getHighlight() {
        return mHighlight;
    }

    protected boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /**
     * Draws the series inside the chart, leaving legendHeight() free at the bottom.
     */
    protected abstract void drawData(Canvas canvas);

    /**
     * The highlight for a tap at (x, y), or null when the tap is on no entry.
     */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /**
     * Where the marker for the highlight points to: {x, y} in pixels.
     */
    protected abstract float[] getMarkerPosition(Highlight highlight);

    /**
     * The colour keys of the legend, as labels with their colours.
     */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextSize(12 * mDensity);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            if (mNoDataTextDescription.length() > 0) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f,
                        getHeight() / 2f + mTextPaint.getFontSpacing(), mTextPaint);
            }
            return;
        }
        drawData(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        if (mHighlight != null && mDrawMarkerViews && mMarkerView != null) {
            Entry entry = mData.getEntryForHighlight(mHighlight);
            if (entry != null) {
                float[] pos = getMarkerPosition(mHighlight);
                mMarkerView.draw(canvas, entry, mHighlight, pos[0], pos[1]);
            }
        }
    }

    protected float legendHeight() {
        if (!mLegend.isEnabled()) {
            return 0;
        }
        return mLegend.getTextSize() * mDensity * 1.5f + 4 * mDensity;
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        float textSize = mLegend.getTextSize() * mDensity;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float x = 4 * mDensity;
        float baseline = getHeight() - 4 * mDensity;
        Paint boxPaint = new Paint();
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            boxPaint.setColor(colors.get(i));
            canvas.drawRect(x, baseline - textSize, x + textSize, baseline, boxPaint);
            x += textSize * 1.4f;
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + textSize;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription.length() == 0) {
            return;
        }
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(9 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - 4 * mDensity,
                getHeight() - legendHeight() - 4 * mDensity, mTextPaint);
    }

    /**
     * A tap highlights the entry under it and tells the listener; a tap on nothing, or on the
     * entry already highlighted, clears the highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        // Every gesture is handled as a tap where the finger lifts, even after a drag. This means
        // a drag that ends on an entry highlights it here, whereas the library's bar and line
        // charts pan and zoom on drags, pinches and double taps where those are enabled.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (mHighlightPerTap && hasEntries() && mData.isHighlightEnabled()) {
                Highlight touched = getHighlightByTouchPoint(event.getX(), event.getY());
                if (touched == null || (mHighlight != null
                        && mHighlight.getXIndex() == touched.getXIndex()
                        && mHighlight.getDataSetIndex() == touched.getDataSetIndex())) {
                    mHighlight = null;
                    if (mSelectionListener != null) {
                        mSelectionListener.onNothingSelected();
                    }
                } else {
                    mHighlight = touched;
                    if (mSelectionListener != null) {
                        mSelectionListener.onValueSelected(mData.getEntryForHighlight(touched),
                                touched.getDataSetIndex(), touched);
                    }
                }
                invalidate();
            }
            performClick();
        }
        return true;
    }
}
