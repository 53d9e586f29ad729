/*
 * Shows a paged list of cars that can be chosen and returns the one the user taps to the calling
 * activity. onCreate sets up the list and starts the first load. loadInfoList posts a page
 * request, and its callback either replaces the list (first page) or appends to it (later pages),
 * storing the parsed response in carListRes. A tap records the position in the adapter and calls
 * finish(), which uses that position to read the car from carListRes and puts it in the result
 * Intent.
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
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.driver.SelectCarAdapter;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

public class SelectCarActivity extends ManagerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initView runs after it because it uses
        // base-class fields such as titleTv and mRecyclerView; loadFirst comes last so that
        // mDataAdapter exists when results arrive.
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        initView();
        loadFirst();
    }

    /**
     * Holds the displayed cars and the tapped position, which finish() reads to pick the result.
     */
    private SelectCarAdapter mDataAdapter;

    private void initView() {
        // INVISIBLE hides the right-hand title area but keeps the space it takes in the layout.
        findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
        titleTv.setText(R.string.select_car);
        mDataAdapter = new SelectCarAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection must be recorded before finish(), because finish() looks it up
                // through getSelectPos.
                mDataAdapter.setSelect(position);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // A position of -1 means nothing was tapped, so no result is set and the caller gets the
        // default cancelled result, as when the user leaves with Back. Example: tapping row 2 sets
        // position 2, and the car at index 2 of carListRes's data goes under the extra
        // "driverSelectCar".
        if (mDataAdapter.getSelectPos() != -1)
            setResult(Activity.RESULT_OK, new Intent().putExtra("driverSelectCar",
                    carListRes.getData().get(mDataAdapter.getSelectPos())));
        super.finish();
    }

    /**
     * Response from the first page; later pages add their items to its data list, and finish()
     * reads the chosen car from that list by position.
     */
    private ResponseVo<ArrayList<CarVo>> carListRes;

    /**
     * 加载可选择车辆列表
     */
    @Override
    protected void loadInfoList(final boolean isLoadMore) {
        // The base class's loadInfoList runs first; with no network the method returns without
        // sending a request.
        super.loadInfoList(isLoadMore);
        // 无网络时直接返回
        if (!checkNetWorkEffect())
            return;

        // Asks for page number mPage, with the user flag set on the page object.
        RequestVo request = new RequestVo();
        PageVo page = new PageVo();
        page.setUser(true);
        page.setNext(mPage);
        request.setPage(page);

        EncryptService.getInstance().postData(
                "https://app.freight.example/app/driver/selectCar.json", request,
                new AuthCallBack() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        super.onSuccess(response);
                        // The pull-to-refresh indicator is completed here only for the first page.
                        if (mPage == 1) {
                            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        }

                        Logger.d("jztcys", "onSuccess is " + response.body());

                        ResponseVo<ArrayList<CarVo>> resObj = FastJsonUtils.parseObject(
                                response.body(),
                                new TypeReference<ResponseVo<ArrayList<CarVo>>>() {
                                });

                        // An unparsable body or a response without success shows the no-network
                        // view, on any page.
                        if (resObj == null || !resObj.isSuccess()) {

                            initNoNetView();
                            Logger.e("jztcys", "getInformationType is error");
                            return;
                        }

                        loadBgLayout.setVisibility(View.GONE);
                        // Page 1 replaces the stored response; an empty or null list shows the
                        // empty-state message and returns before the load-more settings below are
                        // changed.
                        if (mPage == 1) {
                            carListRes = resObj;
                            if (carListRes.getData() == null
                                    || carListRes.getData().isEmpty()) {
                                initNoDataView("暂时没有可选择车辆");
                                return;
                            }
                            mDataAdapter.setDataList(carListRes.getData());
                        } else {
                            // Later pages update the stored paging info only when the server sends
                            // one, and add new items to both the stored list and the adapter.
                            if (resObj.getPage() != null) {
                                carListRes.setPage(resObj.getPage());
                            }
                            if (resObj.getData() != null && !resObj.getData().isEmpty()) {
                                carListRes.getData().addAll(resObj.getData());
                                mDataAdapter.addAll(resObj.getData());
                            }
                        }

                        // Fewer than 10 items in this response is taken as the last page: with 7
                        // items, load-more is turned off and the no-more state is shown; with 10
                        // or more, it stays on.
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
                        // A failed first page shows the no-network view; a failed later page
                        // lowers mPage by one instead, so the page number sent next is one lower.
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
