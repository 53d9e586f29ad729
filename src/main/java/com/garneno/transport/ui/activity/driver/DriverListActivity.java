/*
 * Lists drivers page by page and lets the user open a driver or deregister one. onCreate binds
 * DriverAdapter to the recycler view inherited from ManagerListActivity and calls loadFirst.
 * loadInfoList posts the page number mPage and then either replaces driverListRes (page 1) or
 * extends it, keeping it in the same order as the adapter so that swipe and click positions index
 * into it. A delete opens an AlertDialog for a result and holds the chosen driver in delDriver
 * until onActivityResult calls delDriver, which refreshes the list after a successful request.
 */
package com.garneno.transport.ui.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestActionDriverVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.manager.DriverAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

/**
 * 司机管理
 */
public class DriverListActivity extends ManagerListActivity {
    private DriverAdapter mDataAdapter;
    /**
     * Accumulated list across all loaded pages: page 1 replaces it and later pages append to its
     * data, so its indices match the adapter's.
     */
    private ResponseVo<ArrayList<DriverVo>> driverListRes;
    /**
     * Driver chosen for deletion, held between opening the confirmation dialog and handling its
     * result.
     */
    private DriverVo delDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        initView();
        loadFirst();
    }

    private void initView() {
        titleTv.setText(R.string.manager_driver);
        findViewById(R.id.layout_right).setVisibility(View.GONE);
        mDataAdapter = new DriverAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mDataAdapter.setOnDelListener(new DriverAdapter.onSwipeListener() {


            @Override
            public void onDel(int pos) {
                // The adapter position is used directly as an index into driverListRes, which
                // relies on both lists holding the same items in the same order.
                delDriver = driverListRes.getData().get(pos);
                if (delDriver == null) {
                    return;
                }
                startActivityForResult(
                        new Intent(DriverListActivity.this, AlertDialog.class)
                                .putExtra("msg", "确认要注销司机" + delDriver.getDriverName() + "?").putExtra("titleIsCancel", true)
                                .putExtra("cancel", true), IntentConst.DRIVER_DEL_DRIVER_REQUEST_CODE);
            }

            @Override
            public void onItemClick(int pos) {
                if (driverListRes.getData().get(pos) == null) {
                    return;
                }
                // Reuses AddDriverActivity for the chosen driver, passed under the
                // "driverSelectDriver" extra.
                open(AddDriverActivity.class, "driverSelectDriver", driverListRes.getData().get(pos));

            }
        });
    }

    @Override
    protected void loadInfoList(boolean showLoadDialog) {
        // The base class runs its part first; without network the request is skipped.
        super.loadInfoList(showLoadDialog);
        if (!checkNetWorkEffect()) {
            return;
        }
        RequestVo requestVo = new RequestVo();
        PageVo pageVo = new PageVo();
        pageVo.setUser(true);
        // mPage is the page to fetch; onError changes it on failed later pages.
        pageVo.setNext(mPage);
        requestVo.setPage(pageVo);
        EncryptService.getInstance()
                .postData("https://app.freight.example/app/driver/driverList.json", requestVo, new AuthCallBack() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // On success, only a first-page load ends the refresh indicator here.
                        if (mPage == 1) {
                            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        }
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo<ArrayList<DriverVo>> driverVoResponseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<DriverVo>>>() {
                        });
                        if (driverVoResponseVo != null && driverVoResponseVo.isSuccess()) {
                            loadBgLayout.setVisibility(View.GONE);
                            if (mPage == 1) {
                                DriverListActivity.this.driverListRes = driverVoResponseVo;
                                // An empty first page shows the no-data view and returns before
                                // the paging flags below are touched.
                                if (driverListRes.getData() == null || driverListRes.getData().isEmpty()) {
                                    initNoDataView("暂时没有司机");
                                    return;
                                }
                                mDataAdapter
                                        .setDataList(driverListRes.getData());
                            } else {
                                // Later pages update the stored page info and append to both the
                                // stored list and the adapter in one step, keeping their indices
                                // aligned.
                                if (driverVoResponseVo.getPage() != null) {
                                    driverListRes
                                            .setPage(driverVoResponseVo.getPage());
                                }
                                if (driverVoResponseVo.getData() != null
                                        && !driverVoResponseVo.getData().isEmpty()) {
                                    driverListRes.getData().addAll(
                                            driverVoResponseVo.getData());
                                    mDataAdapter.addAll(driverVoResponseVo.getData());
                                }
                            }
                            // Paging stops when a page is null, empty or holds fewer than 10
                            // items. For example, a page of 7 drivers disables load-more, while
                            // exactly 10 leaves it on for the next request.
                            if (driverVoResponseVo.getData() == null) {
                                mRecyclerView.setNoMore(true);
                                mRecyclerView.setLoadMoreEnabled(false);
                            } else if (driverVoResponseVo.getData().isEmpty()
                                    || driverVoResponseVo.getData().size() < 10) {

                                mRecyclerView.setNoMore(true);
                                mRecyclerView.setLoadMoreEnabled(false);
                            } else {
                                mRecyclerView.setNoMore(false);
                                mRecyclerView.setLoadMoreEnabled(true);
                            }

                        } else {
                            // A parse failure or an unsuccessful reply on any page shows the
                            // no-network view.
                            initNoNetView();
                            Logger.e("jztcys", "getInformationType is error");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed first page shows the no-network view; a failed later page steps
                        // mPage back by one, e.g. from 3 to 2.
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

    public void rightClick(View v) {
        open(AddDriverActivity.class);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the confirmation dialog with this request code deletes. A cancel leaves
        // delDriver set but unused until the next swipe replaces it.
        if (requestCode == IntentConst.DRIVER_DEL_DRIVER_REQUEST_CODE && resultCode == RESULT_OK) {
            delDriver();
        }
    }

    /**
     * Sends the driver's id and account name. On success it shows the server message and asks the
     * list view to refresh; otherwise the list stays as it is.
     */
    private void delDriver() {
        if (delDriver == null) {
            return;
        }
        RequestVo requestVo = new RequestVo();
        RequestActionDriverVo loginVo = new RequestActionDriverVo();
        loginVo.setId(delDriver.getId());
        loginVo.setUser_id(delDriver.getAccountName());
        requestVo.setData(loginVo);
        EncryptService.getInstance()
                .postData("https://app.freight.example/app/driver/delDriver.json", requestVo,
                        new LoadingDialogCallback(this, "正在加载中...") {

                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Logger.d("jztcys",
                                        "onSuccess is " + response.body());

                                ResponseVo responseVo = FastJsonUtils.parseObject(
                                        response.body(),
                                        new TypeReference<ResponseVo>() {
                                        });
                                if (responseVo == null) {
                                    toast("请求网络错误，请稍后再试");
                                    return;
                                }
                                if (responseVo.needRelogin()) {
                                    return;
                                }
                                if (!responseVo.isSuccess()) {
                                    toast(responseVo.getMessage());
                                    return;
                                }
                                toast(responseVo.getMessage());
                                mRecyclerView.refresh();

                            }

                            @Override
                            public void onError(Response<String> response) {
                                toast("请求网络错误，请稍后再试");
                                super.onError(response);
                                Logger.e("jztcys",
                                        "onError is  " + response.body());
                            }
                        });
    }

}
