/*
 * Lists main waybills page by page and lets the user act on each one. loadInfoList, an override of
 * the base list activity's loader, posts the current mPage, and its responses replace or extend
 * both mDataListResult and the adapter. Row buttons carry their MainWaybillVo as the tag
 * R.id.main_way_bill_item, and onClick uses it to call the number in getHzPhone, open child
 * waybills, confirm, schedule or reject. Rejection takes two steps: the chosen waybill is stored,
 * a dialog activity collects a reason, and onActivityResult hands that reason to reject; other OK
 * results refresh the list.
 */
package com.garneno.transport.ui.activity.proxy;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestCysConfirmVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.proxy.ProxyMainWaybillAdapter;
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

public class ProxyMainBillActivity extends ManagerListActivity {

    private ProxyMainWaybillAdapter mDataAdapter;
    /**
     * The whole list loaded so far: page 1's response, with later pages' items appended and its
     * page info updated; item clicks index into its data, so it has to stay in step with the
     * adapter.
     */
    private ResponseVo<ArrayList<MainWaybillVo>> mDataListResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        initView();

        loadFirst();
    }

    private void initView() {
        titleTv.setText(R.string.cys_all_recieve);
        findViewById(R.id.layout_right).setVisibility(View.GONE);
        mDataAdapter = new ProxyMainWaybillAdapter(this,this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Clicks before the first successful page have nothing to open.
                if(mDataListResult==null || mDataListResult.getData()==null){
                    return;
                }
                // The row position i is used directly as the index into the accumulated list.
                MainWaybillVo mainWaybillVo = mDataListResult.getData().get(i);
                Map<String,Object> map = new HashMap<>();
                map.put("wayBillMainCode",mainWaybillVo.getMain_code());
                map.put("wayBillBidCode",mainWaybillVo.getSelectHtCode());
                // The detail screen gets the waybill's main code and its getSelectHtCode value
                // under the keys wayBillMainCode and wayBillBidCode.
                open(ProxyMainBillDetailActivity.class,map);
            }
        });
    }

    @Override
    protected void loadInfoList(boolean firstLoad) {
        super.loadInfoList(firstLoad);
        // With no network nothing is requested and the list stays as it is.
        if (!checkNetWorkEffect()) {
            return;
        }
        RequestVo mRequest = new RequestVo();
        PageVo pageVo = new PageVo();
        pageVo.setUser(true);
        // mPage is the page number held by the base class; 1 means a fresh load that replaces the
        // list.
        pageVo.setNext(mPage);
        mRequest.setPage(pageVo);
        EncryptService.getInstance().postData("https://app.transport.example/app/cys/mainList.json", mRequest, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                // Only a first-page success ends the refresh indicator here; later pages do not
                // call refreshComplete on success.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ArrayList<MainWaybillVo>> result = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<MainWaybillVo>>>() {
                });
                // A failed parse or unsuccessful result shows the no-network view, on later pages
                // as well.
                if (result == null || !result.isSuccess()) {
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                    return;
                }
                loadBgLayout.setVisibility(View.GONE);
                if (mPage == 1) {
                    mDataListResult = result;
                    // An empty first page shows the no-data message and returns before the
                    // load-more settings change.
                    if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
                        initNoDataView("暂时没有运单");
                        return;
                    }
                    mDataAdapter.setDataList(mDataListResult.getData());
                } else {
                    // Later pages keep page 1's response object and only merge in the new page
                    // info and items, adding the items to both the stored list and the adapter.
                    if (result.getPage() != null) {
                        mDataListResult.setPage(result.getPage());
                    }
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        mDataListResult.getData().addAll(result.getData());
                        mDataAdapter.addAll(result.getData());
                    }
                }
                // A page of at least 10 items allows another load-more; fewer, for example 7,
                // marks the end and turns load-more off.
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
                // On a first-page error the no-network view is shown; on a later page mPage steps
                // back by one, so the next load-more that advances it asks for the same page
                // again.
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

    /**
     * Rebuilt on each call tap that finds more than one number.
     */
    private OptionsPickerView pvSelectTelNumOptions;

    /**
     * requestPermissions is an Activity method only from API 23, hence the TargetApi mark.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        MainWaybillVo mainWaybillVo = null;
        switch (v.getId()) {
            case R.id.go_tel_ib:
                // Each row action reads the waybill from the view tag and does nothing if the tag
                // is missing.
                if (v.getTag(R.id.main_way_bill_item)==null){
                    return;
                }
                mainWaybillVo = (MainWaybillVo) v.getTag(R.id.main_way_bill_item);
                // The contact field may hold several numbers; if none is valid a toast is shown
                // and the tap ends.
                final List<String> optionsTelNumsItems = CheckInputUtil.checkTelphone(mainWaybillVo.getHzPhone());
                if (optionsTelNumsItems == null || optionsTelNumsItems.size() == 0) {
                    toast("号码非法");
                    return;
                }
                // Without CALL_PHONE the permission is requested and this tap ends; the user has
                // to tap again after granting it.
                if (!PermissionsManager.getInstance().hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
                    return;
                }
                // One number goes straight to showTelDialog; several open a picker whose chosen
                // row index selects the number.
                if (optionsTelNumsItems.size() == 1) {
                    showTelDialog(optionsTelNumsItems.get(0));
                } else {
                    // The picker is built for each tap, so its callback picks from the numbers found here.
                    {
                        pvSelectTelNumOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                showTelDialog(optionsTelNumsItems.get(options1));
                            }
                        }).setTitleText("拨打电话选择")
                                .setDividerColor(Color.BLACK)
                                .setTextColorCenter(Color.BLACK)
                                .setContentTextSize(20).build();
                    }
                    pvSelectTelNumOptions.setPicker(optionsTelNumsItems);
                    pvSelectTelNumOptions.show();
                }
                break;
            case R.id.view_child_waybill_tv:
                if (v.getTag(R.id.main_way_bill_item)==null){
                    return;
                }
                mainWaybillVo = (MainWaybillVo) v.getTag(R.id.main_way_bill_item);
                // The child waybill screen gets the whole waybill under "mainWayBillDetail".
                open(ProxyAllChildBillActivity.class, "mainWayBillDetail", mainWaybillVo);
                break;
            case R.id.aggre_tv:
                aggre(v);
                break;
            case R.id.schedule_car_tv:
                if (v.getTag(R.id.main_way_bill_item)==null){
                    return;
                }
                mainWaybillVo = (MainWaybillVo) v.getTag(R.id.main_way_bill_item);
                // Opened for a result, so an OK return refreshes the list in onActivityResult.
                open(ProxyScheduleActivity.class, IntentConst.PROXY_SCHEDULE_REQUEST_CODE,"mainWayBillDetail", mainWaybillVo);
                break;
            case R.id.reject_tv:
                if (v.getTag(R.id.main_way_bill_item)==null){
                    return;
                }
                // Kept in a field because the reason arrives later through onActivityResult, which
                // then calls reject for this waybill.
                rejectMainWayBill = (MainWaybillVo) v.getTag(R.id.main_way_bill_item);
                // The dialog activity shows an editable field and a cancel option; the typed text
                // comes back as "edittext".
                startActivityForResult(new Intent(this, AlertDialog.class).putExtra("title", "取消合约").putExtra("editTextShow", true).putExtra("cancel", true),IntentConst.PROXY_TREATY_REJECT_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * The waybill awaiting a rejection reason; each reject tap overwrites it.
     */
    private MainWaybillVo rejectMainWayBill;

    private void aggre(View v) {
        if (v.getTag(R.id.main_way_bill_item)==null){
            return;
        }
        MainWaybillVo mainWaybillVo = (MainWaybillVo) v.getTag(R.id.main_way_bill_item);
        // Opened for a result, like scheduling, so an OK return refreshes the list.
        open(ProxyTreatyConfirmActivity.class,IntentConst.PROXY_TREATY_CONFIRM_REQUEST_CODE,"mainWayBillDetail", mainWaybillVo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, from any screen opened here, are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IntentConst.PROXY_TREATY_REJECT_REQUEST_CODE) {
            // reject receives the typed reason, which may be blank.
            reject(data.getStringExtra("edittext"));
            return;
        }else if(requestCode ==IntentConst.REQUEST_CODE_TEL){
            // A REQUEST_CODE_TEL result carries the chosen number as dialTelNum; a blank one is
            // dropped, otherwise it is passed to tel.
            String selectTelNum = data.getStringExtra("dialTelNum");
            if (StringUtils.isBlank(selectTelNum)){
                return;
            }
            tel(selectTelNum);
            return;
        }else {
            // Any other OK result, such as from the confirm or schedule screens, triggers the
            // recycler view's refresh.
            mRecyclerView.refresh();
        }
    }

    /**
     * Sends a refusal for the stored waybill with agree "no" and fpsl 0, adding the reason as
     * remark only when it is not blank; nothing is sent if no waybill was stored.
     */
    private void reject(String edittext) {
        if (rejectMainWayBill == null) {
            return;
        }
        RequestVo mRequest = new RequestVo();
        RequestCysConfirmVo requestCysConfirmVo = new RequestCysConfirmVo();
        requestCysConfirmVo.setMain_code(rejectMainWayBill.getMain_code());
        requestCysConfirmVo.setAgree("no");
        requestCysConfirmVo.setFpsl(0);
        if (StringUtils.isNotBlank(edittext)) {
            requestCysConfirmVo.setRemark(edittext);
        }
        mRequest.setData(requestCysConfirmVo);
        EncryptService.getInstance().postData("https://app.transport.example/app/cys/confirm.json", mRequest, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo result = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                // An unparsed body gives a network-error toast, a needs-login result shows
                // nothing, a failure shows the server message, and a success shows the message and
                // refreshes the list.
                if (result == null) {
                    toast("请求网络错误，请稍后再试");
                } else if (result.needRelogin()) {
                    // nothing is shown when a new login is needed
                } else if (!result.isSuccess()) {
                    toast(result.getMessage());
                } else {
                    toast(result.getMessage());
                    mRecyclerView.refresh();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network error shows a toast and leaves the list unchanged.
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
}
