/*
 * Text, colors, sizes and file paths for the post and reply screens. Most are compile-time
 * constants, but the two paths come from ImageCacheHelper.getImageDir() when the class is first
 * initialized.
 */
package com.solmerel.future.framework.entities;

import com.solmerel.future.framework.utils.ImageCacheHelper;

public  final class ShitsConstants {
	
	/**
	 * 匿名名称
	 */
	public static final String ANONYMITY_NAME = "匿名";
	
	/**
	 * 发表按钮文本
	 */
	public static final String SEND_TEXT = "发表";
	
	/**
	 * 最大添加图片大小
	 */
	public static final int ADD_PIC_SIZE = 720;
	
	/**
	 * 保存选择图片路径
	 */
	public static final String SAVE_PHOTO_PATH = ImageCacheHelper.getImageDir();
	
	/**
	 * The file name is appended directly, so the file lands inside the directory only if
	 * getImageDir() returns a path ending in a separator. The value is fixed once the class is
	 * initialized.
	 */
	public static final String ADD_PIC_PATH = ImageCacheHelper.getImageDir() + "smTempPic.png";
	
	
	public static final String NO_CONTENT_MSG = "说说内容不能为空哦~";
	
	public static final String SHITS_HEAD_TITLE = "写说说";
	
	public static final String SHITS_ACT_INPUT_HIND = "说上几句吧...";
	
	public static final String NO_REPLY_CONTENT_MSG = "回复内容不能为空哦~";
	
	public static final String SEND_POST_FAILURE_MSG = "发表失败！";
	
	public static final String SEND_POST_SUCCESS_MSG = "发表成功！";
	
	public static final String CANCAL_TEXT = "取消";
	
	/**
	 * Colors are hex strings in the form Color.parseColor accepts.
	 */
	public static final String  SHITS_ACT_MIDLE_TEXT_COLOR = "#666666";
	
	public static final String  SHITS_ACT_LEFT_TEXT_COLOR = "#9b9b9b";
	
	public static final String  SHITS_ACT_RIGHT_TEXT_COLOR = "#48ccb4";
	
	public static final int SHITS_ACT_RIGHT_TEXT_SIZE = 28;
	
	public static final int SHITS_ACT_MIDLE_TEXT_SIZE = 42;
	
	public static final int SHITS_ACT_LEFT_TEXT_SIZE = 28;
	
	public static final String SURE_CANCAN_MSG = "你确定放弃发表么？";
	
	public static final String SEND_REPLY_SUCCESS_MSG = "凑热闹成功！";
	
	public static final String SEND_REPLY_FAILURE_MSG = "凑热闹失败！";
	
	public static final String GET_PIC_FAIL_MSG = "获取图像出错，请重试！";
	
	
}
