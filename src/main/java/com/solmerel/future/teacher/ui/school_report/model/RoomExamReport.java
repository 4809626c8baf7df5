/*
 * Holds one room's tracked student groups for an exam, decoded from JSON by Gson: the exam's full
 * score, the room name and type, and a list of FollowScore groups. TableExamFocusOn.getList reads
 * the room name and walks scoreFollows. It matches each group's followName against fixed labels to
 * fill one table row per room.
 */
package com.solmerel.future.teacher.ui.school_report.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RoomExamReport {
   @SerializedName("fullScore")
   private int fullScore;
   @SerializedName("roomName")
   private String roomName;
   @SerializedName("roomType")
   private int roomType;
   /**
    * TableExamFocusOn.getList reads this without a null check, so every report passed there needs
    * this list.
    */
   @SerializedName("scoreFollows")
   private List<FollowScore> scoreFollows;

   public static List<RoomExamReport> parseList(String json) {
      Gson gson = new Gson();
      Type listType=new TypeToken<List<RoomExamReport>>(){}.getType();
      return gson.fromJson(json, listType);
   }

   public static RoomExamReport parse(String json) {
      Gson gson = new Gson();
      return gson.fromJson(json, RoomExamReport.class);
   }

   public int getFullScore() {
      return fullScore;
   }

   public String getRoomName() {
      return roomName;
   }

   public List<FollowScore> getScoreFollows() {
      return scoreFollows;
   }

   public int getRoomType() {
      return roomType;
   }

   public void setFullScore(int fullScore) {
      this.fullScore = fullScore;
   }

   public void setRoomName(String roomName) {
      this.roomName = roomName;
   }

   public void setScoreFollows(List<FollowScore> scoreFollows) {
      this.scoreFollows = scoreFollows;
   }

   public void setRoomType(int roomType) {
      this.roomType = roomType;
   }

   /**
    * One tracked group of students: its name, its student count (read from "cnt"), its rate and
    * score, and the firstExam flag as sent.
    */
   public static class FollowScore {
      @SerializedName("cnt")
      private int count;
      @SerializedName("firstExam")
      private boolean firstExam;
      /**
       * Must be non-null when passed to TableExamFocusOn.getList, which switches on it. Names
       * outside that method's fixed set are skipped there.
       */
      @SerializedName("followName")
      private String followName;
      @SerializedName("rate")
      private double rate;
      @SerializedName("score")
      private double score;

      public static FollowScore parse(String json) {
         Gson gson = new Gson();
         return gson.fromJson(json, FollowScore.class);
      }

      public int getCount() {
         return count;
      }

      public String getFollowName() {
         return followName;
      }

      public double getRate() {
         return rate;
      }

      public double getScore() {
         return score;
      }

      public boolean getFirstExam() {
         return firstExam;
      }

      public void setCount(int count) {
         this.count = count;
      }

      public void setFirstExam(boolean firstExam) {
         this.firstExam = firstExam;
      }

      public void setFollowName(String followName) {
         this.followName = followName;
      }

      public void setRate(double rate) {
         this.rate = rate;
      }

      public void setScore(double score) {
         this.score = score;
      }
   }
}
