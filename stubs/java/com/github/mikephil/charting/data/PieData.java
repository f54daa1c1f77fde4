package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Stand-in for the chart library's PieData (not served by any registry here): draws its data set as slices. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** Draws each entry as a slice of the oval, its angle in proportion to its value. */
    public void draw(Canvas canvas, RectF oval, float sweepScale) {
        float total = 0;
        for (PieEntry entry : dataSet.entries) {
            total += entry.value;
        }
        float start = -90;
        for (int i = 0; total > 0 && i < dataSet.entries.size(); i++) {
            float sweep = 360 * dataSet.entries.get(i).value / total * sweepScale;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(dataSet.colors[i % dataSet.colors.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
