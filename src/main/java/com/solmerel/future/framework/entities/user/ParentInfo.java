/*
 * Describes a parent account with its list of children. The current child is the first entry whose
 * ChildInfo.isChange flag is set. getName, getCurrChild, getCurrChildName and getCurrChildId all
 * look up that index first, so changing the flags changes which child they report.
 */
package com.solmerel.future.framework.entities.user;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ParentInfo implements Serializable {

	/**
	 * Starts as an empty list. setChildrens may replace it with null, which getCurrChildIndex
	 * handles by returning -1.
	 */
	private ArrayList<ChildInfo> childrens = new ArrayList<ChildInfo>();
    private String name;
    private String id;
    private String role;
    private ParUserInfo userInfo;
    private ServerInfo serverInfo;
    private String token;
    
    public ParentInfo(){
    	
    }

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public ArrayList<ChildInfo> getChildrens() {
		return childrens;
	}

	public void setChildrens(ArrayList<ChildInfo> childrens) {
		this.childrens = childrens;
	}

	public String getId() {
		return id;
	}

	public String getMobile() {
		return getUserInfo() == null ? null : getUserInfo().getMobile();
	}

	public String getName() {
		// When a current child exists, returns that child's name followed by "的家长". Otherwise it
		// returns the stored name, or "zxp" followed by the mobile when the stored name is null or
		// empty.
		return getCurrChildName() == null?(TextUtils.isEmpty(name)?("zxp"+getMobile()):name):(getCurrChildName() + "的家长");
	}

	/**
	 * Returns -1 when the list is null or empty, or when no child has its change flag set.
	 */
	public int getCurrChildIndex() {
		if (getChildrens() != null && getChildrens().size() > 0) {
			int size = getChildrens().size();
			for (int i = 0; i < size; i++) {
				if (getChildrens().get(i).isChange()) {
					return i;
				}
			}
		}
		return -1;
	}

	public String getCurrChildName() {
		int index = getCurrChildIndex();
		// Requires the current child's userInfo to be non-null. The same holds for getCurrChildId.
		return index >= 0 ? getChildrens().get(index).getUserInfo().getName() : null;
	}

	public ChildInfo getCurrChild() {
		int index = getCurrChildIndex();
		return index >= 0 && index < getChildrens().size() ? getChildrens().get(index) : null;
	}

	public String getCurrChildId() {
		int index = getCurrChildIndex();
		return index >= 0 ? getChildrens().get(index).getUserInfo().getId() : null;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}

	public ParUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(ParUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Does nothing when there is no userInfo, so the mobile number is dropped instead of being
	 * stored.
	 */
	public void setMobile(String mobile) {
		if(getUserInfo() != null)
			getUserInfo().setMobile(mobile);
	}
}
