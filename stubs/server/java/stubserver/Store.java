// Stand-in for the app's REST server: its in-memory data (tenants, departments, users, tokens,
// SMS codes, upload tokens, uploaded files, and the exam service's courses, exams, questions,
// records and collections), seeded from /seed.json on the class path.
package stubserver;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class Store {

    /** An organization; its tenantCode is what the app sends as Tenant-Code. */
    public static class Tenant {
        public String id;
        public String tenantCode;
        public String tenantName;
        public String creator;
        public long createDate;
    }

    /** A department of a tenant; its members are the users whose departmentId is its id. */
    public static class Department {
        public String id;
        public String tenantCode;
        public String deptName;
        public long createDate;
    }

    /** A user, found by phone at login. userRoleStatus: 0 plain new user .. 3 top admin. */
    public static class User {
        public String id;
        public String phone;
        public String name = "";
        public String jobTitle = "";
        public String userDesc = "";
        public String avatarId = "";
        public String tenantCode;
        public String departmentId = "";
        public int userRoleStatus;
        public String youmengId;
        public String deviceType;
    }

    /** A file stored by the Qiniu form upload. */
    public static class StoredFile {
        public String key;
        public String hash;
        public String fname;
        public String mimeType;
        public byte[] data;
    }

    /** A course (category of the discover page); shared by all tenants. */
    public static class Course {
        public String id;
        public String courseName;
        public String courseDescription = "";
        public String avatarId = "";
        public long createDate;
    }

    /**
     * An exam paper. type: 3, 4, 5 = the three category tabs; status: 0 published, 1 under review.
     * creator is a user id; attendCount counts the users who have started it. An empty tenantCode
     * makes it visible to every tenant.
     */
    public static class Exam {
        public String id;
        public String tenantCode = "";
        public String examinationName;
        public String avatarId = "";
        public int type;
        public String courseId = "";
        public int length;
        public int passScore;
        public int totalScore;
        public int status;
        public long startTime;
        public long endTime;
        public String creator;
        public long createDate;
        public String remark = "";
        public String attention = "";
        public int attendCount;
    }

    /** One choice of a question; optionName is its letter "A".."D". */
    public static class Option {
        public String id;
        public String optionName;
        public String optionContent;
    }

    /**
     * A question of an exam, in the exam's order of insertion. type: 0 single choice, 3 multiple
     * choice. answer: the right letters, sorted and comma-joined ("A,C"). score 0 means an even
     * share of what the exam's totalScore leaves over after the questions with a score.
     */
    public static class Subject {
        public String id;
        public String examinationId;
        public String subjectName;
        public int type;
        public int score;
        public String analysis = "";
        public String answer;
        public List<Option> options = new ArrayList<>();
        public long createDate;
    }

    /**
     * One attempt of a user at an exam. submitStatus: 0 answering, 3 submitted and scored.
     * answers: question id → the user's letters; correct: the question ids answered right, fixed
     * when the record is scored.
     */
    public static class Record {
        public String id;
        public String examinationId;
        public String userId;
        public String tenantCode;
        public long startTime;
        public long endTime;
        public int submitStatus;
        public int score;
        public Map<String, String> answers = new LinkedHashMap<>();
        public List<String> correct = new ArrayList<>();
    }

    /** A user's star on an exam. */
    public static class Collect {
        public String userId;
        public String examinationId;
    }

    /**
     * An event on a user's board. typeStatus: 1 event, 2 monthly target or note (its description
     * is the target value, empty for a note). labelStatus: 1 urgent, 3 routine, 4 project (its
     * description is the JSON list of sub-events). auditingStatus: 0 open, 1 scored by its owner,
     * 2 scored by the mentor as well. assignStatus: 1 assigned by the mentor assignUserId, 2 the
     * owner's own, 3 shared with sharedUserIds. sort orders today's events (higher first).
     * Seed data gives endDays/modifyDays (days from today) instead of the times.
     */
    public static class Event {
        public String id;
        public String userId;
        public String title;
        public String description = "";
        public String remark = "";
        public String imgs = "[]";
        public int labelStatus = 3;
        public int typeStatus = 1;
        public long endTime;
        public String finished = "";
        public int score;
        public int administratorScore;
        public int auditingStatus;
        public int assignStatus = 2;
        public String assignUserId = "";
        public List<String> sharedUserIds = new ArrayList<>();
        public int period;
        public int sort;
        public long createDate;
        public long modifyDate;
        Integer endDays;
        Integer modifyDays;
    }

    /** A comment on an event; readBy holds the users who have seen it. */
    public static class Comment {
        public String id;
        public String eventId;
        public String userId;
        public String msg;
        public long createDate;
        public List<String> readBy = new ArrayList<>();
    }

    /** administratorId is a mentor of userId (userId is one of administratorId's students). */
    public static class Mentorship {
        public String administratorId;
        public String userId;
    }

    /** userId and colleagueId are colleagues (either way round). */
    public static class Colleague {
        public String userId;
        public String colleagueId;
    }

    /** A private message; read once the receiver has opened the chat. */
    public static class ChatMessage {
        public String id;
        public String fromUserId;
        public String toUserId;
        public String msg;
        public long createDate;
        public boolean read;
    }

    /** A customer of the after-sales service, found by mobile, with the products it owns. */
    public static class Member {
        public String mobile;
        public List<String> products = new ArrayList<>();
        public int unReadState;
    }

    /** A user's monthly pay: basic, and the amounts shared by events, targets and project items. */
    public static class Salary {
        public String userId;
        public double basicSalary;
        public double eventSalary;
        public double goalSalary;
        public double itemSalary;
    }

    /**
     * A request of fromUserId to toUserId: type 1 asks toUserId to be fromUserId's mentor, type 2
     * to be colleagues. state: 0 open, 1 accepted, 2 refused.
     */
    public static class Relation {
        public String id;
        public String fromUserId;
        public String toUserId;
        public int type;
        public int state;
    }

    /** A monthly target template (a target's title) of a department. */
    public static class Template {
        public int id;
        public String departmentId;
        public String title;
    }

    /** The shape of seed.json; later work adds lists here (events, chats...). */
    static class Seed {
        List<Tenant> tenants = new ArrayList<>();
        List<Department> departments = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Exam> exams = new ArrayList<>();
        List<Subject> subjects = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<Collect> collects = new ArrayList<>();
        List<Event> events = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Mentorship> mentorships = new ArrayList<>();
        List<Colleague> colleagues = new ArrayList<>();
        List<ChatMessage> chats = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Salary> salaries = new ArrayList<>();
    }

    public final Map<String, Tenant> tenants = new LinkedHashMap<>();      // by tenantCode
    public final Map<String, Department> departments = new LinkedHashMap<>(); // by id
    public final Map<String, User> users = new LinkedHashMap<>();          // by id
    /** Access token → user id; refresh token → user id. */
    public final Map<String, String> accessTokens = new HashMap<>();
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** Phone → last SMS code sent and not yet used. */
    public final Map<String, String> smsCodes = new HashMap<>();
    // QR-code logins of the web back office: the scanned randomStr and the user who confirmed it.
    public final Map<String, String> qrLogins = new HashMap<>();
    /** Upload token → bucket it was issued for. */
    public final Map<String, String> uploadTokens = new HashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    public final Map<String, Course> courses = new LinkedHashMap<>();      // by id
    public final Map<String, Exam> exams = new LinkedHashMap<>();          // by id
    public final Map<String, Subject> subjects = new LinkedHashMap<>();    // by id, in exam order
    public final Map<String, Record> records = new LinkedHashMap<>();      // by id, oldest first
    public final List<Collect> collects = new ArrayList<>();
    public final Map<String, Event> events = new LinkedHashMap<>();        // by id, oldest first
    public final List<Comment> comments = new ArrayList<>();               // oldest first
    public final List<Mentorship> mentorships = new ArrayList<>();
    public final List<Colleague> colleagues = new ArrayList<>();
    public final List<ChatMessage> chats = new ArrayList<>();              // oldest first
    public final List<Member> members = new ArrayList<>();
    public final Map<String, Salary> salaries = new LinkedHashMap<>();     // by user id
    public final List<Relation> relations = new ArrayList<>();             // oldest first
    public final List<Template> templates = new ArrayList<>();             // oldest first

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    /** A store filled from /seed.json on the class path. */
    public static Store fromSeed() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("/seed.json not on the class path");
        }
        Seed seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = Reply.GSON.fromJson(r, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Store s = new Store();
        seed.tenants.forEach(t -> s.tenants.put(t.tenantCode, t));
        seed.departments.forEach(d -> s.departments.put(d.id, d));
        seed.users.forEach(u -> s.users.put(u.id, u));
        seed.courses.forEach(c -> s.courses.put(c.id, c));
        seed.exams.forEach(e -> s.exams.put(e.id, e));
        seed.subjects.forEach(q -> {
            q.answer = normalizeAnswer(q.answer);
            s.subjects.put(q.id, q);
        });
        s.collects.addAll(seed.collects);
        // Seeded events are placed relative to today, so the board has today's, this week's and
        // past months' events whenever it runs.
        long today = startOfDay(System.currentTimeMillis());
        for (Event e : seed.events) {
            e.endTime = today + (e.endDays == null ? 0 : e.endDays) * 86_400_000L;
            e.modifyDate = e.modifyDays == null ? e.endTime : today + e.modifyDays * 86_400_000L + 36_000_000L;
            e.createDate = Math.min(e.endTime, e.modifyDate) - 86_400_000L;
            s.events.put(e.id, e);
        }
        s.comments.addAll(seed.comments);
        s.mentorships.addAll(seed.mentorships);
        s.colleagues.addAll(seed.colleagues);
        s.chats.addAll(seed.chats);
        s.members.addAll(seed.members);
        seed.salaries.forEach(p -> s.salaries.put(p.userId, p));
        // Seeded records carry answers only; submitted ones are scored here like any other.
        for (Record r : seed.records) {
            s.records.put(r.id, r);
            if (r.submitStatus == 3) {
                s.mark(r);
            }
        }
        return s;
    }

    /** A new id with a prefix, unique in this store ("u1001", "d1002"...). */
    public synchronized String newId(String prefix) {
        return prefix + (++nextId);
    }

    // ---- look-ups ----

    public synchronized Tenant tenant(String tenantCode) {
        return tenantCode == null ? null : tenants.get(tenantCode);
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Department department(String id) {
        return id == null ? null : departments.get(id);
    }

    public synchronized List<Department> departmentsOf(String tenantCode) {
        List<Department> list = new ArrayList<>();
        for (Department d : departments.values()) {
            if (d.tenantCode.equals(tenantCode)) {
                list.add(d);
            }
        }
        return list;
    }

    public synchronized List<User> membersOf(String departmentId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (departmentId.equals(u.departmentId)) {
                list.add(u);
            }
        }
        return list;
    }

    // ---- SMS codes and tokens ----

    /** Makes and keeps a random 6-digit code for the phone. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True if code is the last one sent to phone; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** Issues an access and a refresh token for the user, as the raw OAuth reply. */
    public synchronized JsonObject issueToken(User user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user.id);
        refreshTokens.put(refresh, user.id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", 43199);
        o.addProperty("scope", "server");
        return o;
    }

    public synchronized User userByToken(String accessToken) {
        return accessToken == null ? null : user(accessTokens.get(accessToken));
    }

    /** The user of a refresh token or, failing that, of an access token. */
    public synchronized User userByRefreshOrAccess(String token) {
        if (token == null) {
            return null;
        }
        String id = refreshTokens.get(token);
        return user(id != null ? id : accessTokens.get(token));
    }

    // ---- exams ----

    public synchronized Exam exam(String id) {
        return id == null ? null : exams.get(id);
    }

    /** The questions of an exam in their order (serial number = index + 1). */
    public synchronized List<Subject> subjectsOf(String examId) {
        List<Subject> list = new ArrayList<>();
        for (Subject q : subjects.values()) {
            if (q.examinationId.equals(examId)) {
                list.add(q);
            }
        }
        return list;
    }

    /** A user's records of an exam (any exam if examId is null), newest first. */
    public synchronized List<Record> recordsOf(String userId, String examId) {
        List<Record> list = new ArrayList<>();
        for (Record r : records.values()) {
            if (r.userId.equals(userId) && (examId == null || r.examinationId.equals(examId))) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** The newest scored record of a user for an exam, or null. */
    public synchronized Record lastScored(String userId, String examId) {
        for (Record r : recordsOf(userId, examId)) {
            if (r.submitStatus == 3) {
                return r;
            }
        }
        return null;
    }

    public synchronized boolean collected(String userId, String examId) {
        for (Collect c : collects) {
            if (c.userId.equals(userId) && c.examinationId.equals(examId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Points of each question of an exam (question id → points): its own score, or for questions
     * without one an even share of the exam's totalScore minus the set scores (the first ones get
     * the remainder), so a paper of unscored questions adds up to totalScore.
     */
    public synchronized Map<String, Integer> points(Exam exam) {
        List<Subject> list = subjectsOf(exam.id);
        int set = 0;
        int unset = 0;
        for (Subject q : list) {
            if (q.score > 0) {
                set += q.score;
            } else {
                unset++;
            }
        }
        int rest = Math.max(0, exam.totalScore - set);
        Map<String, Integer> points = new LinkedHashMap<>();
        int i = 0;
        for (Subject q : list) {
            if (q.score > 0) {
                points.put(q.id, q.score);
            } else {
                points.put(q.id, rest / unset + (i++ < rest % unset ? 1 : 0));
            }
        }
        return points;
    }

    /** True when the user's letters are the right ones, as sets ("C,A" matches "A,C"). */
    public static boolean isRight(Subject q, String given) {
        String a = normalizeAnswer(given);
        return !a.isEmpty() && a.equals(q.answer);
    }

    /** Scores a record from its answers against the exam's current questions; it is then submitted. */
    public synchronized void mark(Record r) {
        Exam exam = exam(r.examinationId);
        Map<String, Integer> points = exam == null ? new HashMap<>() : points(exam);
        r.correct = new ArrayList<>();
        r.score = 0;
        for (Subject q : exam == null ? new ArrayList<Subject>() : subjectsOf(exam.id)) {
            if (isRight(q, r.answers.get(q.id))) {
                r.correct.add(q.id);
                r.score += points.get(q.id);
            }
        }
        r.submitStatus = 3;
    }

    /** "c, a,,A" → "A,C": upper-case letters, unique, sorted, comma-joined; null → "". */
    public static String normalizeAnswer(String answer) {
        if (answer == null) {
            return "";
        }
        Set<String> letters = new TreeSet<>();
        for (String part : answer.split("[,，\\s]+")) {
            if (!part.isEmpty()) {
                letters.add(part.trim().toUpperCase());
            }
        }
        return String.join(",", letters);
    }

    // ---- uploads ----

    /**
     * Issues a Qiniu-shaped upload token "ak:sign:base64url(policy)". The Qiniu SDK parses it
     * before uploading and needs three parts and a policy with a scope and a non-zero deadline.
     */
    public synchronized String newUploadToken(String bucket) {
        String scope = bucket == null || bucket.isEmpty() ? "stub" : bucket;
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = "{\"scope\":\"" + scope + "\",\"deadline\":" + deadline + "}";
        Base64.Encoder b64 = Base64.getUrlEncoder();
        byte[] sign = new byte[20];
        random.nextBytes(sign);
        String token = "stubak:" + b64.withoutPadding().encodeToString(sign) + ":"
                + b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, scope);
        return token;
    }

    public synchronized boolean validUploadToken(String token) {
        return token != null && uploadTokens.containsKey(token);
    }

    public synchronized void putFile(StoredFile f) {
        files.put(f.key, f);
    }

    public synchronized StoredFile file(String key) {
        return key == null ? null : files.get(key);
    }

    // ---- events ----

    /** Midnight (local time) of the day of time. */
    public static long startOfDay(long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public synchronized Event event(String id) {
        return id == null ? null : events.get(id);
    }

    /** The events on a user's board: their own and those shared with them. */
    public synchronized List<Event> eventsOf(String userId) {
        List<Event> list = new ArrayList<>();
        for (Event e : events.values()) {
            if (e.userId.equals(userId) || e.sharedUserIds.contains(userId)) {
                list.add(e);
            }
        }
        return list;
    }

    public synchronized boolean isMentorOf(String administratorId, String userId) {
        for (Mentorship m : mentorships) {
            if (m.administratorId.equals(administratorId) && m.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<Comment> commentsOf(String eventId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.eventId.equals(eventId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The pay settings of a user, all zero when none are set. */
    public synchronized Salary salary(String userId) {
        return salaries.computeIfAbsent(userId, id -> {
            Salary p = new Salary();
            p.userId = id;
            return p;
        });
    }

    public synchronized boolean areColleagues(String a, String b) {
        for (Colleague c : colleagues) {
            if (c.userId.equals(a) && c.colleagueId.equals(b) || c.userId.equals(b) && c.colleagueId.equals(a)) {
                return true;
            }
        }
        return false;
    }
}
