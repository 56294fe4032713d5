/*
 * Colour picker drawn as two stacked circles: a sweep gradient of the hues round the centre, and
 * over it a radial gradient from opaque white at the centre to transparent at the rim. A touch is
 * clamped to the wheel and turned into hue and saturation at full value, and the marker is moved
 * there. Action down and move report the colour as a move, and action up reports it as the final
 * choice. Both shaders depend on the view size, so onSizeChanged rebuilds them.
 */
package com.dorvevo.magicstrip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the angle from the centre picks the hue (0 degrees, to the right, is red, going
 * clockwise), the distance from the centre the saturation (white in the middle). Dragging reports
 * each colour through onMoveColor, lifting the finger reports the final one through onColorChanged.
 */
public class ColorView extends View {
    /**
     * Red sits at both ends so the sweep wraps from magenta back to red without a seam; the seven
     * colours are spread evenly, 60 degrees apart.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener mListener;
    /**
     * -1 means no touch yet, so onDraw draws no marker.
     */
    private float mMarkX = -1;
    private float mMarkY = -1;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(4);
        mMarkPaint.setColor(Color.BLACK);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float r = radius();
        // A zero size is skipped, since RadialGradient needs a positive radius.
        if (r <= 0) return;
        mWheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
        mWhitePaint.setShader(new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mWheelPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mWhitePaint);
        if (mMarkX >= 0) {
            canvas.drawCircle(mMarkX, mMarkY, r / 12, mMarkPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        // A zero radius would divide by zero below; returning false while disabled leaves the
        // touch to other views.
        if (r <= 0 || !isEnabled()) return false;
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        // A touch outside the wheel picks the colour on its edge.
        if (distance > r) {
            // Scales the offset onto the rim: a touch at twice the radius is pulled back to half
            // its offset and gets saturation 1.
            dx = dx * r / distance;
            dy = dy * r / distance;
            distance = r;
        }
        // Screen y grows downward, so the atan2 angle grows clockwise, matching the sweep. A touch
        // straight below the centre gives 90; one straight above gives -90, which adding 360 turns
        // into 270.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Saturation is the fraction of the radius: a touch halfway out gives 0.5.
        int color = Color.HSVToColor(new float[]{hue, distance / r, 1f});
        mMarkX = getWidth() / 2f + dx;
        mMarkY = getHeight() / 2f + dy;
        invalidate();
        // Any other action, such as a cancel, moves the marker but reports nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag; then reported like a move.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onMoveColor(Color.red(color), Color.green(color), Color.blue(color));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onColorChanged(Color.red(color), Color.green(color), Color.blue(color));
                }
                return true;
        }
        return true;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int red, int green, int blue);

        void onMoveColor(int red, int green, int blue);
    }
}
