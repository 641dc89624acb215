// Stand-in for the app's REST server: the monthly pay of the performance app (worked out from the
// pay settings and the events' scores), the after-sales member info and the unread flags of the
// people lists.
package stubserver;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PerformanceRoutes {

    static void register(StubServer s) {
        Store store = s.store();

        // Months ("yyyy-MM", newest first) → [AsBean]; only yearMonthStr's month when it is sent.
        s.route("POST", "api/user/v1/performance/getpersonalperformancehistoryV2",
                c -> ok(history(store, c.user.id, c.param("yearMonthStr"))));

        s.route("POST", "api/user/v1/performance/getperformancehistoryV2", c -> {
            Store.User u = store.user(c.param("studentUserId"));
            if (u == null || !u.tenantCode.equals(c.user.tenantCode)) {
                return fail("无权查看该用户");
            }
            return ok(history(store, u.id, c.param("yearMonthStr")));
        });

        // Called without a token; a phone that is no member has no products.
        s.open("GET", "manage/v1.0/app/getMemberInfos", c -> {
            String mobile = c.query("mobile");
            for (Store.Member m : store.members) {
                if (m.mobile.equals(mobile)) {
                    return ok(m);
                }
            }
            Store.Member none = new Store.Member();
            none.mobile = mobile == null ? "" : mobile;
            return ok(none);
        });

        // Whether a mentor, a student or anyone else (a colleague) has sent unread messages.
        s.route("POST", "api/user/v1/chat/getunreadmap", c -> {
            JsonObject o = new JsonObject();
            boolean admin = false, student = false, colleague = false;
            for (Store.ChatMessage m : store.chats) {
                if (m.read || !m.toUserId.equals(c.user.id)) {
                    continue;
                }
                if (store.isMentorOf(m.fromUserId, c.user.id)) {
                    admin = true;
                } else if (store.isMentorOf(c.user.id, m.fromUserId)) {
                    student = true;
                } else {
                    colleague = true;
                }
            }
            o.addProperty("administratorUnRead", admin);
            o.addProperty("colleaguesUnRead", colleague);
            o.addProperty("studentUnRead", student);
            return ok(o);
        });
    }

    /** The pay of each month in which the user has events, and of this month. */
    static JsonObject history(Store store, String userId, String only) {
        Map<String, JsonArray> months = new TreeMap<>(Comparator.reverseOrder());
        months.put(EventRoutes.yearMonth(System.currentTimeMillis()), new JsonArray());
        for (Store.Event e : store.eventsOf(userId)) {
            months.computeIfAbsent(EventRoutes.yearMonth(e.endTime), k -> new JsonArray()).add(EventRoutes.event(store, e, userId));
        }
        Store.Salary pay = store.salary(userId);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonArray> m : months.entrySet()) {
            if (only != null && !only.equals(m.getKey())) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("userId", userId);
            bean.addProperty("yearMonthStr", m.getKey());
            bean.addProperty("basicSalary", pay.basicSalary);
            bean.addProperty("eventSalary", pay.eventSalary);
            bean.addProperty("goalSalary", pay.goalSalary);
            bean.addProperty("itemSalary", pay.itemSalary);
            bean.addProperty("totalSalary", pay.basicSalary + earned(pay, m.getValue()));
            bean.add("eventList", m.getValue());
            JsonArray list = new JsonArray();
            list.add(bean);
            o.add(m.getKey(), list);
        }
        return o;
    }

    /**
     * What a month's events earn: eventSalary is shared by the plain events, each scored 6 or more
     * earning score / 10 of its share; itemSalary is shared by the sub-events of the project
     * events, each done one (all of a scored event) earning its share.
     */
    static double earned(Store.Salary pay, JsonArray events) {
        int plain = 0;
        int items = 0;
        for (JsonElement el : events) {
            JsonObject e = el.getAsJsonObject();
            if (e.get("typeStatus").getAsInt() != 1) {
                continue;
            }
            if (e.get("labelStatus").getAsInt() == 4) {
                items += subEvents(e).size();
            } else {
                plain++;
            }
        }
        double earned = 0;
        for (JsonElement el : events) {
            JsonObject e = el.getAsJsonObject();
            int status = e.get("auditingStatus").getAsInt();
            if (e.get("typeStatus").getAsInt() != 1) {
                continue;
            }
            if (e.get("labelStatus").getAsInt() == 4) {
                for (JsonElement son : subEvents(e)) {
                    if (status != 0 || son.getAsJsonObject().has("status") && son.getAsJsonObject().get("status").getAsBoolean()) {
                        earned += pay.itemSalary / items;
                    }
                }
            } else {
                int score = status == 1 ? e.get("score").getAsInt() : status == 2 ? e.get("administratorScore").getAsInt() : 0;
                if (score >= 6) {
                    earned += score * (pay.eventSalary / plain) / 10;
                }
            }
        }
        return earned;
    }

    private static List<JsonElement> subEvents(JsonObject e) {
        try {
            return JsonParser.parseString(e.get("description").getAsString()).getAsJsonArray().asList();
        } catch (RuntimeException ex) {
            return new JsonArray().asList();
        }
    }
}
