package com.garneno.transport.ui.activity.proxy;

import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.ui.activity.MainActivity;
import com.garneno.transport.ui.activity.auth.AuthRoleActivity;
import com.garneno.transport.ui.activity.driver.DriverRun;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Carrier jobs, from the start: cys1 (group code cys1) with a designated contract and running child waybills. */
public class ProxyJobsTest extends DriverRun {

    private static String main(String code, String fblx, String process, String more) {
        return "{\"main_code\":\"" + code + "\",\"fblx\":\"" + fblx + "\",\"ydProcess\":\"" + process + "\",\"status\":\"0\",\"xmName\":\"项目" + code
                + "\",\"hwNum\":\"10\",\"hwWeight\":\"2000\",\"hwVolume\":\"20\",\"yqfy\":\"3000\",\"fhProvince\":\"广东省\",\"fhCity\":\"广州市\","
                + "\"shProvince\":\"浙江省\",\"shCity\":\"杭州市\",\"fhTime\":\"2030-05-01 08:00:00\",\"addUser\":\"owner1\"" + more + "}";
    }

    @Override
    protected String state() {
        String s = super.state();
        return s.substring(0, s.length() - 2)
                .replace("\"mainWaybills\":[{\"main_code\":\"YD1\",\"xmName\":\"家电运输\",", "\"mainWaybills\":["
                        + main("YD2", "01", "1", ",\"groupCode\":\"cys1\"") + "," + main("YD3", "02", "1", "") + ",{\"main_code\":\"YD1\",\"xmName\":\"家电运输\",")
                + ",\"gps\":[{\"id\":\"g1\",\"child_code\":\"ZD4\",\"gps_lat\":\"23.1\",\"gps_lng\":\"113.2\"},"
                + "{\"id\":\"g2\",\"child_code\":\"ZD4\",\"gps_lat\":\"24.5\",\"gps_lng\":\"114.0\"}]}}";
    }

    @Override
    protected String childWaybills() {
        return super.childWaybills() + "," + running("ZD4", "6", "500") + "," + running("ZD5", "8", "300");
    }

    private static String running(String code, String process, String weight) {
        return "{\"child_code\":\"" + code + "\",\"main_code\":\"YD1\",\"fblx\":\"01\",\"childProcess\":\"" + process + "\",\"status\":\"0\","
                + "\"exceptionFlag\":\"0\",\"addGroupCode\":\"cys1\",\"carMoney\":\"1000\",\"hwWeight\":\"" + weight + "\","
                + "\"zdDriverAccount\":\"driver1\",\"selectDriverAccount\":\"driver1\",\"selectDriverName\":\"张师傅\"}";
    }

    private MainActivity carrierMain() {
        AuthRoleActivity role = launch(login("cys1", "123456"), AuthRoleActivity.class);
        click(role, R.id.auth_proxy_btn);
        return launch(waitForStarted(role), MainActivity.class);
    }

    /** Job 1: the dashboard counts what waits and sums the carrier's child waybills. */
    @Test
    public void dashboard() {
        MainActivity main = carrierMain();
        waitFor("the report", () -> {
            later();
            TextView sign = main.findViewById(R.id.sign_count_tv);
            return sign != null && "1".equals(sign.getText().toString());
        });
        assertEquals("0单", text(main, R.id.all_waybill_count_tv));   // today: none added (no addTime)
        assertEquals("1", text(main, R.id.sign_count_tv));          // ZD5 signed, fee to confirm
        assertEquals("2", text(main, R.id.select_bid_count_tv));    // ZD1, ZD2 open for bids
        click(main, R.id.tab_all_tv);
        assertEquals("4单", text(main, R.id.all_waybill_count_tv));
        assertEquals("800吨", text(main, R.id.weight_count_tv));
    }

    /** Job 3: the designated contract YD2 is accepted with tax and phone. */
    @Test
    public void acceptContract() {
        MainActivity main = carrierMain();
        main.switchIndex(2);
        waitForText(main, "运单号：YD2");
        assertEquals("指定待同意", text(main, R.id.tb_status_tv));
        clickText(main, "同意");
        ProxyTreatyConfirmActivity confirm = next(main, ProxyTreatyConfirmActivity.class);
        type(confirm, R.id.driver_toubiao_tax_et, "9");
        type(confirm, R.id.proxy_toubiao_phone_et, "13800000002");
        clickText(confirm, "确认");
        waitFor("the contract accepted", confirm::isFinishing);
        waitForToast("已同意合约");
    }
}
