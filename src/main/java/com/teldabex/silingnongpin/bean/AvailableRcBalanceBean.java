/*
 * Holds one balance change entry as four plain strings, a description, a time and two amount
 * changes, with a getter and setter for each. Amounts and time are kept as text, so any arithmetic
 * or date display needs the caller to parse them.
 */
package com.teldabex.silingnongpin.bean;

/**
 * 充值卡余额变更日志
 */
public class AvailableRcBalanceBean {

	private String description; // 变更描述

	private String add_time; // 变更时间（秒）

	private String freeze_amount; // 冻结金额变化

	private String available_amount; // 可用金额变化

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getFreeze_amount() {
		return freeze_amount;
	}

	public void setFreeze_amount(String freeze_amount) {
		this.freeze_amount = freeze_amount;
	}

	public String getAvailable_amount() {
		return available_amount;
	}

	public void setAvailable_amount(String available_amount) {
		this.available_amount = available_amount;
	}
}
