/*
 * Carries two float series, named by type1 and type2, over one array of labels in times, plus a
 * zoom flag, all as public fields.
 */
package com.solmerel.future.teacher.ui.model;

import java.util.Arrays;

/**
 * 平行双折柱形图
 */
public class EchartsBarBean {
    public String type1;
    public String[] times;
    public float[] data1;
    public String type2;
    public float[] data2;
    public boolean zoom;
    @Override
    public String toString() {
        // Arrays.toString writes "null" for an unset array. Nothing checks that times, data1 and
        // data2 have the same length.
        String str = "EchartsBarBean{" +
                "type1='"+type1+"'" +
                ", times=" + Arrays.toString(times) +
                ", data1=" + Arrays.toString(data1) +
                ", type2='"+type2+"'" +
                ", data2=" + Arrays.toString(data2) +
                ", zoom=" + zoom +
                '}';
        return str;
    }
}
