// Stand-in for the app's REST server: its in-memory data (tenants, departments, users, tokens,
// SMS codes, upload tokens and uploaded files), seeded from /seed.json on the class path.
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

    /** The shape of seed.json; later work adds lists here (exams, events, chats...). */
    static class Seed {
        List<Tenant> tenants = new ArrayList<>();
        List<Department> departments = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    public final Map<String, Tenant> tenants = new LinkedHashMap<>();      // by tenantCode
    public final Map<String, Department> departments = new LinkedHashMap<>(); // by id
    public final Map<String, User> users = new LinkedHashMap<>();          // by id
    /** Access token → user id; refresh token → user id. */
    public final Map<String, String> accessTokens = new HashMap<>();
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** Phone → last SMS code sent and not yet used. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Upload token → bucket it was issued for. */
    public final Map<String, String> uploadTokens = new HashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();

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
}
