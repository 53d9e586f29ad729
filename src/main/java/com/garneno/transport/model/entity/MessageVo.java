/*
 * Carries one message record: level, title, body, type, grouping, sender, status, read and update
 * details, plus a mainCode. Every accessor only reads or writes its own field, with no defaults or
 * validation, so every field starts as null.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * Serializable with no custom hooks, so all fifteen fields are written when an instance is
 * serialized.
 */
public class MessageVo implements Serializable {
	/**
	 * A boxed Long, so a message can carry a null id; unboxing that null into a primitive long
	 * throws NullPointerException.
	 */
	private Long id;// 编号
	private String accountName;// 查询用户的ID
	private String msgLevel;// 消息级别
	private String msgTitle;// 标题
	private String msgContext;// 信息内容
	private String msgType;// 信息类型
	private String childCode;// 维护分组
	private String addUserName;// 提交人
	private String status;// 状态
	/**
	 * Stored separately from accountName; no method here keeps the two in step or sets readTime
	 * when this changes.
	 */
	private String readAccountName;// 已读账户
	private String updateUser;// 更新人
	/**
	 * The add, read and update times are kept as strings, so ordering messages by them depends on
	 * the format the caller writes.
	 */
	private String addTime;// 添加时间
	private String readTime;// 阅读时间
	private String updateTime;// 更新时间
	/**
	 * A plain String with no comment or format rule; nothing in this class sets it.
	 */
	private String mainCode;

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setMsgLevel(String msgLevel) {
		this.msgLevel = msgLevel;
	}

	public String getMsgLevel() {
		return msgLevel;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgContext(String msgContext) {
		this.msgContext = msgContext;
	}

	public String getMsgContext() {
		return msgContext;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setChildCode(String childCode) {
		this.childCode = childCode;
	}

	public String getChildCode() {
		return childCode;
	}

	public void setAddUserName(String addUserName) {
		this.addUserName = addUserName;
	}

	public String getAddUserName() {
		return addUserName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setReadAccountName(String readAccountName) {
		this.readAccountName = readAccountName;
	}

	public String getReadAccountName() {
		return readAccountName;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getMainCode() {
		return mainCode;
	}

	public void setMainCode(String mainCode) {
		this.mainCode = mainCode;
	}
}
