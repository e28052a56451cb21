package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.AppServer.fail;
import static stubserver.AppServer.ok;
import static stubserver.AppServer.page;
import static stubserver.Store.a;
import static stubserver.Store.i;
import static stubserver.Store.o;
import static stubserver.Store.obj;
import static stubserver.Store.pick;
import static stubserver.Store.put;
import static stubserver.Store.s;

/** Stand-in server: home tab content, recorded (open) courses, learning materials, small classes and their orders. */
class CatalogApi {
    private final AppServer srv;
    private final Store db;

    CatalogApi(AppServer srv) {
        this.srv = srv;
        this.db = srv.db;
    }

    void register() {
        JsonObject cfg = db.config();
        srv.route("GET", "index/app/conf", false, r -> {
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject c : db.where("record_courses", x -> true)) if (records.size() < 4) records.add(recordCard(c));
            return ok(put(pick(cfg, "slogan", "assistant", "sign", "examine", "android_review"), "category", cfg.get("home_categories"),
                    "recordCourse", records, "exampleVideo", cfg.get("example_videos"), "haveExperienced", new CourseApi(srv).trialState(r.user)));
        });
        srv.route("GET", "app_home", false, r -> ok(cfg.get("app_home")));
        srv.route("GET", "advertise", false, r -> {
            List<JsonObject> rows = db.where("ads", x -> "home".equals(s(x, "place"))
                    && (!r.params.containsKey("type") || i(x, "type") == r.i("type")) && (!r.params.containsKey("put_in") || i(x, "put_in") == r.i("put_in")));
            Comparator<JsonObject> bySort = Comparator.comparingInt(x -> i(x, "sort"));
            rows.sort(String.valueOf(r.p("order")).endsWith(".asc") ? bySort : bySort.reversed());
            return ok(rows);
        });
        srv.route("GET", "popup/advt", false, r -> {
            String login = "true".equals(r.p("isLogin")) ? "in" : "out";
            JsonArray out = new JsonArray();
            for (JsonObject p : db.where("popups", x -> (s(x, "platform").equals("all") || s(x, "platform").equals(r.p("platform")))
                    && s(x, "show_location").equals(r.p("showLocation")) && (s(x, "login").equals("all") || s(x, "login").equals(login))))
                out.add(pick(p, "name", "parameter"));
            return ok(out);
        });
        srv.route("GET", "my/activity", false, r -> ok(db.where("activities", x -> !r.params.containsKey("to_my") || i(x, "to_my") == r.i("to_my"))
                .stream().map(x -> pick(x, "big_image", "link", "need_login")).toArray()));
        srv.route("GET", "famous_teacher", false, r -> {
            List<JsonObject> all = db.where("teachers", x -> true);
            int per = 3, pages = (all.size() + per - 1) / per, p = (Math.max(1, r.i("page")) - 1) % pages;
            List<JsonObject> rows = new ArrayList<>();
            for (int n = p * per; n < Math.min(all.size(), p * per + per); n++)
                rows.add(put(pick(all.get(n), "image", "school_age", "graduate_from", "nicklabel"), "name", s(all.get(n), "nickname")));
            AppServer.Reply reply = ok(rows);
            reply.pagination = obj("total", all.size(), "per_page", per, "current_page", p + 1, "total_page", pages);
            return reply;
        });
        srv.route("GET", "app_version/android", false, r -> ok(cfg.get("version")));
        srv.route("GET", "article", false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : db.where("articles", x -> true))
                rows.add(put(pick(x, "id", "title", "thumb", "link", "created_at"), "category", r.i("with_category") == 1 ? obj("name", s(x, "category")) : null));
            return page(rows, r, 10);
        });
        srv.route("GET", "xtx_category", false, r -> ok(db.where("xtx_category", x -> i(x, "pid") == r.i("pid")).toArray()));

        srv.route("GET", "record_course", false, r -> {
            String name = r.p("name");
            return ok(db.where("record_courses", c -> inCategory(i(c, "category_id"), r.i("category_id"))
                    && (name == null || s(c, "name").contains(name)) && (r.i("is_examine") != 1 || i(c, "rel_price") == 0))
                    .stream().map(this::recordCard).toArray());
        });
        srv.route("GET", "record_course/record_section/{id}", false, this::chapters);
        srv.route("GET", "record_course/video/{id}", true, r -> {
            JsonObject[] found = section(r.i("id"));
            if (found == null) return fail(0, "章节不存在");
            JsonObject course = found[0], sec = found[1];
            String base = s(sec, "video");
            if (i(course, "rel_price") > 0 && i(sec, "is_free") != 1 && !bought(r.uid(), i(course, "xtx_id")))
                return AppServer.answer(-1001, "该章节为付费内容，请购买后学习", obj("H", "", "M", "", "L", ""));
            return ok(obj("H", base + "_hd.mp4", "M", base + "_sd.mp4", "L", base + "_ld.mp4"));
        });
        srv.route("POST", "record_course/last_record/{id}", true, r -> {
            JsonObject[] found = section(r.i("id"));
            if (found == null) return fail(0, "章节不存在");
            r.user.add("last_sections", put(o(r.user, "last_sections"), String.valueOf(i(found[0], "xtx_id")), r.i("id")));
            return ok("记录成功", obj("xtx_id", i(found[0], "xtx_id"), "section_id", r.i("id")));
        });
        srv.route("GET", "record_course/get_related_course/{id}", false, r -> {
            JsonObject course = recordCourse(r.i("id"));
            if (course == null) return fail(0, "课程不存在");
            return ok(db.where("record_courses", c -> c != course && parent(i(c, "category_id")) == parent(i(course, "category_id")))
                    .stream().map(c -> withStrings(recordCard(c), c)).toArray());
        });
        srv.route("POST", "record_course/add_collection/{id}", true, r -> {
            if (recordCourse(r.i("id")) == null) return fail(0, "课程不存在");
            JsonArray list = a(r.user, "collections");
            Store.removeValue(list, r.i("id"));
            if (r.i("operation") == 1) list.add(r.i("id"));
            return ok(r.i("operation") == 1 ? "收藏成功" : "已取消收藏", obj("has_collection", r.i("operation") == 1 ? 1 : 2));
        });
        srv.route("GET", "record_course/collection", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : a(r.user, "collections")) out.add(collectionCard(recordCourse(id.getAsInt()), r.user));
            return ok(out);
        });
        srv.route("GET", "record_course/my_course", true, r -> ok(db.where("record_orders", x -> i(x, "uid") == r.uid() && i(x, "state") == 1)
                .stream().map(x -> collectionCard(recordCourse(i(x, "course_id")), r.user)).toArray()));
        srv.route("GET", "record_course/my", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : db.where("record_orders", x -> i(x, "uid") == r.uid() && i(x, "state") == 1)) rows.add(0, recordOrder(x));
            return page(rows, r, 15);
        });
        srv.route("POST", "record_course/payment/{id}", true, this::recordPayment);
        srv.route("PUT", "record_course/payment/{id}", true, r -> {
            JsonObject order = db.find("record_orders", x -> i(x, "id") == r.i("id") && i(x, "uid") == r.uid());
            if (order == null) return fail(0, "订单不存在");
            if (i(order, "state") == 1) return fail(0, "订单已支付");
            if (r.params.containsKey("price") && r.i("price") != i(order, "rel_price")) return fail(0, "订单金额有误，请重新下单");
            JsonObject prepay = CourseApi.prepay(db, order, String.valueOf(r.p("pay_type")), s(recordCourse(i(order, "course_id")), "name"));
            return prepay == null ? fail(0, "不支持的支付方式") : ok("请在" + (r.p("pay_type").equals("wechat_app") ? "微信" : "支付宝") + "中完成支付", prepay);
        });

        srv.route("GET", "learn_materials", false, r -> {
            String name = r.p("name");
            return page(db.where("materials", m -> inCategory(i(m, "category_id"), r.i("category_id")) && (name == null || s(m, "name").contains(name)))
                    .stream().map(m -> material(m, r.user)).collect(Collectors.toList()), r, 10);
        });
        srv.route("POST", "learn_materials/collection/{id}", true, r -> {
            if (db.byId("materials", r.i("id")) == null) return fail(0, "资料不存在");
            JsonArray list = a(r.user, "material_collections");
            Store.removeValue(list, r.i("id"));
            if (r.i("operate") == 1) list.add(r.i("id"));
            return ok(r.i("operate") == 1 ? "收藏成功" : "已取消收藏", obj("is_collect", r.i("operate") == 1 ? 1 : 0));
        });
        srv.route("GET", "learn_materials/collection", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement id : a(r.user, "material_collections")) rows.add(0, material(db.byId("materials", id.getAsInt()), r.user));
            return page(rows, r, 10);
        });
        srv.route("PUT", "learn_materials/share/{id}", false, r -> {
            JsonObject m = db.byId("materials", r.i("id"));
            if (m == null) return fail(0, "资料不存在");
            return ok(pick(put(m, "share_count", i(m, "share_count") + 1), "id", "share_count"));
        });

        srv.route("GET", "ready_class", true, r -> {
            JsonArray ready = new JsonArray(), over = new JsonArray();
            for (JsonObject c : myClasses(r.uid())) {
                JsonObject next = nextRoom(c);
                JsonArray rooms = a(c, "rooms");
                JsonObject row = put(pick(c, "id", "name", "subject", "describe"), "state", next == null ? 2 : 1,
                        "teacherInfo", teachers(c).stream().map(t -> s(t, "gravatar")).toArray());
                if (next == null) over.add(put(row, "lastclass", s(rooms.get(rooms.size() - 1).getAsJsonObject(), "section")));
                else ready.add(put(row, "lastclass", room(next, c), "classtime", Store.time(db.startOf(next))));
            }
            return ok(obj("ready", ready, "over", over));
        });
        srv.route("GET", "ready_class/{id}", true, r -> {
            JsonObject c = myClasses(r.uid()).stream().filter(x -> i(x, "id") == r.i("id")).findFirst().orElse(null);
            if (c == null) return fail(0, "班级不存在");
            JsonArray ready = new JsonArray(), over = new JsonArray();
            for (JsonElement e : a(c, "rooms")) (db.endOf(e.getAsJsonObject()) > System.currentTimeMillis() ? ready : over).add(room(e.getAsJsonObject(), c));
            return ok(obj("smallClassInfo", obj("name", s(c, "name"), "describe", s(c, "describe"), "teacher",
                    teachers(c).stream().map(t -> pick(t, "gravatar", "nickname")).toArray()), "ready", ready, "over", over));
        });
        srv.route("GET", "index/app/user/smallroom", true, r -> {
            JsonObject best = null, bestClass = null;
            for (JsonObject c : myClasses(r.uid())) {
                JsonObject next = nextRoom(c);
                if (next != null && (best == null || db.startOf(next) < db.startOf(best))) {
                    best = next;
                    bestClass = c;
                }
            }
            if (best == null) return ok(null);
            return ok(put(room(best, bestClass), "id", i(best, "id"), "small_class_id", i(bestClass, "id"), "class_hours", a(bestClass, "rooms").size(),
                    "duration", i(best, "minutes"), "assistant", s(bestClass, "assistant"), "teacher", pick(teachers(bestClass).get(0), "gravatar", "nickname")));
        });
        srv.route("GET", "small_class_room/{id}", true, this::smallClassRoom);
        srv.route("GET", "after_small_class/courseware/{id}", true, r -> {
            JsonObject room = ownRoom(r, r.i("id"));
            if (room == null || i(room, "iscourseware") != 1) return fail(0, "暂无课件");
            JsonArray out = new JsonArray();
            for (JsonElement e : a(room, "courseware")) out.add(put(e.getAsJsonObject().deepCopy(), "classroom_id", i(room, "id"), "item", "1vn"));
            return ok(out);
        });
        srv.route("GET", "after_small_class/analysis/{id}", true, r -> {
            JsonObject room = ownRoom(r, r.i("id"));
            return room == null || i(room, "isanalysis") != 1 ? fail(0, "暂无重点解析") : ok(a(room, "analysis"));
        });
        srv.route("GET", "after_small_class/playback/{id}", true, r -> {
            JsonObject room = ownRoom(r, r.i("id"));
            if (room == null || i(room, "isplay") != 1 || db.endOf(room) > System.currentTimeMillis()) return fail(0, "暂无回放");
            return ok(put(pick(o(room, "board"), "uuid", "room_token"), "file_list", s(room, "replay_file"),
                    "start_time", db.startOf(room), "end_time", db.endOf(room)));
        });

        srv.route("GET", "index/grandSubject", false, r -> {
            JsonArray data = new JsonArray();
            String first = null;
            String chosen = r.p("grade") == null ? "" : r.p("grade");
            for (JsonElement st : db.table("stages")) {
                JsonArray grades = new JsonArray();
                for (JsonElement g : st.getAsJsonObject().getAsJsonArray("grades")) {
                    // 精选 first, then the stage's subjects, then any other subject a package of the grade has
                    Set<String> subjects = new LinkedHashSet<>(List.of("精选"));
                    a(st.getAsJsonObject(), "subjects").forEach(x -> subjects.add(x.getAsString()));
                    db.where("small_packages", p -> s(p, "grade").equals(g.getAsString())).forEach(p -> subjects.add(s(p, "subject")));
                    if (first == null) first = g.getAsString();
                    // a chosen grade gets only its own entry
                    if (chosen.isEmpty() || chosen.equals(g.getAsString())) grades.add(obj("grade", g.getAsString(), "subject", new ArrayList<>(subjects)));
                }
                if (grades.size() > 0) data.add(obj("stage", s(st.getAsJsonObject(), "stage"), "gradeSubject", grades));
            }
            return ok(obj("defaultGrade", r.p("grade") == null || r.p("grade").isEmpty() ? first : r.p("grade"), "subjectData", data));
        });
        srv.route("GET", "index/getSmallClass", false, r -> ok(db.where("ads", x -> "small".equals(s(x, "place")) && gradeMatch(x, r)).toArray()));
        srv.route("GET", "index/smallPreferential", false, r -> ok(db.where("small_packages", p -> gradeMatch(p, r) && s(p, "seckill") != null
                && !s(p, "seckill").equals("0")).stream().map(p -> obj("package_id", i(p, "id"), "title", s(p, "name"), "cover", s(p, "bigcover"),
                "starttime", s(p, "starttime"), "endtime", s(p, "endtime"), "seckill", s(p, "seckill"), "classnum", classesOf(p).size())).toArray()));
        srv.route("GET", "index/special", false, r -> ok(db.where("specials", x -> gradeMatch(x, r)).stream().map(x -> put(x.deepCopy(), "packageinfo",
                db.where("small_packages", p -> List.of(s(x, "package_ids").split(",")).contains(String.valueOf(i(p, "id")))).stream().map(this::pkg).toArray()))
                .toArray()));
        srv.route("GET", "coursePackage", false, r -> ok(db.where("small_packages", p -> gradeMatch(p, r)
                && (r.p("subject") == null || r.p("subject").isEmpty() || r.p("subject").equals(s(p, "subject")))).stream().map(this::pkg).toArray()));
        srv.route("GET", "coursePackage/{id}", false, r -> {
            JsonObject p = db.byId("small_packages", r.i("id"));
            if (p == null) return fail(0, "课程包不存在");
            AppServer.Reply reply = ok(classesOf(p).stream().map(this::classCard).toArray());
            reply.withNulls = true; // seckill null: no flash sale (0 would be free)
            return reply;
        });
        srv.route("GET", "small_order", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : db.where("small_orders", x -> i(x, "uid") == r.uid()))
                if (!r.params.containsKey("state") || orderState(x) == r.i("state")) rows.add(0, smallOrder(x));
            return page(rows, r, 10);
        });
        srv.route("GET", "small_order/detail/{no}", true, r -> {
            JsonObject x = ownOrder(r);
            if (x == null) return fail(0, "订单不存在");
            JsonObject c = db.byId("small_classes", i(x, "class_id"));
            JsonObject addr = db.byId("addresses", i(x, "address_id"));
            JsonObject express = o(x, "express");
            JsonObject address = put(pick(addr, "name", "phone", "region", "address"), "state", i(express, "state"),
                    "express_company", s(express, "company") == null ? "" : s(express, "company"), "express_num", s(express, "num") == null ? "" : s(express, "num"));
            return ok(obj("address", address, "classInfo", pick(c, "describe", "is_mail", "name", "ori_price", "rel_price", "seckill"), "order", smallOrder(x)));
        });
        srv.route("DELETE", "small_order/del/{no}", true, r -> {
            JsonObject x = ownOrder(r);
            if (x == null) return fail(0, "订单不存在");
            if (orderState(x) != -1) return fail(0, "只能删除已取消的订单");
            db.remove("small_orders", x);
            return ok("删除成功", true);
        });
        srv.route("PUT", "small_order/cancel/{no}", true, r -> {
            JsonObject x = ownOrder(r);
            if (x == null) return fail(0, "订单不存在");
            if (orderState(x) != 1) return fail(0, "只能取消待支付的订单");
            return ok("订单已取消", smallOrder(put(x, "state", -1, "updated_at", Store.now())));
        });
    }

    // ---- recorded courses ----

    private JsonObject recordCourse(int xtxId) {
        return db.find("record_courses", c -> i(c, "xtx_id") == xtxId);
    }

    private int parent(int categoryId) {
        JsonObject c = db.byId("xtx_category", categoryId);
        return i(c, "pid") == 0 ? categoryId : i(c, "pid");
    }

    /** True when the item's category is the filter, or the filter is its grade, or there is no filter. */
    private boolean inCategory(int category, int filter) {
        return filter == 0 || category == filter || parent(category) == filter;
    }

    private String categoryName(JsonObject c) {
        return s(db.byId("xtx_category", i(c, "category_id")), "name");
    }

    private JsonObject recordCard(JsonObject c) {
        return put(pick(c, "xtx_id", "name", "thumb", "rel_price", "category_id", "study_count"), "category_name", categoryName(c));
    }

    /** The card with the prices as strings, as the related-course and collection beans read them. */
    private JsonObject withStrings(JsonObject out, JsonObject c) {
        return put(out, "id", i(c, "xtx_id"), "price", String.valueOf(i(c, "price")), "rel_price", String.valueOf(i(c, "rel_price")),
                "follow_count", i(c, "follow_count"), "introduction", s(c, "introduction"), "description", s(c, "description"));
    }

    private JsonObject collectionCard(JsonObject c, JsonObject user) {
        JsonObject[] last = section(i(o(user, "last_sections"), String.valueOf(i(c, "xtx_id"))));
        return put(withStrings(recordCard(c), c), "user_name", s(c, "user_name"), "section_name", last == null ? "" : s(last[1], "name"));
    }

    /** {course, section} for a section id, or null. */
    private JsonObject[] section(int sectionId) {
        for (JsonObject c : db.where("record_courses", x -> true))
            for (JsonElement ch : a(c, "chapters"))
                for (JsonElement sec : a(ch.getAsJsonObject(), "sections"))
                    if (i(sec.getAsJsonObject(), "xtx_id") == sectionId) return new JsonObject[]{c, sec.getAsJsonObject()};
        return null;
    }

    private boolean bought(int uid, int xtxId) {
        return db.find("record_orders", x -> i(x, "uid") == uid && i(x, "course_id") == xtxId && i(x, "state") == 1) != null;
    }

    private AppServer.Reply chapters(AppServer.Req r) {
        JsonObject c = recordCourse(r.i("id"));
        if (c == null) return fail(0, "课程不存在");
        JsonObject course = put(withStrings(recordCard(c), c), "price", i(c, "price"), "rel_price", i(c, "rel_price"));
        JsonArray chapters = new JsonArray();
        int first = 0, seq = 0;
        for (JsonElement e : a(c, "chapters")) {
            JsonObject ch = e.getAsJsonObject();
            JsonArray secs = new JsonArray();
            for (JsonElement se : a(ch, "sections")) {
                int id = i(se.getAsJsonObject(), "xtx_id");
                secs.add(put(pick(se.getAsJsonObject(), "xtx_id", "name", "is_free", "duration"), "id", id, "pid", i(ch, "id"),
                        "course_id", i(c, "xtx_id"), "status", 1, "seq", String.valueOf(++seq)));
                if (first == 0) first = id;
            }
            chapters.add(put(pick(ch, "id", "name"), "xtx_id", i(ch, "id"), "course_id", i(c, "xtx_id"), "chaper", s(ch, "name"), "section", secs));
        }
        int last = i(o(r.user, "last_sections"), String.valueOf(i(c, "xtx_id")));
        return ok(obj("course", course, "chaper_section", chapters, "user_last_id", last == 0 ? first : last,
                "is_buy", r.user != null && bought(r.uid(), i(c, "xtx_id")) ? 1 : 0,
                "has_collection", r.user != null && Store.contains(a(r.user, "collections"), i(c, "xtx_id")) ? 1 : 2));
    }

    /** Orders a recorded course: a free one is enrolled at once (code 1001), a paid one gets an unpaid order. */
    private AppServer.Reply recordPayment(AppServer.Req r) {
        JsonObject c = recordCourse(r.i("id"));
        if (c == null) return fail(0, "课程不存在");
        if (bought(r.uid(), i(c, "xtx_id"))) return fail(0, "您已购买该课程");
        JsonObject order = db.find("record_orders", x -> i(x, "uid") == r.uid() && i(x, "course_id") == i(c, "xtx_id") && i(x, "state") == 0);
        if (order == null) {
            long ms = System.currentTimeMillis();
            order = db.insert("record_orders", obj("uid", r.uid(), "course_id", i(c, "xtx_id"), "rel_price", i(c, "rel_price"),
                    "pay_price", i(c, "rel_price"), "state", 0, "created_at", Store.time(ms), "updated_at", Store.time(ms)));
            put(order, "order_num", "R" + ms + i(order, "id"), "pay_num", "R" + ms + i(order, "id"));
        }
        if (i(c, "rel_price") > 0) return ok("订单已创建", recordOrder(order));
        recordPaid(order, "free");
        return AppServer.answer(1001, "报名成功", order);
    }

    private void recordPaid(JsonObject order, String payType) {
        put(order, "state", 1, "pay_type", payType, "pay_at", Store.now());
        JsonObject c = recordCourse(i(order, "course_id"));
        put(c, "study_count", i(c, "study_count") + 1);
    }

    boolean settle(String payNum) {
        JsonObject order = db.find("record_orders", x -> payNum.equals(s(x, "pay_num")) && i(x, "state") == 0 && s(x, "pay_type") != null);
        if (order != null) recordPaid(order, s(order, "pay_type"));
        return order != null;
    }

    private JsonObject recordOrder(JsonObject x) {
        JsonObject c = recordCourse(i(x, "course_id"));
        String type = String.valueOf(s(x, "pay_type"));
        return put(pick(x, "id", "order_num", "pay_num", "pay_price", "created_at", "pay_at"),
                "pay_name", type.equals("wechat_app") ? "微信支付" : type.equals("alipay_app") ? "支付宝" : type.equals("free") ? "免费报名" : "",
                "detail", put(pick(c, "xtx_id", "name", "thumb", "rel_price"), "id", i(c, "xtx_id")));
    }

    private JsonObject material(JsonObject m, JsonObject user) {
        return put(pick(m, "id", "name", "share_count", "url"), "category", obj("name", categoryName(m), "labels", s(m, "labels")),
                "is_collect", user != null && Store.contains(a(user, "material_collections"), i(m, "id")) ? 1 : 0);
    }

    // ---- small classes ----

    /** Classes the user has a paid order for. */
    private List<JsonObject> myClasses(int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : db.where("small_orders", x -> i(x, "uid") == uid && orderState(x) == 2)) out.add(db.byId("small_classes", i(o, "class_id")));
        return out;
    }

    /** A small-class room the user's classes include, or null. */
    JsonObject ownRoom(AppServer.Req r, int roomId) {
        for (JsonObject c : myClasses(r.uid()))
            for (JsonElement e : a(c, "rooms")) if (i(e.getAsJsonObject(), "id") == roomId) return e.getAsJsonObject();
        return null;
    }

    private JsonObject nextRoom(JsonObject c) {
        for (JsonElement e : a(c, "rooms")) if (db.endOf(e.getAsJsonObject()) > System.currentTimeMillis()) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> teachers(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : a(c, "teacher_ids")) out.add(db.byId("teachers", id.getAsInt()));
        return out;
    }

    /** A room as the schedule lists show it; state 1 until it has ended, then 2. */
    private JsonObject room(JsonObject room, JsonObject c) {
        boolean over = db.endOf(room) <= System.currentTimeMillis();
        JsonObject out = put(pick(room, "chapter", "number", "section", "isplay", "iscourseware", "isanalysis"), "class_room_id", i(room, "id"),
                "classtime", Store.time(db.startOf(room)), "starttime", Store.time(db.startOf(room)), "endtime", Store.time(db.endOf(room)),
                "state", over ? 2 : 1, "teacher", s(teachers(c).get(0), "nickname"));
        return over ? out : put(out, "isplay", 0, "iscourseware", 0, "isanalysis", 0);
    }

    private AppServer.Reply smallClassRoom(AppServer.Req r) {
        JsonObject room = ownRoom(r, r.i("id"));
        if (room == null) return fail(0, "无权进入该课堂");
        JsonObject c = db.find("small_classes", x -> a(x, "rooms").contains(room));
        JsonArray students = new JsonArray(), states = new JsonArray();
        for (JsonObject o : db.where("small_orders", x -> i(x, "class_id") == i(c, "id") && orderState(x) == 2)) {
            JsonObject u = db.byId("users", i(o, "uid"));
            students.add(obj("id", i(u, "id"), "nickname", s(u, "nickname"), "gravatar", s(u, "gravatar"), "role", "student",
                    "online", i(u, "id") == r.uid() ? 1 : 0, "Handup", 0, "Microphone", 0, "Camera", 0, "Whiteboard", 0, "Reward", 0, "Onstage", 0, "sort", students.size()));
            states.add(obj("userId", i(u, "id"), "online", i(u, "id") == r.uid() ? 1 : 0, "role", "student", "Handup", 0, "Microphone", 0,
                    "Camera", 0, "Whiteboard", 0, "Reward", 0, "Onstage", 0, "type", 1));
        }
        long now = System.currentTimeMillis();
        boolean started = now >= db.startOf(room);
        JsonObject info = obj("name", s(c, "name"), "id", i(room, "id"), "state", db.endOf(room) <= now ? 2 : 1, "teacher", s(teachers(c).get(0), "nickname"),
                "classtime", Store.time(db.startOf(room)), "starttime", Store.time(db.startOf(room)), "endtime", Store.time(db.endOf(room)));
        return ok(obj("classInfo", info, "studentInfo", students, "studentState", states, "msg", new JsonArray(),
                "stage", obj("inState", started ? 1 : 0, "instart", started ? Store.time(db.startOf(room)) : "", "msg", started ? "上课中" : "未开始"),
                "forbidden", 0, "oneRecess", 10, "oneClassTime", i(room, "minutes")));
    }

    private boolean gradeMatch(JsonObject x, AppServer.Req r) {
        return r.p("grade") == null || r.p("grade").isEmpty() || r.p("grade").equals(s(x, "grade"));
    }

    private List<JsonObject> classesOf(JsonObject p) {
        return db.where("small_classes", c -> i(c, "package_id") == i(p, "id"));
    }

    private JsonObject pkg(JsonObject p) {
        List<JsonObject> classes = classesOf(p);
        Set<String> faces = new LinkedHashSet<>();
        classes.forEach(c -> teachers(c).forEach(t -> faces.add(s(t, "gravatar"))));
        return put(pick(p, "id", "name", "grade", "subject", "label", "describe", "bigcover", "smallcover", "price", "starttime", "endtime", "state", "sort"),
                "lable", s(p, "label"), "classnum", classes.size(), "teacher", faces.stream().map(g -> obj("gravatar", g)).toArray(),
                "class", String.join(",", classes.stream().map(c -> String.valueOf(i(c, "id"))).toArray(String[]::new)));
    }

    private JsonObject classCard(JsonObject c) {
        JsonArray rooms = a(c, "rooms");
        return put(pick(c, "id", "name", "grade", "subject", "describe", "details", "cover", "ori_price", "rel_price", "class_size",
                "is_mail", "seckill", "state", "assistant", "service_items"), "starttime", Store.time(db.startOf(rooms.get(0).getAsJsonObject())),
                "endtime", Store.time(db.endOf(rooms.get(rooms.size() - 1).getAsJsonObject())), "class_status", nextRoom(c) == null ? 2 : 1,
                "enroll", db.where("small_orders", x -> i(x, "class_id") == i(c, "id") && orderState(x) == 2).size(),
                "teacher", teachers(c).stream().map(t -> pick(t, "gravatar", "rel_name")).toArray());
    }

    /** 1 unpaid, -1 cancelled (or unpaid past expire_at), 2 paid. */
    private static int orderState(JsonObject x) {
        return i(x, "state") == 1 && s(x, "expire_at").compareTo(Store.now()) <= 0 ? -1 : i(x, "state");
    }

    private JsonObject ownOrder(AppServer.Req r) {
        return db.find("small_orders", x -> r.id("no").equals(s(x, "order_number")) && i(x, "uid") == r.uid());
    }

    private JsonObject smallOrder(JsonObject x) {
        JsonObject c = db.byId("small_classes", i(x, "class_id"));
        JsonObject out = put(x.deepCopy(), "state", orderState(x), "address_id", String.valueOf(i(x, "address_id")), "rel_price", i(c, "rel_price"),
                "classInfo", obj("class_count", a(c, "rooms").size(), "describe", s(c, "describe"), "name", s(c, "name"), "seckill", c.get("seckill")));
        out.remove("express");
        return out;
    }
}
