/*
 * Custom Android view that draws a ring stroked with a sweep gradient around a centre drawable,
 * plus two thumbs: one on an outer 270-degree progress track and one that marks a colour picked on
 * the ring. onMeasure derives the centre and both radii from the centre drawable's height,
 * arcWidth and circleWidth, and every touch test measures distance and angle from that centre.
 * onDraw first moves the canvas origin to the view centre, so thumb corners kept in view
 * coordinates are shifted back by the centre before drawing. A down event runs checkCenter, which
 * toggles the centre switch; down and move events then run seekTo, which turns an outer-band angle
 * into progress 0 to 255, and seekToSecond, which interpolates the colour under a colour-ring
 * touch, each notifying its own listener. The geometry from onMeasure must exist before touches or
 * setProgress give sensible positions.
 */
package com.dorvevo.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvevo.magicstrip.R;
import com.xiong.infrastructure.commom.logger.CLog;

public class ArcProgress extends View {

	private static final String TAG = "ArcProgress";
	private Context mContext = null;
	private int outColor;
	private int bgColor;
	/**
	 * Degrees covered by the progress track; seekTo divides by it, so the far end of the track
	 * yields 255.
	 */
	private float arcAngle = 270;
	private final int default_unfinished_color = Color.rgb(72, 106, 176);
	/**
	 * Width of the outer thumb band; initViewAttrs replaces this start value, falling back to 50
	 * there.
	 */
	private int circleWidth = 60;
	/**
	 * Stroke width of the gradient ring and also the radial width of its touch band.
	 */
	private int arcWidth = 150;
	/**
	 * Rainbow stroke for the ring; its gradient is centred at (0,0), which is the view centre only
	 * because onDraw translates the canvas first.
	 */
	private Paint mPaint;
	private Matrix gradientRotationMatrix;
	private Paint paint;

	// 圆弧外边的渐变色数组
	private int[] mCircleColors;
	private Drawable mThumbDrawable = null;
	private int mThumbHeight = 0;
	private int mThumbWidth = 0;
	private float mThumbLeft = 0;
	private float mThumbTop = 0;
	/**
	 * A state id with a minus sign matches when that state is absent, so this set gives the
	 * drawable its unpressed look and the Pressed set its pressed look.
	 */
	private int[] mThumbNormal = null;
	private int[] mThumbPressed = null;

	private Drawable mNewThumbDrawable = null;
	private int mNewThumbHeight = 0;
	private int mNewThumbWidth = 0;
	private float mNewThumbLeft = 0;
	private float mNewThumbTop = 0;
	private int[] mNewThumbNormal = null;
	private int[] mNewThumbPressed = null;

	private Drawable mCenterDrawable = null;
	private int mCenterHeight = 0;
	private int mCenterWidth = 0;
	private float mCenterLeft = 0;
	private float mCenterTop = 0;
	private int[] mCenterNormal = null;
	private int[] mCenterPressed = null;

	String tag = "arcprogress";
	// View的高度
	private int mViewHeight = 0;
	// view的宽度
	private int mViewWidth = 0;
	// 弧的大小
	private int mSeekBarSize = 0;
	// 半径
	private int mSeekBarRadius = 0;
	/**
	 * Mid radius of the gradient ring; with mCenterHeight 100 and arcWidth 150 it is 50 + 75 =
	 * 125.
	 */
	private int mSeekBarCircle = 0;
	/**
	 * Centre in view coordinates, set in onMeasure; raw touch x and y are compared against it.
	 */
	private int mSeekBarCenterX = 0;
	private int mSeekBarCenterY = 0;
	/**
	 * Bounds of the outer band circle, kept in view coordinates.
	 */
	private RectF mArcRectF = new RectF();
	private boolean centerClickFlag = false;

	/**
	 * Angles come from atan2 in view space, where y grows downward, so they increase clockwise
	 * from three o'clock. 3π/4 (lower left) is progress 0; the track runs clockwise over the top
	 * to π/4 + 2π (lower right), leaving the gap between π/4 and 3π/4 at the bottom.
	 */
	private double maxCircle = (Math.PI * 3) / 4;
	private double minCircle = Math.PI / 4;

	private RectF mCircleRectF = new RectF();
	/**
	 * Rounded degrees travelled from the track start, 0 to 270; the local variable of the same
	 * name in seekTo holds radians instead.
	 */
	private float mSeekBarDegree = 0;
	private int mCurrentProgress = 0;

	boolean flag = false;
	/**
	 * Both start false and nothing sets them back, so each thumb stays hidden until first placed
	 * and visible afterwards.
	 */
	boolean alphaFlag = false;
	boolean colorFlag = false;

	public OnColorChangedListener onColorChangedListener;

	/**
	 * The one- and two-argument constructors both end here, so attributes and paints exist before
	 * any measure, draw or touch.
	 */
	public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initViewAttrs(attrs);
		initPainters();
	}

	public void setOnCenterSwitchChangeListener(OnCenterSwitchChangeListener onCenterSwitchChangeListener) {
		this.mOnCenterSwitchChangeListener = onCenterSwitchChangeListener;
	}

	public void setOnSeekBarChangeListener(OnCircleSeekBarChangeListener onSeekBarChangeListener) {
		this.mOnSeekBarChangeListener = onSeekBarChangeListener;
	}

	public void setOnColorChangedListener(
			OnColorChangedListener onColorChangedListener) {
		this.onColorChangedListener = onColorChangedListener;
	}

	public ArcProgress(Context context) {
		this(context, null);

		this.mContext = context;

	}

	/**
	 * Repeats the attribute read and paint setup the three-argument constructor already ran; the
	 * second pass builds new paints from the same values.
	 */
	public ArcProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.mContext = context;
		initViewAttrs(attrs);
		initPainters();

	}


	private void initViewAttrs(AttributeSet attrs) {
		TypedArray a = mContext.obtainStyledAttributes(attrs,
				R.styleable.ProgressWheel);

		// Indexes into R.styleable.ProgressWheel; each getter returns its fallback when the
		// attribute is absent.
		outColor = a.getColor(16, Color.WHITE);
		bgColor = a.getColor(1, Color.BLACK);

		// A view built in code has no attributes, so a drawable may be null; its sizes then stay 0
		// and the draw methods skip it.
		mThumbDrawable = a.getDrawable(17);
		if (mThumbDrawable != null) {
			mThumbHeight = mThumbDrawable.getIntrinsicWidth();
			mThumbWidth = mThumbDrawable.getIntrinsicHeight();
		}
		// 没有选中
		mThumbNormal = new int[] { -android.R.attr.state_focused,
				-android.R.attr.state_pressed, -android.R.attr.state_selected,
				-android.R.attr.state_checked };
		// 选中
		mThumbPressed = new int[] { android.R.attr.state_focused,
				android.R.attr.state_pressed, android.R.attr.state_selected,
				android.R.attr.state_checked };

		mNewThumbDrawable = a.getDrawable(14);
		if (mThumbDrawable != null) {
			mNewThumbHeight = mThumbDrawable.getIntrinsicWidth();
			mNewThumbWidth = mThumbDrawable.getIntrinsicHeight();
		}
		// 没有选中
		mNewThumbNormal = new int[]{-android.R.attr.state_focused,
				-android.R.attr.state_pressed, -android.R.attr.state_selected,
				-android.R.attr.state_checked};
		// 选中
		mNewThumbPressed = new int[]{android.R.attr.state_focused,
				android.R.attr.state_pressed, android.R.attr.state_selected,
				android.R.attr.state_checked};

		mCenterDrawable = a.getDrawable(2);
		if (mCenterDrawable != null) {
			mCenterHeight = mCenterDrawable.getIntrinsicWidth();
			mCenterWidth = mCenterDrawable.getIntrinsicHeight();
		}
		// 没有选中
		mCenterNormal = new int[] { -android.R.attr.state_focused,
				-android.R.attr.state_pressed, -android.R.attr.state_selected,
				-android.R.attr.state_checked };
		// 选中
		mCenterPressed = new int[] { android.R.attr.state_focused,
				android.R.attr.state_pressed, android.R.attr.state_selected,
				android.R.attr.state_checked };

		// getDimension returns pixels already converted from the declared unit; the cast drops the
		// fraction.
		circleWidth = (int) a.getDimension(3, 50);
		arcWidth = (int) a.getDimension(0, 150);
		// The TypedArray must not be read after recycle, so this stays after the last getter.
		a.recycle();
	}

	protected void initPainters() {

		// 扫描渐变
		mCircleColors = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
		// With null positions the seven colours spread evenly round the circle, starting at three
		// o'clock and turning clockwise on screen, ending on the colour it starts with.
		// seekToSecond interpolates the same array from the same start angle, so the reported
		// colour matches the one drawn beneath the touch.
		SweepGradient gradient = new SweepGradient(0, 0, mCircleColors, null);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setShader(gradient);
		mPaint.setStyle(Paint.Style.STROKE);
		// A stroke is centred on its path, so the oval in onDraw with radius mCenterHeight/2 +
		// arcWidth/2 fills from the centre image's edge out to mCenterHeight/2 + arcWidth.
		mPaint.setStrokeWidth(arcWidth);
		//圆外圈圈
		newPaint = new Paint();
		newPaint.setColor(Color.WHITE);
		newPaint.setAntiAlias(true);// 设置画笔为抗锯齿
		newPaint.setStrokeWidth(circleWidth);
		newPaint.setStyle(Paint.Style.STROKE);
		newPaint.setStrokeCap(Paint.Cap.BUTT);

		paint = new Paint();
		paint.setColor(default_unfinished_color);
		paint.setAntiAlias(true);

		// This second Paint replaces the first, so paint ends as an anti-aliased, circleWidth-wide
		// stroke with round caps; seekToSecond later gives it a one-colour sweep shader.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(circleWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);

		bgPaint = new Paint();
		bgPaint = new Paint();
		bgPaint.setColor(bgColor);
		bgPaint.setAntiAlias(true);// 设置画笔为抗锯齿
		bgPaint.setStrokeWidth(circleWidth * 3);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeCap(Paint.Cap.BUTT);

		outPaint = new Paint();
		outPaint.setColor(outColor);
		outPaint.setAntiAlias(true);// 设置画笔为抗锯齿
		outPaint.setStrokeWidth(2);
		outPaint.setStyle(Paint.Style.STROKE);
		outPaint.setStrokeCap(Paint.Cap.BUTT);
	}

	private Paint bgPaint;
	/**
	 * Recolours bgPaint in place and schedules a redraw; the bgColor field keeps the attribute
	 * value.
	 */
	public void setBgColor(int color){
		bgPaint.setColor(color);
		invalidate();
	}

	private Paint outPaint;


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size is taken as offered whatever the spec mode, so under wrap_content the view
		// fills all the space its parent allows.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		mViewWidth = this.getMeasuredWidth();
		mViewHeight = this.getMeasuredHeight();
		CLog.i(TAG, "with>>" + mViewWidth);
		CLog.i(TAG, "height>>" + mViewHeight);
		//根据长宽选择边

		mSeekBarSize = mViewWidth>mViewHeight?mViewHeight:mViewWidth;
		// 圆心位置
		mSeekBarCenterX = mViewWidth / 2;
		mSeekBarCenterY = mViewHeight / 2;
		CLog.i(TAG, "mSeekBarCenterX>>" + mSeekBarCenterX);
		CLog.i(TAG, "mSeekBarCenterY>>" + mSeekBarCenterY);
		// 弧半径
		mSeekBarRadius = (mCenterHeight / 2) + arcWidth + circleWidth * 3 / 2;
		// Same example: 50 + 75 = 125, so the colour hit band spans 125 ± 75, from 50 to 200,
		// matching the stroked oval.
		mSeekBarCircle = (mCenterHeight / 2) + arcWidth / 2;
		// 矩形
		int arcLeft = mSeekBarCenterX - ((mCenterHeight / 2) + arcWidth)
				- circleWidth * 3 / 2;
		int arcRight = mSeekBarCenterX + (mCenterHeight / 2 + arcWidth)
				+ circleWidth * 3 / 2;
		int arcTop = mSeekBarCenterY - ((mCenterHeight / 2) + arcWidth)
				- circleWidth * 3 / 2;
		int arcBottom = mSeekBarCenterY + (mCenterHeight / 2 + arcWidth)
				+ circleWidth * 3 / 2;
		int circleLeft = mSeekBarCenterX - (mCenterHeight / 2) - arcWidth / 2;
		int circleRight = mSeekBarCenterX + (mCenterHeight / 2) + arcWidth / 2;
		int circleTop = mSeekBarCenterY - (mCenterHeight / 2) - arcWidth / 2;
		int circleBottom = mSeekBarCenterY + (mCenterHeight / 2) + arcWidth / 2;
		// Both rectangles are in view coordinates, not the translated canvas space onDraw draws
		// in.
		mArcRectF.set(arcLeft, arcTop, arcRight, arcBottom);
		mCircleRectF.set(circleLeft, circleTop, circleRight, circleBottom);

		// Needs the centre computed just above.
		setCenterPosition();

	}

	/**
	 * Top-left corner of the centre image in view coordinates; integer halves mean a 101-pixel
	 * size puts the corner 50 pixels from the centre.
	 */
	private void setCenterPosition() {
		double temp = mSeekBarCenterX;
		double temp2 = mSeekBarCenterY;
		mCenterLeft = (float) (temp - mCenterWidth / 2);
		mCenterTop = (float) (temp2 - mCenterHeight / 2);
	}

	protected Paint newPaint;

	@Override
	protected void onDraw(Canvas canvas) {
		// From here (0,0) is the view centre; stored thumb corners are in view space and get the
		// centre subtracted before drawing.
		canvas.translate(getWidth() / 2, getHeight() / 2);
		// 画圆
		 canvas.drawOval(new RectF(-1 * (mCenterHeight / 2 + arcWidth / 2), -1 *
		 (mCenterHeight / 2 + arcWidth / 2), mCenterHeight / 2 + arcWidth
				 / 2, mCenterHeight / 2 + arcWidth / 2), mPaint);

		//绑定中心图图
		drawCenterBitmap(canvas);

		// The progress thumb shows once setProgress or a drag on the outer band has placed it.
		if(alphaFlag){
			drawThumbBitmap(canvas);
		}

		if(colorFlag){
			drawNewThumbBitmap(canvas);

		}

		super.onDraw(canvas);
	}

	/**
	 * Rebuilt on each colour-ring hit, fading the picked colour from alpha 0 to alpha 255 around
	 * the turn, then set on paint.
	 */
	SweepGradient sweepGradient;
	// 绘制中间的静态图片
	private void drawCenterBitmap(Canvas canvas) {
		if (mCenterDrawable != null) {
			// Square bounds of side mCenterHeight centred on the origin; mCenterWidth plays no
			// part in drawing.
			mCenterDrawable.setBounds(new Rect(-1 * (mCenterHeight / 2), -1
					* (mCenterHeight / 2), mCenterHeight / 2, mCenterHeight / 2)); // 设置矩形size
			mCenterDrawable.draw(canvas);
		}

	}

	// 绘制圆环上的小圆点
	private void drawThumbBitmap(Canvas canvas) {
		if (mThumbDrawable != null) {
			// Subtracting the centre moves the view-space corner into canvas space: centre (300,
			// 400) and corner (560, 380) give left 260 and top -20.
			mThumbDrawable.setBounds((int) mThumbLeft - mSeekBarCenterX,
					(int) mThumbTop - mSeekBarCenterY, (int) (mThumbLeft
							+ mThumbWidth - mSeekBarCenterX), (int) (mThumbTop
							+ mThumbHeight) - mSeekBarCenterY);
			mThumbDrawable.draw(canvas);
		}
	}

	private void drawNewThumbBitmap(Canvas canvas) {
		if (mNewThumbDrawable != null) {
			// Same view-to-canvas shift as the progress thumb, using the colour thumb's corner and
			// size.
			mNewThumbDrawable.setBounds((int) mNewThumbLeft - mSeekBarCenterX,
					(int) mNewThumbTop - mSeekBarCenterY, (int) (mNewThumbLeft
							+ mNewThumbWidth - mSeekBarCenterX), (int) (mNewThumbTop
							+ mNewThumbHeight) - mSeekBarCenterY);
			mNewThumbDrawable.draw(canvas);
		}
	}

	/**
	 * 事件回调借口
	 */
	private OnCircleSeekBarChangeListener mOnSeekBarChangeListener = null;
	/**
	 * 中心圆点事件点击事件
	 */
	private OnCenterSwitchChangeListener mOnCenterSwitchChangeListener = null;

	/**
	 * 触摸事件为Down（按下时）的处理 Move (移动时) 的处理 Up (离开时) 的处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// With a positive circleWidth the outer band begins beyond the colour band, so one touch
		// point moves at most one of the two thumbs.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mOnSeekBarChangeListener != null) {
				// 触摸监听
				mOnSeekBarChangeListener.onCircleStartTrackingTouch();
			}
			// 中心触摸事件监听
			checkCenter(x, y);
			// checkCenter runs only on the down event, so a drag that starts on the centre toggles
			// the switch once.
			seekTo(x, y, false);
			seekToSecond(x, y, false);
			break;
		case MotionEvent.ACTION_MOVE:

			seekTo(x, y, false);
			seekToSecond(x, y, false);
			break;
		case MotionEvent.ACTION_UP:
			if (mOnSeekBarChangeListener != null) {
				// 触摸监听
				mOnSeekBarChangeListener.onCircleStopTrackingTouch();
			}
			// Passing true restores the normal drawable state even when the lift point is on a
			// band, and skips the progress and colour updates.
			seekTo(x, y, true);
			seekToSecond(x, y, true);
			break;
		}
		// Returning true for every action keeps the rest of the gesture's move and up events
		// coming to this view.
		return true;

	}

	public void setProgress(int progress) {
		// Maps 0 to 255 onto the track from its start: 0 gives 3π/4, 255 gives 3π/4 + 1.5π, and
		// 128 gives about 3π/4 + 0.753π, near straight up. Unlike a drag, it calls no listener and
		// leaves mCurrentProgress unchanged.
		setThumbPosition(maxCircle + (double) progress / 255 * 1.5 * Math.PI);
		alphaFlag = true;
		invalidate();
	}

	private int currentColor = Color.BLUE;
	/**
	 * The last colour picked on the ring or passed to setColor, starting as blue.
	 */
	public int getColor() {
		return currentColor;
	}

	/**
	 * Stores only; it neither redraws nor calls the colour listener.
	 */
	public void setColor(int color) {
		currentColor = color;
	}


	public interface OnColorChangedListener {

		/**
		 * Called from seekToSecond with the colour under the touch, on each down or move inside
		 * the colour ring.
		 */
		void colorChanged(int color);
	}


	private void seekToSecond(float x, float y, boolean isup) {
		// isPointOnCircle also moves the colour thumb to the touch point on a hit, including on
		// the up event.
		boolean isHit = true == isPointOnCircle(x, y);
		if (false == isHit || isup) {
			if (mNewThumbDrawable != null) {
				// 更改滑动图片状态
				mNewThumbDrawable.setState(mNewThumbNormal);
			}
			invalidate();
		} else {
			if (mNewThumbDrawable != null) {
				// 更改滑动图片状态
				mNewThumbDrawable.setState(mNewThumbPressed);
			}

			// 描述的是角点
			double mSeekBarDegree = Math.atan2(y - mSeekBarCenterY, x
					- mSeekBarCenterX);
			if (mSeekBarDegree < 0) {
				mSeekBarDegree += 2 * Math.PI;
			}

			// Fraction of a clockwise turn from three o'clock; a touch straight below the centre
			// gives π/2 over 2π, which is 0.25.
			float p = (float) (mSeekBarDegree / (2 * Math.PI));
			float unit = (p < 0.0f) ? p+1.f : p;

			flag = true;
			colorFlag = true;
			int wheelColor = interpCircleColor(mCircleColors, unit);
			currentColor = wheelColor;
			sweepGradient = new SweepGradient(mSeekBarCenterX,
					mSeekBarCenterY,
					new int[]{Color.argb(0, Color.red(wheelColor), Color.green(wheelColor), Color.blue(wheelColor)),
							Color.argb(255, Color.red(wheelColor), Color.green(wheelColor), Color.blue(wheelColor))},
					null);
			sweepGradient.setLocalMatrix(gradientRotationMatrix);
			paint.setShader(sweepGradient);
			if(onColorChangedListener != null){
				onColorChangedListener.colorChanged(wheelColor);
			}


			invalidate();

		}
	}

	/**
	 * 按优先级 侦听seekbar上一点，是否在触摸范围
	 */
	private void seekTo(float x, float y, boolean isup) {
		// isPointOnThumb only measures distance, so, unlike the colour test, a hit moves nothing
		// until the angle passes the gap check below.
		boolean isHit = true == isPointOnThumb(x, y);
		if (false == isHit || isup) {
			if (mThumbDrawable != null) {
				// 更改滑动图片状态
				mThumbDrawable.setState(mThumbNormal);
			}
			invalidate();
		} else {
			// 按上去
			if (mThumbDrawable != null) {
				// 更改滑动图片状态
				mThumbDrawable.setState(mThumbPressed);
			}
			// 描述的是角点
			double mSeekBarDegree = Math.atan2(y - mSeekBarCenterY, x
					- mSeekBarCenterX);
			if (mSeekBarDegree < 0) {
				mSeekBarDegree += 2 * Math.PI;
			}
			double temp = mSeekBarDegree / Math.PI;
			CLog.i(TAG,"temp"+temp);
			// 落在圆弧缺口内，不处理
			if (mSeekBarDegree > minCircle && mSeekBarDegree < maxCircle) {
				// Leaves progress and thumb position unchanged, although the drawable was already
				// switched to pressed above.
				return;
			} else {
				if (mSeekBarDegree >= 0 && mSeekBarDegree <= minCircle){
					// Angles from 0 to π/4 are the end of the track past three o'clock; adding 2π
					// places them after the start at 3π/4, so the subtraction below stays
					// positive.
					mSeekBarDegree = mSeekBarDegree + 2 * Math.PI;
				}
			}
			// Straight up is 3π/2: 270 − 135 = 135 degrees, progress (int)(135 × 255 / 270) = 127.
			// Three o'clock becomes 2π: 225 degrees, progress 212. π/4 becomes 405 − 135 = 270,
			// progress 255.
			this.mSeekBarDegree = Math
					.round(Math.toDegrees(mSeekBarDegree - maxCircle));
			mCurrentProgress = (int) (this.mSeekBarDegree *255f/ arcAngle);
			CLog.i(TAG,mCurrentProgress+"");
			// 滑动监听
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener
						.onCircleProgressChanged(mCurrentProgress);
			}
			alphaFlag = true;
			// Gets the radians, possibly above 2π, which cos and sin handle unchanged.
			setThumbPosition(mSeekBarDegree);
			invalidate();

		}
	}
	/**
	 * 判断x,y 是否在seekbar的圆点上
	 */
	private boolean isPointOnThumb(float x, float y) {

		// Distance from the view centre in view coordinates, since the event's x and y are
		// relative to this view.
		double r = Math.sqrt(Math.pow((x - mSeekBarCenterX), 2)
				+ Math.pow((y - mSeekBarCenterY), 2));
		// The hit band is the outer ring of radius mSeekBarRadius, circleWidth wide. Touches
		// outside it leave the thumb in its normal state and skip progress.
		return (r <= (mSeekBarRadius + circleWidth / 2))
				&& (r >= (mSeekBarRadius - circleWidth / 2)) ? true : false;

	}

	/**
	 * Besides testing, a hit repositions the colour thumb, so every caller gets that side effect.
	 */
	private boolean isPointOnCircle(float x, float y) {
		double r = Math.sqrt(Math.pow((x - mSeekBarCenterX), 2)
				+ Math.pow((y - mSeekBarCenterY), 2));
		// The hit band is the colour ring of radius mSeekBarCircle, arcWidth wide, which is the
		// oval drawn in onDraw. A hit places the new thumb centred on the touch point.
		boolean isHit = (r <= (mSeekBarCircle + arcWidth / 2))
				&& (r >= (mSeekBarCircle - arcWidth / 2)) ? true : false;
		if (isHit) {
			// Integer halves centre the thumb on the point: a 40-pixel thumb at (200, 90) gets its
			// corner at (180, 70).
			mNewThumbLeft = x - mNewThumbWidth / 2;
			mNewThumbTop = y - mNewThumbHeight / 2;
		}
		// A double distance rarely equals this integer edge exactly; when it does, the corner is
		// shifted by the sign of the offset from the centre rather than centred.
		if (r == mSeekBarCircle + arcWidth / 2) {
			if (x - mSeekBarCenterX < 0) {
				// 右上角图片的左边既是x
				mNewThumbLeft = x + mNewThumbWidth;
			} else if (x - mSeekBarCenterX > 0) {
				// 左下角图片
				mNewThumbLeft = x;
			} else if(x - mSeekBarCenterX == 0){
				mNewThumbLeft = x ;
			}
			if (y - mSeekBarCenterY < 0) {
				// 右上角的上面是y
				mNewThumbTop = y + mNewThumbHeight;
			} else if (y - mSeekBarCenterY > 0) {
				// 左下角图片的上面
				mNewThumbTop = y;
			} else if(y - mSeekBarCenterY == 0){
				mNewThumbTop = y ;
			}

		}

		// Same exact-equality case for the band's inner edge, with the shifts applied on the
		// opposite sides.
		if (r == mSeekBarCircle - arcWidth / 2) {
			// 右上角图片的右变啊是x
			if (x - mSeekBarCenterX < 0) {
				mNewThumbLeft = x;
			} else if(x - mSeekBarCenterX == 0){
				mNewThumbLeft = x;
			}else if (x - mSeekBarCenterX > 0) {
				mNewThumbLeft = x + mNewThumbWidth;
			}
			if (y - mSeekBarCenterY < 0) {
				mNewThumbTop = y;
			} else if (y - mSeekBarCenterY > 0) {
				mNewThumbTop = y+mNewThumbHeight;
			}else if(y - mSeekBarCenterY == 0){
				mNewThumbTop = y ;
			}
		}
		return isHit;

	}

	/**
	 * 设定圆点的位置
	 */
	private void setThumbPosition(double mSeekBarDegree) {
		// Point on the outer band circle at the given angle, then backed off by half the thumb
		// size so the drawable is centred on it.
		double temp1 = mSeekBarCenterX + mSeekBarRadius * Math.cos(mSeekBarDegree);
		double temp2 = mSeekBarCenterY + mSeekBarRadius * Math.sin(mSeekBarDegree);

		mThumbLeft = (float) (temp1 - mThumbWidth / 2);
		mThumbTop = (float) (temp2 - mThumbHeight / 2);
	}

	private void setNewThumbPosition(double mSeekBarDegree) {
		// Same placement for the colour thumb, on the outer band radius rather than the colour
		// ring.
		double temp1 = mSeekBarCenterX + mSeekBarRadius
				* Math.cos(mSeekBarDegree);
		double temp2 = mSeekBarCenterY + mSeekBarRadius
				* Math.sin(mSeekBarDegree);

		mNewThumbLeft = (float) (temp1 - mNewThumbWidth / 2);
		mNewThumbTop = (float) (temp2 - mNewThumbHeight / 2);
	}
	/**
	 * Sets the switch and its drawable state from code without calling the centre listener.
	 */
	public void setCenterClickFlag(boolean centerClickFlag) {
		this.centerClickFlag = centerClickFlag;
		if (this.centerClickFlag) {
			if (mCenterDrawable != null) {
				mCenterDrawable.setState(mCenterPressed);
			}
		} else {
			if (mCenterDrawable != null) {
				mCenterDrawable.setState(mCenterNormal);
			}
		}
		// 通知
		invalidate();
	}

	/**
	 * 接触到中心点
	 */
	private void checkCenter(float x, float y) {
		// isPointOnCenter flips centerClickFlag on a hit, so the branches below act on the new
		// value.
		boolean isHit = true == isPointOnCenter(x, y);
		if (isHit) {
			if (centerClickFlag) {
				// 更改滑动图片状态
				if (mCenterDrawable != null) {
					// 更改滑动图片状态
					mCenterDrawable.setState(mCenterPressed);
					// The listener is reached only when a centre drawable exists.
					if (mOnCenterSwitchChangeListener != null) {
						mOnCenterSwitchChangeListener.centerClick(true);
					}
				}
			} else {
				if (mCenterDrawable != null) {
					// 更改滑动图片状态
					mCenterDrawable.setState(mCenterNormal);
					if (mOnCenterSwitchChangeListener != null) {
						mOnCenterSwitchChangeListener.centerClick(false);
					}
				}

			}
			// 通知
			invalidate();
		}
	}

	/**
	 * 判断x,y 是否在中心图片上，命中时切换中心状态
	 */
	private boolean isPointOnCenter(float x, float y) {

		boolean flag = false;

		double r = Math.sqrt(Math.pow((x - mSeekBarCenterX), 2)
				+ Math.pow((y - mSeekBarCenterY), 2));
		// 到中心点距离小于中心图片宽度的一半
		if (r < mCenterWidth / 2) {
			flag = true;
			// Only checkCenter calls this test, on down events, so each down inside the centre
			// flips the switch once.
			centerClickFlag = !centerClickFlag;
		}
		return flag;
	}

	/**
	 * 定义 滑动监听接口
	 */
	public interface OnCircleSeekBarChangeListener {

		void onCircleStartTrackingTouch();

		/**
		 * Receives 0 to 255 from drags on the outer band; setProgress does not call it.
		 */
		void onCircleProgressChanged(int progress);

		void onCircleStopTrackingTouch();
	}

	/**
	 * 定义 中心点击监听接口
	 */
	public interface OnCenterSwitchChangeListener {
		/**
		 * Gets the switch value after the toggle.
		 */
		void centerClick(boolean checked);

	}

	/**
	 * Interpolates linearly between two adjacent colors, channel by channel (ARGB).
	 */
	private int interpCircleColor(int colors[], float unit) {
		// A unit at or beyond either end returns an end colour, which keeps colors[i + 1] below in
		// bounds.
		if (unit <= 0) {
			return colors[0];
		}
		if (unit >= 1) {
			return colors[colors.length - 1];
		}

		// With seven colours and unit 0.25, p is 1.5, so i is 1 and the fraction 0.5 blends
		// colors[1] and colors[2] half way.
		float p = unit * (colors.length - 1);
		int i = (int)p;
		p -= i;

		// now p is just the fractional part [0...1) and i is the index
		int c0 = colors[i];
		int c1 = colors[i+1];
		int a = ave(Color.alpha(c0), Color.alpha(c1), p);
		int r = ave(Color.red(c0), Color.red(c1), p);
		int g = ave(Color.green(c0), Color.green(c1), p);
		int b = ave(Color.blue(c0), Color.blue(c1), p);

		return Color.argb(a, r, g, b);
	}

	private int ave(int s, int d, float p) {
		// Math.round rounds halves upward: a channel going from 255 to 0 at p 0.5 gives 255 +
		// round(-127.5) = 255 − 127 = 128.
		return s + java.lang.Math.round(p * (d - s));
	}

}
