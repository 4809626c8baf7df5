/*
 * Maps one score band of an exam from JSON with Gson: its head count, kind, score range, rate,
 * per-entry rates and student names. The static parse helpers turn a JSON array or a single JSON
 * object into instances, and the nested RateEntry has a parse helper of its own. Each field is
 * filled from the JSON key in its annotation, not from the Java field name, so "cnt" lands in
 * count.
 */
package com.solmerel.future.teacher.ui.school_report.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ExamScoreStep {

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
     * ExamScoreStep objects instead of generic maps; a null input string gives null.
     */
    public static List<ExamScoreStep> parseList(String json) {
        Gson gson = new Gson();
        List<ExamScoreStep> examScoreStepList = gson.fromJson(json, new TypeToken<List<ExamScoreStep>>(){}.getType());
        return examScoreStepList;
    }

    /**
     * Reads one JSON object; keys absent from the JSON leave numeric fields at 0 and reference
     * fields at null.
     */
    public static ExamScoreStep parse(String json) {
        Gson gson = new Gson();
        ExamScoreStep ExamScoreStep = gson.fromJson(json, ExamScoreStep.class);
        return ExamScoreStep;
    }

    /**
     * The JSON key is "cnt" while the Java name is count; changing the annotation string changes
     * which key is read.
     */
    @SerializedName("cnt")
    private int count;
    @SerializedName("kind")
    private String kind;
    @SerializedName("maxScore")
    private double maxScore;
    @SerializedName("minScore")
    private double minScore;
    @SerializedName("rate")
    private double rate;
    /**
     * Gson fills this with RateEntry objects because the declared field type carries the element
     * type.
     */
    @SerializedName("rateVOS")
    private List<RateEntry> rateVOS;
    @SerializedName("stepName")
    private String stepName;
    /**
     * The element type is left open, so Gson chooses the element objects from the JSON values
     * themselves and callers must cast each element.
     */
    @SerializedName("studentNames")
    private List<?> studentNames;

    public int getCount() {
        return count;
    }

    public List<RateEntry> getRateVOS() {
        return rateVOS;
    }


    public String getKind() {
        return kind;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public double getMinScore() {
        return minScore;
    }

    public double getRate() {
        return rate;
    }

    public String getStepName() {
        return stepName;
    }

    public List<?> getStudentNames() {
        return studentNames;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRateVOS(List<RateEntry> rateVOS) {
        this.rateVOS = rateVOS;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public void setStudentNames(List<?> studentNames) {
        this.studentNames = studentNames;
    }

    /**
     * One entry of rateVOS, with its own head count, name, rate and room type, read through the
     * same annotation-to-key mapping.
     */
    public static class RateEntry {

        public static RateEntry parse(String json) {
            Gson gson = new Gson();
            RateEntry rateEntry = gson.fromJson(json, RateEntry.class);
            return rateEntry;
        }

        /**
         * As in the outer class, the JSON key "cnt" feeds count.
         */
        @SerializedName("cnt")
        private int count;
        @SerializedName("name")
        private String name;
        @SerializedName("rate")
        private double rate;
        @SerializedName("roomType")
        private int roomType;

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }
        public double getRate(){ return rate; };

        public int getRoomType() {
            return roomType;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }
        public void setRate(double rate){
            this.rate=rate;
        };

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }
    }
}
