/*
 * Shows one child waybill's details and offers only the driver actions that fit its current state.
 * loadDetail posts the main and child codes through EncryptService and parses the reply into
 * waybillDetailRes. initData then fills the form from the main waybill and overwrites the shared
 * views from the child waybill. It also picks the visible buttons from childProcess, fblx and the
 * first bidding record. Most button handlers read waybillDetailRes without null checks, so they
 * assume a successful load, and they start a follow-up screen with a request code.
 * onActivityResult either sends a reject or cancel-bid request itself, dials a chosen number, or
 * returns RESULT_OK and reloads. A loading overlay covers the content until initData hides it;
 * when it shows an error text, tapping it retries the load.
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
import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.MainWaybillVo;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.util.android.logger.Logger;
import com.util.android.runnerpermissions.PermissionsManager;
import com.util.common.CheckInputUtil;
import com.util.common.StringUtils;
import com.util.widgets.photoView.PhotoActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 子运单详情界面
 */

public class ProxyChildOrderDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Both codes come from intent extras in onCreate and must be non-blank. They are the keys for
     * the detail request and for the cancel-bid request.
     */
    private String wayBillMainCode;
    private String wayBillChildCode;
    /**
     * These text views are bound in initView. The views shared by the main and child waybill are
     * written twice, main first and child last, so the child values are the ones that stay.
     */
    private TextView wayBillCodeTv;
    private TextView waybillStatusTv;
    private TextView xmNameTv;
    private TextView fhCompNameTv;
    private TextView fhCompUserTv;
    private TextView fhAddrTv;
    private TextView fhTimeTv;
    private TextView shCompNameTv;
    private TextView shCompUserTv;
    private TextView shAddrTv;
    private TextView shTimeTv;
    private TextView hwNameTv;
    private TextView hwDetailTv;
    private TextView hwBzTv;
    private TextView hwYsTv;
    private TextView hwCxTv;
    private TextView hwGgTv;
    private TextView hwQdTv;
    private TextView hwQsTv;
    private TextView hwTbTv;
    private TextView hwYfTv;
    private TextView hwFbTimeTv;
    private TextView tbEndTimeTv;
    private TextView remarkTv;

    /**
     * Three-column grid for up to five goods photos. It is rebuilt with a new adapter on every
     * successful load.
     */
    private RecyclerView hwPhotoListView;
    private GridImageRecyclerViewAdapter mHwPhotoRecyclerViewAdapter;
    private TextView fhCompUserPhoneTv;
    private TextView shCompUserPhoneTv;
    /**
     * Container for the goods-list photos. It is shown only when the main waybill has no document;
     * otherwise the file row is shown instead.
     */
    private View hwQdImgView;
    private RecyclerView hwQdPhotoListView;
    private GridImageRecyclerViewAdapter mHwQdPhotoRecyclerViewAdapter;

    /**
     * Bidding result panel. It becomes visible only when the response holds at least one bidding
     * record.
     */
    private View toubiaoResView;
    private TextView toubiaoCodeTv;
    private TextView toubiaoResTv;
    /**
     * initData hides every action button first and then shows a subset. The tender button's label
     * also decides what tenderOrder does.
     */
    private Button tenderBtn;//投标按钮
    private Button confirmTreatyBtn;//同意合约按钮
    private Button cancelTreatyBtn;//不同意合约按钮
    private Button arriveBtn;//到达提货点
    private Button pickSuccessBtn;//提货成功
    private Button naviBtn;//导航按钮
    private Button arrivalReceptionBtn;//到达签收
    private Button uploadExceptionBtn;//异常上传
    private Button uploadSignBtn;//签收上传
    private Button checkFeeBtn;//费用确认
    private Button toEvaluationBtn;//评价
    private Button lookExceptionBtn;//查看异常
    private Button lookCancelBtn;//查看取消原因

    /**
     * Null until the first reply arrives, then replaced by each parsed reply. Handlers call
     * getData().getChildWaybill() on it directly, so they depend on a loaded, successful response.
     */
    private ResponseVo<ResponseWaybillDetailVo> waybillDetailRes;
    /**
     * Built lazily on the first tap that yields several numbers, then reused. Its listener reads
     * optionsTelNumsItems when an item is picked, so it always indexes the latest parsed list.
     */
    private OptionsPickerView pvSelectTelNumOptions;
    /**
     * Driver and vehicle block. showChildWayData hides it up to process 3 and fills it after that.
     */
    private View childWayDriverInfoV;
    private TextView carInfoTv;
    private TextView driverInfoTv;
    private TextView driverSelectMoneyTv;

    /**
     * Shared by both photo grids. The tapped view must carry its position and the full URL array
     * as tags; the viewer then opens at that position.
     */
    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The inherited double-click flag is set before launching. A second tap while the
            // viewer is starting therefore does nothing.
            if(preventDoubleClick){
                return;
            }
            preventDoubleClick = true;
            int index = (int) view.getTag(R.id.photo_view_index_tag);
            String[] imgs = (String[])view.getTag(R.id.photo_view_img_urls);
            List<Rect> rects = new ArrayList<>();
            // With one image only the tapped view's rectangle is sent. Otherwise one rectangle per
            // child of the parent grid is sent, in child order, so bounds[i] matches imgs[i] only
            // while the grid children line up with the array. Example: 3 photos give 3 rectangles,
            // and tapping the second sends index 1.
            if(imgs.length == 1){
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                rects.add(rect);
            }else{
                ViewGroup gridLy = (ViewGroup)view.getParent();
                int childCount = gridLy.getChildCount();
                for(int i=0;i<childCount;i++){
                    Rect rect = new Rect();
                    gridLy.getChildAt(i).getGlobalVisibleRect(rect);
                    rects.add(rect);
                }
            }

            Intent intent = new Intent(ProxyChildOrderDetailActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls",imgs);
            intent.putExtra("index",index);
            intent.putExtra("bounds",(Serializable) rects);
            startActivity(intent);
            // Passing 0 for both animations turns off the default window transition for this
            // switch.
            overridePendingTransition(0, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_proxy_child_order_detail);
        super.onCreate(savedInstanceState);
        wayBillMainCode = getIntentString("wayBillMainCode");
        wayBillChildCode = getIntentString("wayBillChildCode");
        // If either code is missing the screen closes at once. The return keeps initView and the
        // delayed load from running.
        if(StringUtils.isBlank(wayBillMainCode) || StringUtils.isBlank(wayBillChildCode)){
            finish();
            return;
        }
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.order_detail);

        initView();
        ((TextView)findViewById(R.id.title_tv)).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDetail();
            }
        }, 200);
    }

    /**
     * initLoadLayout runs first so that the overlay views exist before loadDetail can call
     * initNoNetView or initNoDataView.
     */
    @SuppressLint("WrongViewCast")
    private void initView(){
        initLoadLayout();
        wayBillCodeTv = (TextView)findViewById(R.id.way_bill_code_tv);
        waybillStatusTv = (TextView)findViewById(R.id.way_bill_status_tv);
        xmNameTv = (TextView)findViewById(R.id.xm_name_tv);
        fhCompNameTv = (TextView)findViewById(R.id.fh_comp_name_tv);
        fhCompUserTv = (TextView)findViewById(R.id.fh_comp_user_tv);
        fhAddrTv = (TextView)findViewById(R.id.fh_addr_tv);
        fhTimeTv = (TextView)findViewById(R.id.fh_time_tv);
        shCompNameTv = (TextView)findViewById(R.id.sh_comp_name_tv);
        shCompUserTv = (TextView)findViewById(R.id.sh_comp_user_tv);
        shAddrTv = (TextView)findViewById(R.id.sh_addr_tv);
        shTimeTv = (TextView)findViewById(R.id.sh_time_tv);
        hwNameTv = (TextView)findViewById(R.id.hw_name_tv);
        hwDetailTv = (TextView)findViewById(R.id.hw_detail_tv);
        hwBzTv = (TextView)findViewById(R.id.hw_baozhuang_tv);
        hwYsTv = (TextView)findViewById(R.id.hw_yunshu_tv);
        hwCxTv = (TextView)findViewById(R.id.hw_chexing_tv);
        hwGgTv = (TextView)findViewById(R.id.hw_guige_tv);
        hwQdTv = (TextView) findViewById(R.id.hw_qingdan_tv);
        hwQsTv = (TextView)findViewById(R.id.hw_qianshou_tv);
        hwTbTv = (TextView)findViewById(R.id.hw_toubao_tv);
        hwYfTv = (TextView)findViewById(R.id.hw_yunfei_tv);
        hwFbTimeTv = (TextView)findViewById(R.id.hw_fb_time_tv);
        tbEndTimeTv = (TextView)findViewById(R.id.tb_end_time_tv);
        remarkTv = (TextView)findViewById(R.id.remark_tv);
        fhCompUserPhoneTv = (TextView)findViewById(R.id.fh_comp_user_mobile_tv);
        shCompUserPhoneTv = (TextView)findViewById(R.id.sh_comp_user_mobile_tv);
        hwPhotoListView = (RecyclerView) findViewById(R.id.hw_img_recycler_view);
        // Both photo grids use three columns. Five photos therefore fill two rows, with three and
        // two images.
        hwPhotoListView.setLayoutManager(new GridLayoutManager(this,3));
        hwPhotoListView.setItemAnimator(new DefaultItemAnimator());
        hwQdImgView = findViewById(R.id.hw_qd_photo_view);
        hwQdPhotoListView = (RecyclerView) findViewById(R.id.qd_img_recycler_view);
        hwQdPhotoListView.setLayoutManager(new GridLayoutManager(this,3));
        hwQdPhotoListView.setItemAnimator(new DefaultItemAnimator());
        toubiaoResView = findViewById(R.id.driver_bidding_view);
        toubiaoCodeTv = (TextView)findViewById(R.id.tb_code_tv);
        toubiaoResTv = (TextView)findViewById(R.id.tb_result_tv);
        tenderBtn = (Button)findViewById(R.id.tender_btn);
        confirmTreatyBtn = (Button)findViewById(R.id.confirm_treaty_tv);
        cancelTreatyBtn = (Button)findViewById(R.id.cancel_treaty_tv);
        arriveBtn = (Button)findViewById(R.id.arrive_tv);
        pickSuccessBtn = (Button)findViewById(R.id.pick_success_tv);
        naviBtn = (Button)findViewById(R.id.navi_tv);
        uploadExceptionBtn = (Button)findViewById(R.id.upload_exception_tv);
        uploadSignBtn = (Button)findViewById(R.id.upload_sign_tv);
        checkFeeBtn = (Button)findViewById(R.id.check_fee_tv);
        toEvaluationBtn = (Button)findViewById(R.id.comment_tv);
        lookExceptionBtn = (Button)findViewById(R.id.look_exception_tv);
        lookCancelBtn = (Button)findViewById(R.id.look_cancel_tv);
        arrivalReceptionBtn = (Button)findViewById(R.id.arrival_reception_tv);
        childWayDriverInfoV = findViewById(R.id.child_driver_info_view);
        carInfoTv = (TextView)findViewById(R.id.driver_car_info_tv);
        driverInfoTv = (TextView)findViewById(R.id.driver_user_info_tv);
        driverSelectMoneyTv = (TextView)findViewById(R.id.driver_select_money_tv);
    }

    /**
     * With no network the overlay shows the reload hint and no request is sent. Otherwise the main
     * and child codes go out in a RequestDriverBidVo.
     */
    private void loadDetail(){
        if(!checkNetWorkEffect()){
            initNoNetView();
            return;
        }
        RequestVo<RequestDriverBidVo> request = new RequestVo<>();
        RequestDriverBidVo driverBidVo = new RequestDriverBidVo();
        driverBidVo.setMain_code(wayBillMainCode);
        driverBidVo.setChild_code(wayBillChildCode);
        request.setData(driverBidVo);

        EncryptService.getInstance().postData("https://transport.example/app/cys/getWaybill.json", request, new LoadingDialogCallback(this,"正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is "+response.body());
                // The field is replaced before any check. After a non-success reply it holds that
                // reply, even though the views still show the earlier data.
                waybillDetailRes = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ResponseWaybillDetailVo>>(){});
                // An unparseable body is treated like a network failure. A relogin reply returns
                // without changing the UI, and any other non-success reply shows the fixed failure
                // text on the overlay.
                if(waybillDetailRes == null){
                    initNoNetView();
                }else{
                    if(waybillDetailRes.needRelogin()){//重新登录
                        return;
                    }
                    if(waybillDetailRes.isSuccess()){
                        initData();
                    }else{
                        initNoDataView("获取当前运单失败，请稍后再试");
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                // Transport errors toast a message and show the reload hint, so a tap on the
                // overlay can retry.
                toast("请求网络错误，请稍后再试");
                initNoNetView();
                super.onError(response);
                Logger.e("jztcys", "onError is  "+response.body());
            }
        });
    }

    /**
     * Does nothing without data. The shown code calls it only after a successful reply.
     */
    private void initData() {
        if(waybillDetailRes == null || waybillDetailRes.getData() == null){
            return;
        }
        // Hiding the overlay is what makes the filled form visible.
        loadBgLayout.setVisibility(View.GONE);
        // The main waybill is applied before the child waybill on purpose. Reversing the order
        // would let the main values overwrite the child code, addresses, goods, car type, freight,
        // deadline and remark.
        if(waybillDetailRes.getData().getMainWaybill() != null){
            showMainWayData(waybillDetailRes.getData().getMainWaybill());
        }
        if(waybillDetailRes.getData().getChildWaybill() != null){
            showChildWayData(waybillDetailRes.getData().getChildWaybill());
        }
        // Every button and the bidding panel are reset on each call. Without this, buttons from an
        // earlier state would stay visible after a refresh. Button labels are not reset.
        tenderBtn.setVisibility(View.GONE);
        confirmTreatyBtn.setVisibility( View.GONE);
        cancelTreatyBtn.setVisibility( View.GONE);
        arriveBtn.setVisibility( View.GONE);
        pickSuccessBtn.setVisibility( View.GONE);
        naviBtn.setVisibility( View.GONE);
        uploadExceptionBtn.setVisibility( View.GONE);
        uploadSignBtn.setVisibility( View.GONE);
        checkFeeBtn.setVisibility( View.GONE);
        toEvaluationBtn.setVisibility( View.GONE);
        lookCancelBtn.setVisibility( View.GONE);
        lookExceptionBtn.setVisibility( View.GONE);
        toubiaoResView.setVisibility(View.GONE);
        arrivalReceptionBtn.setVisibility( View.GONE);
        // The helper's label is the default, and the two checks below can overwrite it. Example:
        // process "3", fblx "01", agree "1" and status "1" first give "指定不同意", which the status
        // check then replaces with "已取消".
        waybillStatusTv.setText(TransportHelper.getInstance().showProcessStr(waybillDetailRes.getData().getChildWaybill().getChildProcess()));
        // 待确认时：指派按是否同意显示，其余显示待选标
        if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"3")){//待确认
            // Only fblx "01" splits on agree. Any other fblx at process "3" reads "待选标".
            if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getFblx(),"01")){//指派
                if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getAgree(), "1")){
                    waybillStatusTv.setText("指定不同意");
                }else{
                    waybillStatusTv.setText("指定待同意");
                }
            }else{
                waybillStatusTv.setText("待选标");
            }
        }
        // 状态为已取消
        if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getStatus(), "1")){
            // The status check runs last, so "已取消" wins over every process-based label.
            waybillStatusTv.setText("已取消");
        }
        // 指派运单
        if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getFblx(),"01")){
            // exceptionFlag != 0 且已过待确认 则显示查看异常
            if(!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getExceptionFlag(), "0") && Integer.parseInt(waybillDetailRes.getData().getChildWaybill().getChildProcess()) >= 4){
                // Integer.parseInt needs childProcess to be a numeric string. Example:
                // exceptionFlag "2" with process "6" shows the button, while process "3" does not.
                lookExceptionBtn.setVisibility( View.VISIBLE);
            }
            // 已取消则可查看取消原因
            if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getStatus(), "1")){
                // For fblx "01" these two buttons depend only on the waybill itself, not on any
                // bidding record.
                lookCancelBtn.setVisibility( View.VISIBLE);
            }
        }
        // No bidding records: the buttons follow childProcess alone. Codes "3" to "10" each map to
        // their own buttons, and any other code shows the tender button. Process "3" with an fblx
        // other than "01" or "02" shows no button.
        if(waybillDetailRes.getData().getChildBidding() == null || waybillDetailRes.getData().getChildBidding().isEmpty()){//tenderBtn
            if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"3")){//待确认
                if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getFblx(),"01")){//指派
                    // Agree and disagree are offered together. Their results arrive through the
                    // treaty confirm and treaty reject request codes.
                    confirmTreatyBtn.setVisibility( View.VISIBLE);
                    cancelTreatyBtn.setVisibility( View.VISIBLE);
                }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getFblx(),"02")){//公共
                    toubiaoResTv.setText("未投标");
                    // For fblx "02" at process "3" with no bid yet, the tender button opens the
                    // bidding screen, provided its label is not the withdraw text.
                    tenderBtn.setVisibility( View.VISIBLE);
                }
            }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"4")){//待提货
                uploadExceptionBtn.setVisibility( View.VISIBLE);
                arriveBtn.setVisibility( View.VISIBLE);
            }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"5")){//到达提货点
                uploadExceptionBtn.setVisibility( View.VISIBLE);
                pickSuccessBtn.setVisibility( View.VISIBLE);
            }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"6")){//提货成功 运输中
                naviBtn.setVisibility( View.VISIBLE);
                uploadExceptionBtn.setVisibility( View.VISIBLE);
                arrivalReceptionBtn.setVisibility( View.VISIBLE);
            }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"7")){//到达卸货
                uploadExceptionBtn.setVisibility( View.VISIBLE);
                uploadSignBtn.setVisibility( View.VISIBLE);
            }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"8")){//签收上传
                checkFeeBtn.setVisibility( View.VISIBLE);
            }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"9")){//费用确认
                toEvaluationBtn.setVisibility( View.VISIBLE);
                toEvaluationBtn.setText("去评价");
            }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"10")){//已评价
                toEvaluationBtn.setVisibility( View.VISIBLE);
                toEvaluationBtn.setText("查看评价");
            }else{
                tenderBtn.setVisibility( View.VISIBLE);
            }
        }else{
            // Only the first bidding record, get(0), is read. Any further records have no effect
            // on the screen.
            if(waybillDetailRes.getData().getChildBidding() != null && !waybillDetailRes.getData().getChildBidding().isEmpty()){
                toubiaoResView.setVisibility(View.VISIBLE);
                ChildBiddingVo biddingVo = waybillDetailRes.getData().getChildBidding().get(0);
                // Status "0" shows the bid code and then branches on zbFlag.
                if(StringUtils.equals(biddingVo.getStatus(), "0")){//正常
                    toubiaoCodeTv.setText(biddingVo.getBid_code());
                    if(StringUtils.equals("8",biddingVo.getZbFlag())){//中标
                        // exceptionFlag != 0 且已过待确认 则显示查看异常
                        if(!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getExceptionFlag(), "0") && Integer.parseInt(waybillDetailRes.getData().getChildWaybill().getChildProcess()) >= 4){
                            lookExceptionBtn.setVisibility( View.VISIBLE);
                        }
                        // 已取消则可查看取消原因
                        if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getStatus(), "1")){
                            lookCancelBtn.setVisibility( View.VISIBLE);
                        }
                        toubiaoResTv.setText("已中标");
                        if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"4")){//待提货
                            uploadExceptionBtn.setVisibility( View.VISIBLE);
                            arriveBtn.setVisibility( View.VISIBLE);
                        }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"5")){//到达提货点
                            uploadExceptionBtn.setVisibility( View.VISIBLE);
                            pickSuccessBtn.setVisibility( View.VISIBLE);
                        }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"6")){//提货成功 运输中
                            naviBtn.setVisibility( View.VISIBLE);
                            uploadExceptionBtn.setVisibility( View.VISIBLE);
                            arrivalReceptionBtn.setVisibility( View.VISIBLE);
                        }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"7")){//到达卸货
                            uploadExceptionBtn.setVisibility( View.VISIBLE);
                            uploadSignBtn.setVisibility( View.VISIBLE);
                        }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"8")){//签收上传
                            checkFeeBtn.setVisibility( View.VISIBLE);
                        }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"9")){//费用确认
                            toEvaluationBtn.setVisibility( View.VISIBLE);
                            toEvaluationBtn.setText("去评价");
                        }else if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"10")){//已评价
                            toEvaluationBtn.setVisibility( View.VISIBLE);
                            toEvaluationBtn.setText("查看评价");
                        }
                    }else if(StringUtils.equals("0",biddingVo.getZbFlag())){//待选标
                        toubiaoResTv.setText("待选标");
                        // On process "3" the button is relabelled "撤销投标". tenderOrder compares the
                        // label with this exact string to take the withdraw path, so the text and
                        // that check must change together.
                        if(StringUtils.equals("3",waybillDetailRes.getData().getChildWaybill().getChildProcess())){//待确认
                            tenderBtn.setVisibility( View.VISIBLE);
                            tenderBtn.setText("撤销投标");
                        }
                        // zbAction 为 1 时显示未中标
                        if(!StringUtils.equals("0",biddingVo.getZbAction()) && StringUtils.equals("1",biddingVo.getZbAction())){
                            toubiaoResTv.setText("未中标");
                        }
                    }else if(StringUtils.equals("1",biddingVo.getZbFlag())){//投标结束未中标
                        toubiaoResTv.setText("投标结束未中标");
                        // A finished bid that lost shows no tender button.
                        tenderBtn.setVisibility( View.GONE);//投标结束，隐藏投标按钮
                    }
                }else if(StringUtils.equals(biddingVo.getStatus(), "1")){//已撤标
                    toubiaoResTv.setText("已撤标");
                    // A withdrawn bid may be re-entered. Because the label differs from the
                    // withdraw text, tenderOrder opens the bidding screen.
                    tenderBtn.setText("重新投标");
                    tenderBtn.setVisibility( View.VISIBLE);
                }else if(StringUtils.equals(biddingVo.getStatus(), "9")){//已删除
                    toubiaoResTv.setText("已删除");
                }
            }

        }
    }

    private void showMainWayData(MainWaybillVo mainWaybillVo) {
        wayBillCodeTv.setText(mainWaybillVo.getMain_code());
        xmNameTv.setText(mainWaybillVo.getXmName());
        fhCompNameTv.setText(mainWaybillVo.getFhdw());
        fhCompUserTv.setText(mainWaybillVo.getFhLxr());
        // Address parts are joined with no separator. A null part appears as the text "null",
        // because Java string concatenation turns null into "null".
        fhAddrTv.setText(mainWaybillVo.getFhProvince()+mainWaybillVo.getFhCity()+mainWaybillVo.getFhCounty()+mainWaybillVo.getFhAddress());
        fhTimeTv.setText(mainWaybillVo.getFhTime());
        shCompNameTv.setText(mainWaybillVo.getShdw());
        shCompUserTv.setText(mainWaybillVo.getShLxr());
        shAddrTv.setText(mainWaybillVo.getShProvince()+mainWaybillVo.getShCity()+mainWaybillVo.getShCounty()+mainWaybillVo.getShAddress());
        shTimeTv.setText(mainWaybillVo.getShTime());

        // 公共 且 为待选标，隐藏发货人电话，收货人电话
        if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getChildProcess(),"3") && StringUtils.equals("02",waybillDetailRes.getData().getChildWaybill().getFblx())){
            fhCompUserPhoneTv.setText("****");
            shCompUserPhoneTv.setText("****");
        }else{
            fhCompUserPhoneTv.setText(mainWaybillVo.getFhLxdh());
            shCompUserPhoneTv.setText(mainWaybillVo.getShLxdh());
        }

        hwNameTv.setText(mainWaybillVo.getHwpm());
        // Example: weight 12, volume 3 and count 5 give "12KG / 3方 / 5件".
        hwDetailTv.setText(mainWaybillVo.getHwWeight()+"KG / "+mainWaybillVo.getHwVolume()+"方 / "+mainWaybillVo.getHwNum()+"件");
        hwBzTv.setText(mainWaybillVo.getHwPackageName());
        hwYsTv.setText(mainWaybillVo.getYsmsName());
        hwCxTv.setText(mainWaybillVo.getCarLongName()+"*"+mainWaybillVo.getCarTypesName());
        hwGgTv.setText(mainWaybillVo.getHwLong()+"*"+mainWaybillVo.getHwWidth()+"*"+mainWaybillVo.getHwHeight()+"(米)");
        // Blank photo slots are skipped and the order is kept, so the list is compact. Example:
        // only photo1 and photo3 set give a two-element array.
        List<String> hwPhotoList = new ArrayList<>();
        if(StringUtils.isNotBlank(mainWaybillVo.getHwPhoto1())){
            hwPhotoList.add(mainWaybillVo.getHwPhoto1());
        }
        if(StringUtils.isNotBlank(mainWaybillVo.getHwPhoto2())){
            hwPhotoList.add(mainWaybillVo.getHwPhoto2());
        }
        if(StringUtils.isNotBlank(mainWaybillVo.getHwPhoto3())){
            hwPhotoList.add(mainWaybillVo.getHwPhoto3());
        }
        if(StringUtils.isNotBlank(mainWaybillVo.getHwPhoto4())){
            hwPhotoList.add(mainWaybillVo.getHwPhoto4());
        }
        if(StringUtils.isNotBlank(mainWaybillVo.getHwPhoto5())){
            hwPhotoList.add(mainWaybillVo.getHwPhoto5());
        }
        String[] urlArr = new String[hwPhotoList.size()];
        for(int i=0;i<hwPhotoList.size();i++){
            urlArr[i] = hwPhotoList.get(i);
        }
        // The same array is passed as both array arguments, and photoListener handles taps in both
        // grids.
        mHwPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(this,urlArr,urlArr, photoListener);
        hwPhotoListView.setAdapter(mHwPhotoRecyclerViewAdapter);

        // A non-blank document string takes priority over the goods-list photos, and the two views
        // are never shown together. File.getName keeps only the last path segment for display,
        // while downloadFile uses the full string as the URL.
        if(StringUtils.isNotBlank(mainWaybillVo.getHwqdDoc())){
            hwQdImgView.setVisibility(View.GONE);
            findViewById(R.id.hw_qd_file_view).setVisibility(View.VISIBLE);
            File file = new File(mainWaybillVo.getHwqdDoc());
            hwQdTv.setText(file.getName());
            // Setting the paint flags directly replaces every existing paint flag with the
            // underline flag. Anti-aliasing is then turned back on separately.
            hwQdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
            hwQdTv.getPaint().setAntiAlias(true);// 抗锯齿
        }else{
            hwQdImgView.setVisibility(View.VISIBLE);
            findViewById(R.id.hw_qd_file_view).setVisibility(View.GONE);
            // At most three goods-list photo slots exist, and blank ones are dropped as with the
            // goods photos.
            List<String> hwQdList = new ArrayList<>();
            if(StringUtils.isNotBlank(mainWaybillVo.getHwqdPhoto1())){
                hwQdList.add(mainWaybillVo.getHwqdPhoto1());
            }
            if(StringUtils.isNotBlank(mainWaybillVo.getHwqdPhoto2())){
                hwQdList.add(mainWaybillVo.getHwqdPhoto2());
            }
            if(StringUtils.isNotBlank(mainWaybillVo.getHwqdPhoto3())){
                hwQdList.add(mainWaybillVo.getHwqdPhoto3());
            }
            String[] qdArr = new String[hwQdList.size()];
            for(int i=0;i<hwQdList.size();i++){
                qdArr[i] = hwQdList.get(i);
            }
            mHwQdPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(this,qdArr,qdArr, photoListener);
            hwQdPhotoListView.setAdapter(mHwQdPhotoRecyclerViewAdapter);
        }


        hwQsTv.setText(mainWaybillVo.getQsdyqName());
        hwTbTv.setText(mainWaybillVo.getSfxytbName());
        // Example: a yqfy of 500 shows "¥500元". showChildWayData later replaces it with the
        // child's carMoney.
        hwYfTv.setText("¥"+mainWaybillVo.getYqfy()+"元");
        tbEndTimeTv.setText(mainWaybillVo.getTbEndTime());
        remarkTv.setText(mainWaybillVo.getRemarks());
    }

    private void showChildWayData(ChildWaybillVo childWaybillVo) {
        // Overwrites the views that showMainWayData just filled. The code view ends up showing the
        // child code, not the main code.
        wayBillCodeTv.setText(childWaybillVo.getChild_code());
        fhAddrTv.setText(childWaybillVo.getFhProvince()+childWaybillVo.getFhCity()+childWaybillVo.getFhCounty()+childWaybillVo.getFhAddress());
        shAddrTv.setText(childWaybillVo.getShProvince()+childWaybillVo.getShCity()+childWaybillVo.getShCounty()+childWaybillVo.getShAddress());
        hwNameTv.setText(childWaybillVo.getHwpm());
        hwDetailTv.setText(childWaybillVo.getHwWeight()+"KG / "+childWaybillVo.getHwVolume()+"方 / "+childWaybillVo.getHwNum()+"件");
        hwBzTv.setText(childWaybillVo.getHwPackageName());
        // The main waybill's car-type getter is getCarTypesName, while the child's is
        // getCarTypeName.
        hwCxTv.setText(childWaybillVo.getCarLongName()+"*"+childWaybillVo.getCarTypeName());
        hwYfTv.setText("¥"+childWaybillVo.getCarMoney()+"元");
        tbEndTimeTv.setText(childWaybillVo.getTbEndTime());
        remarkTv.setText(childWaybillVo.getRemarks());
        // Driver details appear only once the process is past "3".
        if(Integer.parseInt(childWaybillVo.getChildProcess())<=3){//待确认及之前隐藏司机信息
            childWayDriverInfoV.setVisibility(View.GONE);
        }else{
            childWayDriverInfoV.setVisibility(View.VISIBLE);
            // For fblx "02" the panel shows the selected driver and selectMoney; otherwise it
            // shows the zd driver and carMoney. When the car number is blank, the six-space gap is
            // dropped and the length/type text follows the prefix directly. A blank phone adds
            // nothing after the name's spacing.
            if(StringUtils.equals("02",waybillDetailRes.getData().getChildWaybill().getFblx())){
                carInfoTv.setText("车辆信息："+(StringUtils.isBlank(childWaybillVo.getSelectCarNumber())?"":(childWaybillVo.getSelectCarNumber() + "      "))+childWaybillVo.getCarLongName()+"/"+childWaybillVo.getCarTypeName());
                driverInfoTv.setText("联系人信息："+childWaybillVo.getSelectDriverName()+"      "+(StringUtils.isBlank(childWaybillVo.getDriverPhone())?"":(childWaybillVo.getDriverPhone())));
                driverSelectMoneyTv.setText((childWaybillVo.getSelectMoney()) +"元");
            }else{
                carInfoTv.setText("车辆信息："+(StringUtils.isBlank(childWaybillVo.getSelectCarNumber())?"":(childWaybillVo.getSelectCarNumber() + "      "))+childWaybillVo.getCarLongName()+"/"+childWaybillVo.getCarTypeName());
                driverInfoTv.setText("联系人信息："+childWaybillVo.getZdDriverName()+"      "+(StringUtils.isBlank(childWaybillVo.getDriverPhone())?"":(childWaybillVo.getDriverPhone())));
                driverSelectMoneyTv.setText((childWaybillVo.getCarMoney()) +"元");
            }
        }
    }

    //投标
    public void tenderOrder(View view){
        // The button label picks the path. The withdraw text asks for confirmation, and an OK
        // result from that dialog runs cancelBid. Any other label opens the bidding screen with
        // the child waybill.
        if(StringUtils.equals(((Button)view).getText().toString(),"撤销投标")){
            startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel",true).putExtra("msg","是否确认取消投标?").putExtra("cancel",true),IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE);
            return;
        }
        open(DriverTbActivity.class,IntentConst.DRIVER_TENDER_DETAIL_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //同意合约
    public void aggreTreaty(View view){
        // An OK result is not matched by any specific branch in onActivityResult. It therefore
        // falls through to returning RESULT_OK and reloading.
        open(DriverTreatyConfirmActivity.class,IntentConst.DRIVER_TREATY_CONFIRM_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //不同意合约
    public void cancelTreaty(View view){
        // The dialog is asked to show a text field. onActivityResult reads its "edittext" extra as
        // the reason passed to reject.
        startActivityForResult(new Intent(this, AlertDialog.class)
                .putExtra("title","取消合约")
                .putExtra("editTextShow",true)
                .putExtra("cancel",true),IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE);
    }

    //到达提货点
    public void arrive(View view){
        // Uses the same target and request code as pickSuccess. Either way an OK result reloads
        // the detail, and the new process code picks the next buttons.
        open(DriverProcessConfirmActivity.class,IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //提货成功
    public void pickSuccess(View view){
        open(DriverProcessConfirmActivity.class,IntentConst.DRIVER_CONFIRM_PICK_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //导航
    public void toNavi(View view){
        //验证是否为接单司机
        if(!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getSelectDriverAccount(), TransportHelper.getInstance().getmLoginData().user_id)){
            toast("请登录接单司机账户再进行导航操作！");
            return;
        }
    }

    //查看取消原因
    public void lookCancel(View view){
        // Uses the open overload without a request code.
        open(DriverCancelReasonActivity.class,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //到达签收
    public void arrivalReception(View view){
        open(DriverProcessConfirmActivity.class,IntentConst.DRIVER_ARRIVAL_RECEPTION_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //签收上传
    public void uploadSign(View view){
        open(DriverProcessConfirmActivity.class,IntentConst.DRIVER_UPLOAD_SIGN_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //异常上传
    public void uploadEx(View view){
        open(DriverProcessUploadExceptionActivity.class,IntentConst.DRIVER_UPLOAD_EXCEPTION_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //查看异常
    public void lookException(View view){
        // Repeats initData's exceptionFlag rule, so a call with flag "0" does nothing.
        if(StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getExceptionFlag(), "0"))
            return;
        open(DriverOrderExceptionListActivity.class,IntentConst.DRIVER_READ_EXCEPTION_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //费用确认
    public void checkFee(View view){
        // Only the account stored as checkFeeAccount may confirm fees. Any other account gets a
        // toast.
        if(!StringUtils.equals(waybillDetailRes.getData().getChildWaybill().getCheckFeeAccount(),TransportHelper.getInstance().getmLoginData().user_id)){
            toast("非接单账号无权限操作");
            return;
        }
        open(DriverFeeConfirmActivity.class,IntentConst.DRIVER_CHECK_FEE_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    //评价
    public void toEvaluate(View view){
        open(DriverProcessEvaluateActivity.class,IntentConst.DRIVER_COMMENT_CONFIRM_REQUEST_CODE,"wayBillDetail",waybillDetailRes.getData().getChildWaybill());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which also covers the withdraw and reject
        // confirmation dialogs.
        if(resultCode != RESULT_OK){
            return;
        }
        if(requestCode == IntentConst.DRIVER_CANCEL_BID_REQUEST_CODE){
            cancelBid();
            return;
        }
        if(requestCode == IntentConst.DRIVER_TREATY_REJECT_REQUEST_CODE){
            reject(data.getStringExtra("edittext"));
            return;
        }
        // The chosen number comes back as "dialTelNum". A blank value does nothing.
        if(requestCode == IntentConst.REQUEST_CODE_TEL){
            String dialNum = data.getStringExtra("dialTelNum");
            if(StringUtils.isBlank(dialNum)){
                return;
            }
            tel(dialNum);
            return;
        }
        // Every other request code counts as a state change: the caller gets RESULT_OK and the
        // detail is fetched again.
        setResult(RESULT_OK);
        refresh();
    }

    //司机不同意合约
    private void reject(String reason) {
        RequestVo<RequestDriverConfirmVo> request = new RequestVo<>();
        RequestDriverConfirmVo driverConfirmVo = new RequestDriverConfirmVo();
        driverConfirmVo.setMain_code(waybillDetailRes.getData().getChildWaybill().getMain_code());
        driverConfirmVo.setChild_code(waybillDetailRes.getData().getChildWaybill().getChild_code());
        driverConfirmVo.setAgree("no");
        if(StringUtils.isNotBlank(reason)){
            driverConfirmVo.setRemark(reason);
        }
        request.setData(driverConfirmVo);
        EncryptService.getInstance().postData("https://transport.example/app/driver/confirm.json", request, new LoadingDialogCallback(this,"正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is "+response.body());
                // A null parse is reported as a network error. A relogin reply returns silently,
                // and any other reply's message is toasted.
                ResponseVo result = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>(){});
                if(result == null){
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                if(result.needRelogin()){//重新登录
                    return;
                }
                if(result.isSuccess()){
                    toast(result.getMessage());
                    setResult(RESULT_OK);
                    finish();
                }else{
                    toast(result.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  "+response.body());
            }
        });
    }

    //撤标
    private void cancelBid() {
        RequestVo<RequestDriverBidVo> request = new RequestVo<>();
        RequestDriverBidVo driverBidVo = new RequestDriverBidVo();
        driverBidVo.setMain_code(wayBillMainCode);
        driverBidVo.setChild_code(wayBillChildCode);
        if(waybillDetailRes.getData().getChildBidding() != null && waybillDetailRes.getData().getChildBidding().size()>0){
            driverBidVo.setBid_code(waybillDetailRes.getData().getChildBidding().get(0).getBid_code());
        }
        request.setData(driverBidVo);

        EncryptService.getInstance().postData("https://transport.example/app/driver/cancelBid.json", request, new LoadingDialogCallback(this,"正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is "+response.body());
                ResponseVo result = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>(){});
                if(result == null){
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                if(result.needRelogin()){//重新登录
                    return;
                }
                // As with reject, success closes the screen with RESULT_OK rather than refreshing
                // it.
                if(result.isSuccess()){
                    toast(result.getMessage());
                    setResult(RESULT_OK);
                    finish();
                }else{
                    toast(result.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  "+response.body());
            }
        });
    }

    /**
     * 刷新状态
     */
    private void refresh(){
        loadDetail();
    }

    /**
     * 下载文件
     */
    public void downloadFile(View view){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);//点击加载框以外的区域不取消
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(ProxyChildOrderDetailActivity.this);//取消当前Activity的所有网络请求
            }
        });
        dialog.setMessage("文件下载中...");
        // The main waybill's hwqdDoc string is used directly as the download URL. It is the same
        // value whose last segment is displayed in showMainWayData.
        GetRequest<File> request = OkGo.<File>get(waybillDetailRes.getData().getMainWaybill().getHwqdDoc()).tag(this);
        request.execute(new FileCallback() {
            @Override
            public void onSuccess(Response<File> response) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                File file = response.body();
                // Only an existing file is opened; a missing body or missing file gives a failure
                // toast.
                if(file != null && file.exists()){
                    openFile(file);
                }else{
                    toast("文件下载失败");
                }
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                if(dialog!=null){
                    dialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(dialog!=null){
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Case-sensitive suffix test that stops at the first match. An empty array returns false.
     * Example: "a.PDF" matches only if ".PDF" itself is in the array.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd,
                                               String[] list){
        for (String end : list) {
            if (checkItsEnd.endsWith(end))
                return true;
        }
        return false;
    }

    public void openFile(File f) {//打开文件
        // Rejects null, directories and missing paths before any suffix check.
        if(null == f || !f.isFile()){//不是文件
            toast("对不起，这不是文件！");
            return;
        }
        // The full path string is tested against the suffix arrays in a fixed order. The first
        // category that matches picks the intent, so a suffix listed in two arrays always takes
        // the earlier one.
        String end = f.toString();
        if (checkEndsWithInStringArray(end, getResources().getStringArray(
                R.array.fileEndingImage))) {
            startActivity(OpenFiles.getImageFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingWebText))) {
            startActivity(OpenFiles.getHtmlFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingPackage))) {
            startActivity(OpenFiles.getApkFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingZip))) {
            startActivity(OpenFiles.getZipFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingRar))) {
            startActivity(OpenFiles.getRarFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingAudio))) {
            startActivity(OpenFiles.getAudioFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingVideo))) {
            startActivity(OpenFiles.getVideoFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingText))) {
            startActivity(OpenFiles.getTextFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingPdf))) {
            startActivity(OpenFiles.getPdfFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingWord))) {
            startActivity(OpenFiles.getWordFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingExcel))) {
            startActivity(OpenFiles.getExcelFileIntent(f));
        } else if (checkEndsWithInStringArray(end,
                getResources().getStringArray(R.array.fileEndingPPT))) {
            startActivity(OpenFiles.getPPTFileIntent(f));
        }else{
            // A path matching no array only gets a toast, and no activity is started.
            toast("无法打开，请安装相应的软件！");
        }
    }

    // 最近一次点击解析出的号码，供号码选择器读取
    private List<String> optionsTelNumsItems;
    /**
     * requestPermissions on Activity needs API 23, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void goTel(View view){
        if(!(view instanceof TextView)){
            return;
        }
        TextView tv = (TextView) view;
        // The masked text set by showMainWayData stops dialing here.
        if(StringUtils.equals(tv.getText().toString(),"****")){
            return;
        }
        String inputPhone = tv.getText().toString();
        if(StringUtils.isBlank(inputPhone)){
            return;
        }
        // The text is turned into a list of numbers. A null or empty list ends the tap with
        // nothing shown.
        optionsTelNumsItems = CheckInputUtil.checkTelphone(inputPhone);
        if(optionsTelNumsItems == null || optionsTelNumsItems.size() == 0){
            return;
        }
        if (PermissionsManager.getInstance().hasPermission(getApplicationContext(),
                Manifest.permission.CALL_PHONE)){
            // With permission granted, one number goes straight to the call dialog, while two or
            // more open the picker.
            if(optionsTelNumsItems.size() == 1){
                showTelDialog(optionsTelNumsItems.get(0));
            }else{
                if(pvSelectTelNumOptions == null){
                    pvSelectTelNumOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3,View v) {
                            showTelDialog(optionsTelNumsItems.get(options1));
                        }
                    })
                            .setTitleText("拨打电话选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                            .setContentTextSize(20)
                            .build();
                }

                // The picker list is reset on every tap, so a reused picker never offers numbers
                // from an earlier view.
                pvSelectTelNumOptions.setPicker(optionsTelNumsItems);
                pvSelectTelNumOptions.show();
            }
        }else{
            // Request code 1047 is matched in onRequestPermissionsResult, which dials the first number.
            dialTelNum = optionsTelNumsItems.get(0);
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
        }
    }

    /**
     * Only the first grant result is checked, since one permission is requested. A denial does
     * nothing, and the number saved in goTel is used on approval.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE){
            if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                showTelDialog(dialTelNum);
            }
        }
    }

    /**
     * Overlay views that cover the form while loading or after a failure. initData hides
     * loadBgLayout.
     */
    protected View loadBgLayout,loadingLayout;
    protected TextView loadedNoDataLayout;
    /**
     * Registers this activity as the overlay's click listener, which is how onClick gets retry
     * taps.
     */
    protected void initLoadLayout() {
        //'加载中'布局
        loadBgLayout = (View) findViewById(R.id.loadbg_layout);
        loadingLayout = (View) findViewById(R.id.loading_layout);
        loadedNoDataLayout = (TextView) findViewById(R.id.no_data_layout);

        //设置加载点击事件
        loadBgLayout.setOnClickListener(this);
    }

    /**
     * 没有网络无法显示
     */
    protected void initNoNetView() {
        // Switches the overlay from the spinner to the fixed reload hint.
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(R.string.no_data_reload_hint);
    }

    /**
     * Same as initNoNetView, but shows the given message in place of the hint.
     */
    protected void initNoDataView(String message) {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadedNoDataLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Taps count only while the error text is visible, so tapping during a load does not send
        // a second request.
        if (R.id.loadbg_layout == v.getId()) {
            if (loadedNoDataLayout.getVisibility() == View.VISIBLE) {
                //加载出网络错误，或者加载出空数据，点击可刷新再次加载
                loadFirst();
            }
        }
    }

    /**
     * Shows the spinner and hides the error text before loading. When offline, loadDetail at once
     * swaps back to the reload hint.
     */
    protected void loadFirst() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadedNoDataLayout.setVisibility(View.GONE);
        loadDetail();
    }
}
