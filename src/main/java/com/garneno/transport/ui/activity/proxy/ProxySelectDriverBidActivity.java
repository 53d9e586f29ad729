/*
 * Shows the drivers' bids for one child waybill and lets the user choose one of them. loadInfoList
 * posts the waybill's main and child codes with the current page number, then fills the adapter on
 * the first page or appends to it on later pages. The select button on a row stores that bid and
 * opens a confirmation dialog for a result. On OK, selectBid posts the bid's codes and, on
 * success, closes with RESULT_OK.
 */
package com.garneno.transport.ui.activity.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestDriverBidVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.RequestWaybillDetailVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.proxy.ProxySelectDriverBidAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

public class ProxySelectDriverBidActivity extends ManagerListActivity {
    /**
     * Waybill whose bids are listed, read from the "wayBillDetail" extra; loadInfoList
     * dereferences it, so it must be non-null before any load.
     */
    private ChildWaybillVo selectChildWaybillVo;
    /**
     * Bid from the last select-button tap, kept across the dialog round trip so selectBid can use
     * it when the result arrives.
     */
    private ChildBiddingVo selDriverBidding;
    /**
     * Response from the first page; later pages append their items to its data list and replace
     * its page info when present.
     */
    private ResponseVo<ArrayList<ChildBiddingVo>> mDataListResult;
    private ProxySelectDriverBidAdapter mDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        selectChildWaybillVo = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        // Without a waybill the activity closes before initView and loadFirst, so no request is
        // built from a null waybill.
        if (selectChildWaybillVo == null) {
            finish();
            return;
        }
        initView();
        loadFirst();
    }

    private void initView() {
        titleTv.setText(R.string.cys_select_driver_bid);
        findViewById(R.id.layout_right).setVisibility(View.GONE);
        // onClick below expects the select button to carry its ChildBiddingVo under the tag
        // R.id.bidding_item.
        mDataAdapter = new ProxySelectDriverBidAdapter(this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mDataListResult == null || mDataListResult.getData() == null) {
                    return;
                }
            }
        });
    }

    @Override
    protected void loadInfoList(boolean more) {
        super.loadInfoList(more);
        // Without a usable network no request is sent.
        if (!checkNetWorkEffect()) {
            return;
        }
        String url = "https://app.transport.example/app/cys/bidList.json";
        RequestVo request = new RequestVo<>();
        RequestWaybillDetailVo detailVo = new RequestWaybillDetailVo();
        detailVo.setMain_code(selectChildWaybillVo.getMain_code());
        detailVo.setChild_code(selectChildWaybillVo.getChild_code());
        request.setData(detailVo);
        PageVo pageVo = new PageVo();
        pageVo.setUser(true);
        // mPage is sent as the page wanted, so the same call serves both refresh and load-more.
        pageVo.setNext(mPage);
        request.setPage(pageVo);
        EncryptService.getInstance().postData(url, request, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Only the first page completes the refresh state here; later pages rely on the
                // load-more state set below.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ArrayList<ChildBiddingVo>> result = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<ChildBiddingVo>>>() {
                });
                if (result != null && result.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);
                    if (mPage == 1) {
                        // A first page replaces the held response and the adapter's list; an empty
                        // list shows the no-data view and returns before the no-more check.
                        mDataListResult = result;
                        if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
                            initNoDataView("暂时没有司机投标");
                            return;
                        }
                        mDataAdapter.setDataList(mDataListResult.getData());
                    } else {
                        if (result.getPage() != null) {
                            mDataListResult.setPage(result.getPage());
                        }
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            // Items are added both to the held response and to the adapter, so the
                            // two lists stay the same length.
                            mDataListResult.getData().addAll(result.getData());
                            mDataAdapter.addAll(result.getData());
                        }
                    }
                    // A page with fewer than 10 items counts as the last one: 7 items turns
                    // load-more off, while exactly 10 keeps it on so the next scroll asks for
                    // another page.
                    if (result.getData() == null || result.getData().isEmpty() ||
                            result.getData().size() < 10) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                } else {
                    // A failed first page swaps in the no-network view; a failed later page only
                    // completes the refresh, so the rows already shown stay.
                    if (mPage == 1) {
                        initNoNetView();
                    } else {
                        mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                    }
                    Logger.e("jztcys", "getInformationType is error");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a transport error the refresh is completed on every page, and the first page
                // also shows the no-network view.
                if (mPage == 1) {
                    initNoNetView();
                }
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or non-OK results, such as the dialog being dismissed, change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1067: confirmation dialog for selecting a bid
        if (requestCode == IntentConst.PROXY_SELECT_DRIVER_BID_REQUEST_CODE) {
            selectBid();
        } else {
            // An OK result under any other request code reloads the list through a refresh.
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.proxy_select_bid_tv) {
            // Without the tag there is no bid to select, so the tap is ignored.
            if (view.getTag(R.id.bidding_item) == null) {
                return;
            }
            // The bid is saved now because the dialog's answer only comes back later in
            // onActivityResult.
            selDriverBidding = (ChildBiddingVo) view.getTag(R.id.bidding_item);
            startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
                    .putExtra("msg", "确认选择当前投标?").putExtra("cancel", true), IntentConst.PROXY_SELECT_DRIVER_BID_REQUEST_CODE);
        }
    }

    private void selectBid() {
        // Guards against a confirmation arriving with no bid stored.
        if (selDriverBidding == null) {
            return;
        }
        String url = "https://app.transport.example/app/cys/selectBidding.json";
        RequestVo request = new RequestVo<>();
        RequestDriverBidVo bidVo = new RequestDriverBidVo();
        // The codes sent come from the chosen bid itself, not from selectChildWaybillVo.
        bidVo.setMain_code(selDriverBidding.getMain_code());
        bidVo.setChild_code(selDriverBidding.getChild_code());
        bidVo.setBid_code(selDriverBidding.getBid_code());
        request.setData(bidVo);
        EncryptService.getInstance().postData(url, request, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo resultVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                // An unparseable body gets the generic network-error toast.
                if (resultVo == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                // A response that needs a new login returns without a toast.
                if (resultVo.needRelogin()) {
                    return;
                }
                if (!resultVo.isSuccess()) {
                    toast(resultVo.getMessage());
                    return;
                }
                // On success the server message is shown, and RESULT_OK tells the caller a bid was
                // chosen before the activity closes.
                toast(resultVo.getMessage());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                // A transport error shows the same generic toast as an unparseable reply.
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
}
