/*
 * Shows a driver the details and fee of one child waybill and lets them confirm that the freight
 * payment was received. onCreate reads the ChildWaybillVo passed as the "wayBillDetail" extra and
 * closes at once if it is missing. initView fills the fixed fields from it and posts
 * loadFeeDetail, so the receipt request runs after setup. The parsed response is kept in
 * biddingVoResponseVo: initData uses it to fill the times and fee fields, and confirmPick checks
 * it before opening a confirmation dialog. Only an OK result from that dialog leads to confirmFee,
 * which posts the confirmation and finishes with RESULT_OK on success.
 */
package com.garneno.transport.ui.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.RequestDriverProcessVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.RequestWaybillDetailVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.model.request.ResponseWaybillDetailVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

/**
 * 司机领取支付
 */
public class DriverFeeConfirmActivity extends BaseActivity {
    /**
     * Waybill passed in by the caller; both requests take their main and child codes from it, so
     * it must be non-null before initView runs.
     */
    private ChildWaybillVo wayBillDetail;
    private TextView xmNameTv, wayBillCodeTv, hzNameTv, cysNameTv, fhTimeTv, shTimeTv, thTimeTv, signTimeTv;
    private TextView treatyFeeTv, realFeeTv, feeTypeTv, feeChangeTypeTv, feeremarkTv;
    private Button checkBtn;
    /**
     * Last parsed receipt response; null until loadFeeDetail parses a reply, and checked by
     * initData and confirmPick before they read its money block.
     */
    private ResponseVo<ResponseWaybillDetailVo> biddingVoResponseVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_driver_fee_confirm);
        super.onCreate(savedInstanceState);
        // A missing extra ends the screen immediately, so initView and the requests never run with
        // a null waybill.
        wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        if (wayBillDetail == null) {
            finish();
            return;
        }
        initView();

    }

    private void initView() {
        checkBtn = (Button) findViewById(R.id.check_btn);
        // The load is posted to the button's queue rather than called directly, so it runs after
        // initView returns, once the text views below are bound for initData to write to.
        checkBtn.post(new Runnable() {
            @Override
            public void run() {
                loadFeeDetail();
            }
        });
        // Only a child process equal to "8" puts the check-fee text on the button and title; any
        // other value clears the title and leaves the button text from the layout.
        if (StringUtils.equals(wayBillDetail.getChildProcess(), "8")) {
            checkBtn.setText(R.string.check_fee);
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.check_fee);
        } else {
            ((TextView) findViewById(R.id.title_tv)).setText("");

        }

        xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
        wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);
        hzNameTv = (TextView) findViewById(R.id.hz_name_tv);
        cysNameTv = (TextView) findViewById(R.id.cys_name_tv);

        fhTimeTv = (TextView) findViewById(R.id.fh_time_tv);
        shTimeTv = (TextView) findViewById(R.id.sh_time_tv);
        thTimeTv = (TextView) findViewById(R.id.th_time_tv);
        signTimeTv = (TextView) findViewById(R.id.sign_time_tv);

        treatyFeeTv = (TextView) findViewById(R.id.treaty_fee_tv);
        realFeeTv = (TextView) findViewById(R.id.real_fee_tv);
        feeTypeTv = (TextView) findViewById(R.id.fee_type_tv);
        feeChangeTypeTv = (TextView) findViewById(R.id.check_fee_change_type_tv);
        feeremarkTv = (TextView) findViewById(R.id.check_fee_remark_tv);

        if (wayBillDetail != null) {
            xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
            wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
            hzNameTv.setText("货主名称：" + wayBillDetail.getGroupName());
            cysNameTv.setText("承运商名称：" + wayBillDetail.getAddGroupName());

            fhTimeTv.setText("发货时间：" + wayBillDetail.getFhTime());
            shTimeTv.setText("收货时间：" + wayBillDetail.getShTime());
            // Pay type "1" appends the two percentage splits to the label, e.g. 60 and 40 give
            // "(现金:60%,油卡:40%)"; every other type shows only the type name.
            if (StringUtils.equals(wayBillDetail.getPayType(), "1")) {

                feeTypeTv.setText("支付类型：" + wayBillDetail.getPayTypeName()
                        + "(现金:" + wayBillDetail.getPayXjbl() + "%,油卡:"
                        + wayBillDetail.getPayYkbl() + "%)");

            } else {
                feeTypeTv
                        .setText("支付类型：" + wayBillDetail.getPayTypeName());

            }
        }
    }

    /**
     * 加载运费详情
     */
    private void loadFeeDetail() {
        // The request carries only the waybill's main and child codes; the reply's
        // ResponseWaybillDetailVo holds the times and money block that initData reads.
        RequestVo requestVo = new RequestVo();
        RequestWaybillDetailVo loginVo = new RequestWaybillDetailVo();
        loginVo.setMain_code(wayBillDetail.getMain_code());
        loginVo.setChild_code(wayBillDetail.getChild_code());
        requestVo.setData(loginVo);
        EncryptService.getInstance()
                .postData("https://app.freight.example/app/driver/receipt.json", requestVo,
                        new LoadingDialogCallback(this, "正在加载中...") {

                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Logger.d("jztcys",
                                        "onSuccess is " + response.body());

                                // Stored in the field before any check, so even a failed reply
                                // replaces an earlier one and is what confirmPick later inspects.
                                biddingVoResponseVo = FastJsonUtils.parseObject(
                                        response.body(),
                                        new TypeReference<ResponseVo<ResponseWaybillDetailVo>>() {
                                        });
                                if (biddingVoResponseVo == null) {
                                    toast("请求网络错误，请稍后再试");
                                    return;
                                }
                                // When the reply asks for a new login, nothing more is done here:
                                // no toast and no data update.
                                if (biddingVoResponseVo.needRelogin()) {
                                    return;
                                }
                                if (!biddingVoResponseVo.isSuccess()) {
                                    toast(biddingVoResponseVo.getMessage());
                                    return;
                                }
                                initData();

                            }

                            @Override
                            public void onError(Response<String> response) {
                                toast("请求网络错误，请稍后再试");
                                super.onError(response);
                                Logger.e("jztcys",
                                        "onError is  " + response.body());
                            }
                        });
    }

    /**
     * Pickup and sign times are filled whenever data is present, but the fee fields and button
     * state only when the money block is present too; without it the method returns early and the
     * button keeps the enabled state it already had.
     */
    private void initData() {
        if (biddingVoResponseVo == null || biddingVoResponseVo.getData() == null) {
            return;
        }
        thTimeTv.setText("提货时间：" + biddingVoResponseVo.getData().getPickupTime());
        signTimeTv.setText("签收时间：" + biddingVoResponseVo.getData().getSubmissionTime());
        if (biddingVoResponseVo.getData().getMoney() == null) {
            return;
        }
        feeChangeTypeTv.setText("变化类型：" + biddingVoResponseVo.getData().getMoney().getChangeTypeName());
        feeremarkTv.setText("变化原因：" + biddingVoResponseVo.getData().getMoney().getChangeText());
        treatyFeeTv.setText("合约费用：" + biddingVoResponseVo.getData().getMoney().getContractMoney());
        realFeeTv.setText("实际支付：" + biddingVoResponseVo.getData().getMoney().getPayMoney());


        if (biddingVoResponseVo == null
                || biddingVoResponseVo.getData() == null
                || biddingVoResponseVo.getData().getMoney() == null) {
            checkBtn.setEnabled(false);
        } else {
            checkBtn.setEnabled(true);
        }
    }

    /**
     * Click handler that needs network and a money block from the last load. Without the block it
     * only shows a toast; otherwise it starts AlertDialog as an activity whose OK result reaches
     * confirmFee through onActivityResult.
     */
    public void confirmPick(View v) {

        if (!checkNetWorkEffect()) {
            toast("没有网络");
            return;
        }
        if (biddingVoResponseVo == null
                || biddingVoResponseVo.getData() == null
                || biddingVoResponseVo.getData().getMoney() == null) {
            toast("您的承运商还没有支付");

        } else {

            startActivityForResult(
                    new Intent(this, AlertDialog.class)
                            .putExtra("msg", "已确认收到运费?").putExtra("titleIsCancel", true)
                            .putExtra("cancel", true), IntentConst.DRIVER_CHECK_FEE_CONFIRM_REQUEST_CODE);

        }

    }

    /**
     * Adds the bid code to the main and child codes. On a successful reply it shows the server
     * message, returns RESULT_OK to the caller and closes the screen; any failure leaves the
     * screen open so the driver can try again.
     */
    private void confirmFee() {
        RequestVo requestVo = new RequestVo();
        RequestDriverProcessVo loginVo = new RequestDriverProcessVo();
        loginVo.setMain_code(wayBillDetail.getMain_code());
        loginVo.setChild_code(wayBillDetail.getChild_code());
        loginVo.setBid_code(wayBillDetail.getBid_code());
        requestVo.setData(loginVo);
        EncryptService.getInstance()
                .postData("https://app.freight.example/app/driver/receiptConfirm.json", requestVo,
                        new LoadingDialogCallback(this, "正在加载中...") {

                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Logger.d("jztcys",
                                        "onSuccess is " + response.body());

                                ResponseVo responseVo = FastJsonUtils.parseObject(
                                        response.body(),
                                        new TypeReference<ResponseVo>() {
                                        });
                                if (responseVo == null) {
                                    toast("请求网络错误，请稍后再试");
                                    return;
                                }
                                if (responseVo.needRelogin()) {
                                    return;
                                }
                                if (!responseVo.isSuccess()) {
                                    toast(responseVo.getMessage());
                                    return;
                                }
                                toast(responseVo.getMessage());
                                setResult(RESULT_OK);
                                finish();

                            }

                            @Override
                            public void onError(Response<String> response) {
                                toast("请求网络错误，请稍后再试");
                                super.onError(response);
                                Logger.e("jztcys",
                                        "onError is  " + response.body());
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed dialog for this request code sends the confirmation; cancelling does
        // nothing.
        if (requestCode == IntentConst.DRIVER_CHECK_FEE_CONFIRM_REQUEST_CODE && resultCode == RESULT_OK) {
            confirmFee();

        }
    }

}
