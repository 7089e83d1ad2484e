/*
 * Stores a label and an icon for one service entry, set at construction and never changed.
 */
package com.teldabex.silingnongpin.bean;

/**
 * 服务页的一项：名称和图标都是资源 id。
 */
public class ServerBean {
	private int name;
	private int icon;

	public ServerBean(int name, int icon) {
		this.name = name;
		this.icon = icon;
	}

	public int getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}
}
