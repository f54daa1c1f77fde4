package com.github.mikephil.charting.data;

import android.content.Context;
import java.util.List;

/** Stand-in for the chart library's PieDataSet (not served by any registry here): the slices and their colours. */
public class PieDataSet {
    final List<PieEntry> entries;
    int[] colors = {0xFF808080};

    public PieDataSet(List<PieEntry> entries, String label) {
        // The label is dropped here; the library keeps it as the set's label.
        this.entries = entries;
    }

    /** Takes colour resource ids and resolves them through the context. */
    public void setColors(int[] colorIds, Context context) {
        colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = context.getColor(colorIds[i]);
        }
    }
}
