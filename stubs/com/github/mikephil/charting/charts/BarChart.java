// Stand-in for MPAndroidChart (com.github.PhilJay, 2.x API): draws each entry as a bar from the
// base of the axis (or 0) to its value; several series share a slot side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        int sets = mData.getDataSetCount();
        float barWidth = slotWidth() * 0.7f / sets;
        float base = yPos(mAxisMin <= 0 && mAxisMax >= 0 ? 0f : mAxisMin);
        for (int s = 0; s < sets; s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = xPos(entry.getXIndex()) - slotWidth() * 0.35f + s * barWidth;
                float top = yPos(entry.getVal());
                boolean highlighted = mHighlight != null && mHighlight.getDataSetIndex() == s
                        && mHighlight.getXIndex() == entry.getXIndex();
                mPaint.setColor(set.getColor(i));
                // A highlighted bar is redrawn in its own colour at alpha 120. setColor on the
                // next bar restores full alpha. The library instead lays the set's highlight
                // colour, at its highlight alpha, over the bar.
                if (highlighted) {
                    mPaint.setAlpha(120);
                }
                canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), mPaint);
            }
            drawValues(canvas, set);
        }
    }
}
