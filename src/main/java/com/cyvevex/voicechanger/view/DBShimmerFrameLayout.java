/*
 * Draws a moving, translucent white band over the children. A ValueAnimator repeats from 0 to 1
 * without end; each update stores the value in progress and invalidates the view, and dispatchDraw
 * paints a gradient rectangle at the position progress gives. The band shows only between
 * startShimmerAnimation and stopShimmerAnimation.
 */
package com.cyvevex.voicechanger.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that sweeps a light band across its children, once every duration, repeating.
 */
public class DBShimmerFrameLayout extends FrameLayout {

	private final Paint bandPaint = new Paint();
	private ValueAnimator animator;
	private int duration = 1000;
	private float progress;

	public DBShimmerFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clears the no-draw flag that ViewGroups set by default, so this view takes part in
		// drawing.
		setWillNotDraw(false);
	}

	/**
	 * Takes effect at the next startShimmerAnimation; an animator already running keeps its old
	 * duration.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void startShimmerAnimation() {
		// Any earlier animator is cancelled first, so a restart never leaves two animators driving
		// progress.
		stopShimmerAnimation();
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public void stopShimmerAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (animator == null || getWidth() == 0) {
			return;
		}
		// The band is a third of the width and travels from just off the left edge to just off the
		// right. Example: width 300 gives a band of 100, so left is -100 at progress 0, 100 at 0.5
		// and 300 at 1.
		float band = getWidth() / 3f;
		float left = -band + progress * (getWidth() + band);
		// A new shader is built each frame to follow left, brighter in the middle of the band and
		// transparent at both ends.
		bandPaint.setShader(new LinearGradient(left, 0, left + band, 0,
				new int[]{0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
		canvas.drawRect(left, 0, left + band, getHeight(), bandPaint);
	}
}
