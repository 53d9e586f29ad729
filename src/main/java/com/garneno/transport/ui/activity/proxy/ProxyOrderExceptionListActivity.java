/*
 * Shows a paged list of the exceptions recorded for one child waybill, which is passed in the
 * intent. Pages come from the server with pull-to-refresh and load-more, and tapping an unread
 * exception posts a read-mark request and then refreshes the list. mPage is shared by the refresh
 * and load-more listeners and by the network callbacks. It is advanced before a load-more request
 * and rolled back when that request cannot be sent or fails. exceListRes keeps every loaded item
 * in the same order as the adapter, so a tapped position can be looked up in it. The load layouts
 * and the recycler view must be set up before loadFirst, because the callbacks update them.
 */
package com.garneno.transport.ui.activity.proxy;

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
 * 运单异常列表
 */
public class ProxyOrderExceptionListActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Overlay that covers the list; it stays visible until a successful response arrives, and taps
   * on it trigger a retry.
   */
  protected View loadBgLayout;// 加载背景
  /**
   * Spinner shown only while the first page loads from loadFirst.
   */
  protected View loadingLayout;// 加载进度
  /**
   * Message view for no data or a failed load; its visibility decides whether a tap on the overlay
   * retries.
   */
  protected TextView loadedNoDataLayout;// 加载无数据
  /**
   * One-based page number sent as the page's next value; after any completed or failed request it
   * names the last page that loaded.
   */
  protected int mPage = 1;
  protected LRecyclerView mRecyclerView = null;
  protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;
  private ExceptionAdapter mDataAdapter;
  private ChildWaybillVo wayBillDetail;
  /**
   * Response for page 1, with later pages appended to its data list so it mirrors the adapter;
   * item clicks index into it.
   */
  private ResponseVo<ArrayList<ExceptionVo>> exceListRes;
  /**
   * Exception most recently tapped; readEx takes its codes and id from it.
   */
  private ExceptionVo actionEx;
  private TextView xmNameTv;
  private TextView wayBillCodeTv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_driver_exception_list);
    super.onCreate(savedInstanceState);

    // The waybill's codes are needed to build every list request, so the screen closes without it.
    wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
    if (wayBillDetail == null) {
      finish();
      return;
    }

    initView();
  }

  protected void initLRecycleView() {

    mRecyclerView = ((LRecyclerView) findViewById(R.id.list_recycle_view));
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setRefreshProgressStyle(23);
    mRecyclerView.setArrowImageView(com.github.jdsjlzx.R.drawable.ic_pulltorefresh_arrow);
    mRecyclerView.setLoadingMoreProgressStyle(22);

    //refresh
    mRecyclerView.setOnRefreshListener(new OnRefreshListener() {

      @Override
      public void onRefresh() {
        // A refresh always restarts at page 1, and isReset true means a failure does not move the
        // page.
        mPage = 1;
        loadList(true);
      }
    });
    //load more
    mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

      @Override
      public void onLoadMore() {
        // The page is advanced before the request; loadList or onError step it back if the request
        // cannot be sent or fails, e.g. 2 becomes 3 and then 2 again.
        mPage += 1;
        loadList(false);
      }
    });

    mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.home_bg_color);
    mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.home_bg_color);
    mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

    mDataAdapter = new ExceptionAdapter(this);
    mDataAdapter.setImageClickListener(photoListener);

    mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
    mRecyclerView.setAdapter(mLRecyclerViewAdapter);

    mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // The position is used directly as an index into the accumulated list, which holds the
        // pages in the same order as the adapter.
        actionEx = exceListRes.getData().get(position);

        if (actionEx == null) {
          return;
        }
        // A read flag of "1" means the exception is already read, so no request is sent.
        if (StringUtils.equals(actionEx.getCysReadFlag(), "1")) {
          return;
        }
        readEx();
      }
    });

  }

  private void initView() {

    initLoadLayout();
    initLRecycleView();

    TextView titleTV = (TextView) findViewById(R.id.title_tv);
    titleTV.setText(R.string.look_exception);

    xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
    wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);

    if (wayBillDetail != null) {
      xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
      wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
    }

    // Runs last because its callbacks touch the recycler view and the load layouts created above.
    loadFirst();

  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (resultCode) {
      case RESULT_OK:
        break;

      default:
        break;
    }
  }

  /**
   * 初始化加载效果背影layout
   */
  protected void initLoadLayout() {
    loadBgLayout = findViewById(R.id.loadbg_layout);
    loadingLayout = findViewById(R.id.loading_layout);
    loadedNoDataLayout = (TextView) findViewById(R.id.no_data_layout);

    // Makes the overlay act as a retry button; onClick decides whether a tap counts.
    loadBgLayout.setOnClickListener(this);
  }

  /**
   * Shows the reload hint; used when page 1 fails or any response cannot be parsed or is
   * unsuccessful.
   */
  protected void initNoNetView() {
    loadBgLayout.setVisibility(View.VISIBLE);
    loadingLayout.setVisibility(View.GONE);

    loadedNoDataLayout.setVisibility(View.VISIBLE);
    loadedNoDataLayout.setText(R.string.no_data_reload_hint);
  }

  /**
   * Same layout as the no-network view, but with a caller-supplied message such as the empty-list
   * text.
   */
  protected void initNoDataView(String err) {
    loadBgLayout.setVisibility(View.VISIBLE);
    loadingLayout.setVisibility(View.GONE);

    loadedNoDataLayout.setVisibility(View.VISIBLE);
    loadedNoDataLayout.setText(err);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.loadbg_layout:
        // A retry happens only while a message is showing, so taps during loading or over a loaded
        // list do nothing.
        if (loadedNoDataLayout.getVisibility() == View.VISIBLE) {
          loadFirst();
        }
        break;


      default:
        break;
    }

  }

  /**
   * Shows the spinner and hides the message, then loads mPage, which is 1 on first open and after
   * a page-1 failure.
   */
  protected void loadFirst() {
    loadingLayout.setVisibility(View.VISIBLE);
    loadedNoDataLayout.setVisibility(View.GONE);

    loadList(true);
  }

  /**
   * isReset is true for the first load and refresh, false for load-more; it decides whether an
   * offline check rolls the page back.
   */
  private void loadList(final boolean isReset) {

    if (!checkNetWorkEffect()) {
      // Offline load-more undoes the page increment and stops the footer spinner; the reset path
      // returns without changing any view.
      if (!isReset) {
        mPage -= 1;
        mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
      }
      return;
    }
    RequestVo<RequestDriverConfirmVo> requestVo = new RequestVo<RequestDriverConfirmVo>();
    RequestDriverConfirmVo requestDriverConfirmVo = new RequestDriverConfirmVo();
    requestDriverConfirmVo.setMain_code(wayBillDetail.getMain_code());
    requestDriverConfirmVo.setChild_code(wayBillDetail.getChild_code());

    requestVo.setData(requestDriverConfirmVo);

    PageVo p = new PageVo();
    p.setUser(true);
    // The server is asked for page mPage of the exceptions for this main and child code pair.
    p.setNext(mPage);
    requestVo.setPage(p);

    EncryptService.getInstance().postData("https://api.example/app/cys/abnormal.json", requestVo, new AuthCallBack() {
      @Override
      public void onSuccess(Response<String> response) {
        super.onSuccess(response);
        // Only page 1 stops the pull-to-refresh header here; later pages rely on the paging flags
        // set below.
        if (mPage == 1) {
          mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
        }
        Logger.d("jztcys", "onSuccess is " + response.body());
        ResponseVo<ArrayList<ExceptionVo>> res = FastJsonUtils
            .parseObject(response.body(),
                new TypeReference<ResponseVo<ArrayList<ExceptionVo>>>() {
                });
        // A null or unsuccessful response shows the reload hint on any page, without rolling back
        // mPage.
        if (res == null || !res.isSuccess()) {
          initNoNetView();
          Logger.e("jztcys", "getInformationType is error");
          return;
        }

        loadBgLayout.setVisibility(View.GONE);
        if (mPage == 1) {
          // Page 1 replaces the stored response so that later pages append to fresh data.
          exceListRes = res;

          if (exceListRes.getData() == null || exceListRes.getData().isEmpty()) {
            // An empty first page clears the adapter and shows the message; returning skips the
            // paging flags.
            mDataAdapter.setDataList(new ArrayList<ExceptionVo>());
            initNoDataView("暂时没有异常信息");
            return;
          }

          mDataAdapter.setDataList(exceListRes.getData());
        } else {
          if (res.getPage() != null) {
            exceListRes.setPage(res.getPage());
          }
          // Items are appended to both the stored list and the adapter so positions stay aligned
          // for item clicks.
          if (res.getData() != null && !res.getData().isEmpty()) {
            exceListRes.getData().addAll(res.getData());
            mDataAdapter.addAll(res.getData());
          }
        }

        // Paging ends when there is no page info or fewer than 10 items arrive; a page of 7 stops
        // load-more, while a full page of 10 keeps it on until a later page returns fewer.
        if (res.getPage() == null) {
          mRecyclerView.setNoMore(true);
          mRecyclerView.setLoadMoreEnabled(false);
        } else if (res.getData() == null || res.getData().isEmpty() || res.getData().size()
            < 10) {
          mRecyclerView.setNoMore(true);
          mRecyclerView.setLoadMoreEnabled(false);
        } else {
          mRecyclerView.setNoMore(false);
          mRecyclerView.setLoadMoreEnabled(true);
        }

      }

      @Override
      public void onError(Response<String> response) {
        // On page 1 the reload hint appears; on later pages the page is rolled back, e.g. 3 to 2,
        // so the next load-more asks for page 3 again.
        if (mPage == 1) {
          initNoNetView();
          mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
        } else {
          mPage -= 1;
          mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
        }
        super.onError(response);
        Logger.e("jztcys", "onError is  " + response.body());
      }
    });
  }

  /**
   * Posts a read-mark for actionEx behind a loading dialog, sending its main code, child code and
   * id; on success it shows the server message and calls refresh on the list.
   */
  private void readEx() {
    RequestVo<RequestDriverConfirmVo> requestVo = new RequestVo<RequestDriverConfirmVo>();
    RequestDriverConfirmVo requestDriverConfirmVo = new RequestDriverConfirmVo();
    requestDriverConfirmVo.setMain_code(actionEx.getMainCode());
    requestDriverConfirmVo.setChild_code(actionEx.getChildCode());
    requestDriverConfirmVo.setId(String.valueOf(actionEx.getId()));
    requestVo.setData(requestDriverConfirmVo);

    EncryptService.getInstance()
        .postData("https://api.example/app/cys/readAbnormal.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
          @Override
          public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            Logger.d("jztcys", "onSuccess is " + response.body());
            ResponseVo<Object> res = FastJsonUtils
                .parseObject(response.body(), new TypeReference<ResponseVo<Object>>() {
                });
            if (res == null) {
              toast("请求网络错误，请稍后再试");
              return;
            }

            // When the response asks for a new login, this method returns silently without a
            // toast.
            if (res.needRelogin()) {

              return;
            }

            if (!res.isSuccess()) {
              toast(res.getMessage());
              return;
            }

            // The server's message is shown on success too, before the list is reloaded.
            toast(res.getMessage());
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

  /**
   * Opens the photo viewer with the image urls, the starting index and one on-screen rectangle per
   * image.
   */
  private View.OnClickListener photoListener = new View.OnClickListener() {
    //图片查看
    @Override
    public void onClick(View v) {
      // The guard stops a second viewer from opening while the first launch is in progress.
      if (preventDoubleClick) {
        return;
      }
      preventDoubleClick = true;

      // The index and the url array come from tags stored on the clicked view under the photo tag
      // ids.
      int index = (int) v.getTag(R.id.photo_view_index_tag);
      String[] urls = (String[]) v.getTag(R.id.photo_view_img_urls);

      ArrayList<Rect> rects = new ArrayList<>();

      // For a single image, only the clicked view's bounds are sent; otherwise every sibling in
      // the parent supplies one rectangle, in child order.
      if (urls.length == 1) {
        Rect bound = new Rect();
        v.getGlobalVisibleRect(bound);
        rects.add(bound);
      } else {
        ViewGroup parent = (ViewGroup) v.getParent();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
          Rect bound = new Rect();
          parent.getChildAt(i).getGlobalVisibleRect(bound);
          rects.add(bound);
        }
      }

      Intent intent = new Intent(ProxyOrderExceptionListActivity.this, PhotoActivity.class);
      intent.putExtra("imgUrls", urls);
      intent.putExtra("index", index);
      intent.putExtra("bounds", rects);
      ProxyOrderExceptionListActivity.this.startActivity(intent);
      // Zero for both animations turns off the default activity transition when the viewer opens.
      ProxyOrderExceptionListActivity.this.overridePendingTransition(0, 0);
    }

  };
}
