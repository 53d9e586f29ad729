/*
 * Lists child waybills of the kind chosen by an InfoType, fetched page by page from that type's
 * request URL. The first page replaces the list, and later pages are appended both to
 * mDataListResult and to the adapter, so row taps can index mDataListResult by position. The
 * adapter is given this fragment, and onClick handles the row button ids. Each handler reads the
 * waybill stored in the button's tag under R.id.child_way_bill_item and opens the matching screen,
 * several of them for a result. Any result of OK triggers a list refresh. The phone button checks
 * the driver's numbers and the call permission, then shows a call dialog directly or through a
 * number picker.
 */
package com.garneno.transport.ui.fragment.proxy;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.proxy.ProxyCancelActivity;
import com.garneno.transport.ui.activity.proxy.ProxyChildOrderDetailActivity;
import com.garneno.transport.ui.activity.proxy.ProxyFeeConfirmActivity;
import com.garneno.transport.ui.activity.proxy.ProxyLookCarActivity;
import com.garneno.transport.ui.activity.proxy.ProxyOrderExceptionListActivity;
import com.garneno.transport.ui.activity.proxy.ProxyProcessEvaluateActivity;
import com.garneno.transport.ui.activity.proxy.ProxyProcessUploadExceptionActivity;
import com.garneno.transport.ui.activity.proxy.ProxySelectDriverBidActivity;
import com.garneno.transport.ui.activity.proxy.ProxySubReleaseActivity;
import com.garneno.transport.ui.activity.proxy.ProxyTailChildwaybillActiivty;
import com.garneno.transport.ui.adapter.proxy.ProxyChildWaybillListAdapter;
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
public class ProxyChildWaybillListFragment extends RefreshRecycleFragment {
    /**
     * Needed so Android can recreate the fragment; no InfoType is passed to the base class here.
     */
    public ProxyChildWaybillListFragment() {
    }

    @SuppressLint("ValidFragment")
    public ProxyChildWaybillListFragment(InfoType infoType) {
        // The InfoType supplies both the request URL and the name used in the empty-list text.
        super(infoType);
    }

    /**
     * Holds the first page's response; later pages are appended to its data list so indices match
     * adapter rows for the click handler.
     */
    private ResponseVo<ArrayList<ChildWaybillVo>> mDataListResult ;
    private ProxyChildWaybillListAdapter mDataAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        // The view is built and loaded only once; later calls return the cached view.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_content_list, container, false);
            mRecyclerView = (LRecyclerView) mFragmentView.findViewById(R.id.list_recycle_view);
            initFragmentView();

            loadFirst();
        }
        return mFragmentView;
    }

    private void initFragmentView(){
        initLRecycleView();
        // Passing this fragment to the adapter is what lets onClick below receive the row buttons'
        // clicks with their waybill tags.
        mDataAdapter = new ProxyChildWaybillListAdapter(mActivity,this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored until a first page has loaded successfully.
                if(mDataListResult!=null&&mDataListResult.getData()!=null){
                    ChildWaybillVo bindDriverVo= mDataListResult.getData().get(position);
                    Map<String,Object> map = new HashMap<>();
                    map.put("wayBillMainCode",bindDriverVo.getMain_code());
                    map.put("wayBillChildCode",bindDriverVo.getChild_code());
                    // The bid code is added only when not blank.
                    if (StringUtils.isNotBlank(bindDriverVo.getBid_code()))
                        map.put("wayBillBidCode",bindDriverVo.getBid_code());
                    open(ProxyChildOrderDetailActivity.class, map);
                }
            }
        });

    }


    @Override
    protected void loadInfoList(final boolean isShowLoad) {
        super.loadInfoList(isShowLoad);

        if (!checkNetWorkEffect())
            return;

        // The body carries only the page info; which list comes back depends on
        // mInfoType.requestUrl.
        RequestVo<Object> requestVo = new RequestVo<>();
        PageVo pageVo = new PageVo();
        pageVo.setUser(true);
        pageVo.setNext(mPage);
        requestVo.setPage(pageVo);

        EncryptService.getInstance().postData(mInfoType.requestUrl, requestVo, new AuthCallBack() {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The refresh header is completed on page 1 before the body is parsed, so it stops
                // even when the response reports failure.
                if (mPage ==1)
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);

                Logger.d("jztcys", mInfoType.requestUrl + " onSuccess is " + response.body());
                ResponseVo<ArrayList<ChildWaybillVo>>  responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<ChildWaybillVo>>>() {});
                if(responseVo !=null&&responseVo.isSuccess()){
                    loadBgLayout.setVisibility(View.GONE);

                    // Page 1 replaces the list and the held response, and later pages are merged
                    // into both so click positions stay valid.
                    if(mPage ==1) {
                        mDataListResult = responseVo;
                        if(mDataListResult.getData()==null
                                ||mDataListResult.getData().isEmpty()) {
                            // The empty-list text is built from the InfoType's name.
                            initNoDataView("暂时没有"+mInfoType.infoTypeName);
                            // Returning here skips the load-more settings below, leaving them
                            // unchanged.
                            return;
                        }
                        mDataAdapter.setDataList(mDataListResult.getData());
                    } else {
                        if(responseVo.getPage()!=null)
                            mDataListResult.setPage(responseVo.getPage());
                        if(responseVo.getData()!=null&&!responseVo.getData().isEmpty()){
                            mDataListResult.getData().addAll(responseVo.getData());
                            mDataAdapter.addAll(responseVo.getData());
                        }
                    }
                    // Fewer than 10 rows ends paging; for example, 4 rows set no-more and disable
                    // load-more, while 10 keep it enabled for another request.
                    if(responseVo.getData()==null||responseVo.getData().isEmpty()||responseVo.getData().size() < 10) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                } else {
                    // An unparsable body or a failure flag shows the no-network view, on any page.
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed first page shows the no-network view, and a failed later page steps
                // mPage back so the next load-more asks for the same page again. In both cases the
                // refresh is completed.
                if(mPage ==1) {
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
    public void onClick(View v) {
        super.onClick(v);
        // Each case takes the waybill from the button's tag. Screens opened with a request code
        // can bring back a result that onActivityResult uses to refresh, whatever the code.
        switch (v.getId()){
            case R.id.cancel_waybill_tv://取消运单
                open(ProxyCancelActivity.class, IntentConst.PROXY_CANCEL_WAYBILL_REQUEST_CODE, "wayBillDetail", (ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.release_tv://子单重新发布
                // Without a tagged waybill the tap does nothing.
                if(v.getTag(R.id.child_way_bill_item)==null)
                    return;
                open(ProxySubReleaseActivity.class, IntentConst.PROXY_SUB_RELEASE_WAYBILL_REQUEST_CODE, "wayBillDetail", (ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.follow_tv://跟单
                if(v.getTag(R.id.child_way_bill_item)==null)
                    return;
                // Following and the vehicle location screen are opened without a request code.
                open(ProxyTailChildwaybillActiivty.class, "wayBillDetail", (ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.car_gps_tv://查单
                if(v.getTag(R.id.child_way_bill_item)==null)
                    return;
                open(ProxyLookCarActivity.class, "wayBillDetail", (ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            // Viewing and giving an evaluation share one screen and one request code.
            case R.id.look_comment_tv://查看评价
            case R.id.comment_tv://我要评价
                if(v.getTag(R.id.child_way_bill_item)==null)
                    return;
                open(ProxyProcessEvaluateActivity.class, IntentConst.PROXY_COMMENT_CONFIRM_REQUEST_CODE, "wayBillDetail", (ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.check_sign_tv://回单确定
                if(v.getTag(R.id.child_way_bill_item)==null)
                    return;
                open(ProxyFeeConfirmActivity.class, IntentConst.PROXY_CHECK_FEE_REQUEST_CODE, "wayBillDetail", (ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.look_exception_tv: //查看异常
                if(v.getTag(R.id.child_way_bill_item)==null)
                    return;
                open(ProxyOrderExceptionListActivity.class, IntentConst.DRIVER_READ_EXCEPTION_REQUEST_CODE, "wayBillDetail", (ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.select_bid_tv:
                open(ProxySelectDriverBidActivity.class, IntentConst.PROXY_SELECT_DRIVER_BID_REQUEST_CODE, "wayBillDetail", (ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.upload_exception_tv:
                if(v.getTag(R.id.child_way_bill_item)==null)
                    return;
                open(ProxyProcessUploadExceptionActivity.class, IntentConst.DRIVER_UPLOAD_EXCEPTION_REQUEST_CODE, "wayBillDetail", (ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.go_tel_ib:
                if(v.getTag(R.id.child_way_bill_item)==null)
                    return;
                // The driver's phone field is parsed into a list of numbers, and a null or empty
                // list shows an invalid-number toast and stops.
                final List<String> optionsTelNumsItems = CheckInputUtil.checkTelphone(((ChildWaybillVo)v.getTag(R.id.child_way_bill_item)).getDriverPhone());
                if(optionsTelNumsItems==null||optionsTelNumsItems.size()==0){
                    mActivity.toast("号码非法");
                    return;
                }

                // When the call permission is missing, only the permission request is made, and no
                // dialog or picker is shown on this tap.
                if (!PermissionsManager.getInstance().hasPermission(mActivity.getApplicationContext(), Manifest.permission.CALL_PHONE))
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
                else {
                    // A single number goes straight to the call dialog without the picker.
                    if (optionsTelNumsItems.size() == 1) {
                        mActivity.showTelDialog(optionsTelNumsItems.get(0));
                        return;
                    }
                    // The picker is built on first use and kept in the field, so later taps only
                    // load new numbers into it.
                    if (pvSelectTelNumOptions == null) {
                        pvSelectTelNumOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // options1 is the selected row index into mTelNumsItems.
                                mActivity.showTelDialog(mTelNumsItems.get(options1));
                            }
                        }).setTitleText("拨打电话选择").setDividerColor(Color.BLACK)
                                .setTextColorCenter(Color.BLACK)
                                .setContentTextSize(20).build();
                    }
                    // the picker is reused, so the listener reads the numbers currently shown
                    mTelNumsItems = optionsTelNumsItems;
                    pvSelectTelNumOptions.setPicker(optionsTelNumsItems);//一级选择器
                    pvSelectTelNumOptions.show();
                }
                break;
        }
    }


    /**
     * Lazily built number picker, shared by all rows.
     */
    private OptionsPickerView pvSelectTelNumOptions;
    /**
     * The numbers last loaded into the picker, which the picker's listener reads.
     */
    private List<String> mTelNumsItems;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled or other result leaves the list as it is.
        if(resultCode!=-1)
            return;
        // Any OK result, from whichever screen, refreshes the list.
        mRecyclerView.refresh();
    }

}
