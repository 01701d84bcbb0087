// Stand-in of the app's backend server, for running and testing the app here: recipes, courses, rankings, share pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Recipes by day, the video course and its catalogue, rankings, dual-teacher courses, and the shared pages. */
final class CourseApi extends Api {

    private static final String[] MEALS = {"早餐", "早点", "午餐", "午点", "晚餐"};

    CourseApi(State state) {
        super(state);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put("/v1/teacher/MyInfo/weekList", this::recipeDays);
        routes.put("/v1/teacher/Recipe/recipeList", this::recipes);
        routes.put("/v1/teacher/Index/vcInfo", request -> state.db.get("video_course"));
        routes.put("/v1/teacher/VideoCourse/vcCatalogue", this::catalogue);
        routes.put("/v1/teacher/VideoCourse/vcNowType", this::courseTypes);
        routes.put("/v1/teacher/VideoCourse/vcInfo", this::courseItems);
        String[][] rankings = {{"dayRanking", "score_day"}, {"allRanking", "score_all"}, {"badgeRanking", "badge"},
                {"coinsDayRanking", "coins_day"}, {"coinsAllRanking", "coins_all"}, {"candyDayRanking", "candy_day"},
                {"candyAllRanking", "candy_all"}};
        for (String[] ranking : rankings) {
            routes.put("/v1/teacher/VideoCourse/" + ranking[0], request -> ranking(request, ranking[1]));
        }
        routes.put("/v1/common/ssCourse/gradeSearch", request -> options("grades"));
        routes.put("/v1/common/ssCourse/fieldSearch", request -> options("fields"));
        routes.put("/v1/teacher/MySsCourse/myCourse2", this::searchCourses);
        routes.put("/v1/teacher/MySsCourse/courseInfo", request -> course(get("ss_courses", request.num("co_id"), "课程")));
        routes.put("/v1/teacher/Share/taskShare", this::taskPage);
        routes.put("/v1/teacher/Share/recipeShare", this::recipePage);
        routes.put("/v1/teacher/Share/materialShare", this::materialPage);
        routes.put("/v1/teacher/Share/classShare", this::classPage);
    }

    /** The days that have recipes (the branch's kitchen cooks for every class). */
    private Object recipeDays(Request request) {
        classOf(request);
        TreeSet<String> days = new TreeSet<>();
        for (JsonObject meal : state.rows("recipes")) {
            days.add(str(meal, "adate"));
        }
        JsonArray list = new JsonArray();
        days.forEach(day -> list.add(obj("adate", day)));
        return list;
    }

    private List<JsonObject> meals(String date) {
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new ApiError(1, "日期格式不正确");
        }
        List<JsonObject> meals = new ArrayList<>();
        for (JsonObject meal : state.rows("recipes")) {
            if (str(meal, "adate").equals(date)) {
                meals.add(meal);
            }
        }
        meals.sort(Comparator.comparingInt(meal -> List.of(MEALS).indexOf(str(meal, "name"))));
        return meals;
    }

    private Object recipes(Request request) {
        classOf(request);
        JsonArray list = new JsonArray();
        for (JsonObject meal : meals(request.str("adate"))) {
            JsonArray menu = new JsonArray();
            meal.getAsJsonArray("menu").forEach(dish -> menu.add(obj("name", dish.getAsString())));
            list.add(obj("name", str(meal, "name"), "adate", str(meal, "adate"), "menu", menu, "files", meal.get("files")));
        }
        return list;
    }

    /**
     * The months that hold course days, day by day from the 1st (the app pads the first week to its weekday): status 3
     * a course day up to today, 2 an earlier day without a course, 1 a day still to come. The score counts the course
     * days held.
     */
    private Object catalogue(Request request) {
        TreeSet<YearMonth> months = new TreeSet<>();
        for (JsonObject day : state.rows("course_days")) {
            months.add(YearMonth.from(State.day(str(day, "date"))));
        }
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (YearMonth month : months) {
            JsonArray cells = new JsonArray();
            int held = 0;
            for (int dayOfMonth = 1; dayOfMonth <= month.lengthOfMonth(); dayOfMonth++) {
                LocalDate date = month.atDay(dayOfMonth);
                JsonObject course = null;
                for (JsonObject day : state.rows("course_days")) {
                    if (str(day, "date").equals(date.toString())) {
                        course = day;
                    }
                }
                int status = date.isAfter(today) ? 1 : course != null ? 3 : 2;
                held += status == 3 ? 1 : 0;
                cells.add(obj("date", date.toString(), "id", course == null ? 0 : num(course, "id"), "status", status));
            }
            list.add(obj("month", month.toString(), "score", held * 10, "data", cells));
        }
        return list;
    }

    private JsonObject courseDay(Request request) {
        JsonObject day = get("course_days", request.num("id"), "课程");
        if (State.day(str(day, "date")).isAfter(LocalDate.now())) {
            throw new ApiError(1, "课程尚未开始");
        }
        return day;
    }

    private List<JsonObject> items(int dayId, int type) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : where("course_items", "day_id", dayId)) {
            if (type == 0 || num(item, "type") == type) {
                items.add(item);
            }
        }
        return items;
    }

    private Object courseTypes(Request request) {
        int dayId = num(courseDay(request), "id");
        JsonArray tabs = new JsonArray();
        for (JsonObject type : state.rows("course_types")) {
            if (!items(dayId, num(type, "id")).isEmpty()) {
                tabs.add(obj("id", num(type, "id"), "name", str(type, "name"), "select", tabs.size() == 0 ? 1 : 0));
            }
        }
        return tabs;
    }

    private Object courseItems(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items(num(courseDay(request), "id"), request.num("type"))) {
            list.add(obj("title", str(item, "title"), "content", str(item, "content"), "start", str(item, "start"),
                    "end", str(item, "end"), "cover", str(item, "cover"), "is_image", num(item, "is_image"),
                    "oss_path", str(item, "oss_path"), "item", list.size() == 0 ? 1 : 0));
        }
        return list;
    }

    /** The children of the class (class_id, else the current class), by one of their counts, highest first. */
    private Object ranking(Request request, String field) {
        int classId = num(ownClass(request.teacher, request.optNum("class_id", 0)), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : where("children", "class_id", classId)) {
            if (num(child, "status") == 1) {
                JsonObject counts = null;
                for (JsonObject ranking : where("rankings", "child_id", num(child, "id"))) {
                    counts = ranking;
                }
                rows.add(obj("child_id", num(child, "id"), "child_name", str(child, "name"), "picture", str(child, "picture"),
                        "count", String.valueOf(counts == null ? 0 : num(counts, field))));
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject row) -> Integer.parseInt(str(row, "count"))).reversed());
        return arr(page(rows, request));
    }

    private JsonArray options(String table) {
        JsonArray list = new JsonArray();
        for (JsonObject row : state.rows(table)) {
            list.add(obj("id", num(row, "id"), "name", str(row, "name"), "key", str(row, "id"), "value", str(row, "name"),
                    "select", false));
        }
        return list;
    }

    private JsonObject course(JsonObject row) {
        return obj("co_id", num(row, "id"), "co_name", str(row, "co_name"), "cover_path", str(row, "cover_path"),
                "co_price", str(row, "co_price"), "grade_name", str(get("grades", num(row, "grade_id"), "年级"), "name"),
                "field_name", str(get("fields", num(row, "field_id"), "领域"), "name"), "video_path", str(row, "video_path"),
                "course_target", str(row, "course_target"), "teaching_plan", str(row, "teaching_plan"),
                "files", row.get("files"));
    }

    /** Courses whose name holds the search text, in a field and a grade (0 = any). */
    private Object searchCourses(Request request) {
        String search = request.opt("search", "");
        int fieldId = request.optNum("field_id", 0);
        int gradeId = request.optNum("grade_id", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : state.rows("ss_courses")) {
            if (str(row, "co_name").contains(search) && (fieldId == 0 || num(row, "field_id") == fieldId)
                    && (gradeId == 0 || num(row, "grade_id") == gradeId)) {
                list.add(course(row));
            }
        }
        return arr(page(list, request));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small mobile page; file paths are relative to this server. */
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + escape(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}"
                + "img{max-width:100%;border-radius:6px;margin:6px 0}li{margin:6px 0}.muted{color:#999}</style></head><body><h2>"
                + escape(title) + "</h2>" + body + "</body></html>";
    }

    private static String image(String path) {
        return path.isEmpty() ? "" : "<img src=\"" + escape(path) + "\">";
    }

    private Object taskPage(Request request) {
        JsonObject task = get("tasks", request.num("id"), "任务");
        StringBuilder body = new StringBuilder("<p>" + escape(str(task, "introduce")) + "</p><p class=\"muted\">共"
                + num(task, "day_num") + "天，本班" + participants(task) + "人已参加</p>");
        for (int fileId : intList(task, "file_ids")) {
            body.append(image(str(picture(fileId), "cover_path")));
        }
        body.append("<ul>");
        List<JsonObject> clockIns = where("clock_ins", "task_id", num(task, "id"));
        clockIns.sort(State.NEWEST_FIRST);
        for (JsonObject clockIn : clockIns) {
            body.append("<li>").append(escape(str(child(num(clockIn, "child_id")), "name"))).append("：")
                    .append(escape(str(clockIn, "content"))).append(" <span class=\"muted\">").append(str(clockIn, "ctime"))
                    .append("</span></li>");
        }
        return html(str(task, "name"), body.append("</ul>").toString());
    }

    private Object recipePage(Request request) {
        get("classes", request.num("class_id"), "班级");
        String date = request.str("adate");
        StringBuilder body = new StringBuilder();
        for (JsonObject meal : meals(date)) {
            List<String> dishes = new ArrayList<>();
            meal.getAsJsonArray("menu").forEach(dish -> dishes.add(dish.getAsString()));
            body.append("<h3>").append(escape(str(meal, "name"))).append("</h3><p>").append(escape(String.join("、", dishes)))
                    .append("</p>");
            for (JsonElement file : meal.getAsJsonArray("files")) {
                body.append(image(str(file.getAsJsonObject(), "path")));
            }
        }
        return html(date + "的营养食谱", body.length() == 0 ? "<p class=\"muted\">当天暂无食谱</p>" : body.toString());
    }

    private Object materialPage(Request request) {
        get("classes", request.num("class_id"), "班级");
        JsonObject textbook = get("textbooks", request.num("textbook_id"), "课程");
        StringBuilder body = new StringBuilder(image(str(textbook, "cover_path")) + "<p><a href=\""
                + escape(str(textbook, "file_path")) + "\">阅读课程</a></p><ul>");
        for (JsonObject homework : where("homework", "textbook_id", num(textbook, "id"))) {
            body.append("<li>").append(escape(str(homework, "name"))).append("：").append(escape(str(homework, "description")))
                    .append("</li>");
        }
        return html(str(textbook, "name"), body.append("</ul>").toString());
    }

    /** The class's join page behind its QR code (open to parents, no token). */
    private Object classPage(Request request) {
        String code = request.str("code");
        for (JsonObject row : state.rows("classes")) {
            if (str(row, "invitation_code").equals(code)) {
                return html(str(state.db.getAsJsonObject("branch"), "name") + " " + str(row, "class_name"),
                        image(str(row, "cover")) + "<p>班级邀请码：<b>" + escape(code) + "</b></p><p>请在家长端输入邀请码申请加入班级。</p>");
            }
        }
        throw new ApiError(1, "邀请码无效");
    }
}
