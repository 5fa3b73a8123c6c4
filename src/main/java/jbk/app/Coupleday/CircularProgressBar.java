package jbk.app.Coupleday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress ring: a faint full track and an arc from the top, clockwise, for progress
 * 0..100, with an optional "NN%" in the centre.
 */
public class CircularProgressBar extends View {

	int nProgress = 0;
	int nProgressColor = Color.WHITE;
	int nProgressWidth = 10;
	boolean bShowText = false;
	boolean bRoundedCorners = false;

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF mRect = new RectF();

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		nProgress = progress;
		invalidate();
	}

	public void setProgressColor(int color) {
		nProgressColor = color;
		invalidate();
	}

	public void setProgressWidth(int width) {
		nProgressWidth = width;
		invalidate();
	}

	public void showProgressText(boolean show) {
		bShowText = show;
		invalidate();
	}

	public void useRoundedCorners(boolean rounded) {
		bRoundedCorners = rounded;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int nW = getWidth() - getPaddingLeft() - getPaddingRight();
		int nH = getHeight() - getPaddingTop() - getPaddingBottom();
		// Centre of the content area inside the padding.
		float fCx = getPaddingLeft() + nW / 2f;
		float fCy = getPaddingTop() + nH / 2f;
		// The stroke is centred on the circle, so half of it is kept inside the view.
		float fRadius = (Math.min(nW, nH) - nProgressWidth) / 2f;
		mRect.set(fCx - fRadius, fCy - fRadius, fCx + fRadius, fCy + fRadius);

		// One Paint serves all draws and the text switches it to FILL, so style, width and colour
		// are set again on each draw.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(nProgressWidth);
		mPaint.setColor(nProgressColor);

		// Track: the same colour at a quarter of its alpha.
		mPaint.setAlpha(Color.alpha(nProgressColor) / 4);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		canvas.drawArc(mRect, 0, 360, false, mPaint);

		mPaint.setAlpha(Color.alpha(nProgressColor));
		mPaint.setStrokeCap(bRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
		// Sweep in degrees from the top: progress 25 gives 90. nProgress is used as given, not
		// limited to 0..100.
		canvas.drawArc(mRect, -90, 360 * nProgress / 100f, false, mPaint);

		if(bShowText) {
			mPaint.setStyle(Paint.Style.FILL);
			// Text height is a fifth of the shorter content side.
			mPaint.setTextSize(Math.min(nW, nH) / 5f);
			mPaint.setTextAlign(Paint.Align.CENTER);
			// Baseline moved by half of ascent plus descent, so the text sits centred on fCy.
			canvas.drawText(nProgress + "%", fCx, fCy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}
}
