/*
 * Holds one money record as Strings behind the default no-argument constructor. Setters assign
 * their argument unchanged and getters return it, so every field stays null until set. It carries
 * the same main_code, child_code and bid_code keys as ChildWaybillVo. The payer, payee, sdfy and
 * audit values sit beside those keys with no logic linking them. Unlike ChildWaybillVo, it does
 * not implement Serializable.
 */
package com.garneno.transport.model.entity;

public class CysDriverMoneyVo
{
    /**
     * The underscored keys give the JavaBeans property names main_code, child_code and bid_code,
     * matching the spelling in ChildWaybillVo and GpsVo.
     */
    private String main_code;
    private String child_code;
    private String bid_code;

    /**
     * Both amounts are text. Nothing here parses them or compares payMoney with contractMoney, so
     * a value like "100.00" must be converted by the caller before any comparison.
     */
    private String contractMoney ;
    private String payMoney ; //放款金额
    private String moneyChange;//款项变化类型
    /**
     * changeType, changeText and changeTypeName are separate fields; setting the type fills
     * neither its text nor its name.
     */
    private String changeType;
    private String changeText;
    /**
     * Payer details: group code, licence number, group name, account and account name. Each is set
     * on its own, with no cross-check between them.
     */
    private String payGroupCode;
    private String payGroupLicenseNo;
    private String payGroupName;
    private String payAccount;
    private String payAccountName;
    /**
     * Receiving driver account, name and id, stored independently of the payer fields above.
     */
    private String skfDriverAccount;
    private String skfDriverName;
    private String skfDriverId;
    private String payTime;
    /**
     * sdfy with its own time, account and account name. The four values are set separately, and
     * none is filled automatically.
     */
    private String sdfy;
    private String sdfyTime;
    private String sdfyAccount;
    private String sdfyAccountName;
    /**
     * The audit fields are plain Strings. No setter here stamps a time or user, so callers must
     * set addTime and updateTime explicitly.
     */
    private String addUser;
    private String addTime;
    private String updateUser;
    private String updateTime;
    private String changeTypeName;

    public String getMain_code() {
        return main_code;
    }

    public void setMain_code(String main_code) {
        this.main_code = main_code;
    }

    public String getChild_code() {
        return child_code;
    }

    public void setChild_code(String child_code) {
        this.child_code = child_code;
    }

    public String getBid_code() {
        return bid_code;
    }

    public void setBid_code(String bid_code) {
        this.bid_code = bid_code;
    }

    public String getContractMoney() {
        return contractMoney;
    }

    public void setContractMoney(String contractMoney) {
        this.contractMoney = contractMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getMoneyChange() {
        return moneyChange;
    }

    public void setMoneyChange(String moneyChange) {
        this.moneyChange = moneyChange;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getChangeText() {
        return changeText;
    }

    public void setChangeText(String changeText) {
        this.changeText = changeText;
    }

    public String getPayGroupCode() {
        return payGroupCode;
    }

    public void setPayGroupCode(String payGroupCode) {
        this.payGroupCode = payGroupCode;
    }

    public String getPayGroupLicenseNo() {
        return payGroupLicenseNo;
    }

    public void setPayGroupLicenseNo(String payGroupLicenseNo) {
        this.payGroupLicenseNo = payGroupLicenseNo;
    }

    public String getPayGroupName() {
        return payGroupName;
    }

    public void setPayGroupName(String payGroupName) {
        this.payGroupName = payGroupName;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public String getPayAccountName() {
        return payAccountName;
    }

    public void setPayAccountName(String payAccountName) {
        this.payAccountName = payAccountName;
    }

    public String getSkfDriverAccount() {
        return skfDriverAccount;
    }

    public void setSkfDriverAccount(String skfDriverAccount) {
        this.skfDriverAccount = skfDriverAccount;
    }

    public String getSkfDriverName() {
        return skfDriverName;
    }

    public void setSkfDriverName(String skfDriverName) {
        this.skfDriverName = skfDriverName;
    }

    public String getSkfDriverId() {
        return skfDriverId;
    }

    public void setSkfDriverId(String skfDriverId) {
        this.skfDriverId = skfDriverId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getSdfy() {
        return sdfy;
    }

    public void setSdfy(String sdfy) {
        this.sdfy = sdfy;
    }

    public String getSdfyTime() {
        return sdfyTime;
    }

    public void setSdfyTime(String sdfyTime) {
        this.sdfyTime = sdfyTime;
    }

    public String getSdfyAccount() {
        return sdfyAccount;
    }

    public void setSdfyAccount(String sdfyAccount) {
        this.sdfyAccount = sdfyAccount;
    }

    public String getSdfyAccountName() {
        return sdfyAccountName;
    }

    public void setSdfyAccountName(String sdfyAccountName) {
        this.sdfyAccountName = sdfyAccountName;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getChangeTypeName() {
        return changeTypeName;
    }

    public void setChangeTypeName(String changeTypeName) {
        this.changeTypeName = changeTypeName;
    }
}
