/*
 * Shows one tab's pull-to-refresh list, reusing the view once it has been inflated. The refresh
 * and load-more wiring comes from RefreshRecycleFragment. After the base network check,
 * loadInfoList waits two seconds on the view's message queue. initData then appends thirteen
 * generated strings to showDatas, passes them to OwnerAdapter and turns load-more off. A tap on
 * any row opens the driver order detail screen.
 */
package com.garneno.transport.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.InfoType;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.driver.DriverOrderDetailActivity;
import com.garneno.transport.ui.adapter.OwnerAdapter;
import com.util.android.logger.Logger;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class InfoContentFragment extends RefreshRecycleFragment {
    /**
     * Created in initFragmentView and wrapped by mLRecyclerViewAdapter, which is the adapter the
     * recycler view actually holds.
     */
    private OwnerAdapter mDataAdapter = null;
    /**
     * Rows build up across loads and are cleared only when mPage is 1, so a later page appends to
     * what is already shown.
     */
    private ArrayList<Object> showDatas=new ArrayList<>();

    public InfoContentFragment() {
    }

    @SuppressLint("ValidFragment")
    public InfoContentFragment(InfoType infoType) {
        super(infoType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity=(BaseActivity)getActivity();
        // Inflation, view lookup and the first load run only while no view is cached, so a later
        // onCreateView returns the same list without reloading it.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_content_list, container, false);
            mRecyclerView=(LRecyclerView)mFragmentView.findViewById(R.id.list_recycle_view);
            initFragmentView();
            loadFirst();
        }
        return mFragmentView;
    }

    private void initFragmentView() {
        initLRecycleView();

        mDataAdapter = new OwnerAdapter(mActivity);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The clicked position is ignored, so every row opens the same screen.
                open(DriverOrderDetailActivity.class);
            }
        });
    }

    @Override
    protected void loadInfoList(final boolean isRefresh) {
        super.loadInfoList(isRefresh);
        // When offline, the base call has already ended a pending refresh and shown the retry
        // overlay, so no delayed fill is scheduled.
        if (!checkNetWorkEffect()) {
            return;
        }

        // Posting on mFragmentView runs the body on the main thread after 2000 ms, where touching
        // the views is allowed.
        mFragmentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a refresh (page 1) is ended here, passing the page size to the list.
                if(mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                initData();
            }
        }, 2000);
    }

    private void initData() {
        if(mPage == 1) {
            showDatas.clear();
        }
        // Each call adds 13 rows. A refresh clears first and yields order0 to order12, while a
        // call with mPage above 1 would append another 13.
        for(int i=0;i<13;i++){
            showDatas.add("order"+i);
        }
        if(showDatas == null || showDatas.isEmpty()) {
            initNoDataView("暂时没有订单");
        }else {
            loadBgLayout.setVisibility(View.GONE);
            mDataAdapter.setDataList(showDatas);
            // Disabling load-more after data is shown stops onLoadMore from raising mPage again.
            mRecyclerView.setLoadMoreEnabled(false);
        }
    }
}
