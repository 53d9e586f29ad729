/*
 * Shows a child waybill passed in through the intent, with its route, cargo and ship time, and
 * lets the user re-release it. Picker dialogs write car length, car type, payment type, release
 * type, tender deadline and designated driver straight into that same waybill object. splitOrder
 * validates the form, compares the entered price with the waybill's previous carMoney and opens a
 * confirmation dialog. Only a RESULT_OK from that dialog, received in onActivityResult, calls
 * commitSplit, which posts the waybill and on success returns RESULT_OK to the caller. The waybill
 * is the state shared by every listener, so onCreate must read and check it before initView and
 * initTimePicker wire those listeners up.
 */
package com.garneno.transport.ui.activity.proxy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.DateUtil;
import com.util.common.StringUtils;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.Date;

public class ProxySubReleaseActivity extends BaseActivity {

    private TextView mainWaybillCodeTv;
    private TextView fromToAddrTv;
    private TextView hwpmTv;
    private TextView fhTimeTv;

    private TextView selCarLongTv;
    private TextView selCarTypeTv;
    private TextView selPayTypeTv;
    private View payPercentV;
    private TextView selFbTypeTv;
    private TextView selTbEndTimeTv;
    private View fblxValV;
    private View fblxTreatyV;
    private View fblxTenderV;
    private TextView selTreatyDriverTv;
    private EditText tbPriceEt;
    private EditText remarkEt;

    /**
     * Waybill read from the "wayBillDetail" extra. Every picker, the remark watcher and the driver
     * result change it in place, and commitSplit sends it as the request data.
     */
    private ChildWaybillVo childWaybillVo;
    private ChildWaybillVo subReleaseChildWaybillVo;
    /**
     * Each options picker is built on the first tap of its label and then reused, so its item list
     * is bound once, when it is built.
     */
    private OptionsPickerView pvCarLongOptions;
    private OptionsPickerView pvCarTypeOptions;
    private OptionsPickerView pvPayTypeOptions;
    private OptionsPickerView pvFbTypeOptions;
    private TimePickerView pvTime;
    private IndicatorSeekBar cashPercent; // 进度

    /**
     * These empty lists are replaced in initView, by the shared dictionary lists for car and pay
     * types and by a locally built list for release types. Picker selections index into them by
     * position.
     */
    private ArrayList<DictContentBean> optionsCarTypeItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsCarLongItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsPayTypeItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsFBTypeItems = new ArrayList<>();;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_proxy_sub_release);
        super.onCreate(savedInstanceState);


        // Without this extra the screen closes at once, because initView and every listener
        // dereference childWaybillVo.
        childWaybillVo = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        if(childWaybillVo == null){
            finish();
            return;
        }

        initView();
        initTimePicker();

    }

    private void initView(){
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.cys_sub_release);
        // These three lists come from the dictionary held by TransportHelper, so picker position N
        // maps straight to dictionary entry N.
        optionsCarLongItems = TransportHelper.getInstance().getmDictRes().data.dict.car_long;
        optionsCarTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.jycar_type;
        optionsPayTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.yfpay_type;
        // Release types are fixed here: position 0 is online tender with code "02" and position 1
        // is designated driver with code "01". Later checks go by the code, not the position.
        optionsFBTypeItems = new ArrayList<>();
        DictContentBean tenderItem = new DictContentBean();
        DictContentBean driverItem = new DictContentBean();
        tenderItem.name="网上招标";
        tenderItem.code="02";
        optionsFBTypeItems.add(tenderItem);
        driverItem.name="指定司机";
        driverItem.code="01";
        optionsFBTypeItems.add(driverItem);

        mainWaybillCodeTv = (TextView) findViewById(R.id.main_code_tv);
        fromToAddrTv = (TextView) findViewById(R.id.from_to_addr_tv);
        hwpmTv = (TextView) findViewById(R.id.hwpm_tv);
        fhTimeTv = (TextView) findViewById(R.id.fh_time_tv);

        selCarLongTv = (TextView) findViewById(R.id.select_car_long_tv);
        selCarTypeTv = (TextView) findViewById(R.id.select_car_type_tv);
        selPayTypeTv = (TextView) findViewById(R.id.schedule_paytype_tv);
        payPercentV = findViewById(R.id.pay_type_val_view);
        selFbTypeTv = (TextView) findViewById(R.id.schedule_fblx_tv);
        fblxValV = findViewById(R.id.fblx_val_view);
        fblxTreatyV = findViewById(R.id.fblx_treaty_view);
        fblxTenderV = findViewById(R.id.fblx_tender_view);
        selTbEndTimeTv = (TextView) findViewById(R.id.schedule_tb_endTime_tv);
        selTreatyDriverTv = (TextView) findViewById(R.id.schedule_select_driver_tv);
        cashPercent=(IndicatorSeekBar) findViewById(R.id.pb_update_progress1);
        tbPriceEt = (EditText) findViewById(R.id.proxy_money_et);
        remarkEt = (EditText) findViewById(R.id.schedule_remark_et);

        // Header fields are filled once from the incoming waybill and are not refreshed when the
        // pickers change it.
        mainWaybillCodeTv.setText( "运单号：" + childWaybillVo.getChild_code());
        fromToAddrTv.setText(childWaybillVo.getFhProvince() + " " +  childWaybillVo.getFhCity()
                + "  ---- >  " + childWaybillVo.getShProvince() + " " +  childWaybillVo.getShCity());
        hwpmTv.setText("货物信息：" + childWaybillVo.getHwWeight() + "KG/" + childWaybillVo.getHwVolume() + "方/"
                + childWaybillVo.getHwNum() + "件");
        fhTimeTv.setText("发货时间：" + childWaybillVo.getFhTime());
        selTbEndTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap hides the soft keyboard first, so it does not cover the bottom picker
                // or the next screen.
                hideInput();
                pvTime.show();
            }
        });
        selTreatyDriverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                // The chosen driver comes back through onActivityResult, which reads it from the
                // "proxySelectDriver" extra.
                open(ProxyDriverListActivity.class, IntentConst.PROXY_SCHEDULE_SEL_DRIVER_REQUEST_CODE, "proxySelectDriver", true);
            }
        });
        selFbTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();

                if (pvFbTypeOptions == null) {
                    pvFbTypeOptions = new OptionsPickerBuilder(ProxySubReleaseActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // 返回的分别是三个级别的选中位置
                            childWaybillVo.setFblx(optionsFBTypeItems.get(options1).code);
                            childWaybillVo.setFblxName(optionsFBTypeItems.get(options1).name);
                            selFbTypeTv.setText(optionsFBTypeItems.get(options1).name);
                            // Code "01" shows the driver section and hides the tender one. Any
                            // other non-blank code, such as "02", shows the tender deadline
                            // section instead.
                            if(StringUtils.isBlank(childWaybillVo.getFblx())){
                                fblxValV.setVisibility(View.GONE);
                            } else {
                                fblxValV.setVisibility(View.VISIBLE);
                                if (StringUtils.equals(childWaybillVo.getFblx(), "01")) {
                                    fblxTreatyV.setVisibility(View.VISIBLE);
                                    fblxTenderV.setVisibility(View.GONE);
                                } else {
                                    fblxTenderV.setVisibility(View.VISIBLE);
                                    fblxTreatyV.setVisibility(View.GONE);
                                }

                            }
                        }
                    }).setTitleText("发布类型选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                            .setContentTextSize(20)
                            .build();
                    // Items are bound only here, when the picker is first built.
                    pvFbTypeOptions.setPicker(optionsFBTypeItems);
                }

                pvFbTypeOptions.show();
            }
        });
        selPayTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();

                if (pvPayTypeOptions == null) {
                    pvPayTypeOptions = new OptionsPickerBuilder(ProxySubReleaseActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // 返回的分别是三个级别的选中位置
                            childWaybillVo.setPayType(optionsPayTypeItems.get(options1).code);
                            childWaybillVo.setPayTypeName(optionsPayTypeItems.get(options1).name);
                            selPayTypeTv.setText(optionsPayTypeItems.get(options1).name);
                            // Pay type "1" shows the percentage slider and restores it from any
                            // saved cash ratio. Any other type clears both ratios and hides the
                            // slider, so no earlier percentage is submitted with it.
                            if (StringUtils.equals(childWaybillVo.getPayType(), "1")) {
                                payPercentV.setVisibility(View.VISIBLE);
                                if(StringUtils.isNotBlank(childWaybillVo.getPayXjbl())){
                                    cashPercent.setProgress(Float.parseFloat(childWaybillVo.getPayXjbl()));

                                }
                            } else {
                                childWaybillVo.setPayXjbl(null);
                                childWaybillVo.setPayYkbl(null);
                                payPercentV.setVisibility(View.GONE);
                            }
                        }
                    }).setTitleText("支付方式选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                            .setContentTextSize(20)
                            .build();
                    pvPayTypeOptions.setPicker(optionsPayTypeItems);
                }

                pvPayTypeOptions.show();
            }
        });
        selCarLongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                if (pvCarLongOptions == null) {
                    pvCarLongOptions = new OptionsPickerBuilder(ProxySubReleaseActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // 返回的分别是三个级别的选中位置
                            childWaybillVo.setCarLong(optionsCarLongItems.get(options1).code);
                            childWaybillVo.setCarLongName(optionsCarLongItems.get(options1).name);
                            selCarLongTv.setText(optionsCarLongItems.get(options1).name);
                        }
                    }).setTitleText("车辆长度选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                            .setContentTextSize(20)
                            .build();
                    pvCarLongOptions.setPicker(optionsCarLongItems);
                }

                pvCarLongOptions.show();
            }
        });
        selCarTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                if (pvCarTypeOptions == null) {
                    pvCarTypeOptions = new OptionsPickerBuilder(ProxySubReleaseActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // 返回的分别是三个级别的选中位置
                            childWaybillVo.setCarType(optionsCarTypeItems.get(options1).code);
                            childWaybillVo.setCarTypeName(optionsCarTypeItems.get(options1).name);
                            selCarTypeTv.setText(optionsCarTypeItems.get(options1).name);
                        }
                    }).setTitleText("车辆种类选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                            .setContentTextSize(20)
                            .build();
                    pvCarTypeOptions.setPicker(optionsCarTypeItems);
                }

                pvCarTypeOptions.show();
            }
        });
        remarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit copies the full remark text into the waybill, so nothing needs to
                // read the field at submit time.
                childWaybillVo.setRemarks(s.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled confirmation or leaving the driver
        // list without a choice, stops here with no change.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        if (requestCode == IntentConst.PROXY_CONFIRM_MONEY_REQUEST_CODE) {
            // The price confirmation was accepted. Passing null means there is no view to disable
            // and re-enable around the request.
            commitSplit(null);
            return;
        }

        if (requestCode == IntentConst.PROXY_SCHEDULE_SEL_DRIVER_REQUEST_CODE) {
            // The account and display name go into the waybill. The label text set below is what
            // splitOrder checks to see whether a driver has been chosen.
            DriverVo driverVo = (DriverVo) data.getSerializableExtra("proxySelectDriver");
            childWaybillVo.setZdDriverAccount(driverVo.getAccountName());
            childWaybillVo.setZdDriverName(driverVo.getDriverName());
            selTreatyDriverTv.setText(driverVo.getDriverName());
            return;
        }
    }

    // 提交运单
    public void splitOrder(View view1) {
        if(childWaybillVo == null){
            toast("请添加子运单");
            return;
        }
        // Completeness is judged from the visible label texts, which the pickers fill on
        // selection, and from the price field, not from the waybill fields.
        if(StringUtils.isBlank(selCarLongTv.getText().toString())
                || StringUtils.isBlank(selCarTypeTv.getText().toString())
                || StringUtils.isBlank(tbPriceEt.getText().toString())
                || StringUtils.isBlank(selPayTypeTv.getText().toString())
                || StringUtils.isBlank(selFbTypeTv.getText().toString())){
            toast("子运单信息不完整");
            return;
        }
        // Driver and deadline are each required only for their own release type: "01" needs a
        // driver and "02" needs a tender end time.
        if(StringUtils.equals(childWaybillVo.getFblx(), "01") && StringUtils.isBlank(selTreatyDriverTv.getText().toString())){
            toast("子运单为指定司机时未选择司机");
            return;
        }
        if(StringUtils.equals(childWaybillVo.getFblx(), "02") && StringUtils.isBlank(selTbEndTimeTv.getText().toString())){
            toast("子运单为网上投标时未设置投标截止日期");
            return;
        }
        // For pay type "1" the slider gives the cash share and the other ratio gets the rest of
        // 100. A progress of 30 stores 30 and 70.
        if (StringUtils.equals(childWaybillVo.getPayType(), "1")) {
            childWaybillVo.setPayXjbl(String.valueOf(cashPercent.getProgress()));
            childWaybillVo.setPayYkbl(String.valueOf(100 - cashPercent.getProgress()));
        }
        // The price text is only checked for non-blank above. A non-numeric price is rejected
        // here with a toast.
        double price;
        try {
            price = Double.parseDouble(tbPriceEt.getText().toString());
        } catch (NumberFormatException e) {
            toast("请输入正确的报价");
            return;
        }
        // The warning band is 20% either side of the previous price. With a previous carMoney of
        // 1000, a price of 750 is below 800 and gets the low warning. A price of 1250 is above
        // 1200 and gets the high warning. A price of 1100 falls through to the plain confirmation.
        if(StringUtils.isNotBlank(childWaybillVo.getCarMoney())){
            // If the stored price does not parse, the exception is swallowed and the plain
            // confirmation below is shown instead.
            try {
                double oldPrice = Double.parseDouble(childWaybillVo.getCarMoney());
                if(price < oldPrice*0.8){
                    startActivityForResult(new Intent(this, AlertDialog.class)
                            .putExtra("msg", "确认以低于上次20%报价提交?")
                            .putExtra("titleIsCancel", true).putExtra("cancel", true), IntentConst.PROXY_CONFIRM_MONEY_REQUEST_CODE);
                    return;
                } else if(price > oldPrice*1.2){
                    startActivityForResult(new Intent(this, AlertDialog.class)
                            .putExtra("msg", "确认以高于上次20%报价提交?")
                            .putExtra("titleIsCancel", true).putExtra("cancel", true), IntentConst.PROXY_CONFIRM_MONEY_REQUEST_CODE);
                    return;
                }
            }catch (Exception e){}
        }
        // All three dialogs use PROXY_CONFIRM_MONEY_REQUEST_CODE, so the actual submission always
        // happens in onActivityResult after the user confirms.
        startActivityForResult(new Intent(this, AlertDialog.class)
                .putExtra("msg", "确认以'"+price+"'报价提交?")
                .putExtra("titleIsCancel", true).putExtra("cancel", true), IntentConst.PROXY_CONFIRM_MONEY_REQUEST_CODE);

    }

    private void commitSplit(final View v){
        // With no network the request is not sent and the waybill's carMoney is left as it was.
        if (!checkNetWorkEffect()) {
            toast("没有网络");
            return;
        }
        // The view stays disabled until a response arrives, blocking repeat taps, and both
        // callbacks re-enable it.
        if (v != null) {
            v.setEnabled(false);
        }
        RequestVo requestVo = new RequestVo();
        // carMoney is overwritten with the new price just before sending and restored when the
        // response arrives, so a resubmission compares against the previous price.
        final String oldCarMoney = childWaybillVo.getCarMoney();
        childWaybillVo.setCarMoney(tbPriceEt.getText().toString());

        // The whole waybill becomes the request payload, with picker choices, remark, ratios and
        // the new price already applied.
        requestVo.setData(childWaybillVo);
        EncryptService.getInstance().postData("https://app.carrier.example/app/cys/subRelease.json",
                requestVo, new LoadingDialogCallback(this, "正在加载中...") {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Restored before anything else, so every path through this callback,
                        // including the early returns, leaves the previous price in place.
                        childWaybillVo.setCarMoney(oldCarMoney);
                        if (v != null) {
                            v.setEnabled(true);
                        }
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo resVo = FastJsonUtils.parseObject(response.body(),
                                new TypeReference<ResponseVo>() {
                                });
                        // A body that does not parse into a ResponseVo is reported with the same
                        // message as a network failure.
                        if (resVo == null) {
                            ProxySubReleaseActivity.this.toast("请求网络错误，请稍后再试");
                            return;
                        }
                        // When the server asks for a new login, this screen shows nothing further
                        // and stays open.
                        if (resVo.needRelogin()) {
                            return;
                        }

                        if (!resVo.isSuccess()) {
                            ProxySubReleaseActivity.this.toast(resVo.getMessage());
                            return;
                        }
                        // Only a successful response reports RESULT_OK to the caller and closes
                        // this screen. A failure keeps the form open with the server message.
                        ProxySubReleaseActivity.this.toast(resVo.getMessage());
                        setResult(RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Same restore as in onSuccess, so a failed post can be retried and is
                        // compared against the original price.
                        childWaybillVo.setCarMoney(oldCarMoney);
                        if (v != null) {
                            v.setEnabled(true);
                        }
                        ProxySubReleaseActivity.this.toast("请求网络错误，请稍后再试");
                        super.onError(response);
                        Logger.e("jztcys", "onError is  " + response.body());
                    }
                });

    }

    private void initTimePicker() {//Dialog 模式下，在底部弹出
        // Built once, in onCreate. The deadline label shows this picker directly, so it must exist
        // before that label can be tapped.
        if (pvTime == null) {
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {


                    // The same formatted string goes to the label and to the waybill, so the
                    // deadline shown is the deadline sent, and splitOrder checks the label.
                    selTbEndTimeTv.setText(getTime(date));
                    childWaybillVo.setTbEndTime(getTime(date));
                }
            })
                    .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                        @Override
                        public void onTimeSelectChanged(Date date) {
                        }
                    })
                    .setType(new boolean[]{true, true, true, true, true, true})
                    .isDialog(true)
                    .build();

            // In dialog mode the picker lives in a Dialog. Its content is stretched to full width
            // with no side margins, pinned to the bottom and given a slide animation.
            Dialog mDialog = pvTime.getDialog();

            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                pvTime.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
    }

    /**
     * Every date uses the shared DateUtil.simpleDateFormat pattern, so the label and tbEndTime
     * always agree on format.
     */
    private String getTime(Date date) {
        return DateUtil.simpleDateFormat.format(date);
    }
}
