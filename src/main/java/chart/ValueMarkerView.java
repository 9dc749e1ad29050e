/*
 * Chart marker that shows the highlighted entry's value in the layout's tvContent text, formatted
 * by UiUtils.formatGrade. The two offset methods place the marker centred horizontally on the
 * point, with its bottom edge on it.
 */
package chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

public class ValueMarkerView extends MarkerView {

    private TextView contentText;

    @Override
    public int getXOffset(float xpos) {
        // Shifts the marker left by half its width. For example, a 120 px wide marker moves 60 px
        // left, so the point falls at its centre.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }

    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentText = findViewById(R.id.tvContent);
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        contentText.setText(UiUtils.formatGrade(e.getVal()));
    }

}
