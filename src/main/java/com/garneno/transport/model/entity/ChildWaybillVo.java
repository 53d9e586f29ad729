/*
 * Holds one record of text values behind the default no-argument constructor, so every field
 * starts as null until a setter assigns it. Numbers, money, ratios and times all travel as
 * Strings, and each setter stores its argument unchanged with no parsing or checks, so conversion
 * is left to whoever reads or writes them. The only logic is getCheckFeeAccount, which reads fblx
 * to choose between two stored driver accounts. The keys main_code, child_code and bid_code use
 * the same names as in CysDriverMoneyVo and GpsVo. The class implements Serializable without a
 * declared serialVersionUID, so the stream identifier is computed from the class structure and
 * changes when fields are added or removed.
 */
package com.garneno.transport.model.entity;

import com.util.common.StringUtils;

import java.io.Serializable;

/**托运单对应实体模型
 *
 *
 */
public class ChildWaybillVo implements Serializable
{
    /**
     * The group code and group name are independent strings. Setting one leaves the other
     * untouched, so a caller that changes the code must also set the matching name.
     */
    private        String groupCode; //货主机构代码
    private        String groupName; //货主机构名称
    /**
     * The identifier is kept as text. Nothing here generates or validates it, so it stays null
     * until a caller sets it.
     */
    private        String id;
    /**
     * The underscores carry into the accessors (getMain_code, setMain_code). Under JavaBeans rules
     * the property names are therefore main_code, child_code and bid_code, and any mapping by
     * property name must use that spelling.
     */
    private        String main_code;
    private        String child_code;
    private        String bid_code;
    /**
     * Code and name of the adding group, stored as a pair separate from groupCode and groupName
     * above. Neither pair is derived from the other.
     */
    private        String addGroupCode;
    private        String addGroupName;
    private        String childSeq;
    /**
     * Each code field here and below (carType, carLong, hwPackage, payType, fblx) has a companion
     * ...Name field. The two are stored separately, and no setter copies or looks up one from the
     * other.
     */
    private        String carType;
    private        String carTypeName;
    private        String carLong;
    private        String carLongName;
    /**
     * Money, dimensions, count, weight and volume are Strings. A value such as "12.5" must be
     * parsed before any arithmetic, and nothing here checks that it is numeric. hwVolume is stored
     * as given, not computed from hwLong, hwWidth and hwHeight.
     */
    private        String carMoney;
    private        String hwpm;
    private        String hwLong;
    private        String hwWidth;
    private        String hwHeight;
    private        String hwNum;
    private        String hwWeight;
    private        String hwVolume;
    private        String hwPackage;
    private        String hwPackageName;
    private        String payType;
    private        String payTypeName;
    /**
     * The two ratio fields are kept independently; nothing here checks their sum or their range.
     */
    private        String payXjbl;
    private        String payYkbl;
    /**
     * fblx decides which driver account getCheckFeeAccount returns, so changing how this value is
     * written changes that result.
     */
    private        String fblx;
    private        String fblxName;
    /**
     * Returned by getCheckFeeAccount when fblx equals "01".
     */
    private        String zdDriverAccount;
    private        String zdDriverName;
    private        String tbEndTime;
    private        String remarks;
    /**
     * The process value and its time have separate setters, so updating childProcess does not
     * stamp childProcessTime.
     */
    private        String childProcess;
    private        String childProcessTime;
    private        String exceptionFlag;
    /**
     * This group holds the fallback of getCheckFeeAccount: selectDriverAccount is returned when
     * fblx does not match "01".
     */
    private        String selectHtCode;
    private        String selectDriverAccount;
    private        String selectDriverName ;
    private        String selectCarNumber;
    private        String selectMoney;
    private        String selectTime;
    /**
     * The full address strings are stored apart from the province, city and county fields below,
     * and none is derived from the others.
     */
    private        String fhAddress;
    private        String shAddress;
    private        String shTime;
    private        String status;
    private        String addUser;
    private        String addTime;
    /**
     * These fields are public, so they can be assigned directly as well as through their setters.
     * The setters only assign, so both routes have the same effect.
     */
    public String fhProvince;
    public String fhCity;
    public String fhCounty;
    public String shProvince;
    public String shCity;
    public String shCounty;
    /**
     * shdw has no getter or setter, so it is read and written only as a public field and is not a
     * JavaBeans property.
     */
    public String shdw;
    /**
     * Times are plain Strings in whatever format the caller supplies. No ordering between fhTime,
     * shTime or the other time fields is checked.
     */
    private        String fhTime;
    private        String xmName;
    private        String hzPhone;
    private        String cysPhone;
    private        String driverPhone;


    /**
     * agree is text like the rest, with its accessors placed at the very end of the class.
     */
    private String agree;


    /**
     * Each accessor pair in this class returns or assigns its field as is. Null and empty strings
     * pass through, with no trimming or validation.
     */
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getMain_code()
    {
        return main_code;
    }

    public void setMain_code(String main_code)
    {
        this.main_code = main_code;
    }

    public String getChild_code()
    {
        return child_code;
    }

    public void setChild_code(String child_code)
    {
        this.child_code = child_code;
    }

    public String getBid_code()
    {
        return bid_code;
    }

    public void setBid_code(String bid_code)
    {
        this.bid_code = bid_code;
    }

    public String getXmName()
    {
        return xmName;
    }

    public void setXmName(String xmName)
    {
        this.xmName = xmName;
    }

    public String getAddGroupCode()
    {
        return addGroupCode;
    }

    public void setAddGroupCode(String addGroupCode)
    {
        this.addGroupCode = addGroupCode;
    }

    public String getAddGroupName()
    {
        return addGroupName;
    }

    public void setAddGroupName(String addGroupName)
    {
        this.addGroupName = addGroupName;
    }

    public String getChildSeq()
    {
        return childSeq;
    }

    public void setChildSeq(String childSeq)
    {
        this.childSeq = childSeq;
    }

    public String getCarType()
    {
        return carType;
    }

    public void setCarType(String carType)
    {
        this.carType = carType;
    }

    public String getCarLong()
    {
        return carLong;
    }

    public void setCarLong(String carLong)
    {
        this.carLong = carLong;
    }

    public String getCarMoney()
    {
        return carMoney;
    }

    public void setCarMoney(String carMoney)
    {
        this.carMoney = carMoney;
    }

    public String getHwpm()
    {
        return hwpm;
    }

    public void setHwpm(String hwpm)
    {
        this.hwpm = hwpm;
    }

    public String getHwLong()
    {
        return hwLong;
    }

    public void setHwLong(String hwLong)
    {
        this.hwLong = hwLong;
    }

    public String getHwWidth()
    {
        return hwWidth;
    }

    public void setHwWidth(String hwWidth)
    {
        this.hwWidth = hwWidth;
    }

    public String getHwHeight()
    {
        return hwHeight;
    }

    public void setHwHeight(String hwHeight)
    {
        this.hwHeight = hwHeight;
    }

    public String getHwNum()
    {
        return hwNum;
    }

    public void setHwNum(String hwNum)
    {
        this.hwNum = hwNum;
    }

    public String getHwWeight()
    {
        return hwWeight;
    }

    public void setHwWeight(String hwWeight)
    {
        this.hwWeight = hwWeight;
    }

    public String getHwVolume()
    {
        return hwVolume;
    }

    public void setHwVolume(String hwVolume)
    {
        this.hwVolume = hwVolume;
    }

    public String getHwPackage()
    {
        return hwPackage;
    }

    public void setHwPackage(String hwPackage)
    {
        this.hwPackage = hwPackage;
    }

    public String getPayType()
    {
        return payType;
    }

    public void setPayType(String payType)
    {
        this.payType = payType;
    }

    public String getPayXjbl()
    {
        return payXjbl;
    }

    public void setPayXjbl(String payXjbl)
    {
        this.payXjbl = payXjbl;
    }

    public String getPayYkbl()
    {
        return payYkbl;
    }

    public void setPayYkbl(String payYkbl)
    {
        this.payYkbl = payYkbl;
    }

    public String getFblx()
    {
        return fblx;
    }

    public void setFblx(String fblx)
    {
        this.fblx = fblx;
    }

    public String getZdDriverAccount()
    {
        return zdDriverAccount;
    }

    public void setZdDriverAccount(String zdDriverAccount)
    {
        this.zdDriverAccount = zdDriverAccount;
    }

    public String getZdDriverName()
    {
        return zdDriverName;
    }

    public void setZdDriverName(String zdDriverName)
    {
        this.zdDriverName = zdDriverName;
    }

    public String getTbEndTime()
    {
        return tbEndTime;
    }

    public void setTbEndTime(String tbEndTime)
    {
        this.tbEndTime = tbEndTime;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public String getChildProcess()
    {
        return childProcess;
    }

    public void setChildProcess(String childProcess)
    {
        this.childProcess = childProcess;
    }

    public String getChildProcessTime()
    {
        return childProcessTime;
    }

    public void setChildProcessTime(String childProcessTime)
    {
        this.childProcessTime = childProcessTime;
    }

    public String getExceptionFlag()
    {
        return exceptionFlag;
    }

    public void setExceptionFlag(String exceptionFlag)
    {
        this.exceptionFlag = exceptionFlag;
    }

    public String getSelectHtCode()
    {
        return selectHtCode;
    }

    public void setSelectHtCode(String selectHtCode)
    {
        this.selectHtCode = selectHtCode;
    }

    public String getSelectDriverAccount()
    {
        return selectDriverAccount;
    }

    public void setSelectDriverAccount(String selectDriverAccount)
    {
        this.selectDriverAccount = selectDriverAccount;
    }

    public String getSelectDriverName()
    {
        return selectDriverName;
    }

    public void setSelectDriverName(String selectDriverName)
    {
        this.selectDriverName = selectDriverName;
    }

    public String getSelectCarNumber()
    {
        return selectCarNumber;
    }

    public void setSelectCarNumber(String selectCarNumber)
    {
        this.selectCarNumber = selectCarNumber;
    }

    public String getSelectMoney()
    {
        return selectMoney;
    }

    public void setSelectMoney(String selectMoney)
    {
        this.selectMoney = selectMoney;
    }

    public String getSelectTime()
    {
        return selectTime;
    }

    public void setSelectTime(String selectTime)
    {
        this.selectTime = selectTime;
    }

    public String getFhAddress()
    {
        return fhAddress;
    }

    public void setFhAddress(String fhAddress)
    {
        this.fhAddress = fhAddress;
    }

    public String getShAddress()
    {
        return shAddress;
    }

    public void setShAddress(String shAddress)
    {
        this.shAddress = shAddress;
    }

    public String getShTime()
    {
        return shTime;
    }

    public void setShTime(String shTime)
    {
        this.shTime = shTime;
    }

    public String getGroupCode()
    {
        return groupCode;
    }

    public void setGroupCode(String groupCode)
    {
        this.groupCode = groupCode;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getAddUser()
    {
        return addUser;
    }

    public void setAddUser(String addUser)
    {
        this.addUser = addUser;
    }

    public String getAddTime()
    {
        return addTime;
    }

    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }

    public String getFhProvince()
    {
        return fhProvince;
    }

    public void setFhProvince(String fhProvince)
    {
        this.fhProvince = fhProvince;
    }

    public String getFhCity()
    {
        return fhCity;
    }

    public void setFhCity(String fhCity)
    {
        this.fhCity = fhCity;
    }

    public String getFhCounty()
    {
        return fhCounty;
    }

    public void setFhCounty(String fhCounty)
    {
        this.fhCounty = fhCounty;
    }

    public String getShProvince()
    {
        return shProvince;
    }

    public void setShProvince(String shProvince)
    {
        this.shProvince = shProvince;
    }

    public String getShCity()
    {
        return shCity;
    }

    public void setShCity(String shCity)
    {
        this.shCity = shCity;
    }

    public String getShCounty()
    {
        return shCounty;
    }

    public void setShCounty(String shCounty)
    {
        this.shCounty = shCounty;
    }

    public String getFhTime()
    {
        return fhTime;
    }

    public void setFhTime(String fhTime)
    {
        this.fhTime = fhTime;
    }

    public String getHzPhone()
    {
        return hzPhone;
    }

    public void setHzPhone(String hzPhone)
    {
        this.hzPhone = hzPhone;
    }

    public String getCysPhone()
    {
        return cysPhone;
    }

    public void setCysPhone(String cysPhone)
    {
        this.cysPhone = cysPhone;
    }

    public String getDriverPhone()
    {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone)
    {
        this.driverPhone = driverPhone;
    }

    public String getCarTypeName()
    {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName)
    {
        this.carTypeName = carTypeName;
    }

    public String getCarLongName()
    {
        return carLongName;
    }

    public void setCarLongName(String carLongName)
    {
        this.carLongName = carLongName;
    }

    public String getHwPackageName()
    {
        return hwPackageName;
    }

    public void setHwPackageName(String hwPackageName)
    {
        this.hwPackageName = hwPackageName;
    }

    public String getPayTypeName()
    {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName)
    {
        this.payTypeName = payTypeName;
    }

    public String getFblxName()
    {
        return fblxName;
    }

    public void setFblxName(String fblxName)
    {
        this.fblxName = fblxName;
    }

    /**
     * Returns zdDriverAccount when StringUtils.equals matches "01" against fblx, and
     * selectDriverAccount otherwise. For example, fblx "01" yields zdDriverAccount, while "02"
     * yields selectDriverAccount. The result is read from the fields on each call and has no
     * backing field or setter, so JavaBeans tools see checkFeeAccount as a read-only property.
     */
    public String getCheckFeeAccount() {
        if(StringUtils.equals("01",this.fblx))
            return zdDriverAccount;
        else
            return selectDriverAccount;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

}
