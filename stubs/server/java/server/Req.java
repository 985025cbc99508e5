/* Part of the backend stand-in (see StubServer): one request, its parameters whatever their encoding, its user. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    public final String method;
    public final String path;
    private final String token;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    State state;

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        token = exchange.getRequestHeaders().getFirst("token");
        readForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/") && boundary.find()) {
            readMultipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.UTF_8));
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                if (!value.isJsonNull()) {
                    params.put(e.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else {
            readForm(text);
        }
    }

    /** The parameter, or "" when the request has none of that name. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The bytes of a multipart file, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    public State state() {
        return state;
    }

    /** The user of the token header; refuses with code 400001 when the token is unknown or expired. */
    public User user() throws Fail {
        User user = state.user(token);
        if (user == null) {
            throw new Fail("400001", "登录已失效，请重新登录");
        }
        return user;
    }

    /** The rows whose fields equal each non-empty parameter of the given names. */
    public List<JsonObject> where(List<JsonObject> rows, String... names) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            boolean match = true;
            for (String name : names) {
                JsonElement field = row.get(name);
                match &= param(name).isEmpty()
                        || field != null && field.isJsonPrimitive() && field.getAsString().equals(param(name));
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    /** The page that the parameters page (from 1; 0 counts as 1) and size (10 when absent) ask for. */
    public Map<String, Object> page(List<?> rows) {
        int size = Math.max(1, intParam("size", 10));
        int current = Math.max(1, intParam("page", 1));
        int from = Math.min(rows.size(), (current - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        page.put("total", rows.size());
        page.put("size", size);
        page.put("current", current);
        page.put("pages", (rows.size() + size - 1) / size);
        return page;
    }

    private void readForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Parts between boundary lines: a head, a blank line, the content; a part with a filename is a file. */
    private void readMultipart(byte[] body, byte[] boundary) {
        byte[] blank = {'\r', '\n', '\r', '\n'};
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int next = indexOf(body, boundary, at + boundary.length);
            int headEnd = indexOf(body, blank, at);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(body, at + boundary.length, headEnd - at - boundary.length, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            String name = attribute(head, "name");
            if (attribute(head, "filename") != null) {
                files.put(name, content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
