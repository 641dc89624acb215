// Stand-in for the app's REST server: what an endpoint sends back, with helpers for the
// server's usual shapes ({"code","msg","data"} envelope, raw JSON, error status, bytes).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

    /** Writes nulls too, so {"data":null} is sent as the real server does; '=' stays '='. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public int status = 200;
    public String contentType = "application/json;charset=UTF-8";
    public byte[] body = new byte[0];
    public final Map<String, String> headers = new LinkedHashMap<>();

    /** {"code":200,"msg":"success","data":data} */
    public static Reply ok(Object data) {
        return raw(br(200, "success", data));
    }

    /** {"code":200,"msg":msg,"data":null} */
    public static Reply okMsg(String msg) {
        return raw(br(200, msg, null));
    }

    /** {"code":500,"msg":msg,"data":null} with HTTP 200, the server's way to refuse. */
    public static Reply fail(String msg) {
        return raw(br(500, msg, null));
    }

    /** Any object (or JsonElement) as JSON, not wrapped, HTTP 200. */
    public static Reply raw(Object json) {
        Reply r = new Reply();
        r.body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** An HTTP error status with a JSON body. */
    public static Reply error(int status, Object json) {
        Reply r = raw(json);
        r.status = status;
        return r;
    }

    /** Plain bytes with their content type. */
    public static Reply bytes(String contentType, byte[] data) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = data;
        return r;
    }

    /** Adds a response header. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** The envelope {"code","msg","data"} the app reads as BaseResult. */
    public static JsonObject br(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** The error body {"status","msg"} the app reads as GetToken in ExceptionHandle. */
    public static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }
}
