/*
 * Shows the user's feedback entries as a paged list built on ManagerListActivity, and uses that
 * class's fields: mRecyclerView, mPage, titleTv, loadBgLayout and preventDoubleClick. onCreate
 * sets the layout, initView wraps FeedbackAdapter in an LRecyclerViewAdapter, and loadFirst starts
 * loading. loadInfoList, overridden here, posts the page number in mPage. Page 1 replaces mDatas
 * and the adapter contents, and later pages append to both. Image taps in a row open PhotoActivity
 * with the screen bounds of the thumbnails.
 */
package com.garneno.transport.ui.activity.manager;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.FeedbackVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.manager.FeedbackAdapter;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.widgets.photoView.PhotoActivity;

import java.util.ArrayList;
import java.util.Collection;

public class FeedbackListActivity extends ManagerListActivity {
    /**
     * Holds the accumulated response. Page 1 sets it, and later pages append their rows and update
     * its page info.
     */
    private ResponseVo<ArrayList<FeedbackVo>> mDatas;
    private FeedbackAdapter mDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate runs with these
        // views already present.
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        initView();
        loadFirst();
    }

    private void initView() {
        findViewById(R.id.layout_right).setVisibility(View.GONE);
        titleTv.setText(R.string.feedback_list_tit);
        mDataAdapter = new FeedbackAdapter(this);
        mDataAdapter.setImageClickListener(photoListener);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //to do nothing now
            }
        });
    }

    @Override
    protected void loadInfoList(boolean showDialog) {
        super.loadInfoList(showDialog);
        // Returns without a request when the base class's network check fails.
        if (!checkNetWorkEffect()) {
            return;
        }
        RequestVo<Object> requestVo = new RequestVo<>();
        PageVo pageVo = new PageVo();
        pageVo.setUser(true);
        // Requests the page currently held in mPage.
        pageVo.setNext(mPage);
        requestVo.setPage(pageVo);
        EncryptService.getInstance().postData("https://api.example/app/feedback.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(final Response<String> response) {
                super.onSuccess(response);
                // The refresh indicator is completed here only for page 1; for later pages it is
                // not completed on success.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ArrayList<FeedbackVo>> responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<FeedbackVo>>>() {
                });
                // A missing or unsuccessful response shows the same view as a network error, and
                // the list is left unchanged.
                if (responseVo == null || !responseVo.isSuccess()) {
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                    return;
                }
                loadBgLayout.setVisibility(View.GONE);
                // Page 1 replaces the list. An empty first page shows the no-data view and returns
                // early, so the load-more state below is not touched.
                if (mPage == 1) {
                    mDatas = responseVo;
                    if (mDatas == null || mDatas.getData() == null || mDatas.getData().isEmpty()) {
                        initNoDataView("暂时没有反馈");
                        return;
                    }
                    mDataAdapter.setDataList(mDatas.getData());
                } else {
                    // Later pages update the stored page info only when the response has one. Rows
                    // are added to both mDatas and the adapter so the two stay in step.
                    if (responseVo.getPage() != null) {
                        mDatas.setPage(responseVo.getPage());
                    }
                    if (!(responseVo.getData() == null || responseVo.getData() == null || responseVo.getData().isEmpty())) {
                        mDatas.getData().addAll(responseVo.getData());
                        mDataAdapter.addAll(responseVo.getData());
                    }
                }
                // A page with 10 or more rows keeps load-more on. A shorter page, for example 7
                // rows, marks the end and turns load-more off.
                if (responseVo.getData() != null && !responseVo.getData().isEmpty() && responseVo.getData().size() >= 10) {
                    mRecyclerView.setNoMore(false);
                    mRecyclerView.setLoadMoreEnabled(Boolean.TRUE);
                } else {
                    mRecyclerView.setNoMore(Boolean.TRUE);
                    mRecyclerView.setLoadMoreEnabled(Boolean.FALSE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failure on page 1 shows the no-network view. On a later page, mPage is stepped
                // back by one so the failed page does not count as loaded.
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

    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Once set, the flag blocks further taps while it stays true, so a double tap opens
            // only one viewer.
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            // The tapped view carries its position and its row's image URLs as tags.
            int index = (int) v.getTag(R.id.photo_view_index_tag);
            String[] imgUrls = (String[]) v.getTag(R.id.photo_view_img_urls);
            ArrayList bounds = new ArrayList<Rect>();
            // With a single image only the tapped view's own rectangle is sent. Otherwise one Rect
            // is collected per child of the parent, in child order.
            if (imgUrls.length == 1) {
                Rect bound = new Rect();
                v.getGlobalVisibleRect(bound);
                bounds.add(bound);
            } else {
                ViewGroup parent = (ViewGroup) v.getParent();
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    Rect bound = new Rect();
                    parent.getChildAt(i).getGlobalVisibleRect(bound);
                    bounds.add(bound);
                }
            }
            Intent intent = new Intent(FeedbackListActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls", imgUrls);
            intent.putExtra("index", index);
            intent.putExtra("bounds", bounds);
            startActivity(intent);
            // Turns off the default activity transition when the photo viewer opens.
            overridePendingTransition(0, 0);
        }
    };
}
