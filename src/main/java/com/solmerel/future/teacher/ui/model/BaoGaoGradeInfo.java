/*
 * Holds report filter data for one grade. The room list nests its own subject list per room, and
 * the grade-level subject list reuses the nested SubjectVOsBean type. The class is read-only:
 * getters hand back the stored lists directly, and the class has no setters.
 */
package com.solmerel.future.teacher.ui.model;

import java.util.List;

/**
 * 报告查询条件：年级，年级下的班级（各带科目），以及校级报告用的年级科目
 */
public class BaoGaoGradeInfo {
    private int gradeId;
    private String gradeName;
    /**
     * Grade-wide subjects; the element type is the same nested class used for each room's
     * subjects.
     */
    private List<RoomVO1sBean.SubjectVOsBean> subjectVOS;
    private List<RoomVO1sBean> roomVO1s;

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public List<RoomVO1sBean.SubjectVOsBean> getSubjectVOS() {
        return subjectVOS;
    }

    public List<RoomVO1sBean> getRoomVO1s() {
        return roomVO1s;
    }

    public static class RoomVO1sBean {
        private String roomId;
        private String roomName;
        /**
         * Per-room subjects, separate from the grade-level subjectVOS list above.
         */
        private List<SubjectVOsBean> subjectVOs;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public List<SubjectVOsBean> getSubjectVOs() {
            return subjectVOs;
        }

        public static class SubjectVOsBean {
            private int subjectId;
            private String subjectName;

            public int getSubjectId() {
                return subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }
        }
    }
}
