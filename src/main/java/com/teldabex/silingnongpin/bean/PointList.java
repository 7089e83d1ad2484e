/*
 * Holds one point-change record as four strings filled through setters. Nothing here parses or
 * converts them, so pl_points and pl_addtime stay as text until a caller parses them.
 */
package com.teldabex.silingnongpin.bean;

/**
 * 银元（积分）明细
 */
public class PointList {

	private String pl_desc; // 变更描述

	private String pl_points; // 变更的银元数

	private String pl_stage; // 变更类型

	private String pl_addtime; // 添加时间（秒）

	public String getPl_desc() {
		return pl_desc;
	}

	public void setPl_desc(String pl_desc) {
		this.pl_desc = pl_desc;
	}

	public String getPl_points() {
		return pl_points;
	}

	public void setPl_points(String pl_points) {
		this.pl_points = pl_points;
	}

	public void setPl_stage(String pl_stage) {
		this.pl_stage = pl_stage;
	}

	public String getPl_addtime() {
		return pl_addtime;
	}

	public void setPl_addtime(String pl_addtime) {
		this.pl_addtime = pl_addtime;
	}
}
