// Stand-in for the app's REST backend (https://api.brand-a.example/), which can't be had:
// the state (users, tokens, SMS codes, orders, agreements, exam answers, progress, reviews)
// and the answer of each endpoint, computed from the request, that state and the data file.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers each endpoint from a JSON data file read once at construction and from in-memory maps
 * behind synchronized methods, so accounts, tokens, SMS codes, progress, agreements and reviews
 * last only while the process runs and are lost on restart, unlike the real service, which keeps
 * its accounts between runs.
 */
final class Store {

    /** An answer other than 200: code below 600 is a plain error, 601 means log in again. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final long SMS_TTL = 5 * 60_000L;
    private static final long SMS_WINDOW = 10 * 60_000L; // a third send to a phone within it needs the slider
    private static final long TOKEN_TTL = 7 * 24 * 3600_000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static final class User {
        int id;
        String phone, salt, hash, name;
        boolean closed;
        final List<Order> orders = new ArrayList<>();
        final Map<String, Progress> progress = new HashMap<>();    // live_id ->
        final Map<Integer, Integer> examScores = new HashMap<>();  // exam id -> score
    }

    private static final class Order {
        int id, productId;
        long termStart, termEnd;
        String confirmName, confirmIdcard;
        long confirmedAt;
    }

    private static final class Progress {
        int productId;
        long progress, duration, ut;
    }

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = randomBytes(16); // signs the live-class tokens
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>();   // token -> {User, expiry}
    private final Map<String, Object[]> smsCodes = new HashMap<>(); // phone/type -> {code, expiry}
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, List<Long>> smsSends = new HashMap<>(); // phone -> send times in the window
    private final List<JsonObject> reviews = new ArrayList<>();
    private int nextUserId = 10001;

    Store(File dataFile) throws Exception {
        try (Reader r = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, JsonObject.class);
        }
        for (JsonElement e : list("reviews")) reviews.add(e.getAsJsonObject());
        long now = System.currentTimeMillis();
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(str(u, "phone"), str(u, "password"), str(u, "name"));
            for (JsonElement oe : array(u, "orders")) {
                JsonObject o = oe.getAsJsonObject();
                Order order = new Order();
                order.id = o.get("id").getAsInt();
                order.productId = o.get("product_id").getAsInt();
                order.termStart = dayStart(o.get("term_start").getAsInt());
                order.termEnd = dayStart(o.get("term_end").getAsInt() + 1) - 1;
                if (o.has("agreement")) {
                    JsonObject a = o.getAsJsonObject("agreement");
                    order.confirmName = str(a, "name");
                    order.confirmIdcard = str(a, "idcard");
                    order.confirmedAt = order.termStart;
                }
                user.orders.add(order);
            }
            for (JsonElement pe : array(u, "progress")) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject lesson = lesson(str(p, "live_id"));
                Progress pr = new Progress();
                pr.productId = lesson.get("product_id").getAsInt();
                pr.progress = p.get("progress").getAsLong();
                pr.duration = p.get("duration").getAsLong();
                pr.ut = now - p.get("hours_ago").getAsLong() * 3600_000L;
                user.progress.put(str(p, "live_id"), pr);
            }
            for (JsonElement xe : array(u, "exam_results")) {
                JsonObject x = xe.getAsJsonObject();
                user.examScores.put(x.get("exam_id").getAsInt(), x.get("score").getAsInt());
            }
        }
    }

    synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    synchronized String page(String name) {
        JsonObject pages = data.getAsJsonObject("pages");
        return pages.has(name) ? pages.get(name).getAsString() : null;
    }

    // ---------------------------------------------------------------- app, home, catalogue

    synchronized Object config(String base) {
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        JsonObject agreement = new JsonObject();
        for (String name : data.getAsJsonObject("pages").keySet()) {
            agreement.addProperty(name, base + "pages/" + name);
        }
        config.add("agreement", agreement);
        return config;
    }

    synchronized Object splash(String base) {
        return banners("splash", base);
    }

    synchronized Object home(String base) {
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("banner_list", banners("home", base));
        home.put("splash_list", banners("popup", base));
        home.put("activity_list", copies(list("activities"), null, base));
        List<Object> open = new ArrayList<>();
        for (JsonElement e : list("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (l.has("open") && l.get("open").getAsBoolean()) open.add(lessonItem(l, base));
        }
        home.put("open_course_list", open);
        home.put("weike_list", copies(list("weike"), null, base));
        home.put("teacher_list", copies(list("teachers"), null, base));
        return home;
    }

    synchronized Object homeCategory(Map<String, String> p, String base) {
        int categoryId = intParam(p, "category_id");
        if (find(list("subjects"), "id", categoryId) == null) throw new Fail(404, "科目不存在");
        List<Object> products = new ArrayList<>();
        for (JsonElement e : list("products")) {
            JsonObject pr = e.getAsJsonObject();
            if (pr.get("category_id").getAsInt() != categoryId || !pr.get("featured").getAsBoolean()) continue;
            JsonObject item = copy(pr, base);
            int count = 0, stars = 0;
            for (JsonObject r : reviews) {
                if (r.get("product_id").getAsInt() == pr.get("id").getAsInt()) {
                    count++;
                    stars += r.get("star").getAsInt();
                }
            }
            item.addProperty("review_num", count);
            item.addProperty("review_star", count == 0 ? 0f : Math.round(stars * 10f / count) / 10f);
            products.add(item);
        }
        List<Object> videos = new ArrayList<>();
        for (JsonObject v : copies(list("try_videos"), categoryId, base)) {
            if ("mt".equals(str(v, "platform"))) {
                v.addProperty("access_token", sign(0, str(v, "live_id"), 1));
            }
            videos.add(v);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("feature_product_list", products);
        answer.put("try_video_list", videos);
        answer.put("teacher_list", copies(list("teachers"), categoryId, base));
        answer.put("weike_list", copies(list("weike"), categoryId, base));
        return answer;
    }

    synchronized Object categories(String base) {
        List<JsonObject> subjects = copies(list("subjects"), null, base);
        subjects.sort(Comparator.comparingInt(s -> s.get("rank").getAsInt()));
        for (JsonObject s : subjects) {
            int count = 0;
            for (JsonElement e : list("products")) {
                if (e.getAsJsonObject().get("category_id").getAsInt() == s.get("id").getAsInt()) count++;
            }
            s.addProperty("sub-count", count);
        }
        return subjects;
    }

    synchronized Object news(Map<String, String> p, String base) {
        Integer categoryId = p.containsKey("category_id") ? intParam(p, "category_id") : null;
        List<JsonObject> all = copies(list("news"), categoryId, base);
        all.sort(Comparator.comparing((JsonObject n) -> str(n, "ct")).reversed());
        int page = Math.max(1, intParam(p, "p")), size = Math.max(1, intParam(p, "offset"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", all.size());
        answer.put("rows", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return answer;
    }

    synchronized Object checkVersion(Map<String, String> p) {
        JsonObject release = data.getAsJsonObject("release").deepCopy();
        release.addProperty("need_update", compareVersions(str(release, "version"), p.getOrDefault("version", "0")) > 0 ? 1 : 0);
        return release;
    }

    // ---------------------------------------------------------------- accounts

    synchronized Object sendSms(Map<String, String> p) {
        String phone = phone(p);
        String type = p.getOrDefault("type", "");
        User user = byPhone.get(phone);
        boolean active = user != null && !user.closed;
        switch (type) {
            case "reg":
                if (active) throw new Fail(400, "该手机号已注册");
                break;
            case "reset":
            case "":
                if (!active) throw new Fail(404, "该手机号未注册");
                break;
            case "close":
                if (!user(p).phone.equals(phone)) throw new Fail(403, "手机号与当前账号不符");
                break;
            default:
                throw new Fail(400, "未知的验证码类型");
        }
        long now = System.currentTimeMillis();
        List<Long> sends = smsSends.computeIfAbsent(phone, k -> new ArrayList<>());
        sends.removeIf(t -> t < now - SMS_WINDOW);
        // a slider token can't be verified here: the four fields the captcha page gives must be there
        boolean slider = !p.getOrDefault("captcha_token", "").isEmpty() && !p.getOrDefault("captcha_session_id", "").isEmpty()
                && !p.getOrDefault("captcha_sig", "").isEmpty() && !p.getOrDefault("captcha_scene", "").isEmpty();
        if (sends.size() >= 2 && !slider) throw new Fail(210, "发送过于频繁，请完成滑块验证");
        sends.add(now);
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone + "/" + type, new Object[]{code, System.currentTimeMillis() + SMS_TTL});
        lastSms.put(phone, code);
        // No message reaches the phone: the code is only printed to standard output and kept for
        // lastSmsCode, unlike the real service, which delivers it to the phone by SMS.
        System.out.println("[backend] SMS to " + phone + " (" + (type.isEmpty() ? "login" : type) + "): " + code);
        return null;
    }

    synchronized Object register(Map<String, String> p) {
        String phone = phone(p);
        User old = byPhone.get(phone);
        if (old != null && !old.closed) throw new Fail(400, "该手机号已注册");
        String password = p.getOrDefault("password", "");
        if (password.isEmpty()) throw new Fail(400, "请输入密码");
        useSms(phone, "reg", p.get("captcha"));
        String name = p.getOrDefault("name", "");
        newUser(phone, password, name.isEmpty() ? "学员" + phone.substring(phone.length() - 4) : name);
        return null;
    }

    synchronized Map<String, Object> login(Map<String, String> p) {
        User user = byPhone.get(phone(p));
        if (user == null || !hash(user.salt, p.getOrDefault("password", "")).equals(user.hash)) {
            throw new Fail(401, "手机号或密码错误");
        }
        if (user.closed) throw new Fail(403, "该账号已注销");
        return session(user);
    }

    synchronized Map<String, Object> captchaLogin(Map<String, String> p) {
        String phone = phone(p);
        User user = byPhone.get(phone);
        if (user == null || user.closed) throw new Fail(404, "该手机号未注册");
        useSms(phone, "", p.get("captcha"));
        return session(user);
    }

    synchronized Object resetPassword(Map<String, String> p) {
        String phone = phone(p);
        User user = byPhone.get(phone);
        if (user == null || user.closed) throw new Fail(404, "该手机号未注册");
        String password = p.getOrDefault("password", "");
        if (password.isEmpty()) throw new Fail(400, "请输入新密码");
        useSms(phone, "reset", p.get("captcha"));
        user.salt = salt();
        user.hash = hash(user.salt, password);
        tokens.values().removeIf(s -> s[0] == user);
        return null;
    }

    synchronized Object userInfo(Map<String, String> p) {
        User user = user(p);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("phone", user.phone);
        info.put("name", user.name);
        return info;
    }

    synchronized Object closeAccount(Map<String, String> p) {
        User user = user(p);
        useSms(user.phone, "close", p.get("captcha"));
        user.closed = true;
        tokens.values().removeIf(s -> s[0] == user);
        return null;
    }

    // ---------------------------------------------------------------- learning

    synchronized Object courseList(Map<String, String> p, String base) {
        User user = user(p);
        boolean newest = "1".equals(p.get("is_newest_info"));
        long now = System.currentTimeMillis();
        List<Object> answer = new ArrayList<>();
        for (Order order : user.orders) {
            JsonObject product = product(order.productId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", order.id);
            item.put("product_id", order.productId);
            item.put("product_name", str(product, "name"));
            item.put("product_sub_name", str(product, "sub_name"));
            item.put("product_img", abs(base, str(product, "img")));
            item.put("term_status", termStatus(order, now));
            item.put("is_agreement_confirm", order.confirmName != null ? 1 : 0);
            if (newest) item.put("newest_info", newestInfo(user, order.productId, now, base));
            answer.add(item);
        }
        return answer;
    }

    private Object newestInfo(User user, int productId, long now, String base) {
        List<Map.Entry<String, Progress>> studied = new ArrayList<>();
        for (Map.Entry<String, Progress> e : user.progress.entrySet()) {
            if (e.getValue().productId == productId) studied.add(e);
        }
        studied.sort(Comparator.comparingLong((Map.Entry<String, Progress> e) -> e.getValue().ut).reversed());
        List<Object> learned = new ArrayList<>();
        for (Map.Entry<String, Progress> e : studied.subList(0, Math.min(5, studied.size()))) {
            JsonObject l = lesson(e.getKey());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("img", abs(base, str(l, "img")));
            item.put("name", str(l, "name"));
            item.put("live_type", l.get("type").getAsInt());
            item.put("live_score", l.get("score").getAsInt());
            item.put("ut", format(e.getValue().ut));
            item.put("type", "recorded".equals(str(l, "kind")) ? 1 : 2);
            item.put("status", liveStatus(l, now));
            item.put("live_id", str(l, "live_id"));
            item.put("platform", str(l, "platform"));
            learned.add(item);
        }
        List<JsonObject> lives = new ArrayList<>();
        for (JsonElement e : list("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("product_id").getAsInt() == productId && "live".equals(str(l, "kind"))) lives.add(l);
        }
        lives.sort(Comparator.comparingLong(l -> lessonTime(l, "start")));
        List<Object> liveList = new ArrayList<>();
        for (JsonObject l : lives) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("img", abs(base, str(l, "img")));
            item.put("type", l.get("type").getAsInt());
            item.put("score", l.get("score").getAsInt());
            item.put("live_st", format(lessonTime(l, "start")));
            item.put("teacher", str(l, "teacher"));
            item.put("status", liveStatus(l, now));
            item.put("live_id", str(l, "live_id"));
            item.put("live_name", str(l, "name"));
            liveList.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("learn_course_list", learned);
        info.put("live_list", liveList);
        LocalDate today = LocalDate.now();
        for (JsonElement e : list("exams")) {
            JsonObject x = e.getAsJsonObject();
            LocalDate month = today.plusMonths(x.get("month_offset").getAsInt());
            if (x.get("product_id").getAsInt() != productId || !month.withDayOfMonth(1).equals(today.withDayOfMonth(1))) continue;
            Integer score = user.examScores.get(x.get("id").getAsInt());
            Map<String, Object> exam = new LinkedHashMap<>();
            exam.put("id", x.get("id").getAsInt());
            exam.put("name", str(x, "name"));
            exam.put("year", month.getYear());
            exam.put("month", month.getMonthValue());
            exam.put("score", score == null ? -1 : score);
            exam.put("status", score == null ? 0 : 1);
            info.put("exam_month", exam);
        }
        return info;
    }

    synchronized Object resetAnswer(Map<String, String> p) {
        User user = user(p);
        int productId = intParam(p, "product_id");
        JsonObject exam = find(list("exams"), "id", intParam(p, "id"));
        if (exam == null || exam.get("product_id").getAsInt() != productId) throw new Fail(404, "考试不存在");
        validOrder(user, productId);
        user.examScores.remove(exam.get("id").getAsInt());
        return null;
    }

    synchronized Object agreement(Map<String, String> p, String base) {
        User user = user(p);
        Order order = order(user, intParam(p, "order_id"));
        JsonObject product = product(order.productId);
        JsonObject agreement = data.getAsJsonObject("agreement");
        boolean signed = order.confirmName != null;
        String html = str(agreement, "template")
                .replace("{product_name}", str(product, "name"))
                .replace("{name}", signed ? order.confirmName : "（未签署）")
                .replace("{idcard}", signed ? order.confirmIdcard : "（未签署）")
                .replace("{phone}", user.phone)
                .replace("{term_start}", format(order.termStart).substring(0, 10))
                .replace("{term_end}", format(order.termEnd).substring(0, 10))
                .replace("{date}", signed ? format(order.confirmedAt).substring(0, 10) : "");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("agreement", html);
        answer.put("zhang_url", abs(base, str(agreement, "seal")));
        return answer;
    }

    synchronized Object confirmAgreement(Map<String, String> p) {
        User user = user(p);
        Order order = order(user, intParam(p, "id"));
        String name = p.getOrDefault("name", "").trim();
        String idcard = p.getOrDefault("idcard", "").trim().toUpperCase();
        if (name.isEmpty()) throw new Fail(400, "请输入姓名");
        if (!idcardValid(idcard)) throw new Fail(400, "身份证号不正确");
        order.confirmName = name;
        order.confirmIdcard = idcard;
        order.confirmedAt = System.currentTimeMillis();
        return null;
    }

    synchronized Object liveToken(Map<String, String> p) {
        User user = user(p);
        int type = intParam(p, "type");
        if (type != 1 && type != 2) throw new Fail(400, "type 应为 1 或 2");
        JsonObject lesson = lesson(p.getOrDefault("live_id", ""));
        if (lesson == null) throw new Fail(404, "课程不存在");
        validOrder(user, lesson.get("product_id").getAsInt());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", sign(user.id, str(lesson, "live_id"), type));
        return answer;
    }

    /**
     * The live-class provider's download preflight (GET live/preLoad.php, PreLoadTask): for a valid
     * access token, the size, thumbnail, length and file of the recording it opens.
     */
    synchronized Map<String, Object> preLoad(String token, String base, File files) {
        String[] t = token.split("\\.");
        boolean valid = t.length == 5 && t[3].matches("\\d+") && Long.parseLong(t[3]) > System.currentTimeMillis()
                && hash(hex(secret), String.join(".", t[0], t[1], t[2], t[3])).substring(0, 16).equals(t[4]);
        JsonObject lesson = valid ? lesson(t[1]) : null;
        String file = lesson == null ? null : str(lesson, "file");
        File local = file == null ? null : new File(files, file.substring(file.lastIndexOf('/') + 1));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (local == null || !local.isFile()) {
            answer.put("code", valid ? 404 : 401);
            answer.put("msg", valid ? "没有可下载的回放" : "access_token 无效");
            return answer;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("filesize", local.length());
        info.put("thumb", abs(base, str(lesson, "img")));
        if (lesson.has("duration")) info.put("duration", lesson.get("duration").getAsLong());
        info.put("mp4", Collections.singletonList(abs(base, file)));
        answer.put("code", 0);
        answer.put("info", info);
        return answer;
    }

    synchronized Object videoLog(Map<String, String> p) {
        User user = user(p);
        String liveId = p.getOrDefault("live_id", p.getOrDefault("id", ""));
        JsonObject lesson = lesson(liveId);
        if (lesson == null) throw new Fail(404, "课程不存在");
        Progress pr = user.progress.computeIfAbsent(liveId, k -> new Progress());
        pr.productId = lesson.get("product_id").getAsInt();
        pr.progress = longParam(p, "progress");
        pr.duration = longParam(p, "duration");
        pr.ut = System.currentTimeMillis();
        return null;
    }

    synchronized Object videoProgress(Map<String, String> p) {
        User user = user(p);
        String liveId = p.getOrDefault("live_id", p.getOrDefault("id", ""));
        Progress pr = user.progress.get(liveId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("live_id", liveId);
        answer.put("progress", pr == null ? 0 : pr.progress);
        answer.put("duration", pr == null ? 0 : pr.duration);
        return answer;
    }

    synchronized Object todayLive(Map<String, String> p, String base) {
        User user = user(p);
        long now = System.currentTimeMillis();
        long from = dayStart(0), to = dayStart(1);
        List<Object> answer = new ArrayList<>();
        for (Order order : user.orders) {
            if (termStatus(order, now) != 1) continue;
            for (JsonElement e : list("lessons")) {
                JsonObject l = e.getAsJsonObject();
                long start = lessonTime(l, "start");
                if (l.get("product_id").getAsInt() != order.productId || !"live".equals(str(l, "kind")) || start < from || start >= to) continue;
                Map<String, Object> item = lessonItem(l, base);
                item.put("status", liveStatus(l, now));
                answer.add(item);
            }
        }
        return answer;
    }

    synchronized Object courseInformation(Map<String, String> p, String base) {
        User user = user(p);
        int productId = intParam(p, "pid");
        validOrder(user, productId);
        List<JsonObject> docs = new ArrayList<>();
        for (JsonElement e : list("documents")) {
            if (e.getAsJsonObject().get("product_id").getAsInt() == productId) docs.add(copy(e.getAsJsonObject(), base));
        }
        int page = Math.max(1, intParam(p, "p")), size = Math.max(1, intParam(p, "offset"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", docs.size());
        answer.put("rows", docs.subList(Math.min(docs.size(), (page - 1) * size), Math.min(docs.size(), page * size)));
        return answer;
    }

    synchronized Object reviewInfo(Map<String, String> p) {
        User user = user(p);
        int productId = intParam(p, "product_id");
        String liveId = p.getOrDefault("live_id", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("is_review", reviewOf(user.id, productId, liveId) != null ? 1 : 0);
        answer.put("meta", data.getAsJsonObject("review_meta"));
        return answer;
    }

    synchronized Object review(Map<String, String> p, JsonArray tags) {
        User user = user(p);
        int productId = intParam(p, "product_id");
        String liveId = p.getOrDefault("live_id", "");
        int star = intParam(p, "star");
        JsonObject lesson = lesson(liveId);
        if (lesson == null || lesson.get("product_id").getAsInt() != productId) throw new Fail(404, "课程不存在");
        if (star < 1 || star > 5) throw new Fail(400, "评分应为 1 到 5 星");
        if (reviewOf(user.id, productId, liveId) != null) throw new Fail(400, "已评价过该课程");
        validOrder(user, productId);
        JsonObject r = new JsonObject();
        r.addProperty("user_id", user.id);
        r.addProperty("product_id", productId);
        r.addProperty("live_id", liveId);
        r.addProperty("star", star);
        r.add("tag", tags == null ? new JsonArray() : tags);
        reviews.add(r);
        return null;
    }

    synchronized Object notice(Map<String, String> p) {
        user(p);
        JsonArray notices = list("notices");
        String id = p.getOrDefault("data", "");
        for (JsonElement e : notices) {
            if (id.isEmpty() || id.equals(str(e.getAsJsonObject(), "id"))) return e;
        }
        throw new Fail(404, "通知不存在");
    }

    // ---------------------------------------------------------------- helpers

    private User newUser(String phone, String password, String name) {
        User user = new User();
        user.id = nextUserId++;
        user.phone = phone;
        user.name = name;
        user.salt = salt();
        user.hash = hash(user.salt, password);
        byPhone.put(phone, user);
        return user;
    }

    private Map<String, Object> session(User user) {
        String token = hex(randomBytes(16));
        long expiry = System.currentTimeMillis() + TOKEN_TTL;
        tokens.put(token, new Object[]{user, expiry});
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        answer.put("expired", format(expiry));
        return answer;
    }

    /** The logged-in user of the request, else 601. */
    private User user(Map<String, String> p) {
        String token = p.get("token");
        if (token == null || token.isEmpty()) throw new Fail(601, "请先登录");
        Object[] s = tokens.get(token);
        if (s == null || (Long) s[1] < System.currentTimeMillis()) {
            tokens.remove(token);
            throw new Fail(601, "登录已失效，请重新登录");
        }
        return (User) s[0];
    }

    private void useSms(String phone, String type, String code) {
        Object[] sent = smsCodes.get(phone + "/" + type);
        if (sent == null || (Long) sent[1] < System.currentTimeMillis() || !sent[0].equals(code)) {
            throw new Fail(400, "验证码错误或已过期");
        }
        smsCodes.remove(phone + "/" + type);
    }

    private static String phone(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        return phone;
    }

    private Order order(User user, int id) {
        for (Order o : user.orders) if (o.id == id) return o;
        throw new Fail(404, "订单不存在");
    }

    /** The user's order of the product, which must be within its term. */
    private Order validOrder(User user, int productId) {
        long now = System.currentTimeMillis();
        for (Order o : user.orders) {
            if (o.productId != productId) continue;
            if (termStatus(o, now) != 1) throw new Fail(403, "课程不在有效期内");
            return o;
        }
        throw new Fail(403, "未购买该课程");
    }

    /** -1 not started, 1 within the term, 2 expired. */
    private static int termStatus(Order o, long now) {
        return now < o.termStart ? -1 : now > o.termEnd ? 2 : 1;
    }

    /** 0 not started, 1 live now, 2 over. */
    private static int liveStatus(JsonObject lesson, long now) {
        return now < lessonTime(lesson, "start") ? 0 : now <= lessonTime(lesson, "end") ? 1 : 2;
    }

    private static long lessonTime(JsonObject lesson, String which) {
        LocalDateTime t = LocalDate.now().plusDays(lesson.get("day").getAsInt()).atTime(LocalTime.parse(str(lesson, which)));
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long dayStart(int days) {
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String format(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    private Map<String, Object> lessonItem(JsonObject l, String base) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("live_id", str(l, "live_id"));
        item.put("live_name", str(l, "name"));
        item.put("product_id", l.get("product_id").getAsInt());
        item.put("teacher", str(l, "teacher"));
        item.put("img", abs(base, str(l, "img")));
        item.put("live_st", format(lessonTime(l, "start")));
        item.put("live_et", format(lessonTime(l, "end")));
        return item;
    }

    private List<JsonObject> banners(String position, String base) {
        long now = System.currentTimeMillis();
        List<JsonObject> answer = new ArrayList<>();
        for (JsonElement e : list("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (!position.equals(str(b, "position"))) continue;
            if (b.has("start") && now < dayStart(b.get("start").getAsInt())) continue;
            if (b.has("end") && now >= dayStart(b.get("end").getAsInt() + 1)) continue;
            JsonObject item = new JsonObject();
            for (String k : new String[]{"id", "title", "img", "flag", "param"}) item.add(k, b.get(k));
            item.addProperty("img", abs(base, str(b, "img")));
            item.addProperty("weight", b.get("weight").getAsInt());
            answer.add(item);
        }
        answer.sort(Comparator.comparingInt(b -> -b.get("weight").getAsInt()));
        for (JsonObject b : answer) b.remove("weight");
        return answer;
    }

    /** Copies of the rows (those of categoryId when given) with their file paths made absolute. */
    private List<JsonObject> copies(JsonArray rows, Integer categoryId, String base) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (categoryId == null || row.get("category_id").getAsInt() == categoryId) answer.add(copy(row, base));
        }
        return answer;
    }

    private static JsonObject copy(JsonObject row, String base) {
        JsonObject c = row.deepCopy();
        for (String k : new String[]{"img", "cover", "photo", "file", "src"}) {
            if (c.has(k)) c.addProperty(k, abs(base, c.get(k).getAsString()));
        }
        return c;
    }

    private static String abs(String base, String path) {
        return path != null && path.startsWith("/") ? base + path.substring(1) : path;
    }

    private JsonObject reviewOf(int userId, int productId, String liveId) {
        for (JsonObject r : reviews) {
            if (r.get("user_id").getAsInt() == userId && r.get("product_id").getAsInt() == productId && liveId.equals(str(r, "live_id"))) return r;
        }
        return null;
    }

    private JsonObject product(int id) {
        return find(list("products"), "id", id);
    }

    private JsonObject lesson(String liveId) {
        for (JsonElement e : list("lessons")) {
            if (liveId.equals(str(e.getAsJsonObject(), "live_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject find(JsonArray rows, String key, int value) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray list(String name) {
        return array(data, name);
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int intParam(Map<String, String> p, String key) {
        return (int) longParam(p, key);
    }

    private static long longParam(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, key + " 应为数字");
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** 18 characters, the last one the ISO 7064 MOD 11-2 check of the first 17 digits. */
    private static boolean idcardValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** A token for the live-class player: who, which lesson, which kind, until when, signed. */
    private String sign(int userId, String liveId, int type) {
        String body = userId + "." + liveId + "." + type + "." + (System.currentTimeMillis() + 3600_000L);
        return body + "." + hash(hex(secret), body).substring(0, 16);
    }

    private String salt() {
        return hex(randomBytes(8));
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
