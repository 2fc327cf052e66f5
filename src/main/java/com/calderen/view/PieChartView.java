/*
 * Draws a filled pie: a wedge for currentNum out of max in the progress color, starting at twelve
 * o'clock and running clockwise, with the rest of the circle in the background color. Setting
 * either number triggers a redraw, while the color setters only change the paints.
 */
package com.calderen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class PieChartView extends View {

    private int max;
    private int currentNum;
    private Paint progressPaint;
    private Paint backgroundPaint;

    public PieChartView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fraction of a full turn. Example: currentNum 25 and max 100 give a 90 degree sweep. The
        // float cast keeps integer division from truncating the fraction to 0.
        float progressSweep = (float) currentNum / max * 360;
        RectF box = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawArc(box, -90, progressSweep, true, progressPaint);
        // The background wedge starts where progress ends and covers what is left of the circle.
        canvas.drawArc(box, -90 + progressSweep, 360 - progressSweep, true, backgroundPaint);
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
    }

    public void setCurrentNum(int num) {
        this.currentNum = num;
        invalidate();
    }

    public void setDefaultColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }
}
