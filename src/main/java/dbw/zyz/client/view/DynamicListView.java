/*
 * A ListView with a pull-down header that triggers a refresh and a footer that loads more, either
 * when tapped or, by default, when scrolling stops at the last row. onTouchEvent drives a state
 * machine (DONE, PULL, RELEASE, REFRESHING) by moving the header's top padding. doRefresh and
 * doMore call the listeners. When a listener returns false, the work is treated as asynchronous
 * and the owner must later call doneRefresh or doneMore; returning true ends the loading state at
 * once.
 */
package dbw.zyz.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import dbw.zyz.client.R;

/**
 * 下拉刷新、点击底部加载更多的ListView
 */
public class DynamicListView extends ListView implements AbsListView.OnScrollListener {

	public interface DynamicListViewListener {
		/**
		 * isRefresh tells which action fired; return true if the work finished synchronously.
		 */
		boolean onRefreshOrMore(DynamicListView dynamicListView, boolean isRefresh);
	}

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private TextView header;
	private TextView footer;
	private int headerHeight;
	private int state = DONE;
	/**
	 * Guards doMore, so further taps or scroll stops do nothing until doneMore resets it.
	 */
	private boolean moreLoading = false;
	private boolean doMoreWhenBottom = true;
	private boolean pulling = false;
	private float downY;
	private DynamicListViewListener onRefreshListener;
	private DynamicListViewListener onMoreListener;

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newRow(context, R.string.pull_to_refresh_pull_label);
		// Measured unconstrained to learn its natural height before it is hidden.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setMinHeight(1);// 收起时留1像素：为0时列表不再把头部算作第0项，下拉便无效
		// A negative top padding equal to the height pushes the text out of view.
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header, null, false);
		footer = newRow(context, R.string.pull_to_refresh_tap_label);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView newRow(Context context, int text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setMinHeight(60);
		tv.setText(text);
		return tv;
	}

	public void setOnRefreshListener(DynamicListViewListener l) {
		onRefreshListener = l;
	}

	public void setOnMoreListener(DynamicListViewListener l) {
		onMoreListener = l;
	}

	// false：滑到底部不自动加载更多
	public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
		this.doMoreWhenBottom = doMoreWhenBottom;
	}

	public void doneRefresh() {
		state = DONE;
		header.setPadding(0, -headerHeight, 0, 0);
		header.setText(R.string.pull_to_refresh_pull_label);
	}

	public void doneMore() {
		moreLoading = false;
		footer.setText(R.string.pull_to_refresh_tap_label);
	}

	private void doMore() {
		if (moreLoading || onMoreListener == null) {
			return;
		}
		moreLoading = true;
		footer.setText(R.string.pull_to_refresh_refreshing_label);
		// A true result resets the footer immediately.
		if (onMoreListener.onRefreshOrMore(this, false)) {
			doneMore();
		}
	}

	private void doRefresh() {
		state = REFRESHING;
		// The header stays fully shown while the refresh runs.
		header.setPadding(0, 0, 0, 0);
		header.setText(R.string.pull_to_refresh_refreshing_label);
		if (onRefreshListener != null && onRefreshListener.onRefreshOrMore(this, true)) {
			doneRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// A pull starts only when the gesture begins with the header row at the top and no
			// refresh is running.
			pulling = getFirstVisiblePosition() == 0 && state != REFRESHING;
			break;
		case MotionEvent.ACTION_MOVE:
			// Uses half the finger distance. Example: with header height 60, a 150 px drag gives
			// dy 75, which is at least 60, so the state becomes RELEASE.
			int dy = Math.max((int) (ev.getY() - downY) / 2, 0);// 推回去则不刷新
			if (pulling) {
				header.setPadding(0, dy - headerHeight, 0, 0);
				state = dy >= headerHeight ? RELEASE : PULL;
				header.setText(state == RELEASE ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Releasing past the threshold refreshes, and a shorter pull snaps back; in DONE or
			// REFRESHING nothing changes.
			if (state == RELEASE) {
				doRefresh();
			} else if (state == PULL) {
				doneRefresh();
			}
			break;
		}
		// Always passed on, so the list still scrolls and handles clicks during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when the footer row is the last
		// visible position.
		if (doMoreWhenBottom && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			doMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
