// Stand-in for the app's REST server: the caller's own pay settings, and the monthly target
// templates of a department (at most 3; the template calls carry the token in a "token" header).
package stubserver;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Reply.okMsg;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TargetRoutes {
    private static final String BASE = "performance-management/cgi/monthgoaltemplate/";

    static void register(StubServer s) {
        Store store = s.store();

        s.route("POST", "api/user/v1/performance/setpersonalperformanceV2", c -> {
            Store.Salary pay = store.salary(c.user.id);
            try {
                double basic = Double.parseDouble(c.param("basicSalary"));
                double event = Double.parseDouble(c.param("eventSalary"));
                double goal = Double.parseDouble(c.param("goalSalary"));
                double item = Double.parseDouble(c.param("itemSalary"));
                if (basic < 0 || event < 0 || goal < 0 || item < 0) {
                    return fail("金额不能为负");
                }
                pay.basicSalary = basic;
                pay.eventSalary = event;
                pay.goalSalary = goal;
                pay.itemSalary = item;
            } catch (RuntimeException e) {
                return fail("请填写金额");
            }
            return okMsg("保存成功");
        });

        s.route("POST", BASE + "gettemplate", c -> {
            JsonArray list = new JsonArray();
            for (Store.Template t : store.templates) {
                if (t.departmentId.equals(c.param("departmentId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", t.id);
                    o.addProperty("title", t.title);
                    list.add(o);
                }
            }
            return ok(list);
        });

        // A new template of the caller's department.
        s.open("POST", BASE + "createtemplate", c -> {
            Store.User u = tokenUser(store, c);
            if (u == null) {
                return Reply.error(401, Reply.status("401", "请重新登录"));
            }
            if (u.departmentId.isEmpty()) {
                return fail("请先加入部门");
            }
            String title = c.param("title");
            if (title == null || title.trim().isEmpty()) {
                return fail("请填写完整");
            }
            int count = 0;
            for (Store.Template t : store.templates) {
                count += t.departmentId.equals(u.departmentId) ? 1 : 0;
            }
            if (count >= 3) {
                return fail("模版最多可设置3个");
            }
            Store.Template t = new Store.Template();
            t.id = Integer.parseInt(store.newId(""));
            t.departmentId = u.departmentId;
            t.title = title.trim();
            store.templates.add(t);
            return okMsg("保存成功");
        });

        s.open("POST", BASE + "modifytemplate", c -> {
            Store.User u = tokenUser(store, c);
            if (u == null) {
                return Reply.error(401, Reply.status("401", "请重新登录"));
            }
            Store.Template t = template(store, u, c.param("id"));
            String title = c.param("title");
            if (t == null) {
                return fail("模版不存在");
            }
            if (title == null || title.trim().isEmpty()) {
                return fail("请填写完整");
            }
            t.title = title.trim();
            return okMsg("保存成功");
        });

        s.open("POST", BASE + "deleteTemplate", c -> {
            Store.User u = tokenUser(store, c);
            if (u == null) {
                return Reply.error(401, Reply.status("401", "请重新登录"));
            }
            Store.Template t = template(store, u, c.param("id"));
            if (t == null) {
                return fail("模版不存在");
            }
            store.templates.remove(t);
            return okMsg("删除成功");
        });
    }

    /** The user of the "token" header, which holds "Bearer <access token>". */
    static Store.User tokenUser(Store store, Ctx c) {
        String token = c.header("token");
        if (token != null && token.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = token.substring(7).trim();
        }
        return store.userByToken(token);
    }

    /** The template of the user's department with this id, or null. */
    static Store.Template template(Store store, Store.User u, String id) {
        for (Store.Template t : store.templates) {
            if (String.valueOf(t.id).equals(id) && t.departmentId.equals(u.departmentId)) {
                return t;
            }
        }
        return null;
    }
}
