/*
 * Carries pre-deposit data as plain strings set one at a time: the two balance totals and the
 * fields of a single change-log entry. One class serves both uses, so an instance may have only
 * the totals or only the log fields set, with the rest left null.
 */
package com.teldabex.silingnongpin.bean;

/**
 * 预存款：总额与变更日志
 */
public class PreDepositBean {

	/**
	 * Amounts stay as strings; any sum or comparison needs the caller to parse them first.
	 */
	private String available_predeposit; // 可用金额

	private String freeze_predeposit; // 冻结金额

	private String lg_desc; // 变更描述

	private String lg_add_time; // 变更时间（秒）

	private String lg_type; // 变更类型

	private String lg_freeze_amount; // 冻结金额变化

	private String lg_av_amount; // 可用金额变化

	public String getAvailable_predeposit() {
		return available_predeposit;
	}

	public void setAvailable_predeposit(String available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	public String getFreeze_predeposit() {
		return freeze_predeposit;
	}

	public void setFreeze_predeposit(String freeze_predeposit) {
		this.freeze_predeposit = freeze_predeposit;
	}

	public String getLg_desc() {
		return lg_desc;
	}

	public void setLg_desc(String lg_desc) {
		this.lg_desc = lg_desc;
	}

	public String getLg_add_time() {
		return lg_add_time;
	}

	public void setLg_add_time(String lg_add_time) {
		this.lg_add_time = lg_add_time;
	}

	public void setLg_type(String lg_type) {
		this.lg_type = lg_type;
	}

	public String getLg_freeze_amount() {
		return lg_freeze_amount;
	}

	public void setLg_freeze_amount(String lg_freeze_amount) {
		this.lg_freeze_amount = lg_freeze_amount;
	}

	public String getLg_av_amount() {
		return lg_av_amount;
	}

	public void setLg_av_amount(String lg_av_amount) {
		this.lg_av_amount = lg_av_amount;
	}
}
