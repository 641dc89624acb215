// Stand-in for the app's REST server: one request as an endpoint sees it (query, form, JSON or
// multipart body, headers, path values and the calling user).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ctx {

    public final HttpExchange exchange;
    public final Store store;
    /** The user of the Bearer token; null on open routes. */
    public Store.User user;

    private final Map<String, String> pathParams;
    private final byte[] body;
    private Map<String, String> query;
    private Map<String, String> form;
    private List<Multipart.Part> parts;

    Ctx(HttpExchange exchange, Store store, Map<String, String> pathParams, byte[] body) {
        this.exchange = exchange;
        this.store = store;
        this.pathParams = pathParams;
        this.body = body;
    }

    /** A "{name}" value from the route's path. */
    public String path(String name) {
        return pathParams.get(name);
    }

    /** A query-string parameter, or null. */
    public String query(String name) {
        if (query == null) {
            query = parsePairs(exchange.getRequestURI().getRawQuery());
        }
        return query.get(name);
    }

    /** A field of a form-urlencoded body, or null. */
    public String form(String name) {
        if (form == null) {
            String type = header("Content-Type");
            boolean isForm = type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded");
            form = isForm ? parsePairs(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
        }
        return form.get(name);
    }

    /** A form field, or else a query parameter of that name. */
    public String param(String name) {
        String v = form(name);
        return v != null ? v : query(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The token of "Authorization: Bearer <token>", or null. */
    public String bearer() {
        String auth = header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return auth.substring(7).trim();
    }

    /** The raw request body. */
    public byte[] body() {
        return body;
    }

    /** The body as a JSON object (empty object if there is no body). */
    public JsonObject json() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** The body read into a class with Gson. */
    public <T> T json(Class<T> type) {
        return Reply.GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
    }

    /** The parts of a multipart/form-data body. */
    public List<Multipart.Part> parts() {
        if (parts == null) {
            parts = Multipart.parse(header("Content-Type"), body);
        }
        return parts;
    }

    /**
     * The tenant the call is about: the Tenant-Code header when it names a known tenant, else the
     * calling user's tenant.
     */
    public String tenantCode() {
        String code = header("Tenant-Code");
        if (code != null && store.tenant(code) != null) {
            return code;
        }
        return user != null ? user.tenantCode : null;
    }

    /** Parses "a=1&b=2" (URL-encoded) into a map; the first value of a name wins. */
    static Map<String, String> parsePairs(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(name, value);
        }
        return map;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Decodes %XX in a path segment; unlike a query, '+' stays '+'. */
    static String decodePath(String s) {
        return decode(s.replace("+", "%2B"));
    }
}
