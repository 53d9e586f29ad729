/*
 * Shows the add-role screen: it sets the layout and the title text, and this class has no other
 * behaviour.
 */
package com.garneno.transport.ui.activity.manager;

import android.os.Bundle;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.ui.activity.BaseActivity;

public class AddRoleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_role);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.add_role);
    }
}
