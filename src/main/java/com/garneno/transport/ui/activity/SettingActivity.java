package com.garneno.transport.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.ui.activity.auth.UpdatePwdActivity;

//设置：修改密码、检查更新
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    public void updatePwd(View view) {
        open(UpdatePwdActivity.class);
    }

    public void checkUpdate(View view) {
        TransportHelper.getInstance().checkUpdate(false);
    }
}
