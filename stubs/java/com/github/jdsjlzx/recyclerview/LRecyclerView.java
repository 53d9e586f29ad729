// Stand-in for the LRecyclerView library (com.github.jdsjlzx), written for this project.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView with pull-to-refresh (drag down at the top, or refresh()) and load-more (the
 * list comes to rest at its end, or loadMore()). The refresh header and load footer are rows of
 * the LRecyclerViewAdapter set on it.
 */
public class LRecyclerView extends RecyclerView {

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mNoMore;
    private boolean mRefreshing;
    private boolean mRefreshPending;
    private boolean mLoadingMore;
    private int mPageSize;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final LinearLayout mRefreshHeader;
    private final ImageView mArrowView;
    private final TextView mRefreshText;
    private final TextView mLoadFooter;
    private String mLoadingHint = "正在加载...";
    private String mNoMoreHint = "没有更多了";

    private float mDownY;
    private boolean mDownAtTop;
    private final float mPullDistance;

    private final AdapterDataObserver mFooterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateFooter();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateFooter();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mPullDistance = 60 * density;
        int padding = (int) (12 * density);

        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setPadding(padding, padding, padding, padding);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mArrowView = new ImageView(context);
        mRefreshHeader.addView(mArrowView);
        mRefreshText = new TextView(context);
        mRefreshText.setPadding(padding, 0, 0, 0);
        mRefreshHeader.addView(mRefreshText);
        mRefreshHeader.setVisibility(View.GONE);

        mLoadFooter = new TextView(context);
        mLoadFooter.setGravity(Gravity.CENTER);
        mLoadFooter.setPadding(padding, padding, padding, padding);
        mLoadFooter.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadFooter.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mFooterObserver);
        }
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setRefreshHeaderAndLoadFooter(mRefreshHeader, mLoadFooter);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mFooterObserver);
        }
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Turns the pull-down gesture on or off; refresh() still works. */
    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateFooter();
    }

    /** Ends a running load-more; with true, no further page is asked for. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        updateFooter();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Shows the refresh header and calls the refresh listener; while a refresh is running, one
     * more refresh is started when it completes. A running load-more is dropped.
     */
    public void refresh() {
        if (mRefreshListener == null) {
            return;
        }
        if (mRefreshing) {
            mRefreshPending = true;
            return;
        }
        mRefreshing = true;
        mLoadingMore = false;
        showHeader("正在刷新...", false);
        updateFooter();
        scrollToPosition(0);
        mRefreshListener.onRefresh();
    }

    /**
     * Ends the refresh or load-more. pageSize is the page length: the "no more" footer is shown
     * only under lists of at least one page.
     */
    public void refreshComplete(int pageSize) {
        mPageSize = pageSize;
        mRefreshing = false;
        mLoadingMore = false;
        mRefreshHeader.setVisibility(View.GONE);
        updateFooter();
        if (mRefreshPending) {
            mRefreshPending = false;
            refresh();
        }
    }

    /**
     * Calls the load-more listener and shows the loading footer, unless loading is off, there is
     * no more, or a refresh or load is running. Returns whether it did.
     */
    public boolean loadMore() {
        if (mLoadMoreListener == null || !mLoadMoreEnabled || mNoMore || mLoadingMore || mRefreshing) {
            return false;
        }
        mLoadingMore = true;
        updateFooter();
        mLoadMoreListener.onLoadMore();
        return true;
    }

    /** When the list comes to rest with its end shown, the next page is loaded. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
            loadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean canPull = mPullRefreshEnabled && !mRefreshing && mRefreshListener != null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull && mDownAtTop && ev.getY() > mDownY) {
                    boolean ready = ev.getY() - mDownY >= mPullDistance;
                    showHeader(ready ? "释放立即刷新" : "下拉刷新", true);
                    mArrowView.setRotation(ready ? 180 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canPull && mDownAtTop && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getY() - mDownY >= mPullDistance) {
                    refresh();
                } else if (!mRefreshing) {
                    mRefreshHeader.setVisibility(View.GONE);
                }
                mDownAtTop = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showHeader(String text, boolean showArrow) {
        mRefreshText.setText(text);
        mArrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        mRefreshHeader.setVisibility(View.VISIBLE);
    }

    private void updateFooter() {
        Adapter adapter = getAdapter();
        int rows = adapter instanceof LRecyclerViewAdapter
                ? ((LRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount() : 0;
        if (mLoadingMore) {
            mLoadFooter.setText(mLoadingHint);
            mLoadFooter.setVisibility(View.VISIBLE);
        } else if (mNoMore && rows > 0 && rows >= mPageSize) {
            mLoadFooter.setText(mNoMoreHint);
            mLoadFooter.setVisibility(View.VISIBLE);
        } else {
            mLoadFooter.setVisibility(View.GONE);
        }
    }

    public void setArrowImageView(int resId) {
        mArrowView.setImageResource(resId);
    }

    /** Colors (resource ids) of the header's arrow, text and background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mArrowView.setColorFilter(ContextCompat.getColor(getContext(), indicatorColor));
        mRefreshText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mRefreshHeader.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** Colors (resource ids) of the footer's text and background; the footer has no indicator. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mLoadFooter.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mLoadFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** The network-error hint is not used: nothing reports a failed load-more to this view. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        updateFooter();
    }

    /** No spinner is drawn (the header and footer show text only), so the style is not used. */
    public void setRefreshProgressStyle(int style) {
    }

    /** No spinner is drawn (the header and footer show text only), so the style is not used. */
    public void setLoadingMoreProgressStyle(int style) {
    }
}
