/*
 * Groups the app's dictionary lists, with one public list per category. Each entry carries an
 * order number, a code and a name that can be shown in a picker. Most lists are flat, but industry
 * entries hold their own child lists. The area list holds provinces whose children in turn hold
 * child entries, which gives a three-level choice. The class has no methods, so whatever builds it
 * fills these fields directly, and a category that is never filled stays null rather than becoming
 * an empty list.
 */
package com.garneno.transport.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description : 字典数据
 */
public class DictContent implements Serializable {
    // 发票类型
    public ArrayList<DictContentBean> invoice;
    // 业务类型
    public ArrayList<DictContentBean> ywlx;
    // 货物类型
    public ArrayList<DictContentBean> hwlx;
    // 付款方式
    public ArrayList<DictContentBean> skfs;
    // 保险公司代码
    public ArrayList<DictContentBean> bxgs;
    // 车辆类型
    public ArrayList<DictContentBean> car_type;
    // 车长
    public ArrayList<DictContentBean> car_long;
    // 银行代码
    public ArrayList<DictContentBean> bank_code;
    // 行业
    public ArrayList<DictArrayContentBean> industry;
    // 订单被动节点
    public ArrayList<DictContentBean> dprocess;
    // 订单主动节点
    public ArrayList<DictContentBean> mprocess;
    // 投保方式
    public ArrayList<DictContentBean> insurance;
    // 卡车要求
    public ArrayList<DictContentBean> jycar_type;
    // 装卸要求
    public ArrayList<DictContentBean> cwjylx;
    // 装卸方式
    public ArrayList<DictContentBean> cwjyfs;
    // 签收状态
    public ArrayList<DictContentBean> signing;
    // 异常情况
    public ArrayList<DictContentBean> action_process;
    // 取消状态
    public ArrayList<DictContentBean> cancel_status;
    // 结算方式
    public ArrayList<DictContentBean> settlementMethod;
    // 回单类型
    public ArrayList<DictContentBean> exce_status;
    // 客户类型
    public ArrayList<DictContentBean> user_num_class;
    // 代付款方式
    public ArrayList<DictContentBean> pay_change_type;
    // 包装类型
    public ArrayList<DictContentBean> package_type;
    //地区
    public ArrayList<AreaProvince> area;
    // 证件类型
    public ArrayList<DictContentBean> idtype;
    // 评价星级
    public ArrayList<DictContentBean> pingjia_stars;
    public ArrayList<DictContentBean> carColor;
    // 配送信息
    public ArrayList<DictContentBean> deliveryLoad;
    // 配送异常原因
    public ArrayList<DictContentBean> deliveryException;
    public ArrayList<DictContentBean> car_brand;
    //驾照等级
    public ArrayList<DictContentBean> driver_level;
    // 反馈类型
    public ArrayList<DictContentBean> feedback_type;
    // 注册证件类型
    public ArrayList<DictContentBean> reg_idtype;
    //代付款//摇单支付方式
    public ArrayList<DictContentBean> yfpay_type;
    //定位类型
    public ArrayList<DictContentBean> fblx;
    /**
     * Another flat category only needs another list field of the same shape; a nested category
     * needs DictArrayContentBean or a type like AreaProvince.
     */
    public ArrayList<DictContentBean> car_energy_type;
}
