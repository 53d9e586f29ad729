/*
 * Lets the user pick a vehicle and a driver for one child waybill, enter a remark, and post an
 * agreement to the driver-confirm endpoint. onCreate reads the waybill from the launching intent.
 * selectCar and selectDriver open picker screens, and onActivityResult stores what they return in
 * the selectCar and selectDriver fields. confirmOrder needs both selections and a non-blank remark
 * before it sends anything. A successful reply hands RESULT_OK back to the caller and closes the
 * screen.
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
import com.garneno.transport.model.request.RequestDriverConfirmVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

/**
 * 司机选择合约单执行
 */
public class DriverTreatyConfirmActivity extends BaseActivity {
	/**
	 * Arrives under the "wayBillDetail" extra; its main and child codes identify the waybill in
	 * the confirm request, so the screen closes at once when it is absent.
	 */
	private ChildWaybillVo wayBillDetail;
	private CarVo selectCar;
	private DriverVo selectDriver;
	private TextView xmNameTv, wayBillCodeTv, selectCarTv, selectDriverTv;
	private EditText driverConfirmRemarkEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_driver_treaty_confirm);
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
		titleTv.setText(R.string.driver_confirm);
		xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
		wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);
		driverConfirmRemarkEt = (EditText) findViewById(R.id.driver_confirm_remark_et);
		selectCarTv = (TextView) findViewById(R.id.select_car_tv);
		selectDriverTv = (TextView) findViewById(R.id.select_driver_tv);
		if (wayBillDetail != null) {
			xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
			wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
		}
	}

	/**
	 * 选择车辆
	 */
	public void selectCar(View view) {
		// The extra key "driverSelectCar" is also the key onActivityResult reads the chosen CarVo
		// from, so both places must change together; the driver picker follows the same pattern
		// with "driverSelectDriver".
		open(SelectCarActivity.class, IntentConst.SELECT_CAR_REQUEST_CODE, "driverSelectCar",
				selectCar);
	}

	/**
	 * 选择司机
	 */
	public void selectDriver(View view) {
		open(SelectDriverActivity.class, IntentConst.SELECT_DRIVER_REQUEST_CODE,
				"driverSelectDriver", selectDriver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the previous selection and its label untouched.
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
		}
	}

	/**
	 * 确认
	 */
	public void confirmOrder(final View view) {
		// Checks run in the order car, driver, remark, network; the first one that fails shows its
		// own toast and nothing is sent, and a remark made only of spaces counts as blank.
		if (selectCar == null) {
			toast("请选择车辆");
			return;
		}
		if (selectDriver == null) {
			toast("请选择司机");
			return;
		}
		if (StringUtils.isBlank(driverConfirmRemarkEt.getText().toString())) {
			toast("请输入合约备注");
			return;
		}
		if (!checkNetWorkEffect()) {
			toast("没有网络");
			return;
		}
		// The button stays disabled until onSuccess or onError turns it back on, so repeated taps
		// do not send a second request while one is in flight.
		view.setEnabled(false);
		RequestVo requestVo = new RequestVo<>();
		RequestDriverConfirmVo requestDriverConfirmVo = new RequestDriverConfirmVo();
		requestDriverConfirmVo.setMain_code(wayBillDetail.getMain_code());
		requestDriverConfirmVo.setChild_code(wayBillDetail.getChild_code());
		requestDriverConfirmVo.setCar_number(selectCar.getCarNumber());
		requestDriverConfirmVo.setDriver_account(selectDriver.getAccountName());
		requestDriverConfirmVo.setDriver_name(selectDriver.getDriverName());
		// This screen only sends acceptance, so the agreement flag is fixed to "yes".
		requestDriverConfirmVo.setAgree("yes");
		requestDriverConfirmVo.setRemark(driverConfirmRemarkEt.getText().toString());
		requestVo.setData(requestDriverConfirmVo);
		EncryptService.getInstance().postData("https://api.freight.example/app/driver/confirm.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {

			@Override
			public void onSuccess(Response<String> response) {
				super.onSuccess(response);
				view.setEnabled(true);
				Logger.d("jztcys", "onSuccess is " + response.body());
				ResponseVo responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
				});
				if (responseVo == null) {
					toast("请求网络错误，请稍后再试");
					return;
				}
				// When the server asks for a new login, the method returns without a toast and the
				// screen stays open.
				if (responseVo.needRelogin()) {
					return;
				}
				if (!responseVo.isSuccess()) {
					toast(responseVo.getMessage());
					return;
				}
				// Only a successful reply reaches this point; the server's message is shown, and
				// RESULT_OK tells the opener that the waybill was confirmed.
				toast(responseVo.getMessage());
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onError(Response<String> response) {
				// Error handling turns the button back on first, as onSuccess does, so a failed
				// request can be retried.
				view.setEnabled(true);
				toast("请求网络错误，请稍后再试");
				super.onError(response);
				Logger.e("jztcys", "onError is  " + response.body());
			}
		});
	}
}
