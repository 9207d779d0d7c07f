/*
 * Shows its drawable through an image matrix that fitCenter resets to a centred, fitted view
 * whenever the drawable or the view size changes. onTouchEvent first gives every event to a
 * GestureDetector for single taps. It then runs a small state machine in mMode: one finger drags,
 * and a second finger switches to zooming around the midpoint of the fingers. Each zoom or drag
 * step ends with checkBorder and then setImageMatrix, and zoom stays between mFitScale and
 * MAX_SCALE times it.
 */
package com.syverio.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放、拖动的 ImageView：图片先按控件大小居中显示，两指缩放（最大 4 倍），单指拖动，
 * 单击时通知 OnSingleTapListener，拖动开始/结束时通知 OnMovingListener。
 */
public class MatrixImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	/**
	 * Only uniform scales and translations are applied, so MSCALE_X alone gives the current zoom.
	 */
	private Matrix mMatrix = new Matrix();
	/**
	 * This is the zoom at which the whole image fits. It is the lower zoom bound and the base that
	 * MAX_SCALE multiplies.
	 */
	private float mFitScale = 1f;
	private int mMode = MODE_NONE;
	private boolean isDragging = false;
	private float mLastX, mLastY;
	/**
	 * The finger distance at the previous zoom step, not at the start of the pinch.
	 */
	private float mStartDis;

	private GestureDetector mGestureDetector;
	private OnMovingListener moveListener;
	private OnSingleTapListener singleTapListener;

	public interface OnMovingListener {
		void startDrag();

		void stopDrag();
	}

	public interface OnSingleTapListener {
		void onSingleTap();
	}

	public MatrixImageView(Context context) {
		this(context, null);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is needed for setImageMatrix to control how the drawable is drawn.
		setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTap();
				}
				return true;
			}
		});
	}

	public void setOnMovingListener(OnMovingListener listener) {
		moveListener = listener;
	}

	public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
		singleTapListener = onSingleTapListener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	/**
	 * 图片整体缩放到控件内并居中
	 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// Either setImageDrawable or onSizeChanged may come first, so this waits until both a
		// drawable and a non-zero size exist. During construction the width is still 0, so this
		// returns before mMatrix is used.
		if (d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// For example, a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54. The
		// scaled image is 1080x540 and is shifted down by (1920 - 540) / 2 = 690.
		mFitScale = Math.min(getWidth() / dw, getHeight() / dh);
		mMatrix.reset();
		mMatrix.postScale(mFitScale, mFitScale);
		mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2, (getHeight() - dh * mFitScale) / 2);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps are detected before the drawable check, so the tap listener still fires when there
		// is no image.
		mGestureDetector.onTouchEvent(event);
		if (getDrawable() == null) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The down position is recorded, but no drag is reported until the finger moves
				// more than 5 px.
				mMode = MODE_DRAG;
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the second finger starts a zoom. A third finger leaves the current mode as
				// it is.
				if (event.getPointerCount() == 2) {
					mMode = MODE_ZOOM;
					mStartDis = distance(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mMode == MODE_ZOOM && event.getPointerCount() >= 2) {
					float endDis = distance(event);
					// Distances of 10 px or less are skipped, so a near-zero start distance cannot
					// produce a huge ratio.
					if (mStartDis > 10f && endDis > 10f) {
						float scale = endDis / mStartDis;
						float current = getCurrentScale();
						// For example, with mFitScale 0.5 the maximum zoom is 2.0. At a current
						// zoom of 1.8, a pinch ratio of 1.5 would reach 2.7, so it is cut to 2.0 /
						// 1.8 ≈ 1.11. A zoom below 0.5 is raised to 0.5 / current in the same way.
						if (current * scale > mFitScale * MAX_SCALE) {
							scale = mFitScale * MAX_SCALE / current;
						} else if (current * scale < mFitScale) {
							scale = mFitScale / current;
						}
						float midX = (event.getX(0) + event.getX(1)) / 2;
						float midY = (event.getY(0) + event.getY(1)) / 2;
						mMatrix.postScale(scale, scale, midX, midY);
						checkBorder();
						setImageMatrix(mMatrix);
						// Resetting the base distance makes the next ratio relative to this step,
						// so the scales multiply together correctly.
						mStartDis = endDis;
					}
				} else if (mMode == MODE_DRAG) {
					float dx = event.getX() - mLastX;
					float dy = event.getY() - mLastY;
					// mLastX and mLastY stay at the down point until dragging starts, so the first
					// drag step moves the image by the whole distance travelled since the finger
					// went down.
					if (!isDragging && (Math.abs(dx) > 5 || Math.abs(dy) > 5)) {
						isDragging = true;
						if (moveListener != null) {
							moveListener.startDrag();
						}
					}
					if (isDragging) {
						mMatrix.postTranslate(dx, dy);
						checkBorder();
						setImageMatrix(mMatrix);
						mLastX = event.getX();
						mLastY = event.getY();
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// 剩下一指时不再继续拖动，避免图片跳动
				mMode = MODE_NONE;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mMode = MODE_NONE;
				// stopDrag is sent only when startDrag was sent earlier, so the two calls always
				// come in pairs.
				if (isDragging) {
					isDragging = false;
					if (moveListener != null) {
						moveListener.stopDrag();
					}
				}
				break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private float getCurrentScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private float distance(MotionEvent event) {
		// Only pointer indexes 0 and 1 are used, whatever other fingers are down.
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * 图片比控件小的方向上居中，比控件大的方向上不留白边
	 */
	private void checkBorder() {
		Drawable d = getDrawable();
		// The drawable's intrinsic bounds are mapped through the matrix to get the image's
		// rectangle on screen.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0, dy = 0;
		int width = getWidth();
		int height = getHeight();
		if (rect.width() <= width) {
			// If the image is no wider than the view, it is centred. For a 1080 px view and a 540
			// px image at left 100, dx = 270 - 100 = 170. A wider image that starts at left 20
			// gets dx = -20 instead.
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		// The correction is only added to mMatrix, so every caller must call setImageMatrix
		// afterwards.
		mMatrix.postTranslate(dx, dy);
	}
}
