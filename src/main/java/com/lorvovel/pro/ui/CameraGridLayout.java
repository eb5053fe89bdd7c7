/*
 * Draws only the grid lines and no background. The line positions are recomputed from the current
 * size on every draw, so they follow layout changes.
 */
package com.lorvovel.pro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws the rule-of-thirds grid (two vertical and two horizontal lines) over the camera preview. */
public class CameraGridLayout extends View {
    private final Paint paint = new Paint();

    public CameraGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Half-transparent white: alpha 0x80 over full red, green and blue.
        paint.setColor(0x80FFFFFF);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < 3; i++) {
            // For i = 1 and 2, the lines sit at one and two thirds; a 900-pixel-wide view gets
            // vertical lines at x 300 and 600.
            canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), paint);
            canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, paint);
        }
    }
}
