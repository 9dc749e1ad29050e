// Stand-in for MPAndroidChart (com.github.PhilJay, 2.x API): the row of colour keys under a chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
