package com.garneno.transport.ui.activity.proxy;

import android.app.Activity;

import com.garneno.transport.cys.R;
import com.garneno.transport.ui.activity.MainActivity;
import com.garneno.transport.ui.activity.driver.DriverRun;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The carrier's phone buttons: each row dials from its own numbers, also when an earlier row had several. */
public class ProxyPhoneTest extends DriverRun {

    /** Won contract n of cys1 (also under "all main waybills"), its shipper reachable at 13700000n01 and 13700000n02. */
    private static String won(int n) {
        return "{\"main_code\":\"YD" + n + "\",\"fblx\":\"01\",\"ydProcess\":\"2\",\"status\":\"0\",\"groupCode\":\"cys1\",\"selectGroupCode\":\"cys1\","
                + "\"hzPhone\":\"13700000" + n + "01,13700000" + n + "02\"},";
    }

    private static String bid(int n) {
        return "{\"tbCode\":\"TB" + n + "\",\"main_code\":\"YD" + n + "\",\"addUser\":\"cys1\",\"status\":\"0\",\"hzPhone\":\"13700000" + n + "01,13700000" + n + "02\"}";
    }

    private static String driver(int n, String name) {
        return "{\"user_id\":\"driver" + n + "\",\"password\":\"123456\",\"phone\":\"13600000" + n + "01\",\"status\":\"0\",\"driverAuth\":\"0\","
                + "\"driver\":{\"driverName\":\"" + name + "\",\"phoneNum\":\"13600000" + n + "01,13600000" + n + "02\"}},";
    }

    @Override
    protected String state() {
        return super.state().replace("{\"user_id\":\"new1\"", driver(2, "赵师傅") + driver(3, "钱师傅") + "{\"user_id\":\"new1\"")
                .replace("\"mainWaybills\":[", "\"mainWaybills\":[" + won(2) + won(8));
    }

    /** ZD1 and ZD2 (open for bids) carry their drivers' numbers 13500000n01 and 13500000n02. */
    @Override
    protected String childWaybills() {
        return super.childWaybills().replace("\"ZD1\",", "\"ZD1\",\"driverPhone\":\"13500000101,13500000102\",")
                .replace("\"ZD2\",", "\"ZD2\",\"driverPhone\":\"13500000201,13500000202\",");
    }

    @Override
    protected String extraFreight() {
        return ",\"mainBids\":[" + bid(2) + "," + bid(8) + "],\"cysDrivers\":{\"cys1\":[\"driver2\",\"driver3\"]}";
    }

    /** Taps the row's phone button, picks the second number and returns the number the dial dialog offers. */
    private static String dialSecond(Activity activity, String row) {
        row(activity, row).findViewById(R.id.go_tel_ib).performClick();
        pick(1);
        return waitForStarted(activity).getStringExtra("dialTelNum");
    }

    /** Contracts, all main waybills, my bids, my drivers, child waybills by stage and in all, each tapped on two rows. */
    @Test
    public void eachRowDialsItsOwnNumbers() {
        MainActivity main = carrierMain();
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        main.switchIndex(2);
        assertEquals("13700000202", dialSecond(main, "运单号：YD2"));
        assertEquals("13700000802", dialSecond(main, "运单号：YD8"));

        clickText(main, "全部主单");
        ProxyMainBillActivity all = next(main, ProxyMainBillActivity.class);
        assertEquals("13700000202", dialSecond(all, "运单号：YD2"));
        assertEquals("13700000802", dialSecond(all, "运单号：YD8"));

        main.switchIndex(1);
        tap(main, "已竞标");
        ProxyTenderedActivity bids = next(main, ProxyTenderedActivity.class);
        assertEquals("13700000202", dialSecond(bids, "运单号：YD2"));
        assertEquals("13700000802", dialSecond(bids, "运单号：YD8"));

        main.switchIndex(3);
        click(main, R.id.mine_driver_list_tvs);
        ProxyDriverListActivity drivers = next(main, ProxyDriverListActivity.class);
        assertEquals("13600000202", dialSecond(drivers, "赵师傅"));
        assertEquals("13600000302", dialSecond(drivers, "钱师傅"));

        click(main, R.id.mine_waybill_list_tvs);
        ProxyChildWaybillActivity children = next(main, ProxyChildWaybillActivity.class);
        assertEquals("13500000102", dialSecond(children, "分单号：ZD1"));
        assertEquals("13500000202", dialSecond(children, "分单号：ZD2"));
        clickText(children, "全部运单");
        ProxyAllChildBillActivity allChildren = next(children, ProxyAllChildBillActivity.class);
        assertEquals("13500000102", dialSecond(allChildren, "分单号：ZD1"));
        assertEquals("13500000202", dialSecond(allChildren, "分单号：ZD2"));
    }
}
