package com.dorvevo.magicstrip.utils.record.visualizer.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws an FFT (Visualizer.getFft() layout) as vertical bars: one bar for every divisions-th bin,
 * as high as the bin's amplitude, growing from the bottom edge (or from the top edge when top).
 */
public class BarGraphRenderer {
    private final int mDivisions;
    private final Paint mPaint;
    private final boolean mTop;
    private float[] mPoints = new float[0];

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        mDivisions = divisions;
        mPaint = paint;
        mTop = top;
    }

    public void render(Canvas canvas, byte[] fft, Rect rect) {
        int bars = fft.length / mDivisions / 2;
        if (bars == 0) return;
        if (mPoints.length != bars * 4) mPoints = new float[bars * 4];
        for (int i = 0; i < bars; i++) {
            int bin = i * mDivisions;
            // Bin 0 holds the DC and the last bin as two plain values; the others are Re/Im pairs.
            double amplitude = bin == 0 ? Math.abs(fft[0]) : Math.hypot(fft[2 * bin], fft[2 * bin + 1]);
            float height = (float) Math.min(1, amplitude / 128) * rect.height();
            float x = rect.left + rect.width() * (i + 0.5f) / bars;
            float edge = mTop ? rect.top : rect.bottom;
            mPoints[i * 4] = x;
            mPoints[i * 4 + 1] = edge;
            mPoints[i * 4 + 2] = x;
            mPoints[i * 4 + 3] = mTop ? edge + height : edge - height;
        }
        canvas.drawLines(mPoints, mPaint);
    }
}
