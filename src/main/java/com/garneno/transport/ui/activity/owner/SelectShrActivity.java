/*
 * Shows a paged list of ShrVo entries from the selectShr endpoint and returns the tapped one to
 * the caller under "ownerPublishSelectShr". ManagerListActivity supplies the list view, mPage and
 * the empty and no-network views, while loadInfoList fetches each page. Responses are stored in
 * shrListRes, replaced on page 1 and extended on later pages. An item click reads the entry at the
 * clicked position from that stored list, sets RESULT_OK and finishes.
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
import com.garneno.transport.model.entity.ShrVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.owner.OwnerShrAdapter;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

public class SelectShrActivity extends ManagerListActivity {

    /**
     * Renders the rows; the LRecyclerViewAdapter wrapping it delivers item clicks.
     */
    private OwnerShrAdapter mDataAdapter;
    /**
     * Every loaded entry lives here. A click position is used directly as an index into its data,
     * so it must track the adapter.
     */
    private ResponseVo<ArrayList<ShrVo>> shrListRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout goes in before super.onCreate, since mRecyclerView from the base class is
        // used right after that call.
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);

        mDataAdapter = new OwnerShrAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Nothing has loaded yet, or the response had no list, so the click is ignored.
                if (shrListRes == null || shrListRes.getData() == null) {
                    return;
                }
                ShrVo clickShr = shrListRes.getData().get(position);
                // The selected ShrVo goes back to the caller in the result Intent, and then the
                // screen closes.
                SelectShrActivity.this.setResult(RESULT_OK, new Intent().putExtra("ownerPublishSelectShr", clickShr));
                SelectShrActivity.this.finish();
            }
        });

        initView();
    }

    private void initView() {
        titleTv.setText("选择收货人");

        findViewById(R.id.layout_right).setVisibility(View.GONE);

        loadFirst();
    }

    @Override
    protected void loadInfoList(boolean init) {
        super.loadInfoList(init);
        // Without a usable network no request is sent and neither callback runs.
        if (!checkNetWorkEffect()) {
            return;
        }
        RequestVo requestVo = new RequestVo(); // 传递json参数

        PageVo page = new PageVo();
        page.setUser(true);
        // mPage chooses the page; 1 marks a load from the start.
        page.setNext(mPage);
        requestVo.setPage(page);

        EncryptService.getInstance().postData("https://app.transport.example/app/hz/selectShr.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The refresh state is ended here only for the first page.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ArrayList<ShrVo>> mDataRes = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<ShrVo>>>() {});
                // A null parse result or isSuccess false leads to the no-network view in the else
                // branch.
                if (mDataRes != null && mDataRes.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);
                    if (mPage == 1) {
                        // A first page replaces whatever was stored before.
                        shrListRes = mDataRes;
                        if (shrListRes.getData() == null || shrListRes.getData().isEmpty()) {
                            // An empty first page shows the empty message and returns before the
                            // load-more flags are set.
                            initNoDataView("还没有收货人选择");
                            return;
                        } else {
                            mDataAdapter.setDataList(shrListRes.getData());
                        }
                    } else {
                        // Later pages only take over page info when the server sends some.
                        if (mDataRes.getPage() != null) {
                            shrListRes.setPage(mDataRes.getPage());
                        }
                        if (mDataRes.getData() == null || mDataRes.getData().isEmpty()) {
                        } else {
                            // Appending to both the stored list and the adapter keeps click
                            // positions aligned with stored entries.
                            shrListRes.getData().addAll(mDataRes.getData());
                            mDataAdapter.addAll(mDataRes.getData());
                        }
                    }
                    // A page of fewer than 10 entries ends paging. For example, 3 entries turn
                    // load-more off, and 10 leave it on for another request.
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
                // A failed first page shows the no-network view. A failed later page rolls mPage
                // back, e.g. 2 to 1, to the last loaded page.
                if (mPage == 1) {
                    initNoNetView();
                } else {
                    mPage--;
                }
                // The refresh state is ended here for every page, unlike in onSuccess.
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
}
