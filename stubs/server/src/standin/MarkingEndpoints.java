// Stand-in for the app's backend (part of stubs/, not the real server): the marking endpoints the app
// calls, answered from the state loaded from seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * On-line marking. Each session (an exam's subject) has topic blocks and answer sheets; a block needs
 * one task per sheet and marking round (rounds 1 and 2 for double marking). A task is locked to the
 * teacher who fetched it; a submitted score is stored with the task. When the two rounds of a sheet
 * differ on a topic by more than its arbitrateDiff, an arbitration task (round 3) is made for the
 * session's arbitrators.
 */
public final class MarkingEndpoints {
    private static final String API = "/exam-mobile/api/";
    private static final String NM = API + "newmarking/";
    /** errorCode of a session not open for marking (the app shows its paper-state error) and of a paper taken. */
    private static final int NOT_OPEN = 210010, TAKEN = 4;
    private static final Map<State, Marking> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    public static final class Exam {
        public int id, category, examType;
        public String name, examTime, gradeName;
        public List<Session> sessions = new ArrayList<>();
    }

    public static final class Session {
        public int subjectId, state, lockSeconds = 600, progressSwitch = 1;
        public String subjectName, taskDispatch = "FREE";
        public List<String> markers = new ArrayList<>(), arbitrators = new ArrayList<>();
        public List<Block> blocks = new ArrayList<>();
        public List<Sheet> sheets = new ArrayList<>();
        List<SeedMark> marks = new ArrayList<>();
        transient Exam exam;
    }

    public static final class Block {
        public String indexList, noList;
        public int rounds = 1;
        public List<Topic> topics = new ArrayList<>();
    }

    public static final class Topic {
        public String index, no, topicType = "Normal";
        public int subIndex = 1, specialType;
        public double fullScore, arbitrateDiff;
        public List<Double> steps;
    }

    public static final class Sheet {
        public String student;
        public List<String> images = new ArrayList<>();
    }

    static final class SeedMark {
        String block, student, teacher;
        int round;
        Map<String, Double> scores;
    }

    /** One paper of one block to mark in one round (3 = arbitration). */
    public static final class Task {
        public int id, round, exceptionType;
        public Session session;
        public Block block;
        public Sheet sheet;
        /** Teacher id holding the lock and until when (ms); the teacher who marked it. */
        public String lockedBy, markedBy, superiority;
        public long lockUntil, createTime, markingTime;
        /** As submitted: "index,subIndex" or "index,step" -> score. */
        public Map<String, Double> scores;
        public JsonArray markContent = new JsonArray();

        public boolean marked() {
            return markedBy != null;
        }

        /** The topic's score: its steps' sum, or its own entry. */
        public double topicScore(Topic t) {
            if (t.steps == null) return scores.getOrDefault(t.index + "," + t.subIndex, 0.0);
            double sum = 0;
            for (int s = 1; s <= t.steps.size(); s++) sum += scores.getOrDefault(t.index + "," + s, 0.0);
            return sum;
        }

        public double total() {
            double sum = 0;
            for (Topic t : block.topics) sum += topicScore(t);
            return sum;
        }
    }

    /** The marking state: exams and their tasks. */
    public static final class Marking {
        public final List<Exam> exams = new ArrayList<>();
        public final List<Task> tasks = new ArrayList<>();

        /** The task of a session's block for a student and round, or null. */
        public Task task(int examId, int subjectId, String indexList, String student, int round) {
            for (Task t : tasks) {
                if (t.session.exam.id == examId && t.session.subjectId == subjectId && t.block.indexList.equals(indexList)
                        && t.sheet.student.equals(student) && t.round == round) return t;
            }
            return null;
        }

        public Task task(int id) {
            for (Task t : tasks) if (t.id == id) return t;
            return null;
        }
    }

    /** The marking state of a running stand-in. */
    public static Marking of(State state) {
        return ALL.get(state);
    }

    private final State state;
    private final Marking m = new Marking();
    private final Gson gson = new Gson();

    MarkingEndpoints(State state) {
        this.state = state;
        JsonElement seed = state.marking;
        if (seed != null && seed.isJsonObject()) {
            for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("exams")) m.exams.add(gson.fromJson(e, Exam.class));
        }
        for (Exam exam : m.exams) {
            for (Session s : exam.sessions) {
                s.exam = exam;
                for (Block b : s.blocks) {
                    for (Sheet sheet : s.sheets) for (int r = 1; r <= b.rounds; r++) newTask(s, b, sheet, r);
                }
                for (SeedMark mark : s.marks) {
                    Task t = m.task(exam.id, s.subjectId, mark.block, mark.student, mark.round);
                    store(t, mark.teacher, mark.scores, new JsonArray(), "0");
                }
            }
        }
        ALL.put(state, m);
    }

    void register(StandInServer s) {
        s.route(API + "exam/getNewMarkingList", this::markingList);
        s.route(API + "exam/getHistoryList", this::historyList);
        s.route(NM + "getTopicBlockInfo", req -> topicBlock(req, false));
        s.route(NM + "getTopicBlockInfo4Arbitrate", req -> topicBlock(req, true));
        s.route(NM + "getTopicBlockInfo4locked", req -> lockedTask(req, false));
        s.route(NM + "getTopicBlockInfo4ArbitrateLocked", req -> lockedTask(req, true));
        s.route(NM + "getTopicBlockInfo4Remark", req -> markedTask(req, false));
        s.route(NM + "getTopicBlockInfo4ArbitrateRemark", req -> markedTask(req, true));
        s.route(NM + "getTopicblockProgress", this::progress);
        s.route(NM + "getRemarkList", req -> remarkList(req, false));
        s.route(NM + "getRemarkList4Arbitrate", req -> remarkList(req, true));
        s.route(NM + "getLockedInfo", this::lockedInfo);
        s.route(NM + "recycleTask", this::recycle);
        s.route(NM + "submit", req -> submit(req, false));
        s.route(NM + "submit4Exception", req -> submit(req, true));
    }

    // ---- tasks

    private Task newTask(Session s, Block b, Sheet sheet, int round) {
        Task t = new Task();
        t.id = 50001 + m.tasks.size();
        t.session = s;
        t.block = b;
        t.sheet = sheet;
        t.round = round;
        m.tasks.add(t);
        return t;
    }

    private void store(Task t, String teacher, Map<String, Double> scores, JsonArray marks, String superiority) {
        long now = System.currentTimeMillis();
        if (t.markedBy == null) t.createTime = t.markingTime = now;
        else t.markingTime = Math.max(now, t.createTime + 1);
        t.markedBy = teacher;
        t.scores = new LinkedHashMap<>(scores);
        t.markContent = marks;
        t.superiority = superiority;
        t.lockedBy = null;
        if (t.block.rounds == 2 && t.round < 3) arbitrateIfApart(t);
    }

    /** Makes the round-3 task when both rounds are marked and a topic's scores are too far apart. */
    private void arbitrateIfApart(Task t) {
        Task one = m.task(t.session.exam.id, t.session.subjectId, t.block.indexList, t.sheet.student, 1);
        Task two = m.task(t.session.exam.id, t.session.subjectId, t.block.indexList, t.sheet.student, 2);
        if (!one.marked() || !two.marked() || one.exceptionType != 0 || two.exceptionType != 0
                || m.task(t.session.exam.id, t.session.subjectId, t.block.indexList, t.sheet.student, 3) != null) return;
        for (Topic topic : t.block.topics) {
            if (Math.abs(one.topicScore(topic) - two.topicScore(topic)) > topic.arbitrateDiff) {
                newTask(t.session, t.block, t.sheet, 3);
                return;
            }
        }
    }

    private boolean lockedByOther(Task t, State.Teacher me, long now) {
        return t.lockedBy != null && !t.lockedBy.equals(me.id) && t.lockUntil > now;
    }

    /**
     * Tasks of the block that this teacher may take in this role: every arbitration task; else per
     * sheet the round the teacher marked or holds, or the first round still open (one teacher, one
     * round of a sheet), preferring one that nobody else holds.
     */
    private List<Task> tasksFor(Session s, Block b, State.Teacher me, boolean arbitrate) {
        long now = System.currentTimeMillis();
        List<Task> list = new ArrayList<>();
        for (Sheet sheet : s.sheets) {
            Task own = null, open = null, held = null;
            for (Task t : m.tasks) {
                if (t.block != b || t.sheet != sheet || (t.round == 3) != arbitrate) continue;
                if (arbitrate) list.add(t);
                else if (me.id.equals(t.markedBy) || (!t.marked() && me.id.equals(t.lockedBy))) own = t;
                else if (!t.marked() && lockedByOther(t, me, now)) held = held == null ? t : held;
                else if (!t.marked() && open == null) open = t;
            }
            if (own != null) list.add(own);
            else if (open != null) list.add(open);
            else if (held != null) list.add(held);
        }
        return list;
    }

    private Session session(StandInServer.Req req, State.Teacher me, boolean arbitrate) {
        int examId = (int) Double.parseDouble(req.need("examId"));
        int subjectId = (int) Double.parseDouble(req.need("subjectId"));
        for (Exam e : m.exams) {
            if (e.id != examId) continue;
            for (Session s : e.sessions) {
                if (s.subjectId != subjectId) continue;
                if (!(arbitrate ? s.arbitrators : s.markers).contains(me.id)) {
                    throw new StandInServer.Fail(Codes.BAD_REQUEST, arbitrate ? "您不是本学科的仲裁老师" : "您不是本学科的阅卷老师");
                }
                if (s.state != 4) throw new StandInServer.Fail(NOT_OPEN, "阅卷状态错误");
                return s;
            }
        }
        throw new StandInServer.Fail(Codes.BAD_REQUEST, "没有这场阅卷");
    }

    private Block block(Session s, String indexList) {
        for (Block b : s.blocks) if (b.indexList.equals(indexList)) return b;
        throw new StandInServer.Fail(Codes.BAD_REQUEST, "没有这个题块: " + indexList);
    }

    private Task task(StandInServer.Req req) {
        Task t = m.task((int) Double.parseDouble(req.need("taskId")));
        if (t == null) throw new StandInServer.Fail(Codes.BAD_REQUEST, "没有这个任务");
        return t;
    }

    // ---- lists

    private Object markingList(StandInServer.Req req) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        List<JsonObject> all = new ArrayList<>();
        for (Exam e : m.exams) {
            JsonArray sessions = new JsonArray();
            for (Session s : e.sessions) {
                boolean marker = s.markers.contains(me.id), arbitrator = s.arbitrators.contains(me.id);
                if (!marker && !arbitrator) continue;
                JsonObject o = new JsonObject();
                o.addProperty("examId", e.id);
                o.addProperty("subjectId", s.subjectId);
                o.addProperty("subjectName", s.subjectName);
                o.addProperty("state", s.state);
                o.addProperty("arbitratorRole", arbitrator);
                o.addProperty("normalMarkerRole", marker);
                int total = 0, marked = 0, arbitration = 0, arbitrated = 0;
                for (Task t : m.tasks) {
                    if (t.session != s) continue;
                    if (t.round == 3) {
                        arbitration++;
                        if (t.marked()) arbitrated++;
                    } else {
                        total++;
                        if (t.marked()) marked++;
                    }
                }
                o.addProperty("taskTotal", total);
                o.addProperty("markedTotal", marked);
                o.addProperty("arbitrationTotal", arbitration);
                o.addProperty("arbitrationDone", arbitrated);
                o.addProperty("uploadedCnt", s.sheets.size());
                sessions.add(o);
            }
            if (sessions.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", e.id);
            o.addProperty("name", e.name);
            o.addProperty("category", e.category);
            o.addProperty("examType", e.examType);
            o.addProperty("examTime", millis(e.examTime));
            o.addProperty("gradeName", e.gradeName);
            o.add("examSessionExtends", sessions);
            all.add(o);
        }
        all.sort((a, b) -> Long.compare(b.get("examTime").getAsLong(), a.get("examTime").getAsLong()));
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", all.size());
        result.add("list", page(all, req));
        return result;
    }

    /** Sessions the teacher has marked in, or that ended: newest exam first. */
    private Object historyList(StandInServer.Req req) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        List<JsonObject> all = new ArrayList<>();
        for (Exam e : m.exams) {
            for (Session s : e.sessions) {
                if (!s.markers.contains(me.id) && !s.arbitrators.contains(me.id)) continue;
                boolean marked = false;
                for (Task t : m.tasks) marked |= t.session == s && me.id.equals(t.markedBy);
                if (!marked && s.state != 5) continue;
                JsonObject o = new JsonObject();
                o.addProperty("category", e.category);
                o.addProperty("examType", e.examType);
                o.addProperty("examName", e.name);
                o.addProperty("subjectName", s.subjectName);
                o.addProperty("examTimeStr", e.examTime);
                o.addProperty("examGrade", e.gradeName);
                all.add(o);
            }
        }
        all.sort((a, b) -> b.get("examTimeStr").getAsString().compareTo(a.get("examTimeStr").getAsString()));
        return page(all, req);
    }

    private static JsonArray page(List<JsonObject> all, StandInServer.Req req) {
        int page = Math.max(1, Integer.parseInt(req.need("page"))), size = Integer.parseInt(req.need("pagesize"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static long millis(String day) {
        return LocalDate.parse(day).atTime(12, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
    }

    // ---- papers

    /** Statistics of every block, and with a topicIndexList the next paper of that block, locked to the teacher. */
    private Object topicBlock(StandInServer.Req req, boolean arbitrate) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        Session s = session(req, me, arbitrate);
        String indexList = req.p("topicIndexList");
        JsonObject result = statis(s, me, arbitrate);
        if (indexList == null || indexList.isEmpty()) return result;
        Block b = block(s, indexList);
        long now = System.currentTimeMillis();
        Task next = null;
        for (Task t : tasksFor(s, b, me, arbitrate)) {
            if (t.marked() || lockedByOther(t, me, now)) continue;
            if (me.id.equals(t.lockedBy)) {
                next = t;
                break;
            }
            if (next == null) next = t;
        }
        if (next == null) return result;
        lock(next, me, now);
        return paper(next, me, arbitrate, false);
    }

    private void lock(Task t, State.Teacher me, long now) {
        t.lockedBy = me.id;
        t.lockUntil = now + t.session.lockSeconds * 1000L;
    }

    private JsonObject statis(Session s, State.Teacher me, boolean arbitrate) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Block b : s.blocks) {
            int total = 0, mine = 0, others = 0, locked = 0, open = 0;
            for (Task t : m.tasks) if (t.block == b && (t.round == 3) == arbitrate) total++;
            for (Task t : tasksFor(s, b, me, arbitrate)) {
                if (me.id.equals(t.markedBy)) mine++;
                else if (t.marked()) others++;
                else {
                    open++;
                    if (t.lockedBy != null && t.lockUntil > now) locked++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("indexList", b.indexList);
            o.addProperty("noList", b.noList);
            o.addProperty("totalCnt", total);
            o.addProperty("markedCnt", mine);
            o.addProperty("markedByOthers", others);
            o.addProperty("lockedCnt", locked);
            o.addProperty("maxToMarkCnt", open);
            o.addProperty("taskDispatch", s.taskDispatch);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("statisInfoList", list);
        result.add("otherInfo", otherInfo(s));
        return result;
    }

    private static JsonObject otherInfo(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("progressSwitch", s.progressSwitch);
        o.addProperty("taskDispatch", s.taskDispatch);
        return o;
    }

    /** A paper as MarkInfoLoader2 / MarkInfoLoader parse it; with the stored scores and marks when asked. */
    private JsonObject paper(Task t, State.Teacher me, boolean arbitrate, boolean withMarks) {
        JsonObject result = statis(t.session, me, arbitrate);
        JsonObject base = new JsonObject();
        base.addProperty("examId", t.session.exam.id);
        base.addProperty("subjectId", t.session.subjectId);
        JsonArray urls = new JsonArray();
        for (String img : t.sheet.images) urls.add(state.fileUrl(img));
        base.add("imgUrls", urls);
        base.addProperty("indexList", t.block.indexList);
        base.addProperty("noList", t.block.noList);
        base.addProperty("rating", 1);
        base.addProperty("enhancedRating", 0);
        base.addProperty("markingTeacher", me.name);
        base.addProperty("studentId", Integer.parseInt(t.sheet.student.replaceAll("\\D", "")));
        JsonArray topics = new JsonArray();
        for (Topic topic : t.block.topics) {
            JsonObject o = new JsonObject();
            o.addProperty("fullScore", topic.fullScore);
            o.addProperty("index", topic.index);
            o.addProperty("no", topic.no);
            o.addProperty("specialType", String.valueOf(topic.specialType));
            o.addProperty("subIndex", topic.subIndex);
            o.addProperty("topicType", topic.topicType);
            if (topic.steps != null) {
                JsonArray steps = new JsonArray();
                for (int i = 0; i < topic.steps.size(); i++) {
                    JsonObject step = new JsonObject();
                    step.addProperty("step", i + 1);
                    step.addProperty("fullScore", topic.steps.get(i));
                    if (withMarks) step.addProperty("score", t.scores.getOrDefault(topic.index + "," + (i + 1), 0.0));
                    steps.add(step);
                }
                o.add("markingSteps", steps);
            }
            if (withMarks) o.addProperty("score", t.topicScore(topic));
            if (t.round == 3) o.add("markingRecords", records(t, topic));
            topics.add(o);
        }
        base.add("topicDetailList", topics);
        result.add("baseInfo", base);
        JsonObject task = new JsonObject();
        task.addProperty("taskId", t.id);
        task.addProperty("lockTime", t.lockedBy == null ? 0 : Math.max(0, (t.lockUntil - System.currentTimeMillis()) / 1000));
        task.addProperty("remark", t.marked());
        task.addProperty("schoolId", Integer.parseInt(state.school.get("id").getAsString()));
        task.addProperty("taskType", t.round == 3 ? 2 : 1);
        result.add("taskInfo", task);
        if (withMarks) {
            JsonObject markInfo = new JsonObject();
            markInfo.addProperty("superiority", t.superiority == null ? "0" : t.superiority);
            markInfo.add("markContentList", t.markContent.deepCopy());
            result.add("markInfo", markInfo);
        }
        return result;
    }

    /** The earlier rounds' scores of a topic with their teachers (markingType 4 first, 5 second). */
    private JsonArray records(Task t, Topic topic) {
        JsonArray list = new JsonArray();
        for (int round = 1; round <= 2; round++) {
            Task r = m.task(t.session.exam.id, t.session.subjectId, t.block.indexList, t.sheet.student, round);
            State.Teacher teacher = teacherById(r.markedBy);
            JsonObject o = new JsonObject();
            o.addProperty("markingType", 3 + round);
            o.addProperty("score", r.topicScore(topic));
            o.addProperty("createTime", r.createTime);
            o.addProperty("markingTime", r.markingTime);
            JsonObject who = new JsonObject();
            who.addProperty("id", Integer.parseInt(teacher.id));
            who.addProperty("name", teacher.name);
            o.add("teacher", who);
            list.add(o);
        }
        return list;
    }

    private State.Teacher teacherById(String id) {
        for (State.Teacher t : state.teachers) if (t.id.equals(id)) return t;
        return null;
    }

    /** A task the lock information named: kept by this teacher, or taken over once its lock ran out. */
    private Object lockedTask(StandInServer.Req req, boolean arbitrate) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        session(req, me, arbitrate);
        Task t = task(req);
        long now = System.currentTimeMillis();
        if (t.marked()) throw new StandInServer.Fail(TAKEN, "该试卷已阅");
        if (lockedByOther(t, me, now)) {
            throw new StandInServer.Fail(TAKEN, "试卷被" + teacherById(t.lockedBy).name + "老师锁定");
        }
        lock(t, me, now);
        return paper(t, me, arbitrate, false);
    }

    /** A paper this teacher marked, with the stored scores and marks (review). */
    private Object markedTask(StandInServer.Req req, boolean arbitrate) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        session(req, me, arbitrate);
        Task t = task(req);
        if (!me.id.equals(t.markedBy)) throw new StandInServer.Fail(Codes.BAD_REQUEST, "这份试卷不是您阅的");
        return paper(t, me, arbitrate, true);
    }

    /** The lock of the teacher's own paper first, else the one that runs out first. */
    private Object lockedInfo(StandInServer.Req req) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        boolean arbitrate = "1".equals(req.p("isArbitrate"));
        Session s = session(req, me, arbitrate);
        long now = System.currentTimeMillis();
        Task found = null;
        for (Block b : s.blocks) {
            for (Task t : tasksFor(s, b, me, arbitrate)) {
                if (t.marked() || t.lockedBy == null || t.lockUntil <= now) continue;
                if (me.id.equals(t.lockedBy)) {
                    found = t;
                    break;
                }
                if (found == null || t.lockUntil < found.lockUntil) found = t;
            }
        }
        if (found == null) throw new StandInServer.Fail(Codes.BAD_REQUEST, "没有锁定的试卷");
        State.Teacher holder = teacherById(found.lockedBy);
        JsonObject o = new JsonObject();
        o.addProperty("taskId", found.id);
        o.addProperty("schoolId", Integer.parseInt(state.school.get("id").getAsString()));
        o.addProperty("taskType", found.round == 3 ? 2 : 1);
        o.addProperty("lockTime", (found.lockUntil - now) / 1000);
        o.addProperty("executorAccount", holder.account);
        o.addProperty("executorName", holder.name);
        o.addProperty("remark", false);
        return o;
    }

    /** Returns a paper the teacher holds; a paper already marked or held by another stays as it is. */
    private Object recycle(StandInServer.Req req) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        Task t = task(req);
        if (me.id.equals(t.lockedBy)) t.lockedBy = null;
        return "";
    }

    // ---- progress and review

    /** Per topic of the block: everyone's and this teacher's average, and the share of tasks marked. */
    private Object progress(StandInServer.Req req) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        Session s = session(req, me, false);
        Block b = block(s, req.need("topicIndexList"));
        JsonArray list = new JsonArray();
        for (Topic topic : b.topics) {
            double all = 0, mine = 0;
            int n = 0, mn = 0, total = 0;
            for (Task t : m.tasks) {
                if (t.block != b || t.round == 3) continue;
                total++;
                if (!t.marked() || t.exceptionType != 0) continue;
                all += t.topicScore(topic);
                n++;
                if (me.id.equals(t.markedBy)) {
                    mine += t.topicScore(topic);
                    mn++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("topicIndex", topic.no);
            o.addProperty("avgScore", n == 0 ? "0" : fmt(all / n));
            o.addProperty("myAvgScore", mn == 0 ? "0" : fmt(mine / mn));
            o.addProperty("totalProgress", total == 0 ? "0" : fmt((double) n / total));
            list.add(o);
        }
        return list;
    }

    private static String fmt(double v) {
        return new java.math.BigDecimal(v).setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The papers of a block this teacher marked: numbered in marking order, newest first, filtered by total. */
    private Object remarkList(StandInServer.Req req, boolean arbitrate) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        Session s = session(req, me, arbitrate);
        Block b = block(s, req.need("topicIndexList"));
        String min = req.p("minScore"), max = req.p("maxScore"), rank = req.p("rank");
        List<Task> mine = new ArrayList<>();
        int all = 0, exceptions = 0;
        for (Task t : tasksFor(s, b, me, arbitrate)) {
            if (!me.id.equals(t.markedBy)) continue;
            all++;
            if (t.exceptionType != 0) exceptions++;
            if (min != null && t.total() < Double.parseDouble(min)) continue;
            if (max != null && t.total() > Double.parseDouble(max)) continue;
            mine.add(t);
        }
        mine.sort((x, y) -> x.createTime != y.createTime ? Long.compare(x.createTime, y.createTime) : x.id - y.id);
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (rank != null && Integer.parseInt(rank) != i + 1) continue;
            JsonObject o = new JsonObject();
            o.addProperty("rank", i + 1);
            o.addProperty("taskId", mine.get(i).id);
            o.addProperty("totalScore", mine.get(i).total());
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("allTaskCnt", tasksFor(s, b, me, arbitrate).size());
        result.addProperty("allMarkedCnt", all);
        result.addProperty("allExceptionCnt", exceptions);
        result.addProperty("nowPage", 1);
        result.addProperty("totalCount", mine.size());
        result.add("topicBlockMarkingRecordList", list);
        return result;
    }

    // ---- submit

    /**
     * The scores (and marks) of a paper the teacher holds, or (isRemark 1) of one the teacher marked;
     * submit4Exception records the problem type with zero scores.
     */
    private Object submit(StandInServer.Req req, boolean exception) {
        State.Teacher me = AuthEndpoints.signedIn(state, req);
        JsonObject data = JsonParser.parseString(req.need("submitData")).getAsJsonObject();
        Task t = m.task(data.get("taskId").getAsInt());
        if (t == null || t.session.exam.id != data.get("examId").getAsInt()
                || t.session.subjectId != data.get("subjectId").getAsInt()) {
            throw new StandInServer.Fail(Codes.BAD_REQUEST, "没有这个任务");
        }
        if (t.session.state != 4) throw new StandInServer.Fail(NOT_OPEN, "阅卷状态错误");
        boolean remark = "1".equals(req.p("isRemark"));
        if (remark ? !me.id.equals(t.markedBy) : !me.id.equals(t.lockedBy) || t.marked()) {
            throw new StandInServer.Fail(Codes.BAD_REQUEST, remark ? "这份试卷不是您阅的" : "试卷未锁定给您，请重新获取");
        }
        Map<String, Double> scores = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("scores").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            double score = o.get("score").getAsDouble(), full = o.get("fullScore").getAsDouble();
            if (score < 0 || score > full) throw new StandInServer.Fail(Codes.BAD_REQUEST, "分数超出范围: " + e.getKey());
            scores.put(e.getKey(), score);
        }
        t.exceptionType = exception ? data.get("exceptionType").getAsInt() : 0;
        JsonArray marks = data.has("markContent") ? data.getAsJsonArray("markContent") : new JsonArray();
        store(t, me.id, scores, marks, data.has("superiority") ? data.get("superiority").getAsString() : "0");
        return "";
    }
}
