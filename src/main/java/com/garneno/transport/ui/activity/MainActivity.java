/*
 * Builds the main screen as a bottom tab bar whose tabs and fragments depend on the role passed in
 * the launching intent. The carrier role gets one set of four pages, and every other value gets
 * the driver set. Fragments live in a list whose index matches the tab position. Selecting a tab
 * lazily adds that fragment and hides the rest. Activity results and the stop event are handed on
 * from here to the pages and to the background location service.
 */
package com.garneno.transport.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.ui.fragment.driver.DriverCurrentChildBillFragment;
import com.garneno.transport.ui.fragment.driver.DriverFindFragment;
import com.garneno.transport.ui.fragment.driver.DriverMineFragment;
import com.garneno.transport.ui.fragment.driver.DriverTaskListFragment;
import com.garneno.transport.ui.fragment.proxy.ProxyFindFragment;
import com.garneno.transport.ui.fragment.proxy.ProxyIndexFragment;
import com.garneno.transport.ui.fragment.proxy.ProxyMineFragment;
import com.garneno.transport.ui.fragment.proxy.ProxyReceiveFragment;

import java.util.ArrayList;
import java.util.List;

//司机、承运商主界面：底部标签切换各自的页面
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Index i holds the page for tab position i, because addTab appends to both in the same call.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabLayout = findViewById(R.id.main_tabs);
        // selectRole 由 AuthRoleActivity 传入：承运商 ROLE_PROXY_ID，其余为司机
        if (getIntentInt("selectRole") == ParamConst.ROLE_PROXY_ID) {
            addTab(R.string.tab_proxy_index, new ProxyIndexFragment());
            addTab(R.string.tab_tender, new ProxyFindFragment());
            addTab(R.string.tab_proxy_receive, new ProxyReceiveFragment());
            addTab(R.string.tab_mine, new ProxyMineFragment());
        } else {
            addTab(R.string.tab_find, new DriverFindFragment());
            addTab(R.string.tab_my_contact, new DriverTaskListFragment());
            addTab(R.string.tab_current_waybill, new DriverCurrentChildBillFragment());
            addTab(R.string.tab_driver_mine, new DriverMineFragment());
        }
        // The listener is registered only after all tabs exist, and switchIndex(0) runs after it,
        // so the first select() reaches onTabSelected and shows page 0.
        mTabLayout.addOnTabSelectedListener(this);
        switchIndex(0);
    }

    private void addTab(int textId, Fragment fragment) {
        mFragments.add(fragment);
        // Added unselected, so building the bar selects nothing; the first selection comes from
        // switchIndex(0).
        mTabLayout.addTab(mTabLayout.newTab().setText(textId), false);
    }

    //切换到第 index 个标签
    public void switchIndex(int index) {
        // An out-of-range index gives null and is ignored. Selecting the tab that is already
        // current fires onTabReselected, which does nothing, so it neither reshows nor refreshes
        // the page.
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Fragments are added only the first time they are shown and are hidden afterwards rather than
     * removed, so each page keeps its view and state across tab switches.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_content, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // commitNow applies the transaction synchronously, so the fragment is attached before
        // refresh() is called on it below.
        transaction.commitNow();
        // 当前运单页没有自己的首次加载，每次显示时刷新
        if (mFragments.get(index) instanceof DriverCurrentChildBillFragment) {
            ((DriverCurrentChildBillFragment) mFragments.get(index)).refresh();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Tapping the current tab again has no effect.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    protected void onStop() {
        // Runs whenever this screen is fully covered or backgrounded, not only when it finishes.
        super.onStop();
        // 离开主界面（如去导航）时，运输中的运单由后台服务保持定位
        if (TransportHelper.getInstance().getCurrentChildWaybillVo() != null) {
            TransportHelper.getInstance().startBgLocationService(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 片段自己发起的请求已由 super 转交；界面发起的结果交给已显示过的页面
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : mFragments) {
                if (fragment.isAdded()) {
                    // Every page that has ever been shown gets the result, hidden ones included,
                    // so each page must ignore request codes it did not issue.
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
