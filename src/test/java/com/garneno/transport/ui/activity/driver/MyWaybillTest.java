package com.garneno.transport.ui.activity.driver;

import org.junit.Test;

public class MyWaybillTest extends DriverRun {

    @Override
    protected String childWaybills() {
        return mine("W3", "3", "") + "," + mine("W5", "5", "") + "," + mine("W6", "6", "") + "," + mine("W7", "7", "") + ","
                + mine("W8", "8", "") + "," + mine("W9", "9", "") + "," + mine("W10", "10", "") + ","
                + mine("WX", "6", ",\"status\":\"1\"") + "," + mine("WE", "7", ",\"exceptionFlag\":\"1\"");
    }

    @Override
    protected String extraFreight() {
        return ",\"bids\":[{\"bid_code\":\"TB1\",\"child_code\":\"ZD9\",\"main_code\":\"YD1\",\"addAccount\":\"driver1\",\"status\":\"0\",\"zbFlag\":\"8\"}]";
    }

    /** Each of the ten status tabs lists the driver's waybills in that state. */
    @Test
    public void tenStatusTabs() {
        MyWaybillActivity mine = myWaybills(driverMain(), "合约订单");
        String[][] tabs = {{"合约订单", "订单号：W3"}, {"我的投标", "合同编号：TB1"}, {"待提货", "订单号：W5"}, {"在途中", "订单号：W6"},
                {"待签收", "订单号：W7"}, {"查看费用", "订单号：W8"}, {"待评价", "订单号：W9"}, {"已完成", "订单号：W10"},
                {"已取消", "订单号：WX"}, {"异常运单", "订单号：WE"}};
        for (String[] tab : tabs) {
            tap(mine, tab[0]);
            waitForText(mine, tab[1]);
            if (tab[0].equals("我的投标")) {
                waitForText(mine, "已中标");
            }
        }
    }
}
