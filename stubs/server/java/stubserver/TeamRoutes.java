// Stand-in for the app's REST server: organizations (tenants), their departments and members
// (list, invite, rename, remove).
package stubserver;

import static stubserver.Reply.fail;
import static stubserver.Reply.ok;
import static stubserver.Reply.okMsg;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

        // The departments of the call's tenant, each with its members.
        s.route("POST", "api/user/v1/front/dept/getdepartmentlist", c -> {
            JsonArray list = new JsonArray();
            for (Store.Department d : store.departmentsOf(String.valueOf(c.tenantCode()))) {
                list.add(department(store, d));
            }
            return ok(list);
        });

        // Puts the user with that phone into the department (creating the user in the tenant if
        // the phone is new). isAdvanceAdminB "true" makes them department admin (role 2), else a
        // member (role 3); an organization admin (1) keeps the role. Salaries and examIds are
        // accepted and not kept.
        s.route("POST", "api/user/v1/front/dept/inviteuserintodepartment", c -> {
            Store.Department d = ownDepartment(c, c.param("departmentId"));
            String phone = c.param("phone") == null ? "" : c.param("phone").trim();
            String name = c.param("userName") == null ? "" : c.param("userName").trim();
            String jobTitle = c.param("jobTitle") == null ? "" : c.param("jobTitle").trim();
            if (d == null) {
                return fail("部门不存在");
            }
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            Store.User u = store.userByPhone(phone);
            if (u != null && store.tenant(u.tenantCode) != null && !u.tenantCode.equals(d.tenantCode)) {
                return fail("该用户已加入其他团队");
            }
            if (u == null) {
                u = new Store.User();
                u.id = store.newId("u");
                u.phone = phone;
                store.users.put(u.id, u);
            }
            u.tenantCode = d.tenantCode;
            u.departmentId = d.id;
            if (!name.isEmpty()) {
                u.name = name;
            }
            if (!jobTitle.isEmpty()) {
                u.jobTitle = jobTitle;
            }
            if (u.userRoleStatus != 1) {
                u.userRoleStatus = "true".equals(c.param("isAdvanceAdminB")) ? 2 : 3;
            }
            return okMsg("邀请成功");
        });

        s.route("POST", "api/user/v1/front/dept/modifydepartmentname", c -> {
            Store.Department d = ownDepartment(c, c.param("departmentId"));
            String name = c.param("departmentName");
            if (d == null) {
                return fail("部门不存在");
            }
            if (name == null || name.trim().isEmpty()) {
                return fail("部门名称不能为空");
            }
            d.deptName = name.trim();
            return okMsg("修改成功");
        });

        // removeUserIds is a JSON array of user ids (["u2"]); they leave the department but stay
        // in the tenant.
        s.route("GET", "api/user/v1/front/dept/removedepartmentuser", c -> {
            Store.Department d = ownDepartment(c, c.param("departmentId"));
            if (d == null) {
                return fail("部门不存在");
            }
            JsonElement ids;
            try {
                ids = JsonParser.parseString(String.valueOf(c.param("removeUserIds")));
            } catch (RuntimeException e) {
                return fail("removeUserIds 不是 JSON 数组");
            }
            if (!ids.isJsonArray()) {
                return fail("removeUserIds 不是 JSON 数组");
            }
            for (JsonElement id : ids.getAsJsonArray()) {
                Store.User u = store.user(id.getAsString());
                if (u != null && d.id.equals(u.departmentId)) {
                    u.departmentId = "";
                }
            }
            return okMsg("移除成功");
        });
    }

    /** The department of that id if it belongs to the call's tenant, else null. */
    static Store.Department ownDepartment(Ctx c, String id) {
        Store.Department d = c.store.department(id);
        return d != null && d.tenantCode.equals(c.tenantCode()) ? d : null;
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
