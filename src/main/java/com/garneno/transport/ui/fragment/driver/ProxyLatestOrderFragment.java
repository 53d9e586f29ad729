/*
 * Shows the latest child waybills for the group code given at construction, fetched page by page
 * through an encrypted POST. Each page's rows go both into mDataListResult and into the adapter,
 * and a row tap reads mDataListResult by the tapped position. Pull-to-refresh is turned off, so
 * new pages arrive only through load-more. Load-more stays on only while a page returns ten or
 * more rows. A tapped row opens the driver order detail screen for a result.
 */
package com.garneno.transport.ui.fragment.driver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestGroupVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.driver.DriverOrderDetailActivity;
import com.garneno.transport.ui.adapter.driver.ProxyLatestOrderAdapter;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ProxyLatestOrderFragment extends RefreshRecycleFragment {
    /**
     * Sent as the group code in every list request, so the list covers only this group.
     */
    private String cysCode ;
    public ProxyLatestOrderFragment(String cysCode) {
        this.cysCode = cysCode ;
    }

    private ProxyLatestOrderAdapter mDataAdapter;
    /**
     * Holds the first page's response; later pages are appended to its data list so its indices
     * keep matching the adapter rows that the click handler looks up by position.
     */
    private ResponseVo<ArrayList<ChildWaybillVo>> mDataListResult ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        // The inflated view is cached, so a second call returns it without building the list or
        // loading again.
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
        mDataAdapter = new ProxyLatestOrderAdapter(mActivity);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // With pull-to-refresh disabled, the first page is loaded once, from onCreateView, and
        // later pages come only from load-more.
        mRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps before any successful first page are ignored, because there is no data list
                // to index yet.
                if(mDataListResult!=null&&mDataListResult.getData()!=null){
                    ChildWaybillVo bindDriverVo= mDataListResult.getData().get(position);

                    Map<String,Object> map = new HashMap<>();
                    map.put("wayBillMainCode",bindDriverVo.getMain_code());
                    map.put("wayBillChildCode",bindDriverVo.getChild_code());
                    // The bid code goes into the extras only when it is not blank, so a waybill
                    // without a bid sends just the main and child codes.
                    if (StringUtils.isNotBlank(bindDriverVo.getBid_code()))
                        map.put("wayBillBidCode", bindDriverVo.getBid_code());
                    // Opened for a result with request code 1023.
                    open(DriverOrderDetailActivity.class, 1023, map);
                }
            }
        });
    }


    @Override
    protected void loadInfoList(final boolean isShowLoad) {
        super.loadInfoList(isShowLoad);

        // When the network check fails, no request is sent and mPage stays as set.
        if (!checkNetWorkEffect())
            return;

        RequestVo<RequestGroupVo> requestVo = new RequestVo<>();
        RequestGroupVo  groupVo = new RequestGroupVo();
        groupVo.setGroup_code(cysCode);
        requestVo.setData(groupVo);

        PageVo pageVo = new PageVo();
        pageVo.setUser(true);
        // mPage is sent as the page number wanted; page 1 means a fresh list.
        pageVo.setNext(mPage);
        requestVo.setPage(pageVo);

        EncryptService.getInstance().postData("https://app.transport.example/app/driver/getCysBidding.json", requestVo, new AuthCallBack() {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                Logger.d("jztcys", "https://app.transport.example/app/driver/getCysBidding.json onSuccess is " + response.body());

                ResponseVo<ArrayList<ChildWaybillVo>>  responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<ChildWaybillVo>>>() {});
                if(responseVo !=null&&responseVo.isSuccess()){
                    loadBgLayout.setVisibility(View.GONE);

                    // Page 1 replaces the whole list and the held response, and later pages are
                    // merged into both.
                    if(mPage ==1) {//刷新
                        mDataListResult = responseVo;
                        if(mDataListResult.getData()==null||mDataListResult.getData().isEmpty()) {
                            initNoDataView("没有最新运单");
                            // Returning here also skips the load-more settings below, so they stay
                            // as they were.
                            return;
                        }
                        mDataAdapter.setDataList(mDataListResult.getData());
                    } else {//加载更多
                        // A later page replaces the held page info only when it carries one, and
                        // its rows are added to the held list and the adapter together to keep
                        // positions aligned.
                        if(responseVo.getPage()!=null)
                            mDataListResult.setPage(responseVo.getPage());
                        if(responseVo.getData()!=null&&!responseVo.getData().isEmpty()){
                            mDataListResult.getData().addAll(responseVo.getData());
                            mDataAdapter.addAll(responseVo.getData());
                        }
                    }
                    // A short page ends paging; for example, 7 rows turn load-more off, while
                    // exactly 10 keep it on, and if the next page then comes back empty it is
                    // turned off there.
                    if(responseVo.getData()==null||responseVo.getData().isEmpty()||responseVo.getData().size() < 10) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                } else {
                    // A body that fails to parse or reports failure shows the no-network view, on
                    // later pages as well as the first.
                    initNoNetView();

                    Logger.e("jztcys", "getInformationType is error");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only a failed first page replaces the screen; a failed later page leaves the
                // loaded rows visible and steps the page back.
                if(mPage ==1) {
                    initNoNetView();
                } else {
                    mPage--;
                    // Clearing the no-more state lets the footer offer loading again after a
                    // failed later page.
                    mRecyclerView.setNoMore(false);
                }
                super.onError(response);
                Logger.d("jztcys", "onError is  " + response.body());
            }
        });
    }

}
