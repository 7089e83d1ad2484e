/*
 * Maps one saved search keyword to a row of the searchshangji table through ORMLite.
 */
package com.teldabex.silingnongpin.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 商机搜索记录: 一条搜索关键字
 */
@DatabaseTable(tableName = "searchshangji")
public class SearchShangJi {
	/**
	 * generatedId lets the database assign id on insert, so new rows are built with only the
	 * keyword.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String searchKeyWord;//搜索关键字

	/**
	 * ORMLite needs this no-argument constructor to create objects when it reads rows.
	 */
	public SearchShangJi() {
		super();
	}

	public SearchShangJi(String searchKeyWord) {
		super();
		this.searchKeyWord = searchKeyWord;
	}

	public String getSearchKeyWord() {
		return searchKeyWord;
	}
}
