/*
 * Compares one room with the school on average score, A rate and C rate, and records which room is
 * best on each and by how much. All values are decoded from JSON by Gson. The getters for best
 * values and school values return text from NumberParser, multiplying rates by 100 first and
 * leaving averages as they are. The room's own values come back as raw doubles. hasSchoolARate and
 * hasSchoolCRate tell the caller whether a school rate is present.
 */
package com.solmerel.future.teacher.ui.school_report.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import util.NumberParser;

public class RoomComparison {
   @SerializedName("roomARate")
   private double roomARate;
   /**
    * Name of the room with the best A rate; the rate itself is in roomARateBestData.
    */
   @SerializedName("roomARateBest")
   private String roomARateBest;
   @SerializedName("roomARateBestData")
   private double roomARateBestData;
   @SerializedName("roomAvgBest")
   private String roomAvgBest;
   @SerializedName("roomAvgBestData")
   private double roomAvgBestData;
   @SerializedName("roomAvgScore")
   private double roomAvgScore;
   @SerializedName("roomCRate")
   private double roomCRate;
   @SerializedName("roomCRateBest")
   private String roomCRateBest;
   @SerializedName("roomCRateBestData")
   private double roomCRateBestData;
   @SerializedName("schoolARate")
   private double schoolARate;
   @SerializedName("schoolAvgScore")
   private double schoolAvgScore;
   @SerializedName("schoolCRate")
   private double schoolCRate;
   /**
    * Boxed, so it is null, not false, when the key is absent. Unboxing the getter's result into a
    * boolean would then throw.
    */
   @SerializedName("teachingMod")
   private Boolean teachingMod;

   public static RoomComparison parse(String json) {
      Gson gson = new Gson();
      return gson.fromJson(json, RoomComparison.class);
   }

   public void setSchoolAvgScore(double schoolAvgScore) {
      this.schoolAvgScore = schoolAvgScore;
   }

   public void setSchoolCRate(double schoolCRate) {
      this.schoolCRate = schoolCRate;
   }

   public void setTeachingMod(Boolean teachingMod) {
      this.teachingMod = teachingMod;
   }

   public double getRoomARate() {
      return roomARate;
   }

   public String getRoomARateBest() {
      return roomARateBest;
   }

   /**
    * Scales the fraction to a percentage before formatting: for example, 0.25 becomes 25.0 before
    * it reaches NumberParser.formatDouble. The average getters below format without this step.
    */
   public String getRoomARateBestData() {
      return NumberParser.formatDouble(roomARateBestData * 100);
   }

   public String getRoomAvgBest() {
      return roomAvgBest;
   }

   /**
    * No scaling here: the best average is formatted as sent.
    */
   public String getRoomAvgBestData() {
      return NumberParser.formatDouble(roomAvgBestData);
   }

   public double getRoomAvgScore() {
      return roomAvgScore;
   }

   public double getRoomCRate() {
      return roomCRate;
   }

   public String getRoomCRateBest() {
      return roomCRateBest;
   }

   public String getRoomCRateBestData() {
      return NumberParser.formatDouble(roomCRateBestData * 100);
   }

   public String getSchoolARate() {
      return NumberParser.formatDouble(schoolARate * 100);
   }

   public String getSchoolAvgScore() {
      return NumberParser.formatDouble(schoolAvgScore);
   }

   public String getSchoolCRate() {
      return NumberParser.formatDouble(schoolCRate * 100);
   }

   public Boolean getTeachingMod() {
      return teachingMod;
   }

   /**
    * A zero rate, which is also the value when the key is missing, counts as absent. A school with
    * a real 0% A rate is therefore reported as having none.
    */
   public boolean hasSchoolARate(){
      return schoolARate > 0;
   }


   /**
    * Same rule as hasSchoolARate: only a rate above zero counts as present.
    */
   public boolean hasSchoolCRate(){
      return schoolCRate > 0;
   }


   public void setRoomARate(double roomARate) {
      this.roomARate = roomARate;
   }

   public void setRoomARateBest(String roomARateBest) {
      this.roomARateBest = roomARateBest;
   }

   public void setRoomARateBestData(double roomARateBestData) {
      this.roomARateBestData = roomARateBestData;
   }

   public void setRoomAvgBest(String roomAvgBest) {
      this.roomAvgBest = roomAvgBest;
   }

   public void setRoomAvgBestData(double roomAvgBestData) {
      this.roomAvgBestData = roomAvgBestData;
   }

   public void setRoomAvgScore(double roomAvgScore) {
      this.roomAvgScore = roomAvgScore;
   }

   public void setRoomCRate(double roomCRate) {
      this.roomCRate = roomCRate;
   }

   public void setRoomCRateBest(String roomCRateBest) {
      this.roomCRateBest = roomCRateBest;
   }

   public void setRoomCRateBestData(double roomCRateBestData) {
      this.roomCRateBestData = roomCRateBestData;
   }

   public void setSchoolARate(double schoolARate) {
      this.schoolARate = schoolARate;
   }
}
