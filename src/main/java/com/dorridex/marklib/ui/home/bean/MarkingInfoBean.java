/*
 * Holds a decoded server response as plain objects that Gson fills by reflection: a count, a list
 * of entries, and inside each entry a list of per-subject records. Each @SerializedName value is
 * the JSON key read into the private field below it. Renaming a Java field is therefore harmless,
 * but editing an annotation string changes which key is read. None of the three classes validates
 * or converts anything; values stay exactly as decoded. Only the innermost class adds behaviour
 * beyond getters and setters, a field-by-field copy through clone().
 */
package com.dorridex.marklib.ui.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarkingInfoBean {

    /**
     * Read from its own key and never compared with list.size(), so the two can differ and callers
     * should not assume one from the other.
     */
    @SerializedName("totalCount")
    private int totalCount;
    /**
     * Stays null when the key is absent or null in the JSON. getList returns this same reference,
     * not a copy, so changing the returned list changes the bean.
     */
    @SerializedName("list")
    private List<ListBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One element of list. Because no field has an initializer, any key missing from the JSON
     * leaves its int field at 0, its String at null and its list at null. Code that branches on
     * these ints cannot tell an absent key from a real 0.
     */
    public static class ListBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("ownerId")
        private int ownerId;
        @SerializedName("categoryName")
        private String categoryName;
        /**
         * category and categoryName are separate keys and are never kept in step here; the same
         * holds for grade and gradeName.
         */
        @SerializedName("category")
        private int category;
        @SerializedName("grade")
        private int grade;
        @SerializedName("gradeName")
        private String gradeName;
        /**
         * ended, reportState, state and examType are stored as the raw integers sent by the
         * server, with no mapping or range check in this class.
         */
        @SerializedName("ended")
        private int ended;
        @SerializedName("reportState")
        private int reportState;
        @SerializedName("state")
        private int state;
        /**
         * Declared long so large values decode without int overflow. No unit or time-zone
         * conversion is applied here, so callers must know the format themselves.
         */
        @SerializedName("examTime")
        private long examTime;
        @SerializedName("examType")
        private int examType;
        /**
         * Null rather than an empty list when the key is missing, so callers iterating it need a
         * null check.
         */
        @SerializedName("examSessionExtends")
        private List<ExamSessionExtendsBean> examSessionExtends;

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

        public int getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public int getEnded() {
            return ended;
        }

        public void setEnded(int ended) {
            this.ended = ended;
        }

        public int getReportState() {
            return reportState;
        }

        public void setReportState(int reportState) {
            this.reportState = reportState;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public long getExamTime() {
            return examTime;
        }

        public void setExamTime(long examTime) {
            this.examTime = examTime;
        }

        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        public List<ExamSessionExtendsBean> getExamSessionExtends() {
            return examSessionExtends;
        }

        public void setExamSessionExtends(List<ExamSessionExtendsBean> examSessionExtends) {
            this.examSessionExtends = examSessionExtends;
        }

        /**
         * Implements Cloneable so the Object.clone call in clone() copies the fields instead of
         * throwing CloneNotSupportedException.
         */
        public static class ExamSessionExtendsBean implements Cloneable {

            @SerializedName("examId")
            private int examId;
            @SerializedName("subjectId")
            private int subjectId;
            @SerializedName("subjectName")
            private String subjectName;
            /**
             * The counter pairs below (planCnt and uploadedCnt, taskTotal and markedTotal,
             * arbitrationTotal and arbitrationDone, questionDone and questionTotal) are
             * independent ints. Nothing here checks that a done value stays within its total, so
             * any ratio must guard against a total of 0.
             */
            @SerializedName("planCnt")
            private int planCnt;
            @SerializedName("uploadedCnt")
            private int uploadedCnt;
            @SerializedName("taskTotal")
            private int taskTotal;
            @SerializedName("markedTotal")
            private int markedTotal;
            @SerializedName("arbitrationTotal")
            private int arbitrationTotal;
            @SerializedName("arbitrationDone")
            private int arbitrationDone;
            @SerializedName("questionDone")
            private int questionDone;
            @SerializedName("questionTotal")
            private int questionTotal;
            @SerializedName("objectSettingState")
            private int objectSettingState;
            /**
             * Same key name as ListBean.state, but read from the nested object, so the two values
             * are separate.
             */
            @SerializedName("state")
            private int state;
            /**
             * Decoded from JSON booleans; an absent key leaves false, which reads the same as an
             * explicit false.
             */
            @SerializedName("arbitratorRole")
            private boolean arbitratorRole;
            @SerializedName("normalMarkerRole")
            private boolean normalMarkerRole;

            /**
             * Declared after the other keys, but Gson matches by key name, so field order has no
             * effect on decoding.
             */
            @SerializedName("sheetId")
            private int sheetId;

            public int getExamId() {
                return examId;
            }

            public void setExamId(int examId) {
                this.examId = examId;
            }

            public int getSheetId() {
                return sheetId;
            }

            public void setSheetId(int sheetId) {
                this.sheetId = sheetId;
            }

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public int getPlanCnt() {
                return planCnt;
            }

            public void setPlanCnt(int planCnt) {
                this.planCnt = planCnt;
            }

            public int getUploadedCnt() {
                return uploadedCnt;
            }

            public void setUploadedCnt(int uploadedCnt) {
                this.uploadedCnt = uploadedCnt;
            }

            public int getTaskTotal() {
                return taskTotal;
            }

            public void setTaskTotal(int taskTotal) {
                this.taskTotal = taskTotal;
            }

            public int getMarkedTotal() {
                return markedTotal;
            }

            public void setMarkedTotal(int markedTotal) {
                this.markedTotal = markedTotal;
            }

            public int getArbitrationTotal() {
                return arbitrationTotal;
            }

            public void setArbitrationTotal(int arbitrationTotal) {
                this.arbitrationTotal = arbitrationTotal;
            }

            public int getArbitrationDone() {
                return arbitrationDone;
            }

            public void setArbitrationDone(int arbitrationDone) {
                this.arbitrationDone = arbitrationDone;
            }

            public int getQuestionDone() {
                return questionDone;
            }

            public void setQuestionDone(int questionDone) {
                this.questionDone = questionDone;
            }

            public int getQuestionTotal() {
                return questionTotal;
            }

            public void setQuestionTotal(int questionTotal) {
                this.questionTotal = questionTotal;
            }

            public int getObjectSettingState() {
                return objectSettingState;
            }

            public void setObjectSettingState(int objectSettingState) {
                this.objectSettingState = objectSettingState;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public boolean isArbitratorRole() {
                return arbitratorRole;
            }

            public void setArbitratorRole(boolean arbitratorRole) {
                this.arbitratorRole = arbitratorRole;
            }

            public boolean isNormalMarkerRole() {
                return normalMarkerRole;
            }

            public void setNormalMarkerRole(boolean normalMarkerRole) {
                this.normalMarkerRole = normalMarkerRole;
            }

            /**
             * Produces a shallow copy through Object.clone. Every field is a primitive or an
             * immutable String, so calling setters on the copy never alters the original, for
             * example changing markedTotal on the copy from 3 to 4 leaves the original at 3. The
             * return type stays Object, so callers must cast to ExamSessionExtendsBean.
             */
            @Override
            public Object clone() {
                ExamSessionExtendsBean clone = null;
                try {
                    clone = (ExamSessionExtendsBean) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return clone;
            }
        }
    }
}
