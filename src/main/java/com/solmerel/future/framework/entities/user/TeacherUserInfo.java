/*
 * Holds a teacher's login profile as plain mutable fields that UserManager fills by handing the
 * server's JSON to Gson, which matches JSON keys to these field names, snake_case ones included,
 * and sets the fields directly rather than through the setters. The nested SchoolBean and
 * RoomsBean carry the teacher's school and assigned rooms the same way. A key missing from the
 * JSON leaves its field null, lists included, so callers reading through the getters must expect
 * null. UserManager also restores this object from a cached JSON string, so the field names are
 * part of that cache format too.
 */
package com.solmerel.future.framework.entities.user;

import java.util.List;

public class TeacherUserInfo {

    /**
     * Renaming any field changes the JSON key Gson looks for, so both fresh login JSON and the
     * copy cached by UserManager would then leave it null.
     */
    private String session_key;
    private String session_val;
    /**
     * UserManager.getToken returns this value, or "" when no profile is loaded at all.
     */
    private String token;
    /**
     * uid and id are separate values: UserManager.getUId and getUserUid both return uid, while
     * getUserId returns id.
     */
    private String uid;
    private String id;
    private String name;
    /**
     * The JSON may lack a school, leaving this null; UserManager.getSchoolId checks for that and
     * returns "" instead of failing.
     */
    private SchoolBean school;
    private String account;
    /**
     * When UserManager parses fresh login JSON, a non-null avatar is passed to
     * ImageCache.cacheImage with id and account. UserManager.setAvatar replaces it only in memory,
     * so a profile reloaded from the cached JSON shows the earlier avatar again.
     */
    private String avatar;
    private String roomSubjects;
    /**
     * UserManager.setNewPhoneNumber changes this only in memory; the cached JSON keeps the phone
     * from the last parsed login.
     */
    private String phone;
    /**
     * A single text value kept apart from the roles list; UserManager's role check reads only
     * roles, never this field.
     */
    private String roleNames;
    /**
     * UserManager.isPrincipal returns true when any entry equals "master", "studentConsulor",
     * "gradeLeader" or "subjectLeader", compared case-sensitively; for example ["teacher",
     * "gradeLeader"] matches on the second entry, while ["Master"] does not match.
     */
    private List<String> roles;
    private List<RoomsBean> rooms;

    public String getSession_key() {
        return session_key;
    }

    public String getSession_val() {
        return session_val;
    }

    /**
     * The parameter is camelCase but the field is snake_case; only the field name matters to Gson.
     */
    public void setSession_key(String sessionKey) {
        this.session_key = sessionKey;
    }

    public void setSession_val(String sessionVal) {
        this.session_val = sessionVal;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SchoolBean getSchool() {
        return school;
    }

    public void setSchool(SchoolBean school) {
        this.school = school;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoomSubjects() {
        return roomSubjects;
    }

    public void setRoomSubjects(String roomSubjects) {
        this.roomSubjects = roomSubjects;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public List<RoomsBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomsBean> rooms) {
        this.rooms = rooms;
    }

    /**
     * Every field is kept as a String, counts, limits and times included, so values must be parsed
     * before comparing or doing arithmetic. Compared as text, student_num "120" sorts after
     * student_num_limit "1000" because '2' is greater than '0', even though 120 is the smaller
     * number.
     */
    public static class SchoolBean {

        private String id;
        private String name;
        private String addr;
        private String license;
        private String creator;
        private String create_time;
        private String end_time;
        private String student_client_cnt;
        private String teacher_client_cnt;
        private String student_num_limit;
        private String teacher_num;
        private String student_num;
        private String state;
        private String vip_id;
        private String subject_open;
        private String classroom_num;
        private String study_section_1;
        private String study_section_2;
        private String study_section_3;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String createTime) {
            this.create_time = createTime;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String endTime) {
            this.end_time = endTime;
        }

        public String getStudent_client_cnt() {
            return student_client_cnt;
        }

        public void setStudent_client_cnt(String studentClientCnt) {
            this.student_client_cnt = studentClientCnt;
        }

        public String getTeacher_client_cnt() {
            return teacher_client_cnt;
        }

        public void setTeacher_client_cnt(String teacherClientCnt) {
            this.teacher_client_cnt = teacherClientCnt;
        }

        public String getStudent_num_limit() {
            return student_num_limit;
        }

        public void setStudent_num_limit(String studentNumLimit) {
            this.student_num_limit = studentNumLimit;
        }

        public String getTeacher_num() {
            return teacher_num;
        }

        public void setTeacher_num(String teacherNum) {
            this.teacher_num = teacherNum;
        }

        public String getStudent_num() {
            return student_num;
        }

        public void setStudent_num(String studentNum) {
            this.student_num = studentNum;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getVip_id() {
            return vip_id;
        }

        public void setVip_id(String vipId) {
            this.vip_id = vipId;
        }

        public String getSubject_open() {
            return subject_open;
        }

        public void setSubject_open(String subjectOpen) {
            this.subject_open = subjectOpen;
        }

        public String getClassroom_num() {
            return classroom_num;
        }

        public void setClassroom_num(String classroomNum) {
            this.classroom_num = classroomNum;
        }

        public String getStudy_section_1() {
            return study_section_1;
        }

        public void setStudy_section_1(String studySection1) {
            this.study_section_1 = studySection1;
        }

        public String getStudy_section_2() {
            return study_section_2;
        }

        public void setStudy_section_2(String studySection2) {
            this.study_section_2 = studySection2;
        }

        public String getStudy_section_3() {
            return study_section_3;
        }

        public void setStudy_section_3(String studySection3) {
            this.study_section_3 = studySection3;
        }
    }

    /**
     * Each entry pairs a room (name, grade, room_id) with one subject (subject_name, subject_id).
     * Nothing here removes duplicates, so the list keeps whatever order and repeats the JSON
     * gives.
     */
    public static class RoomsBean {

        private String name;
        private String grade;
        private String room_id;
        private String subject_name;
        private String subject_id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String roomId) {
            this.room_id = roomId;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subjectName) {
            this.subject_name = subjectName;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subjectId) {
            this.subject_id = subjectId;
        }
    }
}
