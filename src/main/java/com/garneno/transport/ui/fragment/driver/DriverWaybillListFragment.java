/*
 * Lists a driver's child waybills page by page in a refreshable list, and sends each row's button
 * taps to the screen that handles that step of the waybill. loadInfoList posts the current mPage
 * to the URL held by mInfoType; page 1 replaces mDataListResult and the adapter contents, and
 * later pages append the same rows to both, so list positions line up with the data. onClick reads
 * the ChildWaybillVo stored in the tapped view's tag and opens a screen with a request code. When
 * a screen returns RESULT_OK, onActivityResult reloads the list. The one exception is the cancel
 * dialog: its text is passed to reject, which posts it for the waybill kept in rejectChildWayBill,
 * and that field is saved and restored across re-creation.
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
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.InfoType;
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

@SuppressLint("ValidFragment")
public class DriverWaybillListFragment extends RefreshRecycleFragment {

	private DriverChildWaybillListAdapter mDataAdapter = null;
	/**
	 * Holds every row loaded so far plus the latest page info; item clicks index into its data
	 * list, so it must receive exactly the rows the adapter receives.
	 */
	private ResponseVo<ArrayList<ChildWaybillVo>> mDataListResult;
	/**
	 * The no-argument constructor lets the system re-create the fragment; the InfoType constructor
	 * hands the type to the parent, and mInfoType.requestUrl and infoTypeName are read from there
	 * later.
	 */
	public DriverWaybillListFragment(){};
    @SuppressLint("ValidFragment")
    public DriverWaybillListFragment(InfoType infoType){
        super(infoType);

    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.d("jztcys", "-->onCreateView");
		mActivity = (BaseActivity)getActivity();
		// The inflated view is cached in mFragmentView, so when the view is created again the same
		// view is returned and loadFirst is not repeated.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.fragment_content_list, container,false);
			mRecyclerView = (LRecyclerView) mFragmentView.findViewById(R.id.list_recycle_view);
			initFragmentView();
			loadFirst();
		}

		return mFragmentView;
	}

	private void initFragmentView(){
		initLRecycleView();
		// The adapter gets this fragment, whose onClick handles the buttons inside each row.
		mDataAdapter = new DriverChildWaybillListAdapter(mActivity, this);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
                // Nothing is loaded yet when the first page has not arrived or came back empty, so
                // the click is ignored instead of indexing a null list.
                if (mDataListResult==null || mDataListResult.getData()==null) return;
				ChildWaybillVo childWaybillVo = mDataListResult.getData().get(position);
				Map<String, Object> params = new HashMap<>();
				params.put("wayBillMainCode", childWaybillVo.getMain_code());
				params.put("wayBillChildCode", childWaybillVo.getChild_code());
				// The bid code is passed to the detail screen only when the waybill has a
				// non-blank one.
				if (StringUtils.isNotBlank(childWaybillVo.getBid_code())){
					params.put("wayBillBidCode", childWaybillVo.getBid_code());
				}
				// Request code 1023 falls into the default branch of onActivityResult, so an OK
				// result from the detail screen reloads the list.
				open(DriverOrderDetailActivity.class, 1023, params);
			}
		});
	}

	@Override
	protected void loadInfoList(boolean isReload) {
		super.loadInfoList(isReload);
		// Without a usable network no request is sent and the list is left as it is.
		if (!checkNetWorkEffect()){
			return;
		}


		RequestVo<PageVo> requestVo = new RequestVo();
		PageVo pageVo = new PageVo();
        pageVo.setUser(true);
		// mPage is the page number asked for; the response handlers compare it with 1 to decide
		// between replacing and appending.
		pageVo.setNext(mPage);
		requestVo.setPage(pageVo);

		EncryptService.getInstance().postData(mInfoType.requestUrl, requestVo, new AuthCallBack() {
			@Override
			public void onSuccess(Response<String> response) {
				super.onSuccess(response);

				// On success, only the first page stops the refresh indicator here, while onError
				// stops it for every page.
				if (mPage == 1) {
					mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
				}
				Logger.d("jztcys", mInfoType.requestUrl + " onSuccess is " + response.body());
                ResponseVo<ArrayList<ChildWaybillVo>> responseVo = FastJsonUtils.parseObject(response.body(),
                        new TypeReference<ResponseVo<ArrayList<ChildWaybillVo>>>(){});
                if(responseVo!= null && responseVo.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);
                    if (mPage == 1) {
                        // The whole first-page response, page info included, becomes the running
                        // result that later pages append to.
                        mDataListResult = responseVo;
                        // An empty first page shows the no-data text built from the type name and
                        // returns early, so the load-more settings below are not touched.
                        if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
                            initNoDataView(new StringBuilder().append("暂时没有").append(mInfoType.infoTypeName).append("订单").toString());
                            return;
                        }
                        mDataAdapter.setDataList(mDataListResult.getData());
                    } else {
                        // Later pages only replace the stored page info when the server sent one,
                        // so the old info is kept otherwise.
                        if (responseVo.getPage()!=null){
                            mDataListResult.setPage(responseVo.getPage());
                        }
                        if (responseVo.getData()!=null && !responseVo.getData().isEmpty()) {
                            // The same rows go into both the stored result and the adapter, which
                            // keeps click positions matching the visible rows.
                            mDataListResult.getData().addAll(responseVo.getData());
                            mDataAdapter.addAll(responseVo.getData());
                        }
                    }

                    // A page with fewer than 10 rows is taken as the last one: 7 rows turns
                    // load-more off, while exactly 10 leaves it on, and the next page, if empty,
                    // turns it off then.
                    if (responseVo.getData()==null || responseVo.getData().isEmpty() || responseVo.getData().size() < 10) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                } else{
                    // A null or unsuccessful response shows the no-network view whatever page was
                    // asked for.
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                }
			}

			@Override
			public void onError(Response<String> response) {
				// Only a failed first page swaps in the error view. A failed later page leaves the
				// rows already loaded on screen and steps the page back.
				if (mPage == 1) {
					initNoNetView();
				} else {
					mPage--;
				}
				// The refresh indicator is stopped for every failed page, not only the first.
				mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
				super.onError(response);
				Logger.e("jztcys", "onError is  " + response.body());
			}
		});
	}
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every row button carries its waybill in the tag R.id.child_way_bill_item, and each case
        // returns early when that tag is missing.
        switch (v.getId()) {
            case R.id.aggre_tv:
                aggre(v);
                break;
            case R.id.arrival_reception_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                // Several buttons open DriverProcessConfirmActivity, and the request code tells
                // that screen which step to confirm; arrive_tv and pick_success_tv send the same
                // code.
                open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_ARRIVAL_RECEPTION_REQUEST_CODE, "wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));

                break;
            case R.id.arrive_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE, "wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.check_fee_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                ChildWaybillVo childWayBill = (ChildWaybillVo)v.getTag(R.id.child_way_bill_item);
                // Fee checking is allowed only when the waybill's check-fee account equals the
                // logged-in user id; any other account gets a toast and nothing opens.
                if (!StringUtils.equals(childWayBill.getCheckFeeAccount(), TransportHelper.getInstance().getmLoginData().user_id)) {
                    mActivity.toast("非接单账号无权限操作");
                    return;
                }
                open(DriverFeeConfirmActivity.class, IntentConst.DRIVER_CHECK_FEE_REQUEST_CODE, "wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.look_exception_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                open(DriverOrderExceptionListActivity.class, IntentConst.DRIVER_READ_EXCEPTION_REQUEST_CODE, "wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            // Both the comment and look-comment buttons open the same evaluation screen with the
            // same request code.
            case R.id.comment_tv:
            case R.id.look_comment_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                open(DriverProcessEvaluateActivity.class, IntentConst.DRIVER_COMMENT_CONFIRM_REQUEST_CODE, "wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.upload_sign_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_UPLOAD_SIGN_REQUEST_CODE, "wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.upload_exception_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                open(DriverProcessUploadExceptionActivity.class, IntentConst.DRIVER_UPLOAD_EXCEPTION_REQUEST_CODE, "wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.reject_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                // The waybill is held in a field, kept in the saved state, because the cancel reason
                // only arrives later, through onActivityResult with request code 1021.
                rejectChildWayBill = (ChildWaybillVo)v.getTag(R.id.child_way_bill_item);
                // The dialog is asked to show a text field and a cancel option, and the text typed
                // there comes back under the "edittext" extra.
                startActivityForResult(new Intent(mActivity, AlertDialog.class).putExtra("title","取消合约").putExtra("editTextShow",true).putExtra("cancel",true),IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE);
                break;
            case R.id.navi_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                childWayBill = (ChildWaybillVo)v.getTag(R.id.child_way_bill_item);
                if (!StringUtils.equals(childWayBill.getSelectDriverAccount(), TransportHelper.getInstance().getmLoginData().user_id)) {
                    mActivity.toast("请登录接单司机账户再进行导航操作！");
                }

                break;
            case R.id.look_cancel_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                open(DriverCancelReasonActivity.class,"wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;
            case R.id.pick_success_tv:
                if (v.getTag(R.id.child_way_bill_item) ==null) return;
                open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE, "wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped, so a dismissed cancel dialog sends no reject
        // request and a screen closed without confirming triggers no reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE :
                // The typed text may be blank; reject leaves the remark out in that case.
                reject(data.getStringExtra("edittext"));
                break;
            default:
                // Every other confirmed screen, the detail screen included, reloads the list so
                // that row states change.
                mRecyclerView.refresh();
                break;
        }
    }

    private ChildWaybillVo rejectChildWayBill;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation, so the field stays null until a reject
        // button is tapped.
        if (savedInstanceState != null) {
            rejectChildWayBill = (ChildWaybillVo) savedInstanceState.getSerializable("rejectChildWayBill");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ChildWaybillVo has to be Serializable for putSerializable to accept it.
        outState.putSerializable("rejectChildWayBill", rejectChildWayBill);
    }

    /**
     * Sends agree "no" with the main and child codes of rejectChildWayBill, and shows a loading
     * dialog while the request runs.
     */
    private void reject(String remark) {
        RequestVo<RequestDriverConfirmVo>  requestVo = new RequestVo<>();
        RequestDriverConfirmVo driverConfirmVo = new RequestDriverConfirmVo();
        driverConfirmVo.setMain_code(rejectChildWayBill.getMain_code());
        driverConfirmVo.setChild_code(rejectChildWayBill.getChild_code());
        driverConfirmVo.setAgree("no");
        if (StringUtils.isNotBlank(remark)){
            driverConfirmVo.setRemark(remark);
        }
        requestVo.setData(driverConfirmVo);
        EncryptService.getInstance().postData("https://api.example/app/driver/confirm.json", requestVo, new LoadingDialogCallback(mActivity, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo responseVo = FastJsonUtils.parseObject(response.body(),new TypeReference<ResponseVo>(){});
                // An unparsable body gets the generic network-error toast.
                if (responseVo ==null){
                    mActivity.toast("请求网络错误，请稍后再试");
                    return;
                }
                // When needRelogin reports true the method returns with no toast of its own.
                if (responseVo.needRelogin()) return;
                if(!responseVo.isSuccess()){
                    mActivity.toast(responseVo.getMessage());
                    return;
                }
                mActivity.toast(responseVo.getMessage());
                // After a successful reject the server's message is shown and the list is reloaded
                // to show the new state.
                mRecyclerView.refresh();
            }
            @Override
            public void onError(Response<String> response) {
                mActivity.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
    /**
     * Opens the treaty confirm screen for the tapped row; an OK result falls into the default
     * branch of onActivityResult and reloads the list.
     */
    private void  aggre(View v) {
        if (v.getTag(R.id.child_way_bill_item) ==null) return;
        open(DriverTreatyConfirmActivity.class, IntentConst.DRIVER_TREATY_CONFIRM_REQUEST_CODE, "wayBillDetail",(ChildWaybillVo)v.getTag(R.id.child_way_bill_item));
    }

}
