// Stand-in of the app's backend server, for running and testing the app here: textbooks, exercises, tasks, remarks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Textbook materials (the branch's and the class's), their textbooks and homework; exercises given to a class
 * with each child's submission; task templates, tasks given to a class with the children's clock-ins; remarks.
 * Exercise submission status: 1 not handed in, 2 handed in (waiting for a remark), 4 remarked.
 * Clock-in status: 0 waiting for a remark, 1 remarked.
 */
final class StudyApi extends Api {

    StudyApi(State state) {
        super(state);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put("/v1/teacher/Textbook/cmaterialList", this::classMaterials);
        routes.put("/v1/teacher/Textbook/brmaterialList", this::branchMaterials);
        routes.put("/v1/teacher/Textbook/addClassMaterial", request -> changeMaterials(request, true));
        routes.put("/v1/teacher/Textbook/delClassMaterial", request -> changeMaterials(request, false));
        routes.put("/v1/teacher/Textbook/choiceTextbook", request -> textbooks(request.num("material_id")));
        routes.put("/v1/teacher/Textbook/choiceHomework", request -> homework(request.num("textbook_id")));
        routes.put("/v1/teacher/Textbook/homeWorkList", this::expansion);
        routes.put("/v1/teacher/Textbook/homeWorkInfo", this::expansion);
        routes.put("/v1/teacher/Textbook/addExercise", this::addExercise);
        routes.put("/v1/teacher/Textbook/exerciseList", this::exerciseList);
        routes.put("/v1/teacher/Textbook/exerciseInfo", this::exerciseInfo);
        routes.put("/v1/teacher/Textbook/withdrawExerciseInfo", this::withdrawInfo);
        routes.put("/v1/teacher/Textbook/revokeTextbook", this::revokeExercise);
        routes.put("/v1/teacher/Textbook/remarkNotice", this::remarkNotices);
        routes.put("/v1/teacher/Textbook/teachRemarkInfo", request -> submissionDetail(submission(request, request.num("id"))));
        routes.put("/v1/teacher/Textbook/thinkRemarkInfo", request -> submissionDetail(submission(request, request.num("id"))));
        routes.put("/v1/teacher/Textbook/taskRemarkInfo", this::clockInDetail);
        routes.put("/v1/teacher/Textbook/voiceRemark", this::remarkSubmission);
        routes.put("/v1/teacher/Textbook/taskComment", request -> phrases());
        routes.put("/v1/teacher/Textbook/activityComment", request -> phrases());
        routes.put("/v1/teacher/Task/voiceRemark", this::remarkClockIn);
        routes.put("/v1/teacher/Task/taskTemplate", this::templates);
        routes.put("/v1/teacher/Task/addPcTask", this::addTask);
        routes.put("/v1/teacher/Task/assignedPcTask", this::taskList);
        routes.put("/v1/teacher/Task/taskInfo", this::taskInfo);
        routes.put("/v1/teacher/Task/revokeTask", this::revokeTask);
        routes.put("/v1/teacher/Task/childTaskInfo", this::childClockIns);
    }

    private JsonObject material(JsonObject row) {
        return obj("material_id", num(row, "id"), "branch_id", num(state.db.getAsJsonObject("branch"), "id"),
                "course_id", num(row, "course_id"), "name", str(row, "name"), "cover_path", str(row, "cover_path"),
                "grade", str(row, "grade"), "semester", str(row, "semester"), "isSelect", false);
    }

    private Object classMaterials(Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : intList(classOf(request), "material_ids")) {
            list.add(material(get("materials", id, "教材")));
        }
        return arr(page(list, request));
    }

    /** The branch's materials by grade and semester (empty = any), without those the class already has. */
    private Object branchMaterials(Request request) {
        List<Integer> taken = intList(classOf(request), "material_ids");
        String grade = request.opt("grade", "");
        String semester = request.opt("semester", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : state.rows("materials")) {
            if (!taken.contains(num(row, "id")) && (grade.isEmpty() || grade.equals(str(row, "grade")))
                    && (semester.isEmpty() || semester.equals(str(row, "semester")))) {
                list.add(material(row));
            }
        }
        return arr(page(list, request));
    }

    private Object changeMaterials(Request request, boolean add) {
        JsonObject row = classOf(request);
        List<Integer> ids = intList(row, "material_ids");
        for (int id : request.ids("material_ids")) {
            get("materials", id, "教材");
            ids.remove(Integer.valueOf(id));
            if (add) {
                ids.add(id);
            }
        }
        row.add("material_ids", GSON.toJsonTree(ids));
        return null;
    }

    /** Textbook and homework files are opened as full links by the app, so their file_path is absolute. */
    private JsonArray textbooks(int materialId) {
        get("materials", materialId, "教材");
        JsonArray list = new JsonArray();
        for (JsonObject row : where("textbooks", "material_id", materialId)) {
            list.add(obj("id", num(row, "id"), "material_id", materialId, "name", str(row, "name"),
                    "cover_path", str(row, "cover_path"), "file_path", state.url + str(row, "file_path"), "isSelect", false));
        }
        return list;
    }

    private JsonArray homework(int textbookId) {
        get("textbooks", textbookId, "课程");
        JsonArray list = new JsonArray();
        for (JsonObject row : where("homework", "textbook_id", textbookId)) {
            list.add(obj("id", num(row, "id"), "textbook_id", textbookId, "material_id", num(row, "material_id"),
                    "name", str(row, "name"), "cover_path", str(row, "cover_path"), "file_path", state.url + str(row, "file_path"),
                    "is_think", num(row, "is_think"), "isSelect", false));
        }
        return list;
    }

    /** A textbook (as a one-item list) with its homework. */
    private Object expansion(Request request) {
        int textbookId = request.num("textbook_id");
        JsonObject textbook = get("textbooks", textbookId, "课程");
        JsonArray textbooks = new JsonArray();
        for (JsonElement row : textbooks(num(textbook, "material_id"))) {
            if (num(row.getAsJsonObject(), "id") == textbookId) {
                textbooks.add(row);
            }
        }
        return obj("textBookData", textbooks, "homeWorkData", homework(textbookId));
    }

    /** Gives a homework to every child of the class; the data's id is the textbook's (the share page's key). */
    private Object addExercise(Request request) {
        int classId = num(classOf(request), "id");
        JsonObject textbook = get("textbooks", request.num("textbook_id"), "课程");
        JsonObject homework = get("homework", request.num("homework_id"), "作业");
        if (num(homework, "textbook_id") != num(textbook, "id") || num(textbook, "material_id") != request.num("material_id")) {
            throw new ApiError(1, "教材、课程与作业不匹配");
        }
        JsonObject exercise = state.insert("exercises", obj("class_id", classId, "teacher_id", num(request.teacher, "id"),
                "course_id", request.optNum("course_id", 0), "material_id", num(textbook, "material_id"),
                "textbook_id", num(textbook, "id"), "homework_id", num(homework, "id"),
                "name", request.opt("name", str(homework, "name")), "is_think", num(homework, "is_think"), "ctime", State.now()));
        for (JsonObject child : where("children", "class_id", classId)) {
            if (num(child, "status") == 1) {
                state.insert("submissions", obj("exercise_id", num(exercise, "id"), "child_id", num(child, "id"),
                        "status", 1, "ctime", State.now()));
            }
        }
        return obj("id", num(textbook, "id"), "ids", str(exercise, "id"), "url", "");
    }

    private Object exerciseList(Request request) {
        List<JsonObject> exercises = where("exercises", "class_id", num(classOf(request), "id"));
        exercises.sort(State.NEWEST_FIRST);
        exercises = page(exercises, request);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject row : exercises) {
            long countDown = State.countDown(row);
            beans.add(obj("id", num(row, "id"), "branch_id", num(state.db.getAsJsonObject("branch"), "id"),
                    "class_id", num(row, "class_id"), "teacher_id", num(row, "teacher_id"), "ctime", str(row, "ctime"),
                    "homework_id", num(row, "homework_id"), "textbook_id", num(row, "textbook_id"),
                    "is_think", num(row, "is_think"), "name", str(row, "name"),
                    "url", str(get("homework", num(row, "homework_id"), "作业"), "file_path"), "countDown", countDown,
                    "downTime", State.epochSeconds(str(row, "ctime")) + State.REVOKE_SECONDS));
        }
        return byDate(exercises, beans, "date", "list");
    }

    private JsonObject submissionBean(JsonObject submission) {
        JsonObject exercise = get("exercises", num(submission, "exercise_id"), "作业");
        JsonObject homework = get("homework", num(exercise, "homework_id"), "作业");
        JsonObject textbook = get("textbooks", num(exercise, "textbook_id"), "课程");
        JsonObject child = child(num(submission, "child_id"));
        return obj("id", num(submission, "id"), "homework_id", num(homework, "id"), "textbook_id", num(textbook, "id"),
                "material_id", num(exercise, "material_id"), "textbook_name", str(textbook, "name"),
                "exercise_name", str(exercise, "name"), "homework_name", str(homework, "name"),
                "child_id", num(child, "id"), "child_name", str(child, "name"), "picture", str(child, "picture"),
                "status", num(submission, "status"), "file_type", str(submission, "file_type"),
                "file_path", str(submission, "file_path"), "cover_path", str(submission, "cover_path"),
                "homework_filepath", str(homework, "file_path"), "remark_type", num(submission, "remark_type"),
                "remark_content", str(submission, "remark_content"), "is_think", num(exercise, "is_think"),
                "ctime", str(submission, "ctime"));
    }

    /** Submissions of an exercise, by status (0 = all; 1, 2, 4 as above). */
    private Object exerciseInfo(Request request) {
        JsonObject exercise = owned(request, "exercises", request.num("teacher_exercise_id"), "作业");
        int status = request.optNum("status", 0);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject submission : where("submissions", "exercise_id", num(exercise, "id"))) {
            if (status == 0 || num(submission, "status") == status) {
                beans.add(submissionBean(submission));
            }
        }
        return arr(page(beans, request));
    }

    private Object withdrawInfo(Request request) {
        JsonObject exercise = owned(request, "exercises", request.num("teacher_exercise_id"), "作业");
        JsonObject homework = get("homework", num(exercise, "homework_id"), "作业");
        JsonObject textbook = get("textbooks", num(exercise, "textbook_id"), "课程");
        return obj("description", str(homework, "description"), "textbook_name", str(textbook, "name"),
                "t_cover_path", str(textbook, "cover_path"), "t_file_path", state.url + str(textbook, "file_path"),
                "homework_name", str(homework, "name"), "h_cover_path", str(homework, "cover_path"),
                "h_file_path", state.url + str(homework, "file_path"), "video_path", str(homework, "video_path"));
    }

    private Object revokeExercise(Request request) {
        JsonObject exercise = owned(request, "exercises", request.num("id"), "作业");
        if (State.countDown(exercise) <= 0) {
            throw new ApiError(1, "已超过撤回时间，无法撤回");
        }
        for (JsonObject submission : where("submissions", "exercise_id", num(exercise, "id"))) {
            state.table("submissions").remove(submission);
        }
        state.table("exercises").remove(exercise);
        return null;
    }

    /** A submission of one of the teacher's classes. */
    private JsonObject submission(Request request, int id) {
        JsonObject submission = get("submissions", id, "作业");
        owned(request, "exercises", num(submission, "exercise_id"), "作业");
        return submission;
    }

    private JsonObject clockIn(Request request, int id) {
        JsonObject clockIn = get("clock_ins", id, "打卡");
        owned(request, "tasks", num(clockIn, "task_id"), "打卡");
        return clockIn;
    }

    /**
     * What waits for a remark (status 0) or was remarked (status 1) in a class: type 1 exercise work, type 3
     * thinking exercise work, type 2 a task's clock-in; child_exercise_id is the submission's or clock-in's id.
     */
    private Object remarkNotices(Request request) {
        int classId = num(classOf(request), "id");
        int status = request.optNum("status", 0);
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject exercise : where("exercises", "class_id", classId)) {
            for (JsonObject submission : where("submissions", "exercise_id", num(exercise, "id"))) {
                int done = num(submission, "status") == 4 ? 1 : 0;
                if (num(submission, "status") != 1 && done == status) {
                    notices.add(obj("child_exercise_id", num(submission, "id"),
                            "type", num(exercise, "is_think") == 1 ? 3 : 1, "status", done, "ctime", str(submission, "ctime"),
                            "description", str(child(num(submission, "child_id")), "name") + "提交了《" + str(exercise, "name") + "》"));
                }
            }
        }
        for (JsonObject task : where("tasks", "class_id", classId)) {
            for (JsonObject clockIn : where("clock_ins", "task_id", num(task, "id"))) {
                if (num(clockIn, "status") == status) {
                    notices.add(obj("child_exercise_id", num(clockIn, "id"), "type", 2,
                            "status", status, "ctime", str(clockIn, "ctime"),
                            "description", str(child(num(clockIn, "child_id")), "name") + "完成了「" + str(task, "name") + "」打卡"));
                }
            }
        }
        notices.sort(Comparator.comparing((JsonObject row) -> str(row, "ctime")).reversed());
        return arr(page(notices, request));
    }

    /** A submission in the remark view's shape (as taskRemarkInfo): the child, the exercise, its file as pic. */
    private Object submissionDetail(JsonObject submission) {
        JsonObject detail = submissionBean(submission);
        detail.addProperty("remark_text", str(submission, "remark_text"));
        detail.addProperty("name", str(detail, "child_name"));
        detail.addProperty("clock_content", str(detail, "exercise_name"));
        JsonArray pic = new JsonArray();
        pic.add(obj("type", str(submission, "file_type"), "file_path", str(submission, "file_path"),
                "cover_path", str(submission, "cover_path")));
        detail.add("pic", pic);
        return detail;
    }

    private Object clockInDetail(Request request) {
        JsonObject clockIn = clockIn(request, request.num("id"));
        JsonObject child = child(num(clockIn, "child_id"));
        return obj("name", str(child, "name"), "picture", str(child, "picture"), "ctime", str(clockIn, "ctime"),
                "clock_content", str(clockIn, "content"), "pic", clockInPictures(clockIn),
                "remark_text", str(clockIn, "remark_text"), "remark_audio", str(clockIn, "remark_audio"),
                "status", num(clockIn, "status"), "notice_status", num(clockIn, "status"),
                "task_name", str(get("tasks", num(clockIn, "task_id"), "任务"), "name"));
    }

    /** A text remark (form) or a voice remark (multipart with the recording, and maybe text) on a submission. */
    private Object remarkSubmission(Request request) {
        JsonObject submission = submission(request, request.num("exercise_id"));
        if (num(submission, "status") == 1) {
            throw new ApiError(1, "该幼儿还未提交作业");
        }
        String text = request.opt("text", "");
        if (!request.files.isEmpty()) {
            submission.addProperty("remark_type", 2);
            submission.addProperty("remark_content", str(save(request.files.get(0)), "path"));
            submission.addProperty("remark_text", text);
        } else if (!text.isEmpty()) {
            submission.addProperty("remark_type", 1);
            submission.addProperty("remark_content", text);
            submission.addProperty("remark_text", text);
        } else {
            throw new ApiError(1, "请先填写点评内容");
        }
        submission.addProperty("status", 4);
        return null;
    }

    private Object remarkClockIn(Request request) {
        JsonObject clockIn = clockIn(request, request.num("clock_id"));
        String text = request.opt("text", "");
        if (!request.files.isEmpty()) {
            clockIn.addProperty("remark_audio", str(save(request.files.get(0)), "path"));
        } else if (text.isEmpty()) {
            throw new ApiError(1, "请先填写点评内容");
        }
        clockIn.addProperty("remark_text", text);
        clockIn.addProperty("status", 1);
        return null;
    }

    private JsonArray phrases() {
        JsonArray list = new JsonArray();
        for (JsonObject row : state.rows("phrases")) {
            list.add(obj("id", num(row, "id"), "title", "", "content", str(row, "content"), "ctime", ""));
        }
        return list;
    }

    private Object templates(Request request) {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject row : state.rows("templates")) {
            JsonArray pictures = pictures(intList(row, "file_ids"));
            pictures.forEach(picture -> {
                picture.getAsJsonObject().addProperty("task_id", num(row, "id"));
                picture.getAsJsonObject().addProperty("belongs", 1);
            });
            beans.add(obj("id", num(row, "id"), "branch_id", num(state.db.getAsJsonObject("branch"), "id"),
                    "name", str(row, "name"), "introduce", str(row, "introduce"), "day_num", num(row, "day_num"),
                    "ctime", str(row, "ctime"), "is_del", 0, "pic", pictures));
        }
        return arr(page(beans, request));
    }

    private Object addTask(Request request) {
        int classId = num(classOf(request), "id");
        String name = request.str("name");
        int days = request.num("day_num");
        if (days < 1 || days > 365) {
            throw new ApiError(1, "打卡天数须为1-365天");
        }
        List<Integer> fileIds = new ArrayList<>();
        if (request.has("file_ids")) {
            fileIds = request.ids("file_ids");
            for (int id : fileIds) {
                get("files", id, "文件");
            }
        }
        JsonObject task = state.insert("tasks", obj("class_id", classId, "teacher_id", num(request.teacher, "id"),
                "name", name, "introduce", request.opt("introduce", ""), "day_num", days, "file_ids", fileIds,
                "ctime", State.now()));
        return obj("id", num(task, "id"), "ids", request.opt("file_ids", ""), "url", "");
    }

    /** Days left until a task ends (0 once it has ended). */
    private static long remainingDays(JsonObject task) {
        LocalDate end = State.day(str(task, "ctime")).plusDays(num(task, "day_num"));
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end));
    }

    /** A task as its list and detail show it; a task without pictures comes with no picture list (null). */
    private JsonObject taskBean(JsonObject task) {
        long remaining = remainingDays(task);
        return obj("id", num(task, "id"), "class_id", num(task, "class_id"), "name", str(task, "name"),
                "introduce", str(task, "introduce"), "day_num", num(task, "day_num"), "ctime", str(task, "ctime"),
                "status", remaining == 0 ? 1 : 0, "remainingDays", remaining, "participants", participants(task),
                "countDown", State.countDown(task), "downTime", State.epochSeconds(str(task, "ctime")) + State.REVOKE_SECONDS,
                "pic", intList(task, "file_ids").isEmpty() ? null : pictures(intList(task, "file_ids")));
    }

    private Object taskList(Request request) {
        List<JsonObject> tasks = where("tasks", "class_id", num(classOf(request), "id"));
        tasks.sort(State.NEWEST_FIRST);
        tasks = page(tasks, request);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject task : tasks) {
            beans.add(taskBean(task));
        }
        return byDate(tasks, beans, "ctime", "list");
    }

    private JsonArray clockInPictures(JsonObject clockIn) {
        JsonArray pictures = pictures(intList(clockIn, "file_ids"));
        pictures.forEach(picture -> picture.getAsJsonObject().addProperty("clock_id", num(clockIn, "id")));
        return pictures;
    }

    /** The task, and each child who clocked in, with the latest clock-in and how many there are. */
    private Object taskInfo(Request request) {
        JsonObject task = owned(request, "tasks", request.num("id"), "任务");
        List<JsonObject> clockIns = where("clock_ins", "task_id", num(task, "id"));
        clockIns.sort(State.NEWEST_FIRST);
        Map<Integer, List<JsonObject>> byChild = new LinkedHashMap<>();
        for (JsonObject clockIn : clockIns) {
            byChild.computeIfAbsent(num(clockIn, "child_id"), id -> new ArrayList<>()).add(clockIn);
        }
        List<JsonObject> performance = new ArrayList<>();
        byChild.forEach((childId, list) -> {
            JsonObject latest = list.get(0);
            JsonObject child = child(childId);
            performance.add(obj("child_id", childId, "child_name", str(child, "name"), "picture", str(child, "picture"),
                    "clock_id", num(latest, "id"), "clock_num", list.size(), "day_num", num(task, "day_num"),
                    "clock_content", str(latest, "content"), "status", num(latest, "status"),
                    "remark_text", str(latest, "remark_text"), "remark_audio", str(latest, "remark_audio"),
                    "ctime", str(latest, "ctime"), "pic", clockInPictures(latest)));
        });
        return obj("taskInfo", taskBean(task), "performance", arr(page(performance, request)));
    }

    private Object revokeTask(Request request) {
        JsonObject task = owned(request, "tasks", request.num("id"), "任务");
        if (State.countDown(task) <= 0) {
            throw new ApiError(1, "已超过撤回时间，无法撤回");
        }
        for (JsonObject clockIn : where("clock_ins", "task_id", num(task, "id"))) {
            state.table("clock_ins").remove(clockIn);
        }
        state.table("tasks").remove(task);
        return null;
    }

    /** One child's clock-ins in a task, newest first; clock_num counts them from the first. */
    private Object childClockIns(Request request) {
        JsonObject task = owned(request, "tasks", request.num("id"), "任务");
        JsonObject child = child(request.num("child_id"));
        List<JsonObject> clockIns = new ArrayList<>();
        for (JsonObject clockIn : where("clock_ins", "task_id", num(task, "id"))) {
            if (num(clockIn, "child_id") == num(child, "id")) {
                clockIns.add(clockIn);
            }
        }
        clockIns.sort(State.NEWEST_FIRST);
        List<JsonObject> beans = new ArrayList<>();
        for (int i = 0; i < clockIns.size(); i++) {
            JsonObject clockIn = clockIns.get(i);
            beans.add(obj("clock_id", num(clockIn, "id"), "child_id", num(child, "id"), "child_name", str(child, "name"),
                    "picture", str(child, "picture"), "clock_content", str(clockIn, "content"),
                    "clock_num", clockIns.size() - i, "day_num", num(task, "day_num"), "ctime", str(clockIn, "ctime"),
                    "status", num(clockIn, "status"), "remark_text", str(clockIn, "remark_text"),
                    "remark_audio", str(clockIn, "remark_audio"), "pic", clockInPictures(clockIn)));
        }
        return arr(page(beans, request));
    }
}
