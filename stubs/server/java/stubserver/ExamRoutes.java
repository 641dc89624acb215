// Stand-in for the app's REST server: the exam service (api/exam/v1/...): courses, exam lists,
// collections, taking an exam (start, saveAndNext, submit with scoring), records, ranks, the
// review of wrong answers, and the author's question bank.
package stubserver;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Reply.raw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamRoutes {

    /** answerListInfo's answerType: "0" only the right answers, "1" only the wrong ones, else all. */
    static final String RIGHT = "0";
    static final String WRONG = "1";

    static void register(StubServer s) {
        Store store = s.store();

        // ---- lists ----

        // The courses (discover page categories), as a raw page.
        s.route("GET", "api/exam/v1/course/courseList", c -> {
            JsonArray list = new JsonArray();
            for (Store.Course course : store.courses.values()) {
                list.add(course(course));
            }
            return raw(page(list, c.query("pageNum"), c.query("pageSize")));
        });

        // Exams of the caller's tenant filtered by status, type (tab 3/4/5) and courseId, newest
        // first; flags (collect, last score) are those of userId.
        s.route("GET", "api/exam/v1/examination/examinationList", c -> {
            String status = c.query("status");
            String type = c.query("type");
            String courseId = c.query("courseId");
            Store.User who = who(c);
            JsonArray list = new JsonArray();
            for (Store.Exam e : newestFirst(store.exams.values())) {
                if (visible(c, e) && (empty(status) || status.equals(String.valueOf(e.status)))
                        && (empty(type) || type.equals(String.valueOf(e.type)))
                        && (empty(courseId) || courseId.equals(e.courseId))) {
                    list.add(examItem(store, e, who.id));
                }
            }
            return raw(page(list, c.query("pageNum"), c.query("pageSize")));
        });

        // The ten published exams with the most attendants.
        s.route("GET", "api/exam/v1/examination/getDiscoverHotList", c -> {
            Store.User who = who(c);
            List<Store.Exam> hot = new ArrayList<>();
            for (Store.Exam e : newestFirst(store.exams.values())) {
                if (visible(c, e) && e.status == 0) {
                    hot.add(e);
                }
            }
            hot.sort(Comparator.comparingInt((Store.Exam e) -> -e.attendCount));
            JsonArray list = new JsonArray();
            for (Store.Exam e : hot.subList(0, Math.min(10, hot.size()))) {
                list.add(examItem(store, e, who.id));
            }
            return ok(list);
        });

        // The exams userId created, any status.
        s.route("GET", "api/exam/v1/examination/getMyExaminationList", c -> {
            Store.User who = who(c);
            JsonArray list = new JsonArray();
            for (Store.Exam e : newestFirst(store.exams.values())) {
                if (who.id.equals(e.creator)) {
                    list.add(examItem(store, e, who.id));
                }
            }
            return raw(page(list, c.query("pageNum"), c.query("pageSize")));
        });

        // The exams the user starred, latest star first.
        s.route("GET", "api/exam/v1/examination/getExamUserCollect/{userId}", c -> {
            Store.User who = store.user(c.path("userId"));
            String userId = who == null ? c.user.id : who.id;
            JsonArray list = new JsonArray();
            for (int i = store.collects.size() - 1; i >= 0; i--) {
                Store.Collect col = store.collects.get(i);
                Store.Exam e = store.exam(col.examinationId);
                if (col.userId.equals(userId) && e != null) {
                    list.add(examItem(store, e, userId));
                }
            }
            return raw(page(list, c.query("pageNum"), c.query("pageSize")));
        });

        // Stars and unstars an exam for the caller (form userId is the caller's own id).
        s.route("POST", "api/exam/v1/examination/examUserCollect", c -> {
            Store.Exam e = store.exam(c.param("examinationId"));
            if (e == null) {
                return fail("试卷不存在");
            }
            if (!store.collected(c.user.id, e.id)) {
                Store.Collect col = new Store.Collect();
                col.userId = c.user.id;
                col.examinationId = e.id;
                store.collects.add(col);
            }
            return ok(true);
        });

        s.route("POST", "api/exam/v1/examination/deleteExamUserCollect", c -> {
            String examId = c.param("examinationId");
            store.collects.removeIf(col -> col.userId.equals(c.user.id) && col.examinationId.equals(examId));
            return ok(true);
        });

        s.route("GET", "api/exam/v1/subject/subjectCount/{examinationId}", c -> {
            Store.Exam e = store.exam(c.path("examinationId"));
            return e == null ? fail("试卷不存在") : ok(store.subjectsOf(e.id).size());
        });

        // ---- taking an exam ----

        // Opens a new record and sends the first question (without its answer).
        s.route("POST", "api/exam/v1/examRecord/start", c -> {
            JsonObject b = c.json();
            Store.Exam e = store.exam(str(b, "examinationId"));
            if (e == null) {
                return fail("试卷不存在");
            }
            if (e.status != 0 && !c.user.id.equals(e.creator)) {
                return fail("试卷尚未发布");
            }
            List<Store.Subject> subjects = store.subjectsOf(e.id);
            if (subjects.isEmpty()) {
                return fail("该试卷暂无考题");
            }
            if (store.recordsOf(c.user.id, e.id).isEmpty()) {
                e.attendCount++;
            }
            Store.Record r = new Store.Record();
            r.id = store.newId("r");
            r.examinationId = e.id;
            r.userId = c.user.id;
            r.tenantCode = c.user.tenantCode;
            r.startTime = System.currentTimeMillis();
            store.records.put(r.id, r);
            JsonObject data = new JsonObject();
            data.add("examRecord", examRecord(store, r));
            data.add("examination", examItem(store, e, c.user.id));
            data.add("subjectDto", subjectDto(store, subjects.get(0), 1, store.points(e), false, r.id));
            return ok(data);
        });

        // Saves the answer to subjectId, then sends the question numbered serialNumber (1-based,
        // the app's next one); a number past the last question sends data null.
        s.route("POST", "api/exam/v1/answer/saveAndNext", c -> {
            JsonObject b = c.json();
            Store.Record r = store.records.get(str(b, "examRecordId"));
            String refused = saveAnswer(store, c, r, b);
            if (refused != null) {
                return fail(refused);
            }
            List<Store.Subject> subjects = store.subjectsOf(r.examinationId);
            int serial = num(str(b, "serialNumber"), 0);
            if (serial < 1 || serial > subjects.size()) {
                return ok(null);
            }
            Store.Exam e = store.exam(r.examinationId);
            return ok(subjectDto(store, subjects.get(serial - 1), serial, store.points(e), false, r.id));
        });

        // Saves a last answer if one is sent and scores the record; again on a scored one is a no-op.
        s.route("POST", "api/exam/v1/answer/submit", c -> {
            JsonObject b = c.json();
            Store.Record r = store.records.get(str(b, "examRecordId"));
            if (r != null && r.submitStatus == 3 && c.user.id.equals(r.userId)) {
                return ok(examRecord(store, r));
            }
            String refused = saveAnswer(store, c, r, b);
            if (refused != null) {
                return fail(refused);
            }
            store.mark(r);
            r.endTime = System.currentTimeMillis();
            return ok(examRecord(store, r));
        });

        // ---- results ----

        // userId's records (of examinationId if given) as exam items, newest first.
        s.route("GET", "api/exam/v1/examRecord/examRecordList", c -> {
            Store.User who = who(c);
            String examId = c.query("examinationId");
            JsonArray list = new JsonArray();
            for (Store.Record r : store.recordsOf(who.id, empty(examId) ? null : examId)) {
                Store.Exam e = store.exam(r.examinationId);
                if (e != null) {
                    list.add(recordItem(store, e, r));
                }
            }
            return raw(page(list, c.query("pageNum"), c.query("pageSize")));
        });

        // The users of the caller's tenant with a scored record, by total score (the sum of each
        // one's last score per exam, or of examinationId only); currentRank is userId's place, 0
        // when unranked.
        s.route("GET", "api/exam/v1/examRecord/examRank", c -> {
            Store.User who = who(c);
            String examId = c.query("examinationId");
            String tenantCode = c.tenantCode();
            Map<String, Integer> totals = new HashMap<>();
            for (Store.User u : store.users.values()) {
                if (tenantCode == null || !tenantCode.equals(u.tenantCode)) {
                    continue;
                }
                for (Store.Exam e : store.exams.values()) {
                    Store.Record r = empty(examId) || examId.equals(e.id)
                            ? store.lastScored(u.id, e.id) : null;
                    if (r != null) {
                        totals.merge(u.id, r.score, Integer::sum);
                    }
                }
            }
            List<String> ranked = new ArrayList<>(totals.keySet());
            ranked.sort(Comparator.comparingInt((String id) -> -totals.get(id)).thenComparing(id -> id));
            JsonArray list = new JsonArray();
            int currentRank = 0;
            for (int i = 0; i < ranked.size(); i++) {
                Store.User u = store.user(ranked.get(i));
                // Equal totals share a place (1, 2, 2, 4).
                int place = i > 0 && totals.get(ranked.get(i - 1)).equals(totals.get(u.id))
                        ? rankAt(list, i - 1) : i + 1;
                JsonObject item = rankUser(store, u, totals.get(u.id), place);
                list.add(item);
                if (u.id.equals(who.id)) {
                    currentRank = place;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("currentRank", currentRank);
            data.add("currentUser", rankUser(store, who, totals.getOrDefault(who.id, 0), currentRank));
            data.add("rankList", list);
            return ok(data);
        });

        // The answers of a record, with each question and its right answer; answerType "1" gives
        // the wrong ones (unanswered count as wrong), "0" the right ones, anything else all.
        s.route("GET", "api/exam/v1/answer/answerListInfo/{examRecordId}", c -> {
            Store.Record r = store.records.get(c.path("examRecordId"));
            JsonObject empty = page(new JsonArray(), null, null);
            if (r == null) {
                return raw(empty);
            }
            Store.Exam e = store.exam(r.examinationId);
            if (e == null) {
                return raw(empty);
            }
            String answerType = c.query("answerType");
            Map<String, Integer> points = store.points(e);
            List<Store.Subject> subjects = store.subjectsOf(e.id);
            JsonArray list = new JsonArray();
            for (int i = 0; i < subjects.size(); i++) {
                Store.Subject q = subjects.get(i);
                String given = r.answers.getOrDefault(q.id, "");
                boolean right = r.submitStatus == 3 ? r.correct.contains(q.id) : Store.isRight(q, given);
                if ((RIGHT.equals(answerType) && !right) || (WRONG.equals(answerType) && right)) {
                    continue;
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", r.id + "-" + q.id);
                a.addProperty("answer", given);
                a.addProperty("answerType", right ? 0 : 1);
                a.addProperty("examRecordId", r.id);
                a.addProperty("score", right ? points.get(q.id) : 0);
                a.addProperty("serialNumber", String.valueOf(i + 1));
                a.add("subject", subjectDto(store, q, i + 1, points, true, r.id));
                a.addProperty("subjectId", q.id);
                a.addProperty("type", q.type);
                a.addProperty("userId", r.userId);
                list.add(a);
            }
            return raw(page(ordered(c, list), c.query("pageNum"), c.query("pageSize")));
        });

        // ---- the author's question bank ----

        // Body AddExaminationBean; the new exam belongs to the caller and keeps the status sent
        // (the app sends 1, under review). Replies the new id.
        s.route("POST", "api/exam/v1/examination/frontAddExamination", c -> {
            JsonObject b = c.json();
            if (empty(str(b, "examinationName"))) {
                return fail("试卷名称不能为空");
            }
            Store.Exam e = new Store.Exam();
            e.id = store.newId("e");
            e.tenantCode = c.tenantCode() == null ? "" : c.tenantCode();
            e.creator = c.user.id;
            e.createDate = System.currentTimeMillis();
            e.status = 1;
            e.totalScore = 100;
            e.passScore = 60;
            e.length = 120;
            applyExam(e, b);
            store.exams.put(e.id, e);
            return ok(e.id);
        });

        // Body AddExaminationBean with id; only the members present change. Author only.
        s.route("POST", "api/exam/v1/examination/frontUpdateExamination", c -> {
            JsonObject b = c.json();
            Store.Exam e = store.exam(str(b, "id"));
            if (e == null) {
                return fail("试卷不存在");
            }
            if (!c.user.id.equals(e.creator)) {
                return fail("只能修改自己的试卷");
            }
            if (b.has("examinationName") && empty(str(b, "examinationName"))) {
                return fail("试卷名称不能为空");
            }
            applyExam(e, b);
            return ok(e.id);
        });

        // Deletes an exam with its questions, records and stars. Author only.
        s.route("POST", "api/exam/v1/examination/frontDeleteExamination/{id}", c -> {
            Store.Exam e = store.exam(c.path("id"));
            if (e == null) {
                return fail("试卷不存在");
            }
            if (!c.user.id.equals(e.creator)) {
                return fail("只能删除自己的试卷");
            }
            store.exams.remove(e.id);
            store.subjects.values().removeIf(q -> q.examinationId.equals(e.id));
            store.records.values().removeIf(r -> r.examinationId.equals(e.id));
            store.collects.removeIf(col -> col.examinationId.equals(e.id));
            return ok(true);
        });

        // An exam's questions with their right answers, as a raw Total; order=desc reverses.
        s.route("GET", "api/exam/v1/subject/subjectList/{examinationId}", c -> {
            Store.Exam e = store.exam(c.path("examinationId"));
            JsonArray list = new JsonArray();
            if (e != null) {
                Map<String, Integer> points = store.points(e);
                List<Store.Subject> subjects = store.subjectsOf(e.id);
                for (int i = 0; i < subjects.size(); i++) {
                    list.add(subjectDto(store, subjects.get(i), i + 1, points, true, null));
                }
            }
            return raw(page(ordered(c, list), c.query("pageNum"), c.query("pageSize")));
        });

        // One question with its right answer (the edit screen); query type is not used.
        s.route("GET", "api/exam/v1/subject/{id}", c -> {
            Store.Subject q = store.subjects.get(c.path("id"));
            if (q == null) {
                return fail("考题不存在");
            }
            Store.Exam e = store.exam(q.examinationId);
            return ok(subjectDto(store, q, store.subjectsOf(q.examinationId).indexOf(q) + 1,
                    store.points(e), true, null));
        });

        // Body FrontAddSubjectBean with examinationId: a new question at the end of the exam.
        s.route("POST", "api/exam/v1/subject/frontAddSubject", c -> {
            JsonObject b = c.json();
            Store.Exam e = store.exam(str(b, "examinationId"));
            if (e == null) {
                return fail("试卷不存在");
            }
            if (!c.user.id.equals(e.creator)) {
                return fail("只能修改自己的试卷");
            }
            Store.Subject q = new Store.Subject();
            q.id = store.newId("s");
            q.examinationId = e.id;
            q.createDate = System.currentTimeMillis();
            String refused = applySubject(store, q, b);
            if (refused != null) {
                return fail(refused);
            }
            store.subjects.put(q.id, q);
            return ok(true);
        });

        // Body FrontAddSubjectBean with id; the members present replace the old ones.
        s.route("POST", "api/exam/v1/subject/frontUpdateSubject", c -> {
            JsonObject b = c.json();
            Store.Subject q = store.subjects.get(str(b, "id"));
            if (q == null) {
                return fail("考题不存在");
            }
            Store.Exam e = store.exam(q.examinationId);
            if (e == null || !c.user.id.equals(e.creator)) {
                return fail("只能修改自己的试卷");
            }
            Store.Subject copy = Reply.GSON.fromJson(Reply.GSON.toJson(q), Store.Subject.class);
            String refused = applySubject(store, copy, b);
            if (refused != null) {
                return fail(refused);
            }
            store.subjects.put(q.id, copy);
            return ok(true);
        });

        s.route("POST", "api/exam/v1/subject/frontDeleteSubject/{id}", c -> {
            Store.Subject q = store.subjects.get(c.path("id"));
            if (q == null) {
                return fail("考题不存在");
            }
            Store.Exam e = store.exam(q.examinationId);
            if (e == null || !c.user.id.equals(e.creator)) {
                return fail("只能修改自己的试卷");
            }
            store.subjects.remove(q.id);
            return ok(true);
        });
    }

    // ---- request helpers ----

    /** The user named by the userId parameter, or the caller. */
    static Store.User who(Ctx c) {
        Store.User u = c.store.user(c.param("userId"));
        return u != null ? u : c.user;
    }

    /** An exam of the call's tenant, or one open to all tenants. */
    static boolean visible(Ctx c, Store.Exam e) {
        return empty(e.tenantCode) || e.tenantCode.equals(c.tenantCode());
    }

    /**
     * Saves body.answer for body.subjectId into the caller's open record; returns why it can't,
     * or null. A missing subjectId or answer saves nothing.
     */
    static String saveAnswer(Store store, Ctx c, Store.Record r, JsonObject b) {
        if (r == null || !r.userId.equals(c.user.id)) {
            return "考试记录不存在";
        }
        if (r.submitStatus == 3) {
            return "试卷已提交";
        }
        Store.Subject q = store.subjects.get(str(b, "subjectId"));
        String answer = str(b, "answer");
        if (q != null && q.examinationId.equals(r.examinationId) && answer != null) {
            r.answers.put(q.id, Store.normalizeAnswer(answer));
        }
        return null;
    }

    /** Copies the AddExaminationBean members present in b onto e. */
    static void applyExam(Store.Exam e, JsonObject b) {
        e.examinationName = has(b, "examinationName") ? str(b, "examinationName").trim() : e.examinationName;
        e.avatarId = has(b, "avatarId") ? str(b, "avatarId") : e.avatarId;
        e.remark = has(b, "remark") ? str(b, "remark") : e.remark;
        e.attention = has(b, "attention") ? str(b, "attention") : e.attention;
        e.type = has(b, "type") ? b.get("type").getAsInt() : e.type;
        e.length = has(b, "length") ? b.get("length").getAsInt() : e.length;
        e.status = has(b, "status") ? b.get("status").getAsInt() : e.status;
        e.totalScore = has(b, "totalScore") ? b.get("totalScore").getAsInt() : e.totalScore;
        e.passScore = has(b, "passScore") ? b.get("passScore").getAsInt() : e.passScore;
        e.startTime = has(b, "startTime") ? b.get("startTime").getAsLong() : e.startTime;
        e.endTime = has(b, "endTime") ? b.get("endTime").getAsLong() : e.endTime;
        if (has(b, "course") && b.get("course").isJsonObject() && has(b.getAsJsonObject("course"), "id")) {
            e.courseId = str(b.getAsJsonObject("course"), "id");
        }
    }

    /**
     * Copies a FrontAddSubjectBean onto q: subjectName, options (letters A.. by position when
     * missing), answer {answer:"A,C"}; type becomes 3 (multiple) when choicesType or type is 3 or
     * the answer has several letters, else 0. Returns why it is refused, or null.
     */
    static String applySubject(Store store, Store.Subject q, JsonObject b) {
        if (has(b, "subjectName")) {
            q.subjectName = str(b, "subjectName").trim();
        }
        if (empty(q.subjectName)) {
            return "请设置问题内容";
        }
        if (has(b, "options") && b.get("options").isJsonArray()) {
            List<Store.Option> options = new ArrayList<>();
            JsonArray given = b.getAsJsonArray("options");
            for (int i = 0; i < given.size(); i++) {
                JsonObject g = given.get(i).getAsJsonObject();
                Store.Option o = new Store.Option();
                o.id = empty(str(g, "id")) ? store.newId("op") : str(g, "id");
                o.optionName = empty(str(g, "optionName"))
                        ? String.valueOf((char) ('A' + i)) : str(g, "optionName");
                o.optionContent = str(g, "optionContent") == null ? "" : str(g, "optionContent").trim();
                if (o.optionContent.isEmpty()) {
                    return "请设置答案内容";
                }
                options.add(o);
            }
            q.options = options;
        }
        if (q.options.size() < 2 || q.options.size() > 4) {
            return "选项需为2到4个";
        }
        if (has(b, "answer") && b.get("answer").isJsonObject()) {
            q.answer = Store.normalizeAnswer(str(b.getAsJsonObject("answer"), "answer"));
        }
        if (empty(q.answer)) {
            return "请设置答案选项";
        }
        for (String letter : q.answer.split(",")) {
            if (q.options.stream().noneMatch(o -> letter.equals(o.optionName))) {
                return "答案" + letter + "不在选项中";
            }
        }
        boolean multi = q.answer.contains(",")
                || (has(b, "choicesType") && b.get("choicesType").getAsInt() == 3)
                || (has(b, "type") && b.get("type").getAsInt() == 3);
        q.type = multi ? 3 : 0;
        if (has(b, "score") && b.get("score").getAsInt() > 0) {
            q.score = b.get("score").getAsInt();
        }
        return null;
    }

    // ---- reply shapes ----

    /** A PageHelper page of items: list plus pageNum, pageSize, total, pages and the flags. */
    /** The list as it is, or reversed when the query asks for order=desc. */
    static JsonArray ordered(Ctx c, JsonArray list) {
        if (!"desc".equalsIgnoreCase(c.query("order"))) {
            return list;
        }
        JsonArray reversed = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            reversed.add(list.get(i));
        }
        return reversed;
    }

    static JsonObject page(JsonArray all, String pageNumText, String pageSizeText) {
        int total = all.size();
        int pageSize = Math.max(1, num(pageSizeText, Math.max(1, total)));
        int pageNum = Math.max(1, num(pageNumText, 1));
        int pages = (total + pageSize - 1) / pageSize;
        int from = Math.min(total, (pageNum - 1) * pageSize);
        int to = Math.min(total, from + pageSize);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("size", list.size());
        o.addProperty("startRow", list.size() == 0 ? 0 : from + 1);
        o.addProperty("endRow", to);
        o.addProperty("total", total);
        o.addProperty("pages", pages);
        o.add("list", list);
        o.addProperty("prePage", pageNum > 1 ? pageNum - 1 : 0);
        o.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        o.addProperty("isFirstPage", pageNum == 1);
        o.addProperty("isLastPage", pageNum >= pages);
        o.addProperty("hasPreviousPage", pageNum > 1);
        o.addProperty("hasNextPage", pageNum < pages);
        o.addProperty("navigatePages", 8);
        o.addProperty("navigateFirstPage", pages == 0 ? 0 : 1);
        o.addProperty("navigateLastPage", pages);
        return o;
    }

    /** CourseListBean.CourseList (and ExaminationItem.Course). */
    static JsonObject course(Store.Course course) {
        JsonObject o = new JsonObject();
        o.addProperty("id", course.id);
        o.addProperty("courseName", course.courseName);
        o.addProperty("courseDescription", course.courseDescription);
        o.addProperty("avatarId", course.avatarId);
        o.addProperty("createDate", course.createDate);
        o.addProperty("delFlag", 0);
        o.addProperty("select", false);
        return o;
    }

    /**
     * ExaminationItem for an exam as userId sees it: collect, and extraMap from the user's last
     * scored record (null if none). score is the exam's total; creator is the author's name.
     */
    static JsonObject examItem(Store store, Store.Exam e, String userId) {
        Store.User author = store.user(e.creator);
        Store.Course course = store.courses.get(e.courseId);
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("examinationId", e.id);
        o.addProperty("examinationName", e.examinationName);
        o.addProperty("avatarId", e.avatarId);
        o.addProperty("type", e.type);
        o.addProperty("status", e.status);
        o.addProperty("courseId", e.courseId);
        o.add("course", course == null ? null : course(course));
        o.addProperty("courseName", course == null ? "" : course.courseName);
        o.addProperty("length", e.length);
        o.addProperty("score", e.totalScore);
        o.addProperty("totalScore", e.totalScore);
        o.addProperty("passScore", e.passScore);
        o.addProperty("startTime", e.startTime);
        o.addProperty("endTime", e.endTime);
        o.addProperty("creator", author == null || empty(author.name) ? "" : author.name);
        o.addProperty("creatorId", e.creator);
        o.addProperty("createDate", e.createDate);
        o.addProperty("modifyDate", e.createDate);
        o.addProperty("remark", e.remark);
        o.addProperty("attention", e.attention);
        o.addProperty("attendCount", e.attendCount);
        o.addProperty("size", store.subjectsOf(e.id).size());
        o.addProperty("collect", store.collected(userId, e.id));
        o.addProperty("tenantCode", e.tenantCode);
        o.addProperty("applicationCode", "exam");
        o.addProperty("delFlag", 0);
        o.addProperty("newRecord", false);
        Store.Record r = store.lastScored(userId, e.id);
        o.addProperty("submitStatus", r == null ? 0 : r.submitStatus);
        o.add("extraMap", r == null ? null : extraMap(store, r));
        return o;
    }

    /**
     * ExaminationItem for a record (examRecordList): id is the record's id, examinationId the
     * exam's, score/submitStatus/startTime/endTime the record's, extraMap mirrors them.
     */
    static JsonObject recordItem(Store store, Store.Exam e, Store.Record r) {
        JsonObject o = examItem(store, e, r.userId);
        o.addProperty("id", r.id);
        o.addProperty("examRecordId", r.id);
        o.addProperty("userId", r.userId);
        o.addProperty("score", r.score);
        o.addProperty("submitStatus", r.submitStatus);
        o.addProperty("startTime", r.startTime);
        o.addProperty("endTime", r.endTime);
        o.addProperty("defeatedPercentage", defeated(store, r));
        o.add("extraMap", extraMap(store, r));
        return o;
    }

    /** ExaminationItem.ExtraMap of a record. */
    static JsonObject extraMap(Store store, Store.Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("score", r.score);
        o.addProperty("submitStatus", r.submitStatus);
        o.addProperty("defeatedPercentage", defeated(store, r));
        o.addProperty("userId", r.userId);
        o.addProperty("examRecordId", r.id);
        return o;
    }

    /** Percent (whole number, as text) of the exam's other scored users whose last score is lower. */
    static String defeated(Store store, Store.Record r) {
        if (r.submitStatus != 3) {
            return "0";
        }
        int others = 0;
        int lower = 0;
        for (Store.User u : store.users.values()) {
            Store.Record o = u.id.equals(r.userId) ? null : store.lastScored(u.id, r.examinationId);
            if (o != null) {
                others++;
                lower += o.score < r.score ? 1 : 0;
            }
        }
        return String.valueOf(others == 0 ? 0 : Math.round(100f * lower / others));
    }

    /** ExamRecord of a record; the numbers of right and wrong answers once it is scored. */
    static JsonObject examRecord(Store store, Store.Record r) {
        int wrong = r.submitStatus == 3 ? store.subjectsOf(r.examinationId).size() - r.correct.size() : 0;
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("examinationId", r.examinationId);
        o.addProperty("userId", r.userId);
        o.addProperty("tenantCode", r.tenantCode);
        o.addProperty("creator", r.userId);
        o.addProperty("createDate", r.startTime);
        o.addProperty("startTime", r.startTime);
        o.addProperty("endTime", r.endTime);
        o.addProperty("submitStatus", r.submitStatus);
        o.addProperty("markStatus", r.submitStatus == 3 ? 1 : 0);
        o.addProperty("score", String.valueOf(r.score));
        o.addProperty("correctNumber", String.valueOf(r.correct.size()));
        o.addProperty("inCorrectNumber", String.valueOf(Math.max(0, wrong)));
        o.addProperty("answer", (String) null);
        o.addProperty("delFlag", 0);
        o.addProperty("newRecord", false);
        return o;
    }

    /**
     * SubjectDto of a question numbered serial: options (select false) and, when reveal is set,
     * answer = ExamRecord {answer:"A,C"} with the right letters; score = its points.
     */
    static JsonObject subjectDto(Store store, Store.Subject q, int serial, Map<String, Integer> points,
                                 boolean reveal, String recordId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("subjectName", q.subjectName);
        o.addProperty("categoryId", "");
        o.addProperty("choicesType", q.type);
        o.addProperty("type", q.type);
        o.addProperty("score", points.getOrDefault(q.id, q.score));
        o.addProperty("analysis", q.analysis);
        o.addProperty("level", 1);
        if (reveal) {
            JsonObject a = new JsonObject();
            a.addProperty("answer", q.answer);
            o.add("answer", a);
        } else {
            o.add("answer", null);
        }
        o.addProperty("examinationId", q.examinationId);
        o.addProperty("serialNumber", serial);
        o.addProperty("examinationRecordId", recordId);
        Store.Exam e = store.exam(q.examinationId);
        o.addProperty("tenantCode", e == null ? "" : e.tenantCode);
        o.addProperty("creator", e == null ? "" : e.creator);
        o.addProperty("createDate", String.valueOf(q.createDate));
        o.addProperty("modifyDate", String.valueOf(q.createDate));
        o.addProperty("delFlag", 0);
        JsonArray options = new JsonArray();
        for (Store.Option op : q.options) {
            JsonObject p = new JsonObject();
            p.addProperty("id", op.id);
            p.addProperty("subjectChoicesId", q.id);
            p.addProperty("optionName", op.optionName);
            p.addProperty("optionContent", op.optionContent);
            p.addProperty("createDate", q.createDate);
            p.addProperty("delFlag", 0);
            p.addProperty("select", false);
            options.add(p);
        }
        o.add("options", options);
        return o;
    }

    /** RankBean.CurrentUser of a user, with the total score and place it ranks by. */
    static JsonObject rankUser(Store store, Store.User u, int total, int place) {
        Store.Department d = store.department(u.departmentId);
        Store.Tenant t = store.tenant(u.tenantCode);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("phone", u.phone);
        o.addProperty("userDesc", u.userDesc);
        o.addProperty("avatarId", u.avatarId);
        o.addProperty("deptId", u.departmentId);
        o.addProperty("deptName", d == null ? "" : d.deptName);
        o.addProperty("status", "0");
        o.addProperty("tenantCode", u.tenantCode);
        o.addProperty("tenantName", t == null ? "" : t.tenantName);
        o.addProperty("score", total);
        o.addProperty("rank", place);
        return o;
    }

    static int rankAt(JsonArray list, int i) {
        return list.get(i).getAsJsonObject().get("rank").getAsInt();
    }

    // ---- small helpers ----

    /** Exams, newest first. */
    static List<Store.Exam> newestFirst(Iterable<Store.Exam> exams) {
        List<Store.Exam> list = new ArrayList<>();
        exams.forEach(list::add);
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((Store.Exam e) -> -e.createDate));
        return list;
    }

    static boolean has(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull();
    }

    /** A member as text, or null when absent or null. */
    static String str(JsonObject o, String name) {
        if (!has(o, name)) {
            return null;
        }
        JsonElement v = o.get(name);
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int num(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
