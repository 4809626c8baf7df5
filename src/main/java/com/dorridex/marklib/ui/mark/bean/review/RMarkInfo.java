/*
 * Holds one RTopicInfo, which MarkInfoLoader.parseRMarkInfo builds from a response's topicInfo
 * object.
 */
package com.dorridex.marklib.ui.mark.bean.review;

/**
 * 得到批注信息
 */

public class RMarkInfo {
    private RTopicInfo topicInfo;

    public RTopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(RTopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
}
