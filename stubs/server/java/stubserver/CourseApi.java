/*
 * Registers the app's 1-to-1 course routes on AppServer and answers them from the in-memory Store,
 * covering subject and grade lists, packages, trial booking, orders and payment, lessons,
 * classroom entry data, sheets, coursewares and chat history. Most handlers look up rows by the
 * caller's uid, or by the caller's children, and reply through ok, fail, page or answer. An order
 * becomes paid only through paid(), which runs when createTrade computes a zero total, when pay
 * takes the balance, or when settle finds an unpaid order whose pay_type prepay has recorded.
 * tradeStatus reports an unpaid order as closed once expire_at has passed. lesson, trade, course
 * and teacher turn stored rows into the JSON shapes the app reads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.AppServer.answer;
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

/** Stand-in server: 1-to-1 courses (trial booking, packages, orders, payment) and their lessons, classroom and replay data. */
class CourseApi {
    private final AppServer srv;
    private final Store db;

    CourseApi(AppServer srv) {
        this.srv = srv;
        this.db = srv.db;
    }

    void register() {
        srv.route("GET", "category", false, r -> {
            if (r.i("type") == 1) return ok(db.where("subjects", x -> true).stream().map(x -> pick(x, "id", "name")).toArray());
            JsonArray out = new JsonArray();
            for (JsonObject g : db.where("grades", x -> true)) {
                boolean seckill = db.find("course_configs", c -> i(c, "grade_id") == i(g, "id") && window(c, "seckill")) != null;
                out.add(obj("id", i(g, "id"), "pid", 0, "name", s(g, "name"), "exist_seckill", seckill ? 1 : 0));
            }
            return ok(out);
        });
        srv.route("GET", "category/subject", false, r -> ok(db.where("subjects", x -> Store.contains(a(x, "grade_ids"), r.i("id")))
                .stream().map(x -> pick(x, "id", "name")).toArray()));
        srv.route("GET", "course_config/grade/{grade}", false, r -> ok(db.where("course_configs",
                c -> i(c, "grade_id") == r.i("grade") && i(c, "status") == 1).stream().map(this::config).toArray()));
        srv.route("POST", "course", true, this::createCourse);
        srv.route("PUT", "course/{id}", true, this::createTrade);
        srv.route("GET", "trade/course/{id}", true, r -> {
            List<JsonObject> rows = db.where("trades", t -> i(t, "course_id") == r.i("id") && i(t, "user_id") == r.uid());
            return rows.isEmpty() ? fail(0, "订单不存在") : ok(trade(rows.get(rows.size() - 1)));
        });
        srv.route("GET", "trade/tree_list", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : db.where("trades", t -> i(t, "user_id") == r.uid()))
                if (!r.params.containsKey("pay_status") || tradeStatus(t) == r.i("pay_status")) rows.add(trade(t));
            rows.sort(Comparator.comparing(t -> s(t, "created_at"), Comparator.reverseOrder()));
            return page(rows, r, 10);
        });
        srv.route("DELETE", "trade/{id}", true, r -> {
            JsonObject t = db.find("trades", x -> i(x, "id") == r.i("id") && i(x, "user_id") == r.uid());
            if (t == null) return fail(0, "订单不存在");
            if (tradeStatus(t) == 1) return fail(0, "已支付的订单不能删除");
            unlockCoupon(t);
            db.remove("trades", t);
            return ok("删除成功", null);
        });
        srv.route("POST", "payment/pay", true, this::pay);
        srv.route("GET", "classroom/app_list", true, this::lessons);
        srv.route("GET", "classroom/app_list/parent", true, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement child : a(r.user, "children"))
                for (JsonObject l : lessonsOf(child.getAsInt())) if (db.status(l) == 3 || db.status(l) == 4) rows.add(lesson(l, true));
            rows.sort(Comparator.comparing(x -> s(x, "class_time")));
            return ok(rows);
        });
        srv.route("GET", "classroom/{id}/status", true, r -> {
            JsonObject l = ownLesson(r, r.i("id"));
            return l == null ? fail(0, "课堂不存在") : ok(pick(lesson(l, false), "id", "class_time", "start_at", "end_at", "status"));
        });
        srv.route("GET", "agora/course/{id}", true, this::replays);
        srv.route("GET", "agora/{id}", true, r -> {
            JsonObject room = classroom(r);
            if (room == null) return fail(0, "无权进入该课堂");
            JsonObject rtc = o(room, "rtc");
            return ok(obj("channel_name", s(rtc, "channel"), "token", s(rtc, "token"), "expire_time", Store.time(System.currentTimeMillis() + 86_400_000L)));
        });
        srv.route("GET", "net_less/{id}", true, r -> {
            JsonObject room = classroom(r);
            if (room == null) return fail(0, "无权进入该课堂");
            JsonObject board = o(room, "board");
            JsonObject out = obj("uuid", s(board, "uuid"), "room_token", s(board, "room_token"));
            String key = "snapshot/" + s(board, "uuid") + "_" + r.i("width") + "x" + r.i("height") + ".png";
            if (r.i("width") > 0) put(out, "url", s(db.config(), "snapshot_domain") + key, "key", key, "bucket", "whiteboard", "region", "cn-east");
            return ok(out);
        });
        srv.route("GET", "tutorial_sheet/classroom/{id}", true, r -> {
            JsonObject l = ownLesson(r, r.i("id"));
            return l == null ? fail(0, "课堂不存在") : ok(sheet(l));
        });
        srv.route("PUT", "tutorial_sheet/classroom/{id}", true, r -> {
            JsonObject l = ownLesson(r, r.i("id"));
            if (l == null) return fail(0, "课堂不存在");
            if (db.status(l) >= 4 || db.status(l) == -3) return fail(0, "课程已开始，不能再修改课程要求");
            JsonObject sheet = sheet(l);
            for (String k : List.of("picture", "description")) if (r.p(k) != null) put(sheet, k, r.p(k));
            return ok("提交成功", put(l, "sheet", sheet).get("sheet"));
        });
        srv.route("GET", "review_sheet/classroom/{id}", true, r -> {
            JsonObject l = ownLesson(r, r.i("id"));
            if (l == null || !l.has("review")) return fail(0, "老师还未点评");
            return ok(put(o(l, "review").deepCopy(), "id", i(l, "id"), "classroom_id", i(l, "id"), "created_at", Store.time(db.endOf(l))));
        });
        srv.route("GET", "document/classroom/{id}", true, r -> {
            JsonObject l = ownLesson(r, r.i("id"));
            if (l == null) return fail(0, "课堂不存在");
            List<JsonObject> rows = new ArrayList<>();
            coursewares(l).forEach(e -> rows.add(e.getAsJsonObject()));
            return page(rows, r, 10);
        });
        srv.route("GET", "document/oss_list/{id}", true, r -> {
            JsonObject course = db.find("courses", c -> i(c, "id") == r.i("id") && i(c, "user_id") == r.uid());
            if (course == null) return fail(0, "课程不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : db.where("classrooms", x -> i(x, "course_id") == i(course, "id")))
                if (!r.params.containsKey("user_id") || i(l, "teacher_id") == r.i("user_id")) coursewares(l).forEach(e -> rows.add(e.getAsJsonObject()));
            return page(rows, r, 10);
        });
        srv.route("GET", "course/{id}/teacher", true, r -> {
            JsonObject course = db.find("courses", c -> i(c, "id") == r.i("id") && i(c, "user_id") == r.uid());
            JsonObject t = course == null ? null : teacherOf(course);
            return t == null ? fail(0, "老师正在匹配中") : ok(teacher(t));
        });
        srv.route("GET", "course/{id}/v2", true, r -> {
            JsonObject course = db.find("courses", c -> i(c, "id") == r.i("id") && (i(c, "user_id") == r.uid()
                    || Store.contains(a(r.user, "children"), i(c, "user_id"))));
            if (course == null) return fail(0, "课程不存在");
            List<JsonObject> table = new ArrayList<>();
            for (JsonObject l : db.where("classrooms", x -> i(x, "course_id") == i(course, "id"))) table.add(lesson(l, false));
            table.sort(Comparator.comparing(x -> String.valueOf(s(x, "class_time"))));
            return ok(put(course(course), "timetables", table));
        });
        srv.route("GET", "im/chatroom_message", true, r -> {
            JsonObject l = ownLesson(r, r.i("room_id"));
            if (l == null) return fail(0, "课堂不存在");
            JsonObject student = db.byId("users", i(courseOf(l), "user_id"));
            JsonObject t = db.byId("teachers", i(l, "teacher_id"));
            List<JsonObject> rows = new ArrayList<>();
            JsonArray chat = a(l, "chat");
            for (int n = Math.max(0, chat.size() - Math.max(1, r.i("per_page") == 0 ? 10 : r.i("per_page"))); n < chat.size(); n++) {
                JsonObject m = chat.get(n).getAsJsonObject();
                boolean fromTeacher = "teacher".equals(s(m, "from"));
                JsonObject who = fromTeacher ? t : student;
                rows.add(obj("msg_id", i(l, "id") * 1000L + n, "from", i(who, "xtx_uid"), "to", i(fromTeacher ? student : t, "xtx_uid"),
                        "send_at", Store.time(db.startOf(l) + i(m, "at") * 60_000L), "chat_type", "1v1chat",
                        "payload", obj("msg", s(m, "msg"), "msg_type", "txt", "ext", obj("weichat", obj("user",
                                obj("name", s(who, "nickname"), "gravatar", s(who, "gravatar")))))));
            }
            return ok(rows);
        });
        srv.route("GET", "index/app/user/classroom", true, r -> {
            List<JsonObject> waiting = new ArrayList<>();
            JsonArray unassigned = new JsonArray();
            for (JsonObject l : lessonsOf(r.uid())) if (db.status(l) == 3 || db.status(l) == 4) waiting.add(lesson(l, true));
            waiting.sort(Comparator.comparing(x -> s(x, "class_time")));
            for (JsonObject t : db.where("trades", t -> i(t, "user_id") == r.uid() && tradeStatus(t) == 1))
                if (db.find("classrooms", l -> i(l, "course_id") == i(t, "course_id")) == null) unassigned.add(trade(t));
            return ok(obj("timetables", Store.json(waiting), "unassigned", unassigned));
        });
        srv.route("GET", "config/name/PAY_SUCCESS_CONTACT", false, r -> ok(o(db.config(), "assistant")));
    }

    // ---- courses, packages, orders ----

    /** Whether a package's flash sale ("seckill") or bonus-hours offer ("buy_give") is running now. */
    boolean window(JsonObject config, String offer) {
        return window(db, config, offer);
    }

    static boolean window(Store db, JsonObject config, String offer) {
        JsonObject w = o(config, offer);
        String now = Store.now();
        return w.size() > 0 && db.days(w, "start_days").compareTo(now) <= 0 && db.days(w, "end_days").compareTo(now) > 0;
    }

    /** The package's price now: less the flash sale's discount_price (an amount off, as the app shows it) while the sale runs. */
    static int packagePrice(Store db, JsonObject config) {
        return i(config, "price") - (window(db, config, "seckill") ? i(o(config, "seckill"), "discount_price") : 0);
    }

    private JsonObject config(JsonObject c) {
        JsonObject out = pick(c, "id", "grade_id", "name", "class_hours", "per_duration", "price", "ori_price", "valid_days", "sort", "status");
        for (String offer : List.of("seckill", "buy_give")) {
            if (!c.has(offer)) continue;
            JsonObject w = o(c, offer);
            out.add(offer, put(w.deepCopy(), "course_config_id", i(c, "id"), "grade_id", i(c, "grade_id"), "start_at", db.days(w, "start_days"),
                    "end_at", db.days(w, "end_days"), offer + "_available", window(c, offer)));
        }
        return out;
    }

    private AppServer.Reply createCourse(AppServer.Req r) {
        JsonObject grade = db.byId("grades", r.i("grade_id"));
        JsonObject subject = db.byId("subjects", r.i("subject_id"));
        if (r.i("entrance") == 1) {
            JsonObject trial = db.find("courses", c -> i(c, "user_id") == r.uid() && i(c, "is_experience") == 1);
            if (trial != null || i(r.user, "is_experienced") == 1)
                return ok("该账号已领取试听课，不可重复领取", trial == null ? null : commit(trial));
        } else if (grade == null || subject == null) return fail(0, "请选择年级和科目");
        JsonObject course = db.insert("courses", obj("user_id", r.uid(), "grade_id", r.i("grade_id"), "subject_id", r.i("subject_id"),
                "is_experience", r.i("entrance") == 1 ? 1 : 0, "class_hours", r.i("entrance") == 1 ? 1 : 0, "created_at", Store.now()));
        put(course, "c_num", "C" + System.currentTimeMillis() / 1000 + i(course, "id"));
        if (r.i("entrance") != 1) return ok("课程已创建", commit(course));
        db.insert("classrooms", obj("course_id", i(course, "id"), "teacher_id", 0, "status", 0, "minutes", 30, "created_at", Store.now()));
        put(r.user, "is_experienced", 1);
        return answer(2, "预约成功", commit(course));
    }

    private JsonObject commit(JsonObject course) {
        return put(pick(course, "id", "c_num", "user_id", "subject_id", "grade_id", "is_experience", "class_hours", "created_at"),
                "subject", pick(db.byId("subjects", i(course, "subject_id")), "id", "name", "thumb"),
                "grade", pick(db.byId("grades", i(course, "grade_id")), "id", "name"));
    }

    /** Creates the order for a package (price, flash sale, coupon, bonus hours); a zero total is paid at once (code 2). */
    private AppServer.Reply createTrade(AppServer.Req r) {
        JsonObject course = db.find("courses", c -> i(c, "id") == r.i("id") && i(c, "user_id") == r.uid() && i(c, "is_experience") == 0);
        if (course == null) return fail(0, "课程不存在");
        if (db.find("trades", t -> i(t, "course_id") == i(course, "id") && tradeStatus(t) == 1) != null) return fail(0, "该课程已购买");
        JsonObject config = db.byId("course_configs", r.i("course_config_id"));
        if (config == null || i(config, "grade_id") != i(course, "grade_id") || i(config, "status") != 1) return fail(0, "请选择课程包");
        int price = i(config, "price"), now = packagePrice(db, config);
        JsonObject uc = null;
        int off = 0;
        if (r.i("user_coupon_id") != 0) {
            uc = db.find("user_coupons", x -> i(x, "id") == r.i("user_coupon_id") && i(x, "user_id") == r.uid());
            off = uc == null ? -1 : new AccountApi(srv).couponDiscount(uc, config, now, true);
            if (off < 0) return fail(0, "此订单不可使用该优惠券");
        }
        for (JsonObject old : db.where("trades", t -> i(t, "course_id") == i(course, "id"))) {
            unlockCoupon(old);
            db.remove("trades", old);
        }
        int give = window(config, "buy_give") ? i(o(config, "buy_give"), "give_class") : 0;
        long ms = System.currentTimeMillis();
        JsonObject t = db.insert("trades", obj("user_id", r.uid(), "course_id", i(course, "id"), "course_config_id", i(config, "id"),
                "ori_price", i(config, "ori_price"), "price", price, "seckill_price", now == price ? 0 : now, "discount_price", price - now,
                "user_coupon", off, "user_coupon_id", uc == null ? 0 : i(uc, "id"), "rel_price", now - off, "buy_give_class", give,
                "hours", i(config, "class_hours"), "pay_status", 0, "created_at", Store.time(ms),
                "expire_at", Store.time(ms + i(db.config(), "order_expire_minutes") * 60_000L)));
        put(t, "pay_num", "T" + ms + i(t, "id"));
        put(course, "class_hours", i(config, "class_hours") + give, "course_config_id", i(config, "id"));
        if (uc != null) put(uc, "is_locked", 1, "trade_id", i(t, "id"));
        if (i(t, "rel_price") > 0) return ok("订单已创建", trade(t));
        paid(t, "free");
        return answer(2, "购买成功", trade(t));
    }

    /** 0 unpaid, 1 paid, -1 closed (unpaid past expire_at). */
    static int tradeStatus(JsonObject t) {
        return i(t, "pay_status") == 0 && s(t, "expire_at").compareTo(Store.now()) <= 0 ? -1 : i(t, "pay_status");
    }

    private void unlockCoupon(JsonObject t) {
        JsonObject uc = db.byId("user_coupons", i(t, "user_coupon_id"));
        if (uc != null && i(uc, "status") == 1) put(uc, "is_locked", 0, "trade_id", 0);
    }

    private void paid(JsonObject t, String payType) {
        put(t, "pay_status", 1, "pay_type", payType, "pay_at", Store.now());
        JsonObject uc = db.byId("user_coupons", i(t, "user_coupon_id"));
        if (uc != null) {
            JsonObject c = db.byId("coupons", i(put(uc, "status", 2, "updated_at", Store.now()), "coupon_id"));
            put(c, "used_count", i(c, "used_count") + 1);
        }
        JsonObject u = db.byId("users", i(t, "user_id"));
        put(u, "total_score", i(u, "total_score") + i(t, "rel_price") / 100);
    }

    boolean settle(String payNum) {
        JsonObject t = db.find("trades", x -> payNum.equals(s(x, "pay_num")) && tradeStatus(x) == 0 && s(x, "pay_type") != null);
        if (t != null) paid(t, s(t, "pay_type"));
        return t != null;
    }

    private AppServer.Reply pay(AppServer.Req r) {
        JsonObject t = db.find("trades", x -> i(x, "id") == r.i("trade_id") && i(x, "user_id") == r.uid());
        if (t == null) return fail(0, "订单不存在");
        if (tradeStatus(t) == 1) return fail(0, "订单已支付");
        if (tradeStatus(t) == -1) return fail(0, "订单已关闭，请重新下单");
        String type = String.valueOf(r.p("pay_type"));
        if (type.equals("remain")) {
            int balance = i(r.user, "account_remain");
            if (balance < i(t, "rel_price")) return fail(-1003, "余额不足");
            paid(t, "remain");
            return ok("支付成功", put(trade(t), "account_remain", i(put(r.user, "account_remain", balance - i(t, "rel_price")), "account_remain")));
        }
        JsonObject course = courseOf(t);
        JsonObject prepay = prepay(db, t, type, s(db.byId("grades", i(course, "grade_id")), "name") + s(db.byId("subjects", i(course, "subject_id")), "name") + "1对1课程");
        return prepay == null ? fail(0, "不支持的支付方式") : ok("请在" + (type.equals("wechat_app") ? "微信" : "支付宝") + "中完成支付", prepay);
    }

    /**
     * WeChat Pay / Alipay stand-in: records the chosen platform on the order and answers the data
     * the app hands to the platform's SDK. The order stays unpaid; nothing here can confirm it.
     */
    static JsonObject prepay(Store db, JsonObject order, String type, String subject) {
        JsonObject cfg = db.config();
        String payNum = s(order, "pay_num"), ts = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            if (type.equals("wechat_app")) {
                order.addProperty("pay_type", type);
                // The prepayid is made up here from an MD5 of pay_num and the time. WeChat Pay
                // itself issues a prepay_id from its unified-order call, so this value is not one
                // WeChat knows.
                Map<String, String> p = new TreeMap<>(Map.of("appid", s(cfg, "wechat_app_id"), "partnerid", s(cfg, "wechat_mch_id"),
                        "prepayid", "wx" + AccountApi.md5(payNum + ts).substring(0, 28), "package", "Sign=WXPay",
                        "noncestr", AccountApi.md5(payNum + AppServer.RANDOM.nextLong()).substring(0, 16), "timestamp", ts));
                StringBuilder signed = new StringBuilder();
                p.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
                JsonObject out = new JsonObject();
                p.forEach(out::addProperty);
                out.addProperty("sign", AccountApi.md5(signed + "key=" + s(cfg, "pay_key")).toUpperCase());
                return out;
            }
            if (type.equals("alipay_app")) {
                order.addProperty("pay_type", type);
                String biz = AppServer.GSON.toJson(obj("out_trade_no", payNum, "total_amount", AccountApi.yuan(i(order, "rel_price")),
                        "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
                // The sign added below is an MD5 of this string plus pay_key, although the string
                // says sign_type=RSA2. Alipay's RSA2 is an RSA signature over SHA-256 made with
                // the merchant's private key.
                String info = "app_id=" + s(cfg, "alipay_app_id") + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(Store.now(), StandardCharsets.UTF_8) + "&version=1.0";
                return obj("order_info", info + "&sign=" + AccountApi.md5(info + s(cfg, "pay_key")));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    JsonObject trade(JsonObject t) {
        JsonObject out = pick(t, "id", "user_id", "course_id", "rel_price", "ori_price", "price", "pay_num", "pay_at", "created_at",
                "seckill_price", "buy_give_class", "user_coupon", "expire_at", "discount_price", "hours");
        JsonObject course = courseOf(t), teacher = teacherOf(course);
        return put(out, "pay_status", tradeStatus(t), "study_status", 0, "all_total_hours", i(course, "class_hours"),
                "study_class_count", db.where("classrooms", l -> i(l, "course_id") == i(course, "id") && db.status(l) == 5).size(),
                "promote_labels", i(t, "buy_give_class") > 0 ? "买赠" : i(t, "seckill_price") > 0 ? "秒杀" : "",
                "course", course(course), "teacher", teacher == null ? null : teacher(teacher), "refund", new JsonArray(), "children", new JsonArray());
    }

    // ---- lessons ----

    private JsonObject courseOf(JsonObject x) {
        return db.byId("courses", i(x, "course_id"));
    }

    private List<JsonObject> lessonsOf(int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("courses", c -> i(c, "user_id") == uid)) out.addAll(db.where("classrooms", l -> i(l, "course_id") == i(c, "id")));
        return out;
    }

    /** The lesson, if it belongs to the user or to one of the user's children. */
    private JsonObject ownLesson(AppServer.Req r, int id) {
        JsonObject l = db.byId("classrooms", id);
        int owner = i(courseOf(l), "user_id");
        return l != null && (owner == r.uid() || Store.contains(a(r.user, "children"), owner)) ? l : null;
    }

    /** The classroom named by the path: a 1-to-1 lesson, or with item=1vn a small-class room the user has joined. */
    private JsonObject classroom(AppServer.Req r) {
        if ("1vn".equals(r.p("item"))) return new CatalogApi(srv).ownRoom(r, r.i("id"));
        JsonObject l = ownLesson(r, r.i("id"));
        return l != null && i(l, "teacher_id") != 0 ? l : null;
    }

    private JsonObject teacherOf(JsonObject course) {
        List<JsonObject> ls = db.where("classrooms", l -> i(l, "course_id") == i(course, "id") && i(l, "teacher_id") != 0);
        return ls.isEmpty() ? null : db.byId("teachers", i(ls.get(ls.size() - 1), "teacher_id"));
    }

    JsonObject teacher(JsonObject t) {
        return put(pick(t, "id", "nickname", "rel_name", "gravatar", "gender", "graduate_from", "school_age", "slogan", "labels", "degree_id"),
                "is_teacher", 1, "teacher_profile", obj("id", i(t, "id"), "user_id", i(t, "id"), "introduction", s(t, "introduction"),
                        "experience", s(t, "experience"), "nicklabel", s(t, "nicklabel"), "school_age", i(t, "school_age"),
                        "teach_total_class", db.where("classrooms", l -> i(l, "teacher_id") == i(t, "id") && db.status(l) == 5).size()));
    }

    JsonObject course(JsonObject c) {
        JsonObject grade = db.byId("grades", i(c, "grade_id")), subject = db.byId("subjects", i(c, "subject_id"));
        JsonObject config = db.byId("course_configs", i(c, "course_config_id"));
        int seconds = config == null ? 60 * (i(c, "is_experience") == 1 ? 30 : 50) : i(config, "per_duration"), wares = 0;
        for (JsonObject l : db.where("classrooms", l -> i(l, "course_id") == i(c, "id"))) wares += a(l, "courseware").size();
        return put(pick(c, "id", "c_num", "user_id", "grade_id", "subject_id", "class_hours", "is_experience", "description", "created_at"),
                "grade_name", s(grade, "name"), "grade", s(grade, "name"), "subject_name", s(subject, "name"), "subject_thumb", s(subject, "thumb"),
                "course_config_name", config == null ? "试听课" : s(config, "name"), "total_class_hours", i(c, "class_hours"),
                "per_class_duration", seconds, "every_duration", seconds / 60, "duration", seconds, "courseware_count", wares);
    }

    /** A lesson in the shape the app's lesson beans share; full adds course, teacher, trade and student. */
    JsonObject lesson(JsonObject l, boolean full) {
        int st = db.status(l), minutes = Math.max(1, i(l, "minutes"));
        JsonObject course = courseOf(l), sheet = sheet(l);
        JsonObject out = put(pick(l, "id", "course_id", "teacher_id", "is_comment", "is_review", "courseware_status"),
                "user_id", i(course, "user_id"), "status", st, "class_time", l.has("at") ? Store.time(db.startOf(l)) : null,
                "start_at", st == 4 || st == 5 ? Store.time(db.startOf(l)) : null, "end_at", st == 5 ? Store.time(db.endOf(l)) : null,
                "duration", st == 5 ? minutes * 60 : 0, "every_duration", minutes * 60, "review_duration", i(l, "is_review") == 1 ? minutes * 60 : 0,
                "tutorial_sheet_status", s(sheet, "description").isEmpty() && s(sheet, "picture").isEmpty() ? 0 : 1,
                "created_at", s(l, "created_at") == null ? Store.time(db.start) : s(l, "created_at"));
        if (!full) return out;
        JsonObject t = db.byId("teachers", i(l, "teacher_id"));
        List<JsonObject> trades = db.where("trades", x -> i(x, "course_id") == i(course, "id"));
        return put(out, "course", course(course), "teacher", t == null ? null : teacher(t),
                "trade", trades.isEmpty() ? null : trade(trades.get(trades.size() - 1)),
                "user", new AccountApi(srv).userJson(db.byId("users", i(course, "user_id"))));
    }

    private JsonObject sheet(JsonObject l) {
        JsonObject sheet = o(l, "sheet");
        return obj("description", s(sheet, "description") == null ? "" : s(sheet, "description"), "picture", s(sheet, "picture") == null ? "" : s(sheet, "picture"));
    }

    private JsonArray coursewares(JsonObject l) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a(l, "courseware"))
            out.add(put(e.getAsJsonObject().deepCopy(), "user_id", i(l, "teacher_id"), "course_id", i(l, "course_id"), "status", 1,
                    "created_at", Store.time(db.startOf(l))));
        return out;
    }

    private AppServer.Reply lessons(AppServer.Req r) {
        String filter = String.valueOf(r.p("filter_status"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : lessonsOf(r.uid())) {
            int st = db.status(l);
            boolean in = filter.equals("app_waiting") ? st == 3 || st == 4 || (st == -3 && i(l, "teacher_id") != 0)
                    : filter.equals("app_finished") ? st == 5 : filter.equals("unassigned") && i(l, "teacher_id") == 0 && st >= 0;
            if (in) rows.add(lesson(l, true));
        }
        Comparator<JsonObject> byTime = Comparator.comparing(x -> String.valueOf(s(x, filter.equals("unassigned") ? "created_at" : "class_time")));
        rows.sort(filter.equals("app_waiting") ? byTime : byTime.reversed());
        return filter.equals("app_finished") ? page(rows, r, 10) : ok(rows);
    }

    private AppServer.Reply replays(AppServer.Req r) {
        JsonObject course = db.find("courses", c -> i(c, "id") == r.i("id") && i(c, "user_id") == r.uid());
        if (course == null) return fail(0, "课程不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : db.where("classrooms", x -> i(x, "course_id") == i(course, "id") && i(x, "is_review") == 1 && db.status(x) == 5))
            rows.add(obj("id", i(l, "id"), "classroom_id", i(l, "id"), "start_time", db.startOf(l), "end_time", db.endOf(l),
                    "file_list", s(l, "replay_file"), "status", 5, "net_less", pick(o(l, "board"), "uuid", "room_token")));
        return ok(rows);
    }

    /** The 1-to-1 trial card on the home tab: 1 not claimed, 2 waiting for a teacher, 3 scheduled, 4 done, 5 a course bought. */
    JsonObject trialState(JsonObject user) {
        if (user == null) return obj("state", 1);
        int uid = i(user, "id");
        if (db.find("trades", t -> i(t, "user_id") == uid && tradeStatus(t) == 1) != null) return obj("state", 5);
        JsonObject trial = db.find("courses", c -> i(c, "user_id") == uid && i(c, "is_experience") == 1);
        JsonObject l = trial == null ? null : db.find("classrooms", x -> i(x, "course_id") == i(trial, "id"));
        if (l == null) return obj("state", i(user, "is_experienced") == 1 ? 4 : 1);
        int st = db.status(l);
        return st >= 0 && st <= 2 ? obj("state", 2) : st == 3 || st == 4 ? obj("state", 3, "time", Store.time(db.startOf(l))) : obj("state", 4);
    }
}
