// Stand-in for MPAndroidChart (com.github.PhilJay, 2.x API): the value of one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
