/*
 * Plain holder pairing a pkId with a date string; both stay null until their setters are called.
 */
package com.solmerel.future.framework.entities;

public class PKCacheInfo {

    private String pkId;

    private String date;

    public String getDate() {
        return date;
    }

    public String getPkId() {
        return pkId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }
}
