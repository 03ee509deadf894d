/*
 * Draws flakes of radius 4 every 50 px across from x = 20 and every 70 px down. Each column starts
 * at (x*3) % 70, so x = 20 starts at 60 and x = 70 at 0.
 */
package com.pribenor.digitalcompass.findgps.free.custom.snow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Weather background for snow: white flakes.
 */
public class SnowBackgroundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SnowBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int x = 20; x < getWidth(); x += 50) {
            for (int y = (x * 3) % 70; y < getHeight(); y += 70) {
                canvas.drawCircle(x, y, 4, paint);
            }
        }
    }
}
