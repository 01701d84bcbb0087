// Stand-in of the app's backend server, for running and testing the app here: what the endpoint groups share.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the endpoint groups: each registers its paths, and answers from the state and the request.
 */
abstract class Api {

    /** Answers one endpoint: the returned value becomes the response's data (HTML text for share pages). */
    interface Handler {
        Object handle(Request request);
    }

    /** A failure the app shows: the response carries this code and message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();

    final State state;

    Api(State state) {
        this.state = state;
    }

    abstract void register(Map<String, Handler> routes);

    static int num(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
    }

    static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A JSON object from key/value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return object;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    static List<Integer> intList(JsonObject row, String key) {
        List<Integer> list = new ArrayList<>();
        if (row.has(key)) {
            for (JsonElement element : row.getAsJsonArray(key)) {
                list.add(element.getAsInt());
            }
        }
        return list;
    }

    List<JsonObject> where(String table, String key, int value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : state.rows(table)) {
            if (num(row, key) == value) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A row that must exist, else the error "<what>不存在". */
    JsonObject get(String table, int id, String what) {
        JsonObject row = state.find(table, id);
        if (row == null) {
            throw new ApiError(1, what + "不存在");
        }
        return row;
    }

    /** A row that must belong to one of the teacher's classes (by its class_id). */
    JsonObject owned(Request request, String table, int id, String what) {
        JsonObject row = get(table, id, what);
        if (!intList(request.teacher, "class_ids").contains(num(row, "class_id"))) {
            throw new ApiError(1, what + "不存在");
        }
        return row;
    }

    /** The class named by the request's class_id (0 = the current class), which must be one of the teacher's. */
    JsonObject classOf(Request request) {
        return ownClass(request.teacher, request.num("class_id"));
    }

    JsonObject ownClass(JsonObject teacher, int classId) {
        List<Integer> classIds = intList(teacher, "class_ids");
        if (classIds.isEmpty()) {
            throw new ApiError(4041, "您当前没有班级");
        }
        int id = classId == 0 ? num(teacher, "class_id") : classId;
        if (!classIds.contains(id)) {
            throw new ApiError(4034, "班级已变更，请重新加载");
        }
        return get("classes", id, "班级");
    }

    /** One page of a list when the request names a page (page from 1, perpage default 20); else the whole list. */
    static <T> List<T> page(List<T> list, Request request) {
        if (!request.has("page")) {
            return list;
        }
        int perPage = Math.max(1, request.optNum("perpage", 20));
        int from = (Math.max(1, request.num("page")) - 1) * perPage;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + perPage));
    }

    /** Groups rows (already in order) by the date of their ctime: [{dateKey: "yyyy-MM-dd", listKey: [...]}]. */
    static JsonArray byDate(List<JsonObject> rows, List<JsonObject> items, String dateKey, String listKey) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            groups.computeIfAbsent(str(rows.get(i), "ctime").substring(0, 10), date -> new JsonArray()).add(items.get(i));
        }
        JsonArray array = new JsonArray();
        groups.forEach((date, list) -> array.add(obj(dateKey, date, listKey, list)));
        return array;
    }

    JsonObject child(int id) {
        return get("children", id, "幼儿");
    }

    /** A stored file as the models' picture beans see it (ctime as epoch seconds). */
    JsonObject picture(int fileId) {
        JsonObject file = get("files", fileId, "文件");
        String path = str(file, "path");
        String cover = str(file, "type").equals("video") ? "/uploads/video_cover.png" : path;
        return obj("id", fileId, "type", str(file, "type"), "path", path, "file_path", path, "cover_path", cover,
                "thumbnail", cover, "status", 2, "ctime", State.epochSeconds(str(file, "ctime")));
    }

    JsonArray pictures(List<Integer> fileIds) {
        JsonArray array = new JsonArray();
        for (int id : fileIds) {
            array.add(picture(id));
        }
        return array;
    }

    /** Stores an uploaded file under the upload folder and records it; the row's path is served back. */
    JsonObject save(Request.Upload upload) {
        String name = upload.fileName == null ? "" : upload.fileName;
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        if (!extension.matches("[a-z0-9]{1,5}")) {
            extension = upload.contentType.contains("/") ? upload.contentType.replaceAll(".*/|[;+].*", "") : "bin";
        }
        String type;
        if (upload.contentType.startsWith("video/") || extension.matches("mp4|mov|3gp|avi|wmv|mkv|webm")) {
            type = "video";
        } else if (upload.contentType.startsWith("audio/") || extension.matches("mp3|aac|m4a|amr|wav|ogg")) {
            type = "audio";
        } else if (upload.contentType.startsWith("image/") || extension.matches("png|jpe?g|gif|webp|bmp|heic")) {
            type = "image";
        } else {
            type = "file";
        }
        String stored = Long.toHexString(System.nanoTime()) + Integer.toHexString((int) (Math.random() * 0xffff)) + "." + extension;
        try {
            Files.write(state.uploadDir.resolve(stored), upload.bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return state.insert("files", obj("path", "/uploads/" + stored, "type", type, "name", name,
                "extension", extension, "ctime", State.now()));
    }

    /** The uploads of a request, at least one. */
    List<JsonObject> saveAll(Request request) {
        if (request.files.isEmpty()) {
            throw new ApiError(1, "请选择要上传的文件");
        }
        List<JsonObject> saved = new ArrayList<>();
        for (Request.Upload upload : request.files) {
            saved.add(save(upload));
        }
        return saved;
    }

    /** How many children clocked in to a task. */
    int participants(JsonObject task) {
        return (int) where("clock_ins", "task_id", num(task, "id")).stream().map(row -> num(row, "child_id")).distinct().count();
    }

    /** Submissions waiting for a remark in a class: exercise work handed in, and clock-ins. */
    int unreviewed(int classId) {
        int count = 0;
        for (JsonObject exercise : where("exercises", "class_id", classId)) {
            for (JsonObject submission : where("submissions", "exercise_id", num(exercise, "id"))) {
                count += num(submission, "status") == 2 ? 1 : 0;
            }
        }
        for (JsonObject task : where("tasks", "class_id", classId)) {
            for (JsonObject clockIn : where("clock_ins", "task_id", num(task, "id"))) {
                count += num(clockIn, "status") == 0 ? 1 : 0;
            }
        }
        return count;
    }
}
