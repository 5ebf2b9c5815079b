// Stand-in for the XListView pull-to-refresh list library; no registry serves it.
package com.llc.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the "XListView" pull-to-refresh library: a ListView with a refresh header at
 * position 0 (so item positions are one ahead of the adapter's) and a "加载更多" footer.
 * Pulling the header down past its height while the list is at the top calls onRefresh; scrolling
 * to the last item, or clicking the footer, calls onLoadMore when loading is enabled. The caller
 * ends either with stopRefresh / stopLoadMore. Views are built in code.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int HEADER_HEIGHT_DP = 60;

	private IXListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	// Header row: its visible height follows the finger; the content inside has mHeaderHeight.
	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;

	// Footer row: a wrapper holding the "加载更多" text, which is hidden while loading is off.
	private TextView mFooterHint;

	private float mLastY = -1;
	private boolean mPullingHeader = false;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		headerContent.addView(mHeaderHint);
		headerContent.addView(mHeaderTime);
		mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
		addHeaderView(mHeaderView, null, false);

		LinearLayout footerView = new LinearLayout(context);
		mFooterHint = new TextView(context);
		mFooterHint.setText("加载更多");
		mFooterHint.setGravity(Gravity.CENTER);
		int padding = mHeaderHeight / 4;
		mFooterHint.setPadding(0, padding, 0, padding);
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.addView(mFooterHint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);

		// setOnScrollListener is not overridden, so a listener the app sets replaces this one and
		// scrolling to the end stops loading more. The library's XListView keeps its own listener
		// and forwards events to the app's.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only a scroll by the user loads more, not the layout passes after new data.
				boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
				if (mScrollState != SCROLL_STATE_IDLE && hasItems
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					startLoadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable && !mPullRefreshing) {
			setHeaderVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Ends a refresh: the header closes. */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
		}
	}

	/** Ends a load-more: the footer shows "加载更多" again. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("加载更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新: " + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullingHeader = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = getHeaderVisibleHeight();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (visible > 0 || deltaY > 0)) {
				mPullingHeader = true;
				setHeaderVisibleHeight(visible + (int) deltaY);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPullingHeader) {
				mPullingHeader = false;
				if (ev.getAction() == MotionEvent.ACTION_UP
						&& getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
				// The list saw the press but not the pull: cancel it, so no row is clicked.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		setHeaderVisibleHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	/**
	 * Heights are applied at once. The library's XListView scrolls its header back with an
	 * animation instead.
	 */
	private void setHeaderVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
		params.height = height;
		mHeaderView.setLayoutParams(params);
		if (!mPullRefreshing) {
			mHeaderHint.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
	}
}
