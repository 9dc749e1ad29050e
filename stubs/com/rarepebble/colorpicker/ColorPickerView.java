// Stand-in for com.rarepebble colorpicker: a view where the user picks a colour with hue,
// saturation, value and alpha sliders, showing the result and its hex code.
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerView extends LinearLayout {

    private static final int HUE_MAX = 360;
    private static final int SAT_VAL_MAX = 1000;

    private View mPreview;
    private TextView mHexText;
    private SeekBar mHueBar;
    private SeekBar mSaturationBar;
    private SeekBar mValueBar;
    private SeekBar mAlphaBar;
    private View mAlphaRow;
    private int mColor = Color.BLACK;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        mPreview = new View(getContext());
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        mHexText = new TextView(getContext());
        mHexText.setGravity(Gravity.CENTER);
        mHexText.setPadding(0, padding, 0, padding);
        addView(mHexText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float[] hsv = new float[]{
                            mHueBar.getProgress(),
                            mSaturationBar.getProgress() / (float) SAT_VAL_MAX,
                            mValueBar.getProgress() / (float) SAT_VAL_MAX};
                    mColor = Color.HSVToColor(mAlphaBar.getProgress(), hsv);
                    showColor();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mHueBar = addSlider("H", HUE_MAX, listener);
        mSaturationBar = addSlider("S", SAT_VAL_MAX, listener);
        mValueBar = addSlider("V", SAT_VAL_MAX, listener);
        mAlphaBar = addSlider("A", 255, listener);
        mAlphaRow = (View) mAlphaBar.getParent();

        setColor(mColor);
    }

    private SeekBar addSlider(String label, int max, SeekBar.OnSeekBarChangeListener listener) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        row.addView(labelView, new LayoutParams(dp(24), LayoutParams.WRAP_CONTENT));

        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(listener);
        row.addView(bar, new LayoutParams(0, dp(48), 1));

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void showAlpha(boolean show) {
        mAlphaRow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showHex(boolean show) {
        mHexText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setColor(int color) {
        mColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mHueBar.setProgress(Math.round(hsv[0]));
        mSaturationBar.setProgress(Math.round(hsv[1] * SAT_VAL_MAX));
        mValueBar.setProgress(Math.round(hsv[2] * SAT_VAL_MAX));
        mAlphaBar.setProgress(Color.alpha(color));
        showColor();
    }

    public int getColor() {
        return mColor;
    }

    private void showColor() {
        mPreview.setBackgroundColor(mColor);
        mHexText.setText(String.format("#%08X", mColor));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
