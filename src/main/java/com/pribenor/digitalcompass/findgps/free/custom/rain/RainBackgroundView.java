/*
 * Draws columns of streaks every 40 px from x = 10. Each column starts at y = (x*7) % 60, so
 * neighbouring columns are staggered: x = 10 starts at 10 and x = 50 at 50. Each streak is 20 tall
 * and leans 6 px left.
 */
package com.pribenor.digitalcompass.findgps.free.custom.rain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Weather background for rain: slanted blue streaks.
 */
public class RainBackgroundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RainBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4FC3F7);
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int x = 10; x < getWidth(); x += 40) {
            for (int y = (x * 7) % 60; y < getHeight(); y += 60) {
                canvas.drawLine(x, y, x - 6, y + 20, paint);
            }
        }
    }
}
