/*
 * Runs the sign-in screen. On start it holds the app behind a privacy consent screen, asks for
 * manifest permissions once consent is stored, and starts an update check. A login tap validates
 * the two fields and posts them through EncryptService. On a successful reply it stores the
 * returned LoginData in TransportHelper, fetches the account profile and opens the role-selection
 * screen. The profile fetch reads the token and user id back out of TransportHelper, so it must
 * run after the login data is stored. The registration, password-reset and consent screens report
 * back through onActivityResult.
 */
package com.garneno.transport.ui.activity.auth;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.TransportApp;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.LoginData;
import com.garneno.transport.model.request.RequestLoginVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.dialog.ShowPrivacyDialog;
import com.garneno.transport.util.AppUtil;
import com.garneno.transport.util.FastJsonUtils;
import com.garneno.transport.util.ShareStoreManager;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.android.runnerpermissions.PermissionsManager;
import com.util.android.runnerpermissions.PermissionsResultAction;
import com.util.common.StringUtils;

//登录界面
public class LoginActivity extends BaseActivity {

    /**
     * Bound in initView from activity_login; goLogin reads both inputs to build the login request
     * body.
     */
    private EditText loginNameEt, loginPwdEt;
    private TextView versionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

        //显示协议
        //读取本地配置文件
        boolean agreePrivacyProtocol = ShareStoreManager.getInstance(TransportApp.INSTANCE).getAppShareStore().getBoolean("agreePrivacyProtocol", false);
        // The consent flag defaults to false, so a fresh install always shows the consent screen
        // first. Permissions are requested only after consent, either here or later in
        // onActivityResult.
        if (!agreePrivacyProtocol) {
            //弹出隐私政策
            showPrivacyAndServiceDialog();
        } else {
            requestPermissions();
        }

        //检查更新
        TransportHelper.getInstance().checkUpdate(true);
    }

    //初始化服务协议
    private void showPrivacyAndServiceDialog() {
        // The consent dialog is a separate activity started for a result; onActivityResult decides
        // from its result code whether the app continues.
        Intent intent = new Intent(this, ShowPrivacyDialog.class).putExtra("titleIsCancel", false).
                putExtra("title", "服务协议和隐私政策").
                putExtra("cancel", true).
                putExtra("msg", "请阅读本软件的服务协议与隐私政策，如您同意点击同意继续享受我们的服务!");

        startActivityForResult(intent, IntentConst.PRIVACY_READ_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegActivity returns RESULT_OK here after its own role step succeeds, and this screen
        // then moves on to AuthRoleActivity.
        if (resultCode == RESULT_OK && requestCode == IntentConst.REGISTER_REQUEST_CODE) {
            //注册成功,进入下一步
            open(AuthRoleActivity.class, true);

        } else if (resultCode == RESULT_OK && requestCode == IntentConst.FORGET_PWD_REQUEST_CODE) {
            //忘记密码修改成功
        } else if (requestCode == IntentConst.PRIVACY_READ_REQUEST_CODE) {
            // Only RESULT_OK counts as consent; any other result code ends the process. The flag
            // is saved before permissions are requested, so later launches skip the dialog.
            if (resultCode == RESULT_OK) {
                //同意,就请求权限
                ShareStoreManager.getInstance(TransportApp.INSTANCE).getAppShareStore().putBoolean("agreePrivacyProtocol", true);
                requestPermissions();
            } else {
                //不同意,整个应用退出
                finish();
                System.exit(0);
            }
        }
    }

    //申请权限
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Both callbacks only log, so a denied permission does not stop the user from logging in.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Logger.d("jztcys", "All permissions have been granted");
            }

            @Override
            public void onDenied(String permission) {
                Logger.e("jztcys", "Permission " + permission + " has been denied");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's answer to PermissionsManager so it can report to the
        // PermissionsResultAction given in requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        Logger.d("jztcys", "onRequestPermissionsResult ");
    }

    private void initView() {
        loginNameEt = findViewById(R.id.login_name_et);
        loginPwdEt = findViewById(R.id.login_pwd_et);
        versionTxt = findViewById(R.id.version_tv);
        String pkgName = TransportApp.INSTANCE.getPackageName();
        int version = AppUtil.getAppVersionCode(TransportApp.INSTANCE, pkgName);
        String versionName = AppUtil.getAppVersionName(TransportApp.INSTANCE, pkgName);

        // Name and code are joined by a dash; for example, name 2.1.0 and code 15 give 版本 V
        // 2.1.0-15.
        versionTxt.setText("版本 V " + versionName + "-" + version);
    }

    //注册
    public void goReg(View view) {
        open(RegActivity.class, IntentConst.REGISTER_REQUEST_CODE);
    }

    //忘记密码
    public void forgetPwd(View view) {
        open(ForgetPwdPreActivity.class, IntentConst.FORGET_PWD_REQUEST_CODE);
    }

    //登录
    public void goLogin(View view) {

        //检查网络
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toast("请联网再试");
            return;
        }

        // The blank checks run on trimmed text, so input made only of spaces is refused.
        if (StringUtils.isBlank(loginNameEt.getText().toString().trim())) {
            toast("请输入用户名");
            return;
        }
        if (StringUtils.isBlank(loginPwdEt.getText().toString().trim())) {
            toast("请输入密码");
            return;
        }
        // Disabled until a callback runs so repeated taps cannot send parallel login requests;
        // both onSuccess and onError enable it again.
        view.setEnabled(false);
        RequestVo<RequestLoginVo> requestVo = new RequestVo<>();
        RequestLoginVo data = new RequestLoginVo();

        data.setUser_id(loginNameEt.getText().toString());
        data.setUser_password(loginPwdEt.getText().toString());
        //加密后才请求
        requestVo.setData(data);
        final String url = "https://app.transport.example/app/login.json";
        EncryptService.getInstance().postData(url, requestVo, new LoadingDialogCallback(this, "正在登录...") {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                view.setEnabled(true);
                Logger.d("jztcys", "onSuccess");
                //接口返回,检查接口错误
                HttpRes<LoginData> loginDataHttpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes<LoginData>>() {
                });
                // The checks run in order: first a body that did not parse, then a re-login reply,
                // which returns with no toast here, then a failed reply, which shows the server
                // message, and finally a successful reply whose login_status is false, which means
                // wrong credentials.
                if (loginDataHttpRes == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                if (loginDataHttpRes.needRelogin()) {
                    return;
                }
                if (!loginDataHttpRes.isSuccess()) {
                    toast(loginDataHttpRes.message);
                    return;
                }
                //检查登录状态
                if (!loginDataHttpRes.data.login_status) {
                    toast("账号或密码错误");
                    return;
                }
                //登录成功
                TransportHelper.getInstance().setmLoginData(loginDataHttpRes.data);
                //登录成功,查询个人信息
                loadAccount();
                //进去选择身份界面
                open(AuthRoleActivity.class, true);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                view.setEnabled(true);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    //账户信息
    private void loadAccount() {
        // Sends an empty RequestVo; the reply is parsed into the same HttpRes<LoginData> shape as
        // the login reply.
        RequestVo requestVo = new RequestVo<>();
        final String url = "https://app.transport.example/app/getUser.json";

        EncryptService.getInstance().postData(url, requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                Logger.d("jztcys", "onSuccess is " + response.body());
                //接口返回,检查接口错误
                HttpRes<LoginData> loginDataHttpRes = FastJsonUtils.parseObject(response.body(), new
                        TypeReference<HttpRes<LoginData>>() {
                        });
                // Any missing or failed part ends quietly and leaves the login data stored by
                // goLogin in place.
                if (loginDataHttpRes == null || loginDataHttpRes.data == null || !loginDataHttpRes.isSuccess()) {
                    return;
                }
                //检查登录状态
                if (!loginDataHttpRes.data.login_status) {
                    return;
                }
                //用户信息返回,保留原有的token和账号
                loginDataHttpRes.data.token = TransportHelper.getInstance().getmLoginData().token;
                loginDataHttpRes.data.user_id = TransportHelper.getInstance().getmLoginData().user_id;
                //动态进行字典版本更新
                TransportHelper.getInstance().checkUpdateDict(loginDataHttpRes.data.dictVersion);
                TransportHelper.getInstance().setmLoginData(loginDataHttpRes.data);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
                // On this path the profile fetch shows a toast; the failed-reply paths in
                // onSuccess stay silent.
                toast("登录错误，请稍后再试");
            }
        });

    }
}
