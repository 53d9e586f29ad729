/*
 * Base screen for a list with a pull-down refresh and a pull-up next page, plus an overlay that
 * shows loading, no-data or no-network states. onCreate finds the title views and wires the list,
 * so the layout must already be set. Both list gestures and loadFirst adjust mPage and then call
 * loadInfoList. The base loadInfoList only handles the offline case, and subclasses override it to
 * issue the real request. Tapping the overlay while it shows a hint starts over from page 1.
 */
package com.garneno.transport.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.util.android.NetworkUtils;

/**
 * 下拉刷新、上拉分页的列表界面基类。
 * 子类先 setContentView（布局里要有 title_tv、right_tv、list_recycle_view、loadbg_layout、loading_layout
 * 和 TextView no_data_layout，见 activity_manager_list），再调 super.onCreate，然后设置适配器并 loadFirst。
 * 子类重写 loadInfoList 按 mPage 请求：第 1 页替换列表，之后的页追加。
 */
public class ManagerListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 从 1 开始的页码。刷新时回到 1，上拉加载时先加一再调用 loadInfoList。
     */
    protected int mPage = 1;

    /**
     * Both refresh and load-more callbacks of this view change mPage before calling loadInfoList.
     */
    protected LRecyclerView mRecyclerView = null;
    protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    protected TextView titleTv;
    protected TextView rightTv;

    /**
     * The overlay that covers the list; it holds the spinner and the hint text, and exactly one of
     * the two is visible while it shows.
     */
    protected View loadBgLayout;
    protected View loadingLayout;
    protected TextView loadedNoDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv = (TextView) findViewById(R.id.title_tv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        initLRecycleView();
    }

    /**
     * 找到加载背景层，点击它在显示提示时重新加载。
     */
    protected void initLoadLayout() {
        loadBgLayout = findViewById(R.id.loadbg_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        loadedNoDataLayout = (TextView) findViewById(R.id.no_data_layout);
        loadBgLayout.setOnClickListener(this);
    }

    /**
     * Shows the reload hint with no spinner. Because the hint is visible, a tap on the overlay now
     * calls loadFirst.
     */
    protected void initNoNetView() {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(R.string.no_data_reload_hint);
    }

    /**
     * Same overlay state as the no-network view, but with caller-supplied text; tapping it also
     * reloads from page 1.
     */
    protected void initNoDataView(String hint) {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(hint);
    }

    /**
     * 加载层先找好，再设置列表的刷新和分页监听。
     */
    protected void initLRecycleView() {
        // Must run first: the click listener and the views used by loadFirst and the hint methods
        // come from here.
        initLoadLayout();
        mRecyclerView = (LRecyclerView) findViewById(R.id.list_recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(com.github.jdsjlzx.R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                loadInfoList(true);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPage++;
                loadInfoList(false);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.home_bg_color);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.home_bg_color);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    /**
     * 显示加载中，从第一页重新加载。
     */
    protected void loadFirst() {
        // Resets the page even if a load-more had advanced it, so the request below is always for
        // page 1.
        mPage = 1;
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setVisibility(View.GONE);
        loadInfoList(true);
    }

    /**
     * 只处理没有网络的情况：刷新时结束下拉并显示重试提示；分页时退回页码，下次上拉重新请求这一页。
     * 子类先调用它，再用 checkNetWorkEffect（会提示无网络）判断是否发请求。
     *
     * @param isRefresh true 为第一页（首次加载或下拉刷新），false 为上拉加载下一页
     */
    protected void loadInfoList(boolean isRefresh) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        // Ends the header or footer progress animation; the page size is passed to the list view
        // so its footer can settle.
        mRecyclerView.refreshComplete(TransportHelper.getInstance().getPageSize());
        if (isRefresh) {
            initNoNetView();
        } else if (mPage > 1) {
            // Example: on page 3 a pull-up makes mPage 4; with no network it drops back to 3, so
            // the next pull-up asks for page 4 again. The guard keeps mPage at 1 or more.
            mPage--;
        }
    }

    @Override
    public void onClick(View view) {
        // 只在显示提示时重试，加载中的点击不处理
        if (R.id.loadbg_layout == view.getId()) {
            if (loadedNoDataLayout.getVisibility() == View.VISIBLE) {
                loadFirst();
            }
        }
    }
}
