/*
 * Draws an outlined pill shape inset by half its stroke, and fills its left part in proportion to
 * currentNum out of MAX_NUM. The setters clamp or store a value and then call invalidate, so
 * onDraw always uses the latest value and colour. The stroke and fill paints are built once in the
 * constructor and recoloured on each draw.
 */
package com.syverio.E_SignSystem.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向百分比进度条（出勤率）：圆角外框，按 currentNum（0~100）填充，外框和填充用同一颜色。
 */
public class HorzProgressView extends View {

	private static final double MAX_NUM = 100;

	private double currentNum = 0;
	private int outLineColor = Color.GREEN;
	private Paint outLinePaint;
	private Paint fillPaint;
	/**
	 * Set to the display density, which is one dp expressed in pixels, so the outline is about 1
	 * dp thick on any screen.
	 */
	private float strokeWidth;

	public HorzProgressView(Context context) {
		this(context, null);
	}

	public HorzProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = context.getResources().getDisplayMetrics().density;
		outLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outLinePaint.setStyle(Paint.Style.STROKE);
		outLinePaint.setStrokeWidth(strokeWidth);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	public void setCurrentNum(double currentNum) {
		// Values outside 0 to 100 are clamped. For example, 120 becomes 100 and -5 becomes 0.
		this.currentNum = Math.max(0, Math.min(MAX_NUM, currentNum));
		invalidate();
	}

	public void setOutLineColor(int outLineColor) {
		this.outLineColor = outLineColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is drawn centred on the rectangle's edge, so the rectangle is pulled in by half
		// the stroke on every side to keep the outline inside the view.
		float half = strokeWidth / 2;
		RectF outRect = new RectF(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		// Using half the height as the corner radius makes both ends fully round.
		float radius = outRect.height() / 2;
		outLinePaint.setColor(outLineColor);
		canvas.drawRoundRect(outRect, radius, radius, outLinePaint);

		// At zero the fill step is skipped and only the outline is drawn.
		if (currentNum > 0) {
			// For example, with an outline 200 px wide and currentNum 75, the fill ends 150 px to
			// the right of outRect.left.
			float right = outRect.left + (float) (outRect.width() * currentNum / MAX_NUM);
			RectF fillRect = new RectF(outRect.left, outRect.top, right, outRect.bottom);
			fillPaint.setColor(outLineColor);
			canvas.drawRoundRect(fillRect, radius, radius, fillPaint);
		}
	}
}
