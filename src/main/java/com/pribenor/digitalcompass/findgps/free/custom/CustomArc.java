/*
 * Draws a thick stroked arc inside this view's padded bounds and, when a label has been set, a
 * white label rotated about the bounds' centre. initArc stores the angles and schedules a redraw;
 * the two setters only store a value. onDraw rewrites the stored rectangle's edges from the
 * current size and padding on every pass, so a rectangle handed to initArc is only the object that
 * gets filled in. onMeasure asks for 150 px per side, plus padding, unless the parent fixes the
 * size.
 */
package com.pribenor.digitalcompass.findgps.free.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pribenor.digitalcompass.findgps.free.R;

/**
 * Draws one open, stroked arc inside the padded view bounds, and the text given to drawText. The
 * angles come from initArc or the setters.
 */
public class CustomArc extends View {
    /**
     * Anti-aliased arc paint, 35 px wide in the colorAngle resource; STROKE style makes drawArc
     * paint only a band along the curve, not a filled wedge.
     */
    private Paint paint;
    private RectF rectF;
    /**
     * Degrees in Canvas.drawArc terms: 0 is the 3 o'clock position and positive values go
     * clockwise, so a negative sweep runs counter-clockwise.
     */
    private float startAngle;
    private float sweeptAngle;
    /**
     * Paint for the label; drawText replaces it with a new instance.
     */
    private Paint paintLine;
    private String text;
    private float textRotate;

    public CustomArc(Context context) {
        super(context);
        // init gets null here, so it reads nothing from any XML attributes.
        init(null);
    }

    public CustomArc(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public CustomArc(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null);
    }

    private void init(@Nullable AttributeSet set) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.colorAngle));
        paint.setStrokeWidth(35);
        paint.setStyle(Paint.Style.STROKE);

        rectF = new RectF();

        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setColor(Color.WHITE);
        paintLine.setStrokeWidth(5);
    }

    /**
     * The given RectF is kept by reference, and onDraw later writes its four edges. postInvalidate
     * schedules the redraw and can be called off the UI thread.
     */
    public void initArc(RectF rectF, float startAngle, float sweeptAngle) {
        this.rectF = rectF;
        this.startAngle = startAngle;
        this.sweeptAngle = sweeptAngle;
        postInvalidate();
    }

    /**
     * Shows s in white at the top of the arc's circle, turned by rotate degrees about its centre.
     * The arc keeps its own paint.
     */
    public void drawText(String s, float rotate) {
        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setColor(Color.WHITE);
        paintLine.setStrokeWidth(10);
        text = s;
        textRotate = rotate;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The content box is measured without padding, and the padding is added back at
        // setMeasuredDimension.
        int chosenWidthSize = widthSize - getPaddingLeft() - getPaddingRight();
        int chosenHeightSize = heightSize - getPaddingTop() - getPaddingBottom();

        int chosenWidth;
        int chosenHeight;

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                chosenWidth = chosenWidthSize;
                break;
            case MeasureSpec.AT_MOST:
                // Without an exact size the view asks for 150 px, or less if the parent's limit
                // less padding is smaller.
                chosenWidth = Math.min(150, chosenWidthSize);
                break;
            default:
                // UNSPECIFIED mode: the parent sets no limit, so the 150 px default is used as is.
                chosenWidth = 150;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                chosenHeight = chosenHeightSize;
                break;
            case MeasureSpec.AT_MOST:
                chosenHeight = Math.min(150, chosenHeightSize);
                break;
            default:
                chosenHeight = 150;
                break;
        }

        // Example: AT_MOST 400 with 10 px padding on each side gives min(150, 380) = 150, so the
        // measured width is 170.
        setMeasuredDimension(chosenWidth + getPaddingLeft() + getPaddingRight(), chosenHeight + getPaddingTop() + getPaddingBottom());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw so the arc follows size and padding changes; these values
        // replace whatever edges initArc supplied.
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = getWidth() - getPaddingRight();
        rectF.bottom = getHeight() - getPaddingBottom();
        // useCenter is false, so no radii are drawn to the centre and the arc stays open.
        canvas.drawArc(rectF, startAngle, sweeptAngle, false, paint);
        if (text != null) {
            // The arc has already been drawn, so this rotation moves only the label. drawText uses
            // the top edge as the baseline and centerX as the left start of the text.
            canvas.rotate(textRotate, rectF.centerX(), rectF.centerY());
            canvas.drawText(text, rectF.centerX(), rectF.top, paintLine);
        }
    }

    /**
     * Neither setter invalidates; the new angle appears the next time the view is drawn.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setSweeptAngle(float sweeptAngle) {
        this.sweeptAngle = sweeptAngle;
    }
}
