/*
 * Draws one filled, black, anti-aliased circle whose centre and radius are set from outside. All
 * three values start at 0, so nothing visible is drawn until a radius is set.
 */
package com.ap.android.trunk.sdk.ad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleBgView extends View {

    private int positionX;
    private int positionY;
    private Paint paint;
    private int radius;

    public CircleBgView(Context context) {
        this(context, null);
    }

    public CircleBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        paint.setColor(Color.parseColor("#000000"));
    }

    /**
     * None of the setters calls invalidate, so a new position or radius shows up only when the
     * view is next redrawn.
     */
    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is given in the view's own coordinates, so any part of the circle outside the
        // bounds is clipped.
        canvas.drawCircle(positionX, positionY, radius, paint);
    }
}
