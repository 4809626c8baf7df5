/*
 * Holds one student's exam result as decoded by Gson. It carries the student's identity and system
 * number, total and previous scores, school and room ranks, room name, a miss value, a newExam
 * flag, and a per-subject breakdown in SubjectResult. Unlike the other models, parseList takes an
 * already parsed JsonElement, so a caller can pass a sub-tree of a larger response without
 * converting it back to text. TableExamResult.getList reads the name, system number, scores, ranks
 * and room name from here to build table rows.
 */
package com.solmerel.future.teacher.ui.school_report.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import util.NumberParser;

import java.lang.reflect.Type;
import java.util.List;

public class StudentExamResult {

   @SerializedName("studentId")
   private String studentId;
   @SerializedName("studentName")
   private String studentName;
   /**
    * Boxed, so a missing score stays null; TableExamResult passes it straight to
    * NumberParser.formatFloat.
    */
   @SerializedName("score")
   private Float score;
   @SerializedName("schoolRank")
   private int schoolRank;
   @SerializedName("roomRank")
   private int roomRank;
   @SerializedName("systemNo")
   private String systemNo;
   @SerializedName("miss")
   private int miss;
   @SerializedName("roomName")
   private String roomName;
   @SerializedName("newExam")
   private Boolean newExam;
   /**
    * Because the class has a no-argument constructor, Gson runs this initialiser, and the value
    * stays 0.0f when the key is absent. An explicit JSON null still overwrites it with null, since
    * the field is boxed.
    */
   @SerializedName("preScore")
   private Float preScore = 0.0f;
   @SerializedName("result4SubjectVOs")
   private List<SubjectResult> subjectResults;

   public static StudentExamResult parse(String json) {
      Gson gson = new Gson();
      return gson.fromJson(json, StudentExamResult.class);
   }

   /**
    * Takes a JsonElement rather than a String. The TypeToken keeps the element type, so each entry
    * becomes a StudentExamResult.
    */
   public static List<StudentExamResult> parseList(JsonElement json) {
      Gson gson = new Gson();
      Type listType = new TypeToken<List<StudentExamResult>>() {}.getType();
      return gson.fromJson(json, listType);
   }

   public int getMiss() {
      return miss;
   }

   public Boolean getNewExam() {
      return newExam;
   }

   public Float getPreScore() {
      return preScore;
   }

   public String getRoomName() {
      return roomName;
   }

   public int getRoomRank() {
      return roomRank;
   }

   public int getSchoolRank() {
      return schoolRank;
   }

   public String getStudentId() {
      return studentId;
   }

   public String getStudentName() {
      return studentName;
   }

   public List<SubjectResult> getSubjectResults() {
      return subjectResults;
   }

   public String getSystemNo() {
      return systemNo;
   }

   public Float getScore() {
      return score;
   }

   public void setMiss(int miss) {
      this.miss = miss;
   }

   public void setNewExam(Boolean newExam) {
      this.newExam = newExam;
   }

   public void setRoomRank(int roomRank) {
      this.roomRank = roomRank;
   }

   public void setSchoolRank(int schoolRank) {
      this.schoolRank = schoolRank;
   }

   public void setStudentId(String studentId) {
      this.studentId = studentId;
   }

   public void setStudentName(String studentName) {
      this.studentName = studentName;
   }

   public void setSubjectResults(List<SubjectResult> subjectResults) {
      this.subjectResults = subjectResults;
   }

   public void setSystemNo(String systemNo) {
      this.systemNo = systemNo;
   }

   /**
    * One subject's score, miss value, newExam flag and previous score for the student.
    */
   public static class SubjectResult {
      @SerializedName("subjectName")
      private String subjectName;
      @SerializedName("score")
      private float score;
      @SerializedName("miss")
      private int miss;
      /**
       * Defaults to false when the key is absent, through the same constructor path as preScore
       * above.
       */
      @SerializedName("newExam")
      private Boolean newExam = false;
      @SerializedName("preScore")
      private float preScore;


      public static SubjectResult parse(String json) {
         Gson gson = new Gson();
         return gson.fromJson(json, SubjectResult.class);
      }

      public int getMiss() {
         return miss;
      }

      /**
       * Returns formatted text from NumberParser.formatFloat rather than the float itself, while
       * getPreScore still returns the raw number.
       */
      public String getScore() {
         return NumberParser.formatFloat(score);
      }

      public String getSubjectName() {
         return subjectName;
      }

      public Boolean getNewExam() {
         return newExam;
      }

      public float getPreScore() {
         return preScore;
      }

      public void setMiss(int miss) {
         this.miss = miss;
      }

      public void setScore(float score) {
         this.score = score;
      }

      public void setSubjectName(String subjectName) {
         this.subjectName = subjectName;
      }

      public void setNewExam(Boolean newExam) {
         this.newExam = newExam;
      }

      public void setPreScore(float preScore) {
         this.preScore = preScore;
      }
   }
}
