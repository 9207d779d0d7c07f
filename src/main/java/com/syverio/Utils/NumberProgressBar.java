/*
 * Draws a thin bar in three parts: a reached part proportional to progress, the percentage text
 * right after it, and an unreached part from the text to the right edge. setProgress stores the
 * value, requests a redraw and notifies the listener, and onDraw recomputes every position from
 * the current size. Bars use density-scaled sizes and text uses scaledDensity, so both follow the
 * screen and the font settings.
 */
package com.syverio.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的横向进度条：已完成部分、百分比文字、未完成部分。最大值 100。
 */
public class NumberProgressBar extends View {

	/**
	 * Nothing here changes this value, so the text always equals the progress number.
	 */
	private int mMaxProgress = 100;
	private int mCurrentProgress = 0;

	private int mReachedBarColor = Color.rgb(66, 145, 241);
	private int mUnreachedBarColor = Color.rgb(204, 204, 204);
	private int mTextColor = Color.rgb(66, 145, 241);

	private float mReachedBarHeight;
	private float mUnreachedBarHeight;
	private float mTextSize;
	private float mTextOffset;

	private Paint mReachedBarPaint;
	private Paint mUnreachedBarPaint;
	private Paint mTextPaint;

	private OnProgressBarListener mListener;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		mReachedBarHeight = 1.5f * density;
		mUnreachedBarHeight = 1.0f * density;
		// scaledDensity makes the text follow the user's font scale, while the bar heights follow
		// only density.
		mTextSize = 10 * scaledDensity;
		mTextOffset = 3 * density;

		mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mReachedBarPaint.setColor(mReachedBarColor);
		mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mUnreachedBarPaint.setColor(mUnreachedBarColor);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken straight from the spec, whatever its mode. The height is the taller
		// of the text and the bars, plus padding, resolved against the parent's spec.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int textHeight = (int) (mTextPaint.descent() - mTextPaint.ascent());
		int height = Math.max(textHeight, (int) Math.max(mReachedBarHeight, mUnreachedBarHeight))
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The division is integer division, so with progress 37 the text is "37%".
		String text = mCurrentProgress * 100 / mMaxProgress + "%";
		float textWidth = mTextPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2.0f;

		// The text and both gaps are subtracted before scaling. For example, with a 300 px width,
		// 30 px text and a 6 px offset, the bar has 258 px to use, so at 50 it ends at 129.
		float reachedEnd = left + (right - left - textWidth - mTextOffset * 2) * mCurrentProgress / mMaxProgress;
		if (mCurrentProgress > 0) {
			canvas.drawRect(left, centerY - mReachedBarHeight / 2, reachedEnd,
					centerY + mReachedBarHeight / 2, mReachedBarPaint);
		}

		// In the same example the text starts at 135. At 0 no reached bar is drawn and the text
		// starts at the left padding.
		float textStart = mCurrentProgress > 0 ? reachedEnd + mTextOffset : left;
		// ascent is negative, so subtracting half of descent + ascent moves the baseline down
		// until the text is vertically centred.
		float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(text, textStart, textBaseline, mTextPaint);

		float unreachedStart = textStart + textWidth + mTextOffset;
		// The unreached part starts at 171 in the example. It is skipped when the text already
		// reaches the right edge, as at 100.
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - mUnreachedBarHeight / 2, right,
					centerY + mUnreachedBarHeight / 2, mUnreachedBarPaint);
		}
	}

	public void setProgress(int progress) {
		// Values outside 0 to 100 are ignored without any signal. An accepted value notifies the
		// listener even if it equals the current one.
		if (progress <= mMaxProgress && progress >= 0) {
			mCurrentProgress = progress;
			invalidate();
			if (mListener != null) {
				mListener.onProgressChange(mCurrentProgress, mMaxProgress);
			}
		}
	}

	public void setOnProgressBarListener(OnProgressBarListener listener) {
		mListener = listener;
	}
}
