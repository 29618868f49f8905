/*
 * A ViewPager whose swipe handling can be switched off, whose height follows its tallest page, and
 * which can step automatically through its pages. A caller repeatedly calls scrollToNext. Because
 * direction flips at either end, three pages cycle 0,1,2,1,0 instead of wrapping around.
 */
package com.selvedex.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BannerViewPager extends ViewPager {
	/**
	 * Either +1 or -1. It is kept between calls so that the back-and-forth stepping continues in
	 * the current direction.
	 */
	private int direction = 1;

	private int currentPage = 0;
	private boolean scrollEnabled = true;
	private PageScrollListener pageListener;

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void removeView(View view) {
		super.removeView(view);
	}

	@Override
	public void removeViewAt(int position) {
		super.removeViewAt(position);
	}

	/**
	 * While scrolling is disabled, both touch handlers refuse the event, so swipes neither move
	 * the pager nor get intercepted. This class offers no way to re-enable scrolling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public final void disableScroll() {
		scrollEnabled = false;
	}

	public final void setPageChangeListener(PageScrollListener listener) {
		pageListener = listener;
	}

	@Override
	protected final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);

		if (position != currentPage) {
			currentPage = position;
		}
	}

	/**
	 * Needs an adapter, and does nothing when there are fewer than two pages. With three pages: at
	 * 2, direction becomes -1 and the pager moves to 1; at 1 it keeps going to 0; at 0, direction
	 * becomes +1.
	 */
	public final void scrollToNext() {
		if (getAdapter().getCount() < 2) {
			return;
		}
		int curr = getCurrentItem();
		if (curr == getAdapter().getCount() - 1) {
			direction = -1;
		}
		if (curr == 0) {
			direction = 1;
		}
		setCurrentItem(curr + direction, true);
	}

	/**
	 * Each child is measured with an unspecified height, then the pager's height is fixed to the
	 * largest result. With no children yet, the height is 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureHeight = 0;

		// use the tallest child as the pager's height
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > measureHeight) {
				measureHeight = h;
			}
		}

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight,
				MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
