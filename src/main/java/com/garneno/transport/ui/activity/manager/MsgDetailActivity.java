/*
 * Declares an activity that adds nothing beyond BaseActivity.
 */
package com.garneno.transport.ui.activity.manager;

import com.garneno.transport.ui.activity.BaseActivity;

public class MsgDetailActivity extends BaseActivity {
}
