/*
 * Shows one child waybill passed in through the intent, fetches its signing record from the
 * server, and lets the user confirm the actual freight paid. onCreate reads the waybill and
 * initView fills the static labels, then queues loadFeeDetail on the button so the request starts
 * after initView returns. The parsed reply is kept in biddingVoResponseVo, which initData turns
 * into the sign time and photo grid and which confirmPick requires before it proceeds. confirmPick
 * checks the entered fee against that reply and the contract fee, then opens a confirmation dialog
 * for a result. onActivityResult calls confirmFee only on RESULT_OK, and a successful submit
 * closes the screen with RESULT_OK.
 */
package com.garneno.transport.ui.activity.proxy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.CysDriverMoneyVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.RequestWaybillDetailVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.GridImageRecyclerViewAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;
import com.util.widgets.photoView.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class ProxyFeeConfirmActivity extends BaseActivity {

    private Button checkBtn;
    private TextView xmNameTv;
    private TextView wayBillCodeTv;
    private TextView wayBillStatusTv;
    private TextView fromToAddrTv;
    private TextView hwDetailTv;
    private TextView driverNameTv;
    private TextView carLongAndTypeTv;
    private TextView fhTimeTv;
    private TextView shTimeTv;
    private TextView feeTypeTv;
    private TextView signTimeTv;
    private TextView treatyFeeTv;
    private View checkFeeView;

    private EditText realFeeEt;
    private TextView feeChangeTypeTv;
    private EditText feeremarkTv;

    private OptionsPickerView pvCarTypeOptions;
    /**
     * Read once when the activity object is constructed, before onCreate; the picker's
     * first-column index maps straight into this list, so its order decides which bean a choice
     * selects.
     */
    private ArrayList<DictContentBean> optionsFeeChangeTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.pay_change_type;

    /**
     * Null until the user picks a change type; confirmPick demands it only when the fee differs
     * from the contract fee, and confirmFee sends its code and name only when it is set.
     */
    private DictContentBean selectFeeChangeTypeCode;

    /**
     * Must be non-null after onCreate; every request takes its main and child codes from it.
     */
    private ChildWaybillVo wayBillDetail;
    /**
     * Null until loadFeeDetail gets a parseable reply; it is stored before the success checks, so
     * a reply with success false is still kept here and only its data being null blocks
     * confirmPick.
     */
    private ResponseVo<ChildProcessVo> biddingVoResponseVo;


    RecyclerView gridImageRecycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_proxy_fee_confirm);
        super.onCreate(savedInstanceState);
        // Without the "wayBillDetail" extra the activity finishes and returns, so initView and the
        // request never run with a null waybill.
        wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        if (wayBillDetail == null) {
            finish();
            return;
        }
        initView();
    }

    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap while the flag is already set returns early, so a fast double tap cannot open
            // two viewers.
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            // The image index and the full URL array come from tags on the tapped view, not from
            // this activity's fields.
            int index = (int) view.getTag(R.id.photo_view_index_tag);
            String[] imgUrls = (String[]) view.getTag(R.id.photo_view_img_urls);
            ArrayList<Rect> bounds = new ArrayList<>();
            // With one URL only the tapped view's screen rectangle is sent; otherwise every
            // sibling's rectangle is sent in child order, so bounds line up with URLs only while
            // the parent's children follow the URL order, e.g. three photos give three rectangles
            // at indexes 0 to 2.
            if (imgUrls.length == 1) {
                Rect bound = new Rect();
                view.getGlobalVisibleRect(bound);
                bounds.add(bound);
            } else {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    Rect bound = new Rect();
                    viewGroup.getChildAt(i).getGlobalVisibleRect(bound);
                    bounds.add(bound);
                }
            }

            Intent intent = new Intent(ProxyFeeConfirmActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls", imgUrls);
            intent.putExtra("index", index);
            intent.putExtra("bounds", bounds);
            startActivity(intent);
            // Suppresses the default activity transition for the viewer launch.
            overridePendingTransition(0, 0);
        }
    };

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.cys_check_sign_fee);
        checkBtn = ((Button) findViewById(R.id.check_btn));
        checkBtn.setText(R.string.cys_check_sign_fee);

        // Posting queues the request on the main thread after initView finishes, so every label
        // and view field is already assigned when initData runs.
        checkBtn.post(new Runnable() {
            @Override
            public void run() {
                loadFeeDetail();
            }
        });

        xmNameTv = ((TextView) findViewById(R.id.xm_name_tv));
        wayBillCodeTv = ((TextView) findViewById(R.id.way_bill_code_tv));
        wayBillStatusTv = ((TextView) findViewById(R.id.way_bill_status_tv));
        fromToAddrTv = ((TextView) findViewById(R.id.from_to_addr_tv));
        hwDetailTv = ((TextView) findViewById(R.id.hw_detail_tv));
        driverNameTv = ((TextView) findViewById(R.id.driver_name_tv));
        carLongAndTypeTv = ((TextView) findViewById(R.id.car_long_type_tv));
        fhTimeTv = ((TextView) findViewById(R.id.fh_time_tv));
        shTimeTv = ((TextView) findViewById(R.id.sh_time_tv));
        feeTypeTv = ((TextView) findViewById(R.id.fee_type_tv));
        signTimeTv = ((TextView) findViewById(R.id.sign_time_tv));
        treatyFeeTv = ((TextView) findViewById(R.id.treaty_fee_tv));

        realFeeEt = ((EditText) findViewById(R.id.real_fee_et));
        feeChangeTypeTv = ((TextView) findViewById(R.id.check_fee_change_type_tv));
        feeremarkTv = ((EditText) findViewById(R.id.check_fee_remark_tv));
        gridImageRecycleView = ((RecyclerView) findViewById(R.id.content_img_recycle_view));
        checkFeeView = findViewById(R.id.check_sign_view);
        if (wayBillDetail != null) {
            xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
            wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
            fromToAddrTv.setText(wayBillDetail.getFhProvince() + " " + wayBillDetail.getFhCity() + "  ---- >  " + wayBillDetail.getShProvince() + " " + wayBillDetail.getShCity());
            hwDetailTv.setText("货物详细：" + wayBillDetail.getHwpm() + "/" + wayBillDetail.getHwWeight() + "KG / " + wayBillDetail.getHwVolume() + "方 / " + wayBillDetail.getHwNum() + "件");
            carLongAndTypeTv.setText("车长车型：" + wayBillDetail.getCarLongName() + "/" + wayBillDetail.getCarTypeName());
            // Fblx "01" shows the ZdDriverName driver; any other value, including null, shows the
            // SelectDriverName driver.
            if (StringUtils.equals(wayBillDetail.getFblx(), "01")) {
                driverNameTv.setText("司机名称：" + wayBillDetail.getZdDriverName());
            } else {
                driverNameTv.setText("司机名称：" + wayBillDetail.getSelectDriverName());
            }
            fhTimeTv.setText("发货时间：" + wayBillDetail.getFhTime());
            shTimeTv.setText("收货时间：" + wayBillDetail.getShTime());
            treatyFeeTv.setText("合约运费：" + wayBillDetail.getCarMoney() + "元");

            // PayType "1" appends the cash and fuel-card percentages, e.g. 70 and 30 give
            // "(现金:70%,油卡:30%)"; other types show the name alone.
            if (StringUtils.equals(wayBillDetail.getPayType(), "1")) {
                feeTypeTv.setText("支付类型：" + wayBillDetail.getPayTypeName() + "(现金:" + wayBillDetail.getPayXjbl() + "%,油卡:" + wayBillDetail.getPayYkbl() + "%)");
            } else {
                feeTypeTv.setText("支付类型：" + wayBillDetail.getPayTypeName());
            }
            wayBillStatusTv.setText(TransportHelper.getInstance().showProcessStr(wayBillDetail.getChildProcess()));
        }

        // Runs after the status text set from the process value, so status "1" overrides it with
        // the cancelled label.
        if (StringUtils.equals(wayBillDetail.getStatus(), "1")) {
            wayBillStatusTv.setText("已取消");
        }

        checkFeeView.setVisibility(View.VISIBLE);

        feeChangeTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                //条件选择器
                if (pvCarTypeOptions == null) {
                    pvCarTypeOptions = new OptionsPickerBuilder(ProxyFeeConfirmActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Stores the whole bean so confirmFee can send both its code and its
                            // name.
                            selectFeeChangeTypeCode = optionsFeeChangeTypeItems.get(options1);
                            feeChangeTypeTv.setText(optionsFeeChangeTypeItems.get(options1).name);
                        }
                    }).setTitleText("费用变化类型选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                            .setContentTextSize(20)
                            .build();
                    pvCarTypeOptions.setPicker(optionsFeeChangeTypeItems);
                }
                pvCarTypeOptions.show();
            }
        });
    }

    private void loadFeeDetail() {
        RequestVo requestVo = new RequestVo();
        RequestWaybillDetailVo wayBillDetailVo = new RequestWaybillDetailVo();
        wayBillDetailVo.setMain_code(wayBillDetail.getMain_code());
        wayBillDetailVo.setChild_code(wayBillDetail.getChild_code());
        requestVo.setData(wayBillDetailVo);

        // The request runs asynchronously; the callback's methods run later, after this method has
        // returned.
        EncryptService.getInstance().postData("https://app.transport.example/app/cys/signing.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                biddingVoResponseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ChildProcessVo>>() {
                });
                // A null result means the body could not be parsed into the expected wrapper.
                if (biddingVoResponseVo == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                // A reply asking for a new login ends here with no toast.
                if (biddingVoResponseVo.needRelogin()) {
                    return;
                }
                // A reply that is not successful shows the server's message and leaves the sign
                // time and photos unfilled.
                if (!biddingVoResponseVo.isSuccess()) {
                    toast(biddingVoResponseVo.getMessage());
                    return;
                }

                initData();
            }

            @Override
            public void onError(Response<String> response) {
                // Network or HTTP failure leaves biddingVoResponseVo unchanged, so confirmPick
                // keeps refusing until a later load succeeds.
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    private void initData() {
        // Also guards against a successful reply that has no data.
        if (biddingVoResponseVo == null || biddingVoResponseVo.getData() == null) {
            return;
        }
        // Status "1" labels the process time as a cancel time, otherwise as a sign time.
        if (StringUtils.equals(wayBillDetail.getStatus(), "1")) {
            signTimeTv.setText("取消时间：" + biddingVoResponseVo.getData().getProcessTime());
        } else {
            signTimeTv.setText("签收时间：" + biddingVoResponseVo.getData().getProcessTime());
        }

        // Collects up to five photo URLs in slot order and skips blank slots, e.g. only photos 1
        // and 3 set gives a two-element list whose indexes are 0 and 1.
        List<String> imgUrls = new ArrayList<>();
        if (StringUtils.isNotBlank(biddingVoResponseVo.getData().getUpPhoto1())) {
            imgUrls.add(biddingVoResponseVo.getData().getUpPhoto1());
        }
        if (StringUtils.isNotBlank(biddingVoResponseVo.getData().getUpPhoto2())) {
            imgUrls.add(biddingVoResponseVo.getData().getUpPhoto2());
        }
        if (StringUtils.isNotBlank(biddingVoResponseVo.getData().getUpPhoto3())) {
            imgUrls.add(biddingVoResponseVo.getData().getUpPhoto3());
        }
        if (StringUtils.isNotBlank(biddingVoResponseVo.getData().getUpPhoto4())) {
            imgUrls.add(biddingVoResponseVo.getData().getUpPhoto4());
        }
        if (StringUtils.isNotBlank(biddingVoResponseVo.getData().getUpPhoto5())) {
            imgUrls.add(biddingVoResponseVo.getData().getUpPhoto5());
        }

        // Copies the list into an array because the adapter and the photo viewer both take String
        // arrays.
        String[] imgUrlsString = new String[imgUrls.size()];
        for (int i = 0; i < imgUrls.size(); i++) {
            imgUrlsString[i] = imgUrls.get(i);
        }

        // With no photos the title says none were uploaded and the grid is hidden.
        if (imgUrls == null || imgUrls.size() == 0) {
            ((TextView) findViewById(R.id.driver_sign_photo_tit)).setText("签收图片：该单用户未上传图片");
            gridImageRecycleView.setVisibility(View.GONE);
        } else {
            // Three columns, so five photos lay out as a row of three and a row of two.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridImageRecycleView.setLayoutManager(gridLayoutManager);
            gridImageRecycleView.setItemAnimator(new DefaultItemAnimator());
            // The same URL array is passed twice, and photoListener is handed over so taps on grid
            // items open the viewer.
            GridImageRecyclerViewAdapter gridImageRecycleView = new GridImageRecyclerViewAdapter(this, imgUrlsString, imgUrlsString, photoListener);
            this.gridImageRecycleView.setAdapter(gridImageRecycleView);
            this.gridImageRecycleView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Checks run in a fixed order, network first, then the signing data, then the fee input, and
     * each failure shows one toast and stops.
     */
    public void confirmPick(View v) {
        if (!checkNetWorkEffect()) {
            toast("没有网络");
            return;
        }
        if (biddingVoResponseVo == null || biddingVoResponseVo.getData() == null) {
            toast("还没有收到签收资料");
            return;
        }
        if (StringUtils.isBlank(realFeeEt.getText().toString())) {
            toast("请输入实际费用");
            return;
        }

        // Text that is not a parseable number is treated like an empty fee.
        double inputFloat;
        try {
            inputFloat = Double.parseDouble(realFeeEt.getText().toString());
        } catch (NumberFormatException e) {
            toast("请输入实际费用");
            return;
        }

        // With a contract fee set, any entered amount not numerically equal to it needs a change
        // type, e.g. contract "5000" with input "4800" requires one while "5000.0" does not; a
        // blank contract fee skips this check.
        if (StringUtils.isNotBlank(wayBillDetail.getCarMoney()) && inputFloat != Double.parseDouble(wayBillDetail.getCarMoney())) {
            if (selectFeeChangeTypeCode == null) {
                toast("请选择费用变化类型");
                return;
            }
        }

        // The dialog only confirms; the fee is submitted from onActivityResult when it returns
        // RESULT_OK under this request code.
        Intent intent = new Intent(this, AlertDialog.class).putExtra("msg", "已确认支付运费?").putExtra("titleIsCancel", true).putExtra("cancel", true);
        startActivityForResult(intent, IntentConst.DRIVER_CHECK_FEE_CONFIRM_REQUEST_CODE);
    }

    /**
     * Reads the fee field again at submit time, so the exact typed text, e.g. "4800.50", is sent
     * rather than the parsed double.
     */
    private void confirmFee() {
        RequestVo requestVo = new RequestVo();
        CysDriverMoneyVo cysDriverMoneyVo = new CysDriverMoneyVo();
        cysDriverMoneyVo.setMain_code(wayBillDetail.getMain_code());
        cysDriverMoneyVo.setChild_code(wayBillDetail.getChild_code());
        cysDriverMoneyVo.setPayMoney(realFeeEt.getText().toString());
        if (selectFeeChangeTypeCode != null) {
            cysDriverMoneyVo.setChangeType(selectFeeChangeTypeCode.code);
            cysDriverMoneyVo.setChangeTypeName(selectFeeChangeTypeCode.name);
        }
        // The remark is always sent, even when it is empty.
        cysDriverMoneyVo.setChangeText(feeremarkTv.getText().toString());

        requestVo.setData(cysDriverMoneyVo);

        EncryptService.getInstance().postData("https://app.transport.example/app/cys/receipt.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo dataVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                if (dataVo == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                if (dataVo.needRelogin()) {
                    return;
                }
                if (!dataVo.isSuccess()) {
                    toast(dataVo.getMessage());
                    return;
                }
                // On success the server's message is shown and RESULT_OK tells the caller the fee
                // was confirmed before this screen closes.
                toast(dataVo.getMessage());
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as cancelling the dialog, leaves the screen open with nothing
        // submitted.
        if (requestCode == IntentConst.DRIVER_CHECK_FEE_CONFIRM_REQUEST_CODE && resultCode == RESULT_OK) {
            confirmFee();
        }
    }
}
