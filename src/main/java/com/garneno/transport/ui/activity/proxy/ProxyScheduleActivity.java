/*
 * Lets a carrier split one main waybill, passed in the launching intent, into several child
 * waybills and submit them. onCreate reads the main waybill and fills the header views, then
 * initView seeds the list with a first child that copies the main waybill's goods, vehicle and
 * expected fee. The child list is shared with the adapter, which is handed the list again after
 * each add or delete. splitOrder checks every child and the totals, then opens a confirm dialog
 * for a result. Only an OK result from that dialog reaches commitSplit, which posts the split and
 * finishes with RESULT_OK on success.
 */
package com.garneno.transport.ui.activity.proxy;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.RequestSplitChildVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.proxy.ProxyScheduleAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.util.android.logger.Logger;
import com.util.android.runnerpermissions.PermissionsManager;
import com.util.common.CheckInputUtil;
import com.util.common.StringUtils;
import com.util.widgets.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ProxyScheduleActivity extends BaseActivity {

	private TextView mainWaybillCodeTv;
	private TextView fromToAddrTv;
	private TextView hwpmTv;
	private TextView fhTimeTv;
	private TextView checChexTv;
	private TextView fbCompTv;
	private TextView fbCompContractorTv;
	private TextView preMoneyTv;

	/**
	 * Main waybill read from the "mainWayBillDetail" extra. Later methods dereference it without
	 * checks, which is only sound because onCreate finishes early when it is missing.
	 */
	private MainWaybillVo mainWayBillDetail;
	//本次选中的运单中的子运单
	public ArrayList<ChildWaybillVo> selectChildWaybillVo;
	private RecyclerView selectChildWayList;
	private ProxyScheduleAdapter mProxyScheduleAdapter;
	/**
	 * Built on the first call that has several numbers and reused afterwards; setPicker reloads
	 * its items on each call.
	 */
	private OptionsPickerView pvSelectTelNumOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_proxy_schedule);
		super.onCreate(savedInstanceState);

		// Without the main waybill there is nothing to show or split, so the activity closes
		// before initView can touch it.
		mainWayBillDetail = (MainWaybillVo) getIntent().
				getSerializableExtra("mainWayBillDetail");
		if(mainWayBillDetail == null) {
			finish();
			return;
		}

		initView();
	}

	private void initView() {

		((TextView)findViewById(R.id.title_tv)).setText(R.string.cys_schedule);

		mainWaybillCodeTv = (TextView) findViewById(R.id.main_code_tv);
		fromToAddrTv = (TextView) findViewById(R.id.from_to_addr_tv);
		hwpmTv = (TextView) findViewById(R.id.hwpm_tv);
		fhTimeTv = (TextView) findViewById(R.id.fh_time_tv);
		checChexTv = (TextView) findViewById(R.id.chec_chex_tv);

		fbCompTv = (TextView) findViewById(R.id.fb_comp_tv);
		preMoneyTv = (TextView) findViewById(R.id.waybill_pre_money_tv);
		fbCompContractorTv = (TextView) findViewById(R.id.fb_comp_contractor_tv);

		mainWaybillCodeTv.setText("运单号：" + mainWayBillDetail.getMain_code());
		fromToAddrTv.setText(mainWayBillDetail.getFhProvince() + " " + mainWayBillDetail.getFhCity() + "  ---- >  " +
				mainWayBillDetail.getShProvince() + " " + mainWayBillDetail.getShCity());
		hwpmTv.setText("货物信息：" + mainWayBillDetail.getHwWeight() + "KG/"
				+ mainWayBillDetail.
				getHwVolume() + "方/" + mainWayBillDetail.getHwNum() + "件");
		fhTimeTv.setText("发货时间：" + mainWayBillDetail.getFhTime());
		checChexTv.setText("车长车型：" + mainWayBillDetail.getCarLongName()
				+ mainWayBillDetail.getCarTypesName());
		preMoneyTv.setText("预期费用：" + mainWayBillDetail.getYqfy() + "元");

		fbCompTv.setText(mainWayBillDetail.getFhdw());
		fbCompContractorTv.setText(mainWayBillDetail.getFhLxr());
		// With no phone on the waybill, goTel could only report an invalid number, so the call
		// button is hidden instead.
		if(StringUtils.isBlank(mainWayBillDetail.getHzPhone())) {
			findViewById(R.id.go_tel_ib).setVisibility(View.GONE);
		}

		selectChildWayList = (RecyclerView) findViewById(R.id.edit_proxy_tb_list);
		FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getBaseContext(),LinearLayoutManager.VERTICAL,false);
		selectChildWayList.setLayoutManager(manager);


		mProxyScheduleAdapter = new ProxyScheduleAdapter(this);
		mProxyScheduleAdapter.setOnDelListener(new ProxyScheduleAdapter.onSwipeListener() {
			@Override
			public void onDel(int pos) {
				// Position 0 is the seed child copied from the main waybill and is refused, so the
				// list keeps at least one child.
				if(pos == 0) {
					toast("至少添加一个子运单");
					return;
				}

				// Bounds and null checks ignore a position that no longer matches the list, rather
				// than throwing.
				if (null != selectChildWaybillVo && pos < selectChildWaybillVo.size()
						&& selectChildWaybillVo.get(pos) != null) {
					selectChildWaybillVo.remove(pos);
					mProxyScheduleAdapter.setDataList(selectChildWaybillVo);
				}
			}
		});

		selectChildWayList.setAdapter(mProxyScheduleAdapter);

		// The list is empty here, so the first child added copies the main waybill.
		addNewBidCar();
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public void goTel(View v) {

		// A null or empty result means no usable number, which stops the call before any
		// permission request.
		final List<String> optionsTelNumsItems = CheckInputUtil.checkTelphone(mainWayBillDetail.getHzPhone());
		if (optionsTelNumsItems == null || optionsTelNumsItems.size() == 0) {
			toast("号码非法");
			return ;
		}

		//Android 6.0之上让用户去授权
		if (!(PermissionsManager.getInstance().hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE))) {
			requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
					IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
			return ;
		}

		// A single number goes straight to showTelDialog; with several, the picker's first-column
		// index selects the number.
		if(optionsTelNumsItems.size() == 1) {
			showTelDialog(optionsTelNumsItems.get(0));
			return;
		}

		if (null == pvSelectTelNumOptions) {

			pvSelectTelNumOptions = new OptionsPickerBuilder(this,
					new OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3, View v)  {

					showTelDialog(optionsTelNumsItems.get(options1));
				}
			})
					.setTitleText("拨打电话选择")
					.setDividerColor(Color.BLACK)
					.setTextColorCenter(Color.BLACK) //设置选中项文字颜色
					.setContentTextSize(20)
					.build();
		}
		pvSelectTelNumOptions.setPicker(optionsTelNumsItems);
		pvSelectTelNumOptions.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every handled request needs RESULT_OK, so cancelling the confirm dialog leaves the split
		// unsent.
		if(resultCode != RESULT_OK) {
			return;
		}

		if(requestCode == IntentConst.PROXY_CONFIRM_MONEY_REQUEST_CODE) {

			// Passing null means no button to disable or re-enable around the request.
			commitSplit(null);
		} else if(requestCode == IntentConst.REQUEST_CODE_TEL) {

			String telNum = data.getStringExtra("dialTelNum");
			if(StringUtils.isBlank(telNum)) {
				return ;
			}

			tel(telNum);
		} else if(requestCode == IntentConst.PROXY_SCHEDULE_SEL_DRIVER_REQUEST_CODE) {

			// The driver chosen in the driver-selection screen is handed to the adapter.
			mProxyScheduleAdapter.setSelDriver((DriverVo) data.getSerializableExtra("proxySelectDriver"));
		}
	}


	public void addBidCar(View view) {
		addNewBidCar();
	}

	/*
	* 添加新的子运单
	* */
	private void addNewBidCar() {

		// Created lazily on the first add; after that, the same list object is shared with the
		// adapter.
		if(null == selectChildWaybillVo) {
			selectChildWaybillVo = new ArrayList<ChildWaybillVo>();
		}

		ChildWaybillVo childWaybillVo = new ChildWaybillVo();
		//第一条子运单和主运单一摸一样
		if(selectChildWaybillVo.isEmpty()) {
			childWaybillVo.setHwWeight(mainWayBillDetail.getHwWeight());
			childWaybillVo.setHwNum(mainWayBillDetail.getHwNum());
			childWaybillVo.setHwVolume(mainWayBillDetail.getHwVolume());

			childWaybillVo.setCarLong(mainWayBillDetail.getCarLong());
			childWaybillVo.setCarLongName(mainWayBillDetail.getCarLongName());
			childWaybillVo.setCarType(mainWayBillDetail.getCarTypes());
			childWaybillVo.setCarTypeName(mainWayBillDetail.getCarTypesName());

			childWaybillVo.setCarMoney(mainWayBillDetail.getYqfy());
		}

		// Children after the first start blank and must be filled in through the adapter before
		// splitOrder accepts them.
		selectChildWaybillVo.add(childWaybillVo);
		mProxyScheduleAdapter.setDataList(selectChildWaybillVo);
		selectChildWayList.forceLayout();
	}

	public void splitOrder(View view) {

		if(null == selectChildWaybillVo || selectChildWaybillVo.isEmpty()) {
			toast("请添加子运单");
			return;
		}

		//是否检测子运单信息录入完毕
		//子运单件数相加 必须等于主运单件数
		//子运单装载重量想加 必须等于主运单装载重量
		//子运单体积想加 必须等于主运单体积
		//车主运费 偏离主运费20%时需确认
		double subHwNum = 0;
		double subHwVolume = 0;
		double subHwWeight = 0;
		double checkAllMoney = 0.0d;
		// The first child with a blank required field, or a missing driver or bid end time for its
		// fblx, stops validation with a toast.
		for(ChildWaybillVo childWaybillVo: selectChildWaybillVo) {

			//判断所有子运单不能为空
				if(StringUtils.isBlank(childWaybillVo.getCarLong()) || StringUtils.isBlank(childWaybillVo.getCarType())
						|| StringUtils.isBlank(childWaybillVo.getCarMoney()) ||
						StringUtils.isBlank(childWaybillVo.getHwNum()) || StringUtils.isBlank(childWaybillVo.getHwVolume())
						|| StringUtils.isBlank(childWaybillVo.getHwWeight()) || StringUtils.isBlank(childWaybillVo.getPayType())
						|| StringUtils.isBlank(childWaybillVo.getFblx())) {

					toast("子运单信息不完整");
					return;
				}

			// fblx "01" needs a driver account, and "02" needs a bid end time; other values need
			// neither.
			if(StringUtils.equals(childWaybillVo.getFblx(), "01")) {

				if(StringUtils.isBlank(childWaybillVo.getZdDriverAccount())) {

					toast("子运单为指定司机时未选择司机");
					return;
				}
			} else if(StringUtils.equals(childWaybillVo.getFblx(), "02")) {

				if(StringUtils.isBlank(childWaybillVo.getTbEndTime())) {

					toast("子运单为网上投标时未设置投标截止日期");
					return;
				}
			}

			// Count, volume and weight are summed as doubles so they can be compared with the main
			// waybill's totals below.
			subHwNum += Double.parseDouble(childWaybillVo.getHwNum());
			subHwVolume += Double.parseDouble(childWaybillVo.getHwVolume());
			subHwWeight += Double.parseDouble(childWaybillVo.getHwWeight());

			try {
				checkAllMoney += Double.parseDouble(childWaybillVo.getCarMoney());
			} catch (NumberFormatException e) {
				toast("子运单信息不完整");
				return;
			}
		}

		// 小数相加有精度误差，按容差比较
		if(Math.abs(subHwNum - Double.parseDouble(mainWayBillDetail.getHwNum())) > 1e-6) {
			toast("货物件数不符");
			return;
		}

		if(Math.abs(subHwVolume - Double.parseDouble(mainWayBillDetail.getHwVolume())) > 1e-6) {
			toast("货物体积不符");
			return;
		}

		if(Math.abs(subHwWeight - Double.parseDouble(mainWayBillDetail.getHwWeight())) > 1e-6) {
			toast("货物重量不符");
			return;
		}

		try {

			if(StringUtils.isNotBlank(mainWayBillDetail.getYqfy())) {

				// Example: with an expected fee of 1000, a child fee total of 750 is below 800 and
				// asks for the low-price confirmation. A total of 1250 is above 1200 and asks for
				// the high-price one. A total of 1100 falls through to the plain confirmation.
				double mainMoney = Double.parseDouble(mainWayBillDetail.getYqfy());
				if(checkAllMoney < mainMoney * 0.8) {

					startActivityForResult(new Intent(this, AlertDialog.class).
							putExtra("msg", "确认以低于20%报价提交?").
							putExtra("titleIsCancel", true).
							putExtra("cancel", true), IntentConst.PROXY_CONFIRM_MONEY_REQUEST_CODE);
					return;
				} else if(checkAllMoney > mainMoney * 1.2) {

					startActivityForResult(new Intent(this, AlertDialog.class).
							putExtra("msg", "确认以高于20%报价提交?").
							putExtra("titleIsCancel", true).
							putExtra("cancel", true), IntentConst.PROXY_CONFIRM_MONEY_REQUEST_CODE);
					return;
				}
			}
		}catch (Exception e) {

		}

		// Reached when the total is within 20% of the expected fee, or when that fee is blank or
		// does not parse. The message shows the summed child fees.
		startActivityForResult(new Intent(this, AlertDialog.class).
				putExtra("msg", "确认以'" + checkAllMoney + "'报价提交?").
				putExtra("titleIsCancel", true).
				putExtra("cancel", true), IntentConst.PROXY_CONFIRM_MONEY_REQUEST_CODE);
	}

	private void commitSplit(final View view) {

		// Without a network, the check returns before anything is disabled, so the UI stays as it
		// was.
		if(!checkNetWorkEffect()) {
			toast("没有网络");
			return;
		}

		if(null != view) view.setEnabled(false);

		// The request carries the main waybill code and the whole child list as edited in the
		// adapter.
		RequestVo<RequestSplitChildVo> requestVo = new RequestVo<>();
		RequestSplitChildVo requestSplitChildVo = new RequestSplitChildVo();
		requestSplitChildVo.setMain_code(mainWayBillDetail.getMain_code());
		requestSplitChildVo.setChildWaybillVo(selectChildWaybillVo);
		requestVo.setData(requestSplitChildVo);
		EncryptService.getInstance().postData("https://app.transport.example/app/cys/splitBill.json", requestVo,
				new LoadingDialogCallback(this, "正在加载中..."){
					@Override
					public void onSuccess(com.lzy.okgo.model.Response<String> response) {
						super.onSuccess(response);

						if(null != view) view.setEnabled(true);

						Logger.d("jztcys","onSuccess is " + response.body());
						ResponseVo responseVo = FastJsonUtils.parseObject(response.body(),
								new TypeReference<ResponseVo>(){});
						if(responseVo == null) {
							toast("请求网络错误，请稍后再试");
							return;
						}

						// When the response asks for re-login, handling stops here with no toast
						// and no result set.
						if(responseVo.needRelogin()) return;

						if(!responseVo.isSuccess()) {
							toast(responseVo.getMessage());
							return;
						}
						toast(responseVo.getMessage());
						// RESULT_OK tells the launching screen that the server accepted the split.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onError(com.lzy.okgo.model.Response<String> response) {

						// Re-enabling happens before the base error handling, so the button is
						// usable again whatever that handling does.
						if(null != view) view.setEnabled(true);
						toast("请求网络错误，请稍后再试");

						super.onError(response);
						Logger.e("jztcys","onError is  " + response.body());
					}

				});
	}
}
