/*
 * Holds one record tied to a main code and a child code, made up of several groups: a type code
 * with its name, a text field, and five photo slots. It also holds a read flag, read time and
 * account name for each of three parties, audit fields, and a second code/name pair. Everything
 * except the numeric id is a String, and every setter stores its argument unchanged. Unlike
 * ChildWaybillVo and GpsVo, the keys are named mainCode and childCode in camel case, so
 * property-based mapping must use those spellings here.
 */
package com.garneno.transport.model.entity;

public class ExceptionVo
{
    /**
     * id is a public primitive long, so an unset record reads 0 rather than null, and it cannot be
     * told apart from a real id of zero. Being public, it can also be assigned without setId.
     */
    public long id;
    private String mainCode ;
    private String childCode;
    /**
     * groupType and ydProcess are free text; no allowed values are checked here.
     */
    private String groupType;
    private String ydProcess;
    /**
     * yclx and yclxName are separate fields; setting the code does not fill the name.
     */
    private String yclx;
    private String yclxName;
    private String ycyy;
    /**
     * There are five fixed photo slots rather than a list, so a record holds at most five. A sixth
     * would need a new field with its own accessors.
     */
    private String upPhoto1;
    private String upPhoto2;
    private String upPhoto3;
    private String upPhoto4;
    private String upPhoto5;
    /**
     * Each of the three parties has its own flag, time and account name. Marking one party leaves
     * the other two untouched, and setting a flag does not stamp its time.
     */
    private String hzReadFlag;
    private String hzReadTime;
    private String hzReadAccountName;
    private String cysReadFlag;
    private String cysReadTime;
    private String cysReadAccountName;
    private String driverReadFlag;
    private String driverReadTime;
    private String driverReadAccountName;
    /**
     * The audit values are plain Strings and are not filled automatically by any setter.
     */
    private String addUser;
    private String addTime;
    private String updateUser;
    private String updateTime;

    /**
     * ycHwqk and ycHwqkName form another code/name pair, declared after the audit fields with
     * their accessors at the end of the class.
     */
    private String ycHwqkName;
    private String ycHwqk;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getMainCode()
    {
        return mainCode;
    }

    public void setMainCode(String mainCode)
    {
        this.mainCode = mainCode;
    }

    public String getChildCode()
    {
        return childCode;
    }

    public void setChildCode(String childCode)
    {
        this.childCode = childCode;
    }

    public String getYdProcess()
    {
        return ydProcess;
    }

    public void setYdProcess(String ydProcess)
    {
        this.ydProcess = ydProcess;
    }

    public String getGroupType()
    {
        return groupType;
    }

    public void setGroupType(String groupType)
    {
        this.groupType = groupType;
    }

    public String getYclx()
    {
        return yclx;
    }

    public void setYclx(String yclx)
    {
        this.yclx = yclx;
    }

    public String getYclxName()
    {
        return yclxName;
    }

    public void setYclxName(String yclxName)
    {
        this.yclxName = yclxName;
    }

    public String getYcyy()
    {
        return ycyy;
    }

    public void setYcyy(String ycyy)
    {
        this.ycyy = ycyy;
    }

    public String getUpPhoto1()
    {
        return upPhoto1;
    }

    public void setUpPhoto1(String upPhoto1)
    {
        this.upPhoto1 = upPhoto1;
    }

    public String getUpPhoto2()
    {
        return upPhoto2;
    }

    public void setUpPhoto2(String upPhoto2)
    {
        this.upPhoto2 = upPhoto2;
    }

    public String getUpPhoto3()
    {
        return upPhoto3;
    }

    public void setUpPhoto3(String upPhoto3)
    {
        this.upPhoto3 = upPhoto3;
    }

    public String getUpPhoto4()
    {
        return upPhoto4;
    }

    public void setUpPhoto4(String upPhoto4)
    {
        this.upPhoto4 = upPhoto4;
    }

    public String getUpPhoto5()
    {
        return upPhoto5;
    }

    public void setUpPhoto5(String upPhoto5)
    {
        this.upPhoto5 = upPhoto5;
    }

    public String getHzReadFlag()
    {
        return hzReadFlag;
    }

    public void setHzReadFlag(String hzReadFlag)
    {
        this.hzReadFlag = hzReadFlag;
    }

    public String getHzReadTime()
    {
        return hzReadTime;
    }

    public void setHzReadTime(String hzReadTime)
    {
        this.hzReadTime = hzReadTime;
    }

    public String getHzReadAccountName()
    {
        return hzReadAccountName;
    }

    public void setHzReadAccountName(String hzReadAccountName)
    {
        this.hzReadAccountName = hzReadAccountName;
    }

    public String getCysReadFlag()
    {
        return cysReadFlag;
    }

    public void setCysReadFlag(String cysReadFlag)
    {
        this.cysReadFlag = cysReadFlag;
    }

    public String getCysReadTime()
    {
        return cysReadTime;
    }

    public void setCysReadTime(String cysReadTime)
    {
        this.cysReadTime = cysReadTime;
    }

    public String getCysReadAccountName()
    {
        return cysReadAccountName;
    }

    public void setCysReadAccountName(String cysReadAccountName)
    {
        this.cysReadAccountName = cysReadAccountName;
    }

    public String getDriverReadFlag()
    {
        return driverReadFlag;
    }

    public void setDriverReadFlag(String driverReadFlag)
    {
        this.driverReadFlag = driverReadFlag;
    }

    public String getDriverReadTime()
    {
        return driverReadTime;
    }

    public void setDriverReadTime(String driverReadTime)
    {
        this.driverReadTime = driverReadTime;
    }

    public String getDriverReadAccountName()
    {
        return driverReadAccountName;
    }

    public void setDriverReadAccountName(String driverReadAccountName)
    {
        this.driverReadAccountName = driverReadAccountName;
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

    public String getUpdateUser()
    {
        return updateUser;
    }

    public void setUpdateUser(String updateUser)
    {
        this.updateUser = updateUser;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    public String getYcHwqkName() {
        return ycHwqkName;
    }

    public void setYcHwqkName(String ycHwqkName) {
        this.ycHwqkName = ycHwqkName;
    }

    public String getYcHwqk() {
        return ycHwqk;
    }

    public void setYcHwqk(String ycHwqk) {
        this.ycHwqk = ycHwqk;
    }
    
    
}
