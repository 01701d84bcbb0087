// Stand-in of the app's backend server (the endpoints of app.network.TeacherApi), for running and testing the app here.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's requests from its own state, seeded from
 * stubs/stubserver/seed.json (read relative to the current directory). Answers are {"code":0,"msg":..,"data":..,
 * "token":..}; a missing or unknown token gets code 10001. Files are served at /uploads/&lt;name&gt;, and the
 * shared pages at /v1/teacher/Share/*. The SMS code of "forgot password" is printed as
 * "SMS code for &lt;phone&gt;: &lt;code&gt;" and is readable through {@link #smsCode(String)}.
 */
public final class StubServer {

    /** Paths answered without a signed-in teacher (the shared pages open for whoever gets the link). */
    private static final Set<String> OPEN = Set.of("/v1/teacher/Login/login", "/v1/teacher/Login/sendSmsCode",
            "/v1/teacher/Login/checkCode", "/v1/teacher/Login/resetpwd", "/v1/teacher/Share/classShare",
            "/v1/teacher/Share/taskShare", "/v1/teacher/Share/recipeShare", "/v1/teacher/Share/materialShare");

    private static final Gson OUTPUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final State state;
    private final Map<String, Api.Handler> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        state = new State(Paths.get("stubs", "stubserver", "seed.json"), "http://127.0.0.1:" + server.getAddress().getPort());
        new AccountApi(state).register(routes);
        new AlbumApi(state).register(routes);
        new StudyApi(state).register(routes);
        new CourseApi(state).register(routes);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server with fresh state from the seed file; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;" */
    public String getUrl() {
        return state.url;
    }

    /** The last SMS code sent to this phone ("forgot password"), or null. */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** Stops the server and deletes its stored files. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        state.deleteFiles();
    }

    /** Starts the server on the port given (default 8787) and keeps it running. */
    public static void main(String[] args) {
        StubServer stubServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        Runtime.getRuntime().addShutdownHook(new Thread(stubServer::stop));
        System.out.println("Stub server listening on " + stubServer.getUrl() + " (teacher account 13800000000 / abc123456)");
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                sendFile(exchange, path.substring("/uploads/".length()));
                return;
            }
            Request request = Request.read(exchange);
            boolean page = path.startsWith("/v1/teacher/Share/");
            Api.Handler handler = routes.get(path);
            JsonObject body = new JsonObject();
            if (handler == null) {
                body.addProperty("code", 404);
                body.addProperty("msg", "接口不存在");
                send(exchange, 404, "application/json", OUTPUT.toJson(body));
                return;
            }
            try {
                Object data;
                synchronized (state) {
                    if (!OPEN.contains(path)) {
                        request.teacher = state.teacherFor(request.token);
                    }
                    data = handler.handle(request);
                }
                if (page) {
                    send(exchange, 200, "text/html", (String) data);
                    return;
                }
                body.addProperty("code", 0);
                body.addProperty("msg", "成功");
                body.add("data", (JsonElement) data);
                body.addProperty("token", request.newToken);
            } catch (Api.ApiError e) {
                if (page) {
                    send(exchange, 200, "text/html", CourseApi.html("提示", "<p>" + e.getMessage() + "</p>"));
                    return;
                }
                body.addProperty("code", e.code);
                body.addProperty("msg", e.getMessage());
                body.add("data", null);
                body.addProperty("token", "");
            }
            send(exchange, 200, "application/json", OUTPUT.toJson(body));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject body = new JsonObject();
            body.addProperty("code", 500);
            body.addProperty("msg", "服务器错误");
            try {
                send(exchange, 500, "application/json", OUTPUT.toJson(body));
            } catch (IOException ignored) {
                // The client went away.
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A stored file, whole or by a "Range: bytes=from-to" request (players seek that way). */
    private void sendFile(HttpExchange exchange, String name) throws IOException {
        Path file = state.uploadDir.resolve(name).normalize();
        if (name.isEmpty() || !file.getParent().equals(state.uploadDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        long length = Files.size(file);
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && length > 0) {
            String[] bounds = range.substring(6).split("-", -1);
            if (bounds[0].isEmpty()) {
                from = Math.max(0, length - Long.parseLong(bounds[1]));
            } else {
                from = Long.parseLong(bounds[0]);
                to = bounds[1].isEmpty() ? to : Math.min(to, Long.parseLong(bounds[1]));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(name));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        exchange.sendResponseHeaders(status, count > 0 ? count : -1);
        try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skipNBytes(from);
            byte[] buffer = new byte[65536];
            while (count > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                count -= read;
            }
        }
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + extension;
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "mp4":
                return "video/mp4";
            case "mov":
                return "video/quicktime";
            case "mp3":
                return "audio/mpeg";
            case "aac":
            case "wav":
            case "amr":
                return "audio/" + extension;
            case "m4a":
                return "audio/mp4";
            case "pdf":
                return "application/pdf";
            default:
                return "application/octet-stream";
        }
    }
}
