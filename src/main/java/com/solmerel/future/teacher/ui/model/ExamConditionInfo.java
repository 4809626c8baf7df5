/*
 * Maps one subject entry, an id and a name, from JSON through Gson. The SerializedName annotations
 * bind the keys subjectId and subjectName to the m-prefixed fields.
 */
package com.solmerel.future.teacher.ui.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 当前选中tab 的年级考试下的考试情况列表
 */
public class ExamConditionInfo {
    /*科目id*/
    @SerializedName("subjectId")
    private String mSubjectId;
    /*科目名称*/
    @SerializedName("subjectName")
    private String mSubjectName;

    /**
     * The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
     * builds ExamConditionInfo items rather than maps.
     */
    public static List<ExamConditionInfo> getList(String data) {
        return new Gson().fromJson(data, new TypeToken<List<ExamConditionInfo>>(){}.getType());
    }

    /**
     * Parses a single JSON object, making a new Gson on each call.
     */
    public static ExamConditionInfo objectFromData(String data) {
        return new Gson().fromJson(data,ExamConditionInfo.class);
    }

    public String getSubjectId() {
        return mSubjectId;
    }

    public String getSubjectName() {
        return mSubjectName;
    }
}
