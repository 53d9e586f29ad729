/*
 * First step of password recovery: the user enters an account and the text shown in a captcha
 * image, and the pair is posted to forgetPwd.json. A random key ties the image to the request,
 * because the same randomKey goes into the captcha URL and into the request body. On success the
 * returned login data is stored in TransportHelper for ForgetPwdActivity, which this screen opens
 * before it finishes.
 */
package com.garneno.transport.ui.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.LoginData;
import com.garneno.transport.model.request.RequestForgetVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.MD5Util;
import com.util.common.StringUtils;

import java.security.SecureRandom;
import java.util.Random;

public class ForgetPwdPreActivity extends BaseActivity {

    private EditText mobileEt, verifyCodeEt;
    private ImageView verifyCodeIv;

    /**
     * SecureRandom source for captcha keys.
     */
    private Random mRandom;
    /**
     * MD5 string of a random double. It is replaced whenever the captcha reloads, so the request
     * always carries the key of the image currently shown.
     */
    private String randomKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_pre);
        mRandom = new SecureRandom();
        // The key must exist before initView, which builds the first captcha URL from it.
        randomKey = MD5Util.getMD5String(String.valueOf(mRandom.nextDouble()));
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.forget_pwd_txt);
        mobileEt = (EditText) findViewById(R.id.txt_mobile_et);
        verifyCodeEt = (EditText) findViewById(R.id.txt_sms_code_et);
        verifyCodeIv = (ImageView) findViewById(R.id.verify_code_iv);
        Logger.d("jztcys", String.format("https://app.transport.example/app/captcha.do?key=%s", randomKey));
        TransportHelper.getInstance().showGifImage(verifyCodeIv, String.format("https://app.transport.example/app/captcha.do?key=%s", randomKey));
    }

    /**
     * Loads a new captcha under a fresh key and keeps the button disabled for 4000 ms, allowing
     * one reload every four seconds. The re-enable runs as a delayed task posted through the image
     * view.
     */
    public void resetCode(final View view) {
        view.setEnabled(false);
        randomKey = MD5Util.getMD5String(String.valueOf(mRandom.nextDouble()));
        Logger.d("jztcys", String.format("https://app.transport.example/app/captcha.do?key=%s", randomKey));
        TransportHelper.getInstance().showGifImage(verifyCodeIv, String.format("https://app.transport.example/app/captcha.do?key=%s", randomKey));
        verifyCodeIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 4000L);
    }

    public void goLogin(View view) {
        finish();
    }

    /**
     * Checks that the account and captcha text are not blank, then disables the button until a
     * response arrives. The account text is sent as user_id, along with the captcha text and the
     * current randomKey.
     */
    public void resetPwd(final View view) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            String mobile = mobileEt.getText().toString();
            String verifyCode = verifyCodeEt.getText().toString();
            if (StringUtils.isBlank(mobile)) {
                toast("请输入登录账号");
                return;
            }
            if (StringUtils.isBlank(verifyCode)) {
                toast("请输入图片验证码");
                return;
            }
            view.setEnabled(false);
            RequestVo requestVo = new RequestVo();
            RequestForgetVo requestForgetVo = new RequestForgetVo();
            requestForgetVo.setUser_id(mobileEt.getText().toString());
            requestForgetVo.setVerify_code(verifyCodeEt.getText().toString());
            requestForgetVo.setKey(randomKey);
            requestVo.setData(requestForgetVo);
            EncryptService.getInstance().postData("https://app.transport.example/app/forgetPwd.json", requestVo, new LoadingDialogCallback(this, "正在请求网络...") {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    view.setEnabled(true);
                    Logger.d("jztcys", "onSuccess is " + response.body());
                    HttpRes<LoginData> httpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes<LoginData>>() {});
                    // A null parse gives a generic toast and needRelogin returns quietly. A
                    // success stores the data and moves on to ForgetPwdActivity; anything else
                    // shows the server message.
                    if (httpRes == null) {
                        toast("请求网络错误，请稍后再试");
                    } else if (httpRes.needRelogin()) {
                        return;
                    } else if (httpRes.isSuccess()){
                        TransportHelper.getInstance().setmLoginData(httpRes.data);
                        open(ForgetPwdActivity.class);
                        finish();
                    } else {
                        toast(httpRes.message);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // Enabled again so a failed request can be retried.
                    view.setEnabled(true);
                    super.onError(response);
                    Logger.e("jztcys", "onError is  " + response.body());
                }
            });
        } else {
            toast("请联网再试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentConst.FORGET_PWD_REQUEST_CODE && resultCode ==RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
