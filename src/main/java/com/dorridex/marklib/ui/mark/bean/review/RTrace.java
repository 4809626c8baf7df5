/*
 * score stays a string; superiority reads zero when the JSON omits it.
 */
package com.dorridex.marklib.ui.mark.bean.review;

/**
 * 回评记录中的一次评分（Gson 解析 "topicInfoTrace" 的一项）：分数与是否优秀卷
 */
public class RTrace {
    private String score;
    private int superiority;

    public String getScore() {
        return score;
    }

    public int getSuperiority() {
        return superiority;
    }
}
