/*
 * Shows the driver's current child waybills as a paged list with pull-to-refresh and load-more.
 * loadInfoList posts the page number in mPage to the task list endpoint. A first-page reply
 * replaces mDataListResult and the adapter data, and a later page appends to both, so row
 * positions index the same item in each. Tapping a row opens the order detail. The action buttons
 * on each row reach onClick with their ChildWaybillVo attached as a tag, and open process screens
 * for a result. Any RESULT_OK result reloads the list, except the reject dialog: its text is sent
 * with rejectChildWayBill as a refusal, and the list reloads after that.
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
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestDriverConfirmVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.driver.DriverCancelReasonActivity;
import com.garneno.transport.ui.activity.driver.DriverFeeConfirmActivity;
import com.garneno.transport.ui.activity.driver.DriverOrderDetailActivity;
import com.garneno.transport.ui.activity.driver.DriverOrderExceptionListActivity;
import com.garneno.transport.ui.activity.driver.DriverProcessConfirmActivity;
import com.garneno.transport.ui.activity.driver.DriverProcessEvaluateActivity;
import com.garneno.transport.ui.activity.driver.DriverProcessUploadExceptionActivity;
import com.garneno.transport.ui.activity.driver.DriverTreatyConfirmActivity;
import com.garneno.transport.ui.adapter.driver.DriverChildWaybillListAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 司机端 我当前接的单据列表
 */
public class DriverTaskListFragment extends RefreshRecycleFragment {

    /**
     * Wrapped by mLRecyclerViewAdapter; its list must stay in step with mDataListResult's data for
     * row clicks to find the right item.
     */
    private DriverChildWaybillListAdapter mDataAdapter = null;
    /**
     * Holds the first-page response, with the items of every later page appended to its data list;
     * it is null until the first successful load.
     */
    private ResponseVo<ArrayList<ChildWaybillVo>> mDataListResult;
    /**
     * Set when the reject button is tapped, and read by reject() once the dialog returns, so it
     * bridges the two calls.
     */
    private ChildWaybillVo rejectChildWayBill;
    /**
     * 返回fragment视图对象
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_driver_current_waybill, container, false);
            mRecyclerView = mFragmentView.findViewById(R.id.list_recycle_view);
            initFragmentView();
            // The first load starts only when the view is first inflated; a reused view keeps its
            // list as it was.
            loadFirst();
        }
        return mFragmentView;
    }

    private void initFragmentView() {
        initLRecycleView();
        mFragmentView.findViewById(R.id.layout_back).setVisibility(View.INVISIBLE);
        ((TextView)mFragmentView.findViewById(R.id.title_tv)).setText(R.string.tab_my_contact);
        mDataAdapter = new DriverChildWaybillListAdapter(mActivity,this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into mDataListResult's data.
                // This holds only while that list and the adapter's list have the same items in
                // the same order.
                if (mDataListResult == null || mDataListResult.getData() == null) return;
                ChildWaybillVo vo = mDataListResult.getData().get(position);
                Map<String, Object> map = new HashMap<>();
                map.put("wayBillMainCode", vo.getMain_code());
                map.put("wayBillChildCode", vo.getChild_code());
                // The bid code is added only when it is not blank; the main and child codes are
                // always sent.
                if (StringUtils.isNotBlank(vo.getBid_code())) {
                    map.put("wayBillBidCode", vo.getBid_code());
                }
                // Request code 1023 is not matched in onActivityResult, so a RESULT_OK from the
                // detail screen falls to the branch that reloads the list.
                open(DriverOrderDetailActivity.class, 1023, map);
            }
        });
    }

    /**
     * 从服务器加载订单列表数据
     * @param clean
     */
    @Override
    protected void loadInfoList(boolean clean) {
        super.loadInfoList(clean);
        // With no network, the method returns after the base class call and sends no request.
        if (!checkNetWorkEffect()){
            return;
        }
        RequestVo request = new RequestVo<>();
        PageVo pageVo = new PageVo();
        pageVo.setUser(true);
        // mPage is sent as the page to fetch; the callbacks below read it again to tell a fresh
        // load (1) from a load-more.
        pageVo.setNext(mPage);
        request.setPage(pageVo);
        EncryptService.getInstance().postData("https://app-server.example/app/driver/taskList.json", request, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Only a first-page reply ends the pull-to-refresh state here; load-more replies
                // rely on the setNoMore calls below.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "https://app-server.example/app/driver/taskList.json onSuccess is " + response.body());
                ResponseVo<ArrayList<ChildWaybillVo>> newChildWaybillVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<ChildWaybillVo>>>() {
                });
                if (newChildWaybillVo != null && newChildWaybillVo.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);
                    // Page 1 replaces the whole result. An empty or null list shows the "task list
                    // empty" view and returns before the load-more flags are set.
                    if (mPage == 1) {
                        mDataListResult = newChildWaybillVo;
                        if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
                            initNoDataView("任务列表为空");
                            return;
                        }
                        mDataAdapter.setDataList(mDataListResult.getData());
                    } else {
                        // Later pages update the stored page info only when the reply has it, and
                        // add the new items to both lists together to keep positions aligned.
                        if (newChildWaybillVo.getPage() != null) {
                            mDataListResult.setPage(newChildWaybillVo.getPage());
                        }
                        if (newChildWaybillVo.getData() != null && !newChildWaybillVo.getData().isEmpty()) {
                            mDataListResult.getData().addAll(newChildWaybillVo.getData());
                            mDataAdapter.addAll(newChildWaybillVo.getData());
                        }
                    }
                    // Fewer than 10 items marks the last page. For example, 7 items turn load-more
                    // off, while exactly 10 leave it on, and the next request may then come back
                    // empty and turn it off.
                    if (newChildWaybillVo.getData() ==null || newChildWaybillVo.getData().isEmpty() || newChildWaybillVo.getData().size() <10) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                } else {
                    // A reply that cannot be parsed or reports failure shows the no-network view,
                    // for later pages as well as the first.
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only a first-page failure resets the view; a failed later page is stepped back,
                // so that it is asked for again.
                if (mPage == 1) {
                    initNoNetView();
                } else {
                    mPage--;
                }
                // The refresh state is ended on every error, whichever page failed.
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Every case below reads its ChildWaybillVo from the tag child_way_bill_item and returns
        // early when the view has none.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.aggre_tv:
                aggre(view);
                break;
            case R.id.reject_tv://拒绝
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                // Kept in a field because the refusal is sent only after the dialog returns, in
                // onActivityResult.
                rejectChildWayBill = (ChildWaybillVo)view.getTag(R.id.child_way_bill_item);
                Intent intent = new Intent(mActivity, AlertDialog.class);
                intent.putExtra("title", "取消合约");
                intent.putExtra("editTextShow",true);
                intent.putExtra("cancel", true);
                // The dialog is started for a result, with a text field and a cancel option; its
                // text comes back under "edittext".
                startActivityForResult(intent, IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE);
                break;
            case R.id.arrive_tv:    //点击到达按钮
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                // Arriving and a successful pick-up open the same confirm screen with the same
                // request code; they differ only in which button was tapped.
                open(DriverProcessConfirmActivity.class,IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE,"wayBillDetail",((ChildWaybillVo)view.getTag(R.id.child_way_bill_item)));
                break;
            case R.id.pick_success_tv: //点击装货成功按钮
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                open(DriverProcessConfirmActivity.class,IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE,"wayBillDetail",((ChildWaybillVo)view.getTag(R.id.child_way_bill_item)));
                break;
            case R.id.arrival_reception_tv: //点击已到达收货按钮
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                open(DriverProcessConfirmActivity.class,IntentConst.DRIVER_ARRIVAL_RECEPTION_REQUEST_CODE,"wayBillDetail",((ChildWaybillVo)view.getTag(R.id.child_way_bill_item)));
                break;
            case R.id.upload_exception_tv:
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                open(DriverProcessUploadExceptionActivity.class,IntentConst.DRIVER_UPLOAD_EXCEPTION_REQUEST_CODE,"wayBillDetail",((ChildWaybillVo)view.getTag(R.id.child_way_bill_item)));
                break;
            case R.id.upload_sign_tv:
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                open(DriverProcessConfirmActivity.class,IntentConst.DRIVER_UPLOAD_SIGN_REQUEST_CODE,"wayBillDetail",((ChildWaybillVo)view.getTag(R.id.child_way_bill_item)));
                break;
            case R.id.navi_tv:  //导航，查询
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                ChildWaybillVo chVo = (ChildWaybillVo)view.getTag(R.id.child_way_bill_item);
                // Only the driver the order was assigned to may navigate; any other logged-in
                // account gets a toast.
                if (!StringUtils.equals((chVo.getSelectDriverAccount()), TransportHelper.getInstance().getmLoginData().user_id)) {
                    mActivity.toast( "请登录接单司机账户再进行导航操作！");
                    return;
                }
                break;
            case R.id.look_comment_tv:   // 查看评价
            case R.id.comment_tv:   //进行评价按钮
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                open(DriverProcessEvaluateActivity.class,IntentConst.DRIVER_COMMENT_CONFIRM_REQUEST_CODE,"wayBillDetail",((ChildWaybillVo)view.getTag(R.id.child_way_bill_item)));
                break;
            case R.id.look_cancel_tv:
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                // No request code is passed for viewing the cancel reason.
                open(DriverCancelReasonActivity.class,"wayBillDetail",((ChildWaybillVo)view.getTag(R.id.child_way_bill_item)));
                break;
            case R.id.look_exception_tv:    // 查看异常
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                open(DriverOrderExceptionListActivity.class,IntentConst.DRIVER_READ_EXCEPTION_REQUEST_CODE,"wayBillDetail",((ChildWaybillVo)view.getTag(R.id.child_way_bill_item)));
                break;
            case R.id.check_fee_tv:     //查看运费
                if (view.getTag(R.id.child_way_bill_item) == null) return;
                ChildWaybillVo vo = (ChildWaybillVo)view.getTag(R.id.child_way_bill_item);
                // Only the account named as the fee checker may open the fee confirmation; any
                // other user gets a toast.
                if(!StringUtils.equals(vo.getCheckFeeAccount(), TransportHelper.getInstance().getmLoginData().user_id)){
                    mActivity.toast("非接单账号无权限操作");
                    return;
                }
                open(DriverFeeConfirmActivity.class,IntentConst.DRIVER_CHECK_FEE_REQUEST_CODE,"wayBillDetail",vo);
                break;
        }
    }

    private void aggre(View view) {
        if (view.getTag(R.id.child_way_bill_item) == null) return;
        open(DriverTreatyConfirmActivity.class,IntentConst.DRIVER_TREATY_CONFIRM_REQUEST_CODE,"wayBillDetail",((ChildWaybillVo)view.getTag(R.id.child_way_bill_item)));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a cancelled reject dialog, which
        // therefore sends nothing.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE) {
            String msg = data.getStringExtra("edittext");
            reject(msg);
        } else {
            // Every other screen opened for a result triggers a full list reload when it returns
            // RESULT_OK, so changed states show up.
            mRecyclerView.refresh();
        }
    }

    /**
     * Sends agree "no" for the waybill stored in rejectChildWayBill, which onClick sets before the
     * dialog opens.
     */
    private void reject(String msg) {
        RequestVo<RequestDriverConfirmVo> requestVo = new RequestVo<>();
        RequestDriverConfirmVo driverConfirmVo = new RequestDriverConfirmVo();
        driverConfirmVo.setMain_code(rejectChildWayBill.getMain_code());
        driverConfirmVo.setChild_code(rejectChildWayBill.getChild_code());
        driverConfirmVo.setAgree("no");
        // A null or blank reason from the dialog sends the refusal with no remark.
        if (StringUtils.isNotBlank(msg)){
            driverConfirmVo.setRemark(msg);
        }
        requestVo.setData(driverConfirmVo);

        EncryptService.getInstance().postData("https://app-server.example/app/driver/confirm.json", requestVo, new LoadingDialogCallback(mActivity,"正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo res = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                if (res == null) {
                    mActivity.toast("请求网络错误，请稍后再试");
                    return;
                }
                // 判断res状态异常，重新登录
                if (res.needRelogin()) {
                    return;
                }
                if (!res.isSuccess()) {
                    mActivity.toast(res.getMessage());
                    return;
                }
                // On success, the server's message is shown and the list reloads from the first
                // page.
                mActivity.toast(res.getMessage());
                mRecyclerView.refresh();
            }

            @Override
            public void onError(Response<String> response) {
                // On a transport error, a fixed retry message is shown and the list is left as it
                // is.
                mActivity.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     *刷新
     */
    public void refresh() {
        // Unlike onActivityResult, which goes through mRecyclerView.refresh(), this calls
        // loadInfoList directly with clean set to true.
        loadInfoList(true);
    }

}
