package com.solmerel.future.teacher.ui.model;

/**
 * 学情数据实体的公共父类，目前没有公共字段
 */
public class BaseBeanStudyInfo {
}
