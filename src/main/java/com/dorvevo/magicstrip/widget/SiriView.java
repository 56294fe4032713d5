package com.dorvevo.magicstrip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A few overlapping sine waves across the view. Wave height is a fraction (0..1) of half the view
 * height; while it is above 0 the waves move by the wave speed (radians) every frame.
 */
public class SiriView extends View {
    private static final int STEPS = 64;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mPoints = new float[STEPS * 4];
    private float mWaveHeight;
    private float mWaveOffsetX;
    private float mWaveSpeed;
    private int mWaveAmount = 1;
    private float mPhase;

    public SiriView(Context context) {
        this(context, null);
    }

    public SiriView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    /** Flattens the waves and stops them moving. */
    public void stop() {
        mWaveHeight = 0;
        mPhase = 0;
        invalidate();
    }

    public void setWaveHeight(float waveHeight) {
        mWaveHeight = waveHeight;
        invalidate();
    }

    public void setWaveWidth(float waveWidth) {
        mPaint.setStrokeWidth(waveWidth);
        invalidate();
    }

    public void setWaveColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setWaveOffsetX(float waveOffsetX) {
        mWaveOffsetX = waveOffsetX;
        invalidate();
    }

    public void setWaveAmount(int waveAmount) {
        mWaveAmount = Math.max(1, waveAmount);
        invalidate();
    }

    public void setWaveSpeed(float waveSpeed) {
        mWaveSpeed = waveSpeed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), mid = getHeight() / 2f;
        for (int n = 0; n < mWaveAmount; n++) {
            // Each wave has its own frequency and a smaller amplitude than the one before.
            float amplitude = mWaveHeight * mid / (n + 1);
            float cycles = 1.5f + n * 0.5f;
            for (int i = 0; i < STEPS; i++) {
                mPoints[i * 4] = w * i / STEPS;
                mPoints[i * 4 + 1] = mid + y(amplitude, cycles, (float) i / STEPS);
                mPoints[i * 4 + 2] = w * (i + 1) / STEPS;
                mPoints[i * 4 + 3] = mid + y(amplitude, cycles, (float) (i + 1) / STEPS);
            }
            canvas.drawLines(mPoints, mPaint);
        }
        if (mWaveHeight > 0) {
            mPhase += mWaveSpeed;
            postInvalidateOnAnimation();
        }
    }

    /** The wave at fraction f of the width, tapered to 0 at both ends. */
    private float y(float amplitude, float cycles, float f) {
        double taper = Math.sin(Math.PI * f);
        return (float) (amplitude * taper * Math.sin(2 * Math.PI * cycles * f + mPhase + mWaveOffsetX));
    }
}
