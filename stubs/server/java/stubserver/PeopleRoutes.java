// Stand-in for the app's REST server: colleagues, requests to become a mentor or a colleague (sent
// by phone, answered by the other user), removing students, and the private chat between users.
package stubserver;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PeopleRoutes {

    static void register(StubServer s) {
        Store store = s.store();

        // Asks the user with this phone to be the caller's mentor (type 1) or colleague (type 2);
        // false when the phone is no user of the caller's organization.
        s.route("POST", "api/user/v1/administratoruser/addadministrator/v2", c -> request(store, c, 1));
        s.route("POST", "api/user/v1/colleagues/addcolleagues/v2", c -> request(store, c, 2));

        s.route("POST", "api/user/v1/colleagues/deletecolleagues", c -> {
            String other = c.param("deleteUserId");
            store.colleagues.removeIf(k -> k.userId.equals(c.user.id) && k.colleagueId.equals(other)
                    || k.colleagueId.equals(c.user.id) && k.userId.equals(other));
            return ok(null);
        });

        // Ends the caller's mentorship of the students in userIds, a JSON list ([u3] or ["u3"]).
        s.route("POST", "api/user/v1/administratoruser/removeuser", c -> {
            List<String> ids = new ArrayList<>();
            try {
                for (JsonElement id : JsonParser.parseString(c.param("userIds")).getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
            } catch (RuntimeException e) {
                return fail("参数错误");
            }
            store.mentorships.removeIf(m -> m.administratorId.equals(c.user.id) && ids.contains(m.userId));
            return ok(null);
        });

        // The open requests sent to the caller, as MakeConnectionBean.
        s.route("GET", "api/user/v1/administratoruser/loadAddUserList", c -> {
            JsonArray list = new JsonArray();
            for (Store.Relation r : store.relations) {
                Store.User from = store.user(r.fromUserId);
                if (r.state == 0 && r.toUserId.equals(c.user.id) && from != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", r.id);
                    o.addProperty("type", r.type);
                    o.addProperty("avatar", from.avatarId);
                    o.addProperty("name", from.name);
                    list.add(o);
                }
            }
            return ok(list);
        });

        // The caller answers a request sent to it: state 1 accepts, 2 refuses.
        s.route("POST", "api/user/v1/administratoruser/changeRelationState", c -> {
            Store.Relation r = null;
            for (Store.Relation x : store.relations) {
                if (x.id.equals(c.param("id")) && x.toUserId.equals(c.user.id) && x.state == 0) {
                    r = x;
                }
            }
            String state = c.param("state");
            if (r == null || !"1".equals(state) && !"2".equals(state)) {
                return fail("请求不存在");
            }
            r.state = Integer.parseInt(state);
            if (r.state == 1 && r.type == 1 && !store.isMentorOf(r.toUserId, r.fromUserId)) {
                Store.Mentorship m = new Store.Mentorship();
                m.administratorId = r.toUserId;
                m.userId = r.fromUserId;
                store.mentorships.add(m);
            } else if (r.state == 1 && r.type == 2 && !store.areColleagues(r.toUserId, r.fromUserId)) {
                Store.Colleague k = new Store.Colleague();
                k.userId = r.fromUserId;
                k.colleagueId = r.toUserId;
                store.colleagues.add(k);
            }
            return ok(null);
        });

        // The messages between the caller and chatUserId, oldest first; those sent to the caller
        // are read from now on.
        s.route("POST", "api/user/v1/chat/getchatmsglist", c -> {
            Store.User other = store.user(c.param("chatUserId"));
            if (other == null) {
                return fail("用户不存在");
            }
            JsonArray list = new JsonArray();
            for (Store.ChatMessage m : store.chats) {
                if (m.fromUserId.equals(c.user.id) && m.toUserId.equals(other.id)
                        || m.fromUserId.equals(other.id) && m.toUserId.equals(c.user.id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", m.id);
                    o.addProperty("sendUserId", m.fromUserId);
                    o.addProperty("toUserId", m.toUserId);
                    o.addProperty("msg", m.msg);
                    o.addProperty("createDate", m.createDate);
                    o.addProperty("readFlag", m.read ? 1 : 0);
                    list.add(o);
                    if (m.toUserId.equals(c.user.id)) {
                        m.read = true;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("chatUserVo", UserRoutes.userInfo(other));
            o.add("chatList", list);
            return ok(o);
        });

        s.route("POST", "api/user/v1/chat/sendmsg", c -> {
            Store.User to = store.user(c.param("toUserId"));
            String msg = c.param("msg");
            if (to == null || !to.tenantCode.equals(c.user.tenantCode)) {
                return fail("用户不存在");
            }
            if (msg == null || msg.trim().isEmpty()) {
                return fail("消息不能为空");
            }
            Store.ChatMessage m = new Store.ChatMessage();
            m.id = store.newId("m");
            m.fromUserId = c.user.id;
            m.toUserId = to.id;
            m.msg = msg;
            m.createDate = System.currentTimeMillis();
            store.chats.add(m);
            return ok(null);
        });

        // How many messages chatUserId has sent the caller that are still unread.
        s.route("POST", "api/user/v1/chat/getchatunreadcount", c -> {
            int n = 0;
            for (Store.ChatMessage m : store.chats) {
                if (!m.read && m.fromUserId.equals(c.param("chatUserId")) && m.toUserId.equals(c.user.id)) {
                    n++;
                }
            }
            return ok(n);
        });
    }

    /** A new open request of the caller to the user with the form's phone, unless one is open. */
    static Reply request(Store store, Ctx c, int type) {
        Store.User to = store.userByPhone(c.param("phone"));
        if (to == null || !to.tenantCode.equals(c.user.tenantCode)) {
            return ok(false);
        }
        if (to.id.equals(c.user.id)) {
            return fail("不能添加自己");
        }
        if (type == 1 ? store.isMentorOf(to.id, c.user.id) : store.areColleagues(to.id, c.user.id)) {
            return fail(type == 1 ? "已是你的导师" : "已是你的同事");
        }
        for (Store.Relation r : store.relations) {
            if (r.state == 0 && r.type == type && r.fromUserId.equals(c.user.id) && r.toUserId.equals(to.id)) {
                return ok(true);
            }
        }
        Store.Relation r = new Store.Relation();
        r.id = store.newId("r");
        r.fromUserId = c.user.id;
        r.toUserId = to.id;
        r.type = type;
        store.relations.add(r);
        return ok(true);
    }
}
