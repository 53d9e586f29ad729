/*
 * Base for list fragments that pull to refresh and load more. It holds the current page, the
 * LRecyclerView with its wrapper adapter, the tab's InfoType, and the overlay views for loading,
 * no data and no network. initLRecycleView must run after mFragmentView is inflated. It binds the
 * overlay and wires refresh to reset mPage to 1 and load-more to raise it, both then calling
 * loadInfoList. Subclasses override loadInfoList and call super first for the offline case. A tap
 * on the overlay while its message is visible calls loadFirst again.
 */
package com.garneno.transport.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.InfoType;
import com.garneno.transport.ui.activity.BaseActivity;

public class RefreshRecycleFragment extends com.garneno.transport.ui.fragment.BaseFragment implements View.OnClickListener {
    /**
     * Page counter starting at 1; subclasses treat page 1 as a refresh that replaces the rows.
     */
    protected int mPage = 1;

    protected LRecyclerView mRecyclerView = null;
    protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    protected InfoType mInfoType;
    protected TextView loadedNoDataLayout;
    protected View loadingLayout;
    protected View loadBgLayout;

    public RefreshRecycleFragment() {
    }

    /**
     * The type is kept in the saved instance state, so it is restored when the system recreates
     * the fragment through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public RefreshRecycleFragment(InfoType infotype) {
        mInfoType = infotype;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills the type when no constructor supplied one, so an instance built with a type
        // keeps it.
        if (mInfoType == null && savedInstanceState != null) {
            mInfoType = (InfoType) savedInstanceState.getSerializable("mInfoType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back; InfoType is cast back from
        // Serializable there.
        outState.putSerializable("mInfoType", mInfoType);
    }

    /**
     * Requires mFragmentView to contain the loadbg, loading and no_data views; called from
     * initLRecycleView.
     */
    protected void initLoadLayout() {
        loadBgLayout = mFragmentView.findViewById(R.id.loadbg_layout);
        loadingLayout = mFragmentView.findViewById(R.id.loading_layout);
        loadedNoDataLayout = (TextView) mFragmentView.findViewById(R.id.no_data_layout);
        // Overlay taps go to onClick, which retries only while a message is showing.
        loadBgLayout.setOnClickListener(this);
    }

    protected void initNoNetView() {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(R.string.no_data_reload_hint);
    }

    protected void initNoDataView(String hint) {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(hint);
    }

    protected void initLRecycleView() {
        initLoadLayout();
        // Looked up again here, so mRecyclerView is set even if a subclass has not assigned it.
        mRecyclerView = (LRecyclerView) mFragmentView.findViewById(R.id.list_recycle_view);
        // 设置线性布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // 设置下拉刷新Progress的样式
        mRecyclerView.setRefreshProgressStyle(23);
        // Style是指下拉刷新时，ArrowRefreshHeader的样式
        mRecyclerView.setArrowImageView(com.github.jdsjlzx.R.drawable.ic_pulltorefresh_arrow);
        // 设置加载更多Progress的样式
        mRecyclerView.setLoadingMoreProgressStyle(22);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the load makes the subclasses' mPage == 1 checks treat this as
                // a refresh.
                mPage = 1;
                loadInfoList(true);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request is sent; DriverCurrentChildBillFragment steps it back
                // when a later page fails.
                mPage++;
                loadInfoList(false);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark,R.color.home_bg_color);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark,R.color.home_bg_color);
        mRecyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
    }

    /**
     * Shows the spinner and hides any message before a clearing load; a successful subclass load
     * later hides the whole overlay.
     */
    protected void loadFirst() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setVisibility(View.GONE);
        loadInfoList(true);
    }

    /**
     * Handles only the offline case: it ends a clearing refresh using the helper's page size and
     * shows the retry message. Online it does nothing, and the overriding method goes on to fetch.
     */
    protected void loadInfoList(boolean isClearData) {
        if (!checkNetWorkEffect()) {
            if (isClearData) {
                mRecyclerView.refreshComplete(TransportHelper.getInstance().getPageSize());
            }
            if (mActivity == null) {
                mActivity = (BaseActivity) getActivity();
            }
            initNoNetView();
            return;
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.loadbg_layout == view.getId()) {
            // Only a visible message (no data or no network) retries; a tap while the spinner is
            // showing is ignored.
            if (loadedNoDataLayout.getVisibility() == View.VISIBLE) {
                loadFirst();
            }
        }
    }

}
