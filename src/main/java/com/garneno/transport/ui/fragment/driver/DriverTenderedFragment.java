/*
 * Shows the driver's bids as a paged list loaded from a bid-log endpoint, and lets the driver open
 * an eligible bid's order details or cancel a bid. onCreateView builds the list once and starts
 * the first load. loadInfoList then posts the current page number and either replaces (page 1) or
 * extends mDataListResult, which the item click handler reads by position. Cancelling is a round
 * trip: onClick stores the tagged bid and opens a confirmation activity, onActivityResult calls
 * cancelBid on an OK result, and a successful cancel refreshes the list.
 */
package com.garneno.transport.ui.fragment.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.InfoType;
import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestDriverBidVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.driver.DriverOrderDetailActivity;
import com.garneno.transport.ui.adapter.driver.TenderedAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DriverTenderedFragment extends RefreshRecycleFragment {

    /**
     * Holds the bid picked for cancellation. onClick sets it before the confirmation opens, and
     * cancelBid reads it after the confirmation returns OK, so nothing may reset it in between.
     */
    private ChildBiddingVo cancelChildBidding;

    public DriverTenderedFragment() {
    }

    /**
     * Lint wants fragments to have only a no-argument constructor, because the framework uses that
     * one when it recreates a fragment; an instance recreated that way gets the type back from
     * the saved instance state.
     */
    @SuppressLint("ValidFragment")
    public DriverTenderedFragment(InfoType type) {
        super(type);
    }

    /**
     * Holds the response built up across pages. Page 1 replaces it and later pages append to its
     * data list. The item click handler indexes into that list, so it has to stay in step with the
     * adapter's list.
     */
    private ResponseVo<ArrayList<ChildBiddingVo>> mDataListResult;
    private TenderedAdapter mDataAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        // The inflated view is kept and reused. Only the first call inflates it, wires the list
        // and starts the first load, so recreating the view does not reload the data.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_content_list, container, false);
            mRecyclerView = (LRecyclerView) mFragmentView.findViewById(R.id.list_recycle_view);
            initFragmentView();
            loadFirst();
        }

        return mFragmentView;
    }

    private void initFragmentView() {
        initLRecycleView();

        //使用自定义的adapter
        mDataAdapter = new TenderedAdapter(mActivity, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        //设置adapter
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Clicks are ignored until a first page has loaded successfully.
                if (mDataListResult == null || mDataListResult.getData() == null) {
                    return;
                }

                ChildBiddingVo child = mDataListResult.getData().get(position);
                // Details open only when zbFlag is not "1" and status is "0". For example, zbFlag
                // "0" with status "0" opens the order, while status "2" or zbFlag "1" shows the
                // toast instead.
                if (StringUtils.equals(child.getZbFlag(), "1") || !StringUtils.equals(child.getStatus(), "0")) {
                    mActivity.toast("未中标无法查看");
                } else {
                    // Passes the main, child and bid codes to the detail screen. Request code 1023
                    // differs from the cancel code, so an OK result from that screen falls through
                    // to the refresh branch of onActivityResult.
                    Map<String, Object> map = new HashMap<>();
                    map.put("wayBillMainCode", child.getMain_code());
                    map.put("wayBillChildCode", child.getChild_code());
                    map.put("wayBillBidCode", child.getBid_code());
                    open(DriverOrderDetailActivity.class, 1023, map);
                }
            }
        });
    }

    @Override
    protected void loadInfoList(boolean showEvent) {
        // The superclass runs first. If the network check fails, no request is sent.
        super.loadInfoList(showEvent);
        if (!checkNetWorkEffect()) {
            return;
        }
        RequestVo requestVo = new RequestVo();

        PageVo pageVo = new PageVo();
        // The page object carries the current page number, mPage, which the base class manages and
        // onError steps back.
        pageVo.setUser(true);
        pageVo.setNext(mPage);
        requestVo.setPage(pageVo);

        EncryptService.getInstance().postData("https://api.freight.example/app/driver/bidLogList.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onSuccess(response);

                // Ends the pull-to-refresh state for page 1 before the body is parsed, so the
                // indicator also stops when parsing fails.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }

                Logger.d("jztcys", "https://api.freight.example/app/driver/bidLogList.json" + "onSuccess is " + response.body());
                ResponseVo<ArrayList<ChildBiddingVo>> convertResult = FastJsonUtils.parseObject(response.body(),
                        new TypeReference<ResponseVo<ArrayList<ChildBiddingVo>>>() {
                        });

                if (convertResult != null && convertResult.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);

                    if (mPage == 1) {
                        // Page 1 replaces the stored result. An empty page shows the no-data view
                        // and returns before the load-more settings below.
                        mDataListResult = convertResult;
                        if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
                            initNoDataView("暂时没有投标订单");
                            return;
                        } else {
                            mDataAdapter.setDataList(mDataListResult.getData());
                        }
                    } else {
                        if (convertResult.getPage() != null) {
                            // Later pages keep the first response object and update only its page
                            // info when the server sends one.
                            mDataListResult.setPage(convertResult.getPage());
                        }
                        if (convertResult.getData() != null && !convertResult.getData().isEmpty()) {
                            // Appends to both the stored list and the adapter, so click positions
                            // keep matching the rows shown.
                            mDataListResult.getData().addAll(convertResult.getData());
                            mDataAdapter.addAll(convertResult.getData());
                        }
                    }
                    // 关闭正在加载更多
                    if (convertResult.getData() == null || convertResult.getData().isEmpty() || convertResult.getData().size() < 10) {
                        // A page with fewer than 10 items counts as the last one. For example, 7
                        // items turns off load-more, while exactly 10 keeps it on for the next
                        // page.
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                } else {
                    // A null parse or an unsuccessful response switches to the no-network view,
                    // whatever the page number.
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // A failure on a later page leaves the loaded items in place and steps the page
                // back; only the first page switches to the no-network view.
                if (mPage == 1) {
                    initNoNetView();
                } else {
                    mPage--;
                }
                // Called on both branches, so the list leaves its loading state after any failure.
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cancel button carries its bid as a tag under bidding_item. A button without that tag
        // does nothing.
        if (v.getId() == R.id.cancel_bid_tv) {
            if (v.getTag(R.id.bidding_item) == null) return;
            cancelChildBidding = (ChildBiddingVo) v.getTag(R.id.bidding_item);
            // The confirmation is an activity. Its answer comes back through onActivityResult
            // under DRIVER_CANCEL_BID_REQUEST_CODE.
            startActivityForResult(new Intent(mActivity, AlertDialog.class).putExtra("titleIsCancel", true).putExtra
                    ("msg", "是否确认取消投标?").putExtra("cancel", true), IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK, such as a dismissed confirmation, are dropped for every request
        // code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE) {
            cancelBid();
        } else {
            // An OK result for any other request code, such as 1023 from the detail screen,
            // reloads the list from the start.
            mRecyclerView.refresh();
        }
    }


    /**
     * Sends the main, child and bid codes of cancelChildBidding while a loading dialog is shown.
     * Only a successful response refreshes the list.
     */
    private void cancelBid() {

        RequestVo requestVo = new RequestVo();
        RequestDriverBidVo vo = new RequestDriverBidVo();
        vo.setMain_code(cancelChildBidding.getMain_code());
        vo.setChild_code(cancelChildBidding.getChild_code());
        vo.setBid_code(cancelChildBidding.getBid_code());
        requestVo.setData(vo);

        EncryptService.getInstance().postData("https://api.freight.example/app/driver/cancelBid.json", requestVo, new LoadingDialogCallback(mActivity, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                // Parsed without a typed data payload, since only the status flags and the message
                // are read.
                ResponseVo convertResult = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });

                if (convertResult == null) {
                    mActivity.toast("请求网络错误，请稍后再试");
                    return;
                } else {
                    // When the response asks for a new login, the method returns without a toast
                    // or a refresh.
                    if (convertResult.needRelogin()) {
                        return;
                    } else if (!convertResult.isSuccess()) {
                        mActivity.toast(convertResult.getMessage());
                        return;
                    } else {
                        // On success the server's message is shown, and refreshing reloads the
                        // list from the start so the cancelled bid's new state appears.
                        mActivity.toast(convertResult.getMessage());
                        mRecyclerView.refresh();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure shows a generic toast and leaves the list and
                // cancelChildBidding unchanged.
                mActivity.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
}
