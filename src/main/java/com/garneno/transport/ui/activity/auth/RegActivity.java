/*
 * Runs the registration form. It validates the account, the password typed twice, the mobile
 * number, the SMS code and a consent toggle, then posts the registration through EncryptService. A
 * 60-second countdown driven by a Timer controls the send-code button, and the mobile TextWatcher
 * checks the same timer field so typing cannot re-enable the button during a countdown. On success
 * the reply is stored in TransportHelper and the role-selection screen is opened for a result.
 * When that screen returns RESULT_OK, this screen passes RESULT_OK back to its caller and
 * finishes.
 */
package com.garneno.transport.ui.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.LoginData;
import com.garneno.transport.model.request.RequestRegisterVo;
import com.garneno.transport.model.request.RequestSmsVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.WebViewActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.CheckInputUtil;
import com.util.common.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

//注册页面
public class RegActivity extends BaseActivity {

    //登录名称,两次输入密码,手机号码,短信验证码
    private EditText regLoginNameEt, regLoginPwdEt, regLoginPwdAgainEt, mobileEt, smsCodeEt;
    /**
     * aggreProtocolTv uses its selected state as the consent flag; agreeProtocol toggles it and
     * checkReg reads it.
     */
    private TextView smsCodeSendTv, aggreProtocolTv; //验证码发送, 同意协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        initView();
    }

    //初始化界面
    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.register_tit);
        mobileEt = findViewById(R.id.txt_mobile_et);
        smsCodeEt = findViewById(R.id.txt_sms_code_et);
        smsCodeSendTv = findViewById(R.id.txt_code_tv);
        aggreProtocolTv = findViewById(R.id.agree_protocol_tv);
        regLoginNameEt = findViewById(R.id.reg_login_name_et);
        regLoginPwdEt = findViewById(R.id.reg_pwd_et);
        regLoginPwdAgainEt = findViewById(R.id.reg_pwd_again_et);

        // Only afterTextChanged does work: it enables the send-code button for a mobile number
        // that passes checkMobile.
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //检查手机有效性
                String inputMobile = s.toString();
                // A non-null timer means a countdown is running, and the button must stay disabled
                // until the tick task re-enables it at zero.
                if (timer != null) {
                    //正在计时
                    return;
                }
                if (CheckInputUtil.checkMobile(inputMobile)) {
                    smsCodeSendTv.setEnabled(true);
                } else {
                    smsCodeSendTv.setEnabled(false);
                }
            }
        });
    }

    //登录
    public void goLogin(View view) {
        // Returns to the screen that opened this one without setting a result.
        finish();
    }

    //验证注册信息提交注册
    public void checkReg(View view) {
        //检查网络
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toast("请联网再试");
            return;
        }

        // Checks stop at the first failure, in field order, each with its own toast; the password
        // must exactly equal the repeated entry.
        if (StringUtils.isBlank(regLoginNameEt.getText().toString())) {
            toast("请输入账号");
            return;
        }
        if (StringUtils.isBlank(regLoginPwdEt.getText().toString())) {
            toast("请输入密码");
            return;
        }
        if (!StringUtils.equals(regLoginPwdEt.getText().toString(), regLoginPwdAgainEt.getText().toString())) {
            toast("两次密码输入不一致");
            return;
        }
        if (StringUtils.isBlank(mobileEt.getText().toString())) {
            toast("请输入手机号码");
            return;
        }
        if (StringUtils.isBlank(smsCodeEt.getText().toString())) {
            toast("请输入验证码");
            return;
        }
        if (!aggreProtocolTv.isSelected()) {
            toast("未同意服务条款");
            return;
        }
        // Disabled until a callback enables it again, which blocks duplicate submissions.
        view.setEnabled(false);
        //提交注册
        RequestVo<RequestRegisterVo> requestVo = new RequestVo<>();
        RequestRegisterVo data = new RequestRegisterVo();
        data.setUser_id(regLoginNameEt.getText().toString());
        data.setUser_password(regLoginPwdEt.getText().toString());
        data.setPhone(mobileEt.getText().toString());
        data.setSms_code(smsCodeEt.getText().toString());
        // Consent is sent as the string 1; the form cannot reach this point unless the toggle is
        // selected.
        data.setAgree("1");

        requestVo.setData(data);
        final String url = "https://app.transport.example/app/register.json";
        EncryptService.getInstance().postData(url, requestVo, new LoadingDialogCallback(this, "正在注册...") {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                view.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                //接口返回,检查接口错误
                HttpRes<LoginData> regDataHttpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes<LoginData>>() {
                });
                if (regDataHttpRes == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                if (!regDataHttpRes.isSuccess()) {
                    toast(regDataHttpRes.message);
                    return;
                }
                //注册成功
                TransportHelper.getInstance().setmLoginData(regDataHttpRes.data);
                //进去选择身份界面
                open(AuthRoleActivity.class, 1001);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                view.setEnabled(true);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });

    }

    //服务条款
    public void agreeProtocol(View view) {
        // Each tap flips the selected state, so a second tap withdraws consent.
        view.setSelected(!view.isSelected());
    }

    //获取验证码
    //发送验证码
    //60秒倒计时
    private final int WAIT_SECOND = 60;
    private int currentWaitSecond = WAIT_SECOND;
    private Timer timer;

    public void getCode(View view) {
        //非空,手机验证
        String inputMobile = mobileEt.getText().toString();
        if (StringUtils.isBlank(inputMobile)) {
            toast("请输入手机号码");
            return;
        }
        if (!CheckInputUtil.checkMobile(inputMobile)) {
            toast("手机号码无效");
            return;
        }
        // The timer and task are created lazily and set back to null when the count reaches zero,
        // so each later countdown builds fresh ones.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so the label changes are posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starting at 60, the first tick after one second shows (59). The
                            // sixtieth tick drops the count to 0, and the block below resets the
                            // label to plain text and re-enables the button at once, so (0) never
                            // stays on screen.
                            if (currentWaitSecond > 0) {
                                currentWaitSecond--;
                                smsCodeSendTv.setText(getString(R.string.get_code_again) + "(" + currentWaitSecond + ")");
                            }
                            if (currentWaitSecond == 0) {
                                // Clearing timer lets the mobile TextWatcher control the button
                                // again.
                                task.cancel();
                                task = null;
                                timer.cancel();
                                timer = null;
                                smsCodeSendTv.setEnabled(true);
                                smsCodeSendTv.setText(getString(R.string.get_code_again));
                            }
                        }
                    });
                }
            };
        }

        //倒计时60s
        currentWaitSecond = WAIT_SECOND;
        timer.schedule(task, 1000, 1000);
        // Disabled at once so the button cannot be tapped during the countdown. The countdown
        // keeps running whether or not the SMS request succeeds.
        smsCodeSendTv.setEnabled(false);
        getSmsCode(inputMobile);
    }

    /**
     * Shared by getCode, the tick itself, which cancels it and clears it at zero, and onDestroy.
     */
    TimerTask task = null;

    //请求发送验证码,网络
    private void getSmsCode(String phone) {
        RequestVo<RequestSmsVo> requestVo = new RequestVo<>();
        RequestSmsVo data = new RequestSmsVo();
        data.setSms_type("0");
        data.setPhone(phone);
        requestVo.setData(data);
        final String url = "https://app.transport.example/app/sendSms.json";
        EncryptService.getInstance().postData(url, requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                Logger.d("jztcys", "onSuccess is " + response.body());
                //接口返回,检查接口错误
                HttpRes smsDataHttpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {
                });
                // A successful reply shows the server's own message; a null parse or a failed
                // reply shows a generic retry prompt. Transport errors are only logged.
                if (smsDataHttpRes != null && smsDataHttpRes.isSuccess()) {
                    toast(smsDataHttpRes.message);
                } else {
                    toast("请稍后再试");
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the code used when opening AuthRoleActivity after registration. RESULT_OK is
        // handed on, so LoginActivity, which opens this screen with REGISTER_REQUEST_CODE, goes on
        // to role selection.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            //返回上一层,登录确认可以进入
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending ticks so they stop posting label updates after the activity is
        // destroyed.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    //显示服务协议
    public void goProtocol(View view) {
        // Passes the protocol page address and its title to WebViewActivity under the keys
        // openOnlineFileUrl and openWebTitle.
        Map<String, Object> map = new HashMap<>();
        map.put("openOnlineFileUrl", "https://app.transport.example/app/reg.html");
        map.put("openWebTitle", "服务协议");
        open(WebViewActivity.class, map);
    }
}
