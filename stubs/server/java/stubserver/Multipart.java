// Stand-in for the app's REST server: a multipart/form-data parser (RFC 7578) for the Qiniu form
// upload. Splits the body at the boundary named in Content-Type and reads each part's headers.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Multipart {

    /** One part: its form field name, file name (null for plain fields), headers and bytes. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Parses a body; throws IllegalArgumentException if it is not well-formed multipart. */
    public static List<Part> parse(String contentType, byte[] body) {
        String boundary = boundary(contentType);
        if (boundary == null) {
            throw new IllegalArgumentException("no multipart boundary in Content-Type: " + contentType);
        }
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();

        // The first boundary may open the body directly or follow a preamble.
        int pos = indexOf(body, dash, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("multipart boundary not found");
        }
        pos += dash.length;
        while (true) {
            // After a boundary: "--" ends the body, otherwise the line ends and a part follows.
            if (startsWith(body, pos, "--")) {
                return parts;
            }
            int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (lineEnd < 0) {
                throw new IllegalArgumentException("truncated multipart body");
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
            Part part = new Part();
            int dataStart;
            if (startsWith(body, lineEnd, "\r\n\r\n")) {
                dataStart = lineEnd + 4; // a part with no headers
            } else if (headerEnd < 0) {
                throw new IllegalArgumentException("multipart part without header end");
            } else {
                String head = new String(body, lineEnd + 2, headerEnd - lineEnd - 2, StandardCharsets.UTF_8);
                for (String line : head.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        part.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                    }
                }
                dataStart = headerEnd + 4;
            }
            int dataEnd = indexOf(body, delim, dataStart);
            if (dataEnd < 0) {
                throw new IllegalArgumentException("multipart part without closing boundary");
            }
            part.data = Arrays.copyOfRange(body, dataStart, dataEnd);
            part.contentType = part.headers.get("content-type");
            String disposition = part.headers.get("content-disposition");
            if (disposition != null) {
                part.name = headerParam(disposition, "name");
                part.filename = headerParam(disposition, "filename");
            }
            parts.add(part);
            pos = dataEnd + delim.length;
        }
    }

    /** The boundary parameter of a multipart Content-Type, unquoted. */
    static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        return headerParam(contentType, "boundary");
    }

    /**
     * A parameter of a header value such as  form-data; name="file"; filename="a.jpg". Quoted
     * values may hold ';' and backslash escapes; %22, %0D, %0A (as OkHttp writes them) are undone.
     */
    static String headerParam(String header, String param) {
        int i = header.indexOf(';');
        while (i >= 0 && i < header.length()) {
            int start = i + 1;
            while (start < header.length() && header.charAt(start) == ' ') {
                start++;
            }
            int eq = header.indexOf('=', start);
            if (eq < 0) {
                return null;
            }
            String key = header.substring(start, eq).trim();
            String value;
            int next;
            if (eq + 1 < header.length() && header.charAt(eq + 1) == '"') {
                StringBuilder sb = new StringBuilder();
                int j = eq + 2;
                for (; j < header.length() && header.charAt(j) != '"'; j++) {
                    char ch = header.charAt(j);
                    if (ch == '\\' && j + 1 < header.length()) {
                        ch = header.charAt(++j);
                    }
                    sb.append(ch);
                }
                value = sb.toString().replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n");
                next = header.indexOf(';', j);
            } else {
                next = header.indexOf(';', eq);
                value = (next < 0 ? header.substring(eq + 1) : header.substring(eq + 1, next)).trim();
            }
            if (key.equalsIgnoreCase(param)) {
                return value;
            }
            i = next;
        }
        return null;
    }

    private static boolean startsWith(byte[] data, int pos, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        if (pos + b.length > data.length) {
            return false;
        }
        for (int k = 0; k < b.length; k++) {
            if (data[pos + k] != b[k]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - needle.length; i++) {
            for (int k = 0; k < needle.length; k++) {
                if (data[i + k] != needle[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
