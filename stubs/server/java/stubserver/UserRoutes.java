// Stand-in for the app's REST server: the caller's own profile (basic info, info, push ids,
// profile and avatar updates).
package stubserver;

import static stubserver.Reply.ok;

import com.google.gson.JsonObject;

public class UserRoutes {

    static void register(StubServer s) {
        Store store = s.store();

        s.route("GET", "api/user/v1/front/dept/getuserbasicinfo", c -> ok(basicInfo(store, c.user)));

        s.route("GET", "api/user/v1/user/info", c -> ok(userInfo(c.user)));

        // Keeps the push (Umeng) device token of the caller.
        s.route("POST", "api/user/v1/user/replacePushInfo", c -> {
            c.user.youmengId = c.param("youmengId");
            c.user.deviceType = c.param("deviceType");
            return ok(null);
        });

        // Body UpDateInfoBean {id,name,jobTitle,userDesc,avatarId}; null fields are left as they are.
        s.route("PUT", "api/user/v1/user/updateInfo", c -> {
            JsonObject b = c.json();
            c.user.name = pick(b, "name", c.user.name);
            c.user.jobTitle = pick(b, "jobTitle", c.user.jobTitle);
            c.user.userDesc = pick(b, "userDesc", c.user.userDesc);
            c.user.avatarId = pick(b, "avatarId", c.user.avatarId);
            return ok(null);
        });

        // Body UpDataAvatarBean {id,avatarId,identifier}.
        s.route("PUT", "api/user/v1/user/updateAvatar", c -> {
            c.user.avatarId = pick(c.json(), "avatarId", c.user.avatarId);
            return ok(true);
        });
    }

    /** UserBasicInfo as getuserbasicinfo sends it. */
    static JsonObject basicInfo(Store store, Store.User u) {
        Store.Tenant t = store.tenant(u.tenantCode);
        Store.Department d = store.department(u.departmentId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("avatarId", u.avatarId);
        o.addProperty("userName", u.name);
        o.addProperty("jobTitle", u.jobTitle);
        o.addProperty("organizationName", t == null ? "" : t.tenantName);
        o.addProperty("departmentName", d == null ? "" : d.deptName);
        o.addProperty("organizationId", t == null ? "" : t.id);
        o.addProperty("departmentId", d == null ? "" : d.id);
        o.addProperty("userDesc", u.userDesc);
        o.addProperty("userRoleStatus", u.userRoleStatus);
        return o;
    }

    /** login.bean.UserInfo as the user service sends it (also used in lists of users). */
    static JsonObject userInfo(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("avatarId", u.avatarId);
        o.addProperty("phone", u.phone);
        o.addProperty("jobTitle", u.jobTitle);
        o.addProperty("userDesc", u.userDesc);
        o.addProperty("tenantCode", u.tenantCode);
        o.addProperty("departmentId", u.departmentId);
        o.addProperty("userRoleStatus", u.userRoleStatus);
        o.addProperty("unReadFlag", false);
        return o;
    }

    /** The String member name of a JSON object, or old when it is absent or null. */
    static String pick(JsonObject o, String name, String old) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : old;
    }
}
