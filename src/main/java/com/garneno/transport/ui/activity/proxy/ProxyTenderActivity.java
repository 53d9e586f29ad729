/*
 * Bid submission screen for a main waybill: the user enters a tax rate in percent and builds one
 * or more bid plans (car length, type, price and count), then the plans and the total price are
 * posted to the bidding endpoint. selectBidCarVo is the shared list; every addition or deletion
 * hands it back to the adapter and recomputes the total. computeTotalPrice writes the total into a
 * TextView, and commitTender parses that text back as the amount sent, so the displayed total is
 * what gets submitted. tenderOrder validates the inputs before calling commitTender. Only a
 * successful response sets RESULT_OK and closes the screen.
 */
package com.garneno.transport.ui.activity.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.BidCarVo;
import com.garneno.transport.model.request.CysBiddingVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.proxy.ProxyBidCarAdapter;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;
import com.util.widgets.FullyLinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 代理端投标界面
 */
public class ProxyTenderActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * 当前选中的car对象，全局携带
     */
    public ArrayList<BidCarVo> selectBidCarVo;

    /**
     * Tax rate in percent; every edit triggers afterTextChanged, which recomputes the total.
     */
    private EditText proxyTbTaxEt;
    /**
     * Shows the computed total; commitTender parses this text as the bid amount.
     */
    private TextView proxyTbMoneyCountTv;
    private RecyclerView selectCarVoList;
    /**
     * From intent extra "mainWayBillDetail"; it supplies main_code for the request, and the screen
     * finishes at once when the extra is missing.
     */
    private MainWaybillVo mainWayBillDetail;
    private ProxyBidCarAdapter mProxyBidCarAdapter;
    /**
     * Gives exactly two decimals with no forced leading zero, e.g. 1100 prints "1100.00" and 0.5
     * prints ".50"; Double.parseDouble still reads ".50" back as 0.5.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_proxy_toubiao);
        super.onCreate(savedInstanceState);
        mainWayBillDetail = (MainWaybillVo) getIntent().getSerializableExtra("mainWayBillDetail");
        if (mainWayBillDetail == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.driver_toubiao);

        proxyTbTaxEt = (EditText) findViewById(R.id.driver_toubiao_tax_et);
        proxyTbMoneyCountTv = (TextView) findViewById(R.id.total_price_tv);
        // The activity itself is the TextWatcher, so tax edits reach computeTotalPrice.
        proxyTbTaxEt.addTextChangedListener(this);

        selectCarVoList = (RecyclerView) findViewById(R.id.edit_proxy_tb_list);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getBaseContext(), OrientationHelper.VERTICAL, false);
        selectCarVoList.setLayoutManager(linearLayoutManager);
        // 当前选中的所有车辆司机列表
        mProxyBidCarAdapter = new ProxyBidCarAdapter(this, this);
        mProxyBidCarAdapter.setOnDelListener(new ProxyBidCarAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // The first plan can never be deleted, which keeps at least one plan in the list.
                if (pos == 0) {
                    toast("至少添加一个方案");
                    return;
                }
                // Guards the index before removing; the same list is then handed back to the
                // adapter and the total is recomputed so the shown price matches the remaining
                // plans.
                if (selectBidCarVo != null && pos < selectBidCarVo.size() && selectBidCarVo.get(pos) != null) {
                    selectBidCarVo.remove(pos);
                    mProxyBidCarAdapter.setDataList(selectBidCarVo);
                    computeTotalPrice();
                }
            }
        });
        selectCarVoList.setAdapter(mProxyBidCarAdapter);
        // The screen starts with one empty plan.
        addNewBidCar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 1024 submits straight away with commitTender(null): no button is
            // disabled, and tenderOrder's input checks are not run.
            case 1024:
                commitTender(null);
                break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it just appends another plan.
     */
    public void addBidCar(View view) {
        addNewBidCar();
    }

    private void addNewBidCar() {
        if (selectBidCarVo == null) {
            selectBidCarVo = new ArrayList<>();
        }
        BidCarVo bidCarVo = new BidCarVo();
        // New plans start with one car and no length, type or price, so tenderOrder rejects them
        // until those are filled in.
        bidCarVo.carNum = 1;
        selectBidCarVo.add(bidCarVo);
        mProxyBidCarAdapter.setDataList(selectBidCarVo);
        selectCarVoList.forceLayout();
    }

    /**
     * 投标接口
     */
    public void tenderOrder(final View view) {
        if (StringUtils.isBlank(proxyTbTaxEt.getText().toString())) {
            toast("请输入税率");
            return;
        } else {
            try {
                // The rate must be a whole number from 0 to 100: "12" passes, while "12.5" fails
                // parseInt and "101" fails the range check, and both show the same message.
                int taxRatio = Integer.parseInt(proxyTbTaxEt.getText().toString());
                if (taxRatio > 100 || taxRatio < 0) {
                    toast("请输入0～100税率");
                    return;
                }
            } catch (NumberFormatException e) {
                toast("请输入0～100税率");
                return;
            }
        }

        // Every plan needs a length, a type, a non-zero price and a non-zero car count; a null or
        // empty list asks the user to add a plan.
        if (selectBidCarVo != null && !selectBidCarVo.isEmpty()) {
            for (BidCarVo carVo : selectBidCarVo) {
                if (StringUtils.isBlank(carVo.getCarLong()) || StringUtils.isBlank(carVo.getCarType())
                        || carVo.getCarMoney() == null
                        || carVo.carNum == 0
                        || carVo.getCarMoney().doubleValue() == 0) {
                    toast("方案未设置完整");
                    return;
                }
            }
        } else {
            toast("请添加方案");
            return;
        }
        commitTender(view);
    }

    private void commitTender(final View view) {
        if (!checkNetWorkEffect()) {
            toast("没有网络");
            return;
        }
        if (view != null) {
            // The button stays disabled until a callback re-enables it, which blocks repeat
            // submissions while the request runs.
            view.setEnabled(false);
        }

        RequestVo<CysBiddingVo> requestVo = new RequestVo<>();
        CysBiddingVo cysBiddingVo = new CysBiddingVo();
        cysBiddingVo.setMain_code(mainWayBillDetail.getMain_code());
        cysBiddingVo.setFpsl(Double.parseDouble(proxyTbTaxEt.getText().toString()));
        ArrayList<BidCarVo> dataList = new ArrayList<>();
        // Each plan is added carNum times as the same object, so a plan with carNum 3 appears
        // three times in the request list.
        for (BidCarVo carVo : selectBidCarVo) {
            for (int i = 0; i < carVo.carNum; i++) {
                dataList.add(carVo);
            }
        }
        cysBiddingVo.setBidCarVo(dataList);
        // The amount comes from the displayed total, e.g. text "1100.00" is sent as 1100.0.
        cysBiddingVo.setMoney(Double.parseDouble(proxyTbMoneyCountTv.getText().toString()));
        requestVo.setData(cysBiddingVo);

        EncryptService.getInstance().postData("https://app.example/app/cys/bidding.json", requestVo,
                new LoadingDialogCallback(ProxyTenderActivity.this, "正在加载中...") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The button is re-enabled before the body is parsed, so it becomes usable
                        // again whatever the outcome.
                        if (view != null) {
                            view.setEnabled(true);
                        }
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo responseVo = FastJsonUtils.parseObject(response.body(),
                                new TypeReference<ResponseVo>() {
                                });
                        if (responseVo == null) {
                            toast("请求网络错误，请稍后再试");
                            return;
                        }
                        // When a relogin is needed, the method returns without a toast and the
                        // screen stays open.
                        if (responseVo.needRelogin()) {
                            return;
                        }

                        if (!responseVo.isSuccess()) {
                            toast(responseVo.getMessage());
                            return;
                        }

                        // The server message is shown on success as well as on failure; only
                        // success sets RESULT_OK and closes the screen.
                        toast(responseVo.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The error path also re-enables the button before showing the generic
                        // network error.
                        if (view != null) {
                            view.setEnabled(true);
                        }
                        toast("请求网络错误，请稍后再试");
                        super.onError(response);
                        Logger.e("jztcys", "onError is  " + response.body());
                    }
                });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        computeTotalPrice();
    }

    /**
     * 动态计算总价
     */
    public void computeTotalPrice() {
        // A blank or unparseable tax field counts as 0%.
        double taxPercent = 0.00D;
        if (StringUtils.isNotBlank(proxyTbTaxEt.getText().toString())) {
            try {
                // The field holds a percentage, so "13" becomes 0.13.
                taxPercent = Double.parseDouble(proxyTbTaxEt.getText().toString()) / 100;
            } catch (NumberFormatException e) {
                taxPercent = 0.00D;
            }
        }
        if (selectBidCarVo == null) {
            // With no list the text is "0.0" from String.valueOf, not the two-decimal format used
            // below.
            proxyTbMoneyCountTv.setText(String.valueOf(0.00D));
            return;
        }
        double totalPrice = 0.00D;
        for (BidCarVo carVo : selectBidCarVo) {
            // Each plan adds carNum × price × (1 + tax), with a missing price counted as 0; e.g. 2
            // cars at 500 with 10% gives 2 × 500 × 1.1 = 1100, shown as "1100.00".
            totalPrice += carVo.carNum * (carVo.getCarMoney() == null ? 0 : carVo.getCarMoney().doubleValue()) * (1 + taxPercent);
        }
        proxyTbMoneyCountTv.setText(String.valueOf(decimalFormat.format(totalPrice)));
    }
}
