package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.PieEntry;

/**
 * Stand-in for MPAndroidChart's ValueFormatter (not served here): turns a value into the text
 * drawn on the chart.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** The text of a pie slice; value is the percentage when the chart shows percentages. */
    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
