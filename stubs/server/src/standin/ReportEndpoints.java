// Stand-in for the app's backend (part of stubs/, not the real server): the report endpoints the app
// calls, answered from the state loaded from seed.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The report tab's lists and conditions, and the school report figures. Every figure is computed
 * from the seed's student scores (and, for the item analysis, from the item scores of the seed's
 * "reports" section): averages, pass rate (score at or above the subject's pass line), excellent rate
 * (at or above its excellent line), low rate (below 40% of the full score), score steps, class
 * rankings and their change against the grade's previous exam, item difficulty (average / full) and
 * discrimination ((average of the top 27% - average of the bottom 27%) / full, students ordered by
 * their subject score). Subject id -888 stands for all subjects of the exam (scores summed).
 * Groups: an administrative room has roomType 1, a teaching class of the "reports" section roomType 2;
 * an exam subject with teaching classes is in teaching mode.
 */
final class ReportEndpoints {
    static final int MULTI = -888;
    private static final String API = "/TeacherReport4M/api/";

    private final State state;

    ReportEndpoints(State state) {
        this.state = state;
    }

    void register(StandInServer s) {
        s.route(API + "getConditions", r -> conditions(r, false));
        s.route(API + "getSchoolConditions", r -> conditions(r, true));
        s.route(API + "getList", this::getList);
        s.route(API + "getExams", this::getExams);
        s.route(API + "getSchoolReports", this::getSchoolReports);
        s.route(API + "getTeacherClassList", this::teacherClasses);
        s.route(API + "school/getExamConditions", this::examConditions);
        s.route(API + "school/overview", this::overview);
        s.route(API + "school/scoreSplit", this::scoreSplit);
        s.route(API + "school/threeRateAvg", this::threeRateAvg);
        s.route(API + "school/scoreStep", this::scoreStep);
        s.route(API + "school/scoreFollow", this::scoreFollow);
        s.route(API + "school/paperResult", this::paperResult);
        s.route(API + "school/reportAnalyze", this::reportAnalyze);
        s.route(API + "school/result", this::result);
        s.route(API + "school/mulSubOverview", this::mulSubOverview);
        s.route(API + "school/avgScoreCompare", this::avgScoreCompare);
        s.route(API + "school/swSubjects", this::swSubjects);
    }

    // ---- the signed-in teacher, and what the request names

    private static StandInServer.Fail fail(String info) {
        return new StandInServer.Fail(Codes.BAD_REQUEST, info);
    }

    /** The signed-in teacher; the account parameter, when sent, must be theirs. */
    private State.Teacher teacher(StandInServer.Req req) {
        State.Teacher t = AuthEndpoints.signedIn(state, req);
        String account = req.p("account");
        if (account != null && !account.isEmpty() && !account.equals(t.account)) throw fail("账号与登录用户不符");
        String school = req.p("schoolId");
        if (school != null && !school.isEmpty() && !school.equals(state.school.get("id").getAsString())) throw fail("没有这个学校");
        return t;
    }

    private static boolean principal(State.Teacher t) {
        return t.roles.contains("master");
    }

    private State.Teacher principal(StandInServer.Req req) {
        State.Teacher t = teacher(req);
        if (!principal(t)) throw fail("只有校长可以查看校级报告");
        return t;
    }

    private static int number(StandInServer.Req req, String name) {
        try {
            return Integer.parseInt(req.need(name));
        } catch (NumberFormatException e) {
            throw fail("参数错误 " + name);
        }
    }

    private State.Exam exam(StandInServer.Req req) {
        String id = req.need("examId");
        for (State.Exam e : state.exams) if (e.id.equals(id)) return e;
        throw fail("没有这个考试");
    }

    /** The generated exam of the request and its subject (-888: all subjects). */
    private Report report(StandInServer.Req req, boolean signed) {
        if (signed || req.p("signature") != null) AuthEndpoints.checkSignature(req);
        teacher(req);
        State.Exam e = exam(req);
        if (!e.gen) throw fail("报告未生成");
        String sub = req.p("subjectId");
        int subject = sub == null || sub.isEmpty() || sub.equals("null") ? MULTI : number(req, "subjectId");
        if (subject != MULTI && !e.subjects.contains(subject)) throw fail("本次考试没有这个科目");
        return new Report(e, subject);
    }

    private State.Subject subject(int id) {
        for (State.Subject s : state.subjects) if (s.id == id) return s;
        throw fail("没有这个科目");
    }

    private State.Room room(String id) {
        for (State.Room r : state.rooms) if (r.room_id.equals(id)) return r;
        throw fail("没有这个班级");
    }

    private String gradeName(int gradeId) {
        for (State.Room r : state.rooms) if (r.grade_id == gradeId) return r.grade;
        return "";
    }

    private String studentName(String id) {
        for (State.Room r : state.rooms) for (State.Student s : r.students) if (s.id.equals(id)) return s.name;
        return id;
    }

    private State.Teacher teacherById(String id) {
        for (State.Teacher t : state.teachers) if (t.id.equals(id)) return t;
        return null;
    }

    /** The subjects the teacher may see in a room: all its subjects for a principal, else those they teach. */
    private static List<Integer> roomSubjects(State.Teacher t, State.Room room) {
        List<Integer> out = new ArrayList<>();
        room.teachers.forEach((subject, teacher) -> {
            if (principal(t) || teacher.equals(t.id)) out.add(Integer.parseInt(subject));
        });
        out.sort(null);
        return out;
    }

    /** A JSON object of key, value pairs. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StandInServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    // ---- conditions and report lists

    /** Class conditions: grade -> the teacher's rooms -> their subjects; school conditions: grade -> subjects. */
    private Object conditions(StandInServer.Req req, boolean school) {
        State.Teacher t = school ? principal(req) : teacher(req);
        Map<Integer, JsonObject> grades = new LinkedHashMap<>();
        Map<Integer, Set<Integer>> gradeSubjects = new HashMap<>();
        for (State.Room room : state.rooms) {
            List<Integer> subjects = roomSubjects(t, room);
            if (subjects.isEmpty()) continue;
            JsonObject g = grades.computeIfAbsent(room.grade_id, id -> {
                JsonObject o = obj("gradeId", id, "gradeName", room.grade);
                o.add("roomVO1s", new JsonArray());
                return o;
            });
            gradeSubjects.computeIfAbsent(room.grade_id, id -> new TreeSet<>()).addAll(subjects);
            if (school) continue;
            JsonObject r = obj("roomId", room.room_id, "roomName", room.name);
            r.add("subjectVOs", subjectList(subjects));
            g.getAsJsonArray("roomVO1s").add(r);
        }
        grades.forEach((id, g) -> g.add("subjectVOS", subjectList(gradeSubjects.get(id))));
        return new ArrayList<>(grades.values());
    }

    private JsonArray subjectList(Collection<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(obj("subjectId", id, "subjectName", subject(id).name));
        return a;
    }

    /** The grade's exams with the subject, newest first. */
    private List<State.Exam> exams(int gradeId, int subject) {
        List<State.Exam> out = new ArrayList<>();
        for (State.Exam e : state.exams) if (e.grade_id == gradeId && e.subjects.contains(subject)) out.add(e);
        out.sort(Comparator.comparing((State.Exam e) -> e.time).reversed());
        return out;
    }

    /** A report row as ReportListInfo (and ExamInfo) read it; newExam: the seed marks the exam as one with assigned scores. */
    private JsonObject row(State.Exam e, int subject, State.Room room) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("name", e.name);
        o.addProperty("grade", e.grade_id);
        o.addProperty("grade_name", gradeName(e.grade_id));
        o.addProperty("room_id", room == null ? null : room.room_id);
        o.addProperty("subject_id", subject);
        o.addProperty("subject_name", subject(subject).name);
        o.addProperty("school_id", Integer.parseInt(state.school.get("id").getAsString()));
        o.addProperty("type_name", e.type_name);
        o.addProperty("exam_time", LocalDate.parse(e.time).atStartOfDay(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        o.addProperty("exam_timeStr", e.time);
        o.addProperty("gen", e.gen);
        o.addProperty("open", e.open);
        o.addProperty("report_state", e.gen ? (e.open ? 2 : 1) : 0);
        o.addProperty("newExam", e.newExam);
        return o;
    }

    /** One page of the rows when page and page_size are sent (pages count from 1), else all of them. */
    private static List<JsonObject> page(StandInServer.Req req, List<JsonObject> rows) {
        if (req.p("page") == null || req.p("page_size") == null) return rows;
        int page = number(req, "page"), size = number(req, "page_size");
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static boolean given(String v) {
        return v != null && !v.isEmpty() && !v.equals("null");
    }

    /** The reports of one room and subject the teacher may see. */
    private Object getList(StandInServer.Req req) {
        State.Teacher t = teacher(req);
        int grade = number(req, "grade"), subject = number(req, "subjectId");
        State.Room room = room(req.need("roomId"));
        if (room.grade_id != grade || !roomSubjects(t, room).contains(subject)) throw fail("没有查看该班级报告的权限");
        List<JsonObject> rows = new ArrayList<>();
        for (State.Exam e : exams(grade, subject)) rows.add(row(e, subject, room));
        return page(req, rows);
    }

    /** The teacher's recent reports: every exam of their rooms and subjects, newest first, paged. */
    private Object getExams(StandInServer.Req req) {
        State.Teacher t = teacher(req);
        String grade = req.p("grade"), roomId = req.p("roomId"), subject = req.p("subjectId");
        List<State.Exam> exams = new ArrayList<>(state.exams);
        exams.sort(Comparator.comparing((State.Exam e) -> e.time).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (State.Exam e : exams) {
            for (State.Room room : state.rooms) {
                if (room.grade_id != e.grade_id || given(grade) && !grade.equals(String.valueOf(room.grade_id))
                        || given(roomId) && !roomId.equals(room.room_id)) continue;
                for (int s : roomSubjects(t, room)) {
                    if (e.subjects.contains(s) && (!given(subject) || subject.equals(String.valueOf(s)))) rows.add(row(e, s, room));
                }
            }
        }
        return page(req, rows);
    }

    private Object getSchoolReports(StandInServer.Req req) {
        principal(req);
        int grade = number(req, "grade"), subject = number(req, "subjectId");
        subject(subject);
        List<JsonObject> rows = new ArrayList<>();
        for (State.Exam e : exams(grade, subject)) rows.add(row(e, subject, null));
        return page(req, rows);
    }

    /** The teacher's rooms (tid: their id), as {"data": [room]} that BaseGradeSelectFragment reads twice. */
    private Object teacherClasses(StandInServer.Req req) {
        AuthEndpoints.checkSignature(req);
        State.Teacher t = teacher(req);
        if (!t.id.equals(req.need("tid"))) throw fail("只能查看自己的班级");
        JsonArray rooms = new JsonArray();
        for (State.Room r : state.rooms) {
            if (r.teachers.containsValue(t.id)) rooms.add(obj("id", r.room_id, "name", r.name, "grade", r.grade, "gradeName", r.grade));
        }
        return obj("data", rooms);
    }

    /** The exam's subjects for the school report: all of them and "全科" for a principal, else those taught. */
    private Object examConditions(StandInServer.Req req) {
        AuthEndpoints.checkSignature(req);
        State.Teacher t = teacher(req);
        State.Exam e = exam(req);
        Set<Integer> taught = new LinkedHashSet<>();
        for (State.Room room : state.rooms) if (room.grade_id == e.grade_id) taught.addAll(roomSubjects(t, room));
        List<JsonObject> out = new ArrayList<>();
        for (int s : e.subjects) if (taught.contains(s)) out.add(obj("subjectId", String.valueOf(s), "subjectName", subject(s).name));
        if (principal(t) && e.subjects.size() > 1) out.add(obj("subjectId", String.valueOf(MULTI), "subjectName", "全科"));
        return out;
    }

    // ---- the figures

    /** A class as the figures group students. */
    private static final class Group {
        String id, name, teacher;
        int type;
        final List<String> students = new ArrayList<>();
    }

    /** One exam and subject (or -888), with the score lines and groups it is figured on. */
    private final class Report {
        final State.Exam exam;
        final int subject;
        final double full, pass, excellent;

        Report(State.Exam exam, int subject) {
            this.exam = exam;
            this.subject = subject;
            double f = 0, p = 0, x = 0;
            for (int s : subject == MULTI ? exam.subjects : List.of(subject)) {
                State.Subject sub = subject(s);
                f += sub.full;
                p += sub.pass;
                x += sub.excellent;
            }
            full = f;
            pass = p;
            excellent = x;
        }

        /** The score, or the sum over the exam's subjects for -888; null when absent. */
        Double score(String student) {
            return scoreIn(exam, subject, student);
        }

        List<Double> scores(Collection<String> students) {
            List<Double> out = new ArrayList<>();
            for (String s : students) if (score(s) != null) out.add(score(s));
            return out;
        }

        List<State.Room> rooms() {
            List<State.Room> out = new ArrayList<>();
            for (State.Room r : state.rooms) if (r.grade_id == exam.grade_id) out.add(r);
            return out;
        }

        List<String> students() {
            List<String> out = new ArrayList<>();
            for (State.Room r : rooms()) for (State.Student s : r.students) out.add(s.id);
            return out;
        }

        List<Group> rooms(boolean withTeachingClasses) {
            List<Group> out = new ArrayList<>();
            for (State.Room r : rooms()) {
                Group g = new Group();
                g.id = r.room_id;
                g.name = r.name;
                g.type = 1;
                g.teacher = r.teachers.get(String.valueOf(subject));
                for (State.Student s : r.students) g.students.add(s.id);
                out.add(g);
            }
            if (withTeachingClasses) out.addAll(teachingClasses());
            return out;
        }

        List<Group> teachingClasses() {
            List<Group> out = new ArrayList<>();
            JsonElement all = state.reports == null ? null : state.reports.getAsJsonObject().get("teachingClasses");
            if (all == null) return out;
            for (JsonElement el : all.getAsJsonArray()) {
                JsonObject c = el.getAsJsonObject();
                if (!c.get("exam").getAsString().equals(exam.id) || c.get("subject").getAsInt() != subject) continue;
                Group g = new Group();
                g.id = c.get("id").getAsString();
                g.name = c.get("name").getAsString();
                g.type = 2;
                g.teacher = c.get("teacher").getAsString();
                for (JsonElement s : c.getAsJsonArray("students")) g.students.add(s.getAsString());
                out.add(g);
            }
            return out;
        }

        boolean teachingMode() {
            return !teachingClasses().isEmpty();
        }

        /** roomType 2 in teaching mode: the teaching classes; otherwise the rooms. */
        List<Group> groups(StandInServer.Req req) {
            return teachingMode() && "2".equals(req.p("roomType")) ? teachingClasses() : rooms(false);
        }

        /** The grade's previous generated exam with the subject, or null. */
        Report previous() {
            State.Exam best = null;
            for (State.Exam e : state.exams) {
                if (e.grade_id == exam.grade_id && e.gen && e.time.compareTo(exam.time) < 0
                        && (subject == MULTI || e.subjects.contains(subject)) && (best == null || e.time.compareTo(best.time) > 0)) {
                    best = e;
                }
            }
            return best == null ? null : new Report(best, subject);
        }

        /** Each present student's place in the grade by score (equal scores share a place). */
        Map<String, Integer> gradeRanks() {
            return ranks(students());
        }

        Map<String, Integer> ranks(Collection<String> students) {
            Map<String, Integer> out = new HashMap<>();
            List<Double> all = scores(students);
            for (String s : students) {
                if (score(s) == null) continue;
                int better = 0;
                for (double d : all) if (d > score(s)) better++;
                out.put(s, better + 1);
            }
            return out;
        }
    }

    private Double scoreIn(State.Exam e, int subject, String student) {
        return scoreIn(e.scores, e, subject, student);
    }

    /** The raw score: a new exam's preScores, else the score itself. */
    private Double rawScoreIn(State.Exam e, int subject, String student) {
        return scoreIn(e.newExam ? e.preScores : e.scores, e, subject, student);
    }

    private Double scoreIn(Map<String, List<Double>> table, State.Exam e, int subject, String student) {
        List<Double> sc = table.get(student);
        if (sc == null) return null;
        if (subject != MULTI) {
            int i = e.subjects.indexOf(subject);
            return i < 0 ? null : sc.get(i);
        }
        double sum = 0;
        boolean any = false;
        for (Double d : sc) {
            if (d != null) {
                sum += d;
                any = true;
            }
        }
        return any ? sum : null;
    }

    static double avg(List<Double> xs) {
        double sum = 0;
        for (double x : xs) sum += x;
        return xs.isEmpty() ? 0 : sum / xs.size();
    }

    /** Share (0..1) of the scores at or above the line. */
    static double share(List<Double> xs, double line) {
        int n = 0;
        for (double x : xs) if (x >= line) n++;
        return xs.isEmpty() ? 0 : (double) n / xs.size();
    }

    static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    /** (top 27% average - bottom 27% average) / full, students ordered by their key score. */
    private static double discrimination(List<double[]> keyAndValue, double full) {
        if (keyAndValue.isEmpty() || full <= 0) return 0;
        List<double[]> sorted = new ArrayList<>(keyAndValue);
        sorted.sort(Comparator.comparingDouble(a -> -a[0]));
        int n = Math.max(1, (int) Math.round(sorted.size() * 0.27));
        double top = 0, bottom = 0;
        for (int i = 0; i < n; i++) {
            top += sorted.get(i)[1];
            bottom += sorted.get(sorted.size() - 1 - i)[1];
        }
        return (top - bottom) / n / full;
    }

    private static String num(double v) {
        return java.math.BigDecimal.valueOf(round(v, 1)).stripTrailingZeros().toPlainString();
    }

    private Object overview(StandInServer.Req req) {
        Report r = report(req, false);
        List<Double> all = r.scores(r.students());
        JsonObject o = new JsonObject();
        o.addProperty("schoolAvgScore", round(avg(all), 2));
        o.addProperty("schoolARate", round(share(all, r.excellent), 4));
        o.addProperty("schoolCRate", round(share(all, r.pass), 4));
        Group bestAvg = null, bestA = null, bestC = null;
        double avg = -1, a = -1, c = -1;
        for (Group g : r.rooms(false)) {
            List<Double> xs = r.scores(g.students);
            if (avg(xs) > avg) { avg = avg(xs); bestAvg = g; }
            if (share(xs, r.excellent) > a) { a = share(xs, r.excellent); bestA = g; }
            if (share(xs, r.pass) > c) { c = share(xs, r.pass); bestC = g; }
        }
        o.addProperty("roomAvgBest", bestAvg.name);
        o.addProperty("roomAvgBestData", round(avg, 2));
        o.addProperty("roomARateBest", bestA.name);
        o.addProperty("roomARateBestData", round(a, 4));
        o.addProperty("roomCRateBest", bestC.name);
        o.addProperty("roomCRateBestData", round(c, 4));
        o.addProperty("teachingMod", r.teachingMode());
        return o;
    }

    private static String level(Report r, double score) {
        return score >= r.excellent ? "优秀" : score >= (r.pass + r.excellent) / 2 ? "良好" : score >= r.pass ? "及格" : "不及格";
    }

    /** A score step: the students in [min, max) (max included for the last step), per group too. */
    private JsonObject step(Report r, List<Group> groups, String name, String kind, double min, double max, boolean last) {
        JsonObject o = new JsonObject();
        List<String> in = new ArrayList<>();
        List<String> present = new ArrayList<>();
        for (String s : r.students()) {
            Double x = r.score(s);
            if (x == null) continue;
            present.add(s);
            if (x >= min && (x < max || last && x <= max)) in.add(s);
        }
        o.addProperty("stepName", name);
        o.addProperty("kind", kind);
        o.addProperty("minScore", min);
        o.addProperty("maxScore", max);
        o.addProperty("cnt", in.size());
        o.addProperty("rate", present.isEmpty() ? 0 : round((double) in.size() / present.size(), 4));
        JsonArray names = new JsonArray();
        for (String s : in) names.add(studentName(s));
        o.add("studentNames", names);
        JsonArray perGroup = new JsonArray();
        for (Group g : groups) {
            int n = 0, real = 0;
            for (String s : g.students) {
                if (r.score(s) == null) continue;
                real++;
                if (in.contains(s)) n++;
            }
            perGroup.add(obj("name", g.name, "roomType", g.type, "cnt", n, "rate", real == 0 ? 0 : round((double) n / real, 4)));
        }
        o.add("rateVOS", perGroup);
        return o;
    }

    /** Ten equal score steps from 0 to the full score. */
    private Object scoreSplit(StandInServer.Req req) {
        Report r = report(req, false);
        List<JsonObject> out = new ArrayList<>();
        double w = r.full / 10;
        for (int i = 0; i < 10; i++) {
            double min = i * w, max = (i + 1) * w;
            out.add(step(r, r.rooms(false), num(min) + "-" + num(max), level(r, min), min, max, i == 9));
        }
        return out;
    }

    /** The four levels: excellent, good (half-way between the pass and excellent lines), pass, fail. */
    private Object scoreStep(StandInServer.Req req) {
        Report r = report(req, false);
        List<Group> groups = r.groups(req);
        double good = (r.pass + r.excellent) / 2;
        return List.of(
                step(r, groups, "优秀", "[" + num(r.excellent) + "," + num(r.full) + "]", r.excellent, r.full, true),
                step(r, groups, "良好", "[" + num(good) + "," + num(r.excellent) + ")", good, r.excellent, false),
                step(r, groups, "及格", "[" + num(r.pass) + "," + num(good) + ")", r.pass, good, false),
                step(r, groups, "不及格", "[0," + num(r.pass) + ")", 0, r.pass, false));
    }

    /** Class places by average (equal averages share a place). */
    private static Map<Group, Integer> placeByAverage(Report r, List<Group> groups) {
        Map<Group, Integer> out = new HashMap<>();
        for (Group g : groups) {
            int better = 0;
            for (Group h : groups) if (avg(r.scores(h.students)) > avg(r.scores(g.students))) better++;
            out.put(g, better + 1);
        }
        return out;
    }

    /** The grade row first (roomType 0), then each class with its place and its progress in places. */
    private Object threeRateAvg(StandInServer.Req req) {
        Report r = report(req, true);
        Report prev = r.previous();
        List<Double> all = r.scores(r.students());
        List<JsonObject> out = new ArrayList<>();
        List<Group> grade = new ArrayList<>();
        Group g0 = new Group();
        g0.name = gradeName(r.exam.grade_id);
        g0.students.addAll(r.students());
        out.add(rates(r, g0, all, 0, 0));
        for (int type = 1; type <= (r.teachingMode() ? 2 : 1); type++) {
            List<Group> groups = new ArrayList<>();
            for (Group g : r.rooms(true)) if (g.type == type) groups.add(g);
            Map<Group, Integer> now = placeByAverage(r, groups);
            Map<Group, Integer> before = prev == null ? null : placeByAverage(prev, groups);
            for (Group g : groups) {
                JsonObject o = rates(r, g, all, now.get(g), before == null ? 0 : before.get(g) - now.get(g));
                o.addProperty("roomType", g.type);
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject rates(Report r, Group g, List<Double> grade, int rank, int rankDiff) {
        List<Double> xs = r.scores(g.students);
        double avg = avg(xs), var = 0;
        for (double x : xs) var += (x - avg) * (x - avg);
        JsonObject o = new JsonObject();
        o.addProperty("roomName", g.name);
        o.addProperty("roomType", 0);
        o.addProperty("avgScore", round(avg, 2));
        o.addProperty("standardDeviation", round(xs.isEmpty() ? 0 : Math.sqrt(var / xs.size()), 2));
        o.addProperty("aRate", round(share(xs, r.excellent) * 100, 2));
        o.addProperty("cRate", round(share(xs, r.pass) * 100, 2));
        o.addProperty("dRate", round((1 - share(xs, r.full * 0.4)) * 100, 2));
        o.addProperty("rank", rank);
        o.addProperty("rankDiff", rankDiff);
        State.Teacher t = g.teacher == null ? null : teacherById(g.teacher);
        o.add("teacher", obj("id", t == null ? "" : t.id, "name", t == null ? "" : t.name));
        o.addProperty("gradeAvg", round(avg(grade), 2));
        o.addProperty("gradeARate", round(share(grade, r.excellent) * 100, 2));
        o.addProperty("gradeCRate", round(share(grade, r.pass) * 100, 2));
        o.addProperty("gradeDRate", round((1 - share(grade, r.full * 0.4)) * 100, 2));
        return o;
    }

    /**
     * The students to follow per class: excellent (at or above the excellent line), struggling (below
     * the pass line), key students (within a tenth of the full score below the excellent line), and
     * by the change of their grade place against the previous exam: progress / regress, significant
     * from a fifth of the grade's students on.
     */
    private Object scoreFollow(StandInServer.Req req) {
        Report r = report(req, true);
        Report prev = r.previous();
        Map<String, Integer> now = r.gradeRanks(), before = prev == null ? null : prev.gradeRanks();
        int significant = (int) Math.ceil(now.size() / 5.0);
        String[] names = {"重点生", "优生", "学困生", "显著进步学生", "进步学生", "退步学生", "显著退步学生"};
        List<JsonObject> out = new ArrayList<>();
        for (Group g : r.groups(req)) {
            List<List<String>> in = new ArrayList<>();
            for (int i = 0; i < names.length; i++) in.add(new ArrayList<>());
            int real = 0;
            for (String s : g.students) {
                Double x = r.score(s);
                if (x == null) continue;
                real++;
                if (x < r.excellent && x >= r.excellent - r.full / 10) in.get(0).add(s);
                if (x >= r.excellent) in.get(1).add(s);
                if (x < r.pass) in.get(2).add(s);
                Integer was = before == null ? null : before.get(s);
                if (was == null) continue;
                int up = was - now.get(s);
                if (up >= significant) in.get(3).add(s);
                else if (up > 0) in.get(4).add(s);
                else if (up < 0 && -up < significant) in.get(5).add(s);
                else if (up < 0) in.get(6).add(s);
            }
            JsonObject o = new JsonObject();
            o.addProperty("roomName", g.name);
            o.addProperty("roomType", g.type);
            o.addProperty("fullScore", (int) r.full);
            JsonArray follows = new JsonArray();
            for (int i = 0; i < names.length; i++) {
                JsonObject f = new JsonObject();
                f.addProperty("followName", names[i]);
                f.addProperty("cnt", in.get(i).size());
                f.addProperty("rate", real == 0 ? 0 : round(100.0 * in.get(i).size() / real, 2));
                f.addProperty("score", round(avg(r.scores(in.get(i))), 2));
                f.addProperty("firstExam", prev == null);
                follows.add(f);
            }
            o.add("scoreFollows", follows);
            out.add(o);
        }
        return out;
    }

    // ---- the paper and its items

    /** The paper's items of the seed's "reports" section, or an empty array. */
    private JsonArray items(Report r) {
        JsonElement items = state.reports == null ? null : state.reports.getAsJsonObject().getAsJsonObject("items").get(String.valueOf(r.subject));
        return items == null ? new JsonArray() : items.getAsJsonArray();
    }

    /** Student id -> item scores of the exam's subject (present students only). */
    private Map<String, double[]> itemScores(Report r) {
        Map<String, double[]> out = new LinkedHashMap<>();
        JsonObject exams = state.reports == null ? null : state.reports.getAsJsonObject().getAsJsonObject("itemScores");
        JsonObject exam = exams == null ? null : exams.getAsJsonObject(r.exam.id);
        JsonObject subject = exam == null ? null : exam.getAsJsonObject(String.valueOf(r.subject));
        if (subject == null) return out;
        for (String s : r.students()) {
            JsonElement row = subject.get(s);
            if (row == null || r.score(s) == null) continue;
            JsonArray a = row.getAsJsonArray();
            double[] d = new double[a.size()];
            for (int i = 0; i < d.length; i++) d[i] = a.get(i).getAsDouble();
            out.put(s, d);
        }
        return out;
    }

    private double itemAvg(Map<String, double[]> scores, Collection<String> students, int item) {
        List<Double> xs = new ArrayList<>();
        for (String s : students) if (scores.containsKey(s)) xs.add(scores.get(s)[item]);
        return avg(xs);
    }

    /** Paper difficulty and discrimination, and the share in percent of hard:fairly hard:medium:easy items. */
    private Object paperResult(StandInServer.Req req) {
        Report r = report(req, false);
        List<double[]> totals = new ArrayList<>();
        for (String s : r.students()) if (r.score(s) != null) totals.add(new double[]{r.score(s), r.score(s)});
        JsonObject o = new JsonObject();
        o.addProperty("difficult", round(avg(r.scores(r.students())) / r.full, 2));
        o.addProperty("discrimination", round(discrimination(totals, r.full), 2));
        JsonArray items = items(r);
        Map<String, double[]> scores = itemScores(r);
        int[] counts = new int[4];
        for (int i = 0; i < items.size() && !scores.isEmpty(); i++) {
            double p = itemAvg(scores, scores.keySet(), i) / items.get(i).getAsJsonObject().get("full").getAsDouble();
            counts[p < 0.4 ? 0 : p < 0.6 ? 1 : p < 0.8 ? 2 : 3]++;
        }
        for (int i = 0; i < 4; i++) {
            o.addProperty("dif" + (i + 1), items.size() == 0 || scores.isEmpty() ? 0 : round(100.0 * counts[i] / items.size(), 2));
        }
        return o;
    }

    /** Per item: difficulty, discrimination, grade and per-class average and scoring rate. */
    private Object reportAnalyze(StandInServer.Req req) {
        Report r = report(req, true);
        JsonArray items = items(r);
        Map<String, double[]> scores = itemScores(r);
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < items.size() && !scores.isEmpty(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            double full = item.get("full").getAsDouble(), avg = itemAvg(scores, scores.keySet(), i);
            List<double[]> pairs = new ArrayList<>();
            for (Map.Entry<String, double[]> e : scores.entrySet()) pairs.add(new double[]{r.score(e.getKey()), e.getValue()[i]});
            JsonObject o = new JsonObject();
            o.addProperty("qIndex", i + 1);
            o.addProperty("category", item.get("category").getAsString());
            o.addProperty("questionType", item.get("type").getAsString());
            o.addProperty("fullScore", full);
            o.addProperty("avgScore", round(avg, 2));
            o.addProperty("rate", round(avg / full, 4));
            o.addProperty("difficulty", round(avg / full, 2));
            o.addProperty("discrimination", round(discrimination(pairs, full), 2));
            o.addProperty("mergeMarking", item.has("merged"));
            o.add("mergeMarkingIndex", item.has("merged") ? item.get("merged") : new JsonArray());
            JsonArray rooms = new JsonArray();
            for (Group g : r.rooms(true)) {
                double ga = itemAvg(scores, g.students, i);
                JsonObject v = obj("roomId", g.id, "roomName", g.name);
                v.addProperty("roomAvg", round(ga, 2));
                v.addProperty("roomRate", round(ga / full, 4));
                v.addProperty("roomType", g.type);
                rooms.add(v);
            }
            o.add("questionReportVos", rooms);
            out.add(o);
        }
        return out;
    }

    // ---- the student table and the several-subject pages

    /**
     * The students in score bands: below the pass line, then steps of a tenth of the full score up to
     * it ("x-y", empty bands left out), and the absent students under "其他".
     */
    private Object result(StandInServer.Req req) {
        Report r = report(req, true);
        Map<String, Integer> school = r.gradeRanks();
        Map<String, JsonObject> bands = new LinkedHashMap<>();
        List<Double> bounds = new ArrayList<>(List.of(0.0));
        for (double b = r.pass; b < r.full; b += r.full / 10) bounds.add(b);
        bounds.add(r.full + 1);
        List<String> order = new ArrayList<>(r.students());
        order.sort(Comparator.comparingDouble(s -> r.score(s) == null ? 1 : -r.score(s)));
        for (State.Room room : r.rooms()) {
            List<String> ids = new ArrayList<>();
            for (State.Student s : room.students) ids.add(s.id);
            Map<String, Integer> inRoom = r.ranks(ids);
            for (State.Student s : room.students) {
                Double x = r.score(s.id);
                String band = "其他";
                for (int i = 0; x != null && i < bounds.size() - 1; i++) {
                    if (x >= bounds.get(i) && x < bounds.get(i + 1)) band = num(bounds.get(i)) + "-" + num(Math.min(r.full, bounds.get(i + 1) - 1));
                }
                JsonObject o = student(r, s, room, x, school.getOrDefault(s.id, 0), inRoom.getOrDefault(s.id, 0));
                o.addProperty("order", order.indexOf(s.id));
                bands.computeIfAbsent(band, b -> obj("name", b, "resultVOS", new JsonArray())).getAsJsonArray("resultVOS").add(o);
            }
        }
        for (JsonObject g : bands.values()) {
            List<JsonElement> sorted = new ArrayList<>();
            g.getAsJsonArray("resultVOS").forEach(sorted::add);
            sorted.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get("order").getAsInt()));
            JsonArray a = new JsonArray();
            for (JsonElement e : sorted) {
                e.getAsJsonObject().remove("order");
                a.add(e);
            }
            g.add("resultVOS", a);
        }
        return new ArrayList<>(bands.values());
    }

    private JsonObject student(Report r, State.Student s, State.Room room, Double score, int schoolRank, int roomRank) {
        JsonObject o = new JsonObject();
        o.addProperty("studentId", s.id);
        o.addProperty("studentName", s.name);
        o.addProperty("systemNo", s.no);
        o.addProperty("roomName", room.name);
        o.addProperty("score", score == null ? 0 : score);
        Double raw = rawScoreIn(r.exam, r.subject, s.id);
        o.addProperty("preScore", raw == null ? 0 : raw);
        o.addProperty("miss", score == null ? 1 : 0);
        o.addProperty("schoolRank", schoolRank);
        o.addProperty("roomRank", roomRank);
        o.addProperty("newExam", r.exam.newExam);
        JsonArray subjects = new JsonArray();
        for (int sub : r.subject == MULTI ? r.exam.subjects : List.of(r.subject)) {
            Double x = scoreIn(r.exam, sub, s.id), pre = rawScoreIn(r.exam, sub, s.id);
            subjects.add(obj("subjectName", subject(sub).name, "newExam", r.exam.newExam, "score", x == null ? 0 : x,
                    "preScore", pre == null ? 0 : pre, "miss", x == null ? 1 : 0));
        }
        o.add("result4SubjectVOs", subjects);
        return o;
    }

    /** One row per subject of the exam: full, average, highest, lowest, students, present, absent. */
    private Object mulSubOverview(StandInServer.Req req) {
        Report all = report(req, false);
        List<JsonObject> out = new ArrayList<>();
        for (int sub : all.exam.subjects) {
            Report r = new Report(all.exam, sub);
            List<Double> xs = r.scores(r.students());
            JsonObject o = obj("subjectId", sub, "subjectName", subject(sub).name);
            o.addProperty("fullScore", r.full);
            o.addProperty("avgScore", round(avg(xs), 2));
            o.addProperty("maxScore", xs.stream().mapToDouble(d -> d).max().orElse(0));
            o.addProperty("minScore", xs.stream().mapToDouble(d -> d).min().orElse(0));
            o.addProperty("studentCnt", r.students().size());
            o.addProperty("realCnt", xs.size());
            o.addProperty("missCnt", r.students().size() - xs.size());
            out.add(o);
        }
        for (JsonObject o : out) {
            int better = 0;
            for (JsonObject p : out) {
                if (p.get("avgScore").getAsDouble() / p.get("fullScore").getAsDouble()
                        > o.get("avgScore").getAsDouble() / o.get("fullScore").getAsDouble()) better++;
            }
            o.addProperty("rank", String.valueOf(better + 1));
        }
        return out;
    }

    /** Each room's average of the summed scores against the grade's. */
    private Object avgScoreCompare(StandInServer.Req req) {
        Report r = report(req, false);
        Report total = new Report(r.exam, MULTI);
        double grade = avg(total.scores(total.students()));
        List<JsonObject> out = new ArrayList<>();
        for (Group g : total.rooms(false)) {
            JsonObject o = obj("subjectId", MULTI, "subjectName", "全科");
            o.addProperty("roomName", g.name);
            o.addProperty("roomAvg", round(avg(total.scores(g.students)), 2));
            o.addProperty("schoolAvg", round(grade, 2));
            out.add(o);
        }
        return out;
    }

    /** Per room, per subject: (room average - grade average) / full; a strength when not below 0. */
    private Object swSubjects(StandInServer.Req req) {
        Report r = report(req, false);
        List<List<JsonObject>> out = new ArrayList<>();
        for (State.Room room : r.rooms()) {
            List<String> ids = new ArrayList<>();
            for (State.Student s : room.students) ids.add(s.id);
            List<JsonObject> row = new ArrayList<>();
            for (int sub : r.exam.subjects) {
                Report one = new Report(r.exam, sub);
                double v = (avg(one.scores(ids)) - avg(one.scores(one.students()))) / one.full;
                JsonObject o = obj("subjectId", sub, "subjectName", subject(sub).name);
                o.addProperty("roomName", room.name);
                o.addProperty("value", round(v, 4));
                o.addProperty("swFlag", v >= 0 ? "优势" : "劣势");
                row.add(o);
            }
            out.add(row);
        }
        return out;
    }
}
