/*
 * Collects a confirmation for the waybill passed in under the intent extra "mainWayBillDetail" and
 * shows that waybill's getXmName and getYqfy amount. The user enters a tax rate, a phone number
 * and a remark. confirmOrder checks these inputs, posts them with agree set to "yes", and on
 * success sets RESULT_OK and finishes, so the caller can react.
 */
package com.garneno.transport.ui.activity.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.RequestCysConfirmVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

public class ProxyTreatyConfirmActivity extends BaseActivity {
    private TextView xmNameTv, wayBillMoneyTv;
    private EditText driverConfirmRemarkEt, driverConfirmTaxEt, driverConfirmPhoneEt;
    /**
     * 运单详情
     */
    private MainWaybillVo wayBillDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_proxy_treaty_confirm);
        super.onCreate(savedInstanceState);
        wayBillDetail = (MainWaybillVo) getIntent().getSerializableExtra("mainWayBillDetail");
        if (wayBillDetail == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.driver_confirm);
        xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
        driverConfirmRemarkEt = (EditText) findViewById(R.id.driver_confirm_remark_et);
        driverConfirmTaxEt = (EditText) findViewById(R.id.driver_toubiao_tax_et);
        driverConfirmPhoneEt = (EditText) findViewById(R.id.proxy_toubiao_phone_et);
        wayBillMoneyTv = (TextView) findViewById(R.id.main_way_bill_money_tv);
        if (wayBillDetail != null) {
            xmNameTv.setText(wayBillDetail.getXmName());
            // The amount is shown with the yuan suffix appended.
            wayBillMoneyTv.setText(wayBillDetail.getYqfy() + "元");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    /**
     * Validates in a fixed order: a blank tax rate first, then a blank phone, then the network.
     * Each failure shows its own toast and sends nothing.
     */
    public void confirmOrder(final View v) {
        if (StringUtils.isBlank(driverConfirmTaxEt.getText().toString())) {
            toast("请输入税率");
            return;
        }
        if (StringUtils.isBlank(driverConfirmPhoneEt.getText().toString())) {
            toast("请输入手机号码");
            return;
        }
        if (!checkNetWorkEffect()) {
            toast("没有网络");
            return;
        }
        // The button is disabled to block repeat submissions; every exit path after this point
        // re-enables it.
        v.setEnabled(false);
        final RequestVo<RequestCysConfirmVo> requestVo = new RequestVo<>();
        final RequestCysConfirmVo requestCysConfirmVo = new RequestCysConfirmVo();
        requestCysConfirmVo.setMain_code(wayBillDetail.getMain_code());
        final double fpsl;
        // Parses the tax rate as a double: "6" gives 6.0, while "abc" throws
        // NumberFormatException, which re-enables the button and asks for a valid rate.
        try {
            fpsl = Double.parseDouble(driverConfirmTaxEt.getText().toString());
        } catch (NumberFormatException e) {
            v.setEnabled(true);
            toast("请输入正确的税率");
            return;
        }
        requestCysConfirmVo.setFpsl(fpsl);
        requestCysConfirmVo.setPhone(driverConfirmPhoneEt.getText().toString());
        // This form only ever sends agreement.
        requestCysConfirmVo.setAgree("yes");
        requestCysConfirmVo.setRemark(driverConfirmRemarkEt.getText().toString());
        requestVo.setData(requestCysConfirmVo);
        EncryptService.getInstance().postData("https://server.example/app/cys/confirm.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The button is re-enabled before the result is inspected, so it is freed for
                // every outcome, including a relogin response.
                v.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo data = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                // A null parse shows a network error and a relogin response returns quietly. An
                // unsuccessful result shows the server's message, and success sets RESULT_OK and
                // closes the screen.
                if (data == null) {
                    toast("请求网络错误，请稍后再试");
                } else if (data.needRelogin()) {
                    return;
                } else if (!data.isSuccess()) {
                    toast(data.getMessage());
                } else {
                    toast(data.getMessage());
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Transport failures free the button and show the same generic error as an
                // unparsable body.
                v.setEnabled(true);
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }


}
