// Stand-in for the app's REST server: the event board of the performance app (events grouped by
// when they are due, monthly targets, creating, assigning, editing, ordering, scoring, sharing,
// handing over and deleting events, and each event's comments).
package stubserver;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Reply.okMsg;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves the event board of the performance app on top of the shared Store: register maps each
 * endpoint to a handler that reads the caller from c.user and the fields with Ctx.param, so a
 * field may arrive in the form body or the query. newEvent and check build and validate events,
 * and score, ids and time parse the request's text. sorted and byMonth shape the stored events
 * into the JSON the app reads, each event through event(), which also counts the viewer's unread
 * comments. Every change is made in place on Store's objects, so later reads see it at once.
 */
public class EventRoutes {
    private static final String BASE = "api/user/v1/event/";
    /**
     * A fixed 24-hour step from one midnight to the next, used for the day and week bounds of
     * sorted and modifyEventOrder.
     */
    private static final long DAY = 86_400_000L;

    static void register(StubServer s) {
        Store store = s.store();

        // The caller's own board, so the caller is both the owner and the viewer whose unread
        // comments are counted.
        s.route("POST", BASE + "getpersonaleventlistbysorted", c -> ok(sorted(store, c.user.id, c.user.id)));
        // These two paths behave the same: the board of the userId parameter, with unread counts
        // for the caller.
        s.route("POST", BASE + "getusereventlistsorted", c -> board(store, c, (u) -> ok(sorted(store, u, c.user.id))));
        s.route("POST", BASE + "geteventlistbyuidsorted", c -> board(store, c, (u) -> ok(sorted(store, u, c.user.id))));

        // The user's events by month ("yyyy-MM" of the end time), optionally of one typeStatus
        // and one month.
        s.route("POST", BASE + "getpersonaleventlist", c -> ok(byMonth(store, c.user.id, c.param("typeStatus"), c.param("yearMonth"), c.user.id)));
        // Without the typeStatus and yearMonth filters of the caller's own list, so every month of
        // that user is returned.
        s.route("POST", BASE + "getusereventlist", c -> board(store, c, (u) -> ok(byMonth(store, u, null, null, c.user.id))));

        s.route("POST", BASE + "createpersonalevent", c -> {
            Store.Event e = newEvent(store, c, c.user.id);
            if (e == null) {
                // check(c) is run again only to name why newEvent refused; both calls see the same
                // request, so they agree.
                return fail(check(c));
            }
            return ok(e.id);
        });

        // A mentor gives an event to each of the students in assignedUserIds (a JSON list of ids).
        s.route("POST", BASE + "assignevent", c -> {
            // A missing or malformed list also ends here, because ids() returns an empty list for
            // it.
            List<String> ids = ids(c.param("assignedUserIds"));
            if (ids.isEmpty()) {
                return fail("请选择事件执行人");
            }
            // Every student is checked before any event is made, so a single wrong id creates no
            // events at all.
            for (String id : ids) {
                if (!store.isMentorOf(c.user.id, id)) {
                    return fail("只能给自己的学生指派事件");
                }
            }
            // Checked before the loop, because newEvent returns null on refused fields and
            // e.assignStatus below would then fail.
            if (check(c) != null) {
                return fail(check(c));
            }
            // Each listed id gets its own event, so a repeated id gets two; the reply carries only
            // the first new id.
            String first = null;
            for (String id : ids) {
                Store.Event e = newEvent(store, c, id);
                e.assignStatus = 1;
                e.assignUserId = c.user.id;
                first = first == null ? e.id : first;
            }
            return ok(first);
        });

        // Three forms: (id, finished) sets a target's current value; (id, title, description);
        // and the whole event. Only the fields sent change.
        s.route("POST", BASE + "modifypersonalevent", c -> {
            Store.Event e = store.event(c.param("id"));
            if (e == null) {
                return fail("事件不存在");
            }
            // Owner, assigner or a user it was shared with may edit; see canEdit.
            if (!canEdit(e, c.user.id)) {
                return fail("无权修改该事件");
            }
            if (c.param("finished") != null) {
                e.finished = c.param("finished");
            }
            if (c.param("title") != null) {
                if (c.param("title").trim().isEmpty()) {
                    return fail("请输入事件名称");
                }
                e.title = c.param("title");
            }
            if (c.param("description") != null) {
                e.description = c.param("description");
            }
            if (c.param("remark") != null) {
                e.remark = c.param("remark");
            }
            if (c.param("imgs") != null) {
                e.imgs = c.param("imgs");
            }
            if (c.param("labelStatus") != null) {
                e.labelStatus = Integer.parseInt(c.param("labelStatus"));
            }
            if (c.param("typeStatus") != null) {
                e.typeStatus = Integer.parseInt(c.param("typeStatus"));
            }
            if (c.param("period") != null) {
                e.period = Integer.parseInt(c.param("period"));
            }
            if (c.param("endTime") != null) {
                long end = time(c.param("endTime"));
                if (end == 0) {
                    return fail("请选择截止日期");
                }
                e.endTime = end;
            }
            // Every accepted edit moves modifyDate, and sorted groups done events by it, so
            // editing a done event moves it into this month's finished group.
            e.modifyDate = System.currentTimeMillis();
            return ok(true);
        });

        s.route("POST", BASE + "deletepersonalevent", c -> {
            Store.Event e = store.event(c.param("id"));
            if (e == null) {
                return fail("事件不存在");
            }
            // Unlike canEdit, users it was shared with may not delete.
            if (!e.userId.equals(c.user.id) && !e.assignUserId.equals(c.user.id)) {
                return fail("无权删除该事件");
            }
            store.events.remove(e.id);
            // The event's comments go with it, so none is left pointing at a removed id.
            store.comments.removeIf(m -> m.eventId.equals(e.id));
            return ok(true);
        });

        // The owner's own score, 0 to 10; the event is then done.
        s.route("POST", BASE + "scorepersonalevent", c -> {
            Store.Event e = store.event(c.param("eventId"));
            // Parsed before the existence check, but only used after it; null covers both a bad
            // number and one outside 0 to 10.
            Integer score = score(c.param("score"));
            if (e == null) {
                return fail("事件不存在");
            }
            if (!e.userId.equals(c.user.id)) {
                return fail("只能给自己的事件评分");
            }
            if (score == null) {
                return fail("评分应设置在0-10之间！");
            }
            // auditingStatus runs 0 (open), 1 (scored by the owner), 2 (scored by the mentor);
            // this step allows only 0 to 1.
            if (e.auditingStatus != 0) {
                return fail("该事件已评分");
            }
            e.score = score;
            e.auditingStatus = 1;
            e.modifyDate = System.currentTimeMillis();
            return ok(true);
        });

        // The mentor's score of a student's event, after the student's own.
        s.route("POST", BASE + "auditinguserevent", c -> {
            Store.Event e = store.event(c.param("eventId"));
            Integer score = score(c.param("score"));
            if (e == null) {
                return fail("事件不存在");
            }
            if (!store.isMentorOf(c.user.id, e.userId)) {
                return fail("只有导师可以评分");
            }
            if (score == null) {
                return fail("评分应设置在0-10之间！");
            }
            // Only 1 to 2: the mentor scores after the owner, and once.
            if (e.auditingStatus != 1) {
                return fail(e.auditingStatus == 0 ? "学生未完成" : "该事件已评分");
            }
            e.administratorScore = score;
            e.auditingStatus = 2;
            e.modifyDate = System.currentTimeMillis();
            return ok(true);
        });

        // key: JSON list of {id, index, changed} for today's events; a higher index comes first.
        // An event moved into today from a later group becomes due today.
        s.route("POST", BASE + "modifyEventOrder", c -> {
            JsonArray list;
            try {
                list = JsonParser.parseString(c.param("key")).getAsJsonArray();
            } catch (RuntimeException ex) {
                return fail("排序数据错误");
            }
            // All items are checked before any is written, so a foreign or unknown id changes
            // nothing.
            for (JsonElement item : list) {
                Store.Event e = store.event(item.getAsJsonObject().get("id").getAsString());
                if (e == null || !e.userId.equals(c.user.id)) {
                    return fail("只能调整自己的事件");
                }
            }
            long today = Store.startOfDay(System.currentTimeMillis());
            for (JsonElement item : list) {
                JsonObject o = item.getAsJsonObject();
                Store.Event e = store.event(o.get("id").getAsString());
                e.sort = o.get("index").getAsInt();
                // An event due tomorrow or later that was moved into today keeps its time of day
                // on today's date: due three days ahead at 14:30, it becomes due today at 14:30.
                // Events already due today or overdue are left as they are.
                if (o.has("changed") && o.get("changed").getAsBoolean() && e.endTime >= today + DAY) {
                    e.endTime = today + (e.endTime - Store.startOfDay(e.endTime));
                }
            }
            return okMsg("排序成功");
        });

        // Shares an event with the users in uids: it shows on their boards too.
        s.route("POST", BASE + "share", c -> {
            Store.Event e = store.event(c.param("id"));
            List<String> ids = ids(c.param("uids"));
            if (e == null || !e.userId.equals(c.user.id)) {
                return fail("只能分享自己的事件");
            }
            if (ids.isEmpty()) {
                return fail("请选择好友");
            }
            // Unknown users, the owner and users already in the list are skipped without an error.
            for (String id : ids) {
                if (store.user(id) != null && !id.equals(e.userId) && !e.sharedUserIds.contains(id)) {
                    e.sharedUserIds.add(id);
                }
            }
            // Set even when nobody was added; it also replaces an assignStatus of 1, after which
            // event() reports the owner as creator.
            e.assignStatus = 3;
            return okMsg("分享成功");
        });

        // Hands an event over to the (first) user in uids.
        s.route("POST", BASE + "migrate", c -> {
            Store.Event e = store.event(c.param("id"));
            List<String> ids = ids(c.param("uids"));
            if (e == null || !e.userId.equals(c.user.id)) {
                return fail("只能移交自己的事件");
            }
            if (ids.isEmpty() || store.user(ids.get(0)) == null) {
                return fail("请选择好友");
            }
            // Only the first id is used. The new owner leaves the shared list so the event is not
            // listed for them twice, and sort goes back to 0 so the old owner's order in today's
            // group does not carry over.
            e.userId = ids.get(0);
            e.sharedUserIds.remove(e.userId);
            e.sort = 0;
            return okMsg("移交成功");
        });

        // The comments of an event, oldest first; they are then read by the caller.
        s.route("POST", BASE + "geteventcommentlist", c -> {
            Store.Event e = store.event(c.param("id"));
            if (e == null) {
                return fail("事件不存在");
            }
            JsonArray list = new JsonArray();
            for (Store.Comment m : store.commentsOf(e.id)) {
                list.add(comment(store, m));
                // Marking the caller as reader here makes event() count none of these comments as
                // unread for them afterwards.
                if (!m.readBy.contains(c.user.id)) {
                    m.readBy.add(c.user.id);
                }
            }
            JsonObject box = new JsonObject();
            box.add("eventCommentList", list);
            return ok(box);
        });

        s.route("POST", BASE + "submiteventcomment", c -> {
            Store.Event e = store.event(c.param("id"));
            String msg = c.param("msg");
            if (e == null) {
                return fail("事件不存在");
            }
            if (msg == null || msg.trim().isEmpty()) {
                return fail("留言不能为空");
            }
            Store.Comment m = new Store.Comment();
            m.id = store.newId("m");
            m.eventId = e.id;
            m.userId = c.user.id;
            m.msg = msg;
            m.createDate = System.currentTimeMillis();
            // The author counts as having read it, so it never shows as unread to them.
            m.readBy.add(c.user.id);
            store.comments.add(m);
            return ok(true);
        });
    }

    /**
     * Lets board() take a handler that may throw checked exceptions, which board passes on to its
     * caller.
     */
    interface UserReply {
        Reply reply(String userId) throws Exception;
    }

    /** Another user's board: for anyone of the same organization. */
    static Reply board(Store store, Ctx c, UserReply then) throws Exception {
        Store.User u = store.user(c.param("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        // Only users of the same tenant are visible; the tenant codes must match exactly.
        if (!u.tenantCode.equals(c.user.tenantCode)) {
            return fail("无权查看该用户");
        }
        return then.reply(u.id);
    }

    /** Why the event fields of the request cannot make an event, or null when they can. */
    static String check(Ctx c) {
        // A title of only spaces counts as missing, and an unparsable endTime is refused the same
        // way as a missing one.
        if (c.param("title") == null || c.param("title").trim().isEmpty()) {
            return "请输入事件名称";
        }
        if (time(c.param("endTime")) == 0) {
            return "请选择截止日期";
        }
        return null;
    }

    /** A new event of userId from the request's fields, or null when check() refuses them. */
    static Store.Event newEvent(Store store, Ctx c, String userId) {
        if (check(c) != null) {
            return null;
        }
        Store.Event e = new Store.Event();
        e.id = store.newId("e");
        e.userId = userId;
        // The title is trimmed here; modifypersonalevent stores a new title as sent. Defaults for
        // absent fields: description and remark empty, imgs "[]", labelStatus 3, typeStatus 1,
        // period 0.
        e.title = c.param("title").trim();
        e.description = c.param("description") == null ? "" : c.param("description");
        e.remark = c.param("remark") == null ? "" : c.param("remark");
        e.imgs = c.param("imgs") == null ? "[]" : c.param("imgs");
        e.labelStatus = c.param("labelStatus") == null ? 3 : Integer.parseInt(c.param("labelStatus"));
        e.typeStatus = c.param("typeStatus") == null ? 1 : Integer.parseInt(c.param("typeStatus"));
        e.period = c.param("period") == null ? 0 : Integer.parseInt(c.param("period"));
        e.endTime = time(c.param("endTime"));
        // Both dates share one instant, so a new event has not been modified yet in sorted's
        // terms.
        e.createDate = e.modifyDate = System.currentTimeMillis();
        store.events.put(e.id, e);
        return e;
    }

    static boolean canEdit(Store.Event e, String userId) {
        return e.userId.equals(userId) || e.assignUserId.equals(userId) || e.sharedUserIds.contains(userId);
    }

    /** "yyyy-MM-dd HH:mm:ss" in milliseconds, 0 when it is no such time. */
    static long time(String text) {
        try {
            // A new formatter each call, since SimpleDateFormat is not thread-safe. It is lenient
            // by default, so a month of 13 rolls into the next year instead of failing, and text
            // after the seconds is ignored. It uses the default time zone.
            return text == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String yearMonth(long time) {
        // Zero-padded "yyyy-MM", so these keys sort in time order as plain strings, which the
        // TreeMaps in sorted and byMonth rely on.
        return new SimpleDateFormat("yyyy-MM").format(new Date(time));
    }

    /** A whole score from 0 to 10, or null. */
    static Integer score(String text) {
        try {
            // A null text throws here and is caught, giving null; " 7 " gives 7, while "7.5" and
            // "11" give null.
            int score = Integer.parseInt(text.trim());
            return score >= 0 && score <= 10 ? score : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The ids in a JSON list ("["u2","u3"]"); empty when it is none. */
    static List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        try {
            // Numbers are also taken, as text: [2,3] gives "2" and "3". A null, non-JSON or
            // non-array value gives an empty list.
            for (JsonElement id : JsonParser.parseString(json).getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } catch (RuntimeException e) {
            // An element that is not a plain value throws part-way, so the ids taken so far are
            // dropped too.
            ids.clear();
        }
        return ids;
    }

    /** An event as the app reads it (team.bean.EventDetailBean), with its unread comments for viewer. */
    static JsonObject event(Store store, Store.Event e, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("userId", e.userId);
        // For an assigned event (assignStatus 1) the assigner counts as creator; otherwise the
        // owner does.
        o.addProperty("creator", e.assignStatus == 1 ? e.assignUserId : e.userId);
        o.addProperty("title", e.title);
        o.addProperty("description", e.description);
        o.addProperty("remark", e.remark);
        o.addProperty("imgs", e.imgs);
        o.addProperty("labelStatus", e.labelStatus);
        o.addProperty("typeStatus", e.typeStatus);
        o.addProperty("endTime", e.endTime);
        o.addProperty("finished", e.finished);
        o.addProperty("score", e.score);
        o.addProperty("administratorScore", e.administratorScore);
        o.addProperty("auditingStatus", e.auditingStatus);
        o.addProperty("assignStatus", e.assignStatus);
        o.addProperty("assignUserId", e.assignUserId);
        Store.User assigner = store.user(e.assignUserId);
        // Gson stores a null here as JSON null, so the field is present even when no such user
        // exists.
        o.add("assignUserVo", assigner == null ? null : UserRoutes.userInfo(assigner));
        o.addProperty("period", e.period);
        o.addProperty("yearMonthStr", yearMonth(e.endTime));
        o.addProperty("createDate", e.createDate);
        o.addProperty("modifyDate", e.modifyDate);
        // Unread means the viewer is not in readBy; comments become read through
        // geteventcommentlist or by writing them.
        int unread = 0;
        for (Store.Comment m : store.commentsOf(e.id)) {
            if (!m.readBy.contains(viewer)) {
                unread++;
            }
        }
        o.addProperty("unReadCount", unread);
        return o;
    }

    /** A comment as the app reads it (event.WordsBean). */
    static JsonObject comment(Store store, Store.Comment m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("eventId", m.eventId);
        o.addProperty("userId", m.userId);
        // Both fields carry the author, and readFlag is always 1, whoever is reading.
        o.addProperty("sendUserId", m.userId);
        o.addProperty("msg", m.msg);
        o.addProperty("createDate", m.createDate);
        o.addProperty("readFlag", 1);
        Store.User u = store.user(m.userId);
        o.add("userVo", u == null ? null : UserRoutes.userInfo(u));
        return o;
    }

    /** The user's events by the month of their end time, newest month first. */
    static JsonObject byMonth(Store store, String userId, String typeStatus, String yearMonth, String viewer) {
        // Reverse order puts the newest "yyyy-MM" first; within a month, events keep the order
        // eventsOf returns.
        Map<String, JsonArray> months = new TreeMap<>(Comparator.reverseOrder());
        for (Store.Event e : store.eventsOf(userId)) {
            String key = yearMonth(e.endTime);
            // typeStatus is compared as text, so it must match the number's decimal form exactly
            // ("2", not "02").
            if ((typeStatus == null || typeStatus.equals(String.valueOf(e.typeStatus))) && (yearMonth == null || yearMonth.equals(key))) {
                months.computeIfAbsent(key, k -> new JsonArray()).add(event(store, e, viewer));
            }
        }
        JsonObject o = new JsonObject();
        // Each month becomes a key of the reply, holding that month's events; with filters, months
        // without matching events are left out.
        months.forEach(o::add);
        return o;
    }

    /**
     * The board of userId as groups {title, group, events}, only those with events: "target"
     * (this month's targets), "today" (open events due today or overdue, in the saved order),
     * "week" (open events due later this week), "monthNon" (open events due later, one group per
     * month), "monthFinished" (events done this month) and "history" (events done earlier, one
     * group per month, newest first).
     */
    static JsonArray sorted(Store store, String userId, String viewer) {
        long now = System.currentTimeMillis();
        long tomorrow = Store.startOfDay(now) + DAY;
        // With Monday as the first day, setting DAY_OF_WEEK to Monday lands on this week's Monday.
        // On a Sunday that is six days back, so nextWeek is tomorrow and the week group stays
        // empty.
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(Store.startOfDay(now));
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long nextWeek = monday.getTimeInMillis() + 7 * DAY;
        String thisMonth = yearMonth(now);
        List<Store.Event> target = new ArrayList<>();
        List<Store.Event> today = new ArrayList<>();
        List<Store.Event> week = new ArrayList<>();
        Map<String, List<Store.Event>> later = new TreeMap<>();
        List<Store.Event> finished = new ArrayList<>();
        Map<String, List<Store.Event>> history = new TreeMap<>(Comparator.reverseOrder());
        for (Store.Event e : store.eventsOf(userId)) {
            // Targets are shown only for the month of their end time; targets of other months are
            // not shown on the board at all.
            if (e.typeStatus == 2) {
                if (yearMonth(e.endTime).equals(thisMonth)) {
                    target.add(e);
                }
            } else if (e.auditingStatus == 0) {
                // Everything open and due before tomorrow's midnight, overdue included, is a today
                // event.
                if (e.endTime < tomorrow) {
                    today.add(e);
                } else if (e.endTime < nextWeek) {
                    week.add(e);
                } else {
                    // Natural key order here, so later months come oldest first.
                    later.computeIfAbsent(yearMonth(e.endTime), k -> new ArrayList<>()).add(e);
                }
            } else if (yearMonth(e.modifyDate).equals(thisMonth)) {
                finished.add(e);
            } else {
                history.computeIfAbsent(yearMonth(e.modifyDate), k -> new ArrayList<>()).add(e);
            }
        }
        Comparator<Store.Event> byEnd = Comparator.comparingLong(e -> e.endTime);
        Comparator<Store.Event> byDone = Comparator.comparingLong((Store.Event e) -> e.modifyDate).reversed();
        // A higher saved index comes first (see modifyEventOrder); ties go to the earlier end
        // time.
        today.sort(Comparator.comparingInt((Store.Event e) -> e.sort).reversed().thenComparing(byEnd));
        week.sort(byEnd);
        finished.sort(byDone);
        JsonArray groups = new JsonArray();
        add(store, groups, "本月目标", "target", target, viewer);
        add(store, groups, "今日事件", "today", today, viewer);
        add(store, groups, "本周事件", "week", week, viewer);
        for (Map.Entry<String, List<Store.Event>> m : later.entrySet()) {
            m.getValue().sort(byEnd);
            // The title is only the month number from the key ("2024-07" gives "7月事件"), so the
            // same month of different years gets the same title.
            add(store, groups, Integer.parseInt(m.getKey().substring(5)) + "月事件", "monthNon", m.getValue(), viewer);
        }
        add(store, groups, "本月完成", "monthFinished", finished, viewer);
        for (Map.Entry<String, List<Store.Event>> m : history.entrySet()) {
            m.getValue().sort(byDone);
            // Here the year is kept in the title, e.g. "2023年11月".
            add(store, groups, m.getKey().substring(0, 4) + "年" + Integer.parseInt(m.getKey().substring(5)) + "月", "history", m.getValue(), viewer);
        }
        return groups;
    }

    private static void add(Store store, JsonArray groups, String title, String group, List<Store.Event> events, String viewer) {
        // Groups without events are left out, so the reply may hold none.
        if (events.isEmpty()) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("group", group);
        JsonArray list = new JsonArray();
        for (Store.Event e : events) {
            list.add(event(store, e, viewer));
        }
        o.add("events", list);
        groups.add(o);
    }
}
