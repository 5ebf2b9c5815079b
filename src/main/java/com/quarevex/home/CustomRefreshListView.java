/*
 * Hides a header and a footer by giving each a negative top padding equal to its own measured
 * height, and reveals them by moving that padding toward zero. onTouchEvent drives a three-state
 * machine (pull, release, refreshing) from the finger's vertical distance while the list is at its
 * top. onScrollStateChanged starts load-more when scrolling stops with the footer in view.
 * currentState and isLoadingMore are shared by these paths and completeRefresh, which the owner
 * must call after each refresh or load, or pulling stays blocked and no further load-more fires.
 */
package com.quarevex.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down header (always at position 0) and a load-more footer. Pulling the
 * header fully into view and releasing calls onPullRefresh; scrolling to the last row calls
 * onLoadingMore; completeRefresh() hides the header or footer again.
 */
public class CustomRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onPullRefresh();

		void onLoadingMore();
	}

	/**
	 * Values of currentState; updateHeader maps each one to its text and spinner visibility.
	 */
	private static final int STATE_PULL_REFRESH = 0;// 下拉刷新
	private static final int STATE_RELEASE_REFRESH = 1;// 松开刷新
	private static final int STATE_REFRESHING = 2;// 正在刷新

	private LinearLayout headerView;
	private ProgressBar headerProgress;
	private TextView headerState;
	/**
	 * Measured once in init; the hidden position is always a top padding of -headerHeight.
	 */
	private int headerHeight;

	private LinearLayout footerView;
	private int footerHeight;

	private int currentState = STATE_PULL_REFRESH;
	private boolean isLoadingMore = false;
	/**
	 * -1 means no gesture start is recorded; ACTION_MOVE takes the first move position when this
	 * method saw no DOWN.
	 */
	private float downY = -1;

	private OnRefreshListener listener;

	public CustomRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public CustomRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 10dp in pixels, used as text padding in both header and footer.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.INVISIBLE);
		headerState = new TextView(context);
		headerState.setText("下拉刷新");
		headerState.setPadding(padding, padding, 0, padding);
		headerView.addView(headerProgress);
		headerView.addView(headerState);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// measure(0, 0) uses UNSPECIFIED in both directions, giving the wrap-content height before
		// layout; that height is needed now to hide the view.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		// A negative top padding equal to the height pushes the content fully above the view's top
		// edge, so the header takes no visible space.
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Added in init, before any adapter is set, so it sits at position 0 and
		// getFirstVisiblePosition() == 0 means the header row is at the top.
		addHeaderView(headerView);

		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.HORIZONTAL);
		footerView.setGravity(Gravity.CENTER);
		ProgressBar footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		TextView footerText = new TextView(context);
		footerText.setText("正在加载...");
		footerText.setPadding(padding, padding, 0, padding);
		footerView.addView(footerProgress);
		footerView.addView(footerText);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView);

		// The list listens to its own scrolling for the load-more check.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY == -1) {
				downY = ev.getY();
			}
			// Pulls are not tracked while refreshing or when the list is scrolled away from the
			// top; the move falls through to normal scrolling.
			if (currentState == STATE_REFRESHING || getFirstVisiblePosition() != 0) {
				break;
			}
			float dy = ev.getY() - downY;
			if (dy > 0) {
				// 跟随手指拉出头部，拉力减半
				int paddingTop = (int) (dy / 2) - headerHeight;
				headerView.setPadding(0, paddingTop, 0, 0);
				// The state checks keep updateHeader from rewriting the text on every move event.
				if (paddingTop >= 0 && currentState != STATE_RELEASE_REFRESH) {
					currentState = STATE_RELEASE_REFRESH;
					updateHeader();
				} else if (paddingTop < 0 && currentState != STATE_PULL_REFRESH) {
					currentState = STATE_PULL_REFRESH;
					updateHeader();
				}
				// Consumes the move so ListView does not also scroll the content while the header
				// is being pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clears the start so the next gesture records a fresh one.
			downY = -1;
			// Released past the threshold, the header snaps fully open (padding 0) and the
			// listener is told once; released short of it, the header just hides again. In the
			// refreshing state a release changes nothing.
			if (currentState == STATE_RELEASE_REFRESH) {
				currentState = STATE_REFRESHING;
				headerView.setPadding(0, 0, 0, 0);
				updateHeader();
				if (listener != null) {
					listener.onPullRefresh();
				}
			} else if (currentState == STATE_PULL_REFRESH) {
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		// DOWN, UP and non-pull moves still reach ListView, so scrolling and item clicks keep
		// working.
		return super.onTouchEvent(ev);
	}

	private void updateHeader() {
		switch (currentState) {
		case STATE_PULL_REFRESH:
			headerState.setText("下拉刷新");
			headerProgress.setVisibility(View.INVISIBLE);
			break;
		case STATE_RELEASE_REFRESH:
			headerState.setText("松开刷新");
			headerProgress.setVisibility(View.INVISIBLE);
			break;
		case STATE_REFRESHING:
			headerState.setText("正在刷新...");
			headerProgress.setVisibility(View.VISIBLE);
			break;
		}
	}

	/** 刷新或加载更多结束后调用，收起头部或底部 */
	public void completeRefresh() {
		// Only one of the two is reset per call, and a pending load-more wins: if a pull refresh
		// and a load-more are both running, the header stays until a second call.
		if (isLoadingMore) {
			isLoadingMore = false;
			footerView.setPadding(0, -footerHeight, 0, 0);
		} else {
			currentState = STATE_PULL_REFRESH;
			updateHeader();
			headerView.setPadding(0, -headerHeight, 0, 0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes header and footer, so the last position is the footer row. This
		// fires when scrolling stops with the footer in view and no load is running; setting
		// isLoadingMore first keeps repeated idle events from calling onLoadingMore twice.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1 && !isLoadingMore) {
			isLoadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			// Scrolls so the footer, now with its padding removed, is in view.
			setSelection(getCount() - 1);
			if (listener != null) {
				listener.onLoadingMore();
			}
		}
	}

	/**
	 * Left empty: the load-more check runs only when scrolling stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
