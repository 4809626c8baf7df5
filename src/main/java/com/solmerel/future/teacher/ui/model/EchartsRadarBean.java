/*
 * Describes a radar chart. Legends label the series, each indicator gives one axis a name with max
 * and min bounds, and each data entry gives a named float series with an optional nested style.
 * Each toString builds text shaped like an object literal, with names in single quotes, and nests
 * from the chart down through its entries.
 */
package com.solmerel.future.teacher.ui.model;

import java.util.Arrays;

/**
 * Echarts可绑定特殊命名格式的数据
 */
public class EchartsRadarBean {
    public String[] legends;
    public indicator[] indicator;
    public data[] datas;

    @Override
    public String toString() {
        String str = "EchartsRadarBean{" +
                "indicator=" + Arrays.toString(indicator)+
                ",datas=" + Arrays.toString(datas)+
                ".legends=" + Arrays.toString(legends)+
                "}";
        return str;
    }

    /**
     * One radar axis; max and min are 0.0 when unset, and nothing checks that min is below max.
     */
    public static class indicator{
        public String name;
        public double max;
        public double min;

        @Override
        public String toString() {
            String str = "{" +
                    "name:'"+name+"'"+
                    ",max: "+max +
                    ",min:"+min+"}";
            return str;
        }
    }

    public static class data{
        public float[] value;
        public String name;
        public AreaStyle itemStyle;

        @Override
        public String toString() {
            // itemStyle is left out of this text, so only value and name appear.
            String str = "{" +
                    "value:"+ Arrays.toString(value)+
                    ",name:'"+name+"'" +
                    "}";
            return str;
        }

        public static class AreaStyle{
            public Normal normal;

            @Override
            public String toString() {
                String str = "normal:{"+normal+"}";
                return str;
            }

            public static class Normal{
                public String color;

                @Override
                public String toString() {
                    // The returned text is a fixed rgba value; the color field is not read.
                    return "color:'rgba(144, 183, 212, 0.5)'";
                }
            }
        }
    }
}
