/*
 * Shows a paged list of child waybills for a proxy user: all of them, or only one main waybill's
 * children when a main waybill arrives in the intent. loadInfoList posts a request for one page.
 * On page 1 its callback replaces the cached result and the adapter rows, and on later pages it
 * appends to both, so list positions and cached rows stay aligned. Row clicks open a detail
 * screen. Buttons inside rows carry their ChildWaybillVo as a view tag, which onClick reads to
 * open the matching action screen or to start a call. Any RESULT_OK that is not from the phone
 * chooser makes onActivityResult refresh the list.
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
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.proxy.ProxyChildWaybillListAdapter;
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

/**
 * 车云商代理人获取所有子运单列表
 */
public class ProxyAllChildBillActivity extends ManagerListActivity {
  private ProxyChildWaybillListAdapter mDataAdapter;
  /**
   * Built on the first tap that yields several numbers and reused after that; only its item list
   * changes per tap.
   */
  private OptionsPickerView pvSelectTelNumOptions;
  /**
   * The picker's listener is created once, so it reads this field instead of a captured list; a
   * reused picker then resolves the chosen index against the numbers from the most recent tap.
   */
  private List<String> currentTelNumsItems; // 当前选择器展示的电话号码
  private MainWaybillVo mainWaybillVo; //传递回来的主运单
  /**
   * Holds every row loaded so far: page 1 replaces it and later pages append to its data list.
   * Item clicks index it by adapter position, so it must mirror the adapter's rows.
   */
  private ResponseVo<ArrayList<ChildWaybillVo>> mDataListResult; // 请求列表结果

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The layout is attached before super.onCreate, so the inherited setup already runs against
    // this content view.
    setContentView(R.layout.activity_manager_list);
    super.onCreate(savedInstanceState);
    // Null means no main waybill filter; initView and loadInfoList both branch on it.
    mainWaybillVo = (MainWaybillVo) getIntent().getSerializableExtra("mainWayBillDetail");
    initView();
    loadFirst();
  }

  private void initView() {
    if (mainWaybillVo == null) {
      titleTv.setText(R.string.cys_all_child_waybill);
    } else {
      titleTv.setText(R.string.cys_show_child_bymain);
    }
    findViewById(R.id.layout_right).setVisibility(View.GONE);
    mDataAdapter = new ProxyChildWaybillListAdapter(this, this);
    mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
    mRecyclerView.setAdapter(mLRecyclerViewAdapter);
    mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // Ignores clicks that arrive before any successful first page has been stored.
        if (mDataListResult == null || mDataListResult.getData() == null) return;
        ChildWaybillVo childWaybillVo = mDataListResult.getData().get(position);
        Map<String, Object> map = new HashMap<>();
        map.put("wayBillMainCode", childWaybillVo.getMain_code());
        map.put("wayBillChildCode", childWaybillVo.getChild_code());
        // The bid code is passed only when it is non-blank, so the detail screen receives either
        // two keys or three.
        if (StringUtils.isNotBlank(childWaybillVo.getBid_code())) {
          map.put("wayBillBidCode", childWaybillVo.getBid_code());
        }
        open(ProxyChildOrderDetailActivity.class, map);
      }
    });
  }

  @Override protected void loadInfoList(final boolean inLoadLayout) {
    super.loadInfoList(inLoadLayout);
    // When checkNetWorkEffect fails, no request is sent and no callback touches the list.
    if (!checkNetWorkEffect()) {
      return;
    }
    RequestVo<Object> requestJson = new RequestVo<>();
    String uri = "https://app.carrier.example/app/cys/allList.json";
    if (mainWaybillVo != null) {
      // A fresh object carries only the main code, so no other field of the passed main waybill
      // goes into the request.
      MainWaybillVo mainWaybillVo1 = new MainWaybillVo();
      mainWaybillVo1.setMain_code(mainWaybillVo.getMain_code());
      requestJson.setData(mainWaybillVo1);
      uri = "https://app.carrier.example/app/cys/childList.json";
    }
    PageVo pageVo = new PageVo();
    pageVo.setUser(true);
    // mPage is the inherited page counter: 1 means a refresh and higher values mean load-more.
    pageVo.setNext(mPage);
    requestJson.setPage(pageVo);
    EncryptService.getInstance().postData(uri, requestJson, new AuthCallBack() {
      @Override public void onSuccess(Response<String> response) {
        super.onSuccess(response);
        // On success, only a page-1 response ends the pull-to-refresh here; onError ends it for
        // every page.
        if (mPage == 1) mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
        Logger.d("jztcys", "onSuccess is " + response.body());
        ResponseVo<ArrayList<ChildWaybillVo>> dataResult = FastJsonUtils.parseObject(response.body(),
            new TypeReference<ResponseVo<ArrayList<ChildWaybillVo>>>() {
            });
        if (dataResult != null && dataResult.isSuccess()) {
          loadBgLayout.setVisibility(View.GONE);
          if (mPage == 1) {
            //下拉刷新
            mDataListResult = dataResult;
            // An empty first page shows the no-data view and returns early, which skips the
            // load-more settings below.
            if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
              initNoDataView("暂时没有子运单");
              return;
            }
            mDataAdapter.setDataList(mDataListResult.getData());
          } else {
            //触底刷新
            if (dataResult.getPage() != null) mDataListResult.setPage(dataResult.getPage());
            if (dataResult.getData() != null && !dataResult.getData().isEmpty()) {
              mDataListResult.getData().addAll(dataResult.getData());
              mDataAdapter.addAll(dataResult.getData());
            }
          }
          //设置最后没有数据
          if (dataResult.getData() != null && !dataResult.getData().isEmpty() && dataResult.getData()
              .size() >= 10) {
            mRecyclerView.setNoMore(false);
            mRecyclerView.setLoadMoreEnabled(true);
          } else {
            mRecyclerView.setNoMore(true);
            mRecyclerView.setLoadMoreEnabled(false);
          }
        } else {
          // A null or unsuccessful parse shows the no-network view, whatever page was requested.
          initNoNetView();
          Logger.e("jztcys", "getInformationType is error");
        }
      }

      @Override public void onError(Response<String> response) {
        if (mPage == 1) {
          initNoNetView();
        } else {
          // Stepping mPage back after a failed load-more makes the next attempt request the same
          // page again instead of skipping it.
          mPage--;
        }
        mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
        super.onError(response);
        Logger.e("jztcys", "onError is  " + response.body());
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Canceled or failed results change nothing.
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case IntentConst.REQUEST_CODE_TEL:
        //从选择拨打电话号码界面返回
        String tmpPhoneNum = data.getStringExtra("dialTelNum");
        if (StringUtils.isBlank(tmpPhoneNum))
          return;
        tel(tmpPhoneNum);
        break;
      default:
        // Every other OK result, including one from the cancel screen, triggers the recycler
        // view's refresh.
        mRecyclerView.refresh();
    }
  }

  /**
   * Activity.requestPermissions exists from API 23, which this annotation declares.
   */
  @Override @RequiresApi(api = Build.VERSION_CODES.M) public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      case R.id.go_tel_ib:
        // Each action reads the row's ChildWaybillVo from the tag stored under
        // child_way_bill_item, and most cases stop when no tag is set.
        if (view.getTag(R.id.child_way_bill_item) == null) return;
        // checkTelphone turns the driver phone field into a list of numbers; a null or empty list
        // means there is nothing to dial.
        final List<String> optionsTelNumsItems =
            CheckInputUtil.checkTelphone(((ChildWaybillVo) view.getTag(R.id.child_way_bill_item)).getDriverPhone());//联系电话
        if (optionsTelNumsItems == null || optionsTelNumsItems.size() == 0) {
          toast("号码非法");
          return;
        }
        if (!PermissionsManager.getInstance()
            .hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
          // Without CALL_PHONE the tap only requests the permission and returns, so the user must
          // tap again after granting it.
          requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
          return;
        }
        // One number goes straight to the dial dialog. Two or more go through the picker, which
        // returns an index into currentTelNumsItems.
        if (optionsTelNumsItems.size() == 1) {
          showTelDialog(optionsTelNumsItems.get(0));

          return;
        }
        currentTelNumsItems = optionsTelNumsItems;
        if (pvSelectTelNumOptions == null) {
          pvSelectTelNumOptions =
              new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                  showTelDialog(currentTelNumsItems.get(options1));
                }
              }).setTitleText("拨打电话选择")
                  .setDividerColor(Color.BLACK)
                  .setTextColorCenter(Color.BLACK)
                  .setContentTextSize(20)
                  .build();
        }
        // The items are reset on every tap because one picker instance is shared by all rows.
        pvSelectTelNumOptions.setPicker(optionsTelNumsItems);
        pvSelectTelNumOptions.show();

        break;
      case R.id.look_exception_tv:
        if (view.getTag(R.id.child_way_bill_item) == null) return;
        // Every request code passed from this switch reaches the default branch of
        // onActivityResult, where RESULT_OK refreshes the list.
        open(ProxyOrderExceptionListActivity.class, IntentConst.DRIVER_READ_EXCEPTION_REQUEST_CODE, "wayBillDetail",
            (ChildWaybillVo) view.getTag(R.id.child_way_bill_item));
        break;
      case R.id.car_gps_tv:
        if (view.getTag(R.id.child_way_bill_item) == null) return;
        open(ProxyLookCarActivity.class, "wayBillDetail",
            (ChildWaybillVo) view.getTag(R.id.child_way_bill_item));
        break;
      case R.id.look_comment_tv:
      // The view-comment and write-comment buttons both open the same evaluation screen with the
      // same request code.
      case R.id.comment_tv:
        if (view.getTag(R.id.child_way_bill_item) == null) return;
        open(ProxyProcessEvaluateActivity.class, IntentConst.PROXY_COMMENT_CONFIRM_REQUEST_CODE, "wayBillDetail",
            (ChildWaybillVo) view.getTag(R.id.child_way_bill_item));
        break;
      case R.id.follow_tv:
        if (view.getTag(R.id.child_way_bill_item) == null) return;
        open(ProxyTailChildwaybillActiivty.class, "wayBillDetail",
            (ChildWaybillVo) view.getTag(R.id.child_way_bill_item));
        break;
      case R.id.select_bid_tv: //选择竞价司机
        open(ProxySelectDriverBidActivity.class, IntentConst.PROXY_SELECT_DRIVER_BID_REQUEST_CODE, "wayBillDetail",
            (ChildWaybillVo) view.getTag(R.id.child_way_bill_item));
        break;
      case R.id.release_tv: //重新发布
        if (view.getTag(R.id.child_way_bill_item) == null) return;
        open(ProxySubReleaseActivity.class, IntentConst.PROXY_SUB_RELEASE_WAYBILL_REQUEST_CODE, "wayBillDetail",
            (ChildWaybillVo) view.getTag(R.id.child_way_bill_item));
        break;
      case R.id.cancel_waybill_tv: //取消子运单
        open(ProxyCancelActivity.class, IntentConst.PROXY_CANCEL_WAYBILL_REQUEST_CODE, "wayBillDetail",
            (ChildWaybillVo) view.getTag(R.id.child_way_bill_item));
        break;
      case R.id.check_sign_tv: //到达待签收，签收
        if (view.getTag(R.id.child_way_bill_item) == null) return;
        open(ProxyFeeConfirmActivity.class, IntentConst.PROXY_CHECK_FEE_REQUEST_CODE, "wayBillDetail",
            (ChildWaybillVo) view.getTag(R.id.child_way_bill_item));
        break;
      case R.id.upload_exception_tv:
        if (view.getTag(R.id.child_way_bill_item) == null) return;
        open(ProxyProcessUploadExceptionActivity.class, IntentConst.DRIVER_UPLOAD_EXCEPTION_REQUEST_CODE, "wayBillDetail",
            (ChildWaybillVo) view.getTag(R.id.child_way_bill_item));
        break;

    }
  }
}
