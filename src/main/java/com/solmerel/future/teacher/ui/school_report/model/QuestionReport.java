/*
 * Describes one exam question at grade level as Gson decodes it: its number, category, full score,
 * difficulty, discrimination, overall average and rate. Under "questionReportVos" it carries a
 * list of per-room RoomQuestionStat entries. When questions are marked together, mergeMarking is
 * set and mergeMarkingIndex lists the other question numbers, which TableExamItemAnalyze folds
 * into its row label. getQuestionTypeName turns the raw type key into a display label; the other
 * accessors copy fields without conversion.
 */
package com.solmerel.future.teacher.ui.school_report.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 班级维度题目报告
 */

public class QuestionReport {
   @SerializedName("avgScore")
   private float avgScore;
   @SerializedName("category")
   private String category;
   @SerializedName("difficulty")
   private float difficulty;
   @SerializedName("discrimination")
   private float discrimination;
   @SerializedName("fullScore")
   private float fullScore;
   /**
    * Question number. TableExamItemAnalyze copies it as the row index and uses it as the prefix of
    * the merged label.
    */
   @SerializedName("qIndex")
   private int qIndex;
   @SerializedName("questionType")
   private String questionType;
   @SerializedName("rate")
   private float rate;
   /**
    * Per-room figures. TableExamItemAnalyze iterates this list without a null check, so it must be
    * present whenever a table row is built from this report.
    */
   @SerializedName("questionReportVos")
   private List<RoomQuestionStat> questionReportVos;
   /**
    * Has an effect only together with a non-empty mergeMarkingIndex. TableExamItemAnalyze ignores
    * a true flag when the index list is null or empty.
    */
   @SerializedName("mergeMarking")
   private boolean mergeMarking;
   @SerializedName("mergeMarkingIndex")
   private List<String> mergeMarkingIndex;


   /**
    * Uses the same TypeToken pattern as the other models, so each list element is decoded as a
    * QuestionReport rather than a map.
    */
   public static List<QuestionReport> parseList(String json) {
      Gson gson = new Gson();
      Type listType = new TypeToken<List<QuestionReport>>() {}.getType();
      return gson.fromJson(json, listType);
   }

   public static QuestionReport parse(String json) {
      Gson gson = new Gson();
      return gson.fromJson(json, QuestionReport.class);
   }

   public float getAvgScore() {
      return avgScore;
   }

   public float getDiscrimination() {
      return discrimination;
   }

   public float getFullScore() {
      return fullScore;
   }

   public String getCategory() {
      return category;
   }

   public float getDifficulty() {
      return difficulty;
   }

   public int getQIndex() {
      return qIndex;
   }

   public float getRate() {
      return rate;
   }

   public List<RoomQuestionStat> getQuestionReportVos() {
      return questionReportVos;
   }

   public boolean getMergeMarking() {
      return mergeMarking;
   }

   public List<String> getMergeMarkingIndex() {
      return mergeMarkingIndex;
   }

   /**
    * Maps the wire keys "objective" and "subjective" to the Chinese labels for objective and
    * subjective questions; any other key gives an empty string. questionType must be non-null,
    * because equals is called on the field and not on the literals.
    */
   public String getQuestionTypeName() {
      if(questionType.equals("objective")){
         return "客观题";
      }else if(questionType.equals("subjective")){
         return "主观题";
      }else{
          return "";
      }
   }

   public void setAvgScore(float avgScore) {
      this.avgScore = avgScore;
   }

   public void setCategory(String category) {
      this.category = category;
   }

   public void setDifficulty(float difficulty) {
      this.difficulty = difficulty;
   }

   public void setDiscrimination(float discrimination) {
      this.discrimination = discrimination;
   }

   public void setFullScore(float fullScore) {
      this.fullScore = fullScore;
   }

   public void setMergeMarking(boolean mergeMarking) {
      this.mergeMarking = mergeMarking;
   }

   public void setMergeMarkingIndex(List<String> mergeMarkingIndex) {
      this.mergeMarkingIndex = mergeMarkingIndex;
   }

   public void setQIndex(int qIndex) {
      this.qIndex = qIndex;
   }

   public void setQuestionReportVos(List<RoomQuestionStat> questionReportVos) {
      this.questionReportVos = questionReportVos;
   }

   public void setQuestionType(String questionType) {
      this.questionType = questionType;
   }

   public void setRate(float rate) {
      this.rate = rate;
   }

   /**
    * One room's result on this question: its average score and scoring rate, together with the
    * room's id, name and type.
    */
   public static class RoomQuestionStat {
      @SerializedName("roomAvg")
      private float roomAvg;
      @SerializedName("roomId")
      private String roomId;
      @SerializedName("roomName")
      private String roomName;
      @SerializedName("roomRate")
      private float roomRate;
      @SerializedName("roomType")
      private int roomType;

      public static RoomQuestionStat parse(String json) {
         Gson gson = new Gson();
         RoomQuestionStat retStat = gson.fromJson(json, RoomQuestionStat.class);
         return retStat;
      }

      public float getRoomAvg() {
         return roomAvg;
      }

      public String getRoomId() {
         return roomId;
      }

      public String getRoomName() {
         return roomName;
      }

      public float getRoomRate() {
         return roomRate;
      }

      public float getRoomType() {
         return roomType;
      }

      public void setRoomAvg(float roomAvg) {
         this.roomAvg = roomAvg;
      }

      public void setRoomId(String roomId) {
         this.roomId = roomId;
      }

      public void setRoomName(String roomName) {
         this.roomName = roomName;
      }

      public void setRoomRate(float roomRate) {
         this.roomRate = roomRate;
      }

      public void setRoomType(int roomType) {
         this.roomType = roomType;
      }
   }
}
