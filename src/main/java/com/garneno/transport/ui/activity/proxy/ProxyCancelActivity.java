/*
 * Lets a proxy user cancel one child waybill that is passed in the intent; the screen closes at
 * once when none is passed. selectExceType fills a picker from the cancel-type dictionary and
 * stores the chosen code while showing its name. confirmCancel needs a network, that code and a
 * non-blank reason before it posts the main code, child code, reason and type. On success the
 * screen returns RESULT_OK and finishes, which the child waybill list answers with a refresh.
 */
package com.garneno.transport.ui.activity.proxy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.entity.CancelReasonVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;

/**
 * 车云商：代理人取消子运单
 */
public class ProxyCancelActivity extends BaseActivity {
  private ChildWaybillVo wayBillDetail;
  private EditText remarkEt;
  private TextView xmNameTv;
  private TextView wayBillCodeTv;
  private TextView exTypeTv;
  /**
   * Null until a type is picked, and confirmCancel refuses to send while it is blank.
   */
  private String exTypeCode;
  /**
   * Read from the helper's dictionary when the activity object is constructed; the picker shows
   * these entries, and a selected index maps back into this list.
   */
  private ArrayList<DictContentBean> optionsFeedbackTypesItems =
      TransportHelper.getInstance().getmDictRes().data.dict.cancel_status;

  @Override protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_proxy_cancel);
    super.onCreate(savedInstanceState);
    wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
    // Without a waybill there is nothing to cancel, so the screen closes before initView reads its
    // fields.
    if (wayBillDetail == null) {
      finish();
      return;
    }
    initView();
  }

  private void initView() {
    ((TextView) findViewById(R.id.title_tv)).setText(R.string.cys_cancel_child_waybill);
    xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
    wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);
    remarkEt = (EditText) findViewById(R.id.remark_et);
    exTypeTv = (TextView) findViewById(R.id.exception_type_tv);
    if (wayBillDetail != null) {
      xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
      wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
    }
  }

  /*
   * 提交取消原因到服务器
   */
  public void confirmCancel(final View v) {
    // The checks run in order (network, type, reason); the first failure shows a toast and nothing
    // is sent.
    if (!checkNetWorkEffect()) {
      toast("没有网络");
      return;
    }
    if (StringUtils.isBlank(exTypeCode)) {
      toast("请选择取消类型");
      return;
    }
    if (StringUtils.isBlank(remarkEt.getText().toString())) {
      toast("请提交取消原因");
      return;
    }
    // Disabling the tapped button blocks repeat submits while the request is in flight; both
    // callbacks enable it again.
    v.setEnabled(false);
    RequestVo<CancelReasonVo> requestVo = new RequestVo<>();
    CancelReasonVo reasonVo = new CancelReasonVo();
    reasonVo.main_code = wayBillDetail.getMain_code();
    reasonVo.child_code = wayBillDetail.getChild_code();
    reasonVo.setCancelReason(remarkEt.getText().toString());
    reasonVo.setCancelType(exTypeCode);
    // The type name is taken from the label the picker sets together with exTypeCode, so the code
    // and the name sent always match.
    reasonVo.setCancelTypeName(exTypeTv.getText().toString());
    requestVo.setData(reasonVo);
    String uri = "https://app.carrier.example/app/cys/getCancel.json";
    EncryptService.getInstance().postData(uri, requestVo, new LoadingDialogCallback(this, "正在加载中...") {
      @Override public void onSuccess(Response<String> response) {
        super.onSuccess(response);
        v.setEnabled(true);
        Logger.d("jztcys", "onSuccess is " + response.body());
        // Only the status, re-login flag and message are read from the parsed response.
        ResponseVo<String> responseVo =
            FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
            });
        if (responseVo == null) {
          ProxyCancelActivity.this.toast("请求网络错误，请稍后再试");
          return;
        }
        // When a re-login is needed, handling ends here with no toast and no result.
        if (responseVo.needRelogin()) return;
        if (!responseVo.isSuccess()) {
          ProxyCancelActivity.this.toast(responseVo.getMessage());
        } else {
          ProxyCancelActivity.this.toast(responseVo.getMessage());
          // RESULT_OK tells the caller that the cancel succeeded before this screen closes.
          setResult(RESULT_OK);
          finish();
        }
      }

      @Override public void onError(Response<String> response) {
        v.setEnabled(true);
        ProxyCancelActivity.this.toast("请求网络错误，请稍后再试");
        super.onError(response);
        Logger.e("jztcys", "onError is  " + response.body());
      }
    });
  }

  public void selectExceType(View view) {
    hideInput();
    // A new picker is built on each call; the selected index picks the entry whose code is kept
    // for the request and whose name is shown.
    OptionsPickerView pvFeedBackOptions =
        new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
            exTypeCode = optionsFeedbackTypesItems.get(options1).code;
            exTypeTv.setText(optionsFeedbackTypesItems.get(options1).name);
          }
        }).setTitleText("取消类型选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build();
    pvFeedBackOptions.setPicker(optionsFeedbackTypesItems);
    pvFeedBackOptions.show();
  }
}
