package com.beltebex.six.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon for the reader's status bar: an outlined body with a cap on the right, filled from
 * the left in proportion to the charge set by {@link #setPercent}.
 */
public class CustomBatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    // Charge from 0 (empty) to 1 (full).
    private float percent = 1f;

    public CustomBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
    }

    /**
     * @param percent the charge as a fraction, e.g. 0.57 for 57 %; values outside 0..1 are clamped
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float stroke = Math.max(1f, height / 10f);
        float capWidth = width / 10f;
        float left = getPaddingLeft(), top = getPaddingTop();
        float bodyRight = left + width - capWidth;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        rect.set(left + stroke / 2, top + stroke / 2, bodyRight - stroke / 2, top + height - stroke / 2);
        canvas.drawRect(rect, paint);

        paint.setStyle(Paint.Style.FILL);
        rect.set(bodyRight, top + height / 4, left + width, top + height * 3 / 4);
        canvas.drawRect(rect, paint);

        float inset = stroke * 2;
        float fullWidth = bodyRight - left - inset * 2;
        rect.set(left + inset, top + inset, left + inset + fullWidth * percent, top + height - inset);
        canvas.drawRect(rect, paint);
    }
}
