/*
 * Holds one answer as picture entries with URL and thumbnail, free text and an offline flag
 * string, and can convert itself to JSON with Gson.
 */
package com.solmerel.future.framework.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VacationHomeworkSavaOneAnswerModel implements Serializable,Cloneable {
	private static final long serialVersionUID = 4233107828867344467L;
	/**
	 * The JSON key is "pic", while text and offline keep their field names.
	 */
	@SerializedName("pic")
	private List<AnswerPic> pic;
	private String text;
	private String offline;

	public static class AnswerPic implements Serializable {
		private static final long serialVersionUID = 820638400634321751L;
		private String thumbnail;
		private String url;

		public String getThumbnail() {
			return thumbnail;
		}

		public String getUrl() {
			return url;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public String getOffline() {
		return offline;
	}

	public List<AnswerPic> getPicList() {
		return pic;
	}

	public String getText() {
		return text;
	}

	/**
	 * An index past the end is ignored, so removePicAt(3) on a two-picture list does nothing.
	 */
	public void removePicAt(int every) {
		if (every > pic.size() - 1) {
			return;
		}
		pic.remove(every);
	}

	public void setOffline(String offline) {
		this.offline = offline;
	}
	public void setPicList(List<AnswerPic> picList) {
		this.pic = picList;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String toJsonString() {
		Gson gson = null;
		gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Shallow copy via Object.clone, so the copy shares the same picture list. The null branch
	 * cannot run because this class implements Cloneable.
	 */
	@Override
	public VacationHomeworkSavaOneAnswerModel clone() {
		try {
			return (VacationHomeworkSavaOneAnswerModel) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

}
