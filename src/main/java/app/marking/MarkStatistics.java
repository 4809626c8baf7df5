/*
 * Stateless static helpers that read marking responses and turn their counts into index choices
 * and integer status codes. Three pickers scan the StatisInfo list in order and return the index
 * list of the first entry that is locked, still markable, or fully marked under FLEXIBLE dispatch,
 * or an empty string. getCurrentIndex and getResultStatus combine these with the response's
 * baseInfo in the same order of precedence. The MarkInfo methods compare each TeacherTopic's
 * marked, task and surplus counts, the current topic being the one whose sorts text equals
 * getTopicNum.
 */
package app.marking;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.PaperTopic;
import com.dorridex.marklib.ui.mark.bean.StatisInfo;
import com.dorridex.marklib.ui.mark.bean.TeacherTopic;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfo;
import com.dorridex.marklib.ui.mark.bean.review.RTrace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarkStatistics {
    /**
     * Several codes share the value 2, so a caller receiving 2 cannot tell which of those names
     * produced it; -1, returned by some methods, has no constant.
     */
    private static final int MARK_STATUS_CAN_MARK = 0;
    private static final int MARK_STATUS_ALL_COMPLETED = 2;
    private static final int MARK_STATUS_COMPLETED_PAPER = 2;
    private static final int MARK_STATUS_COMPLETED_ALL_PAPER = 2;
    private static final int MARK_STATUS_COMPLETED_TOPIC_02 = 12;
    private static final int MARK_STATUS_COMPLETED_TOPIC_03 = 13;
    private static final int MARK_STATUS_COMPLETED_TASK = 14;
    private static final int MARK_STATUS_COMPLETED_TOPIC = 15;
    private static final int MARK_STATUS_COMPLETED_ALL_PAPER_01 = 16;
    private static final int MARK_STATUS_COMPLETED_ALL_TOPIC_02 = 22;
    private static final int MARK_STATUS_COMPLETED_ALL_TOPIC_03 = 23;
    private static final int MARK_STATUS_ALL_COMPLETED_04 = 222;

    //获取存在锁定试卷的index
    public static String getLockedIndex(List<StatisInfo> list) {
        // Stays empty when no entry has a locked count above zero, which includes an empty list.
        String lockedIndex = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLockedCnt() > 0) {
                lockedIndex = list.get(i).getIndexList();
                break;
            }
        }
        return lockedIndex;
    }
    //获取当前可批改 index
    public static String getMarkableIndex(List<StatisInfo> list){
        // An entry qualifies only with a positive quota and unmarked papers left: quota 5, total
        // 10, marked 10 is skipped, while marked 9 would be chosen.
        String markableIndex = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMaxToMarkCnt() > 0 && (list.get(i).getTotalCnt() > list.get(i).getMarkedCnt())) {
                markableIndex = list.get(i).getIndexList();
                break;
            }
        }
        return markableIndex;
    }
    //获取随开评的index
    public static String getFlexibleIndex(List<StatisInfo> list){
        String flexibleIndex = "";
        for (int i = 0; i < list.size(); i++) {
            //若指定的工作量大于0;
            if (list.get(i).getMaxToMarkCnt() > 0) {
                // This picks an entry whose papers are all marked yet whose dispatch is FLEXIBLE;
                // getTaskDispatch must be non-null for every entry with a positive quota, or
                // equals throws.
                if (list.get(i).getTotalCnt() <= list.get(i).getMarkedCnt()
                        && list.get(i).getTaskDispatch().equals("FLEXIBLE")) {
                    flexibleIndex = list.get(i).getIndexList();
                    break;
                }
            }
        }
        return  flexibleIndex;
    }
    //根据index查找对应的statusInfo
    public static StatisInfo findStatisInfo(String index, List<StatisInfo> list){
        // Returns the first match or null; index must be non-null because equals is called on it.
        StatisInfo sInfo = null;
        for (int i = 0; i < list.size(); i++) {
            if (index.equals(list.get(i).getIndexList())){
                sInfo = list.get(i);
                break;
            }
        }
        return sInfo;
    }
    //获取当前index；
    public static String getCurrentIndex(MarkInfoNew mRespond){
        String index = "";
        List<StatisInfo> list = mRespond.getResult().getStatisInfoList();
        String markableIndex = getMarkableIndex(list);//可评指数index
        String flexibleIndex = getFlexibleIndex(list);//可随开评的index
        String lockedIndex = getLockedIndex(list);
        // An index from baseInfo always wins. Otherwise the markable index comes next, then the
        // flexible one, and failing both the first entry, if any.
        if (mRespond.getResult().getBaseInfo() != null ) {
            index = mRespond.getResult().getBaseInfo().getIndexList();
        }else {
            if (markableIndex.equals("") && flexibleIndex.equals("") && lockedIndex.equals("")){
                index = list.isEmpty() ? "" : list.get(0).getIndexList();
            }else if (markableIndex.equals("") && flexibleIndex.equals("") && !lockedIndex.equals("")){
                // Reached when only a locked entry exists: the first entry is used rather than the
                // locked one, and the list cannot be empty here because a locked index was found.
                index = mRespond.getResult().getStatisInfoList().get(0).getIndexList();
            }else if (!markableIndex.equals("")) {
                index = markableIndex;
            }else if (!flexibleIndex.equals("")){
                index = flexibleIndex;
            }else {
                index = "";
            }
        }
        return index;
    }
    //获得批改题的倒计时时间
    public static int getLockTime(MarkInfo mMarkInfo) {
        // Stays 0 for a null argument and whenever any getter in the chain throws, such as on
        // missing topic info.
        int lockTime = 0;
        try {
            if (mMarkInfo != null) {
                lockTime = mMarkInfo.getTopicInfo().getDetail().getLockTime();
            }
        } catch (Exception e) {
        }
        return lockTime;
    }

    public static Spanned buildLockHint(long seconds) {
        // The remaining lock time in seconds, shown highlighted inside HTML.
        return Html.fromHtml("当前有题目处于锁定状态中，请等待大约" + "<font color='#03a9f4'>" + seconds + "</font>" + "秒！");
    }
    //获得trace结果
    public static List<String> getTraceScores(RMarkInfo rmarkInfo) {
        // Stays empty when the argument, its topic info or the trace list is null; otherwise it
        // holds one score per trace in list order.
        List<String> scores = new ArrayList<>();
        if (rmarkInfo != null && rmarkInfo.getTopicInfo() != null) {
            List<RTrace> traceList = rmarkInfo.getTopicInfo().getRTrace();
            if (traceList != null) {
                for (RTrace trace : traceList) {
                    scores.add(trace.getScore());
                }
            }
        }
        return scores;
    }
    //获取taskId
    public static int getTaskIdFromTopic(MarkInfo mMarkInfo) {
        try {
            // A null argument or any missing link in the chain gives -1 instead of an exception.
            return mMarkInfo.getTopicInfo().getDetail().getTaskId();
        } catch (Exception e) {
            return -1;
        }
    }
    //获取taskId
    public static int getTaskIdFromResult(MarkInfoNew mRespond){
        try {
            // Same -1 fallback as getTaskIdFromTopic when the result or its task info is missing.
            return mRespond.getResult().getTaskInfo().getTaskId();
        } catch (Exception e) {
            return -1;
        }
    }
    //返回题目标号；
    public static String buildPaperIndexText(MarkInfo mMarkInfo){
        String paperIndex = "";
        if (mMarkInfo == null){
            return paperIndex;
        }
        List<PaperTopic> topics = mMarkInfo.getPaperTopic();
        if (topics == null){
            return paperIndex;
        }
        // Labels are joined with commas and no trailing comma; a sub index of -1 leaves the topic
        // label alone, so topics (3, -1) and (4, 2) give "3,4.2", and an empty list gives "".
        int tSize = topics.size();
        for (int n = 0; n < tSize; n++) {
            if (n == tSize - 1) {
                if (topics.get(n).getSubIndex() == -1){
                    paperIndex += topics.get(n).getTopicIndex();
                }else {
                    paperIndex += topics.get(n).getTopicIndex() + "." + topics.get(n).getSubIndex();
                }
            } else {
                if (topics.get(n).getSubIndex() == -1) {
                    paperIndex += topics.get(n).getTopicIndex() + ",";
                } else {
                    paperIndex += topics.get(n).getTopicIndex() +"."+ topics.get(n).getSubIndex()+ ",";
                }
            }
        }
        return paperIndex;
    }

    public static int getMarkStatus(MarkInfo mMarkInfo,int singleCount) {
        int status;
        boolean isCompleted = mMarkInfo.isAllCompleted();
        String currentTopicSorts = mMarkInfo.getTopicNum();
        int i = 0;
        for (i = 0; i < mMarkInfo.getTeacherTopic().size(); i++) {
            TeacherTopic topic = mMarkInfo.getTeacherTopic().get(i);
            String sorts = topic.getTopicSorts();
            if (TextUtils.equals(sorts, currentTopicSorts)) {
                break;
            }
        }
        // Ends true when the current topic will be finished once singleCount is added, meaning
        // marked plus singleCount reaches its task count or surplus minus singleCount reaches
        // zero, and every other topic already has marked at least its task count or no surplus.
        boolean isCompleted2 = true;
        for (TeacherTopic topic : mMarkInfo.getTeacherTopic()) {
            String topicSorts = topic.getTopicSorts();
            if (TextUtils.equals(currentTopicSorts, topicSorts)) {
                if ((topic.getMarkedCount() + singleCount < topic.getTaskCount() && topic.getMarkingSurplusCount() - singleCount > 0)) {
                    isCompleted2 = false;
                    break;
                }
            } else if (!(topic.getMarkedCount() >= topic.getTaskCount() || topic.getMarkingSurplusCount() == 0)) {
                isCompleted2 = false;
                break;
            }
        }
        if (isCompleted) {
            //全局完成
            status = MARK_STATUS_ALL_COMPLETED;
        } else {
            // There is no null check after this loop, so unless all work is complete, getTopicNum
            // must match a teacher topic or the next line throws NullPointerException.
            TeacherTopic currentTopic = null;
            for (TeacherTopic topic : mMarkInfo.getTeacherTopic()) {
                if (TextUtils.equals(topic.getTopicSorts(), currentTopicSorts)) {
                    currentTopic = topic;
                    break;
                }
            }
            // The pending singleCount is counted here: marked 9 plus singleCount 1 against a
            // marking task count of 10 gives 14.
            if ((currentTopic.getMarkedCount() + singleCount) == mMarkInfo.getMarkingTaskCount()) {
                status = MARK_STATUS_COMPLETED_TASK;
            } else {
                if (currentTopic.getMarkingSurplusCount() > 1) {
                    // This adds a fixed 1 rather than singleCount: if the line above did not
                    // match, marked 4 with task count 5 and surplus 3 gives 22 when the other
                    // topics are done and 15 when not, while marked 2 gives 0.
                    if (currentTopic.getMarkedCount() + 1 == currentTopic.getTaskCount()) {
                        if (isCompleted2) {
                            //全部题目完成
                            status = MARK_STATUS_COMPLETED_ALL_TOPIC_02;
                        } else {
                            status = MARK_STATUS_COMPLETED_TOPIC;
                        }
                    } else {
                        status = MARK_STATUS_CAN_MARK; //" (普通)"
                    }
                } else {
                    // With a surplus of 1 or less, the result is 2 when every topic is done and 12
                    // otherwise.
                    if (isCompleted2) {
                        //全部题目完成
                        status = MARK_STATUS_ALL_COMPLETED;
                    } else {
                        status = MARK_STATUS_COMPLETED_TOPIC_02;
                    }
                }
            }
        }
        return status;
    }
    //获取与baseInfo的index对应的批改状态
    public static int getSingleTaskStatus(MarkInfoNew mRespond,int singleCount){
        int status;
        int markableRes = 0;
        int lockedRes = 0;
        StatisInfo statisInfo = null;
        for (int i = 0; i < mRespond.getResult().getStatisInfoList().size(); i++) {
            markableRes = mRespond.getResult().getStatisInfoList().get(i).getMaxToMarkCnt();
            lockedRes = mRespond.getResult().getStatisInfoList().get(i).getLockedCnt();
            //指定批改试卷信息和主索引相同，取最后一个匹配项；
            if (mRespond.getResult().getStatisInfoList().get(i).getIndexList().equals(mRespond.getResult().getBaseInfo().getIndexList())){
                statisInfo = mRespond.getResult().getStatisInfoList().get(i);
            }
        }
        // baseInfo must be set and some entry must match its index, or statisInfo stays null and
        // this line throws. Exactly one paper left gives 15 with a quota above 1 and 12 otherwise,
        // and any other remainder gives 0.
        if (statisInfo.getTotalCnt() - statisInfo.getMarkedCnt() == 1){
            if (statisInfo.getMaxToMarkCnt() > 1) {
                status = MARK_STATUS_COMPLETED_TOPIC;
            } else {
                status = MARK_STATUS_COMPLETED_TOPIC_02;
            }
        }else {
            status = MARK_STATUS_CAN_MARK;
        }
        return status;
    }
    //判断当前的baseInfo是否均是未参评；
    public static boolean isUnmarkedOnly(MarkInfoNew mRespond){
        boolean markedRes = false;
        int markableRes = 0;
        // The loop stops at the first entry with marks; otherwise markableRes ends as the quota of
        // the last entry alone, so earlier quotas do not count, and an empty list returns false.
        for (int i = 0; i < mRespond.getResult().getStatisInfoList().size(); i++) {
            if (mRespond.getResult().getStatisInfoList().get(i).getMarkedCnt() > 0) {
                markedRes = true;
                break;
            }
            markableRes = mRespond.getResult().getStatisInfoList().get(i).getMaxToMarkCnt();
        }
        return !markedRes && markableRes != 0;
    }
    //优劣判断
    public static boolean isSuperior(RMarkInfo rMarkInfo) {
        try {
            // Only the first trace is read; a null link or an empty trace list is caught and
            // logged, giving false.
            final int superiority = rMarkInfo.getTopicInfo().getRTrace().get(0).getSuperiority();
            return superiority == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //判断当前的baseInfo 是否只可以评阅一份
    public static boolean isSingleMarkable(MarkInfoNew mRespond){
        int markableRes = 0;
        // Sums the quotas of every entry, so quotas 1 and 0 return true, as does an empty list
        // with its sum of 0.
        for (int i = 0; i < mRespond.getResult().getStatisInfoList().size(); i++) {
            markableRes += mRespond.getResult().getStatisInfoList().get(i).getMaxToMarkCnt();
        }
        return markableRes <= 1;
    }

    public static int getTopicMarkStatus(MarkInfo mMarkInfo, int singleCount) {
        int status;
        boolean isCompleted = mMarkInfo.isAllCompleted();
        boolean isLocked = mMarkInfo.getTopicInfo().getDetail().getLockTime() > 0;
        int totalTaskCount = mMarkInfo.getMarkingTaskCount();
        String currentTopicSorts = mMarkInfo.getTopicNum();
        //找不到对应题目时为最后一个题目
        TeacherTopic sortsTopic = null;
        // When no topic matches, sortsTopic is left at the last topic; it stays null only for an
        // empty topic list.
        for (int i = 0; i < mMarkInfo.getTeacherTopic().size(); i++) {
            sortsTopic = mMarkInfo.getTeacherTopic().get(i);
            String sorts = sortsTopic.getTopicSorts();
            if (TextUtils.equals(sorts, currentTopicSorts)) {
                break;
            }
        }
        // A positive lock time and an empty topic list both give -1 before any counts are
        // compared.
        if (sortsTopic == null || isLocked) {
            return -1;
        }
        boolean isCompleted2 = true;
        for (TeacherTopic topic : mMarkInfo.getTeacherTopic()) {
            // Here every topic, the current one included, must have marked at least its task count
            // or no surplus left.
            if (!(topic.getMarkedCount() >= topic.getTaskCount() || topic.getMarkingSurplusCount() == 0)) {
                isCompleted2 = false;
                break;
            }
        }
        TeacherTopic currentTopic = null;
        for (TeacherTopic topic : mMarkInfo.getTeacherTopic()) {
            if (TextUtils.equals(topic.getTopicSorts(), currentTopicSorts)) {
                currentTopic = topic;
                break;
            }
        }
        // A sorts text that matches no topic gives 2.
        if (currentTopic == null) {
            return MARK_STATUS_ALL_COMPLETED;
        } else {
            if (isCompleted) {
                status = MARK_STATUS_ALL_COMPLETED;
            } else if (currentTopic.getMarkingSurplusCount() > 0) {
                // When a match exists, sortsTopic and currentTopic are the same topic, so this
                // needs marked above its task count and unequal to the overall task count: task
                // count 5, marked 6, overall 20, all topics done gives 23.
                if ((currentTopic.getMarkedCount() >= currentTopic.getTaskCount() && isCompleted2 && (currentTopic.getMarkedCount() != totalTaskCount && currentTopic.getMarkedCount() != sortsTopic.getTaskCount()))) {
                    status = MARK_STATUS_COMPLETED_ALL_TOPIC_03;
                } else {
                    status = MARK_STATUS_CAN_MARK;
                }
            } else if (isCompleted2) {
                // With no surplus left the result is 2 when every topic is done and 13 otherwise.
                status = MARK_STATUS_ALL_COMPLETED;
            } else {
                status = MARK_STATUS_COMPLETED_TOPIC_03;
            }
        }
        return status;
    }

    public static int getResultStatus(MarkInfoNew mRespond,int singleCount) {
        int status = MARK_STATUS_CAN_MARK;
        List<StatisInfo> list = mRespond.getResult().getStatisInfoList();
        String markableIndex = getMarkableIndex(list);//可评指数index
        String flexibleIndex = getFlexibleIndex(list);//可随开评的index
        String lockedIndex = getLockedIndex(list);

        if (mRespond.getResult().getBaseInfo() != null ) {
            String markingIndex = "";
            // A null index list becomes an empty string so that findStatisInfo does not throw on
            // it.
            if (mRespond.getResult().getBaseInfo().getIndexList() != null){
                markingIndex = mRespond.getResult().getBaseInfo().getIndexList();
            }
            StatisInfo statisInfo  = findStatisInfo(markingIndex,list);
            if (statisInfo!=null) {
                // Only a fully marked FIXED or FIXED_AVG entry changes the status: 222 when no
                // entry is markable and 2 when one is, while every other case keeps 0;
                // getTaskDispatch must be non-null here.
                if (statisInfo.getTaskDispatch().equals("FIXED") || statisInfo.getTaskDispatch().equals("FIXED_AVG")) {
                    if (statisInfo.getMarkedCnt() >= statisInfo.getTotalCnt()) {
                        if (markableIndex.equals("")) {
                            status = MARK_STATUS_ALL_COMPLETED_04;
                        } else {
                            status = MARK_STATUS_COMPLETED_PAPER;
                        }
                    }
                }
            }

        }else {
            // Without baseInfo the branches follow the same order as in getCurrentIndex.
            if (markableIndex.equals("") && flexibleIndex.equals("") && lockedIndex.equals("")){
                status = MARK_STATUS_ALL_COMPLETED;
            }else if (markableIndex.equals("") && flexibleIndex.equals("") && !lockedIndex.equals("")){
                // The first entry is looked up, and findStatisInfo always returns the first entry
                // for its own index list.
                StatisInfo statisInfo = findStatisInfo(mRespond.getResult().getStatisInfoList().get(0).getIndexList(),list);
                if (statisInfo.getTaskDispatch().equals("FIXED")||statisInfo.getTaskDispatch().equals("FIXED_AVG")){
                    if (statisInfo.getMarkedCnt() >= statisInfo.getTotalCnt()){
                        status = MARK_STATUS_COMPLETED_ALL_PAPER;
                    }else {
                        status = -1;
                    }
                }else {
                    status = -1;
                }
            }else if (!markableIndex.equals("")) {
                StatisInfo statisInfo = findStatisInfo(markableIndex,list);
                if (statisInfo != null){
                    if (statisInfo.getMarkedCnt() <= statisInfo.getTotalCnt()){
                        // -1 when the whole quota of the markable entry is locked, for example
                        // quota 3 with 3 locked; quota 3 with 1 locked gives 0.
                        if (statisInfo.getLockedCnt() > 0 && statisInfo.getMaxToMarkCnt() == statisInfo.getLockedCnt()){
                            status = -1;
                        }else {
                            status = MARK_STATUS_CAN_MARK;
                        }
                    }else {
                        status = MARK_STATUS_CAN_MARK;
                    }
                }else {
                    status = MARK_STATUS_CAN_MARK;
                }
            }else if (!flexibleIndex.equals("")){
                // Only a flexible entry is left, and this gives 16.
                status = MARK_STATUS_COMPLETED_ALL_PAPER_01;
            }else {
                status = MARK_STATUS_ALL_COMPLETED;
            }
        }
        return status;
    }

}
