/*
 * Public-field holder for a consignee contact with two display helpers. getShowPreAddr
 * concatenates the non-blank region names, and getShowAddr appends the street address.
 */
package com.garneno.transport.model.entity;

import com.util.common.StringUtils;
import java.io.Serializable;

/**
 * 常用收货人：收货单位、联系人、联系电话和收货地址。
 */
public class ShrVo implements Serializable {
    public String shdw;
    public String lxr;
    public String lxdh;
    public String province;
    public String provinceName;
    public String city;
    public String cityName;
    public String county;
    public String countyName;
    public String address;

    /**
     * 省市区名称，空的部分跳过。
     */
    public String getShowPreAddr() {
        StringBuilder buf = new StringBuilder();
        for (String part : new String[]{provinceName, cityName, countyName}) {
            if (StringUtils.isNotBlank(part)) {
                buf.append(part);
            }
        }
        return buf.toString();
    }

    public String getShowAddr() {
        // Pieces are joined with no separator. For example, names "P", null, "D" with address
        // "No.5" give "PDNo.5". The result is never null.
        return getShowPreAddr() + (StringUtils.isBlank(address) ? "" : address);
    }
}
