/*
 * Two-field request body; neither value is checked here.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * 子账号操作请求：账号名和（分配角色时）角色编码列表。
 */
public class RequestAccountVo implements Serializable {
    private String account_name;
    /**
     * Stored by reference and may be null when only the account name matters; an empty list and
     * null are different values here.
     */
    private List<String> role_code;

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public List<String> getRole_code() {
        return role_code;
    }

    public void setRole_code(List<String> role_code) {
        this.role_code = role_code;
    }
}
