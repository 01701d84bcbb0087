// Stand-in of the app's backend server, for running and testing the app here: one parsed request.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The path, the parameters (query string, form fields and multipart text parts), the uploaded files and the
 * token of one request.
 */
final class Request {

    /** One file part of a multipart body. */
    static final class Upload {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String path;
    final Map<String, String> params = new HashMap<>();
    final List<Upload> files = new ArrayList<>();
    String token;
    /** The signed-in teacher; set by the server before a handler runs, unless the path is open. */
    JsonObject teacher;
    /** A token to hand back in the response's "token" field (login). */
    String newToken = "";

    private Request(String path) {
        this.path = path;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (boundary.find()) {
                request.parseMultipart(body, boundary.group(1));
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        request.token = authorization != null && !authorization.isEmpty() ? authorization : request.params.get("Authorization");
        return request;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = match(headers, "(?i)(?<![a-z])name=\"([^\"]*)\"");
            String fileName = match(headers, "(?i)filename=\"([^\"]*)\"");
            String partType = match(headers, "(?im)^content-type:\\s*(.+)$");
            if (fileName != null) {
                files.add(new Upload(name, fileName, partType == null ? "" : partType.trim(), content));
            } else if (name != null) {
                String value = new String(content, StandardCharsets.UTF_8);
                // Retrofit's Gson converter writes @Part strings as JSON literals ("text").
                if (partType != null && partType.contains("json") && value.startsWith("\"")) {
                    value = new JsonParser().parse(value).getAsString();
                }
                params.put(name, value);
            }
            position = next;
        }
    }

    private static String match(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    boolean has(String key) {
        String value = params.get(key);
        return value != null && !value.isEmpty();
    }

    /** A required text parameter; a missing or empty one is an error the app shows. */
    String str(String key) {
        if (!has(key)) {
            throw new Api.ApiError(1, "缺少参数 " + key);
        }
        return params.get(key).trim();
    }

    String opt(String key, String fallback) {
        return has(key) ? params.get(key).trim() : fallback;
    }

    int num(String key) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            throw new Api.ApiError(1, "参数 " + key + " 格式不正确");
        }
    }

    int optNum(String key, int fallback) {
        return has(key) ? num(key) : fallback;
    }

    /** A required comma-separated list of ids, e.g. "3,7,12". */
    List<Integer> ids(String key) {
        List<Integer> ids = new ArrayList<>();
        for (String part : str(key).split(",")) {
            if (!part.trim().isEmpty()) {
                try {
                    ids.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    throw new Api.ApiError(1, "参数 " + key + " 格式不正确");
                }
            }
        }
        if (ids.isEmpty()) {
            throw new Api.ApiError(1, "缺少参数 " + key);
        }
        return ids;
    }
}
