/*
 * Changes the signed-in user's password. resetPwd checks for a network connection, a non-blank
 * current password, a non-blank new password and a matching confirmation, then posts all three
 * values through EncryptService. On success it reopens LoginActivity in a cleared task so the user
 * must sign in again; on failure it shows the server's message or a generic error.
 */
package com.garneno.transport.ui.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.request.RequestUpdatePwdVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

public class UpdatePwdActivity extends BaseActivity {

    private EditText oldPwdEt,resetPwdEt,resetAgainPwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.update_pwd_txt);
        oldPwdEt = (EditText)findViewById(R.id.old_pwd_et);
        resetPwdEt = (EditText)findViewById(R.id.reset_pwd_et);
        resetAgainPwdEt = (EditText)findViewById(R.id.reset_pwd_again_et);
    }

    /**
     * The confirmation field is not blank-checked on its own; it must equal the non-blank new
     * password, so an empty confirmation fails the match check.
     */
    public void resetPwd(final View v){
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toast("请联网再试");
            return;
        }
        if(StringUtils.isBlank(oldPwdEt.getText().toString())){
            toast("请输入现用密码");
            return;
        }
        if(StringUtils.isBlank(resetPwdEt.getText().toString())){
            toast("请输入密码");
            return;
        }
        if(!StringUtils.equals(resetPwdEt.getText().toString(),resetAgainPwdEt.getText().toString())){
            toast("两次密码输入不一致");
            return;
        }
        // Disabled while the request runs to prevent a double submit; both callbacks enable it
        // again.
        v.setEnabled(false);
        RequestVo<RequestUpdatePwdVo> requestVo = new RequestVo<>();
        RequestUpdatePwdVo loginVo = new RequestUpdatePwdVo();
        loginVo.setOld_password(oldPwdEt.getText().toString());
        loginVo.setUser_password(resetPwdEt.getText().toString());
        loginVo.setUser_repassword(resetAgainPwdEt.getText().toString());
        requestVo.setData(loginVo);
        EncryptService.getInstance().postData("https://app.transport.example/app/updatePwd.json", requestVo, new LoadingDialogCallback(UpdatePwdActivity.this, "正在请求网络...") {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                v.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                HttpRes res = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {
                });
                // A null parse result gets a generic network error, a failure response shows
                // res.message, and only success leads back to login.
                if(res==null) {
                    toast("请求网络错误，请稍后再试");
                }else if(!res.isSuccess()){
                    toast(res.message);
                }else{
                    toast("密码修改成功，请用新密码登录");
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(),LoginActivity.class);
                    // CLEAR_TASK with NEW_TASK removes every existing activity, so the user cannot
                    // go back into the session that used the old password.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onError(Response<String> response) {
                // The button is enabled before delegating so the user can retry after an error.
                v.setEnabled(true);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
}
