/*
 * Settings screen that links to real-name verification, password change, feedback and update
 * checking. The verification entry is shown only when the cached login data lacks the success
 * status. It is started with a request code, so a successful return can hide the entry at once.
 */
package com.garneno.transport.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.ui.activity.auth.RegIdAuthActivity;
import com.garneno.transport.ui.activity.auth.UpdatePwdActivity;
import com.garneno.transport.ui.activity.manager.FeedbackActivity;
import com.garneno.transport.ui.activity.manager.FeedbackListActivity;
import com.util.common.StringUtils;

//设置：实名认证（未通过实名时）、修改密码、意见反馈、我的反馈、检查更新
public class SettingActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise the verification screen's result.
     */
    private static final int REQUEST_REAL_ID = 1016;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // 未通过实名的账号按游客处理（TransportHelper.isGuest），在这里提交实名信息
        boolean realIdPassed = TransportHelper.getInstance().getmLoginData() != null
                && StringUtils.equals(ParamConst.USER_IS_ID_AUTH_SUCCESS, TransportHelper.getInstance().getmLoginData().status);
        // Missing login data counts as not verified, so the button stays visible.
        findViewById(R.id.real_id_auth_btn).setVisibility(realIdPassed ? View.GONE : View.VISIBLE);
    }

    /**
     * Shaped as an android:onClick handler: public, void, taking the clicked View.
     */
    public void realIdAuth(View view) {
        open(RegIdAuthActivity.class, REQUEST_REAL_ID);
    }

    public void updatePwd(View view) {
        open(UpdatePwdActivity.class);
    }

    public void feedback(View view) {
        open(FeedbackActivity.class);
    }

    public void feedbackList(View view) {
        open(FeedbackListActivity.class);
    }

    public void checkUpdate(View view) {
        TransportHelper.getInstance().checkUpdate(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return hides the button. The login data is not re-read, so a later
        // instance of this screen decides again from whatever status is cached then.
        if (requestCode == REQUEST_REAL_ID && resultCode == RESULT_OK) {
            toast("请等待认证结果");
            findViewById(R.id.real_id_auth_btn).setVisibility(View.GONE);
        }
    }
}
