package com.solmerel.future.teacher.ui.model;

/**
 * 选中当前年级中的考试列表
 * 下拉列表
 */
public class GradeInfo extends BaseBeanStudyInfo {
}
