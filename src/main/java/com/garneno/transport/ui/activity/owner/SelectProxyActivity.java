/*
 * Lets the user pick a CysVo entry from a paged list and returns it to the caller under
 * "ownerPublishSelectProxy". The list comes from one of two endpoints chosen by isMine. rightClick
 * and a tap on the empty view switch to the searchCys list, and goBack switches back instead of
 * leaving. Each request sends the current search text with the page number. The search action, or
 * clearing the text, reloads through mRecyclerView.refresh. Loaded responses accumulate in
 * cysListRes, and clicks index into it.
 */
package com.garneno.transport.ui.activity.owner;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.model.request.SearchVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.owner.OwnerProxyAdapter;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;

public class SelectProxyActivity extends ManagerListActivity {

    /**
     * true selects the selectMyCys endpoint and shows the "查找更多" button; false selects searchCys
     * and hides the button.
     */
    private boolean isMine = true;

    /**
     * Set in onCreate, then overwritten by initView in both branches. loadInfoList reads it on
     * every request.
     */
    private String requestUrl;

    private EditText searchEt;
    private OwnerProxyAdapter mDataAdapter;
    /**
     * Holds all loaded entries: replaced on page 1, appended to on later pages. Item click
     * positions index into its data.
     */
    private ResponseVo<ArrayList<CysVo>> cysListRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The search layout is set before super.onCreate, because mRecyclerView from the base
        // class is used once that call returns.
        setContentView(R.layout.activity_search_manager_list);
        super.onCreate(savedInstanceState);

        requestUrl = "https://app.transport.example/app/hz/selectMyCys.json";

        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.setHint("输入承运商名称模糊搜索");

        mDataAdapter = new OwnerProxyAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // No page has loaded yet, or the response had no list, so there is nothing to
                // return.
                if (cysListRes == null || cysListRes.getData() == null) {
                    return;
                }
                CysVo clickCys = cysListRes.getData().get(position);
                // The chosen entry goes back in the result Intent with RESULT_OK, and the screen
                // then closes.
                SelectProxyActivity.this.setResult(RESULT_OK, new Intent().putExtra("ownerPublishSelectProxy", clickCys));
                SelectProxyActivity.this.finish();
            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Only the search key reloads the list. Returning true consumes every editor
                // action, including ones that are not a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInput();
                    doSearch();
                }
                return true;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the text is cleared, the list reloads without a filter. Typing alone does
                // not reload; only the search key does.
                if (StringUtils.isBlank(s.toString())) {
                    hideInput();
                    doSearch();
                }
            }
        });
        initView();
    }

    private void initView() {
        // The title stays "我的承运商" in both modes; only the right button and the endpoint change.
        titleTv.setText("我的承运商");

        if (isMine) {
            findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
            TextView rightTv = (TextView) findViewById(R.id.right_tv);
            rightTv.setText("查找更多");

            requestUrl = "https://app.transport.example/app/hz/selectMyCys.json";
        } else {
            findViewById(R.id.layout_right).setVisibility(View.GONE);

            requestUrl = "https://app.transport.example/app/hz/searchCys.json";
        }
        // Reloads from the first page against the endpoint just chosen, so switching modes always
        // starts a fresh list.
        loadFirst();
    }

    private void doSearch() {
        // Asks the list to refresh. The new search text is picked up because loadInfoList reads
        // searchEt on each request.
        mRecyclerView.refresh();
    }

    public void rightClick(View v) {
        // Switches to the searchCys list. The search text is kept, so it still filters the new
        // list.
        isMine = false;

        initView();
    }

    @Override
    public void goBack(View v) {
        // In the searchCys list, back returns to the selectMyCys list and reloads; it closes the
        // screen only from the selectMyCys list.
        if (isMine) {
            super.goBack(v);
        } else {
            isMine = true;
            initView();
        }
    }

    @Override
    protected void loadInfoList(boolean init) {
        super.loadInfoList(init);
        if (!checkNetWorkEffect()) {
            return;
        }
        RequestVo requestVo = new RequestVo(); // 传递json参数

        SearchVo data = new SearchVo();
        // Sent on every request, including when empty, so paging keeps using the text as it is
        // when each page is requested.
        data.searchKey = searchEt.getText().toString();

        PageVo page = new PageVo();
        page.setUser(true);
        // mPage picks the page; 1 means a fresh load, larger values mean load-more.
        page.setNext(mPage);

        requestVo.setData(data);
        requestVo.setPage(page);

        EncryptService.getInstance().postData(requestUrl, requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The refresh state is ended here only for the first page.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ArrayList<CysVo>> mDataRes = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<CysVo>>>() {});
                // A null result or isSuccess false goes to the no-network view below.
                if (mDataRes != null && mDataRes.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);
                    if (mPage == 1) {
                        cysListRes = mDataRes;
                        if (cysListRes.getData() == null || cysListRes.getData().isEmpty()) {
                            // The empty message depends on the mode. Tapping the empty view in
                            // onClick then acts on it.
                            if(isMine){
                                initNoDataView("去全部承运商选择吧");
                            }else{
                                initNoDataView("还没有承运商选择");
                            }
                            // Returning early leaves the load-more flags unchanged for an empty
                            // first page.
                            return;
                        } else {
                            mDataAdapter.setDataList(cysListRes.getData());
                        }
                    } else {
                        // Later pages only take over page info when the server sends some, and
                        // keep the first response object.
                        if (mDataRes.getPage() != null) {
                            cysListRes.setPage(mDataRes.getPage());
                        }
                        if (mDataRes.getData() == null || mDataRes.getData().isEmpty()) {
                        } else {
                            // Items are appended to both the stored list and the adapter, so click
                            // positions match stored entries.
                            cysListRes.getData().addAll(mDataRes.getData());
                            mDataAdapter.addAll(mDataRes.getData());
                        }
                    }
                    // Fewer than 10 items ends paging. For example, 4 items disable load-more,
                    // while 10 keep it on until a later page comes back short or empty.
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
                // A failed first page shows the no-network view. A failed later page steps mPage
                // back, e.g. 3 to 2, to the last page that loaded.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadbg_layout:
                // Acts only while the empty view is showing. From the selectMyCys list it moves to
                // the searchCys list; otherwise it reloads from page 1.
                if (loadedNoDataLayout.getVisibility() == View.VISIBLE) {
                    if (isMine) {
                        isMine = false;
                        initView();
                    } else {
                        loadFirst();
                    }
                }
                break;

            default:
                break;
        }
    }
}
