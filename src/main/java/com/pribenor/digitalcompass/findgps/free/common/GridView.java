package com.pribenor.digitalcompass.findgps.free.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay on the map: a grid of lines and a target at the centre, where the camera looks. The
 * toggle hides the grid and keeps the target.
 */
public class GridView extends View {
    private static final int CELLS = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showOnlyTarget;

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void toggleShowOnlyTarget() {
        showOnlyTarget = !showOnlyTarget;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (!showOnlyTarget) {
            for (int i = 1; i < CELLS; i++) {
                canvas.drawLine(width * i / CELLS, 0, width * i / CELLS, height, paint);
                canvas.drawLine(0, height * i / CELLS, width, height * i / CELLS, paint);
            }
        }
        canvas.drawCircle(width / 2, height / 2, 20, paint);
    }
}
