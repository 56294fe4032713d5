/*
 * Holds the most recent FFT byte array and, on each draw, hands it to every added renderer with
 * the view's full bounds as the target. Nothing is drawn until the first array arrives.
 */
package com.dorvevo.magicstrip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorvevo.magicstrip.utils.record.visualizer.render.BarGraphRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the latest FFT through its renderers; updateVisualizerFFT (main thread) redraws it.
 */
public class VisualizerView extends View {
    private final List<BarGraphRenderer> mRenderers = new ArrayList<>();
    /**
     * Reused each frame so onDraw does not allocate; it is reset to the current size on every
     * draw, so a resize is picked up.
     */
    private final Rect mRect = new Rect();
    private byte[] mFft;

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRenderer(BarGraphRenderer renderer) {
        if (renderer != null) mRenderers.add(renderer);
    }

    /**
     * The array is kept as passed, not copied, so later changes to it show in later draws.
     */
    public void updateVisualizerFFT(byte[] fft) {
        mFft = fft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFft == null) return;
        mRect.set(0, 0, getWidth(), getHeight());
        for (BarGraphRenderer renderer : mRenderers) {
            renderer.render(canvas, mFft, mRect);
        }
    }
}
