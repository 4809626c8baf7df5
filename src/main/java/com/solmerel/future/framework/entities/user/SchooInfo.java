/*
 * Holds a school's code, id, phase and name, plus its country, province, city, district and area
 * ids, all as strings.
 */
package com.solmerel.future.framework.entities.user;

import java.io.Serializable;

public class SchooInfo implements Serializable {
	/**
	 * No field has a default, so each stays null until it is set or filled in by deserialization.
	 * The setters do no validation: any string, including an empty one, is stored and returned as
	 * given.
	 */
	private String schoolCode;
	private String schoolId;
	private String phase;
	private String countryId;
	private String provinceId;
	private String cityId;
	private String districtId;
	private String areaId;
	private String schoolName;


	public String getSchoolCode() {
		return schoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
