/*
 * Holds a review detail and a list of traces. MarkInfoLoader.parseRTopicInfo fills them from the
 * topicInfoDetail and topicInfoTrace keys.
 */
package com.dorridex.marklib.ui.mark.bean.review;

import java.util.List;

public class RTopicInfo {
    private RDetail detail;
    private List<RTrace> RTrace;

    public RDetail getDetail() {
        return detail;
    }

    public List<RTrace> getRTrace() {
        return RTrace;
    }

    public void setDetail(RDetail detail) {
        this.detail = detail;
    }

    public void setRTrace(List<RTrace> RTrace) {
        this.RTrace = RTrace;
    }
}
