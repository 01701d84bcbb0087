// Stand-in of the app's backend server, for running and testing the app here: its state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Everything the server knows: the seed file's tables (mutated in place by the requests), the signed-in tokens,
 * the SMS codes sent, and the folder that holds the seeded and uploaded files.
 */
final class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** How long after publishing an exercise or a task the teacher may still revoke it. */
    static final long REVOKE_SECONDS = 30 * 60;

    final JsonObject db;
    final Path uploadDir;
    final String url;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> checkedPhones = new HashSet<>();

    State(Path seedFile, String url) throws IOException {
        this.url = url;
        db = new JsonParser().parse(resolveDates(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)))
                .getAsJsonObject();
        uploadDir = Files.createTempDirectory("stubserver-uploads");
        for (Map.Entry<String, JsonElement> image : db.getAsJsonObject("images").entrySet()) {
            String[] spec = image.getValue().getAsString().split(" ");
            Files.write(uploadDir.resolve(image.getKey()), png(240, 180, color(spec[0]), color(spec[1]), spec[2]));
        }
        for (Map.Entry<String, JsonElement> document : db.getAsJsonObject("documents").entrySet()) {
            Files.write(uploadDir.resolve(document.getKey()), pdf(document.getValue().getAsString()));
        }
    }

    /**
     * Replaces the seed's date marks, so dated data stays near today: {d-2} is the date two days ago, {w1}..{w7}
     * are this week's Monday..Sunday, {m-10} is the time ten minutes ago.
     */
    private static String resolveDates(String text) {
        Matcher matcher = Pattern.compile("\\{([dwm])([+-]?\\d*)\\}").matcher(text);
        StringBuffer out = new StringBuffer();
        LocalDate today = LocalDate.now();
        while (matcher.find()) {
            int number = matcher.group(2).isEmpty() ? 0 : Integer.parseInt(matcher.group(2));
            String value;
            if (matcher.group(1).equals("d")) {
                value = today.plusDays(number).toString();
            } else if (matcher.group(1).equals("w")) {
                value = today.with(DayOfWeek.MONDAY).plusDays(number - 1).toString();
            } else {
                value = LocalDateTime.now().plusMinutes(number).format(TIME);
            }
            matcher.appendReplacement(out, value);
        }
        matcher.appendTail(out);
        return out.toString();
    }

    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    List<JsonObject> rows(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(name)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    JsonObject find(String name, int id) {
        for (JsonObject row : rows(name)) {
            if (Api.num(row, "id") == id) {
                return row;
            }
        }
        return null;
    }

    int nextId(String name) {
        int max = 0;
        for (JsonObject row : rows(name)) {
            max = Math.max(max, Api.num(row, "id"));
        }
        return max + 1;
    }

    /** Adds a row with a fresh id and returns it. */
    JsonObject insert(String name, JsonObject row) {
        row.addProperty("id", nextId(name));
        table(name).add(row);
        return row;
    }

    JsonObject teacherFor(String token) {
        Integer id = token == null ? null : tokens.get(token);
        JsonObject teacher = id == null ? null : find("teachers", id);
        if (teacher == null) {
            throw new Api.ApiError(10001, "请先登录");
        }
        return teacher;
    }

    String login(int teacherId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, teacherId);
        return token;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static long epochSeconds(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static LocalDate day(String time) {
        return LocalDate.parse(time.substring(0, 10));
    }

    /** Seconds left in which a row created at ctime may be revoked (0 when the time is up). */
    static long countDown(JsonObject row) {
        long left = epochSeconds(Api.str(row, "ctime")) + REVOKE_SECONDS - System.currentTimeMillis() / 1000;
        return Math.max(0, left);
    }

    /** Newest first, by ctime and then by id. */
    static final Comparator<JsonObject> NEWEST_FIRST = Comparator.<JsonObject, String>comparing(row -> Api.str(row, "ctime"))
            .thenComparingInt(row -> Api.num(row, "id")).reversed();

    void deleteFiles() {
        try {
            try (java.util.stream.Stream<Path> files = Files.list(uploadDir)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.deleteIfExists(file);
                }
            }
            Files.deleteIfExists(uploadDir);
        } catch (IOException ignored) {
            // A file still open by a reader stays behind in the temp folder.
        }
    }

    private static int color(String hex) {
        return Integer.parseInt(hex.substring(1), 16);
    }

    /** A PNG of a plain shape (circle, square, triangle or ring) on a plain background. */
    static byte[] png(int width, int height, int background, int foreground, String shape) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        int radius = Math.min(width, height) / 3;
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int dx = x - width / 2;
                int dy = y - height / 2;
                double distance = Math.sqrt(dx * dx + dy * dy);
                boolean inside;
                switch (shape) {
                    case "square":
                        inside = Math.abs(dx) <= radius && Math.abs(dy) <= radius;
                        break;
                    case "triangle":
                        inside = Math.abs(dy) <= radius && Math.abs(dx) <= (dy + radius) / 2;
                        break;
                    case "ring":
                        inside = distance <= radius && distance >= radius * 0.6;
                        break;
                    default:
                        inside = distance <= radius;
                }
                int color = inside ? foreground : background;
                raw.write(color >> 16 & 255);
                raw.write(color >> 8 & 255);
                raw.write(color & 255);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF showing one line of (ASCII) text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 28 Tf 72 700 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
