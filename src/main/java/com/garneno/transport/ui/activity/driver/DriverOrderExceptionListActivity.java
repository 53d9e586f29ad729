/*
 * Shows the exception records of one child waybill passed in the intent, in a pull-to-refresh list
 * that is loaded page by page through encrypted POST requests. loadList builds each request from
 * the waybill's main and child codes and the page counter mPage. Its callback replaces the list on
 * page 1 or appends later pages, keeping exceListRes and the adapter in step. Tapping an unread
 * row posts a read mark through readEx and then refreshes the list; tapping an image opens
 * PhotoActivity with the on-screen bounds of the images. A shared overlay shows the loading,
 * no-data and network-failure states and reloads the list when tapped.
 */
package com.garneno.transport.ui.activity.driver;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.ExceptionVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestDriverConfirmVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.driver.ExceptionAdapter;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;
import com.util.widgets.photoView.PhotoActivity;

import java.util.ArrayList;

/**
 * @description: 异常信息
 */

public class DriverOrderExceptionListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * One-based page counter. It is moved before each request and stepped back when a later page
     * can't be fetched.
     */
    protected int mPage = 1;
    protected LRecyclerView mRecyclerView = null;
    protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private ExceptionAdapter mDataAdapter;

    /**
     * Holds the first-page reply; later pages are appended to its data list, which the item click
     * reads by position.
     */
    private ResponseVo<ArrayList<ExceptionVo>> exceListRes;

    /**
     * Overlay shown while loading or when the list can't be shown; tapping it goes to onClick.
     */
    protected View loadBgLayout;
    protected View loadingLayout;
    protected TextView loadedNoDataLayout;
    private TextView xmNameTv;
    private TextView wayBillCodeTv;

    private ChildWaybillVo wayBillDetail;
    /**
     * The row last tapped, kept so readEx can read its codes and id.
     */
    private ExceptionVo actionEx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_exception_list);
        super.onCreate(savedInstanceState);
        // The waybill is required: without it the activity closes before initView, so loadList
        // never reads a null wayBillDetail.
        wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        if(wayBillDetail == null){
            finish();
            return;
        }
        initView();
    }

    protected void initLRecycleView() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.list_recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(com.github.jdsjlzx.R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, which makes the success callback replace
                // the list instead of appending to it.
                mPage = 1;
                loadList(true);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves forward before the request, and loadList steps it back if the
                // page can't be fetched, so a failed load-more retries the same page.
                mPage++;
                loadList(false);
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark,
                R.color.home_bg_color);
        mRecyclerView.setFooterViewColor(R.color.colorAccent,R.color.dark,
                R.color.home_bg_color);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了",
                "网络不给力啊，点击再试一次吧");

        mDataAdapter = new ExceptionAdapter(this);
        mDataAdapter.setImageClickListener(photoListener);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows are appended to this list and to the adapter together, so the position
                // matches the row shown. A row whose driver read flag is "1" is already read and
                // sends no request.
                actionEx = exceListRes.getData().get(position);
                if(actionEx == null){
                    return;
                }
                if(StringUtils.equals(actionEx.getDriverReadFlag(),"1")){
                    return;
                }
                readEx();
            }
        });
    }

    private void initView(){
        initLoadLayout();
        initLRecycleView();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.look_exception);

        xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
        wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);

        if (wayBillDetail != null) {
            xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
            wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
        }

        loadFirst();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    protected void initLoadLayout() {
        loadBgLayout = findViewById(R.id.loadbg_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        loadedNoDataLayout = (TextView) findViewById(R.id.no_data_layout);
        loadBgLayout.setOnClickListener(this);
    }

    protected void initNoNetView() {
        // Keeps the overlay up but swaps the spinner for a tap-to-reload hint.
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(R.string.no_data_reload_hint);
    }

    protected void initNoDataView(String hintStr) {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(hintStr);
    }

    @Override
    public void onClick(View v) {
        // 点击加载数据失败，重新加载;点击加载结束数据为0
        int vId = v.getId();
        if (R.id.loadbg_layout == vId) {
            // The hint is visible only after a failure or an empty first page; while the spinner
            // shows, taps are ignored.
            if (loadedNoDataLayout.getVisibility() == View.VISIBLE) {
                loadFirst();
            }
        }
    }

    protected void loadFirst() {
        // Shows the spinner on the overlay, then loads with the current value of mPage.
        loadingLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setVisibility(View.GONE);
        loadList(true);
    }

    private void loadList(final boolean flag) {
        // Offline example: a load-more that raised mPage from 2 to 3 puts it back to 2, while on
        // page 1 the no-network hint is shown instead. Either way refreshComplete closes the
        // refresh state.
        if(!checkNetWorkEffect()){
            if(mPage == 1) {
                initNoNetView();
            } else {
                mPage--;
            }
            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
            return;
        }
        RequestVo<RequestDriverConfirmVo> receiveWaybillRequest = new RequestVo<>();
        RequestDriverConfirmVo driverVo = new RequestDriverConfirmVo();
        driverVo.setMain_code(wayBillDetail.getMain_code());
        driverVo.setChild_code(wayBillDetail.getChild_code());
        receiveWaybillRequest.setData(driverVo);
        PageVo pageRequest = new PageVo();
        pageRequest.setUser(true);
        // The page number sent is mPage as it stands now.
        pageRequest.setNext(mPage);
        receiveWaybillRequest.setPage(pageRequest);
        // reqPage lets the callbacks drop a reply that a newer request has overtaken. If a
        // pull-to-refresh resets mPage to 1 while page 3 is in flight, the page-3 reply no longer
        // matches and is ignored.
        final int reqPage = mPage;

        EncryptService.getInstance().postData("https://app.transport.example/app/driver/abnormal.json", receiveWaybillRequest,
                new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if(reqPage != mPage) {
                    return;
                }

                // On success, only a first-page reply calls refreshComplete.
                if(mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys","onSuccess is "+response.body());
                ResponseVo<ArrayList<ExceptionVo>> result =
                        FastJsonUtils.parseObject(response.body(),new TypeReference<ResponseVo<ArrayList<ExceptionVo>>>(){});
                   if (result != null && result.isSuccess()){
                       loadBgLayout.setVisibility(View.GONE);
                       if(mPage == 1) {
                           // A first page replaces exceListRes outright, so the list the item
                           // click reads is rebuilt from this reply.
                           exceListRes = result;
                           // An empty first page clears the rows and shows the hint on the
                           // overlay, returning before the paging checks below.
                           if(exceListRes.getData() == null  || exceListRes.getData().isEmpty() ){
                               mDataAdapter.setDataList(new ArrayList<ExceptionVo>());
                               initNoDataView("暂时没有异常信息");
                               return;
                           }
                           mDataAdapter.setDataList(exceListRes.getData());
                       }else {
                           // Later pages update the stored paging info and append their rows to
                           // both exceListRes and the adapter, keeping positions aligned for item
                           // clicks.
                           if( result.getPage() != null)
                               exceListRes.setPage(result.getPage());
                           if( result.getData() != null && !result.getData().isEmpty()){
                               exceListRes.getData().addAll(result.getData());
                               mDataAdapter.addAll(result.getData());
                           }
                       }
                       // Load-more stays on only when the reply has paging info and a full page.
                       // For example, 10 rows keeps it enabled, while 7 rows or a missing page
                       // object marks the end.
                       if( result.getPage() == null){
                           mRecyclerView.setNoMore(true);
                           mRecyclerView.setLoadMoreEnabled(false);
                       } else if( result.getData() == null || result.getData().isEmpty() || result.getData().size() < 10){
                           mRecyclerView.setNoMore(true);
                           mRecyclerView.setLoadMoreEnabled(false);
                       } else {
                           mRecyclerView.setNoMore(false);
                           mRecyclerView.setLoadMoreEnabled(true);
                       }
                }else{
                    // A failed or unparsable reply shows the no-network hint, whatever the page.
                    initNoNetView();
                    Logger.e("jztcys","getInformationType is error");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only a failed first page changes the screen. A failed later page leaves the rows
                // already shown in place and steps the page back.
                if(reqPage == mPage) {
                    if(mPage == 1) {
                        initNoNetView();
                    } else {
                        mPage--;
                    }
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                // The parent callback's error handling runs after the page counter and the screen
                // are settled.
                super.onError(response);
                Logger.e("jztcys","onError is  "+response.body());
            }
        });
    }

    private void readEx(){
        // Marks actionEx as read on the server, identified by its main code, child code and id,
        // with a loading dialog shown during the request.
        RequestVo<RequestDriverConfirmVo> receiveWaybillRequest = new RequestVo<>();
        RequestDriverConfirmVo driverVo = new RequestDriverConfirmVo();
        driverVo.setMain_code(actionEx.getMainCode());
        driverVo.setChild_code(actionEx.getChildCode());
        driverVo.setId(String.valueOf(actionEx.getId()));
        receiveWaybillRequest.setData(driverVo);
        EncryptService.getInstance().postData("https://app.transport.example/app/driver/readAbnormal.json",receiveWaybillRequest,
                new LoadingDialogCallback(this,"正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo result = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                if (result == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                // A reply asking for re-login ends here with no toast; otherwise the server's
                // message is shown on both failure and success.
                if (result.needRelogin()) {
                    return;
                }
                if (!result.isSuccess()) {
                    toast(result.getMessage());
                    return;
                }
                toast(result.getMessage());
                // On success the list reloads, so the read flag comes back from the server and the
                // row no longer triggers readEx.
                mRecyclerView.refresh();
            }

            @Override
            public void onError(Response<String> response) {
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // preventDoubleClick is shared with the base activity; setting it here stops a second
            // quick tap from opening a second viewer.
            if(preventDoubleClick) return;
            preventDoubleClick = true;
            // The image index and the URL array come from tags set on the tapped view.
            int index = (int) view.getTag(R.id.photo_view_index_tag);
            String [] imgUrls = (String[]) view.getTag(R.id.photo_view_img_urls);
            ArrayList<Rect> bounds = new ArrayList<>();
            // With one image, only the tapped view's on-screen rectangle is sent. With more, a
            // rectangle is taken for each child of its parent in child order, so bounds lines up
            // with the sibling views.
            if(imgUrls.length == 1){
                Rect outBounds = new Rect();
                view.getGlobalVisibleRect(outBounds);
                bounds.add(outBounds);
            } else {
                ViewGroup graphLayout = (ViewGroup) view.getParent();
                int childCount = graphLayout.getChildCount();
                for(int i = 0; i < childCount; i ++){
                    Rect outBounds = new Rect();
                    graphLayout.getChildAt(i).getGlobalVisibleRect(outBounds);
                    bounds.add(outBounds);
                }
            }
            Intent intent = new Intent(DriverOrderExceptionListActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls", imgUrls);
            intent.putExtra("index", index);
            intent.putExtra("bounds", bounds);
            startActivity(intent);
            // Passing 0 for both animations turns off the default window transition.
            overridePendingTransition(0, 0);
        }
    };
}
