// Stand-in of the app's backend server, for running and testing the app here: albums, photos, uploads, courseware.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picture collections (the app's "atlas"), the class's photos, file uploads, and the class's courseware with the
 * branch's courseware library.
 */
final class AlbumApi extends Api {

    AlbumApi(State state) {
        super(state);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put("/v1/teacher/Class/addClassAtlas", this::addAtlas);
        routes.put("/v1/teacher/Class/saveClassAtlas", this::saveAtlas);
        routes.put("/v1/teacher/Class/delClassAtlas", this::deleteAtlases);
        routes.put("/v1/teacher/Class/choiceAtlas", this::choiceAtlas);
        routes.put("/v1/teacher/Class/classAtlasList", this::atlasList);
        routes.put("/v1/teacher/Class/classAtlasInfo", this::atlasInfo);
        routes.put("/v1/teacher/Class/batchToAtlas", this::movePhotos);
        routes.put("/v1/teacher/Class/classPhoto", this::classPhotos);
        routes.put("/v1/teacher/Class/delPhoto", this::deletePhotos);
        routes.put("/v1/teacher/Class/allocation", this::tagChildren);
        routes.put("/v1/common/upload/photoUpload", this::uploadPhotos);
        routes.put("/v1/common/upload/uploadPic", this::upload);
        routes.put("/v1/common/upload/uploadGuideVideo", this::upload);
        routes.put("/v1/common/upload/uploadTenplatefile", this::upload);
        routes.put("/v1/common/upload/classUploadWare", this::uploadWare);
        routes.put("/v1/teacher/Class/wareList", this::wareList);
        routes.put("/v1/teacher/Class/branchAllWare", this::libraryWares);
        routes.put("/v1/teacher/Class/libraryToAdd", this::addWares);
        routes.put("/v1/teacher/Class/delWare", this::deleteWare);
    }

    private static String checkName(Request request) {
        String name = request.str("name");
        if (name.length() > 30) {
            throw new ApiError(1, "名称不能超过30个字");
        }
        return name;
    }

    private Object addAtlas(Request request) {
        JsonObject atlas = state.insert("atlases", obj("class_id", num(classOf(request), "id"), "name", checkName(request),
                "introduce", request.opt("introduce", ""), "ctime", State.now()));
        return obj("id", num(atlas, "id"));
    }

    private Object saveAtlas(Request request) {
        JsonObject atlas = owned(request, "atlases", request.num("id"), "图文集");
        atlas.addProperty("name", checkName(request));
        atlas.addProperty("introduce", request.opt("introduce", ""));
        return null;
    }

    /** Deleting a collection deletes its photos with it. */
    private Object deleteAtlases(Request request) {
        for (int id : request.ids("ids")) {
            JsonObject atlas = owned(request, "atlases", id, "图文集");
            for (JsonObject photo : where("photos", "atlas_id", id)) {
                state.table("photos").remove(photo);
            }
            state.table("atlases").remove(atlas);
        }
        return null;
    }

    private JsonObject atlasBean(JsonObject atlas) {
        List<JsonObject> photos = where("photos", "atlas_id", num(atlas, "id"));
        photos.sort(State.NEWEST_FIRST);
        String cover = photos.isEmpty() ? str(get("classes", num(atlas, "class_id"), "班级"), "cover")
                : str(picture(num(photos.get(0), "file_id")), "cover_path");
        return obj("id", num(atlas, "id"), "name", str(atlas, "name"), "introduce", str(atlas, "introduce"),
                "cover_path", cover, "photoNum", photos.size(), "ctime", str(atlas, "ctime"), "select", false);
    }

    private List<JsonObject> atlases(Request request) {
        List<JsonObject> atlases = where("atlases", "class_id", num(classOf(request), "id"));
        atlases.sort(State.NEWEST_FIRST);
        return atlases;
    }

    private Object choiceAtlas(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject atlas : atlases(request)) {
            list.add(atlasBean(atlas));
        }
        return list;
    }

    private Object atlasList(Request request) {
        List<JsonObject> atlases = page(atlases(request), request);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject atlas : atlases) {
            beans.add(atlasBean(atlas));
        }
        return byDate(atlases, beans, "ctime", "list");
    }

    private JsonObject photoBean(JsonObject photo) {
        JsonObject bean = picture(num(photo, "file_id"));
        bean.addProperty("id", num(photo, "id"));
        bean.addProperty("ctime", str(photo, "ctime"));
        bean.addProperty("is_collect", num(photo, "atlas_id") > 0 ? 1 : 0);
        bean.addProperty("select", false);
        return bean;
    }

    private Object atlasInfo(Request request) {
        JsonObject atlas = owned(request, "atlases", request.num("id"), "图文集");
        List<JsonObject> photos = where("photos", "atlas_id", num(atlas, "id"));
        photos.sort(State.NEWEST_FIRST);
        photos = page(photos, request);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject photo : photos) {
            beans.add(photoBean(photo));
        }
        return obj("id", num(atlas, "id"), "name", str(atlas, "name"), "introduce", str(atlas, "introduce"),
                "photos", byDate(photos, beans, "ctime", "list"));
    }

    /** Moves photos into the collection pid (0 takes them out of any collection). */
    private Object movePhotos(Request request) {
        int atlasId = request.num("pid");
        JsonObject atlas = atlasId == 0 ? null : owned(request, "atlases", atlasId, "图文集");
        for (int id : request.ids("ids")) {
            JsonObject photo = owned(request, "photos", id, "照片");
            if (atlas != null && num(atlas, "class_id") != num(photo, "class_id")) {
                throw new ApiError(1, "照片与图文集不在同一班级");
            }
            photo.addProperty("atlas_id", atlasId);
        }
        return null;
    }

    private Object classPhotos(Request request) {
        List<JsonObject> photos = where("photos", "class_id", num(classOf(request), "id"));
        photos.sort(State.NEWEST_FIRST);
        photos = page(photos, request);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject photo : photos) {
            beans.add(photoBean(photo));
        }
        return byDate(photos, beans, "ctime", "data");
    }

    private Object deletePhotos(Request request) {
        for (int id : request.ids("ids")) {
            state.table("photos").remove(owned(request, "photos", id, "照片"));
        }
        return null;
    }

    /** Marks which children are on which photos. */
    private Object tagChildren(Request request) {
        List<Integer> children = request.ids("child_ids");
        for (int id : request.ids("photo_ids")) {
            JsonObject photo = owned(request, "photos", id, "照片");
            List<Integer> tagged = intList(photo, "child_ids");
            for (int childId : children) {
                if (num(child(childId), "class_id") != num(photo, "class_id")) {
                    throw new ApiError(1, "幼儿不在该班级");
                }
                if (!tagged.contains(childId)) {
                    tagged.add(childId);
                }
            }
            photo.add("child_ids", GSON.toJsonTree(tagged));
        }
        return null;
    }

    /** Photos into the class (id = the collection to put them in, 0 for none). */
    private Object uploadPhotos(Request request) {
        int classId = num(classOf(request), "id");
        int atlasId = request.optNum("id", 0);
        if (atlasId != 0 && num(owned(request, "atlases", atlasId, "图文集"), "class_id") != classId) {
            throw new ApiError(1, "图文集不在该班级");
        }
        for (JsonObject file : saveAll(request)) {
            state.insert("photos", obj("class_id", classId, "atlas_id", atlasId, "file_id", num(file, "id"),
                    "ctime", State.now(), "child_ids", new JsonArray()));
        }
        return null;
    }

    /** Plain upload: the stored files' ids (comma-separated) and the first one's path. */
    private Object upload(Request request) {
        List<String> ids = new ArrayList<>();
        List<JsonObject> files = saveAll(request);
        for (JsonObject file : files) {
            ids.add(str(file, "id"));
        }
        return obj("id", num(files.get(0), "id"), "ids", String.join(",", ids), "url", str(files.get(0), "path"),
                "type", str(files.get(0), "type"));
    }

    private JsonObject wareBean(JsonObject ware) {
        return obj("id", num(ware, "id"), "title", str(ware, "title"), "path", str(ware, "path"),
                "extension", str(ware, "extension"), "ctime", str(ware, "ctime"), "selcet", false);
    }

    private Object uploadWare(Request request) {
        int classId = num(classOf(request), "id");
        String title = request.str("title");
        JsonObject file = saveAll(request).get(0);
        state.insert("wares", obj("class_id", classId, "title", title, "path", str(file, "path"),
                "extension", str(file, "extension"), "ctime", State.now()));
        return null;
    }

    private Object wareList(Request request) {
        List<JsonObject> wares = where("wares", "class_id", num(classOf(request), "id"));
        wares.sort(State.NEWEST_FIRST);
        wares = page(wares, request);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject ware : wares) {
            beans.add(wareBean(ware));
        }
        return byDate(wares, beans, "date", "list");
    }

    /** The branch's library (class_id 0), without what the class already has. */
    private Object libraryWares(Request request) {
        List<Integer> taken = new ArrayList<>();
        for (JsonObject ware : where("wares", "class_id", num(classOf(request), "id"))) {
            taken.add(num(ware, "source_id"));
        }
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject ware : where("wares", "class_id", 0)) {
            if (!taken.contains(num(ware, "id"))) {
                beans.add(wareBean(ware));
            }
        }
        return arr(page(beans, request));
    }

    private Object addWares(Request request) {
        int classId = num(classOf(request), "id");
        for (int id : request.ids("ware_ids")) {
            JsonObject ware = get("wares", id, "课件");
            if (num(ware, "class_id") != 0) {
                throw new ApiError(1, "课件不存在");
            }
            boolean present = false;
            for (JsonObject own : where("wares", "class_id", classId)) {
                present |= num(own, "source_id") == id;
            }
            if (!present) {
                state.insert("wares", obj("class_id", classId, "source_id", id, "title", str(ware, "title"),
                        "path", str(ware, "path"), "extension", str(ware, "extension"), "ctime", State.now()));
            }
        }
        return null;
    }

    private Object deleteWare(Request request) {
        state.table("wares").remove(owned(request, "wares", request.num("ware_id"), "课件"));
        return null;
    }
}
