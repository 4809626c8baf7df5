/*
 * Integer subject codes as constants. Within this class the values are out of order and have gaps:
 * physics is 205 before chemistry at 206, and nothing uses 204. The combined subjects use
 * four-digit codes, so treat the values as ids, not as a range.
 */
package com.solmerel.future.framework.entities;

public final class SubjectCode {
    public final static int all = 200;// 全部
    public final static int chinese = 201; // 语文科目标识
    public final static int math = 202; // 数学科目标识
    public final static int english = 203; // 英语
    public final static int chemistry = 206; // 化学
    public final static int physics = 205; // 物理
    public final static int hands = 208;
    public final static int history = 212; // 历史
    public final static int it = 226; // IT

    public final static int politics = 227; // 政治
    public final static int wenzong = 2114; // 文综
    public final static int lizong = 2115; // 理综
    public final static int society = 2116; // 社会人文

    public final static int biology = 213;//生物
    public final static int geography = 214;//地理

}
