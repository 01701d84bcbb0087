// Stand-in of the app's backend server, for running and testing the app here: account, classes and children, messages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Login and passwords, the teacher's info, classes, children and join requests, messages, version info. */
final class AccountApi extends Api {

    AccountApi(State state) {
        super(state);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put("/v1/teacher/Login/login", this::login);
        routes.put("/v1/teacher/Login/sendSmsCode", this::sendSmsCode);
        routes.put("/v1/teacher/Login/checkCode", this::checkCode);
        routes.put("/v1/teacher/Login/resetpwd", this::resetPassword);
        routes.put("/v1/teacher/Login/logout", request -> {
            state.tokens.remove(request.token);
            return null;
        });
        routes.put("/v1/teacher/Login/changeClass", this::changeClass);
        routes.put("/v1/teacher/MyInfo/forgetpassword", this::changePassword);
        routes.put("/v1/teacher/MyInfo/myinfo", request -> loginModel(request.teacher));
        routes.put("/v1/teacher/MyInfo/upHead_portrait", request -> {
            request.teacher.addProperty("head_portrait", request.str("head_portrait"));
            return null;
        });
        routes.put("/v1/teacher/MyInfo/feedback", request -> {
            JsonObject feedback = obj("teacher_id", num(request.teacher, "id"), "ctime", State.now());
            request.params.forEach(feedback::addProperty);
            state.insert("feedback", feedback);
            return null;
        });
        routes.put("/v1/teacher/Version/info", request -> state.db.get("version"));
        routes.put("/v1/teacher/Version/updateInfo", request -> {
            List<JsonObject> features = state.rows("features");
            features.sort(Comparator.comparing((JsonObject row) -> str(row, "ctime")).reversed());
            return arr(page(features, request));
        });
        routes.put("/v1/teacher/MyInfo/msgList", this::messages);
        routes.put("/v1/teacher/MyInfo/msgDel", this::deleteMessage);
        routes.put("/v1/teacher/MyInfo/unreadMsg", this::redDots);
        routes.put("/v1/teacher/MyInfo/sstatus", request -> obj("sstatus", state.table("ss_courses").size() > 0 ? 1 : 0));
        routes.put("/v1/teacher/MyInfo/classList", this::classList);
        routes.put("/v1/teacher/MyInfo/childList", request -> contacts(request, 1));
        routes.put("/v1/teacher/MyInfo/stayInClass", request -> contacts(request, 0));
        routes.put("/v1/teacher/MyInfo/agreeToClass", this::agreeToClass);
        routes.put("/v1/teacher/MyInfo/getClassInfo", this::classInfo);
        routes.put("/v1/teacher/MyInfo/getBranchInfo", request -> state.db.get("branch"));
        routes.put("/v1/teacher/MyInfo/childInfo", this::childInfo);
    }

    private JsonObject teacherByPhone(String phone) {
        for (JsonObject teacher : state.rows("teachers")) {
            if (str(teacher, "phone").equals(phone)) {
                return teacher;
            }
        }
        throw new ApiError(1, "该手机号未注册");
    }

    private static void checkNewPassword(String password, String confirm) {
        if (!password.matches("[A-Za-z0-9]{6,16}")) {
            throw new ApiError(1, "密码须为6-16位字母或数字");
        }
        if (!password.equals(confirm)) {
            throw new ApiError(1, "两次输入的密码不一致");
        }
    }

    private Object login(Request request) {
        JsonObject teacher = teacherByPhone(request.str("phone"));
        if (!str(teacher, "password").equals(request.str("password"))) {
            throw new ApiError(1, "密码错误");
        }
        request.newToken = state.login(num(teacher, "id"));
        return loginModel(teacher);
    }

    private JsonObject loginModel(JsonObject teacher) {
        JsonObject current = state.find("classes", num(teacher, "class_id"));
        return obj("id", num(teacher, "id"), "name", str(teacher, "name"), "phone", str(teacher, "phone"),
                "head_portrait", str(teacher, "head_portrait"), "branch_name", str(state.db.getAsJsonObject("branch"), "name"),
                "class_id", current == null ? 0 : num(current, "id"), "class_name", current == null ? "" : str(current, "class_name"));
    }

    private Object sendSmsCode(Request request) {
        String phone = request.str("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1, "手机号格式不正确");
        }
        teacherByPhone(phone);
        String code = String.format("%06d", new Random().nextInt(1000000));
        state.smsCodes.put(phone, code);
        state.checkedPhones.remove(phone);
        // The code is only printed to this stub server's console, where a real backend would send
        // it to the phone by text message, so whoever tests the app reads it from the console to
        // pass checkCode.
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    private Object checkCode(Request request) {
        String phone = request.str("phone");
        if (!request.str("code").equals(state.smsCodes.get(phone))) {
            throw new ApiError(1, "验证码错误");
        }
        state.checkedPhones.add(phone);
        return null;
    }

    private Object resetPassword(Request request) {
        String phone = request.str("phone");
        if (!state.checkedPhones.contains(phone)) {
            throw new ApiError(1, "请先验证手机号");
        }
        String password = request.str("password");
        checkNewPassword(password, request.str("check_password"));
        teacherByPhone(phone).addProperty("password", password);
        state.checkedPhones.remove(phone);
        state.smsCodes.remove(phone);
        return null;
    }

    private Object changePassword(Request request) {
        if (!str(request.teacher, "password").equals(request.str("oldPassword"))) {
            throw new ApiError(1, "原密码错误");
        }
        String password = request.str("password");
        checkNewPassword(password, request.str("ConPassword"));
        request.teacher.addProperty("password", password);
        return null;
    }

    private Object changeClass(Request request) {
        request.teacher.addProperty("class_id", num(classOf(request), "id"));
        return null;
    }

    private Object messages(Request request) {
        List<JsonObject> messages = where("messages", "teacher_id", num(request.teacher, "id"));
        messages.sort(State.NEWEST_FIRST);
        return arr(page(messages, request));
    }

    private Object deleteMessage(Request request) {
        JsonObject message = get("messages", request.num("id"), "消息");
        if (num(message, "teacher_id") != num(request.teacher, "id")) {
            throw new ApiError(1, "消息不存在");
        }
        state.table("messages").remove(message);
        return null;
    }

    /** haveMsg: join requests wait in the current class; haveNotice: submissions wait for a remark. */
    private Object redDots(Request request) {
        int classId = num(ownClass(request.teacher, 0), "id");
        int pending = 0;
        for (JsonObject child : where("children", "class_id", classId)) {
            pending += num(child, "status") == 0 ? 1 : 0;
        }
        return obj("haveMsg", pending > 0 ? 1 : 0, "haveNotice", unreviewed(classId) > 0 ? 1 : 0,
                "sstatus", state.table("ss_courses").size() > 0 ? 1 : 0);
    }

    private Object classList(Request request) {
        JsonArray list = new JsonArray();
        for (int id : intList(request.teacher, "class_ids")) {
            JsonObject row = get("classes", id, "班级");
            list.add(obj("class_id", id, "class_name", str(row, "class_name"), "grade", str(row, "grade"),
                    "is_current", id == num(request.teacher, "class_id") ? 1 : 0));
        }
        return list;
    }

    /** Children of a class who joined (status 1) or who ask to join (status 0), by their name's first letter. */
    private Object contacts(Request request, int status) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : where("children", "class_id", num(classOf(request), "id"))) {
            if (num(child, "status") == status) {
                children.add(child);
            }
        }
        children.sort(Comparator.comparing(child -> str(child, "first_spell")));
        JsonArray list = new JsonArray();
        for (JsonObject child : children) {
            list.add(obj("child_id", num(child, "id"), "child_name", str(child, "name"), "first_spell",
                    str(child, "first_spell"), "index", str(child, "first_spell"), "picture", str(child, "picture"),
                    "class_id", num(child, "class_id")));
        }
        return list;
    }

    private Object agreeToClass(Request request) {
        JsonObject child = owned(request, "children", request.num("child_id"), "入班申请");
        if (num(child, "status") != 0) {
            throw new ApiError(1, "该申请已处理");
        }
        if (request.num("is_agree") == 1) {
            child.addProperty("status", 1);
        } else {
            state.table("children").remove(child);
        }
        return null;
    }

    private String teacherNames(int classId, boolean ids) {
        List<String> names = new ArrayList<>();
        for (JsonObject teacher : state.rows("teachers")) {
            if (intList(teacher, "class_ids").contains(classId)) {
                names.add(ids ? str(teacher, "id") : str(teacher, "name"));
            }
        }
        return String.join(ids ? "," : "、", names);
    }

    private Object classInfo(Request request) {
        JsonObject row = classOf(request);
        int id = num(row, "id");
        int children = 0;
        for (JsonObject child : where("children", "class_id", id)) {
            children += num(child, "status") == 1 ? 1 : 0;
        }
        JsonArray pictures = new JsonArray();
        int index = 0;
        for (JsonObject picture : state.rows("class_covers")) {
            pictures.add(obj("pic_id", ++index, "path", str(picture, "path"),
                    "select", str(picture, "path").equals(str(row, "cover"))));
        }
        return obj("class_id", id, "class_name", str(row, "class_name"), "cover", str(row, "cover"),
                "ctime", str(row, "ctime").substring(0, 10), "invitation_code", str(row, "invitation_code"),
                "childNum", children, "picList", pictures, "terStr", teacherNames(id, false), "terIdStr", teacherNames(id, true),
                "shareUrl", "/teacher/Share/classShare?code=" + str(row, "invitation_code"));
    }

    private Object childInfo(Request request) {
        JsonObject child = owned(request, "children", request.num("child_id"), "幼儿");
        JsonObject row = get("classes", num(child, "class_id"), "班级");
        JsonObject branch = state.db.getAsJsonObject("branch");
        return obj("id", num(child, "id"), "name", str(child, "name"), "sex", num(child, "sex"),
                "birthday", str(child, "birthday"), "picture", str(child, "picture"), "class_id", num(row, "id"),
                "class_name", str(row, "class_name"), "branch_id", num(branch, "id"), "branch_name", str(branch, "name"),
                "parent_name", str(child, "parent_name"), "parent_relation", num(child, "parent_relation"),
                "remark", str(child, "remark"), "vip_end_time", str(child, "vip_end_time"),
                "teacherStr", teacherNames(num(row, "id"), false));
    }
}
