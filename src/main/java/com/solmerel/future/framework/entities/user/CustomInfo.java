/*
 * Carries two school-tier flags that ChildInfo's isSilverSchool, isGoldSchool and isCoexist
 * combine, plus a summer-homework visibility flag. All three default to false.
 */
package com.solmerel.future.framework.entities.user;

import java.io.Serializable;

public class CustomInfo implements Serializable {
	private boolean simpleVip;
	private boolean simpleAndNormalVip;
	private boolean viewSummerHomework;

	public boolean isSimpleVip() {
		return simpleVip;
	}

	public void setSimpleVip(boolean simpleVip) {
		this.simpleVip = simpleVip;
	}

	public boolean isSimpleAndNormalVip() {
		return simpleAndNormalVip;
	}

	public void setSimpleAndNormalVip(boolean simpleAndNormalVip) {
		this.simpleAndNormalVip = simpleAndNormalVip;
	}

	public boolean isViewSummerHomework() {
		return viewSummerHomework;
	}

	public void setViewSummerHomework(boolean viewSummerHomework) {
		this.viewSummerHomework = viewSummerHomework;
	}

}
