/*
 * Shows the signed-in account's verification state for three roles (owner, carrier, driver) and
 * sends each role button either to that role's main screen or to its verification form. Button
 * labels come from the status strings in the shared login data held by TransportHelper.
 * initAuthRole redraws them whenever loadAccount fetches fresh user data. Tapping an unverified
 * role may be refused while another role's status is still open; the account is then reloaded
 * without a dialog. When a verification form returns RESULT_OK, the account is reloaded behind a
 * loading dialog so the labels show the new state.
 */
package com.garneno.transport.ui.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.LoginData;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.MainActivity;
import com.garneno.transport.ui.activity.owner.IndexActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthRoleActivity extends BaseActivity {
    /**
     * Role buttons whose text initRole rewrites; initView must bind all three before initAuthRole
     * runs.
     */
    private Button authOwnerBtn, authProxyBtn, authDriverBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_select);
        initView();

        TransportHelper.getInstance().checkUpdate(true);
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.role_auth_txt);
        authOwnerBtn = (Button) findViewById(R.id.auth_owner_btn);
        authProxyBtn = (Button) findViewById(R.id.auth_proxy_btn);
        authDriverBtn = (Button) findViewById(R.id.auth_driver_btn);
        // Labels are set only after every button is looked up, since initRole writes to each of
        // them.
        initAuthRole();
        // The back control is hidden and the right-hand text reads "切换账号" (switch account);
        // rightClick, like goLogin, opens LoginActivity.
        findViewById(R.id.layout_back).setVisibility(View.GONE);
        findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.right_tv)).setText("切换账号");
    }

    private void initAuthRole() {
        // Without login data the buttons keep the text the layout gave them.
        if (TransportHelper.getInstance().getmLoginData() == null) {
            return;
        }
        initRole(authOwnerBtn, TransportHelper.getInstance().getmLoginData().hzAuth,"货主");
        initRole(authProxyBtn, TransportHelper.getInstance().getmLoginData().cysAuth, "承运商");
        initRole(authDriverBtn, TransportHelper.getInstance().getmLoginData().driverAuth, "司机");
    }

    /**
     * A null, empty or unlisted status falls to the last branch. For example, role "司机" with
     * status "2" becomes "司机(审核未通过，点击修改)", and with status null it becomes "司机(待认证)".
     */
    private void initRole(Button button, String roleAuth, String role) {
        if (StringUtils.equals(roleAuth, "0")) {        // 认证成功
            button.setText(role + "(已认证)");
        } else if (StringUtils.equals(roleAuth, "1")) { // 正在审核
            button.setText(role + "(审核中)");
        } else if (StringUtils.equals(roleAuth, "3") || StringUtils.equals(roleAuth, "9")) {    // 无效
            button.setText(role + "(无效)");
        } else if (StringUtils.equals(roleAuth, "2")) { // 认证失败
            button.setText(role + "(审核未通过，点击修改)");
        } else {    // 待认证
            button.setText(role + "(待认证)");
        }
    }

    public void goLogin(View view) {
        open(LoginActivity.class, true);
    }

    public void rightClick(View view) {
        open(LoginActivity.class, true);
    }

    /**
     * A verified owner opens IndexActivity. Otherwise a carrier or driver status that is present
     * and not "0" blocks the owner form. For example, cysAuth "1" shows a wait toast and reloads
     * the account, while a null or empty status does not block. Past those checks, owner status
     * "1" reloads, "3" or "9" only toasts, and any other value opens AuthOwnerActivity for a
     * result.
     */
    public void selectRoleOwner(View view) {
        String hzAuth = TransportHelper.getInstance().getmLoginData().hzAuth;
        if (StringUtils.equals(hzAuth, "0")) {       //已认证
            open(IndexActivity.class);
        } else {
            if (!TextUtils.isEmpty(TransportHelper.getInstance().getmLoginData().cysAuth)
                    && !TextUtils.equals("0", TransportHelper.getInstance().getmLoginData().cysAuth)) {
                toast("请等待承运商信息审核");
                loadAccount(false);
                return;
            }
            if (!TextUtils.isEmpty(TransportHelper.getInstance().getmLoginData().driverAuth)
                    && !TextUtils.equals("0", TransportHelper.getInstance().getmLoginData().driverAuth)) {
                toast("请等待司机信息审核");
                loadAccount(false);
                return;
            }
            if (StringUtils.equals(hzAuth, "1")) {  // 正在审核
                toast("资料正在审核中");
                loadAccount(false);
            }else if (StringUtils.equals(hzAuth, "3") || StringUtils.equals(hzAuth, "9")) {    // 异常角色
                toast("当前账号该角色异常");
            } else {    // 待认证、认证失败
                open(AuthOwnerActivity.class, IntentConst.SELECT_AUTH_OWNER_ROLE_REQUEST_CODE);
            }
        }
    }

    /**
     * Uses the same gate as selectRoleOwner, with the owner and driver statuses as the blockers. A
     * verified carrier opens MainActivity with selectRole set to the carrier role id, and an
     * unverified one opens AuthProxyActivity for a result.
     */
    public void selectRoleProxy(View view) {
        String cysAuth = TransportHelper.getInstance().getmLoginData().cysAuth;
        if (StringUtils.equals(cysAuth, "0")) {     // 已认证
            Map<String, Object> map = new HashMap<>();
            map.put("selectRole", ParamConst.ROLE_PROXY_ID);
            open(MainActivity.class, map);
        } else {
            if (!TextUtils.isEmpty(TransportHelper.getInstance().getmLoginData().hzAuth)
                    && !TextUtils.equals("0", TransportHelper.getInstance().getmLoginData().hzAuth)) {
                toast("请等待货主信息审核");
                loadAccount(false);
                return;
            }
            if (!TextUtils.isEmpty(TransportHelper.getInstance().getmLoginData().driverAuth)
                    && !TextUtils.equals("0", TransportHelper.getInstance().getmLoginData().driverAuth)) {
                toast("请等待司机信息审核");
                loadAccount(false);
                return;
            }
            if (StringUtils.equals(cysAuth, "1")) {  // 正在审核
                toast("资料正在审核中");
                loadAccount(false);
            } else if (StringUtils.equals(cysAuth, "3") || StringUtils.equals(cysAuth, "9")) {    // 异常角色
                toast("当前账号该角色异常");
            } else {    // 待认证、认证失败
                open(AuthProxyActivity.class, IntentConst.SELECT_AUTH_PROXY_ROLE_REQUEST_CODE);
            }
        }
    }

    /**
     * Unlike the other two roles, the driver path checks no other role's status. When the form is
     * needed, builtInFlag "1" picks AuthChildAccountDriverActivity and any other value picks
     * AuthDriverActivity; both are started with request code 1011.
     */
    public void selectRoleDriver(View view) {
        String driverAuth = TransportHelper.getInstance().getmLoginData().driverAuth;
        if (StringUtils.equals(driverAuth, "0")) {   // 认证成功
            Map<String, Object> map = new HashMap<>();
            map.put("selectRole", ParamConst.ROLE_DRIVER_ID);
            open(MainActivity.class, map, true);
        } else if (StringUtils.equals(driverAuth, "1")) {    // 正在审核
            toast("资料正在审核中");
            loadAccount(false);
        } else if (StringUtils.equals(driverAuth, "3") || StringUtils.equals(driverAuth, "9")) {    // 已失效
            toast("当前账号该角色异常");
        } else {    // 待认证、认证失败
            if (StringUtils.equals(TransportHelper.getInstance().getmLoginData().builtInFlag, "1")){
                open(AuthChildAccountDriverActivity.class, 1011);
            }else {
                open(AuthDriverActivity.class, 1011);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Map<String, Object> map = new HashMap<>();
            switch (requestCode) {
                case IntentConst.SELECT_AUTH_OWNER_ROLE_REQUEST_CODE:  // 货主
                    map.put("selectRole", ParamConst.ROLE_OWNER_ID);
                    break;
                case 1011:  // 承运商、司机
                    map.put("selectRole", ParamConst.ROLE_PROXY_ID);
                    break;
                case IntentConst.SELECT_AUTH_DRIVER_ROLE_REQUEST_CODE:
                    map.put("selectRole", ParamConst.ROLE_DRIVER_ID);
                    break;
            }
            toast("请等待认证结果");
            loadAccount(true);
        }
    }

    /**
     * Fetches current user data from getUser.json with an empty RequestVo. isDialog true uses a
     * LoadingDialogCallback that shows a loading message; false uses AuthCallBack with no dialog.
     * The two success handlers do the same work.
     */
    private void loadAccount(boolean isDialog) {
        RequestVo requestVo = new RequestVo();
        if (isDialog) {
            EncryptService.getInstance().postData("https://app.transport.example/app/getUser.json", requestVo, new LoadingDialogCallback(AuthRoleActivity.this, "正在加载中...") {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    Logger.d("jztcys", "onSuccess is " + response.body());
                    HttpRes<LoginData> httpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes<LoginData>>() {});
                    if (httpRes != null && httpRes.data != null && httpRes.isSuccess()) {
                        // The stored token and user_id are copied onto the new data before it
                        // replaces the shared login data, so both survive the refresh; the labels
                        // are then redrawn. A false login_status, or a response that is
                        // unparsable, lacks data or is not a success, sends the user to
                        // LoginActivity.
                        if (httpRes.data.login_status) {
                            httpRes.data.token = TransportHelper.getInstance().getmLoginData().token;
                            httpRes.data.user_id = TransportHelper.getInstance().getmLoginData().user_id;
                            TransportHelper.getInstance().setmLoginData(httpRes.data);
                            initAuthRole();
                        } else {
                            open(LoginActivity.class, true);
                        }
                    } else {
                        open(LoginActivity.class, true);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Logger.e("jztcys", "onError is  " + response.body());
                }
            });
        } else {
            EncryptService.getInstance().postData("https://app.transport.example/app/getUser.json", requestVo, new AuthCallBack() {
                @Override
                public void onSuccess(Response<String> response) {
                    Logger.d("jztcys", "onSuccess is " + response.body());
                    HttpRes<LoginData> httpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes<LoginData>>() {});
                    if (httpRes != null && httpRes.data != null && httpRes.isSuccess()) {
                        if (httpRes.data.login_status) {
                            httpRes.data.token = TransportHelper.getInstance().getmLoginData().token;
                            httpRes.data.user_id = TransportHelper.getInstance().getmLoginData().user_id;
                            TransportHelper.getInstance().setmLoginData(httpRes.data);
                            initAuthRole();
                        } else {
                            open(LoginActivity.class, true);
                        }
                    } else {
                        open(LoginActivity.class, true);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Logger.e("jztcys", "onError is  " + response.body());
                }
            });
        }
    }
}
