/*
 * Response envelope with an error code, error text and a result made of base info, mark info, task
 * info, other settings and a statistics list. Each section, and each per-topic detail, has its own
 * nested holder. Every class is plain getters and setters with no checks, so absent values stay
 * null for objects, strings and lists and 0 or false for primitives. Data nests downward: BaseInfo
 * holds the topic detail list, each TopicDetailInfo holds its marking records and scoring steps,
 * and each record can hold a TeacherInfo.
 */
package com.dorridex.marklib.ui.mark.bean;

import com.dorridex.marklib.ui.mark.bean.review.MarkContentNewInfo;

import java.util.List;

public class MarkInfoNew {

    /**
     * The error code is text, so checking it against a code means comparing strings with equals,
     * not ints.
     */
    private String errorCode;
    private String errorInfo;
    /**
     * result stays null until set, so any read of its sections needs a null check first.
     */
    private ResultBean result;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Groups the sections of the response. Each section is set on its own and any of them may be
     * null.
     */
    public static class ResultBean {

        private BaseInfo baseInfo;
        private NewMarkInfo markInfo;
        private TaskInfo taskInfo;
        private OtherInfo otherInfo;
        /**
         * List of statistics for the whole result, separate from the single statisInfo kept inside
         * BaseInfo.
         */
        private List<StatisInfo> statisInfoList;
        public BaseInfo getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(BaseInfo baseInfo) {
            this.baseInfo = baseInfo;
        }

        public NewMarkInfo getMarkInfo() {
            return markInfo;
        }

        public void setMarkInfo(NewMarkInfo markInfo) {
            this.markInfo = markInfo;
        }

        public TaskInfo getTaskInfo() {
            return taskInfo;
        }

        public void setTaskInfo(TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        public OtherInfo getOtherInfo() {
            return otherInfo;
        }

        public void setOtherInfo(OtherInfo otherInfo) {
            this.otherInfo = otherInfo;
        }

        public List<StatisInfo> getStatisInfoList() {
            return statisInfoList;
        }

        public void setStatisInfoList(List<StatisInfo> statisInfoList) {
            this.statisInfoList = statisInfoList;
        }

    }
    /**
     * Describes the paper being marked: exam, subject and student ids, two rating values, the
     * marking teacher, image URLs and the per-topic details.
     */
    public static class BaseInfo {

        private int enhancedRating;
        private int examId;
        /**
         * indexList and noList are single strings, not collections. Each TopicDetailInfo carries
         * its own index and no, and this class does not split these strings.
         */
        private String indexList;
        private String markingTeacher;
        private String noList;
        private int rating;
        private StatisInfo statisInfo;
        private int studentId;
        private int subjectId;
        /**
         * URLs are stored as received; nothing in this class loads or checks them.
         */
        private List<String> imgUrls;
        /**
         * One entry per topic. Each carries that topic's scores, marking records and scoring
         * steps.
         */
        private List<TopicDetailInfo> topicDetailList;

        public int getEnhancedRating() {
            return enhancedRating;
        }

        public void setEnhancedRating(int enhancedRating) {
            this.enhancedRating = enhancedRating;
        }

        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }

        public String getIndexList() {
            return indexList;
        }

        public void setIndexList(String indexList) {
            this.indexList = indexList;
        }

        public String getMarkingTeacher() {
            return markingTeacher;
        }

        public void setMarkingTeacher(String markingTeacher) {
            this.markingTeacher = markingTeacher;
        }

        public String getNoList() {
            return noList;
        }

        public void setNoList(String noList) {
            this.noList = noList;
        }

        public int getRating() {
            return rating;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public StatisInfo getStatisInfo() {
            return statisInfo;
        }

        public void setStatisInfo(StatisInfo statisInfo) {
            this.statisInfo = statisInfo;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        public List<TopicDetailInfo> getTopicDetailList() {
            return topicDetailList;
        }

        public void setTopicDetailList(List<TopicDetailInfo> topicDetailList) {
            this.topicDetailList = topicDetailList;
        }


    }


    /**
     * Marking content for the response: a list of MarkContentNewInfo entries and a superiority
     * string, both null until set.
     */
    public static class NewMarkInfo {

        private String superiority;
        private List<MarkContentNewInfo> markContentList;

        public String getSuperiority() {
            return superiority;
        }

        public void setSuperiority(String superiority) {
            this.superiority = superiority;
        }

        public List<MarkContentNewInfo> getMarkContentList() {
            return markContentList;
        }

        public void setMarkContentList(List<MarkContentNewInfo> markContentList) {
            this.markContentList = markContentList;
        }

    }



    /**
     * Same fields as LockedInfo except the executor account and name, with the same int and
     * boolean types.
     */
    public static class TaskInfo {

        private int taskId;
        private int schoolId;
        private int taskType;
        private int lockTime;
        private boolean remark;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public int getLockTime() {
            return lockTime;
        }

        public void setLockTime(int lockTime) {
            this.lockTime = lockTime;
        }

        public boolean isRemark() {
            return remark;
        }

        public void setRemark(boolean remark) {
            this.remark = remark;
        }
    }

    /**
     * progressSwitch is an int and taskDispatch a string. Neither value is read or interpreted in
     * this class.
     */
    public static class OtherInfo {

        private int progressSwitch;
        private String taskDispatch;

        public int getProgressSwitch() {
            return progressSwitch;
        }

        public void setProgressSwitch(int progressSwitch) {
            this.progressSwitch = progressSwitch;
        }

        public String getTaskDispatch() {
            return taskDispatch;
        }

        public void setTaskDispatch(String taskDispatch) {
            this.taskDispatch = taskDispatch;
        }
    }



    /**
     * Scoring detail for one topic: full and awarded score as floats, index and no as strings, a
     * type code, a sub index, a topic type string, and lists of marking records and scoring steps.
     */
    public static class TopicDetailInfo {

        /**
         * Scores are float, so decimal values such as 0.1 are held only approximately, and
         * comparing sums of scores with == can fail by a rounding step.
         */
        private float fullScore;
        private String index;
        private List<markingRecordInfo> markingRecords;
        private List<MarkingStepsInfo> markingSteps;
        private String no;
        private float score;
        private int specialType;
        private int subIndex;
        /**
         * topicType is kept as text while subIndex is an int, the same type as
         * PaperTopic.subIndex.
         */
        private String topicType;

        public float getFullScore() {
            return fullScore;
        }

        public void setFullScore(float fullScore) {
            this.fullScore = fullScore;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public List<markingRecordInfo> getMarkingRecords() {
            return markingRecords;
        }

        public void setMarkingRecords(List<markingRecordInfo> markingRecords) {
            this.markingRecords = markingRecords;
        }

        public List<MarkingStepsInfo> getMarkingSteps() {
            return markingSteps;
        }

        public void setMarkingSteps(List<MarkingStepsInfo> markingSteps) {
            this.markingSteps = markingSteps;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getSpecialType() {
            return specialType;
        }

        public void setSpecialType(int specialType) {
            this.specialType = specialType;
        }

        public int getSubIndex() {
            return subIndex;
        }

        public void setSubIndex(int subIndex) {
            this.subIndex = subIndex;
        }

        public String getTopicType() {
            return topicType;
        }

        public void setTopicType(String topicType) {
            this.topicType = topicType;
        }

        /**
         * Static nested holder for one marking of this topic: an int marking type, a float score,
         * a review flag and the marking teacher.
         */
        public static class markingRecordInfo {
            private int markingType;
            private float score;
            /**
             * The accessors isReview and setReview follow the JavaBeans naming for a boolean
             * property called review, while the field itself is named isReview.
             */
            private boolean isReview = false;// 是否是复申分
            /**
             * Null until set, so a record without a teacher must be handled by readers.
             */
            private TeacherInfo teacher;

            public int getMarkingType() {
                return markingType;
            }

            public void setMarkingType(int markingType) {
                this.markingType = markingType;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public boolean isReview() {
                return isReview;
            }

            public void setReview(boolean review) {
                isReview = review;
            }

            public TeacherInfo getTeacher() {
                return teacher;
            }

            public void setTeacher(TeacherInfo teacher) {
                this.teacher = teacher;
            }

        }

        /**
         * Not static, so each instance belongs to an enclosing TopicDetailInfo. Code outside must
         * create it as detail.new TeacherInfo().
         */
        public class TeacherInfo {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One scoring step with its full score, awarded score and an int step number. Nothing here
         * sorts by step or checks that the score stays within the full score.
         */
        public static class MarkingStepsInfo {

            private float fullScore;
            private float score;
            private int step;

            public float getFullScore() {
                return fullScore;
            }

            public void setFullScore(float fullScore) {
                this.fullScore = fullScore;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public int getStep() {
                return step;
            }

            public void setStep(int step) {
                this.step = step;
            }
        }
    }
}
