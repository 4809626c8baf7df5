/*
 * Turns one QuestionReport into a table row. It copies the question's scalar figures and gathers
 * each room's average and rate into two lists in the order of questionReportVos. It also builds a
 * display label that includes any merged question numbers.
 */
package com.solmerel.future.teacher.ui.school_report.model;

import java.util.ArrayList;
import java.util.List;

public class TableExamItemAnalyze {
    private int index;
    private String category;
    private float fullScore;
    private float difficulty;
    private float discrimination;
    private float avg;
    private float rate;
    /**
     * This list's toString returns the fixed text "##.##" instead of listing its elements;
     * rateList below does the same with "###.##%".
     */
    private List<Float> avgList = new ArrayList<Float>() {
        @Override
        public String toString() {
            return "##.##";
        }
    };
    private List<Float> rateList = new ArrayList<Float>() {
        @Override
        public String toString() {
            return "###.##%";
        }
    };
    private String meredIndex;

    public TableExamItemAnalyze(QuestionReport vo) {
        this.index = vo.getQIndex();
        this.category = vo.getCategory();
        this.fullScore = vo.getFullScore();
        this.difficulty = vo.getDifficulty();
        this.discrimination = vo.getDiscrimination();
        this.avg = vo.getAvgScore();
        this.rate = vo.getRate();
        // vo.getQuestionReportVos() must be non-null. avgList and rateList stay index-aligned
        // because both are appended in the same pass.
        for (QuestionReport.RoomQuestionStat temp : vo.getQuestionReportVos()) {
            avgList.add(temp.getRoomAvg());
            rateList.add(temp.getRoomRate());
        }
        // A label is merged only when the flag is true and the index list is non-empty. For
        // example, index 3 with ["4", "5"] builds "、4、5"; substring(1) drops the leading
        // separator, giving "3(4、5)". Otherwise the label is just "3".
        if (vo.getMergeMarking() && (vo.getMergeMarkingIndex() != null && vo.getMergeMarkingIndex().size() > 0)) {
            String mergeStr = "";
            for (String temp : vo.getMergeMarkingIndex()) {
                mergeStr += "、" + temp;
            }
            this.meredIndex = String.format("%s(%s)", this.index, mergeStr.substring(1));
        } else
            this.meredIndex = String.valueOf(this.index);
    }
}
