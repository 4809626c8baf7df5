/*
 * Builds table rows of tracked student groups per class from RoomExamReport data. getList creates
 * one row per report and takes the room name. It then reads each FollowScore and, based on the
 * group name, copies its count and rate into the matching pair of fields. Any group a row does not
 * receive keeps its default of 0 and 0.0.
 */
package com.solmerel.future.teacher.ui.school_report.model;

import java.util.ArrayList;
import java.util.List;

public class TableExamFocusOn {
    private String className;
    private int goodNum;
    /**
     * Percentages are copied unchanged from FollowScore.getRate, so they stay in whatever scale
     * the JSON used; nothing here multiplies them by 100.
     */
    private double goodPercent;
    private int difficultNum;
    private double difficultPercent;
    private int progressNum;
    private double progressPercent;
    private int backNum;
    private double backPercent;
    private int importantNum;
    private double importantPercent;
    private int moreBackNum;
    private double moreBackPercent;
    private int moreProgressNum;
    private double moreProgressPercent;

    public TableExamFocusOn() {
    }

    /**
     * The output keeps the input order and has one row per report. The list and each report's
     * scoreFollows must be non-null, since both are iterated directly.
     */
    public static List<TableExamFocusOn> getList(List<RoomExamReport> list) {
        List<TableExamFocusOn> list1 = new ArrayList<>();
        for (RoomExamReport vo : list) {
            TableExamFocusOn ttt = new TableExamFocusOn();
            ttt.setClassName(vo.getRoomName());
            for (RoomExamReport.FollowScore sss : vo.getScoreFollows()) {
                // Switching on a String calls hashCode on it, so a null followName throws
                // NullPointerException. A name outside the seven labels matches no case and is
                // ignored. If the same label appears twice, the later entry overwrites the earlier
                // values.
                switch (sss.getFollowName()) {
                    // Labels are matched exactly as sent. In order they mean top students,
                    // struggling students, improved, declined, key students, markedly improved and
                    // markedly declined, and each fills its own count and percent pair.
                    case "优生":
                        ttt.setGoodNum(sss.getCount());
                        ttt.setGoodPercent(sss.getRate());
                        break;
                    case "学困生":
                        ttt.setDifficultNum(sss.getCount());
                        ttt.setDifficultPercent(sss.getRate());
                        break;
                    case "进步学生":
                        ttt.setProgressNum(sss.getCount());
                        ttt.setProgressPercent(sss.getRate());
                        break;
                    case "退步学生":
                        ttt.setBackNum(sss.getCount());
                        ttt.setBackPercent(sss.getRate());
                        break;
                    case "重点生":
                        ttt.setImportantNum(sss.getCount());
                        ttt.setImportantPercent(sss.getRate());
                        break;
                    case "显著进步学生":
                        ttt.setMoreProgressNum(sss.getCount());
                        ttt.setMoreProgressPercent(sss.getRate());
                        break;
                    case "显著退步学生":
                        ttt.setMoreBackNum(sss.getCount());
                        ttt.setMoreBackPercent(sss.getRate());
                        break;
                }
            }
            list1.add(ttt);
        }
        return list1;
    }

    public void setBackNum(int backNum) {
        this.backNum = backNum;
    }

    public void setBackPercent(double backPercent) {
        this.backPercent = backPercent;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDifficultNum(int difficultNum) {
        this.difficultNum = difficultNum;
    }

    public void setDifficultPercent(double difficultPercent) {
        this.difficultPercent = difficultPercent;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public void setGoodPercent(double goodPercent) {
        this.goodPercent = goodPercent;
    }

    public void setImportantNum(int importantNum) {
        this.importantNum = importantNum;
    }

    public void setImportantPercent(double importantPercent) {
        this.importantPercent = importantPercent;
    }

    public void setMoreBackNum(int moreBackNum) {
        this.moreBackNum = moreBackNum;
    }

    public void setMoreBackPercent(double moreBackPercent) {
        this.moreBackPercent = moreBackPercent;
    }

    public void setMoreProgressNum(int moreProgressNum) {
        this.moreProgressNum = moreProgressNum;
    }

    public void setMoreProgressPercent(double moreProgressPercent) {
        this.moreProgressPercent = moreProgressPercent;
    }

    public void setProgressNum(int progressNum) {
        this.progressNum = progressNum;
    }

    public void setProgressPercent(double progressPercent) {
        this.progressPercent = progressPercent;
    }
}
