/*
 * Stored only: onDraw draws no translucent ring around the hole, while MPAndroidChart's PieChart
 * draws one out to this percentage of the radius.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart's PieChart (not served here). Draws the slices it is given, each
 * as a share of the sum of the values, with its value text (a percentage when percentages are on),
 * an optional hole with a centre text, and a legend of the slice names under the pie.
 */
public class PieChart extends View {
    private PieData data;
    private boolean usePercentValues;
    /**
     * The description is kept but never drawn here, while the library's chart draws its text in a
     * corner by default.
     */
    private Description description = new Description();
    private final Legend legend = new Legend();
    private float entryLabelTextSize = 10f;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Size in dp of the slice names drawn on the slices; 0 draws none. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /** Radius of the hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** The text drawn on slice i: its percentage of the sum, or its value, through the formatter. */
    private String valueText(PieDataSet set, int i) {
        PieEntry entry = set.getEntryForIndex(i);
        float sum = set.getYValueSum();
        float value = usePercentValues && sum > 0 ? entry.getValue() / sum * 100f : entry.getValue();
        ValueFormatter formatter = set.getValueFormatter();
        return formatter == null ? String.valueOf(value) : formatter.getPieLabel(value, entry);
    }

    /**
     * No touch handling: this pie cannot be turned or have a slice highlighted by a tap, both of
     * which the library's chart does by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float legendHeight = 16 * density;
        float size = Math.min(getWidth(), getHeight() - legendHeight);
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = size / 2f;
        float radius = size / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = set.getYValueSum();
        float start = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            float sweep = set.getEntryForIndex(i).getValue() / sum * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (holeRadius > 0) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        // Value texts in the middle of the ring of each slice; the names only when their size is set.
        paint.setTextAlign(Paint.Align.CENTER);
        float textRadius = radius * (1 + holeRadius / 100f) / 2f;
        start = 270f;
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / sum * 360f;
            if (entry.getValue() > 0) {
                double angle = Math.toRadians(start + sweep / 2f);
                float x = cx + (float) (textRadius * Math.cos(angle));
                float y = cy + (float) (textRadius * Math.sin(angle));
                if (data.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(data.getValueTextSize() * density);
                    canvas.drawText(valueText(set, i), x, y, paint);
                }
                if (entryLabelTextSize > 0) {
                    paint.setTextSize(entryLabelTextSize * density);
                    canvas.drawText(entry.getLabel(), x, y + entryLabelTextSize * density, paint);
                }
            }
            start += sweep;
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize * density);
            canvas.drawText(centerText.toString(), cx, cy + centerTextSize * density / 3f, paint);
        }
        // Legend: a square of each slice's colour with its name, in a row under the pie.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(10 * density);
        float x = 4 * density;
        float y = size + legendHeight - 4 * density;
        for (int i = 0; i < set.getEntryCount(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y - 8 * density, x + 8 * density, y, paint);
            x += 10 * density;
            paint.setColor(legend.getTextColor());
            String label = set.getEntryForIndex(i).getLabel();
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + 8 * density;
        }
    }
}
