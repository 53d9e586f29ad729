/*
 * Lets a driver bid on one child waybill, passed in as the serialized "wayBillDetail" extra;
 * without it the screen closes at once. The car and driver are chosen on separate screens, whose
 * results come back through onActivityResult under the same keys they were sent with. tenderOrder
 * checks the inputs and opens an AlertDialog to confirm the price, with a warning text when the
 * price is more than 20% away from the waybill's car money. Only the dialog's RESULT_OK reaches
 * commitTender, which posts a RequestDriverBiddingVo and finishes with RESULT_OK on success.
 */
package com.garneno.transport.ui.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.request.RequestDriverBiddingVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

public class DriverTbActivity extends BaseActivity {
    private TextView xmNameTv;
    private TextView wayBillCodeTv;
    private ChildWaybillVo wayBillDetail;
    private TextView wayBillMoneyTv;
    private EditText driverToubiaoPriceEt;
    private TextView selectCarTv;
    private TextView selectDriverTv;
    /**
     * Both selections stay null until their picker returns RESULT_OK with a value; tenderOrder
     * blocks the bid while either one is null.
     */
    private CarVo selectCar;
    private DriverVo selectDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_toubiao);
        super.onCreate(savedInstanceState);

        wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        if (wayBillDetail == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.driver_toubiao);
        xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
        wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);
        wayBillMoneyTv = (TextView) findViewById(R.id.way_bill_money_tv);
        driverToubiaoPriceEt = (EditText) findViewById(R.id.driver_toubiao_price_et);
        selectCarTv = (TextView) findViewById(R.id.select_car_tv);
        selectDriverTv = (TextView) findViewById(R.id.select_driver_tv);

        if (wayBillDetail != null) {
            xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
            wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
            wayBillMoneyTv.setText("¥ " + wayBillDetail.getCarMoney() + "元");
            // The waybill's car money is shown both as the reference amount and as the hint in the
            // price field.
            driverToubiaoPriceEt.setHint(wayBillDetail.getCarMoney());
        }
    }

    public void selectCar(View view) {
        // The current selection is passed along under "driverSelectCar", and onActivityResult
        // reads the result back under the same key.
        open(SelectCarActivity.class, IntentConst.SELECT_CAR_REQUEST_CODE, "driverSelectCar", selectCar);
    }

    public void selectDriver(View view) {
        open(SelectDriverActivity.class, IntentConst.SELECT_DRIVER_REQUEST_CODE, "driverSelectDriver", selectDriver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for all three request codes, so cancelling
        // the confirm dialog sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IntentConst.SELECT_CAR_REQUEST_CODE) {
            selectCar = (CarVo) data.getSerializableExtra("driverSelectCar");
            if (selectCar != null) {
                selectCarTv.setText(selectCar.getCarNumber());
            }
        } else if (requestCode == IntentConst.SELECT_DRIVER_REQUEST_CODE) {
            selectDriver = (DriverVo) data.getSerializableExtra("driverSelectDriver");
            if (selectDriver != null) {
                selectDriverTv.setText(selectDriver.getDriverName());
            }
        } else if (requestCode == IntentConst.DRIVER_CONFIRM_MONEY_REQUEST_CODE) {
            // Called with null because no view comes back with the dialog result, so no button is
            // disabled during this request.
            commitTender(null);
        }
    }

    /**
     * Checks run in a fixed order: car, then driver, then a non-blank price, and the first one
     * that fails shows its toast and stops.
     */
    public void tenderOrder(View view) {
        if (selectCar == null) {
            toast("请选择车辆");
            return;
        }
        if (selectDriver == null) {
            toast("请选择司机");
            return;
        }
        String toubiaoPrice = driverToubiaoPriceEt.getText().toString();
        if (StringUtils.isBlank(toubiaoPrice)) {
            toast("请输入竞标价格");
            return;
        }
        // The price is compared with the car money only when the car money is not blank. For a car
        // money of 100, a bid below 80 or above 120 gets its warning dialog, and bids from 80 to
        // 120 fall through to the plain confirmation. If either value fails to parse, the
        // exception is caught and the plain confirmation is shown.
        if (StringUtils.isNotBlank(wayBillDetail.getCarMoney())) {
            try {
                double inputToubiaoPrice = Double.parseDouble(toubiaoPrice);
                double defaultPrice = Double.parseDouble(wayBillDetail.getCarMoney());
                if (inputToubiaoPrice < defaultPrice * 0.8) {
                    startActivityForResult(new Intent(this, AlertDialog.class).putExtra("msg", "确认以低于20%报价提交?").putExtra("titleIsCancel", true).putExtra("cancel", true), IntentConst.DRIVER_CONFIRM_MONEY_REQUEST_CODE);
                    return;
                } else if (inputToubiaoPrice > defaultPrice * 1.2) {
                    startActivityForResult(new Intent(this, AlertDialog.class).putExtra("msg", "确认以高于20%报价提交?").putExtra("titleIsCancel", true).putExtra("cancel", true), IntentConst.DRIVER_CONFIRM_MONEY_REQUEST_CODE);
                    return;
                }
            } catch (Exception e) {
            }
        }

        startActivityForResult(new Intent(this, AlertDialog.class).putExtra("msg", "确认以'" + toubiaoPrice + "'报价提交?").putExtra("titleIsCancel", true).putExtra("cancel", true), IntentConst.DRIVER_CONFIRM_MONEY_REQUEST_CODE);
    }

    /**
     * Runs only after tenderOrder's checks and the confirm dialog, so selectCar and selectDriver
     * are already set here.
     */
    private void commitTender(final View v) {
        if (!checkNetWorkEffect()) {
            toast("没有网络");
            return;
        }

        if (v != null) {
            v.setEnabled(false);
        }

        RequestVo requestVo = new RequestVo();

        RequestDriverBiddingVo requestDriverBiddingVo = new RequestDriverBiddingVo();
        requestDriverBiddingVo.setMain_code(wayBillDetail.getMain_code());
        requestDriverBiddingVo.setChild_code(wayBillDetail.getChild_code());
        requestDriverBiddingVo.setCar_number(selectCar.getCarNumber());
        requestDriverBiddingVo.setDriver_account(selectDriver.getAccountName());
        requestDriverBiddingVo.setDriver_name(selectDriver.getDriverName());
        // The price is read again from the field at send time, after the dialog closes, not taken
        // from the value checked in tenderOrder.
        requestDriverBiddingVo.setMoney(driverToubiaoPriceEt.getText().toString());
        requestVo.setData(requestDriverBiddingVo);

        EncryptService.getInstance().postData("https://app.transport.example/app/driver/bidding.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (v != null) {
                    v.setEnabled(true);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());
                // A null parse result is treated as a network error, and the needRelogin case
                // shows nothing on this screen. A failure shows the server message. Success shows
                // the message, sets RESULT_OK and closes the screen.
                ResponseVo responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                if (responseVo == null) {
                    DriverTbActivity.this.toast("请求网络错误，请稍后再试");
                } else if (responseVo.needRelogin()) {
                } else if (!responseVo.isSuccess()) {
                    DriverTbActivity.this.toast(responseVo.getMessage());
                } else {
                    DriverTbActivity.this.toast(responseVo.getMessage());
                    DriverTbActivity.this.setResult(RESULT_OK);
                    DriverTbActivity.this.finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Re-enables the view when one was passed in, then shows the network error toast
                // before handing off to the base callback.
                if (v != null) {
                    v.setEnabled(true);
                }
                DriverTbActivity.this.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
}
