// Stand-in for the app's REST server: organizations (tenants) and their departments.
package stubserver;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TeamRoutes {

    static void register(StubServer s) {
        Store store = s.store();

        // Creates a tenant; the caller moves into it as its admin (userRoleStatus 1).
        s.route("POST", "api/user/v1/organization/createorganization", c -> {
            String name = c.param("name");
            if (name == null || name.trim().isEmpty()) {
                return fail("团队名称不能为空");
            }
            Store.Tenant t = new Store.Tenant();
            t.id = store.newId("o");
            t.tenantCode = newTenantCode(store);
            t.tenantName = name.trim();
            t.creator = c.user.id;
            t.createDate = System.currentTimeMillis();
            store.tenants.put(t.tenantCode, t);
            c.user.tenantCode = t.tenantCode;
            c.user.departmentId = "";
            c.user.userRoleStatus = 1;
            return ok(createTeam(t));
        });

        // Adds an empty department to the tenant of the call.
        s.route("POST", "api/user/v1/front/dept/createdepartment", c -> {
            String name = c.param("name");
            String tenantCode = c.tenantCode();
            if (name == null || name.trim().isEmpty()) {
                return fail("部门名称不能为空");
            }
            if (store.tenant(tenantCode) == null) {
                return fail("未加入团队");
            }
            Store.Department d = new Store.Department();
            d.id = store.newId("d");
            d.tenantCode = tenantCode;
            d.deptName = name.trim();
            d.createDate = System.currentTimeMillis();
            store.departments.put(d.id, d);
            return ok(department(store, d));
        });
    }

    /** The next free code "T1002", "T1003"... */
    static String newTenantCode(Store store) {
        int n = 1001;
        while (store.tenant("T" + n) != null) {
            n++;
        }
        return "T" + n;
    }

    /** team.bean.CreateTeam for a tenant. */
    static JsonObject createTeam(Store.Tenant t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("tenantName", t.tenantName);
        o.addProperty("tenantCode", t.tenantCode);
        o.addProperty("applicationCode", "achievements");
        o.addProperty("creator", t.creator);
        o.addProperty("createDate", t.createDate);
        o.addProperty("modifier", t.creator);
        o.addProperty("modifyDate", t.createDate);
        o.addProperty("delFlag", 0);
        o.addProperty("newRecord", false);
        o.addProperty("advanceAdminAId", t.creator);
        o.addProperty("status", "0");
        o.addProperty("tenantDesc", "");
        return o;
    }

    /** team.bean.DepartmentBean for a department, with its members. */
    static JsonObject department(Store store, Store.Department d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("tenantCode", d.tenantCode);
        o.addProperty("deptName", d.deptName);
        o.addProperty("createDate", d.createDate);
        o.addProperty("delFlag", 0);
        JsonArray members = new JsonArray();
        Store.Tenant t = store.tenant(d.tenantCode);
        for (Store.User u : store.membersOf(d.id)) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", u.id);
            m.addProperty("userName", u.name);
            m.addProperty("avatarId", u.avatarId);
            m.addProperty("userRoleType", String.valueOf(u.userRoleStatus));
            m.addProperty("jobTitle", u.jobTitle);
            m.addProperty("organizationId", t == null ? "" : t.id);
            m.addProperty("organizationName", t == null ? "" : t.tenantName);
            m.addProperty("departmentId", d.id);
            m.addProperty("departmentName", d.deptName);
            members.add(m);
        }
        o.add("performanceUserInfoDtoList", members);
        return o;
    }
}
