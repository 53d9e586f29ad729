/*
 * Shows a paged list of drivers that can be chosen and returns the one the user taps to the
 * caller. After setup, onCreate starts the first load, and loadInfoList sends page requests whose
 * callback keeps the parsed response in driverListRes. The first page replaces the list, and later
 * pages add to it. A tap stores its position in the adapter and calls finish(), which reads the
 * driver at that position from driverListRes and puts it in the result Intent.
 */
package com.garneno.transport.ui.activity.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.driver.SelectDriverAdapter;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

public class SelectDriverActivity extends ManagerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout goes in before super.onCreate; initView follows it because it uses base-class
        // views such as titleTv and mRecyclerView, and loadFirst runs once the adapter is ready to
        // take results.
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        initView();
        loadFirst();
    }

    /**
     * Keeps the driver rows and the tapped position that finish() uses.
     */
    private SelectDriverAdapter mDataAdapter;

    private void initView() {
        // GONE removes the right-hand title area from the layout altogether.
        findViewById(R.id.layout_right).setVisibility(View.GONE);
        titleTv.setText(R.string.select_driver);
        mDataAdapter = new SelectDriverAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Recording the position first lets finish() find the chosen driver.
                mDataAdapter.setSelect(position);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // With no tap the position is -1, so no result is set and the caller sees the default
        // cancelled result, for example after Back. A tap on row 0 returns the first driver of
        // driverListRes under the extra "driverSelectDriver".
        if (mDataAdapter.getSelectPos() != -1)
            setResult(Activity.RESULT_OK, new Intent().putExtra("driverSelectDriver",
                    driverListRes.getData().get(mDataAdapter.getSelectPos())));
        super.finish();
    }

    /**
     * First-page response whose data list grows as later pages arrive; the chosen driver is read
     * from it by position.
     */
    private ResponseVo<ArrayList<DriverVo>> driverListRes;

    /**
     * 加载可选择司机列表
     */
    @Override
    protected void loadInfoList(final boolean isLoadMore) {
        // The base class's loadInfoList runs first; the request is skipped when there is no
        // network.
        super.loadInfoList(isLoadMore);
        // 无网络时直接返回
        if (!checkNetWorkEffect())
            return;

        // The page object carries the current mPage as the page to fetch, with the user flag set.
        RequestVo request = new RequestVo();
        PageVo page = new PageVo();
        page.setUser(true);
        page.setNext(mPage);
        request.setPage(page);

        EncryptService.getInstance().postData(
                "https://app.freight.example/app/driver/selectDriver.json", request,
                new AuthCallBack() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        super.onSuccess(response);
                        // The refresh indicator is completed here only when the first page loads.
                        if (mPage == 1) {
                            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        }

                        Logger.d("jztcys", "onSuccess is " + response.body());

                        ResponseVo<ArrayList<DriverVo>> resObj = FastJsonUtils.parseObject(
                                response.body(),
                                new TypeReference<ResponseVo<ArrayList<DriverVo>>>() {
                                });

                        // A body that does not parse, or a response that is not successful,
                        // replaces the list with the no-network view, whatever the page.
                        if (resObj == null || !resObj.isSuccess()) {

                            initNoNetView();
                            Logger.e("jztcys", "getInformationType is error");
                            return;
                        }

                        loadBgLayout.setVisibility(View.GONE);
                        // The first page becomes the stored response; with no drivers, the empty
                        // message is shown and the method returns before the load-more state is
                        // set.
                        if (mPage == 1) {
                            driverListRes = resObj;
                            if (driverListRes.getData() == null
                                    || driverListRes.getData().isEmpty()) {
                                initNoDataView("暂时没有可选择司机");
                                return;
                            }
                            mDataAdapter.setDataList(driverListRes.getData());
                        } else {
                            // On later pages the paging info is replaced only when one is
                            // returned, and any new drivers go into both the stored list and the
                            // adapter.
                            if (resObj.getPage() != null) {
                                driverListRes.setPage(resObj.getPage());
                            }
                            if (resObj.getData() != null && !resObj.getData().isEmpty()) {
                                driverListRes.getData().addAll(resObj.getData());
                                mDataAdapter.addAll(resObj.getData());
                            }
                        }

                        // A page with fewer than 10 drivers ends paging: 4 items turn load-more
                        // off and show no-more, while 10 items leave it on for the next page.
                        if (resObj.getData() == null || resObj.getData().isEmpty() ||
                                resObj.getData().size() < 10) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadMoreEnabled(false);
                        } else {
                            mRecyclerView.setNoMore(false);
                            mRecyclerView.setLoadMoreEnabled(true);
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // If the first page fails, the no-network view is shown; if a later page
                        // fails, mPage goes back by one, so the next request uses the lower
                        // number.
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

}
