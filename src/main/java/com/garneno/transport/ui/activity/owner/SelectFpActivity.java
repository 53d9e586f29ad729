/*
 * Shows a paged list of invoices fetched from the server and returns the one the user taps to the
 * caller. ManagerListActivity supplies the list, the page counter mPage and the load and error
 * views. This class fills them through loadInfoList. Each successful response replaces or extends
 * mDataListRes, and item clicks index into that stored list. The picked InvoiceVo is passed back
 * with RESULT_OK under the key "ownerPublishSelectFp", and the screen then closes.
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
import com.garneno.transport.model.entity.InvoiceVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.owner.OwnerFpAdapter;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

public class SelectFpActivity extends ManagerListActivity {

    /**
     * Renders the rows and is wrapped in an LRecyclerViewAdapter, which supplies the item click
     * callback.
     */
    private OwnerFpAdapter mDataAdapter;
    /**
     * Holds every item loaded so far. It is replaced on page 1 and extended on later pages. A
     * click position is used directly as an index into its data.
     */
    private ResponseVo<ArrayList<InvoiceVo>> mDataListRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, because mRecyclerView from the base class is
        // used as soon as that call returns.
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);

        mDataAdapter = new OwnerFpAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // No page has loaded yet, or the response carried no list, so a click has nothing
                // to return.
                if (mDataListRes == null || mDataListRes.getData() == null) {
                    return;
                }
                InvoiceVo clickInvoice = mDataListRes.getData().get(position);
                // The chosen item goes back to the caller in the result Intent before the screen
                // finishes.
                SelectFpActivity.this.setResult(RESULT_OK, new Intent().putExtra("ownerPublishSelectFp", clickInvoice));
                SelectFpActivity.this.finish();
            }
        });

        initView();
    }

    private void initView() {
        titleTv.setText("选择发票");

        findViewById(R.id.layout_right).setVisibility(View.GONE);

        loadFirst();
    }

    @Override
    protected void loadInfoList(boolean init) {
        super.loadInfoList(init);
        // With no usable network the request is never sent, so neither callback below runs.
        if (!checkNetWorkEffect()) {
            return;
        }
        RequestVo requestVo = new RequestVo(); // 传递json参数

        PageVo page = new PageVo();
        page.setUser(true);
        // mPage selects which page the server returns; 1 means the list is loading from the start.
        page.setNext(mPage);
        requestVo.setPage(page);

        EncryptService.getInstance().postData("https://app.transport.example/app/hz/selectFp.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The refresh state is ended here only for the first page.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ArrayList<InvoiceVo>> mDataRes = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<InvoiceVo>>>() {});
                // A null parse result, or one whose isSuccess is false, falls through to the
                // no-network view in the else branch.
                if (mDataRes != null && mDataRes.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);
                    if (mPage == 1) {
                        // Page 1 replaces the stored response, which drops items from any earlier
                        // load.
                        mDataListRes = mDataRes;
                        if (mDataListRes.getData() == null || mDataListRes.getData().isEmpty()) {
                            // An empty first page shows the empty message and returns early, so
                            // the load-more flags below keep their previous state.
                            initNoDataView("还没有发票选择");
                            return;
                        } else {
                            mDataAdapter.setDataList(mDataListRes.getData());
                        }
                    } else {
                        // Later pages keep the first response object and only take over its page
                        // info when the server sends some.
                        if (mDataRes.getPage() != null) {
                            mDataListRes.setPage(mDataRes.getPage());
                        }
                        if (mDataRes.getData() == null || mDataRes.getData().isEmpty()) {
                        } else {
                            // Items are appended to both the stored list and the adapter, so click
                            // positions still match stored items.
                            mDataListRes.getData().addAll(mDataRes.getData());
                            mDataAdapter.addAll(mDataRes.getData());
                        }
                    }
                    // A page with fewer than 10 items is taken as the last. For example, 7 items
                    // switch load-more off, while exactly 10 leave it on, and the next page then
                    // comes back empty and switches it off.
                    if (mDataRes.getData() == null || mDataRes.getData().isEmpty() || mDataRes.getData().size() < 10) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                } else {
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed first page shows the no-network view. A failed later page moves mPage
                // back by one, e.g. from 3 to 2, so it again names the last page that loaded.
                if (mPage == 1) {
                    initNoNetView();
                } else {
                    mPage--;
                }
                // Unlike onSuccess, the refresh state is ended here for every page.
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
}
