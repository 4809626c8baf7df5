/*
 * Describes one child account: its identity, token, server info and nested student, class, VIP and
 * custom records, plus state flags such as the current-child marker. Derived checks read the
 * nested records and fall back to false, "" or -1 when the record they need is null. getClassName
 * and setClassName are the exceptions and need a class info to be set. VIP checks all go through
 * getVipLevel, and the school-tier checks all read CustomInfo's two flags.
 */
package com.solmerel.future.framework.entities.user;

import java.io.Serializable;

public class ChildInfo implements Serializable {
	private String name;
	private String id;
	private long preLoginDate;
	private String role;
	private StuUserInfo userInfo;
	private CustomInfo customInfo;
	private ClassInfo clazzInfo;
	private VipInfo vipInfo;
	private ServerInfo serverInfo;
	private String token;
	/**
	 * 是否存在班级
	 */
	private boolean hasOrg;
	/**
	 * 是否签过到
	 */
	private boolean hasSignedToday;
	/**
	 * 是否是管理员
	 */
	private boolean isAdmin;
	/**
	 * 是否改变了登录孩子
	 */
	private boolean isChange;
	/**
	 * 是否第一次登陆
	 */
	private boolean isFirstLogin;
	/**
	 * 是否初始密码
	 */
	private boolean isInitialPwd;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	/**
	 * Returns true only for grade codes "09" and "12". A null class info, a null code or any other
	 * code gives false.
	 */
	public boolean isGraduateGrade() {
		if (getClassInfo() != null) {
			String gradeCode = getClassInfo().getGradeCode();
			if ("09".equals(gradeCode) || "12".equals(gradeCode)) {
				return true;
			}
		}
		return false;
	}

	public long getVipEndTime() {
		// Returns -1 as the marker for missing VIP info, so callers can tell "no record" apart
		// from a real end time.
		return getVipInfo() == null ? -1 : getVipInfo().getVipEndTime();
	}

	public long getPreLoginDate() {
		return preLoginDate;
	}

	public void setPreLoginDate(long preLoginDate) {
		this.preLoginDate = preLoginDate;
	}

	/**
	 * ParentInfo.getCurrChildIndex treats the first child in its list with this flag set as the
	 * current child.
	 */
	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	/**
	 * 获取当前年级Code，没有班级信息时返回""
	 */
	public String getGradeCode() {
		String code = "";
		if (getClassInfo() != null) {
			code = getClassInfo().getGradeCode();
		}
		return code;
	}

	/**
	 * Throws a NullPointerException when no class info is set, and so does setClassName. Check
	 * getClassInfo first, or use getGradeCode, which guards against null.
	 */
	public String getClassName() {
		return getClassInfo().getName();
	}

	public void setClassName(String name) {
		getClassInfo().setName(name);
	}

	public ChildInfo() {

	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public StuUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(StuUserInfo userinfo) {
		this.userInfo = userinfo;
	}

	public CustomInfo getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(CustomInfo customInfo) {
		this.customInfo = customInfo;
	}

	public ClassInfo getClassInfo() {
		return clazzInfo;
	}

	public void setClassInfo(ClassInfo clazzInfo) {
		this.clazzInfo = clazzInfo;
	}

	public VipInfo getVipInfo() {
		return vipInfo;
	}

	public void setVipInfo(VipInfo vipInfo) {
		this.vipInfo = vipInfo;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * True when either CustomInfo flag is set. With simpleVip alone this is the only tier that
	 * holds.
	 */
	public boolean isSilverSchool() {
		return getCustomInfo() == null ? false : getCustomInfo().isSimpleVip() || getCustomInfo().isSimpleAndNormalVip();
	}

	public boolean isGoldSchool() {
		// True when simpleAndNormalVip is set or simpleVip is not. So neither flag gives gold
		// only, simpleVip alone gives silver only, and simpleAndNormalVip gives both, which
		// matches isCoexist.
		return getCustomInfo() == null ? false : getCustomInfo().isSimpleAndNormalVip() || !getCustomInfo().isSimpleVip();
	}

	public boolean isCoexist() {
		return getCustomInfo() == null ? false : getCustomInfo().isSimpleAndNormalVip();
	}

	public int getVipLevel() {
		// Returns -1 without VIP info. isGoldVip and isSilverVip compare this value directly, so
		// they return false in that case.
		return getVipInfo() == null ? -1 : getVipInfo().getVipLevel();
	}

	// VIP等级：1 体验，2 金卡，3 银卡
	public boolean isExperienceVip() {
		return getVipInfo() == null ? false : getVipLevel() == 1;
	}

	public boolean isVIP() {
		// Level 1 counts as an experience VIP and any level above 1 counts as formal, while -1 or
		// 0 fails both checks.
		return isExperienceVip() || isFormalVip();
	}

	public boolean isFormalVip() {
		// Any level above 1 counts, including 2, 3 and any higher value the server may send.
		return getVipInfo() == null ? false : getVipLevel() > 1;
	}

	public boolean isGoldVip() {
		return getVipLevel() == 2;
	}

	public boolean isSilverVip() {
		return getVipLevel() == 3;
	}

	public boolean isTianjin() {
		// Returns false when the user info or its school is null. Otherwise it compares provinceId
		// with "21". Calling equals on the literal means a null provinceId simply gives false.
		return !(getUserInfo() == null || getUserInfo().getSchool() == null) && "21".equals(getUserInfo().getSchool().getProvinceId());
	}

	public void setHasOrg(boolean hasOrg) {
		this.hasOrg = hasOrg;
	}

	public boolean isHasOrg() {
		return hasOrg;
	}

	public boolean isHasSignedToday() {
		return hasSignedToday;
	}

	public void setHasSignedToday(boolean hasSignedToday) {
		this.hasSignedToday = hasSignedToday;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public boolean isInitialPwd() {
		return isInitialPwd;
	}

	public void setInitialPwd(boolean isInitialPwd) {
		this.isInitialPwd = isInitialPwd;
	}

	/**
	 * Maps each gender to the string code "0" or "1", which getValue returns.
	 */
	public enum Gender {
		FEMALE("0"), MALE("1"), ;
		private String value;

		Gender(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
