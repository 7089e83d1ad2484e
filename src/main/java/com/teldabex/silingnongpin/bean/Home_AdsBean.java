/*
 * Wraps a single url string, set by constructor or setter, with Attr naming its key "url".
 */
package com.teldabex.silingnongpin.bean;

public class Home_AdsBean {

	private String url;

	public Home_AdsBean() {
	}

	public Home_AdsBean(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the value just stored.
	 */
	public String setUrl(String url) {
		this.url = url;
		return url;
	}

	public static class Attr {
		public static final String URL = "url";
	}

	@Override
	public String toString() {
		return "Home_AdsBean [url=" + url + "]";
	}

}
