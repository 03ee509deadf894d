/*
 * Draws three translucent grey ovals, each 140 wide and 60 tall. Each is centred in a third of the
 * width, and their centres alternate between 60 and 110 from the top. On a 300-wide view the
 * centres fall at x 50, 150 and 250.
 */
package com.pribenor.digitalcompass.findgps.free.custom.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Weather background for cloud: grey clouds across the top.
 */
public class CloudBackgroundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloudBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66607D8B);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 3; i++) {
            float x = getWidth() * (i + 0.5f) / 3;
            float y = 60 + 50 * (i % 2);
            canvas.drawOval(x - 70, y - 30, x + 70, y + 30, paint);
        }
    }
}
