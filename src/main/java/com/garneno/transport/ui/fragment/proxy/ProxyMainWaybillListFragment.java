/*
 * Shows a paged list of main waybills and lets the user act on each row. onCreateView builds the
 * view once and starts the first load. loadInfoList posts a page request to mInfoType.requestUrl.
 * Page 1 replaces the list, and later pages are appended to both mDataListResult and the adapter.
 * Row buttons reach onClick, and each handler reads the row's MainWaybillVo from the view tag.
 * Schedule and agree open activities for a result. Reject stores the row in rejectMainWayBill,
 * asks for a reason, then posts a decline from onActivityResult. Any other OK result refreshes the
 * list.
 */
package com.garneno.transport.ui.fragment.proxy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.InfoType;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestCysConfirmVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.proxy.ProxyAllChildBillActivity;
import com.garneno.transport.ui.activity.proxy.ProxyMainBillDetailActivity;
import com.garneno.transport.ui.activity.proxy.ProxyScheduleActivity;
import com.garneno.transport.ui.activity.proxy.ProxyTreatyConfirmActivity;
import com.garneno.transport.ui.adapter.proxy.ProxyMainWaybillAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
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

@SuppressLint("ValidFragment")
public class ProxyMainWaybillListFragment extends RefreshRecycleFragment {


    /*数据实体类*/
    private ResponseVo<ArrayList<MainWaybillVo>> mDataListResult;
    /**
     * Shows the same rows that mDataListResult holds, because pages are added to both, so a click
     * position can index into mDataListResult.
     */
    private ProxyMainWaybillAdapter mDataAdapter = null;
    public ProxyMainWaybillListFragment() {
    }

    /**
     * The system recreates fragments through the no-argument constructor, which gets mInfoType
     * back from the saved instance state.
     */
    @SuppressLint("ValidFragment")
    public ProxyMainWaybillListFragment(InfoType mInfoType) {
        super(mInfoType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        // The activity is reassigned on every call, so it refers to the current host even when the
        // cached view is reused.
        mActivity = (BaseActivity) this.getActivity();
        // The inflated view is kept across onCreateView calls. Setup and the first load run only
        // the first time, so returning to the fragment does not rebuild or reload the list.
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
        mDataAdapter = new ProxyMainWaybillAdapter(mActivity,this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks that arrive before the first successful load have no data to read, so
                // they are ignored.
                if (mDataListResult == null || mDataListResult.getData() == null) {
                    return;
                }
                // Works only while mDataListResult and the adapter hold the same rows in the same
                // order.
                MainWaybillVo model = mDataListResult.getData().get(position);
                Map<String,Object> paramsMap = new HashMap<>();
                paramsMap.put("wayBillMainCode",model.getMain_code());
                paramsMap.put("wayBillBidCode",model.getSelectHtCode());
                open(ProxyMainBillDetailActivity.class,paramsMap);
            }
        });
    }

    @Override
    protected void loadInfoList(final boolean isShowDialog) {
        // The superclass call runs before the network check, so it also runs when no request is
        // sent.
        super.loadInfoList(isShowDialog);

        if (!checkNetWorkEffect()) {
            return;
        }
        //创建请求对象
        RequestVo request = new RequestVo();
        PageVo pageVo = new PageVo();
        pageVo.setUser(true);
        // mPage is the page being requested: 1 for a refresh, and higher for load-more.
        pageVo.setNext(mPage);
        request.setPage(pageVo);
        EncryptService.getInstance().postData(mInfoType.requestUrl, request,
                new AuthCallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // refreshComplete is called here only for page 1. That is the pull-to-refresh
                        // load, while later pages come from load-more.
                        if (mPage == 1) {
                            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        }
                        Logger.d("jztcys", mInfoType.requestUrl + " onSuccess is " + response.body());
                        ResponseVo<ArrayList<MainWaybillVo>> result = FastJsonUtils
                                .parseObject(response.body(),
                                        new TypeReference<ResponseVo<ArrayList<MainWaybillVo>>>() {
                                        });
                        if(result == null || !result.isSuccess()) {
                            // For later pages the indicator has not been ended yet, because the
                            // call above runs only for page 1, so it is ended here before the
                            // error view is shown.
                            if (mPage != 1) {
                                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                            }
                            ProxyMainWaybillListFragment.this.initNoNetView();
                            Logger.e("jztcys", "getInformationType is error");
                            return;
                        }
                        loadBgLayout.setVisibility(View.GONE);
                        if (mPage == 1) {
                            // Page 1 replaces the stored result, which later pages are then
                            // appended onto.
                            mDataListResult = result;
                            // An empty first page shows the empty-state text and returns early, so
                            // the load-more switch below is not changed.
                            if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
                                initNoDataView("暂时没有" + mInfoType.infoTypeName);
                                return;
                            }
                            mDataAdapter.setDataList(mDataListResult.getData());

                        } else {

                            // Page metadata is taken from the newest response, but the rows keep
                            // accumulating.
                            if (result.getPage() != null) {
                                mDataListResult.setPage(result.getPage());
                            }
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                // Rows are appended to the model and the adapter together, to keep
                                // click positions aligned.
                                mDataListResult.getData().addAll(result.getData());
                                mDataAdapter.addAll(result.getData());
                            }
                        }
                        // A page of at least 10 rows is taken to mean more may follow. For
                        // example, 10 rows keep load-more on, while 7 rows, or none, mark the end
                        // and turn load-more off.
                        if (result.getData() != null && !result.getData().isEmpty() && result.getData().size() >= 10) {
                            mRecyclerView.setNoMore(false);
                            mRecyclerView.setLoadMoreEnabled(true);
                        } else {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadMoreEnabled(false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only a failed first page switches to the no-network view. Any failed
                        // page ends the refresh or load-more indicator.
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
    public void onClick(View v) {
        // The superclass handles its own clicks first, and the switch then routes this list's row
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            // Each handler below starts by checking that the clicked view carries a row under the
            // main_way_bill_item tag, and returns quietly if it does not.
            case R.id.go_tel_ib:
                telCaller(v);
                break;
            case R.id.aggre_tv:
                aggre(v);
                break;
            case R.id.reject_tv:
                reject(v);
                break;
            case R.id.view_child_waybill_tv:
                viewChildBill(v);
                break;
            case R.id.schedule_car_tv:
                scheduleCar(v);
                break;
            default:
                break;
        }
    }

    private void viewChildBill(View v) {
        if(v.getTag(R.id.main_way_bill_item) == null){
            return;
        }
        // Opens the child-bill list for this main waybill. No result is requested, so no refresh
        // follows.
        open(ProxyAllChildBillActivity.class,"mainWayBillDetail", (MainWaybillVo) v.getTag(R.id.main_way_bill_item));
    }

    private void scheduleCar(View v) {
        if(v.getTag(R.id.main_way_bill_item) == null){
            return;
        }
        // This request code has no special branch in onActivityResult, so an OK result there
        // refreshes the list.
        int requestCode = IntentConst.PROXY_SCHEDULE_REQUEST_CODE;
        open(ProxyScheduleActivity.class,requestCode,"mainWayBillDetail", (MainWaybillVo) v.getTag(R.id.main_way_bill_item));

    }

    private void telCaller(View v) {
        if(v.getTag(R.id.main_way_bill_item) == null){
            return;
        }
        // checkTelphone turns the shipper phone field into a list of numbers. A null or empty list
        // means nothing can be dialled, and a toast is shown.
        final List<String> optionsTelNumsItems = CheckInputUtil.checkTelphone(((MainWaybillVo) v.getTag(R.id.main_way_bill_item)).getHzPhone());
        if (optionsTelNumsItems == null || optionsTelNumsItems.size() == 0) {
            mActivity.toast("号码非法");
            return;
        }

        // When CALL_PHONE has not been granted, only the permission request is made, and no dialog
        // is shown on this tap.
        if(!PermissionsManager.getInstance().hasPermission(mActivity.getApplicationContext(), Manifest.permission.CALL_PHONE)){
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
        }else{
            // A single number goes straight to the call dialog, and several numbers open a picker
            // first.
            if (optionsTelNumsItems.size() == 1) {
                mActivity.showTelDialog(optionsTelNumsItems.get(0));

            } else {
                // The picker is built for each tap, so its callback picks from the numbers found here.
                {
                    pvSelectTelNumOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            mActivity.showTelDialog(optionsTelNumsItems.get(options1));
                        }
                    })
                            .setTitleText("拨打电话选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                            .setContentTextSize(20)
                            .build();
                }
                // The picker rows are the same list that its callback indexes with options1.
                pvSelectTelNumOptions.setPicker(optionsTelNumsItems);
                pvSelectTelNumOptions.show();
            }
        }
    }

    /**
     * Rebuilt on each multi-number tap, and then kept until the next tap replaces it.
     */
    private OptionsPickerView pvSelectTelNumOptions;

    private void aggre(View v) {
        if(v.getTag(R.id.main_way_bill_item) == null){
            return;
        }
        int requestCode = IntentConst.PROXY_TREATY_CONFIRM_REQUEST_CODE;
        // As with scheduling, an OK result from this screen refreshes the list in
        // onActivityResult.
        open(ProxyTreatyConfirmActivity.class,requestCode,"mainWayBillDetail", (MainWaybillVo) v.getTag(R.id.main_way_bill_item));
    }

    /**
     * Remembers which row is being rejected while the reason dialog is open. It is not cleared
     * afterwards, so it keeps the last rejected row.
     */
    private MainWaybillVo rejectMainWayBill;
    private void reject(View v) {
        if(v.getTag(R.id.main_way_bill_item) == null){
            return;
        }

        rejectMainWayBill = (MainWaybillVo) v.getTag(R.id.main_way_bill_item);
        // The dialog shows a text field, and the entered text comes back in the "edittext" extra
        // handled in onActivityResult.
        startActivityForResult(new Intent(mActivity, AlertDialog.class).putExtra("title", "取消合约").putExtra("editTextShow",true).putExtra("cancel", true), IntentConst.PROXY_TREATY_REJECT_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any screen leave the list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A confirmed reject sends the decline request and returns. The list is refreshed only
        // when the server reports success.
        if (requestCode == IntentConst.PROXY_TREATY_REJECT_REQUEST_CODE ) {
            String reason = data.getStringExtra("edittext");
            reject(reason);
            return;
        }

        // Reached for the schedule and agree screens, or any other OK result, and reloads from
        // page 1.
        mRecyclerView.refresh();

    }

    private void reject(String reason){

        // Nothing is sent unless reject(View) has stored a row.
        if (rejectMainWayBill == null) {
            return;
        }

        //创建请求对象
        RequestVo<RequestCysConfirmVo> request = new RequestVo<RequestCysConfirmVo>();
        RequestCysConfirmVo confirmVo = new RequestCysConfirmVo();
        confirmVo.setMain_code(rejectMainWayBill.getMain_code());
        // The request declines the agreement, with the fpsl value set to 0.0.
        confirmVo.setAgree("no");
        confirmVo.setFpsl(0.0);
        // A blank reason is left out, so the remark stays unset.
        if(StringUtils.isNotBlank(reason)){
            confirmVo.setRemark(reason);
        }
        request.setData(confirmVo);

        // LoadingDialogCallback shows a loading dialog while the request runs.
        EncryptService.getInstance().postData( "https://backend.example/app/cys/confirm.json", request, new LoadingDialogCallback(mActivity, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo result = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {});
                // A body that cannot be parsed is reported to the user like a network error.
                if(result == null){
                    mActivity.toast("请求网络错误，请稍后再试");
                    return;
                }

                // When the response asks for a new login, nothing more is done here.
                if(result.needRelogin()){
                    return;
                }

                // Both outcomes show the server's message, but only success reloads the list so
                // the declined row updates.
                if (result.isSuccess()) {
                    mActivity.toast(result.getMessage());
                    mRecyclerView.refresh();
                }else {
                    mActivity.toast( result.getMessage());
                }

            }

            @Override
            public void onError(Response<String> response) {
                // The user sees the generic error toast before the superclass error handling runs.
                mActivity.toast(  "请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }

        });

    }
}
