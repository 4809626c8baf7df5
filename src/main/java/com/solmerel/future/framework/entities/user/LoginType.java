/*
 * Pairs each login channel with a string key and an int code from 0 to 4. setValue changes the key
 * on the shared constant for the whole app.
 */
package com.solmerel.future.framework.entities.user;

public enum LoginType {
	QQ("qq", 0), WECHAT("wechat", 1), WEIBO("weibo", 2), ZX("zx", 3),CY("cy", 4);

	private String value;
	private int define;

	LoginType(String value, int define) {
		this.value = value;
		this.define = define;
	}

	public int getDefine() {
		return define;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
