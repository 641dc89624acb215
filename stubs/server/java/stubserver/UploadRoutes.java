// Stand-in for the app's REST server: the Qiniu form upload (multipart POST to "/", as the Qiniu
// Android SDK sends it when this server is its upload host) and GET files/<key> for the bytes.
package stubserver;

import static stubserver.Reply.bytes;
import static stubserver.Reply.error;
import static stubserver.Reply.raw;

import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

public class UploadRoutes {

    static void register(StubServer s) {
        Store store = s.store();

        // Fields: token, key (optional), file (bytes with a filename), crc32 (optional), x:... .
        s.open("POST", "", c -> {
            Map<String, String> fields = new HashMap<>();
            Multipart.Part file = null;
            List<Multipart.Part> parts;
            try {
                parts = c.parts();
            } catch (IllegalArgumentException e) {
                return qiniuError(400, e.getMessage());
            }
            for (Multipart.Part p : parts) {
                if ("file".equals(p.name)) {
                    file = p;
                } else if (p.name != null) {
                    fields.put(p.name, p.text());
                }
            }
            if (!store.validUploadToken(fields.get("token"))) {
                return qiniuError(401, "bad token");
            }
            if (file == null) {
                return qiniuError(400, "file is missing");
            }
            String crc = fields.get("crc32");
            if (crc != null && !crc.equals(String.valueOf(crc32(file.data)))) {
                return qiniuError(406, "crc32 not match");
            }
            Store.StoredFile f = new Store.StoredFile();
            f.data = file.data;
            f.hash = sha1(file.data);
            // Like Qiniu, an upload without a key is stored under its hash.
            String key = fields.get("key");
            f.key = key != null ? key : f.hash;
            f.fname = file.filename;
            f.mimeType = file.contentType;
            store.putFile(f);
            JsonObject o = new JsonObject();
            o.addProperty("hash", f.hash);
            o.addProperty("key", f.key);
            return raw(o).header("X-Reqid", reqId());
        });

        // The stored bytes of an upload.
        s.open("GET", "files/{key*}", c -> {
            Store.StoredFile f = store.file(c.path("key"));
            if (f == null) {
                return qiniuError(404, "no such file");
            }
            String type = URLConnection.guessContentTypeFromName(f.key);
            if (type == null) {
                type = f.mimeType != null ? f.mimeType : "application/octet-stream";
            }
            return bytes(type, f.data);
        });
    }

    /** Qiniu's error shape {"error":msg}, with the request id header the SDK looks for. */
    static Reply qiniuError(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        return error(status, o).header("X-Reqid", reqId());
    }

    static String reqId() {
        return Long.toHexString(System.nanoTime());
    }

    static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
