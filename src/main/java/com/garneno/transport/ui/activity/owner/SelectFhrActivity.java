/*
 * Lists the owner's senders page by page and hands the tapped one back to the calling screen.
 * onCreate installs the adapter and a click listener, then initView sets the title, hides the
 * right-hand layout and starts the first load. loadInfoList posts a plain paging request with no
 * filter, and its callback replaces the stored result on page 1 and appends on later pages,
 * keeping fhrListRes parallel to the adapter list. A tap returns the FhrVo at that position as the
 * ownerPublishSelectFhr extra with RESULT_OK and finishes.
 */
package com.garneno.transport.ui.activity.owner;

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
import com.garneno.transport.model.entity.FhrVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.owner.OwnerFhrAdapter;
import com.garneno.transport.util.FastJsonUtils;
import com.util.android.logger.Logger;

import java.util.ArrayList;

/**
 * 选择发货人
 */
public class SelectFhrActivity extends ManagerListActivity {

    private OwnerFhrAdapter mDataAdapter;
    /**
     * Stored response whose data list mirrors the adapter rows, so a click position indexes it
     * directly.
     */
    private ResponseVo<ArrayList<FhrVo>> fhrListRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView precedes super.onCreate so any view lookup there sees this layout.
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        mDataAdapter=new OwnerFhrAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps before the first page loads are ignored.
                if(fhrListRes==null||fhrListRes.getData()==null){
                    return;
                }
                FhrVo fhrVo= fhrListRes.getData().get(position);
                // The caller reads the chosen sender from the ownerPublishSelectFhr extra; this
                // screen closes right after.
                setResult(RESULT_OK,new Intent().putExtra("ownerPublishSelectFhr",fhrVo));
                finish();
            }
        });
        initView();
    }

    private void initView() {
        titleTv.setText("选择发货人");
        findViewById(R.id.layout_right).setVisibility(View.GONE);
        // The first load starts directly from onCreate, with no delay.
        loadFirst();
    }

    @Override
    protected void loadInfoList(boolean isRefresh) {
        super.loadInfoList(isRefresh);
        if(!checkNetWorkEffect()){
            return;
        }
        RequestVo requestVo=new RequestVo();
        PageVo pageVo=new PageVo();
        pageVo.setUser(true);
        // mPage is sent as it stands; isRefresh only reaches the base method, and no where clause
        // is attached.
        pageVo.setNext(mPage);
        requestVo.setPage(pageVo);

        EncryptService.getInstance().postData("https://app.example/app/hz/selectFhr.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onSuccess(response);
                // Only a first-page response ends the refresh indicator here.
                if(mPage==1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is "+response.body());
                ResponseVo<ArrayList<FhrVo>> data =FastJsonUtils.parseObject(response.body(),new TypeReference<ResponseVo<ArrayList<FhrVo>>>() {});

                if(data!=null&& data.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);

                    if (mPage==1) {
                        fhrListRes = data;
                        // An empty first page shows the no-data message and skips the load-more
                        // settings.
                        if (fhrListRes.getData()==null||fhrListRes.getData().isEmpty()) {
                            initNoDataView("还没有发货人记录");
                            return;
                        }
                        mDataAdapter.setDataList(fhrListRes.getData());
                    } else {
                        if (data.getPage()!=null) {
                            fhrListRes.setPage(data.getPage());
                        }
                        // Later pages are appended to both the stored list and the adapter so
                        // positions stay aligned.
                        if (data.getData()!=null&&!data.getData().isEmpty()) {
                            fhrListRes.getData().addAll(data.getData());
                            mDataAdapter.addAll(data.getData());
                        }

                    }
                    if (data.getData()!=null&&!data.getData().isEmpty()) {
                        // Fewer than 10 rows ends paging: 4 rows disables load-more, while 10
                        // keeps it enabled.
                        if(data.getData().size()<10) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadMoreEnabled(false);
                        }else{
                            mRecyclerView.setNoMore(false);
                            mRecyclerView.setLoadMoreEnabled(true);
                        }
                    } else {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    }
                }else{
                    // Any failed or unparseable response, on any page, shows the no-network view.
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");

                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // A failed later page decrements mPage by one; a failed first page shows the
                // no-network view.
                if(mPage==1){
                    initNoNetView();
                } else {
                    mPage--;
                }
                // On error the refresh indicator is ended for every page.
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  "+response.body());
            }
        });

    }
}
