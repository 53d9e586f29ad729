/*
 * Shows the detail of one tail-leg child waybill as a list: the waybill passed in the launching
 * intent is posted to the billTail endpoint, and the parsed response becomes one header row
 * followed by one row per process record. onCreate reads the intent extra before initView builds
 * the list and adapter, and loadFirst is called only after both are set up. The parsed response is
 * stored in a field that initData then reads, so initData depends on the callback having just
 * assigned it. Load-more is switched off, and each load replaces the whole list.
 */
package com.garneno.transport.ui.activity.proxy;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.CurrentChildWaybillItem;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseProxyWaybillDetailVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.proxy.TailChildBillwayAdapter;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

/**
 * 尾程子运单详情
 */
public class ProxyTailChildwaybillActiivty extends ManagerListActivity {
    /**
     * Receives the complete row list built in initData; it is created in initView and wrapped by
     * mLRecyclerViewAdapter.
     */
    private TailChildBillwayAdapter mDataAdapter;
    /**
     * Request payload taken from the intent extra "wayBillDetail"; onCreate finishes the screen
     * when it is null, so later code can rely on it.
     */
    private ChildWaybillVo tailChildWaybillVo;
    /**
     * Last parsed response, assigned in onSuccess and read by initData on the same pass.
     */
    private ResponseVo<ResponseProxyWaybillDetailVo> biddingVoResponseVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        tailChildWaybillVo = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        // A missing extra closes the screen before any view setup or request, so no request is
        // ever built with a null payload.
        if (tailChildWaybillVo == null) {
            finish();
            return;
        }
        initView();
        loadFirst();
    }

    private void initView() {
        initLRecycleView();

        titleTv.setText(R.string.cys_tail_child_waybill);
        findViewById(R.id.layout_right).setVisibility(View.GONE);

        mDataAdapter = new TailChildBillwayAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The whole detail comes back in one response, so the list is marked as having no more
        // pages and load-more is disabled.
        mRecyclerView.setNoMore(true);
        mRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void loadInfoList(boolean autoLoad) {
        super.loadInfoList(autoLoad);
        // Without a network the base class work still runs, but no request is sent.
        if (!checkNetWorkEffect()) {
            return;
        }

        RequestVo<ChildWaybillVo> requestVo = new RequestVo<>();
        // The same waybill object from the intent is sent again on every refresh.
        requestVo.setData(tailChildWaybillVo);
        EncryptService.getInstance().postData("https://app.example/app/cys/billTail.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }

                biddingVoResponseVo = FastJsonUtils.parseObject(response.body(),
                        new TypeReference<ResponseVo<ResponseProxyWaybillDetailVo>>() {
                        });
                // A null parse or a response not flagged as successful shows the no-network view
                // instead of an empty list.
                if (biddingVoResponseVo != null && biddingVoResponseVo.isSuccess()) {
                    initData();
                } else {
                    initNoNetView();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed first page shows the no-network view; on a later page mPage is stepped
                // back by one so the next attempt asks for the same page again.
                if (mPage == 1) {
                    initNoNetView();
                } else {
                    mPage--;
                }
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    private void initData() {
        // With no data or no child waybill, the "no waybill progress information" view is shown
        // and the adapter is left unchanged.
        if (biddingVoResponseVo == null || biddingVoResponseVo.getData() == null
                || biddingVoResponseVo.getData().getChildWaybill() == null) {
            initNoDataView("没有运单进度信息");
            return;
        }

        loadBgLayout.setVisibility(View.GONE);
        ArrayList<CurrentChildWaybillItem> dataList = new ArrayList<>();
        if (biddingVoResponseVo.getData().getChildWaybill() != null) {
            CurrentChildWaybillItem childWaybillItem = new CurrentChildWaybillItem();
            // Type 0 is used only for this single child-waybill row and type 1 for each process
            // row, so the list starts with exactly one type-0 item.
            childWaybillItem.setItemType(0);
            childWaybillItem.childWaybill = biddingVoResponseVo.getData().getChildWaybill();
            // 从主运单里获取
            if (biddingVoResponseVo.getData().getMainWaybill() != null) {
                // This writes into the parsed response object itself, replacing the child
                // waybill's own shdw; when there is no main waybill, the child's value is kept.
                childWaybillItem.childWaybill.shdw = biddingVoResponseVo.getData().getMainWaybill().getShdw();
            }
            dataList.add(childWaybillItem);
        }
        if (biddingVoResponseVo.getData().getChildProcessVo() != null) {
            // Process records keep their response order after the header, so three records give
            // four rows in total.
            for (ChildProcessVo childProcessVo : biddingVoResponseVo.getData().getChildProcessVo()) {
                CurrentChildWaybillItem childWaybillItem = new CurrentChildWaybillItem();
                childWaybillItem.setItemType(1);
                childWaybillItem.childProcessVo = childProcessVo;
                dataList.add(childWaybillItem);
            }
        }
        mDataAdapter.setDataList(dataList);
    }
}
