/*
 * Describes one band of a score distribution as decoded by Gson. It holds the band's name and
 * kind, its score bounds, the number and share of students in it, their names, and a breakdown in
 * RateItem entries. The JSON keys "cnt" and "rateVOS" are renamed to count and rateItems. The rate
 * is stored as a fraction, and only getRatePercent exposes it, already multiplied by 100.
 */
package com.solmerel.future.teacher.ui.school_report.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 成绩分布统计
 */
public class StepRateStat {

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
   @SerializedName("stepName")
   private String stepName;
   @SerializedName("rateVOS")
   private List<RateItem> rateItems;
   @SerializedName("studentNames")
   private List<String> studentNames;

   /**
    * The TypeToken keeps the element type at runtime, so each band comes back as a StepRateStat
    * rather than a map.
    */
   public static List<StepRateStat> parseList(String json) {
      Gson gson = new Gson();
      Type listType = new TypeToken<List<StepRateStat>>() {}.getType();
      return gson.fromJson(json, listType);
   }
   public static StepRateStat parse(String json) {
      Gson gson = new Gson();
      return gson.fromJson(json, StepRateStat.class);
   }

   public int getCount() {
      return count;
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

   /**
    * Returns a raw double, not formatted text: a stored rate of 0.25 gives 25.0. There is no
    * getter for the unscaled fraction.
    */
   public double getRatePercent() {
      return rate * 100;
   }

   public List<RateItem> getRateItems() {
      return rateItems;
   }

   public String getStepName() {
      return stepName;
   }

   public List<String> getStudentNames() {
      return studentNames;
   }

   public void setCount(int count) {
      this.count = count;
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

   public void setRateItems(List<RateItem> rateItems) {
      this.rateItems = rateItems;
   }

   public void setStepName(String stepName) {
      this.stepName = stepName;
   }

   public void setStudentNames(List<String> studentNames) {
      this.studentNames = studentNames;
   }

   /**
    * One entry of the band's breakdown: a name, a count read from "cnt" and a rate kept as sent,
    * without scaling.
    */
   public static class RateItem {
      @SerializedName("cnt")
      private int count;
      @SerializedName("name")
      private String name;
      @SerializedName("rate")
      private double rate;

      public static RateItem parse(String json) {
         Gson gson = new Gson();
         return gson.fromJson(json, RateItem.class);
      }
      public int getCount() {
         return count;
      }

      public String getName() {
         return name;
      }

      public double getRate() {
         return rate;
      }

      public void setCount(int count) {
         this.count = count;
      }

      public void setName(String name) {
         this.name = name;
      }

      public void setRate(double rate) {
         this.rate = rate;
      }
   }
}
