/*
 * Plain holder for one authority or menu entry: ids, code, name, type, purchase flag, menu address
 * and icon, level, and an index flag. Every value has a getter and a setter with no checks or
 * derived values, so what is set is returned unchanged.
 */
package com.garneno.transport.model.entity;

public class AuthorityVo {
    /**
     * Holds another entry's authorityId, which relates the two entries as parent and child.
     */
    private String parentAuthorityId;
    private String authorityId;
    private String authorityCode;
    private String authorityName;
    private String authorityType;
    private String buyFlag;
    private String menuUrl;
    private String menuIcon;
    /**
     * authorityLevel and indexFlag are public and also wrapped by accessors, so direct access and
     * the accessors share one value; both are 0 until set.
     */
    public int authorityLevel;
    /* 标记有权限的一级菜单在首页定位*/
    public int indexFlag;

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getParentAuthorityId() {
        return parentAuthorityId;
    }

    public void setParentAuthorityId(String parentAuthorityId) {
        this.parentAuthorityId = parentAuthorityId;
    }

    public String getAuthorityCode() {
        return authorityCode;
    }

    public void setAuthorityCode(String authorityCode) {
        this.authorityCode = authorityCode;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public String getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(String authorityType) {
        this.authorityType = authorityType;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public int getAuthorityLevel() {
        return authorityLevel;
    }

    public void setAuthorityLevel(int authorityLevel) {
        this.authorityLevel = authorityLevel;
    }

    public String getBuyFlag() {
        return buyFlag;
    }

    public void setBuyFlag(String buyFlag) {
        this.buyFlag = buyFlag;
    }

    public int getIndexFlag() {
        return indexFlag;
    }

    public void setIndexFlag(int indexFlag) {
        this.indexFlag = indexFlag;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }
}
