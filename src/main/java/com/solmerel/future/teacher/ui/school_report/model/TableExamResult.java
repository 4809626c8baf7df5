/*
 * Converts StudentExamResult records into display rows through a builder. getList formats the
 * scores as text with NumberParser and places the student name above the system number. The
 * private constructor copies the builder's six fields. operatorTip is never taken from the builder
 * and holds its fixed prompt text, meaning "view per-subject scores".
 */
package com.solmerel.future.teacher.ui.school_report.model;

import util.NumberParser;

import java.util.ArrayList;
import java.util.List;

public class TableExamResult {
    private String name;
    private String totalScore;
    private String preScore;
    private String operatorTip = "查看各科分数";
    private int schoolRank;
    private int roomRank;
    private String roomName;

    /**
     * The output keeps the input order. The name is the student name, a newline, then the system
     * number, so a row shows them on two lines. A null system number would appear as the text
     * "null".
     */
    public static List<TableExamResult> getList(List<StudentExamResult> list) {
        List<TableExamResult> list1 = new ArrayList<>();
        for (StudentExamResult r : list) {
            list1.add(new ResultBuilder()
                    .withName(r.getStudentName() + "\n" + r.getSystemNo())
                    .withTotalScore(NumberParser.formatFloat(r.getScore()))
                    .withPreScore(NumberParser.formatFloat(r.getPreScore()))
                    .withSchoolRank(r.getSchoolRank())
                    .withRoomRank(r.getRoomRank())
                    .withRoomName(r.getRoomName())
                    .build());
        }
        return list1;
    }

    /**
     * Private, so rows are created only through ResultBuilder.build. Fields never set on the
     * builder stay null or 0.
     */
    private TableExamResult(ResultBuilder builder) {
        name = builder.name;
        totalScore = builder.totalScore;
        preScore = builder.preScore;
        schoolRank = builder.schoolRank;
        roomRank = builder.roomRank;
        roomName = builder.roomName;
    }


    /**
     * Each with-method stores one value and returns the same builder, so calls chain. build can be
     * called more than once; each call gives a new row holding the builder's current values.
     */
    public static final class ResultBuilder {
        private String name;
        private String totalScore;
        private String preScore;
        private int schoolRank;
        private int roomRank;
        private String roomName;

        public ResultBuilder() {
        }

        public TableExamResult build() {
            return new TableExamResult(this);
        }

        public ResultBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public ResultBuilder withPreScore(String preScore) {
            this.preScore = preScore;
            return this;
        }

        public ResultBuilder withRoomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public ResultBuilder withRoomRank(int roomRank) {
            this.roomRank = roomRank;
            return this;
        }

        public ResultBuilder withSchoolRank(int schoolRank) {
            this.schoolRank = schoolRank;
            return this;
        }

        public ResultBuilder withTotalScore(String totalScore) {
            this.totalScore = totalScore;
            return this;
        }
    }
}
