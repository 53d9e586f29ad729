/*
 * Shows one waybill's details and lets the user act on it through other screens. onCreate reads a
 * required main code and an optional bid code from the intent, then after 200 ms starts an
 * encrypted detail request and, only when a bid code is present, a bidding request. The detail
 * reply is parsed into waybillDetailRes, and initData and showMainWayData turn it into text and
 * photo grids. That shared field is read again by every button handler, so those handlers assume a
 * successful detail load has already happened. The handlers open other screens for a result, and
 * onActivityResult maps each result to a network call, a phone dial or a reload. Tap-to-dial with
 * a runtime permission and downloading and opening the list file run on their own paths.
 */
package com.garneno.transport.ui.activity.proxy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.BidCarVo;
import com.garneno.transport.model.request.MainBiddingVo;
import com.garneno.transport.model.request.RequestDriverBidVo;
import com.garneno.transport.model.request.RequestDriverConfirmVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.model.request.ResponseWaybillDetailVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.driver.DriverCancelReasonActivity;
import com.garneno.transport.ui.activity.driver.DriverFeeConfirmActivity;
import com.garneno.transport.ui.activity.driver.DriverOrderExceptionListActivity;
import com.garneno.transport.ui.activity.driver.DriverProcessConfirmActivity;
import com.garneno.transport.ui.activity.driver.DriverProcessEvaluateActivity;
import com.garneno.transport.ui.activity.driver.DriverProcessUploadExceptionActivity;
import com.garneno.transport.ui.activity.driver.DriverTbActivity;
import com.garneno.transport.ui.activity.driver.DriverTreatyConfirmActivity;
import com.garneno.transport.ui.adapter.GridImageRecyclerViewAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.garneno.transport.util.OpenFiles;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.util.android.logger.Logger;
import com.util.android.runnerpermissions.PermissionsManager;
import com.util.common.CheckInputUtil;
import com.util.common.StringUtils;
import com.util.widgets.photoView.PhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：代理运单详情
 */
public class ProxyMainBillDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Required key for the screen: onCreate finishes at once when it is blank. loadDetail,
     * loadBidData and cancelBid each send it as main_code.
     */
    private String wayBillMainCode;// 跳转过来时所传入数据
    /**
     * Optional: loadBidData runs only when this is non-blank, and it is then sent as bid_code
     * alongside the main code.
     */
    private String wayBillMainBidCode;// 跳转过来时所传入数据
    /**
     * Assigned in the detail success callback before the reply is checked, so after a rejected or
     * failed reply it holds that reply and not the last good one. Button handlers chain getData()
     * on it directly.
     */
    private ResponseVo<ResponseWaybillDetailVo> waybillDetailRes;// 当前运单数据
    private TextView wayBillCodeTv;// 运单号
    private TextView waybillStatusTv;// 运单状态
    private TextView xmNameTv;// 项目名字
    private TextView fhCompNameTv;// 发货公司名字
    private TextView fhCompUserTv;// 发货公司联系人
    private TextView fhAddrTv;// 发货委托地址
    private TextView fhTimeTv;// 发货时间
    private TextView shCompNameTv;// 收货公司名字
    private TextView shCompUserTv;// 收货公司联系人
    private TextView shAddrTv;// 收货委托地址
    private TextView shTimeTv;// 收货时间
    private TextView hwNameTv;// 货物名称
    /**
     * Filled in the form weight + "KG / " + volume + "方 / " + count + "件", e.g. 12.5, 3 and 40
     * give "12.5KG / 3方 / 40件".
     */
    private TextView hwDetailTv; // 货物包装规格，重量、件数、体积
    private TextView hwBzTv;// 包装类型
    private TextView hwYsTv;// 运输方式
    private TextView hwCxTv;// 货物车型
    private TextView hwGgTv;// 箱体规格
    /**
     * Shows only the last path segment of the list document, underlined, and only when a document
     * is present instead of list photos.
     */
    private TextView hwQdTv; // 清单文件名字
    private TextView hwQsTv;// 签收单要求
    private TextView hwTbTv;// 货物投保
    private TextView hwYfTv;// 货物运费
    private TextView hwFbTimeTv;// 货物发布时间
    private TextView tbEndTimeTv;// 货物投标截止时间
    private TextView remarkTv;// 备注
    private TextView fhCompUserPhoneTv;// 发货公司联系人lxdh
    private TextView shCompUserPhoneTv;// 收货公司联系人lxdh
    /**
     * Three-column grid; its adapter is replaced on each detail load with the non-blank photo
     * slots of the main waybill.
     */
    private RecyclerView hwPhotoListView; // 货物照片
    private GridImageRecyclerViewAdapter mHwPhotoRecyclerViewAdapter;
    private View hwQdImgView; // 货物清单照片
    /**
     * Shown only when the main waybill has no list document; holds up to three list photos.
     */
    private RecyclerView hwQdPhotoListView; // 货物清单照片
    private GridImageRecyclerViewAdapter mHwQdPhotoRecyclerViewAdapter;
    private View toubiaoResView;// 我的投标信息
    private TextView toubiaoCodeTv;// 投标code
    private TextView toubiaoResTv;// 投标结果
    /**
     * initData sets this button and each of the other twelve action buttons to GONE after every
     * successful load.
     */
    private Button tenderBtn;// 投标
    private Button confirmTreatyBtn;// 同意合约
    private Button cancelTreatyBtn; // 拒绝合约
    private Button arriveBtn;// 我已到达
    private Button pickSuccessBtn;// 提货成功
    private Button naviBtn;// 导航
    private Button uploadExceptionBtn;// 上传异常
    private Button uploadSignBtn;// 上传签收单
    private Button checkFeeBtn;// 费用确认
    private Button toEvaluationBtn;// 去评价
    private Button lookExceptionBtn;// 查看异常记录
    private Button lookCancelBtn;// 查看取消原因
    private Button arrivalReceptionBtn;// 到货接收



    /**
     * Shared overlay trio: loadBgLayout covers the content, and either loadingLayout (spinner) or
     * loadedNoDataLayout (retry hint) is visible inside it. initLoadLayout must run before any of
     * the init*View methods, because those methods use these fields without checks.
     */
    protected View loadBgLayout;
    protected View loadingLayout;
    protected TextView loadedNoDataLayout;

    /**
     * Registers the activity as the overlay's click listener, which is how a tap on the retry hint
     * reaches onClick.
     */
    protected void initLoadLayout() {
        loadBgLayout = findViewById(R.id.loadbg_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        loadedNoDataLayout = (TextView) findViewById(R.id.no_data_layout);
        loadBgLayout.setOnClickListener(this);
    }

    /**
     * Used for both missing network and unparsable replies: the overlay stays up with the reload
     * hint, so a tap on it calls loadFirst.
     */
    protected void initNoNetView() {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(R.string.no_data_reload_hint);
    }

    /**
     * Same overlay state as the no-network view but with a caller-supplied message; the hint is
     * visible, so a tap still retries.
     */
    protected void initNoDataView(String msg) {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(msg);
    }

    @Override
    public void onClick(View v) {
        // Only the overlay id is handled; clicks from any other view bound to this listener fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.loadbg_layout:
                // Retry only while the hint is visible. Taps while the spinner shows are ignored,
                // so a second detail request cannot start on top of a running one.
                if (loadedNoDataLayout.getVisibility() == View.VISIBLE) {
                    loadFirst();
                }
                break;
        }
    }

    /**
     * Swaps the hint for the spinner before requesting. If the network check in loadDetail fails,
     * it switches straight back to the hint.
     */
    protected void loadFirst() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setVisibility(View.GONE);
        loadDetail();
    }

    /**
     * Opens the full-screen viewer for a tapped grid image, using the index and URL array stored
     * as tags on the tapped view. With one URL only the tapped view's screen rect is sent.
     * Otherwise the rect of every sibling in the parent is sent in child order, so the viewer's
     * bounds line up with the URL indices only if the parent's children are exactly the image
     * cells in that order. Example: three photos, second tapped, gives index 1, three URLs and
     * three rects.
     */
    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first tap sets the flag, and later taps return here at once while it stays true,
            // so one burst of taps opens a single viewer.
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            int imgPosition = (Integer) v.getTag(R.id.photo_view_index_tag);
            String[] imgUrl = (String[]) v.getTag(R.id.photo_view_img_urls);
            List<Rect> rectList = new ArrayList<>();
            if (imgUrl.length == 1) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                rectList.add(rect);
            } else {
                ViewGroup vp = (ViewGroup) v.getParent();
                int count = vp.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = vp.getChildAt(i);
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    rectList.add(rect);
                }
            }
            Intent intent = new Intent(ProxyMainBillDetailActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls", imgUrl);
            intent.putExtra("index", imgPosition);
            intent.putExtra("bounds", (ArrayList<Rect>) rectList);
            startActivity(intent);
            // Passing 0 for both animations turns off the default window transition for this
            // start.
            ProxyMainBillDetailActivity.this.overridePendingTransition(0, 0);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_proxy_main_order_detail);
        super.onCreate(savedInstanceState);
        wayBillMainCode = getIntentString("wayBillMainCode");
        wayBillMainBidCode = getIntentString("wayBillBidCode");
        // A blank main code ends the screen before initView, so no request is ever sent without a
        // main code.
        if (StringUtils.isBlank(wayBillMainCode)) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.order_detail);
        initView();
        ((TextView) findViewById(R.id.title_tv)).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDetail();
                if(StringUtils.isNotBlank(wayBillMainBidCode)){
                    loadBidData();
                }
            }
        }, 200);

    }

    private TextView bidCarListView;

    private OptionsPickerView pvSelectTelNumOptions;

    /**
     * Builds the bid summary text. Cars that compare equal under BidCarVo.equals are merged into
     * one entry whose carNum counts them. carNum is written onto the reply's own objects,
     * resetting it to 1 on the first occurrence. A null reply, a null car list or an empty car
     * list hides the whole panel.
     */
    private void initBidData(final MainBiddingVo mainBiddingVo) {
        bidCarListView = (TextView) findViewById(R.id.bid_car_detail_tv);

        if (mainBiddingVo == null
                || mainBiddingVo.getBiddingCars() == null
                || mainBiddingVo.getBiddingCars().isEmpty()) {
            findViewById(R.id.bid_car_list_v).setVisibility(View.GONE);
            return;
        }

        //设置车辆数据
        final List<BidCarVo> bidCarVoList = new ArrayList<>();
        // contains and indexOf both use equals, so the first equal car keeps the count. Example:
        // cars A, B, A give the list [A (carNum 2), B (carNum 1)].
        for (BidCarVo bidCarVo : mainBiddingVo.getBiddingCars()) {
            if (bidCarVoList.contains(bidCarVo)) {
                bidCarVoList.get(bidCarVoList.indexOf(bidCarVo)).carNum++;
            } else {
                bidCarVo.carNum = 1;
                bidCarVoList.add(bidCarVo);
            }
        }
        StringBuilder sb = new StringBuilder();
        // One plan prints as "方案：" with no number. Several plans are numbered from 1, and each
        // line ends with a newline.
        if (bidCarVoList.size() == 1) {
            BidCarVo bidCarVo = bidCarVoList.get(0);
            sb.append("方案：")
                    .append(bidCarVo.carLongName)
                    .append("/")
                    .append(bidCarVo.carTypeName)
                    .append("  ")
                    .append(bidCarVo.getCarMoney()).append("元")
                    .append("  ")
                    .append(bidCarVo.carNum).append("辆车");
        } else {
            for (BidCarVo bidCarVo : bidCarVoList) {
                // After merging the list holds no two equal entries, so indexOf returns the item's
                // own position and the numbers run 1, 2, 3 in list order.
                sb.append("方案")
                        .append(bidCarVoList.indexOf(bidCarVo) + 1)
                        .append("：")
                        .append(bidCarVo.carLongName)
                        .append("/")
                        .append(bidCarVo.carTypeName)
                        .append("  ")
                        .append(bidCarVo.getCarMoney()).append("元")
                        .append("  ")
                        .append(bidCarVo.carNum).append("辆车").append("\n");

            }
        }
        // Strips the trailing newline of the last plan so the text view does not end with an empty
        // line. With a single plan nothing is removed.
        bidCarListView.setText(StringUtils.removeEnd(sb.toString(), "\n"));


        findViewById(R.id.bid_car_list_v).setVisibility(View.VISIBLE);
    }


    /**
     * Binds every view field once. It must run after setContentView and before any load callback,
     * because the callbacks write into these fields without null checks.
     */
    @SuppressLint("WrongViewCast")
    private void initView() {
        initLoadLayout();
        wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);
        waybillStatusTv = (TextView) findViewById(R.id.way_bill_status_tv);
        xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
        fhCompNameTv = (TextView) findViewById(R.id.fh_comp_name_tv);
        fhCompUserTv = (TextView) findViewById(R.id.fh_comp_user_tv);
        fhAddrTv = (TextView) findViewById(R.id.fh_addr_tv);
        fhTimeTv = (TextView) findViewById(R.id.fh_time_tv);
        shCompNameTv = (TextView) findViewById(R.id.sh_comp_name_tv);
        shCompUserTv = (TextView) findViewById(R.id.sh_comp_user_tv);
        shAddrTv = (TextView) findViewById(R.id.sh_addr_tv);
        shTimeTv = (TextView) findViewById(R.id.sh_time_tv);
        hwNameTv = (TextView) findViewById(R.id.hw_name_tv);
        hwDetailTv = (TextView) findViewById(R.id.hw_detail_tv);
        hwBzTv = (TextView) findViewById(R.id.hw_baozhuang_tv);
        hwYsTv = (TextView) findViewById(R.id.hw_yunshu_tv);
        hwCxTv = (TextView) findViewById(R.id.hw_chexing_tv);
        hwGgTv = (TextView) findViewById(R.id.hw_guige_tv);
        hwQdTv = (TextView) findViewById(R.id.hw_qingdan_tv);
        hwQsTv = (TextView) findViewById(R.id.hw_qianshou_tv);
        hwTbTv = (TextView) findViewById(R.id.hw_toubao_tv);
        hwYfTv = (TextView) findViewById(R.id.hw_yunfei_tv);
        hwFbTimeTv = (TextView) findViewById(R.id.hw_fb_time_tv);
        tbEndTimeTv = (TextView) findViewById(R.id.tb_end_time_tv);
        remarkTv = (TextView) findViewById(R.id.remark_tv);
        fhCompUserPhoneTv = (TextView) findViewById(R.id.fh_comp_user_mobile_tv);
        shCompUserPhoneTv = (TextView) findViewById(R.id.sh_comp_user_mobile_tv);
        hwPhotoListView = (RecyclerView) findViewById(R.id.hw_img_recycler_view);
        // Three columns means, for example, five photos lay out as one row of three and one row of
        // two.
        hwPhotoListView.setLayoutManager(new GridLayoutManager(this, 3));
        hwPhotoListView.setItemAnimator(new DefaultItemAnimator());
        hwQdImgView = findViewById(R.id.hw_qd_photo_view);
        hwQdPhotoListView = (RecyclerView) findViewById(R.id.qd_img_recycler_view);
        hwQdPhotoListView.setLayoutManager(new GridLayoutManager(this, 3));
        hwQdPhotoListView.setItemAnimator(new DefaultItemAnimator());
        toubiaoResView = findViewById(R.id.driver_bidding_view);
        toubiaoCodeTv = (TextView) findViewById(R.id.tb_code_tv);
        toubiaoResTv = (TextView) findViewById(R.id.tb_result_tv);
        tenderBtn = (Button) findViewById(R.id.tender_btn);
        confirmTreatyBtn = (Button) findViewById(R.id.confirm_treaty_tv);
        cancelTreatyBtn = (Button) findViewById(R.id.cancel_treaty_tv);
        arriveBtn = (Button) findViewById(R.id.arrive_tv);
        pickSuccessBtn = (Button) findViewById(R.id.pick_success_tv);
        naviBtn = (Button) findViewById(R.id.navi_tv);
        uploadExceptionBtn = (Button) findViewById(R.id.upload_exception_tv);
        uploadSignBtn = (Button) findViewById(R.id.upload_sign_tv);
        checkFeeBtn = (Button) findViewById(R.id.check_fee_tv);
        toEvaluationBtn = (Button) findViewById(R.id.comment_tv);
        lookExceptionBtn = (Button) findViewById(R.id.look_exception_tv);
        lookCancelBtn = (Button) findViewById(R.id.look_cancel_tv);
        arrivalReceptionBtn = (Button) findViewById(R.id.arrival_reception_tv);

        // These four views are written only by showChildWayData, which hides or shows the driver
        // block as a whole.
        childWayDriverInfoV = findViewById(R.id.child_driver_info_view);
        carInfoTv = (TextView) findViewById(R.id.driver_car_info_tv);
        driverInfoTv = (TextView)findViewById(R.id.driver_user_info_tv);
        driverSelectMoneyTv = (TextView)findViewById(R.id.driver_select_money_tv);

    }

    /**
     * Fetches the bidding record for the main and bid codes. Success feeds initBidData. A null
     * reply, null data, a relogin reply or a failed status returns without touching the panel. A
     * transport error shows a toast and the no-network overlay, the same as a failed detail load.
     */
    private void loadBidData(){
        if (!checkNetWorkEffect()) {
            initNoNetView();
            return;
        }
        RequestVo<RequestDriverBidVo> request = new RequestVo<>();
        final RequestDriverBidVo waybill = new RequestDriverBidVo();
        waybill.setMain_code(wayBillMainCode);
        waybill.setBid_code(wayBillMainBidCode);
        request.setData(waybill);
        EncryptService.getInstance().postData("https://app.example/app/cys/getBidding.json", request, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<MainBiddingVo> responseBiddingVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<MainBiddingVo>>() {
                });
                // Null data returns here, before initBidData, so in that case the panel keeps
                // whatever visibility the layout gave it.
                if (responseBiddingVo == null || responseBiddingVo.getData() == null) {
                    return;
                }
                if (responseBiddingVo.needRelogin()) {
                    return;
                }
                if (!responseBiddingVo.isSuccess()) {
                    return;
                }

                ProxyMainBillDetailActivity.this.initBidData(responseBiddingVo.getData());
            }

            @Override
            public void onError(Response<String> response) {
                ProxyMainBillDetailActivity.this.toast("请求网络错误，请稍后再试");
                ProxyMainBillDetailActivity.this.initNoNetView();
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Requests the detail with only the main code. It is called on first show, on overlay retry
     * and after any OK result from a child screen, and each success rebuilds the views from
     * scratch.
     */
    private void loadDetail() {
        if (!checkNetWorkEffect()) {
            initNoNetView();
            return;
        }
        RequestVo<RequestDriverBidVo> request = new RequestVo<>();
        final RequestDriverBidVo waybill = new RequestDriverBidVo();
        waybill.setMain_code(wayBillMainCode);
        request.setData(waybill);
        EncryptService.getInstance().postData("https://app.example/app/cys/mainWaybill.json", request, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                waybillDetailRes = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ResponseWaybillDetailVo>>() {
                });
                // An unparsable body is treated like a network problem: the retry hint appears.
                if (waybillDetailRes == null) {
                    ProxyMainBillDetailActivity.this.initNoNetView();
                    return;
                }
                // A relogin reply returns without changing the overlay or any view.
                if (waybillDetailRes.needRelogin()) {
                    return;
                }
                // A parsed reply with a failed status shows the failure text on the overlay; a tap
                // still retries because the hint is visible.
                if (!waybillDetailRes.isSuccess()) {
                    ProxyMainBillDetailActivity.this.initNoDataView("获取当前运单失败，请稍后再试");
                    return;
                }
                ProxyMainBillDetailActivity.this.initData();
            }

            @Override
            public void onError(Response<String> response) {
                ProxyMainBillDetailActivity.this.toast("请求网络错误，请稍后再试");
                ProxyMainBillDetailActivity.this.initNoNetView();
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Guards against a successful reply with no data. In that case the tap-to-retry hint is shown.
        if (null == waybillDetailRes || null == waybillDetailRes.getData()) {
            initNoDataView("获取当前运单失败，请稍后再试");
            return;
        }
        // The overlay is hidden only after both the reply and its data are known to be non-null.
        loadBgLayout.setVisibility(View.GONE);

        // 初始化主运单详细信息
        if (waybillDetailRes.getData().getMainWaybill() != null) {
            showMainWayData(waybillDetailRes.getData().getMainWaybill());
        }


        // Each load hides all thirteen action buttons, whatever the waybill's state.
        tenderBtn.setVisibility(View.GONE);// 投标
        confirmTreatyBtn.setVisibility(View.GONE);// 同意合约
        cancelTreatyBtn.setVisibility(View.GONE); // 拒绝合约
        arriveBtn.setVisibility(View.GONE);// 我已到达
        pickSuccessBtn.setVisibility(View.GONE);// 提货成功
        naviBtn.setVisibility(View.GONE);// 导航
        uploadExceptionBtn.setVisibility(View.GONE);// 上传异常
        uploadSignBtn.setVisibility(View.GONE);// 上传签收单
        checkFeeBtn.setVisibility(View.GONE);// 费用确认
        toEvaluationBtn.setVisibility(View.GONE);// 去评价
        lookCancelBtn.setVisibility(View.GONE);// 查看取消原因
        lookExceptionBtn.setVisibility(View.GONE);// 查看异常记录
        arrivalReceptionBtn.setVisibility(View.GONE);// 到货接收
        return;

    }

    /**
     * Copies main waybill fields into the views. Addresses are plain concatenations of province,
     * city, county and street, so a null part appears as the text "null". Phones are replaced by
     * "****" only when the loaded reply's main waybill has process "3" and type "02". goTel checks
     * for that exact text and will not dial it.
     */
    private void showMainWayData(MainWaybillVo mainWaybillVo) {
        wayBillCodeTv.setText(mainWaybillVo.getMain_code());
        xmNameTv.setText(mainWaybillVo.getXmName());
        fhCompNameTv.setText(mainWaybillVo.getFhdw());
        fhCompUserTv.setText(mainWaybillVo.getFhLxr());
        fhAddrTv.setText(mainWaybillVo.getFhProvince() + mainWaybillVo.getFhCity() + mainWaybillVo.getFhCounty() + mainWaybillVo.getFhAddress());
        fhTimeTv.setText(mainWaybillVo.getFhTime());
        shCompNameTv.setText(mainWaybillVo.getShdw());
        shCompUserTv.setText(mainWaybillVo.getShLxr());
        shAddrTv.setText(mainWaybillVo.getShProvince() + mainWaybillVo.getShCity() + mainWaybillVo.getShCounty() + mainWaybillVo.getShAddress());
        shTimeTv.setText(mainWaybillVo.getShTime());
        if(StringUtils.equals(waybillDetailRes.getData().getMainWaybill().getYdProcess(), "3") && StringUtils.equals("02", waybillDetailRes.getData().getMainWaybill().getFblx())){
            //显示****
            fhCompUserPhoneTv.setText("****");//联系方式
            shCompUserPhoneTv.setText("****");//联系方式

        }else{
            fhCompUserPhoneTv.setText(mainWaybillVo.getFhLxdh());//联系方式
            shCompUserPhoneTv.setText(mainWaybillVo.getShLxdh());//联系方式
        }


        hwNameTv.setText(mainWaybillVo.getHwpm());
        hwDetailTv.setText(mainWaybillVo.getHwWeight() + "KG / " + mainWaybillVo.getHwVolume() + "方 / " + mainWaybillVo.getHwNum() + "件");
        hwBzTv.setText(mainWaybillVo.getHwPackageName());
        hwYsTv.setText(mainWaybillVo.getYsmsName());
        hwCxTv.setText(mainWaybillVo.getCarLongName() + "*" + mainWaybillVo.getCarTypesName());
        // Dimensions print as long*width*height plus "(米)", e.g. 2, 1.5 and 1 give "2*1.5*1(米)".
        hwGgTv.setText(mainWaybillVo.getHwLong() + "*" + mainWaybillVo.getHwWidth() + "*" + mainWaybillVo.getHwHeight() + "(米)");

        // 货物图片urls
        List<String> imgUrlList = new ArrayList<>();
        if (StringUtils.isNotBlank(mainWaybillVo.getHwPhoto1())) {
            imgUrlList.add(mainWaybillVo.getHwPhoto1());
        }
        if (StringUtils.isNotBlank(mainWaybillVo.getHwPhoto2())) {
            imgUrlList.add(mainWaybillVo.getHwPhoto2());
        }
        if (StringUtils.isNotBlank(mainWaybillVo.getHwPhoto3())) {
            imgUrlList.add(mainWaybillVo.getHwPhoto3());
        }
        if (StringUtils.isNotBlank(mainWaybillVo.getHwPhoto4())) {
            imgUrlList.add(mainWaybillVo.getHwPhoto4());
        }
        if (StringUtils.isNotBlank(mainWaybillVo.getHwPhoto5())) {
            imgUrlList.add(mainWaybillVo.getHwPhoto5());
        }
        String[] imgUrls = new String[imgUrlList.size()];
        for (int i = 0; i < imgUrlList.size(); i++) {
            imgUrls[i] = imgUrlList.get(i);
        }
        // The same array is passed for both URL parameters of the adapter.
        mHwPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(ProxyMainBillDetailActivity.this, imgUrls, imgUrls, photoListener);
        hwPhotoListView.setAdapter(mHwPhotoRecyclerViewAdapter);

        // When a list document exists, the file row replaces the photo grid. File is used only to
        // cut the last path segment, e.g. "a/b/list.xlsx" shows as "list.xlsx". The full value is
        // used later by downloadFile.
        if (StringUtils.isNotBlank(mainWaybillVo.getHwqdDoc())) {
            hwQdImgView.setVisibility(View.GONE);
            findViewById(R.id.hw_qd_file_view).setVisibility(View.VISIBLE);
            File hwQdFileName = new File(mainWaybillVo.getHwqdDoc());
            hwQdTv.setText(hwQdFileName.getName());
            // setFlags replaces every paint flag with underline alone, which clears anti-aliasing,
            // so the next line turns anti-aliasing back on.
            hwQdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            hwQdTv.getPaint().setAntiAlias(true);//抗锯齿
        } else {
            hwQdImgView.setVisibility(View.VISIBLE);
            findViewById(R.id.hw_qd_file_view).setVisibility(View.GONE);
            // 货物清单图片urls
            List<String> imgUrlsList = new ArrayList<>();
            // Up to three list photo slots, collected the same way as the cargo photos, with blank
            // slots skipped.
            if (StringUtils.isNotBlank(mainWaybillVo.getHwqdPhoto1())) {
                imgUrlsList.add(mainWaybillVo.getHwqdPhoto1());
            }
            if (StringUtils.isNotBlank(mainWaybillVo.getHwqdPhoto2())) {
                imgUrlsList.add(mainWaybillVo.getHwqdPhoto2());
            }
            if (StringUtils.isNotBlank(mainWaybillVo.getHwqdPhoto3())) {
                imgUrlsList.add(mainWaybillVo.getHwqdPhoto3());
            }
            String[] hwqdImgUrls = new String[imgUrlsList.size()];
            for (int i = 0; i < imgUrlsList.size(); i++) {
                hwqdImgUrls[i] = imgUrlsList.get(i);
            }
            mHwQdPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(ProxyMainBillDetailActivity.this, hwqdImgUrls, hwqdImgUrls, photoListener);
            hwQdPhotoListView.setAdapter(mHwQdPhotoRecyclerViewAdapter);
        }

        hwQsTv.setText(mainWaybillVo.getQsdyqName());
        hwTbTv.setText(mainWaybillVo.getSfxytbName());
        // Prints the fee wrapped in currency marks, e.g. 1200 gives "¥1200元".
        hwYfTv.setText("¥" + mainWaybillVo.getYqfy() + "元");
        remarkTv.setText(mainWaybillVo.getRemarks());
        tbEndTimeTv.setText(mainWaybillVo.getTbEndTime());
    }

    /**
     * Writes a child waybill's values over the same views the main waybill uses. The driver block
     * is hidden when childProcess sorts before "3". compareTo is a string comparison, so for
     * single-digit codes this acts numerically: "2" hides the block, while "3" or "5" shows it.
     */
    private void showChildWayData(ChildWaybillVo childWaybillVo) {
        wayBillCodeTv.setText(childWaybillVo.getChild_code());
        fhAddrTv.setText(childWaybillVo.getFhProvince() + childWaybillVo.getFhCity() + childWaybillVo.getFhCounty() + childWaybillVo.getFhAddress());
        shAddrTv.setText(childWaybillVo.getShProvince() + childWaybillVo.getShCity() + childWaybillVo.getShCounty() + childWaybillVo.getShAddress());
        hwNameTv.setText(childWaybillVo.getHwpm());  // 货物名称
        hwDetailTv.setText(childWaybillVo.getHwWeight() + "KG / " + childWaybillVo.getHwVolume() + "方 / " + childWaybillVo.getHwNum() + "件"); // 包装规格
        hwBzTv.setText(childWaybillVo.getHwPackageName());  // 包装类型
        hwCxTv.setText(childWaybillVo.getCarLongName() + "*" + childWaybillVo.getCarTypeName()); // 车型
        hwYfTv.setText("¥" + childWaybillVo.getCarMoney() + "元");// 货物运费
        tbEndTimeTv.setText(childWaybillVo.getTbEndTime());// 货物投标截止时间
        remarkTv.setText(childWaybillVo.getRemarks());

        if (childWaybillVo.getChildProcess().compareTo("3") < 0) {
            childWayDriverInfoV.setVisibility(View.GONE);
            return;
        } else{
            childWayDriverInfoV.setVisibility(View.VISIBLE);
        }

        // The type check reads the loaded reply's child waybill, not the parameter. Type "02"
        // shows the selected driver's name and selected money. Any other type shows the driver
        // name and the car money. A blank car number or phone becomes an empty string instead of
        // "null".
        if(StringUtils.equals("02", waybillDetailRes.getData().getChildWaybill().getFblx())){
            carInfoTv.setText("车辆信息：" +
                    (StringUtils.isBlank(childWaybillVo.getSelectCarNumber()) ? "" : childWaybillVo.getSelectCarNumber() + "      ") +
                    childWaybillVo.getCarLongName() +
                    "/" +
                    childWaybillVo.getCarTypeName());
            driverInfoTv.setText("联系人信息：" + childWaybillVo.getSelectDriverName() +
                    "      " +
                    (StringUtils.isBlank(childWaybillVo.getDriverPhone()) ? "" :childWaybillVo.getDriverPhone()))        ;
            driverSelectMoneyTv.setText(childWaybillVo.getSelectMoney() + "元");
        }else{
            carInfoTv.setText("车辆信息：" +
                    (StringUtils.isBlank(childWaybillVo.getSelectCarNumber()) ? "" : childWaybillVo.getSelectCarNumber() + "      ") +
                    childWaybillVo.getCarLongName() +
                    "/" +
                    childWaybillVo.getCarTypeName());
            driverInfoTv.setText("联系人信息：" + childWaybillVo.getZdDriverName() +
                    "      " +
                    (StringUtils.isBlank(childWaybillVo.getDriverPhone()) ? "" :childWaybillVo.getDriverPhone()))        ;
            driverSelectMoneyTv.setText(childWaybillVo.getCarMoney() + "元");
        }

    }

    /**
     * Driver block fields bound in initView and written only by showChildWayData.
     */
    private TextView carInfoTv;
    private TextView driverInfoTv;
    private View childWayDriverInfoV;

    private TextView driverSelectMoneyTv;

    /**
     * 投标、 撤销投标
     *
     * @param view 按钮view
     */
    public void tenderOrder(View view) {

        Button tenderBtn = (Button) view;
        String tenderText = tenderBtn.getText().toString();
        //撤销投标
        if (StringUtils.equals(tenderText, "撤销投标")) {

            Intent intent = new Intent(this, AlertDialog.class);
            intent.putExtra("titleIsCancel", true);
            intent.putExtra("msg", "是否确认取消投标?");
            intent.putExtra("cancel", true);
            startActivityForResult(intent, IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE);
            return;
        }
        open(DriverTbActivity.class, IntentConst.DRIVER_TENDER_DETAIL_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());

    }

    /**
     * 同意合约
     *
     * @param view 按钮view
     */
    public void aggreTreaty(View view) {
        open(DriverTreatyConfirmActivity.class, IntentConst.DRIVER_TREATY_CONFIRM_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    /**
     * 取消合约
     *
     * @param view 按钮view
     */
    public void cancelTreaty(View view) {
        Intent intent = new Intent(this, AlertDialog.class);
        intent.putExtra("title", "取消合约");
        intent.putExtra("editTextShow", true);
        intent.putExtra("cancel", true);
        startActivityForResult(intent, IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE);
    }

    /**
     * 提货到达
     *
     * @param v 按钮view
     */
    public void arrive(View v) {
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }


    /**
     * 提货成功
     *
     * @param v 按钮view
     */
    public void pickSuccess(View v) {
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    /**
     * 去导航
     *
     * @param v 按钮view
     */
    public void toNavi(View v) {
        //判断是否登陆的账号
        if (!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getSelectDriverAccount(), TransportHelper.getInstance().getmLoginData().user_id)) {
            toast("请登录接单司机账户再进行导航操作！");
            return;
        }
    }

    /**
     * 查看取消原因
     *
     * @param v 按钮view
     */
    public void lookCancel(View v) {
        open(DriverCancelReasonActivity.class, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    /**
     * 到货接收
     *
     * @param v 按钮view
     */
    public void arrivalReception(View v) {
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_ARRIVAL_RECEPTION_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    /**
     * 上传签收单
     *
     * @param v 按钮view
     */
    public void uploadSign(View v) {
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_UPLOAD_SIGN_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    /**
     * 上传异常
     *
     * @param view 按钮view
     */
    public void uploadEx(View view) {
        open(DriverProcessUploadExceptionActivity.class, IntentConst.DRIVER_UPLOAD_EXCEPTION_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    /**
     * 查看异常记录
     *
     * @param view 按钮view
     */

    public void lookException(View view) {
        if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getExceptionFlag(), "0")){
            return;
        }

        open(DriverOrderExceptionListActivity.class, IntentConst.DRIVER_READ_EXCEPTION_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }


    /**
     * 费用确认
     *
     * @param v 按钮view
     */
    public void checkFee(View v) {
        //判断是否登陆的账号
        if (!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getCheckFeeAccount(), TransportHelper.getInstance().getmLoginData().user_id)) {
            toast("非接单账号无权限操作");
            return;
        }
        open(DriverFeeConfirmActivity.class, REQUEST_APPLY_FEE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    /**
     * If this value equalled one of the IntentConst codes tested in onActivityResult, a fee result
     * would be routed into that branch instead of the reload.
     */
    private static final int REQUEST_APPLY_FEE = 1030;

    /**
     * 去评价
     *
     * @param v 按钮view
     */
    public void toEvaluate(View v) {
        open(DriverProcessEvaluateActivity.class, IntentConst.DRIVER_COMMENT_CONFIRM_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }


    /**
     * Any result other than OK is ignored. Cancel-bid and treaty-reject confirmations start their
     * network calls, and a phone result dials. Every other OK result marks this screen's own
     * result as OK, so the caller knows something changed, and then reloads the detail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE) {

            //取消投标
            cancelBid();

            return;
        }

        if (requestCode == IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE) {
            // 拒绝合约
            reject(data.getStringExtra("edittext"));

            return;
        }

        // A blank or missing "dialTelNum" extra is dropped without dialing.
        if(requestCode == IntentConst.REQUEST_CODE_TEL){
            String telNum = data.getStringExtra("dialTelNum");
            if(StringUtils.isBlank(telNum)){
                return;
            }
            tel(telNum);
            return;
        }
        setResult(RESULT_OK);
        refresh();
    }

    /**
     * 合约取消
     *
     * @param remark 取消原因
     */
    private void reject(String remark) {
        RequestVo<RequestDriverConfirmVo> request = new RequestVo<>();
        RequestDriverConfirmVo driverConfirmVo = new RequestDriverConfirmVo();

        driverConfirmVo.setMain_code(waybillDetailRes.getData().getChildWaybill().getMain_code());
        driverConfirmVo.setChild_code(waybillDetailRes.getData().getChildWaybill().getChild_code());
        driverConfirmVo.setAgree("no");
        if (StringUtils.isNotBlank(remark)) {
            driverConfirmVo.setRemark(remark);
        }
        request.setData(driverConfirmVo);
        EncryptService.getInstance().postData("https://app.example/app/driver/confirm.json", request, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                // Parsed with a raw ResponseVo type because only the status and message are read;
                // no data body is expected.
                ResponseVo<Void> resVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                if (resVo == null) {
                    ProxyMainBillDetailActivity.this.toast("请求网络错误，请稍后再试");
                    return;
                }
                if (resVo.needRelogin()) {
                    return;
                }
                if (!resVo.isSuccess()) {
                    ProxyMainBillDetailActivity.this.toast(resVo.getMessage());
                    return;
                }
                ProxyMainBillDetailActivity.this.toast(resVo.getMessage());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                ProxyMainBillDetailActivity.this.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }


    /**
     * 投标成功 撤销投标
     */
    private void cancelBid() {
        RequestVo<RequestDriverBidVo> request = new RequestVo<>();
        RequestDriverBidVo biddingVo = new RequestDriverBidVo();
        biddingVo.setMain_code(wayBillMainCode);
        if (waybillDetailRes.getData().getChildBidding() != null && waybillDetailRes.getData().getChildBidding().size() > 0) {
            biddingVo.setBid_code(waybillDetailRes.getData().getChildBidding().get(0).getBid_code());
        }
        request.setData(biddingVo);
        EncryptService.getInstance().postData("https://app.example/app/cys/cancelBid.json", request, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<Void> resVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                if (resVo == null) {
                    ProxyMainBillDetailActivity.this.toast("请求网络错误，请稍后再试");
                    return;
                }
                if (resVo.needRelogin()) {
                    return;
                }
                if (!resVo.isSuccess()) {
                    ProxyMainBillDetailActivity.this.toast(resVo.getMessage());
                    return;
                }
                ProxyMainBillDetailActivity.this.toast(resVo.getMessage());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                ProxyMainBillDetailActivity.this.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });

    }

    /**
     * 刷新本页面
     */
    private void refresh() {
        loadDetail();

    }


    /**
     * 下载货物清单文件并打开
     */
    public void downloadFile(View view) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(ProxyMainBillDetailActivity.this);
            }
        });
        dialog.setMessage("文件下载中...");
        OkGo.<File>get(waybillDetailRes.getData().getMainWaybill().getHwqdDoc())//
                .tag(this)//
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        File file = response.body();
                        // A null or missing file after a successful download shows a failure toast
                        // instead of calling openFile.
                        if (null == file || !file.exists()) {
                            toast("文件下载失败");
                            return;
                        }

                        openFile(file);
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        if (dialog != null) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 方法描述：判断是否是想要的文件
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd,
                                               String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;

    }

    /**
     * 打开文件
     *
     * @param file 要打开的文件
     */
    public void openFile(File file) {
        if (file == null || !file.isFile()) {
            toast("对不起，这不是文件！");
            return;
        }
        // 按文件后缀选择打开方式
        String fileName = file.toString();
        if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingImage))) {
            startActivity(OpenFiles.getImageFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingWebText))) {
            startActivity(OpenFiles.getHtmlFileIntent(file));

        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingPackage))) {
            startActivity(OpenFiles.getApkFileIntent(file));

        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingZip))) {
            startActivity(OpenFiles.getZipFileIntent(file));

        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingRar))) {
            startActivity(OpenFiles.getRarFileIntent(file));

        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingAudio))) {
            startActivity(OpenFiles.getAudioFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingVideo))) {
            startActivity(OpenFiles.getVideoFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingText))) {
            startActivity(OpenFiles.getTextFileIntent(file));

        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingPdf))) {
            startActivity(OpenFiles.getPdfFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingWord))) {
            startActivity(OpenFiles.getWordFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingExcel))) {
            startActivity(OpenFiles.getExcelFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingPPT))) {
            startActivity(OpenFiles.getPPTFileIntent(file));
        } else {
            toast("无法打开，请安装相应的软件！");
        }

    }


    /**
     * Marked for API 23 because it calls the Activity's requestPermissions. Masked "****" text,
     * blank text and text in which checkTelphone finds no number all return without dialing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void goTel(View view) {
        if(!(view instanceof TextView)){
            return;
        }
        TextView telView = (TextView) view;
        if(StringUtils.equals(telView.getText().toString(),"****")){
            return;
        }
        String tel = telView.getText().toString();
        if(StringUtils.isBlank(tel)){
            return;
        }
        //校验电话号码
        final List<String> optionsTelNumsItems = CheckInputUtil.checkTelphone(tel);
        if(optionsTelNumsItems == null || optionsTelNumsItems.size() == 0){
            return;
        }

        // Without CALL_PHONE, the permission is requested and this tap ends. The result arrives
        // under 1047 and dials dialTelNum, the first number found here.
        if (!PermissionsManager.getInstance().hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
            dialTelNum = optionsTelNumsItems.get(0);
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
            return;
        }
        // A single number goes straight to the dial dialog; two or more open the picker.
        if(optionsTelNumsItems.size() == 1){

            showTelDialog(optionsTelNumsItems.get(0));
            return;
        }
        // The picker is built for each tap, so its callback picks from the numbers found here.
        {
            pvSelectTelNumOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes the same list given to setPicker below, so the chosen row
                    // maps directly to its number.
                    showTelDialog(optionsTelNumsItems.get(options1));
                }
            }).setTitleText("拨打电话选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
        }
        pvSelectTelNumOptions.setPicker(optionsTelNumsItems);
        pvSelectTelNumOptions.show();


    }

    /**
     * Only the first grant result is checked, because the call-permission request carries
     * CALL_PHONE alone. A denial does nothing, and the number saved before the request is dialed
     * only on a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showTelDialog(dialTelNum);
            }
        }
    }
}
