/*
 * Serializable bag of share data (URL, text, title, image URL, type and extra strings) with plain
 * getters and setters and a toString that lists every field. Every field starts null and nothing
 * is validated, so consumers must handle missing values.
 */
package com.solmerel.future.framework.entities;

import java.io.Serializable;

import com.solmerel.future.framework.entities.EnumContainer.SharedType;

/**
 * SharedType is an enum, so it serializes by constant name; renaming a constant breaks reading
 * data written earlier.
 */
public class ShareContent implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the field layout stays compatible;
	 * change it only when a break is intended.
	 */
	private static final long serialVersionUID = 3986063851235868166L;
	
	/**
	 * 分享链接
	 */
	private String mShareUrl;

	/**
	 * 分享文字
	 */
	private String mShareText;

	/**
	 * 分享标题
	 */
	private String mShareTitle;

	/**
	 * 分享照片URL
	 */
	private String mShareBitmapUrl;

	/**
	 * 分享类型
	 */
	private SharedType mShareType;
	
	/**
	 * 附加数据
	 */
	private String mAttachData;
	/**
	 * 其他附加文字
	 */
	private String   mOtherText;
	
	
	
	public String getAttachData() {
		return mAttachData;
	}
	
	public String getOtherText() {
		return mOtherText;
	}

	public String getShareBitmapUrl() {
		return mShareBitmapUrl;
	}
	public String getShareText() {
		return mShareText;
	}

	public String getShareTitle() {
		return mShareTitle;
	}

	public SharedType getShareType() {
		return mShareType;
	}

	public String getShareUrl() {
		return mShareUrl;
	}

	public void setAttachData(String attachData) {
		mAttachData = attachData;
	}

	public void setOtherText(String otherText) {
		mOtherText = otherText;
	}
	public void setShareBitmapUrl(String shareBitmapUrl) {
		mShareBitmapUrl = shareBitmapUrl;
	}
	
	public void setShareText(String shareText) {
		mShareText = shareText;
	}
	public void setShareTitle(String shareTitle) {
		mShareTitle = shareTitle;
	}
	public void setShareType(SharedType shareType) {
		mShareType = shareType;
	}
	public void setShareUrl(String shareUrl) {
		mShareUrl = shareUrl;
	}

	/**
	 * Lists all seven fields for logging; null fields print as null.
	 */
	@Override
	public String toString() {
		return "ShareContent [mShareUrl=" + mShareUrl + ", mShareText="
				+ mShareText + ", mShareTitle=" + mShareTitle
				+ ", mShareBitmapUrl=" + mShareBitmapUrl + ", mShareType="
				+ mShareType + ", mAttachData=" + mAttachData + ", mOtherText="
				+ mOtherText + "]";
	}


}
