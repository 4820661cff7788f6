/*
 * Draws a grey 270-degree track and a blue arc for progress out of 100; unlike the library's
 * ArcProgress, it reads no XML attributes and draws no text.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the circleprogress library's ArcProgress, which no registry here serves: a grey
 * arc with the percentage drawn over it in blue.
 */
public class ArcProgress extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(12);
        track.setColor(Color.LTGRAY);
        done.set(track);
        done.setColor(Color.rgb(21, 101, 192));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        oval.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(oval, 135, 270, false, track);
        canvas.drawArc(oval, 135, 270 * progress / 100f, false, done);
    }
}
