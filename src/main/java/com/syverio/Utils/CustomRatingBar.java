/*
 * Builds its five star ImageViews in code, each 30 dp square with 4 dp side margins. Every star's
 * click handler calls setStar with that star's position and then passes starNum to the listener.
 * setStar is also public, so a caller can show a rating without notifying anyone.
 */
package com.syverio.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syverio.hxmonline.R;

/**
 * 五星评分条：点击第 n 颗星评 n 星，并通知 OnRatingChangeListener。
 */
public class CustomRatingBar extends LinearLayout {

	private static final int STAR_COUNT = 5;

	/**
	 * This holds the last value passed to setStar, and it is what the listener receives.
	 */
	private float starNum = 0;
	private OnRatingChangeListener onRatingChangeListener;

	public interface OnRatingChangeListener {
		void onRatingChange(float RatingCount);
	}

	public CustomRatingBar(Context context) {
		this(context, null);
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// dp are converted to pixels by the density, and the int cast truncates. At density 2.75,
		// 30 dp becomes 82 px.
		int size = (int) (30 * context.getResources().getDisplayMetrics().density);
		int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < STAR_COUNT; i++) {
			ImageView star = new ImageView(context);
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			star.setLayoutParams(lp);
			// Each star captures its own final count, so the star at index 2 always sets 3.
			final int count = i + 1;
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The display is updated first and then the listener is told, so a click on
					// the third star reports 3.0.
					setStar(count);
					if (onRatingChangeListener != null) {
						onRatingChangeListener.onRatingChange(starNum);
					}
				}
			});
			addView(star);
		}
		// Without this call the stars would have no image until the first click.
		setStar(0);
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		// With no listener set, clicks only change what is shown.
		this.onRatingChangeListener = onRatingChangeListener;
	}

	/**
	 * 设置显示的星数（0 为全空）
	 */
	public void setStar(float starCount) {
		starNum = starCount;
		// Every child is cast to ImageView, so this layout must hold only the star views.
		for (int i = 0; i < getChildCount(); i++) {
			ImageView star = (ImageView) getChildAt(i);
			// A fractional count rounds up in the display. With 2.5, indices 0, 1 and 2 satisfy i
			// < 2.5, so three stars get the star image and the rest get star_h.
			if (i < starCount) {
				star.setImageResource(R.drawable.star);
			} else {
				star.setImageResource(R.drawable.star_h);
			}
		}
	}
}
