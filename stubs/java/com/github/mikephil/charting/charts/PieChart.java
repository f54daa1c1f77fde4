package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;

/**
 * Stand-in for the chart library's PieChart (not served by any registry here): a small view that
 * draws its entries as slices sized by value, in the colours set, and its description text.
 */
public class PieChart extends View {
    private PieData data;
    private Description description = new Description();
    private float phase = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    /** Sweeps the slices in over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.DKGRAY);
        text.setTextSize(14 * getResources().getDisplayMetrics().density);
        float size = Math.min(getWidth(), getHeight() - 2 * text.getTextSize());
        if (data != null && size > 0) {
            float left = (getWidth() - size) / 2;
            // Slices are drawn whole, with no centre hole or labels; the library's PieChart draws
            // a hole by default.
            data.draw(canvas, new RectF(left, 0, left + size, size), phase);
        }
        canvas.drawText(description.getText(), 0, getHeight() - text.getTextSize() / 2, text);
    }
}
