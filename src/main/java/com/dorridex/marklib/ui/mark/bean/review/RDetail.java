/*
 * Wraps the topic image id string, which MarkInfoLoader.getTopicImageIdList splits on "##" into
 * separate ids.
 */
package com.dorridex.marklib.ui.mark.bean.review;

public class RDetail {
    private String topicImageIds;

    public String getTopicImageIds() {
        return topicImageIds;
    }

    public void setTopicImageIds(String topicImageIds) {
        this.topicImageIds = topicImageIds;
    }
}
