package com.github.mikephil.charting.data;

/** Stand-in for the chart library's PieEntry (not served by any registry here): one slice's value and label. */
public class PieEntry {
    final float value;
    final String label;

    public PieEntry(float value, String label, Object data) {
        this.value = value;
        // The data argument is dropped here; the library stores it with the entry.
        this.label = label;
    }
}
