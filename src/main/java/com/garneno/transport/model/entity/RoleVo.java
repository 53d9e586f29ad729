/*
 * Serializable holder for a role's code, name, remark and status, all strings with plain
 * accessors.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * 角色。status：0 已启用（可禁用）、1 已禁用（可启用）。
 */
public class RoleVo implements Serializable {
    private String roleCode;
    private String roleName;
    private String roleRemark;
    /**
     * Use "0".equals(status) so that a null value yields false instead of throwing.
     */
    private String status;

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleRemark() {
        return roleRemark;
    }

    public void setRoleRemark(String roleRemark) {
        this.roleRemark = roleRemark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
