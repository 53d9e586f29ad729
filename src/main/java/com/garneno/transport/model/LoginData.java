/*
 * Stores the values returned at login: user identity, token, dictionary version, the fields named
 * ...Auth, account type and phone numbers. The class only holds these values and does no checks or
 * conversion.
 */
package com.garneno.transport.model;

import java.io.Serializable;

/**
 * Description : 登录返回数据，部分字段用来请求其它数据
 */
public class LoginData implements Serializable {
    public String user_id;
    public String user_name;
    public boolean login_status;
    public String dictVersion;
    public String headIcon;
    public String token;
    public String cysAuth;
    public String hzAuth;
    public String driverAuth;
    public String status; /*司机认证状态 -1 1 通过 -2 2提交申请 -3 3 审核中*/
    public String accountType; /*1代理账号 2子账号（不分配司机，添加客户和报价）9拓展账号（不分配司机，添加客户和司机）*/
    public String phone; /*司机手机号码*/
    public String loginTime; /*一键录单默认登录时间*/
    public String user_phone;
    public String builtInFlag; /*内建标志  内建账号是1*/
}
