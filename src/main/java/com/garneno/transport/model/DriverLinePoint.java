/*
 * Keeps a chosen province, city and district as names and as matching codes. showPoint joins the
 * names, getCode joins the codes, and clear resets all six fields.
 */
package com.garneno.transport.model;

import com.util.common.StringUtils;

import java.io.Serializable;

public class DriverLinePoint implements Serializable {
    public String selectProvinceCode;
    public String selectCityCode;
    public String selectAddrCode;
    public String province;
    public String city;
    public String district;

    /**
     * The province seeds the builder, so it must not be null; a blank city or district is skipped,
     * so "A", "", "C" gives "AC".
     */
    public String showPoint(){
        StringBuilder buf = new StringBuilder(this.province);
        if (StringUtils.isNotBlank(city))
            buf.append(this.city);
        if (StringUtils.isNotBlank(district))
            buf.append(this.district);
        return buf.toString();
    }
    public String getCode(){
        // Codes that are not set print as "null", so a point with only the province code P gives
        // "P-null-null".
        return String.format("%s-%s-%s",selectProvinceCode,selectCityCode,selectAddrCode);
    }
    public void clear(){
        this.province = null;
        this.city = null;
        this.district = null;
        this.selectProvinceCode = null;
        this.selectCityCode = null;
        this.selectAddrCode = null;
    }
}
