package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One API request: the fields of its JSON body or multipart form, the files of a multipart form,
 * and the base URL the client reached the server under (used for the image URLs handed out).
 */
final class Req {

    /** A file part of a multipart form. */
    record Upload(String fileName, byte[] data) { }

    /** Thrown by handlers to answer with an error code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String base;
    final JsonObject body;
    final Map<String, Upload> files = new HashMap<>();

    Req(String base, String contentType, byte[] raw) {
        this.base = base;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            body = new JsonObject();
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), raw);
        } else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
            body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** The field as text, or "" when absent or null. */
    String str(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** The field as text, failing with param_error when it is blank. */
    String need(String key) {
        String v = str(key);
        if (v.isEmpty()) throw new Fail("param_error", "Missing " + key);
        return v;
    }

    int num(String key, int def) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String url(String path) {
        return base + path;
    }

    private void parseMultipart(String boundary, byte[] raw) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(raw, delim, start);
            if (next < 0 || start >= raw.length) break;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(raw, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                files.put(name, new Upload(fileName, data));
            } else if (name != null) {
                body.addProperty(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
