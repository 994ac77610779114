/*
 * Draws a progress ring: setProgress stores a percentage and redraws, and onDraw turns it into a
 * clockwise arc starting at the top, with the whole-number percentage centred.
 */
package com.belmerix.prospeclite.CustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress wheel: an arc from the top, clockwise, as long as the percentage, with the percentage
 * written in the middle.
 */
public class RoundProgress extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private double progress;

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(double percent) {
        progress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's square is the shorter side minus 10, so half of the 10-pixel stroke still
        // fits inside the view; in a 200 by 120 view it is 110 wide, inset 5 pixels top and
        // bottom.
        float size = Math.min(getWidth(), getHeight()) - 10;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(bounds, -90, (float) (360 * progress / 100), false, arcPaint);
        // The int cast truncates, so 99.9 shows as "99%"; the baseline is lowered by 10 so the
        // 30-pixel digits sit near the middle.
        canvas.drawText((int) progress + "%", getWidth() / 2f, getHeight() / 2f + 10, textPaint);
    }
}
