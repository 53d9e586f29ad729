/*
 * An activity that adds nothing of its own to BaseActivity.
 */
package com.garneno.transport.ui.activity.owner;

import com.garneno.transport.ui.activity.BaseActivity;

public class BillDetailActivity extends BaseActivity {
}
