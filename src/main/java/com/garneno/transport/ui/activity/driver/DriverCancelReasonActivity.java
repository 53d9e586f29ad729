/*
 * Shows why a child waybill was cancelled. The waybill arrives as the serialized extra
 * "wayBillDetail". initView fills the project, code, owner and carrier labels from it and then
 * calls loadFeeDetail. That method posts the main and child codes to the cancel endpoint, and
 * initData writes the cancel time, type and reason from the reply. Without the extra, the activity
 * finishes before any view is bound or request sent.
 */
package com.garneno.transport.ui.activity.driver;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.CancelReasonVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.RequestWaybillDetailVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

public class DriverCancelReasonActivity extends BaseActivity {


    /**
     * The labels are filled in two stages: the first four from the passed waybill, the last three
     * from the server reply.
     */
    private TextView xmNameTv, wayBillCodeTv, hzNameTv, cysNameTv, cancelTimeTv, cancelReasonTv,cancelTypeTv;
    private ChildWaybillVo wayBillDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_cancel_reason);
        super.onCreate(savedInstanceState);

        wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");

        // Every later step reads wayBillDetail's codes, so the screen closes here when it is
        // missing.
        if(wayBillDetail == null){
            finish();
            return;
        }
        initView();
    }

    private void initView(){
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.look_cancel_reason);
        xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
        wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);
        hzNameTv = (TextView) findViewById(R.id.hz_name_tv);
        cysNameTv = (TextView) findViewById(R.id.cys_name_tv);
        cancelTimeTv = (TextView) findViewById(R.id.cancel_time_tv);
        cancelReasonTv = (TextView) findViewById(R.id.cancel_reason_tv);
        cancelTypeTv = (TextView) findViewById(R.id.cancel_type_tv);

        // onCreate has already returned for a null waybill, so this branch runs on every call made
        // from onCreate.
        if(wayBillDetail != null){
            // Each value gets a caption through string concatenation, so a null field is shown as
            // the text "null" after its caption.
            xmNameTv.setText("项目名称："+wayBillDetail.getXmName());
            wayBillCodeTv.setText("运单号："+wayBillDetail.getChild_code());
            hzNameTv.setText("货主名称："+wayBillDetail.getGroupName());
            cysNameTv.setText("承运商名称："+wayBillDetail.getAddGroupName());
        }

        // The request starts only after the views are bound, because initData writes into
        // cancelTimeTv, cancelTypeTv and cancelReasonTv.
        loadFeeDetail();

    }

    private void loadFeeDetail(){
        RequestVo<RequestWaybillDetailVo> requestVo = new RequestVo<>();

        RequestWaybillDetailVo requestBody = new RequestWaybillDetailVo();
        // The waybill's main and child codes together name the waybill whose cancellation is
        // requested.
        requestBody.setMain_code(wayBillDetail.getMain_code());
        requestBody.setChild_code(wayBillDetail.getChild_code());

        requestVo.setData(requestBody);

        EncryptService.getInstance().postData("https://app.transport.example/app/driver/getCancel.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<CancelReasonVo> responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<CancelReasonVo>>(){});
                // A body that cannot be parsed is reported with the same network-error toast as a
                // failed request.
                if(responseVo == null){
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                // A reply that asks for a new login returns silently, with no toast.
                if(responseVo.needRelogin()){
                    return;
                }

                if(!responseVo.isSuccess()){
                    toast(responseVo.getMessage());
                    return;
                }

                initData(responseVo);
            }

            @Override
            public void onError(Response<String> response) {
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    private void initData(ResponseVo<CancelReasonVo> responseVo){
        // A reply with no data leaves the three cancel labels as they were laid out.
        if(responseVo == null || responseVo.getData() == null){
            return;
        }

        // Uses the same caption-plus-value pattern as the waybill labels, so missing values also
        // show as "null".
        cancelTimeTv.setText("取消时间："+responseVo.getData().getAddTime());
        cancelTypeTv.setText("取消类型："+responseVo.getData().getCancelTypeName());
        cancelReasonTv.setText("取消原因："+responseVo.getData().getCancelReason());

    }
}
