/*
 * Lays each child out as a full-size page, side by side horizontally, and pages between them by
 * scrolling this view. Touches are intercepted once a horizontal move passes the touch slop. Moves
 * then drag the content, and release snaps to the next, previous or same page. currentScreen is
 * shared by layout and snapping, so a relayout keeps the same page in view.
 */
package com.tornenex.teleza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Screens side by side, each as wide as this layout, one shown at a time. A horizontal swipe of
 * more than a quarter screen moves one screen; every snap tells the ScrollListener.
 */
public class ScrollLayout extends ViewGroup {

	private ScrollListener scrollListener;
	/**
	 * Index of the page in view; snapToScreen clamps it to 0..childCount-1, and with no children
	 * it clamps to 0.
	 */
	private int currentScreen = 0;
	/**
	 * downX is where the gesture started and decides the snap; lastX is the previous move
	 * position, used for incremental dragging.
	 */
	private float downX;
	private float lastX;
	private final int touchSlop;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public void snapToScreen(int screen) {
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		// Jumps straight to the page with no animation.
		scrollTo(currentScreen * getWidth(), 0);
		if (scrollListener != null)
			scrollListener.onScreenChanged(currentScreen);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is forced to exactly this layout's measured size, so every page fills the
		// view.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans x from i*width to (i+1)*width; for example, a width of 480 puts the
			// third child at 960..1440.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The down position is recorded here too, because once a child consumes the down event
		// this layout's onTouchEvent never sees it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			lastX = downX;
		}
		// Returning true for a move takes the rest of the gesture from the child.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			lastX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float moved = downX - event.getX();
			// The threshold is a quarter of the width in integer division; for example, a width of
			// 480 needs more than 120 px of leftward travel to advance. A short drag snaps back to
			// the same page.
			if (moved > getWidth() / 4)
				snapToScreen(currentScreen + 1);
			else if (moved < -getWidth() / 4)
				snapToScreen(currentScreen - 1);
			else
				snapToScreen(currentScreen);
			break;
		}
		return true;
	}
}
