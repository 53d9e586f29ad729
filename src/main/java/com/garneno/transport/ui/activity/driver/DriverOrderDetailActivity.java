/*
 * Loads one waybill's details for a driver or guest and shows them along with the action buttons
 * that match its state. The main and child codes come from the launching intent. About 200 ms
 * after creation they are posted to a guest or driver endpoint, and the parsed reply is kept in
 * waybillDetailRes. initData then fills the main-waybill fields, overwrites shared fields with
 * child-waybill values, and picks buttons from fblx, childProcess and the first bidding record.
 * The button handlers read the child waybill from that same field, so they depend on a successful
 * load. Screens opened for a result either trigger a cancel-bid or reject request, which closes
 * this screen on success, or return here to reload the detail.
 */
package com.garneno.transport.ui.activity.driver;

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
import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.RequestDriverBidVo;
import com.garneno.transport.model.request.RequestDriverConfirmVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.model.request.ResponseWaybillDetailVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.auth.LoginActivity;
import com.garneno.transport.ui.adapter.GridImageRecyclerViewAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.garneno.transport.util.OpenFiles;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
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
 * 订单详情
 */
public class DriverOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each of these is hidden at the start of every initData run and then shown case by case.
     * tenderBtn and toEvaluationBtn also get their labels there, and tenderOrder reads tenderBtn's
     * label to decide what a tap does.
     */
    private Button
            tenderBtn,              // 投标按钮
            confirmTreatyBtn,       // 同意合约按钮
            cancelTreatyBtn,        // 取消合约按钮
            arriveBtn,              // 到达提货
            pickSuccessBtn,         // 提货成功
            naviBtn,                // 导航
            lookExceptionBtn,       // 查看异常
            lookCancelBtn,          // 查看撤销
            uploadExceptionBtn,     // 上传异常
            arrivalReceptionBtn,   // 到达收货按钮
            uploadSignBtn,          // 上传签收单
            checkFeeBtn,            // 费用确认
            toEvaluationBtn;        // 去评价

    /**
     * Both codes come from the intent and must be non-blank, or onCreate closes the screen.
     * loadDetail and cancelBid send them as the request keys.
     */
    private String
            wayBillMainCode,
            wayBillChildCode;

    /**
     * showMainWayData fills these first and showChildWayData then overwrites the shared ones. The
     * two contact phone views can hold the mask text "****", which goTel ignores.
     */
    private TextView
            cysUserNameTv,
            cysUserMobileTv,
            cysCompNameTv,
            wayBillCodeTv,
            waybillStatusTv,
            xmNameTv,
            fhCompNameTv,
            fhCompUserTv,
            fhAddrTv,
            fhTimeTv,
            shCompNameTv,
            shCompUserTv,
            shAddrTv,
            shTimeTv,
            hwNameTv,
            hwDetailTv,
            hwBzTv,
            hwYsTv,
            hwCxTv,
            hwGgTv,
            hwQdTv,
            hwQsTv,
            hwTbTv,
            hwYfTv,
            hwFbTimeTv,
            tbEndTimeTv,
            remarkTv,
            toubiaoCodeTv,
            toubiaoResTv,
            fhCompUserPhoneTv,shCompUserPhoneTv;

    /**
     * hwQdImgView is toggled against the hw_qd_file_view row depending on whether a document URL
     * exists. toubiaoResView is visible only when the reply has at least one bidding record.
     */
    private View
            hwQdImgView,
            toubiaoResView;

    /**
     * initView gives both lists a three-column grid. Their adapters are set in showMainWayData on
     * each successful load.
     */
    private RecyclerView
            hwPhotoListView,
            hwQdPhotoListView;

    /**
     * These adapters are rebuilt on every load, so the grids show the photo URLs from the latest
     * reply.
     */
    private GridImageRecyclerViewAdapter
            mHwPhotoRecyclerViewAdapter,
            mHwQdPhotoRecyclerViewAdapter;

    /**
     * This field is assigned as soon as a reply is parsed, before the success checks run. A failed
     * reply therefore replaces earlier data too. The handlers below call
     * getData().getChildWaybill() on it without null checks.
     */
    private ResponseVo<ResponseWaybillDetailVo> waybillDetailRes;




    /**
     * Shared by both photo grids. It reads the tapped image's index and the full URL array from
     * the view's tags, collects on-screen rectangles, and opens PhotoActivity with all three
     * extras.
     */
    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //防止重复点击
            if (preventDoubleClick) {
                // A second tap that arrives while the guard is set is dropped, so only one viewer
                // opens.
                return;
            }
            // The guard is set before the viewer starts, so a quick double tap exits at the check
            // above.
            preventDoubleClick = true;

            // Both tags must be present on the tapped view; a missing index tag makes the Integer
            // unboxing throw.
            int imgPosition = (Integer) view.getTag(R.id.photo_view_index_tag);
            String[] imgUrls = (String[]) view.getTag(R.id.photo_view_img_urls);

            //获取图片在屏幕上的位置
            ArrayList<Rect> bounds = new ArrayList<>();
            // With a single URL only the tapped view's rectangle is sent. Otherwise one rectangle
            // is sent per child of the parent, in child order, so three grid images give three
            // rectangles. The list lines up with imgUrls only when the parent's children are those
            // images in URL order.
            if (imgUrls.length == 1) {
                Rect bound = new Rect();
                view.getGlobalVisibleRect(bound);
                bounds.add(bound);
            } else {
                ViewGroup imgParent = (ViewGroup) view.getParent();
                int count = imgParent.getChildCount();

                for (int i = 0; i < count; ++i) {
                    Rect bound = new Rect();
                    imgParent.getChildAt(i).getGlobalVisibleRect(bound);
                    bounds.add(bound);
                }
            }

            Intent intent = new Intent(DriverOrderDetailActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls", imgUrls);
            intent.putExtra("index", imgPosition);
            intent.putExtra("bounds", bounds);
            startActivity(intent);
            // Passing 0 for both animations suppresses the default window transition when the
            // viewer opens.
            overridePendingTransition(0, 0);


            // The flag is cleared in onResume, once the viewer has been closed.
        }
    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_order_detail);
        super.onCreate(savedInstanceState);

        // If either code is blank the activity finishes before any view is bound or any request is
        // sent.
        wayBillMainCode = this.getIntentString("wayBillMainCode");
        wayBillChildCode = this.getIntentString("wayBillChildCode");
        if (StringUtils.isBlank(wayBillMainCode) || StringUtils.isBlank(wayBillChildCode)) {
            this.finish();
            return;
        }

        ((TextView) this.findViewById(R.id.title_tv)).setText(R.string.order_detail);

        // Views must be bound before loadDetail runs, because its callbacks write straight into
        // them.
        initView();

        ((TextView) this.findViewById(R.id.title_tv)).postDelayed(new Runnable() {
            // The load is posted through the title view's handler, so it runs on the UI thread
            // about 200 ms after onCreate has returned.
            @Override
            public void run() {
                loadDetail();
            }
        }, 200);
    }

    /**
     * Binds every field to its layout view. initLoadLayout runs first so that the loading cover
     * exists before any load or error path uses it.
     */
    @SuppressLint("WrongViewCast")
    private void initView() {
        initLoadLayout();
        cysUserNameTv = (TextView) this.findViewById(R.id.cys_contactor_tv);
        cysUserMobileTv = (TextView) this.findViewById(R.id.cys_contactor_phone_tv);
        cysCompNameTv = (TextView) this.findViewById(R.id.cys_comp_name_tv);
        wayBillCodeTv = (TextView) this.findViewById(R.id.way_bill_code_tv);
        waybillStatusTv = (TextView) this.findViewById(R.id.way_bill_status_tv);
        xmNameTv = (TextView) this.findViewById(R.id.xm_name_tv);
        fhCompNameTv = (TextView) this.findViewById(R.id.fh_comp_name_tv);
        fhCompUserTv = (TextView) this.findViewById(R.id.fh_comp_user_tv);
        fhAddrTv = (TextView) this.findViewById(R.id.fh_addr_tv);
        fhTimeTv = (TextView) this.findViewById(R.id.fh_time_tv);
        shCompNameTv = (TextView) this.findViewById(R.id.sh_comp_name_tv);
        shCompUserTv = (TextView) this.findViewById(R.id.sh_comp_user_tv);
        shAddrTv = (TextView) this.findViewById(R.id.sh_addr_tv);
        shTimeTv = (TextView) this.findViewById(R.id.sh_time_tv);
        hwNameTv = (TextView) this.findViewById(R.id.hw_name_tv);
        hwDetailTv = (TextView) this.findViewById(R.id.hw_detail_tv);
        hwBzTv = (TextView) this.findViewById(R.id.hw_baozhuang_tv);
        hwYsTv = (TextView) this.findViewById(R.id.hw_yunshu_tv);
        hwCxTv = (TextView) this.findViewById(R.id.hw_chexing_tv);
        hwGgTv = (TextView) this.findViewById(R.id.hw_guige_tv);
        hwQdTv = (TextView) this.findViewById(R.id.hw_qingdan_tv);
        hwQsTv = (TextView) this.findViewById(R.id.hw_qianshou_tv);
        hwTbTv = (TextView) this.findViewById(R.id.hw_toubao_tv);
        hwYfTv = (TextView) this.findViewById(R.id.hw_yunfei_tv);
        hwFbTimeTv = (TextView) this.findViewById(R.id.hw_fb_time_tv);
        tbEndTimeTv = (TextView) this.findViewById(R.id.tb_end_time_tv);
        remarkTv = (TextView) this.findViewById(R.id.remark_tv);
        fhCompUserPhoneTv = (TextView) this.findViewById(R.id.fh_comp_user_mobile_tv);
        shCompUserPhoneTv = (TextView) this.findViewById(R.id.sh_comp_user_mobile_tv);
        hwPhotoListView = (RecyclerView) this.findViewById(R.id.hw_img_recycler_view);
        // Three photos per row; a fourth URL starts a second row.
        hwPhotoListView.setLayoutManager(new GridLayoutManager(this, 3));
        hwPhotoListView.setItemAnimator(new DefaultItemAnimator());
        hwQdImgView = this.findViewById(R.id.hw_qd_photo_view);
        hwQdPhotoListView = (RecyclerView) this.findViewById(R.id.qd_img_recycler_view);
        hwQdPhotoListView.setLayoutManager(new GridLayoutManager(this, 3));
        hwQdPhotoListView.setItemAnimator(new DefaultItemAnimator());
        toubiaoResView = this.findViewById(R.id.driver_bidding_view);
        toubiaoCodeTv = (TextView) this.findViewById(R.id.tb_code_tv);
        toubiaoResTv = (TextView) this.findViewById(R.id.tb_result_tv);


        // These layout ids end in _tv but are cast to Button, so the layout must declare them as
        // Buttons or as Button subclasses.
        tenderBtn = (Button) this.findViewById(R.id.tender_btn);
        confirmTreatyBtn = (Button) this.findViewById(R.id.confirm_treaty_tv);
        cancelTreatyBtn = (Button) this.findViewById(R.id.cancel_treaty_tv);
        arriveBtn = (Button) this.findViewById(R.id.arrive_tv);
        pickSuccessBtn = (Button) this.findViewById(R.id.pick_success_tv);
        naviBtn = (Button) this.findViewById(R.id.navi_tv);
        uploadExceptionBtn = (Button) this.findViewById(R.id.upload_exception_tv);
        uploadSignBtn = (Button) this.findViewById(R.id.upload_sign_tv);
        checkFeeBtn = (Button) this.findViewById(R.id.check_fee_tv);
        toEvaluationBtn = (Button) this.findViewById(R.id.comment_tv);
        lookExceptionBtn = (Button) this.findViewById(R.id.look_exception_tv);
        lookCancelBtn = (Button) this.findViewById(R.id.look_cancel_tv);
        arrivalReceptionBtn = (Button) this.findViewById(R.id.arrival_reception_tv);
    }

    /**
     * Fetches the waybill detail and routes the outcome. With no network it shows the no-network
     * cover and sends nothing. A reply that cannot be parsed also shows the no-network cover. A
     * relogin reply stops without touching the screen. An unsuccessful reply shows a no-data
     * message. Only a successful reply reaches initData.
     */
    private void loadDetail() {

        if (!checkNetWorkEffect()) {
            initNoNetView();
            return;
        }

        RequestVo<RequestDriverBidVo> requestVo = new RequestVo<>();
        RequestDriverBidVo requestDriverBidVo = new RequestDriverBidVo();
        requestDriverBidVo.setMain_code(wayBillMainCode);
        requestDriverBidVo.setChild_code(wayBillChildCode);
        requestVo.setData(requestDriverBidVo);

        // The request body is the same for guests and drivers; only the endpoint depends on
        // isGuest.
        String uri = TransportHelper.getInstance().isGuest() ? "https://app.transport.example/app/guest/getWaybill.json" : "https://app.transport.example/app/driver/getWaybill.json";
        EncryptService.getInstance().postData(uri, requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                waybillDetailRes = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ResponseWaybillDetailVo>>(){});
                if (waybillDetailRes == null) {
                    DriverOrderDetailActivity.this.initNoNetView();
                    return;
                }

                // The screen is left as it is here, so the loading cover stays up.
                if (waybillDetailRes.needRelogin()) {
                    return;
                }

                if (!waybillDetailRes.isSuccess()) {
                    DriverOrderDetailActivity.this.initNoDataView("获取当前运单失败，请稍后再试");
                    return;
                }

                DriverOrderDetailActivity.this.initData();
            }

            // Any transport error shows the no-network cover. Tapping that cover goes through
            // onClick and loadFirst back into this method.
            @Override
            public void onError(Response<String> response) {
                DriverOrderDetailActivity.this.toast("请求网络错误，请稍后再试");
                initNoNetView();
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });

    }

    /**
     * Fills the screen from waybillDetailRes and decides which buttons to show. It does nothing
     * unless the reply carries data, and it removes the loading cover only after that check. The
     * main waybill is shown before the child waybill so child values win on shared fields such as
     * the code, addresses and fee. Every button is hidden before the rules below run, so a reload
     * never leaves a button from the previous state.
     */
    private void initData() {
        if (waybillDetailRes == null || waybillDetailRes.getData() == null) {
            return;
        }
        loadBgLayout.setVisibility(View.GONE);

        if (waybillDetailRes.getData().getMainWaybill() != null) {
            showMainWayData(waybillDetailRes.getData().getMainWaybill());
        }

        // This runs after showMainWayData, so for example hwYfTv ends up showing the child's
        // carMoney rather than the main waybill's yqfy.
        if (waybillDetailRes.getData().getChildWaybill() != null) {
            showChildWayData(waybillDetailRes.getData().getChildWaybill());
        }

        // 初始化所有按钮为不可见状态
        this.tenderBtn.setVisibility(View.GONE);
        this.confirmTreatyBtn.setVisibility(View.GONE);
        this.cancelTreatyBtn.setVisibility(View.GONE);
        this.arriveBtn.setVisibility(View.GONE);
        this.pickSuccessBtn.setVisibility(View.GONE);
        this.naviBtn.setVisibility(View.GONE);
        this.uploadExceptionBtn.setVisibility(View.GONE);
        this.uploadSignBtn.setVisibility(View.GONE);
        this.checkFeeBtn.setVisibility(View.GONE);
        this.toEvaluationBtn.setVisibility(View.GONE);
        this.lookCancelBtn.setVisibility(View.GONE);
        this.lookExceptionBtn.setVisibility(View.GONE);
        this.toubiaoResView.setVisibility(View.GONE);
        this.arrivalReceptionBtn.setVisibility(View.GONE);



        // Without a child waybill only main-waybill fields are shown: every button stays hidden
        // and the status text is not updated.
        if (waybillDetailRes.getData().getChildWaybill() == null) {
            return;
        }
        waybillStatusTv.setText(TransportHelper.getInstance().showProcessStr(waybillDetailRes.getData().getChildWaybill().getChildProcess()));

        // 点对点运单特殊处理
        if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getFblx(), "01")) {

            // 不为正常运单就判断有无异常单
            if (!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getExceptionFlag(), "0")) {
                // 流程状态 大于等于 到达提货，就显示异常单记录的入口
                if (Integer.parseInt(waybillDetailRes.getData().getChildWaybill().getChildProcess()) >= 4) {
                    // getChildProcess must be a decimal string here, or Integer.parseInt throws. A
                    // value of "4" or higher shows the exception entry.
                    this.lookExceptionBtn.setVisibility(View.VISIBLE);
                }
            }
            // Status "1" shows the cancel-record entry. This check and the exception check above
            // apply only when fblx is "01".
            if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getStatus(), "1")) {
                this.lookCancelBtn.setVisibility(View.VISIBLE);
            }

        }

        // This branch handles a reply with no bidding records. For example, childProcess "3" with
        // fblx "02" sets the label to 未投标 and shows only tenderBtn, while fblx "01" shows the
        // confirm and cancel buttons instead. Values "4" to "10" map to the same buttons as a won
        // bid below.
        if (waybillDetailRes.getData().getChildBidding() == null
                || waybillDetailRes.getData().getChildBidding().isEmpty()) {
            // 没有投标，未合约  == 招标 和 点对点 未点对合约的处理
            if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "3")) {
                if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getFblx(), "01")) {
                    // 点对点的运单 未合约 显示同意合约和取消合约
                    this.confirmTreatyBtn.setVisibility(View.VISIBLE);
                    this.cancelTreatyBtn.setVisibility(View.VISIBLE);
                } else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getFblx(), "02")) {
                    // 招标的运单 未投标 显示未投标 和 投标按钮
                    this.toubiaoResTv.setText("未投标");
                    this.tenderBtn.setVisibility(View.VISIBLE);
                }
            }
            // 点对点运单走流程
            else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "4")) {
                this.uploadExceptionBtn.setVisibility(View.VISIBLE);
                this.arriveBtn.setVisibility(View.VISIBLE);
            } else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "5")) {
                this.uploadExceptionBtn.setVisibility(View.VISIBLE);
                this.pickSuccessBtn.setVisibility(View.VISIBLE);
            } else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "6")) {
                this.naviBtn.setVisibility(View.VISIBLE);
                this.uploadExceptionBtn.setVisibility(View.VISIBLE);
                this.arrivalReceptionBtn.setVisibility(View.VISIBLE);
            } else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "7")) {
                this.uploadExceptionBtn.setVisibility(View.VISIBLE);
                this.uploadSignBtn.setVisibility(View.VISIBLE);
            } else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "8")) {
                this.checkFeeBtn.setVisibility(View.VISIBLE);
            } else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "9")) {
                this.toEvaluationBtn.setVisibility(View.VISIBLE);
                this.toEvaluationBtn.setText("去评价");
            } else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "10")) {
                this.toEvaluationBtn.setVisibility(View.VISIBLE);
                this.toEvaluationBtn.setText("查看评价");
            } else {
                // Any childProcess outside "3" to "10", including null, shows the tender button
                // with whatever label it already has.
                this.tenderBtn.setVisibility(View.VISIBLE);
            }
            // Returning here means the bidding section below runs only when at least one record
            // exists.
            return;
        }
        if (waybillDetailRes.getData().getChildBidding() == null
                || waybillDetailRes.getData().getChildBidding().isEmpty()) {
            return;
        }

        // 显示投标结果
        this.toubiaoResView.setVisibility(View.VISIBLE);
        // Only the first bidding record is read. cancelBid sends this same record's bid_code.
        ChildBiddingVo childBiddingVo = waybillDetailRes.getData().getChildBidding().get(0);

        // 判断是否为有效投标
        if (StringUtils.equals(childBiddingVo.getStatus(), "0")) {
            // Only a record with status "0" shows its bid code. This branch then chooses the
            // outcome label and buttons from zbFlag.
            toubiaoCodeTv.setText(childBiddingVo.getBid_code());

            // 判断中标状态
            if (StringUtils.equals("8", childBiddingVo.getZbFlag())) {
                // 不为正常运单就判断有无异常单
                if (!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getExceptionFlag(), "0")) {
                    // 流程状态 大于等于 到达提货，就显示异常单记录的入口
                    if (Integer.parseInt(waybillDetailRes.getData().getChildWaybill().getChildProcess()) >= 4) {
                        // The same parseInt precondition applies: childProcess must be numeric
                        // once exceptionFlag is not "0".
                        this.lookExceptionBtn.setVisibility(View.VISIBLE);
                    }
                }
                if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getStatus(), "1")) {
                    this.lookCancelBtn.setVisibility(View.VISIBLE);
                }
                // After the won label, the buttons follow childProcess. Value "3", or any value
                // outside "4" to "10", adds no process button.
                this.toubiaoResTv.setText("已中标");
                // 流程到达 提货 时 显示上传异常与正常到达提货按钮
                if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "4")) {
                    this.uploadExceptionBtn.setVisibility(View.VISIBLE);
                    this.arriveBtn.setVisibility(View.VISIBLE);
                }

                // 流程到达 运输 时 显示上传异常与正常提货（运输）按钮
                else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "5")) {
                    this.uploadExceptionBtn.setVisibility(View.VISIBLE);
                    this.pickSuccessBtn.setVisibility(View.VISIBLE);
                }

                // 流程到达 卸货 时 显示导航、上传异常与到达收货按钮
                else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "6")) {
                    this.naviBtn.setVisibility(View.VISIBLE);
                    this.uploadExceptionBtn.setVisibility(View.VISIBLE);
                    this.arrivalReceptionBtn.setVisibility(View.VISIBLE);
                }

                // 流程到达 交付 时 显示上传异常与上传签收单按钮
                else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "7")) {
                    this.uploadExceptionBtn.setVisibility(View.VISIBLE);
                    this.uploadSignBtn.setVisibility(View.VISIBLE);
                }

                // 流程到达 费用确认 时 显示 费用确认 入口
                else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "8")) {
                    this.checkFeeBtn.setVisibility(View.VISIBLE);
                }

                // 流程到达 评价 时 去评价
                else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "9")) {
                    this.toEvaluationBtn.setVisibility(View.VISIBLE);
                    this.toEvaluationBtn.setText("去评价");
                }

                // 流程已到达 结束 时 就显示 查看评价
                else if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "10")) {
                    this.toEvaluationBtn.setVisibility(View.VISIBLE);
                    this.toEvaluationBtn.setText("查看评价");
                }

            } else if (StringUtils.equals("0", childBiddingVo.getZbFlag())) {
                // When childProcess is "3" the tender button is relabelled 撤销投标. tenderOrder
                // checks that exact text and opens a cancel confirmation instead of the bid form.
                this.toubiaoResTv.setText("待选标");

                // 流程等于报价时 就显示 撤销投标的按钮
                if (StringUtils.equals("3", waybillDetailRes.getData().getChildWaybill().getChildProcess())) {
                    this.tenderBtn.setVisibility(View.VISIBLE);
                    this.tenderBtn.setText("撤销投标");
                }

                // zbAction "1" replaces the label with 未中标. Any other value keeps 待选标. The button
                // set is not changed here, so with childProcess "3" the cancel-bid button still
                // shows.
                if (!StringUtils.equals("0", childBiddingVo.getZbAction())) {
                    if (StringUtils.equals("1", childBiddingVo.getZbAction())) {
                        this.toubiaoResTv.setText("未中标");
                    }
                }

            } else if (StringUtils.equals("1", childBiddingVo.getZbFlag())) {
                // The tender button is already hidden by the reset above; this line repeats that
                // state.
                this.toubiaoResTv.setText("投标结束未中标");
                this.tenderBtn.setVisibility(View.GONE);
            }

        } else if (StringUtils.equals(childBiddingVo.getStatus(), "1")) {
            // With status "1" the button reads 重新投标. Since that is not 撤销投标, tenderOrder opens the
            // bid form again.
            this.toubiaoResTv.setText("已撤标");
            this.tenderBtn.setText("重新投标");
            this.tenderBtn.setVisibility(View.VISIBLE);
        } else if (StringUtils.equals(childBiddingVo.getStatus(), "9")) {
            // For any other record status no branch here sets toubiaoResTv, so it keeps whatever
            // text it already had.
            this.toubiaoResTv.setText("已删除");
        }
    }

    /**
     * Writes the main waybill's fields into the shared views. Addresses and size lines are built
     * by plain string concatenation, so a null part appears as the text null. The contact phones
     * are masked by reading waybillDetailRes directly, so that field must already hold this reply.
     */
    private void showMainWayData(MainWaybillVo mainWayBill) {
        cysCompNameTv.setText(mainWayBill.getGroupName());
        wayBillCodeTv.setText(mainWayBill.getMain_code());
        xmNameTv.setText(mainWayBill.getXmName());
        fhCompNameTv.setText(mainWayBill.getFhdw());
        fhCompUserTv.setText(mainWayBill.getFhLxr());
        fhAddrTv.setText(mainWayBill.getFhProvince() + mainWayBill.getFhCity() + mainWayBill.getFhCounty() + mainWayBill.getFhAddress());
        fhTimeTv.setText(mainWayBill.getFhTime());
        shCompNameTv.setText(mainWayBill.getShdw());
        shCompUserTv.setText(mainWayBill.getShLxr());
        shAddrTv.setText(mainWayBill.getShProvince() + mainWayBill.getShCity() + mainWayBill.getShCounty() + mainWayBill.getShAddress());
        shTimeTv.setText(mainWayBill.getShTime());


        // 合同确认中状态下对用户手机屏蔽不显示
        if (waybillDetailRes.getData().getChildWaybill() != null &&
                StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "3") &&
                StringUtils.equals("02", waybillDetailRes.getData().getChildWaybill().getFblx())) {
            // Both phones are hidden only when the child is at childProcess "3" with fblx "02";
            // every other state shows the real numbers.
            fhCompUserPhoneTv.setText("****");
            shCompUserPhoneTv.setText("****");
        } else {
            fhCompUserPhoneTv.setText(mainWayBill.getFhLxdh());
            shCompUserPhoneTv.setText(mainWayBill.getShLxdh());
        }
        hwNameTv.setText(mainWayBill.getHwpm());
        // For example, weight 1200, volume 3.5 and count 10 produce "1200KG / 3.5方 / 10件".
        hwDetailTv.setText(mainWayBill.getHwWeight() + "KG / " + mainWayBill.getHwVolume() + "方 / " + mainWayBill.getHwNum() + "件");
        hwBzTv.setText(mainWayBill.getHwPackageName());
        hwYsTv.setText(mainWayBill.getYsmsName());
        hwCxTv.setText(mainWayBill.getCarLongName() + "*" + mainWayBill.getCarTypesName());
        // Long, wide and high values 2, 1 and 1.5 produce "2*1*1.5(米)".
        hwGgTv.setText(mainWayBill.getHwLong() + "*" + mainWayBill.getHwWidth() + "*" + mainWayBill.getHwHeight() + "(米)");

        // Up to five photo slots are read in slot order and blank ones are skipped. If only slots
        // 1 and 3 are set, the grid gets two cells with no gap between them.
        ArrayList<String> hwPhotoList = new ArrayList<>();
        if (StringUtils.isNotBlank(mainWayBill.getHwPhoto1())) {
            hwPhotoList.add(mainWayBill.getHwPhoto1());
        }
        if (StringUtils.isNotBlank(mainWayBill.getHwPhoto2())) {
            hwPhotoList.add(mainWayBill.getHwPhoto2());
        }
        if (StringUtils.isNotBlank(mainWayBill.getHwPhoto3())) {
            hwPhotoList.add(mainWayBill.getHwPhoto3());
        }
        if (StringUtils.isNotBlank(mainWayBill.getHwPhoto4())) {
            hwPhotoList.add(mainWayBill.getHwPhoto4());
        }
        if (StringUtils.isNotBlank(mainWayBill.getHwPhoto5())) {
            hwPhotoList.add(mainWayBill.getHwPhoto5());
        }
        // The list is copied into an array because the adapter and the viewer's tags take
        // String[].
        String[] hwPhotoUrls = new String[hwPhotoList.size()];
        for (int i = 0; i < hwPhotoList.size(); ++i) {
            hwPhotoUrls[i] = hwPhotoList.get(i);
        }
        // The same array is passed for both URL arguments. photoListener sends taps to the
        // full-screen viewer.
        mHwPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(this, hwPhotoUrls, hwPhotoUrls, photoListener);
        hwPhotoListView.setAdapter(mHwPhotoRecyclerViewAdapter);

        // A non-blank document URL replaces the photo grid with a file row. Otherwise up to three
        // list photo slots fill the second grid, skipping blanks as above.
        if (StringUtils.isNotBlank(mainWayBill.getHwqdDoc())) {
            this.hwQdImgView.setVisibility(View.GONE);
            this.findViewById(R.id.hw_qd_file_view).setVisibility(View.VISIBLE);
            File file = new File(mainWayBill.getHwqdDoc());
            // File.getName keeps only the text after the last separator, so "a/b/list.pdf" shows
            // as "list.pdf".
            hwQdTv.setText(file.getName());
            hwQdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            hwQdTv.getPaint().setAntiAlias(true);//抗锯齿
        } else {
            this.hwQdImgView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.hw_qd_file_view).setVisibility(View.GONE);
            ArrayList<String> hwQdPhotoList = new ArrayList<>();
            if (StringUtils.isNotBlank(mainWayBill.getHwqdPhoto1())) {
                hwQdPhotoList.add(mainWayBill.getHwqdPhoto1());
            }
            if (StringUtils.isNotBlank(mainWayBill.getHwqdPhoto2())) {
                hwQdPhotoList.add(mainWayBill.getHwqdPhoto2());
            }
            if (StringUtils.isNotBlank(mainWayBill.getHwqdPhoto3())) {
                hwQdPhotoList.add(mainWayBill.getHwqdPhoto3());
            }
            String[] hwQdPhotoUrls = new String[hwQdPhotoList.size()];
            for (int j = 0; j < hwQdPhotoList.size(); ++j) {
                hwQdPhotoUrls[j] = hwQdPhotoList.get(j);
            }
            mHwQdPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(this, hwQdPhotoUrls, hwQdPhotoUrls, photoListener);
            hwQdPhotoListView.setAdapter(mHwQdPhotoRecyclerViewAdapter);
        }

        hwQsTv.setText(mainWayBill.getQsdyqName());
        hwTbTv.setText(mainWayBill.getSfxytbName());
        // The main waybill's fee appears here only until showChildWayData replaces it with the
        // child's carMoney.
        hwYfTv.setText("¥" + mainWayBill.getYqfy() + "元");
        tbEndTimeTv.setText(mainWayBill.getTbEndTime());
        remarkTv.setText(mainWayBill.getRemarks());
    }




    /**
     * Overwrites the shared views with the child waybill's values and adds the contact name and
     * phone. The masking check reads waybillDetailRes rather than the parameter; initData passes
     * that same child object.
     */
    private void showChildWayData(ChildWaybillVo childWaybill) {

        cysCompNameTv.setText(childWaybill.getAddGroupName());
        cysUserNameTv.setText(childWaybill.getAddUser());
        cysUserMobileTv.setText(childWaybill.getCysPhone());

        // 合同确认中状态下对用户手机屏蔽不显示
        if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(), "3") &&
                StringUtils.equals("02", waybillDetailRes.getData().getChildWaybill().getFblx())){
            // This is the same state that masks the main waybill's phones: childProcess "3" with
            // fblx "02".
            cysUserMobileTv.setText("****");
        }

        wayBillCodeTv.setText(childWaybill.getChild_code());
        fhAddrTv.setText(childWaybill.getFhProvince() + childWaybill.getFhCity() + childWaybill.getFhCounty() + childWaybill.getFhAddress());
        shAddrTv.setText(childWaybill.getShProvince() + childWaybill.getShCity() + childWaybill.getShCounty() + childWaybill.getShAddress());
        hwNameTv.setText(childWaybill.getHwpm());
        hwDetailTv.setText(childWaybill.getHwWeight() + "KG / " + childWaybill.getHwVolume() + "方 / " + childWaybill.getHwNum() + "件");
        hwBzTv.setText(childWaybill.getHwPackageName());
        hwCxTv.setText(childWaybill.getCarLongName() + "*" + childWaybill.getCarTypeName());
        // The child's carMoney takes the place of the main waybill's yqfy on screen.
        hwYfTv.setText("¥" + childWaybill.getCarMoney() + "元");
        tbEndTimeTv.setText(childWaybill.getTbEndTime());
        remarkTv.setText(childWaybill.getRemarks());
    }

    // 代理人详情
    public void goProxyDetail(View view) {
        // Guests get no response from this tap. Other users open the proxy detail keyed by the
        // child's addGroupCode.
        if (TransportHelper.getInstance().isGuest()) {return;}
        open(ProxyDetailActivity.class, "proxyDetailGroupCode", waybillDetailRes.getData().getChildWaybill().getAddGroupCode());
    }

    // 投标
    public void tenderOrder(View view) {
        // A guest is sent to the login screen instead of bidding.
        if (TransportHelper.getInstance().isGuest()) {
            guestLogin();
            return;
        }

        // The label was set by initData, so the button text carries the bid state into this
        // handler.
        String text = ((Button)view).getText().toString();
        if (StringUtils.equals(text, "撤销投标")) {
            // The confirmation is an activity started for a result. An OK result reaches
            // onActivityResult, which calls cancelBid.
            startActivityForResult(new Intent(this, AlertDialog.class)
                    .putExtra("titleIsCancel", true)
                    .putExtra("msg", "是否确认取消投标?")
                    .putExtra("cancel", true), IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE);

        } else {
            // Any other label, including 重新投标, opens the bid form for a result. Returning OK
            // reloads this screen.
            open(DriverTbActivity.class, IntentConst.DRIVER_TENDER_DETAIL_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
        }
    }

    // 同意合约
    public void aggreTreaty(View view) {
        // Opens the agreement confirm screen with the child waybill; an OK result reloads the
        // detail.
        open(DriverTreatyConfirmActivity.class, IntentConst.DRIVER_TREATY_CONFIRM_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    // 取消合约
    public void cancelTreaty(View view) {
        // The dialog shows a text field. Its text returns in the "edittext" extra, and
        // onActivityResult passes it to reject.
        startActivityForResult(new Intent(this, AlertDialog.class)
                .putExtra("title", "取消合约")
                .putExtra("editTextShow", true)
                .putExtra("cancel", true), IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE);
    }

    // 到达提货
    public void arrive(View view) {
        // This uses the same target screen and request code as pickSuccess, so the two differ only
        // in which button is tapped.
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE, "wayBillDetail",  waybillDetailRes.getData().getChildWaybill());
    }

    // 提货成功
    public void pickSuccess(View view) {
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE, "wayBillDetail",  waybillDetailRes.getData().getChildWaybill());
    }

    // 导航
    public void toNavi(View view) {
        // Only the account stored as the selected driver passes this check. Any other account gets
        // a toast and the method stops.
        if (!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getSelectDriverAccount(), TransportHelper.getInstance().getmLoginData().user_id)) {
            this.toast("请登录接单司机账户再进行导航操作！");
            return;
        }
    }

    // 查看撤销
    public void lookCancel(View view) {
        // Started without a request code, so closing that screen does not trigger a reload here.
        this.open(DriverCancelReasonActivity.class, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }


    // 到达收货
    public void arrivalReception(View view) {
        // An OK result from the confirm screen falls through to the general branch in
        // onActivityResult and reloads.
        open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_ARRIVAL_RECEPTION_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    // 上传签收单
    public void uploadSign(View view) {
        this.open(DriverProcessConfirmActivity.class, IntentConst.DRIVER_UPLOAD_SIGN_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    // 上传异常
    public void uploadEx(View view) {
        // Opens the exception upload screen. initData shows this button at childProcess "4" to
        // "7".
        this.open(DriverProcessUploadExceptionActivity.class, IntentConst.DRIVER_UPLOAD_EXCEPTION_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    // 查看异常
    public void lookException(View view) {
        // exceptionFlag "0" means there are no exception records. This matches the rule initData
        // uses to hide the button.
        if (StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getExceptionFlag(), "0")) {
            return;
        }
        this.open(DriverOrderExceptionListActivity.class, IntentConst.DRIVER_READ_EXCEPTION_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    // 费用确认
    public void checkFee(View view) {
        // Only the account stored as checkFeeAccount may confirm the fee; everyone else gets a
        // toast.
        if (!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getCheckFeeAccount(), TransportHelper.getInstance().getmLoginData().user_id)) {
            this.toast("非接单账号无权限操作");
            return;
        }
        this.open(DriverFeeConfirmActivity.class, IntentConst.DRIVER_CHECK_FEE_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    // 去评价
    public void toEvaluate(View view) {
        // The same screen serves both the 去评价 and 查看评价 labels that initData sets.
        this.open(DriverProcessEvaluateActivity.class, IntentConst.DRIVER_COMMENT_CONFIRM_REQUEST_CODE, "wayBillDetail", waybillDetailRes.getData().getChildWaybill());
    }

    /**
     * Routes results from the dialogs and screens this activity started. Anything other than
     * RESULT_OK is ignored. The cancel-bid and reject codes send a request, and the phone code
     * dials. Any other OK result is passed back to this screen's caller and the detail is
     * reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE) {
            this.cancelBid();
            return;
        }

        if (requestCode == IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE) {
            // The reject dialog must return an Intent here, since data is read without a null
            // check.
            String cancelReason = data.getStringExtra("edittext");
            this.reject(cancelReason);
            return;
        }

        // A blank number ends the flow without dialing.
        if (requestCode == IntentConst.REQUEST_CODE_TEL) {
            String telNum = data.getStringExtra("dialTelNum");
            if (StringUtils.isBlank(telNum)) {
                return;
            }
            tel(telNum);
            return;
        }


        // Setting OK before refreshing lets the caller know this waybill changed even if the user
        // leaves before the reload ends.
        setResult(RESULT_OK);
        this.refresh();
    }

    /**
     * Sends agree "no" for the child waybill with the optional reason. On success it shows the
     * server message, returns OK to the caller and closes this screen. A failed reply keeps the
     * screen open and shows the server message.
     */
    private void reject(String cancelReason) {
        RequestVo<RequestDriverConfirmVo> requestVo = new RequestVo<>();
        RequestDriverConfirmVo confirmVo = new RequestDriverConfirmVo();
        confirmVo.setMain_code(waybillDetailRes.getData().getChildWaybill().getMain_code());
        confirmVo.setChild_code(waybillDetailRes.getData().getChildWaybill().getChild_code());
        confirmVo.setAgree("no");
        // A blank reason leaves remark unset rather than sending empty text.
        if (StringUtils.isNotBlank(cancelReason)) {
            confirmVo.setRemark(cancelReason);
        }
        requestVo.setData(confirmVo);


        EncryptService.getInstance().postData("https://app.transport.example/app/driver/confirm.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo cancelBidRes = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>(){});
                if (cancelBidRes == null) {
                    DriverOrderDetailActivity.this.toast("请求网络错误，请稍后再试");
                    return;
                }

                // A relogin reply ends here without a toast.
                if (cancelBidRes.needRelogin()) {
                    return;
                }

                if (!cancelBidRes.isSuccess()) {
                    DriverOrderDetailActivity.this.toast(cancelBidRes.getMessage());
                    return;
                }

                DriverOrderDetailActivity.this.toast(cancelBidRes.getMessage());
                setResult(RESULT_OK);
                DriverOrderDetailActivity.this.finish();
            }

            @Override
            public void onError(Response<String> response) {
                DriverOrderDetailActivity.this.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Sends the intent codes plus the first bidding record's bid_code. With no records bid_code is
     * left unset. Success handling matches reject: toast, OK result, finish.
     */
    private void cancelBid() {
        RequestVo<RequestDriverBidVo> requestVo = new RequestVo<>();
        RequestDriverBidVo requestDriverBidVo = new RequestDriverBidVo();
        requestDriverBidVo.setMain_code(wayBillMainCode);
        requestDriverBidVo.setChild_code(wayBillChildCode);
        if (waybillDetailRes.getData().getChildBidding() != null
                && waybillDetailRes.getData().getChildBidding().size() > 0) {
            requestDriverBidVo.setBid_code(waybillDetailRes.getData().getChildBidding().get(0).getBid_code());
        }
        requestVo.setData(requestDriverBidVo);

        EncryptService.getInstance().postData("https://app.transport.example/app/driver/cancelBid.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo cancelBidRes = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>(){});
                if (cancelBidRes == null) {
                    DriverOrderDetailActivity.this.toast("请求网络错误，请稍后再试");
                    return;
                }

                if (cancelBidRes.needRelogin()) {
                    return;
                }

                if (!cancelBidRes.isSuccess()) {
                    DriverOrderDetailActivity.this.toast(cancelBidRes.getMessage());
                    return;
                }

                DriverOrderDetailActivity.this.toast(cancelBidRes.getMessage());
                setResult(RESULT_OK);
                DriverOrderDetailActivity.this.finish();
            }

            @Override
            public void onError(Response<String> response) {
                DriverOrderDetailActivity.this.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Reloads through the same path as the first load, including the no-network check.
     */
    private void refresh() {
        loadDetail();
    }

    // 点击下载
    public void downloadFile(View view) {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        // A touch outside does not dismiss the spinner, but the back key still cancels the dialog
        // and so the download.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The activity passed here matches the tag(this) set on the GET request.
                OkGo.getInstance().cancelTag(DriverOrderDetailActivity.this);
            }
        });
        dialog.setMessage("文件下载中...");

        ((GetRequest) OkGo.get(waybillDetailRes.getData().getMainWaybill().getHwqdDoc())
                .tag(this))
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        File file = response.body();
                        // A missing or absent file body only shows a toast; otherwise the file is
                        // routed by its name in openFile.
                        if (file == null || !file.exists()) {
                            toast("文件下载失败");
                        } else {
                            openFile(file);
                        }
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        if (dialog != null) {
                            // The spinner appears only once the request has actually started.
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
     * Returns true at the first suffix that matches and false for an empty array. The test is
     * case-sensitive, so "doc.PDF" matches ".pdf" only if the array also lists ".PDF".
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        for (String aEnd : fileEndings){
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

    // 打开文件
    public void openFile(File file) {
        // Directories and missing paths are refused before any suffix test.
        if (file == null || !file.isFile()) {
            this.toast("对不起，这不是文件！");
            return;
        }

        // The full path is tested, so only its ending matters; for "/x/report.pdf" only ".pdf"
        // does.
        String end = file.toString();

        //判断文件是否是图片
        if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingImage))){
            // The resource arrays are checked in this fixed order and the first match wins. A
            // suffix listed in two arrays opens with the earlier intent.
            startActivity(OpenFiles.getImageFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingWebText))) {
            startActivity(OpenFiles.getHtmlFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingPackage))) {
            startActivity(OpenFiles.getApkFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingZip))) {
            startActivity(OpenFiles.getZipFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingRar))) {
            startActivity(OpenFiles.getRarFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingAudio))) {
            startActivity(OpenFiles.getAudioFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingVideo))) {
            startActivity(OpenFiles.getVideoFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingText))) {
            startActivity(OpenFiles.getTextFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingPdf))) {
            startActivity(OpenFiles.getPdfFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingWord))) {
            startActivity(OpenFiles.getWordFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingExcel))) {
            startActivity(OpenFiles.getExcelFileIntent(file));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingPPT))) {
            startActivity(OpenFiles.getPPTFileIntent(file));
        } else {
            // A name that matches none of the lists only shows a toast.
            this.toast("无法打开，请安装相应的软件！");
        }
    }

    /**
     * Dials a number shown in a tapped TextView. Masked "****" text, blank text, and text with no
     * number found end the tap. Without call permission the first number is stored and permission
     * is requested. With permission, one number goes straight to showTelDialog and several open a
     * picker.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void goTel(View v) {
        if (!(v instanceof TextView)) {            return;
        }
        TextView vt = (TextView) v;
        if (StringUtils.equals(vt.getText().toString(), "****")) {
            return;
        }

        String telNum = vt.getText().toString();
        if (StringUtils.isBlank(telNum)) {
            return;
        }

        // The code treats each entry as a separate number; two entries lead to the picker below.
        final List<String> optionsTelNumsItems = CheckInputUtil.checkTelphone(telNum);
        if (optionsTelNumsItems == null || optionsTelNumsItems.size() == 0) {
            return;
        }

        if (!PermissionsManager.getInstance().hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
            // Without permission the request is sent and this tap ends; the grant callback dials
            // dialTelNum, the first number found here.
            dialTelNum = optionsTelNumsItems.get(0);
            // requestPermissions here needs API 23, which the RequiresApi annotation declares.
            requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
            return;
        }

        // A single number skips the picker.
        if (optionsTelNumsItems.size() == 1) {
            showTelDialog(optionsTelNumsItems.get(0));
            return;
        }

        // The picker is built for each tap, so its callback picks from the numbers found here.
        {
            // options1 is the index of the chosen row, and rows come from the same list, so the
            // index selects that number.
            pvSelectTelNumOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    showTelDialog(optionsTelNumsItems.get(options1));

                }
            })
                    .setTitleText("拨打电话选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
        }

        // The picker rows are filled from the number list just before it opens.
        pvSelectTelNumOptions.setPicker(optionsTelNumsItems);
        pvSelectTelNumOptions.show();
    }


    /**
     * Replaced on every tap that finds several numbers.
     */
    private OptionsPickerView pvSelectTelNumOptions;

    /**
     * Dials only when the call permission request came back with its first result granted. A
     * denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showTelDialog(dialTelNum);
        }
    }


    /**
     * The cover that sits over the detail content. initData hides it, and the no-network or
     * no-data views show it with a message.
     */
    protected View loadBgLayout, loadingLayout;
    protected TextView loadedNoDataLayout;

    /**
     * Must run before loadDetail or any view-state method, since they use these views. The
     * activity handles taps on the cover through onClick.
     */
    protected void initLoadLayout() {
        loadBgLayout = findViewById(R.id.loadbg_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        loadedNoDataLayout = (TextView) findViewById(R.id.no_data_layout);
        loadBgLayout.setOnClickListener(this);
    }

    /**
     * Hides the spinner and shows the reload hint, which also lets a tap on the cover retry.
     */
    protected void initNoNetView() {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(R.string.no_data_reload_hint);
    }

    /**
     * Same layout as the no-network view, but with caller-supplied text.
     */
    protected void initNoDataView(String tip) {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(tip);
    }

    @Override
    public void onClick(View view) {
        // Only the cover is handled. A retry starts only while the message text is visible, so
        // taps during loading do nothing.
        switch (view.getId()) {
            case R.id.loadbg_layout:
                if (loadedNoDataLayout.getVisibility() == View.VISIBLE) {
                    loadFirst();
                }
                break;
        }
    }

    /**
     * Shows the spinner and hides the message before loading. When offline, loadDetail puts the
     * no-network message back at once.
     */
    protected void loadFirst() {
        //没有数据，显示正在加载
        loadingLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setVisibility(View.GONE);
        loadDetail();
    }


    /**
     * Opens LoginActivity through the base class's open helper with true as its extra argument.
     */
    private void guestLogin() {
        open(LoginActivity.class, true);
    }
}
