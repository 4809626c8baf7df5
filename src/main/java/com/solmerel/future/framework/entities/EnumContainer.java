/*
 * Groups the share, ring and ring-message type enums as nested types.
 */
package com.solmerel.future.framework.entities;

public class EnumContainer {

    /**
     * The kind of content being shared, held by ShareContent as its share type.
     */
    public static enum SharedType {
        st_Practice, st_Video_Practice, st_Report, st_MissionReport, st_Diploma, st_AskForDevice, st_Scores, st_Analysis, st_pk, st_thread, st_invite_parent;
    }

    ;

    public static enum RingType{
        dynamics,
        schoolRing,
        gradeRing,
        classRing,
        userRing;         //每个人自己发的空间环
    };

    public static enum RingMessageType{
        reportShare,
        consultShare,
        topicShare,
        honorShare,
        complaints;
    };
}
