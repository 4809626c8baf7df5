// Stand-in for the app's backend (part of stubs/, not the real server): the in-memory state, loaded
// from the one seed file (stubs/server/seed.json), read and changed by the endpoints and by tests.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public final class State {

    public static final class Subject { public int id; public String name; public double full, pass, excellent; }

    public static final class Teacher {
        public String id, uid, account, password, name, phone, avatar, roleNames;
        public List<String> roles = new ArrayList<>();
    }

    public static final class Student { public String id, name, no; }

    public static final class Room {
        public String room_id, name, grade;
        public int grade_id;
        /** subject id -> teacher id */
        public Map<String, String> teachers = new LinkedHashMap<>();
        public List<Student> students = new ArrayList<>();
    }

    public static final class Exam {
        public String id, name, type_name, time;
        public int grade_id;
        /** newExam: an exam with assigned scores, whose preScores hold each student's raw scores. */
        public boolean gen, open, newExam;
        public List<Integer> subjects = new ArrayList<>();
        /** student id -> scores in the order of subjects; null = absent */
        public Map<String, List<Double>> scores = new LinkedHashMap<>(), preScores = new LinkedHashMap<>();
    }

    public static final class AppVersion {
        public String appNo, versionNo, desc, file;
        public int compulsive;
        /** Normally absent: the md5 is then computed from the served file. Set to test a mismatch. */
        public String md5;
    }

    /** The last SMS code sent to a phone, with the business type it was asked for. */
    public static final class SmsCode { public String code, businessType; }

    private static final class Seed {
        JsonObject school;
        List<Subject> subjects;
        List<Teacher> teachers;
        List<Room> rooms;
        List<Exam> exams;
        List<AppVersion> appVersions;
        JsonElement marking;
        JsonElement home;
        JsonElement reports;
        Map<String, String> parents;
    }

    public final JsonObject school;
    public final List<Subject> subjects;
    public final List<Teacher> teachers;
    public final List<Room> rooms;
    public final List<Exam> exams;
    public final List<AppVersion> appVersions;
    /** Placeholder, filled out by the marking endpoints later. */
    public final JsonElement marking;
    /** The home and personal-centre section: the carousel banners (read by HomeEndpoints). */
    public final JsonElement home;
    /** The reports section (teaching classes, papers and item scores), read by ReportEndpoints. */
    public final JsonElement reports;
    /** The home phone of a student's registered parents, by student number. */
    public final Map<String, String> parents;

    final Path filesDir;
    String baseUrl = "";
    final Map<String, Teacher> tokens = new LinkedHashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** phone -> business type of the code checked last for it; used up by bindMobile / resetPwd */
    final Map<String, String> checkedPhones = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    State(Path seedFile) throws IOException {
        Seed s = new Gson().fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        school = s.school;
        subjects = s.subjects;
        teachers = s.teachers;
        rooms = s.rooms;
        exams = s.exams;
        appVersions = s.appVersions;
        marking = s.marking;
        home = s.home;
        reports = s.reports;
        parents = s.parents;
        filesDir = seedFile.toAbsolutePath().getParent().resolve("files");
    }

    public synchronized String baseUrl() { return baseUrl; }

    // ---- teachers and tokens

    public synchronized Teacher teacher(String account) {
        for (Teacher t : teachers) if (t.account.equals(account)) return t;
        return null;
    }

    public synchronized Teacher teacherByPhone(String phone) {
        for (Teacher t : teachers) if (phone != null && phone.equals(t.phone)) return t;
        return null;
    }

    public synchronized Teacher teacherByUid(String uid) {
        for (Teacher t : teachers) if (t.uid.equals(uid)) return t;
        return null;
    }

    public synchronized String password(String account) { return teacher(account).password; }

    public synchronized String phone(String account) { return teacher(account).phone; }

    public synchronized Teacher teacherByToken(String token) { return token == null ? null : tokens.get(token); }

    /** Every token issued so far, oldest first, with its teacher's account. */
    public synchronized Map<String, String> tokens() {
        Map<String, String> m = new LinkedHashMap<>();
        tokens.forEach((k, t) -> m.put(k, t.account));
        return m;
    }

    /** The token issued last to this account, or null. */
    public synchronized String lastToken(String account) {
        String last = null;
        for (Map.Entry<String, Teacher> e : tokens.entrySet()) if (e.getValue().account.equals(account)) last = e.getKey();
        return last;
    }

    synchronized String issueToken(Teacher t) {
        String token = hex(randomBytes(16));
        tokens.put(token, t);
        return token;
    }

    // ---- SMS codes

    public synchronized String lastSmsCode(String phone) {
        SmsCode c = smsCodes.get(phone);
        return c == null ? null : c.code;
    }

    synchronized String newSmsCode(String phone, String businessType) {
        SmsCode c = new SmsCode();
        c.code = String.valueOf(100000 + random.nextInt(900000));
        c.businessType = businessType;
        smsCodes.put(phone, c);
        checkedPhones.remove(phone);
        return c.code;
    }

    // ---- app versions and served files

    public synchronized AppVersion newestVersion(String appNo) {
        AppVersion best = null;
        for (AppVersion v : appVersions) {
            if (v.appNo.equals(appNo) && (best == null || compareVersions(v.versionNo, best.versionNo) > 0)) best = v;
        }
        return best;
    }

    /** Adds a version of appNo that becomes the newest one (so a test can make an update available). */
    public synchronized AppVersion setNewestVersion(String appNo, String versionNo, int compulsive, String desc) {
        AppVersion v = new AppVersion();
        v.appNo = appNo;
        v.versionNo = versionNo;
        v.compulsive = compulsive;
        v.desc = desc;
        v.file = "FutureTea_Android_" + versionNo + ".apk";
        appVersions.add(v);
        return v;
    }

    public synchronized String md5Of(AppVersion v) {
        return v.md5 != null ? v.md5 : md5(fileBytes(v.file));
    }

    /** The URL the stand-in serves a file of stubs/server/files (or a generated placeholder) at. */
    public synchronized String fileUrl(String name) {
        return name == null || name.isEmpty() ? null : baseUrl + "/standin/files/" + name;
    }

    /**
     * The bytes of a served file: stubs/server/files/NAME when it exists; otherwise a plain PNG for
     * *.png names, and a small generated package for other names (e.g. the update's .apk); null for a
     * name with a path in it.
     */
    public byte[] fileBytes(String name) {
        if (name == null || name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        try {
            Path p = filesDir.resolve(name);
            if (Files.isRegularFile(p)) return Files.readAllBytes(p);
            if (name.endsWith(".png")) return placeholderPng(name);
        } catch (IOException e) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 4096) sb.append("stand-in file ").append(name).append('\n');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] placeholderPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        int color = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, (x + y) % 40 == 0 ? 0x404040 : color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers

    /** Compares dotted version names part by part as numbers ("1.2.0010" > "1.2.9"); -1, 0 or 1. */
    public static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) { return md5(text.getBytes(StandardCharsets.UTF_8)); }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
