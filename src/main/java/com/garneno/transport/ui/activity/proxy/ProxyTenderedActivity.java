/*
 * Shows the user's bid records as a paged list and lets them open a record's bill detail, call the
 * phone number attached to a record, or cancel a bid. loadInfoList requests the page in mPage: the
 * first page replaces mDataListResult and the adapter's rows, and later pages append to both.
 * onClick stores the tapped record in cancelMainBidding before opening a confirmation screen. The
 * confirmed result then arrives in onActivityResult, which calls cancelBid. cancelBid sends that
 * record's codes to the server and refreshes the list on success, so cancelMainBidding must be set
 * before the confirmation returns.
 */
package com.garneno.transport.ui.activity.proxy;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.request.MainBiddingVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestDriverBidVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.proxy.ProxyBiddedAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.android.runnerpermissions.PermissionsManager;
import com.util.common.CheckInputUtil;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyTenderedActivity extends ManagerListActivity {

    /**
     * The record last tapped through either the call button or the cancel button; cancelBid reads
     * its main code and getTbCode, so it must hold the record whose cancellation was just
     * confirmed.
     */
    private MainBiddingVo cancelMainBidding;
    private ProxyBiddedAdapter mDataAdapter;
    /**
     * Rebuilt on every call tap that finds more than one number, so its listener always picks from
     * that tap's own number list.
     */
    private OptionsPickerView pvSelectTelNumOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base class's onCreate already runs
        // with this layout in place.
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        initView();
        loadFirst();
    }

    private void initView() {
        titleTv.setText(R.string.cys_tendered);
        findViewById(R.id.layout_right).setVisibility(View.GONE);
        mDataAdapter = new ProxyBiddedAdapter(this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that arrive before any page has loaded are ignored.
                if (mDataListResult == null || mDataListResult.getData() == null) {
                    return;
                }
                // The position indexes mDataListResult's list, which stays in step with the
                // adapter because both receive the same first page and the same appended pages.
                MainBiddingVo mainBiddingVo = mDataListResult.getData().get(position);
                Map<String, Object> params = new HashMap<>();
                // The detail screen is given the record's main code and getTbCode under these two
                // keys.
                params.put("wayBillMainCode", mainBiddingVo.getMain_code());
                params.put("wayBillBidCode", mainBiddingVo.getTbCode());
                open(ProxyMainBillDetailActivity.class, params);
            }
        });
    }

    /**
     * Result accumulated across pages: page 1 replaces it, and each later page appends its rows
     * and replaces its page info.
     */
    private ResponseVo<ArrayList<MainBiddingVo>> mDataListResult;

    @Override
    protected void loadInfoList(boolean showDialog) {
        super.loadInfoList(showDialog);
        if (!checkNetWorkEffect()) {
            return;
        }
        final RequestVo<String> requestVo = new RequestVo<>();
        PageVo page = new PageVo();
        page.setUser(true);
        page.setNext(mPage);
        requestVo.setPage(page);
        EncryptService.getInstance().postData("https://server.example/app/cys/bidLogList.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // On page 1 the refresh indicator is closed before parsing, so it closes whatever
                // the response holds; on later pages it is closed here only when the response is
                // missing or unsuccessful.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());
                // The body is parsed into a ResponseVo wrapping the list of MainBiddingVo records;
                // a null or unsuccessful result shows the no-network view.
                ResponseVo<ArrayList<MainBiddingVo>> data = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<MainBiddingVo>>>() {
                });
                if (data == null || !data.isSuccess()) {
                    if (mPage != 1) {
                        mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                    }
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                    return;
                }
                loadBgLayout.setVisibility(View.GONE);
                if (mPage == 1) {
                    mDataListResult = data;
                    // An empty first page shows the empty-state message and returns early, so
                    // load-more is left as it was.
                    if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
                        initNoDataView("暂时没有运单投标记录");
                        return;
                    }
                    mDataAdapter.setDataList(mDataListResult.getData());
                } else {
                    // Later pages keep the earlier rows and add new ones to both the stored result
                    // and the adapter, so click positions still match.
                    if (data.getPage() != null) {
                        mDataListResult.setPage(data.getPage());
                    }
                    if (data.getData() != null && !data.getData().isEmpty()) {
                        mDataListResult.getData().addAll(data.getData());
                        mDataAdapter.addAll(data.getData());
                    }
                }
                // Load-more stays enabled only for a full page of 10 rows. For example, a page of
                // 10 rows keeps it on, while a page of 7 rows, or an empty page, marks the end of
                // the list.
                if (data.getData() == null || data.getData().isEmpty() || data.getData().size() < 10) {
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.setLoadMoreEnabled(false);
                } else {
                    mRecyclerView.setNoMore(false);
                    mRecyclerView.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only a first-page failure replaces the list with the no-network view; a failed
                // later page leaves the rows that are already loaded visible.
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
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE:
                cancelBid();
                break;
            case IntentConst.REQUEST_CODE_TEL:
                String tel = data.getStringExtra("dialTelNum");
                if (StringUtils.isBlank(tel)) {
                    return;
                }
                tel(tel);
                break;
            default:
                mRecyclerView.refresh();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.go_tel_ib:
                // The record rides on the button as a tag; a button without one does nothing.
                if (v.getTag(R.id.bidding_main_item) == null) {
                    return;
                }
                cancelMainBidding = (MainBiddingVo) v.getTag(R.id.bidding_main_item);
                // getHzPhone is split by CheckInputUtil.checkTelphone into candidate numbers; a
                // null or empty result is reported as an invalid number.
                final List<String> optionsTelNumsItems = CheckInputUtil.checkTelphone(cancelMainBidding.getHzPhone());
                if (optionsTelNumsItems == null || optionsTelNumsItems.size() == 0) {
                    toast("号码非法");
                    return;
                }
                // Without call permission, this tap only asks for it and ends; nothing in this
                // method goes on to dial afterwards.
                if (!PermissionsManager.getInstance().hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
                } else if (optionsTelNumsItems.size() == 1) {
                    showTelDialog(optionsTelNumsItems.get(0));
                } else {
                    // The picker is built for each tap, so its callback picks from the numbers found here.
                    {
                        pvSelectTelNumOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                showTelDialog(optionsTelNumsItems.get(options1));
                            }
                        }).setTitleText("拨打电话选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
                    }
                    // The raw List cast lets the string list fit the picker's generic setPicker
                    // parameter.
                    pvSelectTelNumOptions.setPicker((List) optionsTelNumsItems);//添加数据
                    pvSelectTelNumOptions.show();
                }
                break;
            case R.id.cancel_bid_tv:
                // Cancelling first opens AlertDialog as an activity for result; the user's answer
                // returns through onActivityResult with DRIVER_CANCEL_BID_REQUEST_CODE.
                if (v.getTag(R.id.bidding_item) == null) {
                    return;
                }
                cancelMainBidding = (MainBiddingVo) v.getTag(R.id.bidding_item);
                Intent intent = new Intent(this, AlertDialog.class);
                intent.putExtra("titleIsCancel", true)
                        .putExtra("msg", "是否确认取消投标?")
                        .putExtra("cancel", true);
                startActivityForResult(intent, IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE);
                break;
        }
    }

    /**
     * Sends the main code and getTbCode of cancelMainBidding to the cancel endpoint, showing a
     * loading dialog while it waits.
     */
    private void cancelBid() {
        final RequestVo<RequestDriverBidVo> requestVo = new RequestVo<>();
        final RequestDriverBidVo requestDriverBidVo = new RequestDriverBidVo();
        requestDriverBidVo.setMain_code(cancelMainBidding.getMain_code());
        requestDriverBidVo.setBid_code(cancelMainBidding.getTbCode());
        requestVo.setData(requestDriverBidVo);
        EncryptService.getInstance().postData("https://server.example/app/cys/cancelBid.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo data = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                // An unparsable body gives a generic network error, and a relogin response returns
                // silently. Any other failure shows the server's message, and success shows the
                // message and refreshes the list to reflect the cancellation.
                if (data == null) {
                    toast("请求网络错误，请稍后再试");
                } else if (data.needRelogin()) {
                    return;
                } else if (!data.isSuccess()) {
                    toast(data.getMessage());
                } else {
                    toast(data.getMessage());
                    mRecyclerView.refresh();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Transport failures show the same generic error as an unparsable body.
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }


}
