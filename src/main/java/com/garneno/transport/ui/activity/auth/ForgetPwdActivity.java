/*
 * Second step of password recovery: it collects the SMS code and the new password twice, checks
 * them locally, and posts them to forgetUpdate.json together with the user_id taken from the
 * shared login data. That login data is read without a null check, so it must be stored before
 * this screen opens. On success the screen closes.
 */
package com.garneno.transport.ui.activity.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.request.RequestUpdateVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

public class ForgetPwdActivity extends BaseActivity {
    private EditText resetPwdEt, resetAgainPwdEt, smsCodeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.forget_pwd_txt);
        smsCodeEt = (EditText) findViewById(R.id.txt_sms_code_et);
        resetPwdEt = (EditText) findViewById(R.id.reset_pwd_et);
        resetAgainPwdEt = (EditText) findViewById(R.id.reset_pwd_again_et);
    }

    public void goLogin(View view) {
        finish();
    }

    /**
     * Checks run in order: network, SMS code not blank, password not blank, both entries equal;
     * the first failure toasts and stops. The second entry needs no blank check because it must
     * equal the non-blank first one; for example, "abc" against "abd" stops with the mismatch
     * toast.
     */
    public void resetPwd(final View view) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if (StringUtils.isBlank(smsCodeEt.getText().toString())) {
                toast("请输入短信验证码");
                return;
            }
            if (StringUtils.isBlank(resetPwdEt.getText().toString())) {
                toast("请输入密码");
                return;
            }
            if (! StringUtils.equals(resetPwdEt.getText().toString(), resetAgainPwdEt.getText().toString())) {
                toast("两次密码输入不一致");
                return;
            }
            // The button stays disabled until onSuccess or onError enables it again, which blocks
            // repeat submissions while the request is pending.
            view.setEnabled(false);
            RequestVo requestVo = new RequestVo();
            RequestUpdateVo requestUpdateVo = new RequestUpdateVo();
            requestUpdateVo.setUser_id(TransportHelper.getInstance().getmLoginData().user_id);
            requestUpdateVo.setSms_code(smsCodeEt.getText().toString());
            requestUpdateVo.setUser_password(resetPwdEt.getText().toString());
            requestUpdateVo.setUser_repassword(resetAgainPwdEt.getText().toString());
            requestVo.setData(requestUpdateVo);
            EncryptService.getInstance().postData("https://app.transport.example/app/forgetUpdate.json", requestVo, new LoadingDialogCallback(this, "正在请求网络...") {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    view.setEnabled(true);
                    Logger.d("jztcys", "onSuccess is " + response.body());
                    HttpRes httpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {});
                    // A null parse gives a generic error toast, and needRelogin returns without a
                    // toast. A success tells the user to log in with the new password and closes
                    // the screen; any other response shows the server message.
                    if (httpRes == null) {
                        toast("请求网络错误，请稍后再试");
                    } else if (httpRes.needRelogin()) {
                        return;
                    } else if (httpRes.isSuccess()){
                        toast("密码修改成功，请用新密码登录");
                        finish();
                    } else {
                        toast(httpRes.message);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // Enabled again before the base handler runs, so the user can retry after a
                    // network failure.
                    view.setEnabled(true);
                    super.onError(response);
                    Logger.e("jztcys", "onError is  " + response.body());
                }
            });
        } else {
            toast("请联网再试");
        }
    }
}
