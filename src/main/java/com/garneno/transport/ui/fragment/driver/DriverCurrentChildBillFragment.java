/*
 * Shows the driver's current waybill as one list. loadInfoList posts an empty RequestVo to the
 * current-waybill endpoint and parses the JSON body into biddingVoResponseVo. initData turns that
 * into a header row (type 0) for the child waybill, followed by one row (type 1) per process step.
 * When the logged-in user is the selected driver and the child process is "6", the waybill is
 * stored in TransportHelper and the location upload service starts. CurrentChildBillwayAdapter
 * reports row actions through StatusClickListener, and each action opens a screen carrying the
 * waybill. A RESULT_OK coming back reloads the list.
 */
package com.garneno.transport.ui.fragment.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.CurrentChildWaybillItem;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.model.request.ResponseWaybillDetailVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.MainActivity;
import com.garneno.transport.ui.activity.driver.DriverCancelReasonActivity;
import com.garneno.transport.ui.activity.driver.DriverFeeConfirmActivity;
import com.garneno.transport.ui.activity.driver.DriverOrderDetailActivity;
import com.garneno.transport.ui.activity.driver.DriverOrderExceptionListActivity;
import com.garneno.transport.ui.activity.driver.DriverProcessConfirmActivity;
import com.garneno.transport.ui.activity.driver.DriverProcessEvaluateActivity;
import com.garneno.transport.ui.activity.driver.DriverProcessUploadExceptionActivity;
import com.garneno.transport.ui.adapter.driver.CurrentChildBillwayAdapter;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DriverCurrentChildBillFragment extends RefreshRecycleFragment implements View.OnClickListener, CurrentChildBillwayAdapter.StatusClickListener {
    private CurrentChildBillwayAdapter mDataAdapter;

    /**
     * Last parsed response, replaced on each successful request and read by initData and
     * startLocationUpload.
     */
    private ResponseVo<ResponseWaybillDetailVo> biddingVoResponseVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_driver_current_waybill, container, false);
            mRecyclerView = (LRecyclerView) mFragmentView.findViewById(R.id.list_recycle_view);
            initFragmentView();
        }
        return mFragmentView;
    }

    /**
     * Called only from initData after its null checks, so getData and getChildWaybill are non-null
     * here.
     */
    private void startLocationUpload(){
        if(!StringUtils.equals(biddingVoResponseVo.getData().getChildWaybill().getSelectDriverAccount(), TransportHelper.getInstance().getmLoginData().user_id)){
            Logger.i("jztcys","loadCurrentWaybill result is not select account ");
            return ;
        }
        // The process value is compared as the string "6"; any other value leaves the upload
        // service untouched.
        if(!StringUtils.equals(biddingVoResponseVo.getData().getChildWaybill().getChildProcess(), "6")){
            Logger.i("jztcys","loadCurrentWaybill result is not running status ");
            return ;
        }
        Logger.i("jztcys","loadCurrentWaybill result start location ");
        TransportHelper.getInstance().setCurrentChildWaybillVo(biddingVoResponseVo.getData().getChildWaybill());
        TransportHelper.getInstance().startUpLocService();
    }

    private void initData() {
        // Cleared first so that a response with no waybill, another driver or another process
        // leaves no earlier waybill on the helper.
        TransportHelper.getInstance().setCurrentChildWaybillVo(null);
        if (biddingVoResponseVo == null || biddingVoResponseVo.getData() == null || biddingVoResponseVo.getData().getChildWaybill() == null) {
            // onClick compares this exact text to decide between switching tabs and retrying, so
            // both strings must change together.
            initNoDataView("当前没有运单，赶紧去投标中心看看");
        } else {
            startLocationUpload();
            loadBgLayout.setVisibility(View.GONE);
            ArrayList<CurrentChildWaybillItem> list = new ArrayList<>();
            if (biddingVoResponseVo.getData().getChildWaybill() != null) {
                CurrentChildWaybillItem item = new CurrentChildWaybillItem();
                item.setItemType(0);
                item.childWaybill = biddingVoResponseVo.getData().getChildWaybill();
                list.add(item);
            }
            // Example: a waybill with three process entries gives four rows, the header followed
            // by the three steps in response order.
            if (biddingVoResponseVo.getData().getChildProcess() != null) {
                for (ChildProcessVo childProcessVo : biddingVoResponseVo.getData().getChildProcess()) {
                    CurrentChildWaybillItem item = new CurrentChildWaybillItem();
                    item.setItemType(1);
                    item.childProcessVo = childProcessVo;
                    list.add(item);
                }
            }
            mDataAdapter.setDataList(list);
        }
    }

    /**
     * Reloads directly, without the loading spinner that loadFirst shows and without changing
     * mPage.
     */
    public void refresh() {
        loadInfoList(true);
    }

    private void initFragmentView() {
        initLRecycleView();
        // INVISIBLE hides the back button but keeps its space in the title bar.
        mFragmentView.findViewById(R.id.layout_back).setVisibility(View.INVISIBLE);
        TextView titleView = (TextView) mFragmentView.findViewById(R.id.title_tv);
        titleView.setText(R.string.tab_current_waybill);

        mDataAdapter = new CurrentChildBillwayAdapter(mActivity);
        mDataAdapter.setStatusClickListener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The list is a single page, so load-more never fires and mPage stays at 1 for the checks
        // in loadInfoList.
        mRecyclerView.setNoMore(true);
        mRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (R.id.loadbg_layout == v.getId()) {
            if (loadedNoDataLayout.getVisibility() == View.VISIBLE) {
                // The no-waybill message switches the host MainActivity to tab 0; any other
                // message, such as the no-network hint, retries the load. The cast requires the
                // host to be MainActivity.
                if(StringUtils.equals("当前没有运单，赶紧去投标中心看看",loadedNoDataLayout.getText().toString())){
                    ((MainActivity)mActivity).switchIndex(0);
                }else {
                    loadFirst();
                }
            }
        }
    }

    @Override
    protected void loadInfoList(final boolean isRefresh) {
        super.loadInfoList(isRefresh);
        if (!checkNetWorkEffect()) {
            return;
        }

        // No fields are set on the request, so the server must pick the waybill without parameters
        // from this method.
        RequestVo requestVo = new RequestVo();
        EncryptService.getInstance().postData("https://app.carrier.example/app/driver/current.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Ends the pull-to-refresh animation before parsing, so it stops even when parsing
                // fails.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "https://app.carrier.example/app/driver/current.json onSuccess is " + response.body());
                biddingVoResponseVo = FastJsonUtils.parseObject(response.body(),
                        new TypeReference<ResponseVo<ResponseWaybillDetailVo>>() {
                        });
                // A null parse result or an unsuccessful response shows the retry overlay instead
                // of rows.
                if (biddingVoResponseVo == null || !biddingVoResponseVo.isSuccess()) {
                    initNoNetView();
                    return;
                } else {
                    initData();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On error the overlay is shown only for page 1; a later page is stepped back.
                // Either way the refresh or load-more ends.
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

    @Override
    public void openDetail(ChildWaybillVo vo) {
        // The main and child codes are always sent; the bid code is added only when it is not
        // blank.
        Map<String, Object> ext = new HashMap<>();
        ext.put("wayBillMainCode", vo.getMain_code());
        ext.put("wayBillChildCode", vo.getChild_code());
        if (StringUtils.isNotBlank(vo.getBid_code())) {
            ext.put("wayBillBidCode", vo.getBid_code());
        }
        // Started with request code 1023; a RESULT_OK from it reaches onActivityResult and reloads
        // the list.
        open(DriverOrderDetailActivity.class, 1023, ext);
    }

    @Override
    public void onArrive(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
        // Both arrival and pick success open the confirm screen with the pick request code.
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE, "wayBillDetail", vo);
    }

    @Override
    public void onPickSuccess(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE, "wayBillDetail", vo);
    }

    @Override
    public void onArrivalReception(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_ARRIVAL_RECEPTION_REQUEST_CODE, "wayBillDetail", vo);
    }

    @Override
    public void onUploadException(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
        open(DriverProcessUploadExceptionActivity.class, IntentConst.DRIVER_UPLOAD_EXCEPTION_REQUEST_CODE, "wayBillDetail", vo);
    }

    @Override
    public void onNavi(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
        // Only the selected driver account passes this check; any other account gets a toast and
        // the method returns.
        if (!StringUtils.equals(vo.getSelectDriverAccount(), TransportHelper.getInstance().getmLoginData().user_id)) {
            mActivity.toast("请登录接单司机账户再进行导航操作！");
            return;
        }
    }

    @Override
    public void onUploadSigned(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
        // Sign upload reuses the confirm screen, with request code 1026.
        open(DriverProcessConfirmActivity.class, 1026, "wayBillDetail", vo);
    }

    @Override
    public void onComment(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }

        open(DriverProcessEvaluateActivity.class, IntentConst.DRIVER_COMMENT_CONFIRM_REQUEST_CODE, "wayBillDetail", vo);
    }

    @Override
    public void onLookException(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
        open(DriverOrderExceptionListActivity.class, IntentConst.DRIVER_READ_EXCEPTION_REQUEST_CODE, "wayBillDetail", vo);
    }

    @Override
    public void onLookCancel(ChildWaybillVo vo) {
        open(DriverCancelReasonActivity.class, "wayBillDetail", vo);
    }

    @Override
    public void onConfirmFee(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
        // Fee confirmation is limited to the selected driver; any other account is refused with a
        // toast before the screen opens.
        if (!StringUtils.equals(vo.getSelectDriverAccount(), TransportHelper.getInstance().getmLoginData().user_id)) {
            mActivity.toast("非接单账号无权限操作");
            return;
        }
        open(DriverFeeConfirmActivity.class, IntentConst.DRIVER_CHECK_FEE_REQUEST_CODE, "wayBillDetail", vo);
    }

    @Override
    public void cancelTender(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
    }

    @Override
    public void confirmTreaty(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
    }

    @Override
    public void rejectTreaty(ChildWaybillVo vo) {
        if (vo == null) {
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from any screen triggers the list's
        // refresh, which resets mPage to 1 and calls loadInfoList(true).
        if (resultCode == Activity.RESULT_OK) {
            mRecyclerView.refresh();
        }
    }
}
