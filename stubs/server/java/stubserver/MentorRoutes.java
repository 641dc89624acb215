// Stand-in for the app's REST server: the mentors, colleagues and students of the caller, as the
// event board's people lists read them (mentorships and colleagues in the store).
package stubserver;

import static stubserver.Reply.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MentorRoutes {

    static void register(StubServer s) {
        Store store = s.store();

        s.route("POST", "api/user/v1/administratoruser/getmyadministrator", c -> {
            JsonArray list = new JsonArray();
            for (Store.Mentorship m : store.mentorships) {
                if (m.userId.equals(c.user.id) && store.user(m.administratorId) != null) {
                    list.add(unread(store, UserRoutes.userInfo(store.user(m.administratorId)), m.administratorId, c.user.id));
                }
            }
            return ok(list);
        });

        s.route("POST", "api/user/v1/colleagues/getmycolleagues", c -> {
            JsonArray list = new JsonArray();
            for (Store.Colleague m : store.colleagues) {
                String other = m.userId.equals(c.user.id) ? m.colleagueId : m.colleagueId.equals(c.user.id) ? m.userId : null;
                if (other != null && store.user(other) != null) {
                    list.add(unread(store, UserRoutes.userInfo(store.user(other)), other, c.user.id));
                }
            }
            return ok(list);
        });

        s.route("POST", "api/user/v1/administratoruser/viewmyusers", c -> {
            JsonArray list = new JsonArray();
            for (Store.Mentorship m : store.mentorships) {
                if (m.administratorId.equals(c.user.id) && store.user(m.userId) != null) {
                    list.add(unread(store, UserRoutes.userInfo(store.user(m.userId)), m.userId, c.user.id));
                }
            }
            return ok(list);
        });
    }

    /** Sets unReadFlag when from has sent to unread messages. */
    static JsonObject unread(Store store, JsonObject user, String from, String to) {
        boolean unread = false;
        for (Store.ChatMessage m : store.chats) {
            unread |= !m.read && m.fromUserId.equals(from) && m.toUserId.equals(to);
        }
        user.addProperty("unReadFlag", unread);
        return user;
    }
}
