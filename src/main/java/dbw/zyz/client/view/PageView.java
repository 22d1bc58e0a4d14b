/*
 * Shows one child page at a time and turns pages on a horizontal swipe. A GestureDetector built in
 * the constructor is fed every touch, both from the intercept hook and from the view's own touch
 * handler, and its fling callback calls showNext or showPrevious.
 */
package dbw.zyz.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * 一次显示一页，左右滑动切换上一页、下一页
 */
public class PageView extends ViewFlipper {
	private GestureDetector detector;

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes onTouchEvent return true for it, so this view
				// keeps receiving the rest of the gesture.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Mostly vertical flings are ignored. e1 can be null when the down event was never
				// seen.
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				// There is no wrap-around: a left swipe on the last page, or a right swipe on the
				// first, changes nothing but still consumes the fling.
				if (e2.getX() < e1.getX() && getDisplayedChild() < getChildCount() - 1) {
					showNext();
				} else if (e2.getX() > e1.getX() && getDisplayedChild() > 0) {
					showPrevious();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
