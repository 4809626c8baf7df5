/*
 * Holds one class's exam statistics as Gson decodes them from JSON. Each class figure (average, A,
 * C and D rates) sits beside the matching grade-wide figure so the two can be compared, along with
 * the class rank, the rank change and the class teacher. The static parse methods fill the private
 * fields reflectively through the @SerializedName keys without calling the setters. The getters
 * and setters only copy values, with no scaling or checks. TeacherInfo is decoded as the nested
 * object under the "teacher" key.
 */
package com.solmerel.future.teacher.ui.school_report.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ClassExamSummary {
   @SerializedName("avgScore")
   private double avgScore;
   @SerializedName("roomName")
   private String roomName;
   @SerializedName("standardDeviation")
   private double standardDeviation;
   /**
    * Rates are kept exactly as sent. Unlike RoomComparison, nothing here multiplies them by 100,
    * so callers must scale them before showing percentages.
    */
   @SerializedName("aRate")
   private double aRate;
   @SerializedName("cRate")
   private double cRate;
   @SerializedName("dRate")
   private double dRate;
   @SerializedName("rank")
   private int rank;
   @SerializedName("roomType")
   private int roomType;
   /**
    * Copied as sent; no code here derives it from rank.
    */
   @SerializedName("rankDiff")
   private int rankDiff;
   /**
    * Stays null when the JSON has no "teacher" object, so callers of getTeacher must check it
    * before reading the id or name.
    */
   @SerializedName("teacher")
   private TeacherInfo teacher;
   @SerializedName("gradeAvg")
   private double gradeAvg;
   @SerializedName("gradeARate")
   private double gradeARate;
   @SerializedName("gradeCRate")
   private double gradeCRate;
   @SerializedName("gradeDRate")
   private double gradeDRate;

   /**
    * The anonymous TypeToken subclass keeps the element type List<ClassExamSummary> at runtime.
    * Passing List.class instead would make Gson build generic maps rather than ClassExamSummary
    * objects.
    */
   public static List<ClassExamSummary> parseList(String json) {
      Gson gson = new Gson();
      Type listType = new TypeToken<List<ClassExamSummary>>() {}.getType();
      return gson.fromJson(json, listType);
   }

   /**
    * Expects a single JSON object. A new Gson is created on each call, so no parser state is
    * shared between calls.
    */
   public static ClassExamSummary parse(String json) {
      Gson gson = new Gson();
      return gson.fromJson(json, ClassExamSummary.class);
   }

   public void setRoomName(String roomName) {
      this.roomName = roomName;
   }

   public void setStandardDeviation(double standardDeviation) {
      this.standardDeviation = standardDeviation;
   }

   public void setTeacher(TeacherInfo teacher) {
      this.teacher = teacher;
   }

   public void setRoomType(int roomType) {
      this.roomType = roomType;
   }

   public double getARate() {
      return aRate;
   }

   public double getAvgScore() {
      return avgScore;
   }

   public double getCRate() {
      return cRate;
   }

   public double getDRate() {
      return dRate;
   }

   public double getGradeARate() {
      return gradeARate;
   }

   public double getGradeAvg() {
      return gradeAvg;
   }

   public double getGradeCRate() {
      return gradeCRate;
   }

   public double getGradeDRate() {
      return gradeDRate;
   }

   public int getRank() {
      return rank;
   }

   public int getRankDiff() {
      return rankDiff;
   }

   public String getRoomName() {
      return roomName;
   }

   public double getStandardDeviation() {
      return standardDeviation;
   }

   public TeacherInfo getTeacher() {
      return teacher;
   }

   public int getRoomType() {
      return roomType;
   }

   public void setARate(double aRate) {
      this.aRate = aRate;
   }

   public void setAvgScore(double avgScore) {
      this.avgScore = avgScore;
   }

   public void setCRate(double cRate) {
      this.cRate = cRate;
   }

   public void setDRate(double dRate) {
      this.dRate = dRate;
   }

   public void setGradeARate(double gradeARate) {
      this.gradeARate = gradeARate;
   }

   public void setGradeAvg(double gradeAvg) {
      this.gradeAvg = gradeAvg;
   }

   public void setGradeCRate(double gradeCRate) {
      this.gradeCRate = gradeCRate;
   }

   public void setGradeDRate(double gradeDRate) {
      this.gradeDRate = gradeDRate;
   }

   public void setRank(int rank) {
      this.rank = rank;
   }

   public void setRankDiff(int rankDiff) {
      this.rankDiff = rankDiff;
   }

   /**
    * Decodes the nested teacher object, mapping the wire keys "id" and "name" onto teacherId and
    * teacherName.
    */
   public static class TeacherInfo {
      @SerializedName("id")
      private String teacherId;
      @SerializedName("name")
      private String teacherName;

      /**
       * Parses a standalone teacher object with the same key mapping used when it is nested inside
       * a summary.
       */
      public static TeacherInfo parse(String json) {
         Gson gson = new Gson();
         return gson.fromJson(json, TeacherInfo.class);
      }

      public String getTeacherId() {
         return teacherId;
      }

      public String getTeacherName() {
         return teacherName;
      }

      public void setTeacherId(String teacherId) {
         this.teacherId = teacherId;
      }

      public void setTeacherName(String teacherName) {
         this.teacherName = teacherName;
      }
   }
}
