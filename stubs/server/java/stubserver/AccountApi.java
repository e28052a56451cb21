package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.AppServer.fail;
import static stubserver.AppServer.ok;
import static stubserver.Store.a;
import static stubserver.Store.i;
import static stubserver.Store.o;
import static stubserver.Store.obj;
import static stubserver.Store.pick;
import static stubserver.Store.put;
import static stubserver.Store.s;

/** Stand-in server: SMS codes, login, the user's profile, phone and social bindings, wallet, addresses, coupons. */
class AccountApi {
    private static final List<String> PLATFORMS = List.of("wechat_app", "qq", "weibo");
    private final AppServer srv;
    private final Store db;

    AccountApi(AppServer srv) {
        this.srv = srv;
        this.db = srv.db;
    }

    void register() {
        srv.route("GET", "sms/app/verify_code/check_mobile_login/{phone}", false, this::smsCode);
        srv.route("POST", "account/fast_login", false, this::fastLogin);
        srv.route("POST", "account/verify_login", false, this::verifyLogin);
        srv.route("POST", "account/socialite/app/{platform}/login", false, this::socialLogin);
        srv.route("POST", "account/socialite/app/{platform}/bind", true, this::socialBind);
        srv.route("PUT", "account/bind_phone", true, this::bindPhone);
        srv.route("GET", "account/logout", true, r -> {
            srv.tokens.remove(r.token);
            return ok("退出成功", null);
        });
        srv.route("GET", "account/account_remain", true, r -> ok(obj("account_remain", i(r.user, "account_remain"))));
        srv.route("GET", "user/mysummary", true, r -> ok(summary(r.user)));
        srv.route("GET", "user/{id}", true, r -> r.i("id") == r.uid() ? ok(userJson(r.user)) : fail(0, "无权查看该用户"));
        srv.route("PUT", "user/{id}", true, this::putUser);
        srv.route("POST", "user/changePhone", true, this::changePhone);
        srv.route("POST", "user/confirmPhone", true, this::confirmPhone);
        srv.route("GET", "file/upload_token", true, this::uploadToken);
        srv.route("GET", "my/wallet", true, r -> ok(wallet(r.user)));
        srv.route("POST", "my/apply", true, this::withdraw);
        srv.route("GET", "address", true, r -> {
            List<JsonObject> rows = db.where("addresses", x -> i(x, "user_id") == r.uid());
            rows.sort(Comparator.comparingInt(x -> -i(x, "isdefault")));
            return ok(rows);
        });
        srv.route("POST", "address/add", true, r -> saveAddress(r, new JsonObject()));
        srv.route("PUT", "address/{id}", true, r -> saveAddress(r, ownAddress(r)));
        srv.route("DELETE", "address/{id}", true, r -> {
            JsonObject row = ownAddress(r);
            if (row == null) return fail(0, "地址不存在");
            db.remove("addresses", row);
            return ok("删除成功", row);
        });
        srv.route("POST", "feedback", true, r -> {
            String content = r.p("content") == null ? "" : r.p("content").trim();
            if (content.isEmpty() || content.length() > 300) return fail(0, "请填写300字以内的意见或建议");
            return ok("提交成功", db.insert("feedback", obj("user_id", r.uid(), "content", content, "created_at", Store.now())));
        });
        srv.route("POST", "behaviour", true, r -> ok(db.insert("behaviours", obj("user_id", r.uid(), "phone", s(r.user, "phone"),
                "even_type", r.i("even_type"), "even_source", r.p("even_source"), "user_img", s(r.user, "gravatar"),
                "nikname", s(r.user, "nickname"), "created_at", Store.now(), "updated_at", Store.now()))));
        srv.route("PUT", "behaviour/changetype/{id}", true, r -> {
            JsonObject row = db.find("behaviours", x -> i(x, "id") == r.i("id") && i(x, "user_id") == r.uid());
            if (row == null) return fail(0, "行为记录不存在");
            put(row, "even_type", r.i("even_type"), "even_source", r.p("even_source"), "trade_id", r.i("trade_id"), "updated_at", Store.now());
            return ok(i(row, "id"));
        });
        srv.route("GET", "user_level", false, r -> ok(levels()));
        srv.route("GET", "coupon/couponspecial", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : db.where("coupons", x -> i(x, "special") == 1 && i(x, "status") == 1))
                out.add(put(coupon(c), "isreceive", r.user != null && received(r.uid(), i(c, "id")) ? 1 : 0));
            return ok(out);
        });
        srv.route("PUT", "coupon/{id}", true, this::receiveCoupon);
        srv.route("GET", "user_coupon", true, this::userCoupons);
        srv.route("GET", "user_coupon/{id}/enable_list", true, r -> {
            JsonObject config = db.byId("course_configs", r.i("id"));
            if (config == null) return fail(0, "课程包不存在");
            JsonArray out = new JsonArray();
            for (JsonObject uc : db.where("user_coupons", x -> i(x, "user_id") == r.uid()))
                if (couponDiscount(uc, config, CourseApi.packagePrice(db, config), true) >= 0) out.add(userCoupon(uc));
            return ok(out);
        });
    }

    // ---- SMS and login ----

    private AppServer.Reply smsCode(AppServer.Req r) throws Exception {
        String phone = r.id("phone");
        if (!phone.matches("1\\d{10}")) return fail(0, "请输入正确的手机号");
        if (Math.abs(System.currentTimeMillis() / 1000 - r.i("timestamp")) > 600) return fail(0, "请求已过期，请检查手机时间");
        boolean signed = false;
        for (JsonElement salt : db.config().getAsJsonArray("sms_salts"))
            signed |= md5(s(db.config(), "sms_sign_prefix") + phone + salt.getAsString() + r.p("timestamp")).equals(r.p("sign"));
        if (!signed) return fail(0, "签名校验失败");
        srv.sendSms(phone);
        return ok("验证码已发送", obj("mobile_exist", db.find("users", u -> phone.equals(s(u, "phone"))) != null));
    }

    private AppServer.Reply fastLogin(AppServer.Req r) {
        if (!srv.checkSms(r.p("phone"), r.p("code"))) return fail(0, "验证码错误或已过期");
        return phoneLogin(r.p("phone"), r);
    }

    /**
     * One-tap login: the carrier stand-in's token "phone.millis.hmac", signed with the setting
     * xtx.CARRIER_SECRET and at most ten minutes old, logs that phone in.
     */
    private AppServer.Reply verifyLogin(AppServer.Req r) throws Exception {
        String[] token = String.valueOf(r.p("token")).split("\\.");
        String secret = System.getProperty("xtx.CARRIER_SECRET");
        if (token.length != 3 || secret == null || !hmacSha256(secret, token[0] + "." + token[1]).equals(token[2])
                || System.currentTimeMillis() - Long.parseLong(token[1]) > 600_000) return fail(0, "本机号码认证失败，请使用其他手机号登录");
        return phoneLogin(token[0], r);
    }

    private AppServer.Reply phoneLogin(String phone, AppServer.Req r) {
        JsonObject user = db.find("users", u -> phone.equals(s(u, "phone")));
        boolean created = user == null;
        if (created) user = newUser(phone, "学员" + phone.substring(phone.length() - 4), "", 0, r);
        return ok("登录成功", login(user, created));
    }

    private AppServer.Reply socialLogin(AppServer.Req r) {
        String platform = r.id("platform");
        String openid = r.p("openid");
        if (!PLATFORMS.contains(platform) || openid == null || openid.isEmpty()) return fail(0, "授权信息不完整");
        JsonObject user = db.find("users", u -> openid.equals(s(o(o(u, "social"), platform), "openid")));
        boolean created = user == null;
        if (created) put(user = newUser("", r.p("name") == null ? "学员" : r.p("name"), r.p("gravatar"), gender(r.p("gender")), r),
                "social", obj(platform, social(r)));
        return ok("登录成功", login(user, created));
    }

    private AppServer.Reply socialBind(AppServer.Req r) {
        String platform = r.id("platform");
        String openid = r.p("openid");
        if (!PLATFORMS.contains(platform) || openid == null || openid.isEmpty()) return fail(0, "授权信息不完整");
        JsonObject other = db.find("users", u -> i(u, "id") != r.uid() && openid.equals(s(o(o(u, "social"), platform), "openid")));
        if (other != null) return fail(0, "该账号已绑定其他用户");
        r.user.add("social", put(o(r.user, "social"), platform, social(r)));
        return ok("绑定成功", obj("platform", platform, "name", r.p("name")));
    }

    /** A social-login account gets its phone; if the phone already has an account, the social login joins that one. */
    private AppServer.Reply bindPhone(AppServer.Req r) {
        String phone = r.p("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return fail(0, "请输入正确的手机号");
        if (s(r.user, "phone") != null && !s(r.user, "phone").isEmpty()) return fail(0, "该账号已绑定手机号");
        if (!srv.checkSms(phone, r.p("code"))) return fail(0, "验证码错误或已过期");
        JsonObject owner = db.find("users", u -> phone.equals(s(u, "phone")));
        if (owner == null) return ok("绑定成功", login(put(r.user, "phone", phone), true));
        JsonObject social = o(owner, "social");
        o(r.user, "social").entrySet().forEach(e -> social.add(e.getKey(), e.getValue()));
        owner.add("social", social);
        srv.revokeTokens(r.uid());
        db.remove("users", r.user);
        return ok("绑定成功", login(owner, false));
    }

    private JsonObject newUser(String phone, String nickname, String gravatar, int gender, AppServer.Req r) {
        JsonObject u = db.insert("users", obj("phone", phone, "nickname", nickname, "gravatar", gravatar == null ? "" : gravatar,
                "gender", gender, "birthday", "", "slogan", "", "is_experienced", 0, "account_remain", 0, "income_remain", 0,
                "total_score", 0, "register_from", r.p("source_pkg"), "brand", r.p("brand"), "h5_id", r.i("h5_id"),
                "created_at", Store.now()));
        return put(u, "xtx_uid", 500000 + i(u, "id"));
    }

    private JsonObject login(JsonObject user, boolean created) {
        String phone = s(user, "phone");
        return obj("access_token", srv.issueToken(i(user, "id")), "token_type", "Bearer", "new_register", created,
                "has_phone", phone != null && !phone.isEmpty(), "user", userJson(user));
    }

    private static JsonObject social(AppServer.Req r) {
        return obj("openid", r.p("openid"), "unionid", r.p("unionid"), "name", r.p("name"), "gravatar", r.p("gravatar"));
    }

    /** The app's gender codes (StudentInfoActicity): 0 保密, 1 女, 2 男; a platform's 男 / 女 gets its code. */
    private static int gender(String g) {
        if (g == null) return 0;
        return g.equals("2") || g.equals("男") || g.equalsIgnoreCase("m") ? 2 : g.equals("1") || g.equals("女") || g.equalsIgnoreCase("f") ? 1 : 0;
    }

    private static String hmacSha256(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---- profile ----

    JsonObject userJson(JsonObject u) {
        JsonObject out = put(summary(u), "xtx_uid", i(u, "xtx_uid"), "gender", i(u, "gender"), "birthday", s(u, "birthday"), "total_score",
                i(u, "total_score"), "grade_id", i(u, "grade_id"), "register_from", s(u, "register_from"), "created_at", s(u, "created_at"),
                "rel_name", s(u, "nickname"), "status", 1, "updated_at", Store.now(), "graduate_from", "");
        return put(out, "level", level(i(u, "total_score")));
    }

    /** Study figures worked out from the user's 1-to-1 courses and lessons. */
    JsonObject summary(JsonObject u) {
        int uid = i(u, "id");
        int finished = 0, minutes = 0, month = 0, waiting = 0, bought = 0, boughtUsed = 0;
        String thisMonth = Store.now().substring(0, 7);
        for (JsonObject course : db.where("courses", c -> i(c, "user_id") == uid)) {
            boolean paid = i(course, "is_experience") == 0 && db.find("trades", t -> i(t, "course_id") == i(course, "id") && i(t, "pay_status") == 1) != null;
            if (paid) bought += i(course, "class_hours");
            for (JsonObject l : db.where("classrooms", x -> i(x, "course_id") == i(course, "id"))) {
                int st = db.status(l);
                if (st == 5) {
                    finished++;
                    minutes += i(l, "minutes");
                    if (Store.time(db.startOf(l)).startsWith(thisMonth)) month++;
                    if (paid) boughtUsed++;
                } else if (st == 3 || st == 4) waiting++;
            }
        }
        return put(pick(u, "id", "gravatar", "nickname", "phone", "slogan", "is_experienced", "income_remain"),
                "income_total", i(u, "income_remain") + sumOut(u, 1, 2, 3), "is_teacher", 0, "audit_status", 0,
                "level_id", i(level(i(u, "total_score")), "id"), "study_total_class", finished, "study_total_duration", minutes,
                "month_class_count", month, "remain_class_count", Math.max(0, bought - boughtUsed), "remain_class_confirm", 0,
                "wait_class_count", waiting, "wait_class_confirm", 0, "teach_total_class", 0, "teach_total_duration", 0,
                "is_parent", a(u, "children").size() > 0 ? 1 : 0);
    }

    private List<JsonObject> levels() {
        List<JsonObject> rows = db.where("levels", x -> true);
        rows.sort(Comparator.comparingInt(x -> i(x, "score")));
        return rows;
    }

    private JsonObject level(int score) {
        List<JsonObject> rows = levels();
        int at = 0;
        for (int n = 0; n < rows.size(); n++) if (i(rows.get(n), "score") <= score) at = n;
        return put(rows.get(at).deepCopy(), "next", obj("score", i(rows.get(Math.min(at + 1, rows.size() - 1)), "score")));
    }

    private AppServer.Reply putUser(AppServer.Req r) {
        if (r.i("id") != r.uid()) return fail(0, "无权修改该用户");
        JsonObject changes = new JsonObject();
        for (String k : List.of("nickname", "gender", "birthday", "slogan", "gravatar", "imei", "oaid")) {
            String v = r.p(k);
            if (v == null) continue;
            v = v.trim();
            if (k.equals("nickname") && (v.isEmpty() || v.length() > 12)) return fail(0, "昵称需为1-12个字");
            if (k.equals("gender") && !v.matches("[012]")) return fail(0, "性别不正确");
            if (k.equals("birthday") && (!v.matches("\\d{4}-\\d{2}-\\d{2}") || v.compareTo(Store.now()) > 0)) return fail(0, "生日不正确");
            if (k.equals("slogan") && v.length() > 20) return fail(0, "个性签名不能超过20个字");
            if (k.equals("gravatar") && !v.startsWith("http")) v = s(o(db.config(), "qiniu"), "domain") + v;
            put(changes, k, k.equals("gender") ? (Object) Integer.parseInt(v) : v);
        }
        if (changes.size() == 0) return fail(0, "没有可修改的信息");
        changes.entrySet().forEach(e -> r.user.add(e.getKey(), e.getValue()));
        return ok("修改成功", userJson(r.user));
    }

    private AppServer.Reply changePhone(AppServer.Req r) {
        if (!String.valueOf(r.p("phone")).equals(s(r.user, "phone"))) return fail(-1004, "请输入当前账号绑定的手机号");
        if (!srv.checkSms(r.p("phone"), r.p("code"))) return fail(0, "验证码错误或已过期");
        int time = (int) (System.currentTimeMillis() / 1000);
        return ok("验证成功", obj("time", i(put(r.user, "phone_ticket", time), "phone_ticket")));
    }

    private AppServer.Reply confirmPhone(AppServer.Req r) {
        int ticket = i(r.user, "phone_ticket");
        if (ticket == 0 || ticket != r.i("time") || !String.valueOf(r.p("old_phone")).equals(s(r.user, "phone"))
                || System.currentTimeMillis() / 1000 - ticket > 600) return fail(-1002, "原手机号验证已失效，请重新验证");
        String phone = r.p("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return fail(0, "请输入正确的手机号");
        if (db.find("users", u -> phone.equals(s(u, "phone"))) != null) return fail(-1001, "该手机号已被占用");
        if (!srv.checkSms(phone, r.p("code"))) return fail(0, "验证码错误或已过期");
        put(r.user, "phone", phone).remove("phone_ticket");
        srv.revokeTokens(r.uid());
        return ok("更换成功", obj("access_token", srv.issueToken(r.uid()), "token_type", "Bearer"));
    }

    /**
     * A Qiniu-style upload token (access key : HMAC-SHA1 signature : put policy) for the bucket. It
     * names no key: the storage host names the file by its hash, the name the app saves and shows.
     */
    private AppServer.Reply uploadToken(AppServer.Req r) throws Exception {
        JsonObject qiniu = o(db.config(), "qiniu");
        String bucket = r.p("bucket") == null || r.p("bucket").isEmpty() ? "image-public" : r.p("bucket");
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String policy = b64.encodeToString(AppServer.GSON.toJson(obj("scope", bucket,
                "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(s(qiniu, "secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = b64.encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        return ok(obj("upload_token", s(qiniu, "access_key") + ":" + sign + ":" + policy, "expires_in", 3600));
    }

    // ---- wallet ----

    static String yuan(int fen) {
        return String.format("%.2f", fen / 100.0);
    }

    /** Sum of withdrawals in the given states (as the app reads them: 1, 2 under way, 3 paid out, 4 refused), in fen. */
    private static int sumOut(JsonObject u, int... states) {
        int sum = 0;
        for (JsonElement e : a(u, "wallet_out")) {
            JsonObject w = e.getAsJsonObject();
            for (int state : states) if (i(w, "state") == state) sum += Math.round(Float.parseFloat(s(w, "money")) * 100);
        }
        return sum;
    }

    private JsonObject wallet(JsonObject u) {
        List<JsonElement> out = new ArrayList<>();
        a(u, "wallet_out").forEach(out::add);
        out.sort(Comparator.comparing(e -> s(e.getAsJsonObject(), "created_at"), Comparator.reverseOrder()));
        return obj("userAmount", obj("total", yuan(i(u, "income_remain")), "have_get", yuan(sumOut(u, 3)), "inPro", yuan(sumOut(u, 1, 2))),
                "entry", a(u, "wallet_entry"), "out", out);
    }

    private AppServer.Reply withdraw(AppServer.Req r) {
        if (r.p("accounts") == null || r.p("accounts").trim().isEmpty() || r.p("username") == null || r.p("username").trim().isEmpty())
            return fail(0, "请填写支付宝账号和真实姓名");
        int money = r.i("money");
        if (money < 50 || money > 5000) return fail(0, "提现金额需在50-5000元之间");
        if (money * 100 > i(r.user, "income_remain")) return fail(0, "可提现余额不足");
        put(r.user, "income_remain", i(r.user, "income_remain") - money * 100);
        a(r.user, "wallet_out").add(obj("money", yuan(money * 100), "created_at", Store.now(), "state", 1, "refuse_remark", "",
                "accounts", r.p("accounts"), "username", r.p("username"), "remark", r.p("remark")));
        return ok("提现申请已提交", wallet(r.user));
    }

    // ---- addresses ----

    private JsonObject ownAddress(AppServer.Req r) {
        return db.find("addresses", x -> i(x, "id") == r.i("id") && i(x, "user_id") == r.uid());
    }

    private AppServer.Reply saveAddress(AppServer.Req r, JsonObject row) {
        if (row == null) return fail(0, "地址不存在");
        for (String k : List.of("name", "phone", "region", "address")) {
            String v = r.p(k) != null ? r.p(k).trim() : s(row, k);
            if (v == null || v.isEmpty()) return fail(0, "请填写完整的收货信息");
            if (k.equals("phone") && !v.matches("1\\d{10}")) return fail(0, "请输入正确的手机号");
            put(row, k, v);
        }
        int isDefault = r.p("isdefault") != null ? (r.i("isdefault") == 1 ? 1 : 0) : i(row, "isdefault");
        if (isDefault == 1) db.where("addresses", x -> i(x, "user_id") == r.uid()).forEach(x -> x.addProperty("isdefault", 0));
        put(row, "isdefault", isDefault, "user_id", r.uid());
        return ok("保存成功", row.has("id") ? row : db.insert("addresses", row));
    }

    // ---- coupons ----

    private JsonObject coupon(JsonObject c) {
        long now = System.currentTimeMillis();
        boolean fromClaim = i(c, "expire_type") == 1;
        return put(pick(c, "id", "title", "amount", "type", "full_amount", "max_amount", "description", "remark", "expire_type",
                "expire_days", "use_course_config_ids", "status", "take_count", "used_count"),
                "expire_start_at", fromClaim ? Store.time(now) : db.days(c, "start_days"),
                "expire_end_at", fromClaim ? Store.time(now + i(c, "expire_days") * 86_400_000L) : db.days(c, "end_days"));
    }

    private boolean received(int uid, int couponId) {
        return db.find("user_coupons", x -> i(x, "user_id") == uid && i(x, "coupon_id") == couponId) != null;
    }

    private AppServer.Reply receiveCoupon(AppServer.Req r) {
        JsonObject c = db.byId("coupons", r.i("id"));
        if (c == null || i(c, "status") != 1) return fail(0, "优惠券不存在或已下架");
        if (received(r.uid(), i(c, "id"))) return fail(0, "您已领取过该优惠券");
        long now = System.currentTimeMillis();
        String start = i(c, "expire_type") == 1 ? Store.time(now) : db.days(c, "start_days");
        String end = i(c, "expire_type") == 1 ? Store.time(now + i(c, "expire_days") * 86_400_000L) : db.days(c, "end_days");
        put(c, "take_count", i(c, "take_count") + 1);
        return ok("领取成功", db.insert("user_coupons", obj("user_id", r.uid(), "coupon_id", i(c, "id"), "status", 1, "is_locked", 0,
                "trade_id", 0, "grant_coupon_id", 0, "expire_start_at", start, "expire_end_at", end, "created_at", Store.now(), "updated_at", Store.now())));
    }

    /** 1 unused, 2 used, -1 expired (an unused coupon past its end counts as expired). */
    static int couponStatus(JsonObject uc) {
        return i(uc, "status") == 1 && s(uc, "expire_end_at").compareTo(Store.now()) <= 0 ? -1 : i(uc, "status");
    }

    JsonObject userCoupon(JsonObject uc) {
        JsonObject c = db.byId("coupons", i(uc, "coupon_id"));
        return put(uc.deepCopy(), "status", couponStatus(uc), "coupon_amount", i(c, "amount"), "coupon", coupon(c));
    }

    /**
     * What the user's coupon takes off the price of the package, or -1 when it cannot be used on
     * it (used, expired, not yet valid, locked to another order, not for this package, below the
     * minimum spend).
     */
    int couponDiscount(JsonObject uc, JsonObject config, int price, boolean unlockedOnly) {
        JsonObject c = db.byId("coupons", i(uc, "coupon_id"));
        String ids = s(c, "use_course_config_ids");
        if (couponStatus(uc) != 1 || (unlockedOnly && i(uc, "is_locked") == 1) || s(uc, "expire_start_at").compareTo(Store.now()) > 0
                || (ids != null && !ids.isEmpty() && !List.of(ids.split(",")).contains(String.valueOf(i(config, "id"))))
                || price < i(c, "full_amount")) return -1;
        int off = i(c, "type") == 2 ? price * (100 - i(c, "amount")) / 100 : i(c, "amount");
        if (i(c, "type") == 2 && i(c, "max_amount") > 0) off = Math.min(off, i(c, "max_amount"));
        return Math.min(off, price);
    }

    private AppServer.Reply userCoupons(AppServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject uc : db.where("user_coupons", x -> i(x, "user_id") == r.uid()))
            if (!r.params.containsKey("status") || couponStatus(uc) == r.i("status")) rows.add(userCoupon(uc));
        String order = r.p("order") == null ? "expire_end_at.asc" : r.p("order");
        String field = order.split("\\.")[0];
        Comparator<JsonObject> by = Comparator.comparing(x -> String.valueOf(s(x, field)));
        rows.sort(order.endsWith(".desc") ? by.reversed() : by);
        return ok(rows);
    }
}
