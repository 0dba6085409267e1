/*
 * Replacement backend: a stand-in for the app's server, which can't be had. The JDK's HttpServer and Gson only.
 * State lives in memory, seeded from stubs/server/data.json; images come from stubs/server/img and from uploads.
 * All hosts of the app's URLs are this one backend, so requests are routed by path only. SMS codes go to the log
 * (no SMS gateway exists) and to lastSmsCode; WeChat and Alipay orders stay unpaid (no payment service exists).
 */
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ReplacementServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final File DIR = new File("stubs/server");

    /** A refused request: success 0 with its message, under HTTP 200, 401, 403 or 404. */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Map<String, Callable<Object>> routes = new HashMap<>();
    private final JsonObject db;
    private final Map<String, String> sessions = new HashMap<>(); // token -> user id, "" while none is bound
    private final Map<String, String> verified = new HashMap<>(); // token:smsType -> phone checked by /sms/checkCode
    private final Map<String, String> codes = new HashMap<>();    // smsType:phone -> code, and phone -> its latest code
    private final Map<String, byte[]> files = new HashMap<>();    // uploaded files by name
    private final Random random = new Random();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private volatile CountDownLatch held = new CountDownLatch(0);
    private final HttpServer http;
    private int nextId = 10000;
    // the request being answered (one at a time)
    private Map<String, String> form;
    private String token;
    private String base;
    private JsonObject me;

    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private ReplacementServer(int port) throws IOException {
        db = GSON.fromJson(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        ImRelay.register(http, this::phoneOf);
        http.setExecutor(pool);
        http.start();
    }

    /** Answers wait from hold() until release(), as over a slow network (tests: a screen's first frame comes first). */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The latest SMS code sent to this phone, whatever its type (tests read it as a user reads the SMS). */
    public synchronized String lastSmsCode(String phone) {
        return codes.get(phone);
    }

    private synchronized String phoneOf(String token) {
        JsonObject u = find("users", sessions.get(token));
        return u == null ? null : s(u, "phone");
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        on("/getToken", () -> {
            String t = uuid();
            sessions.put(t, "");
            return t;
        });
        on("/user/login", () -> {
            JsonObject u = byPhone(p("mobile"));
            if (u == null || !s(u, "pwd").equalsIgnoreCase(p("password"))) {
                throw fail("手机号或密码错误");
            }
            return bind(u);
        });
        on("/user/register", () -> {
            String phone = newPhone("0", "请先验证手机号");
            JsonObject u = obj("id", id(), "phone", phone, "pwd", need("userPwd"), "type", 0);
            table("users").add(u);
            return bind(u);
        });
        on("/user/forgetPwd", () -> {
            JsonObject u = byPhone(verified.get(token + ":2"));
            if (u == null) {
                throw fail("请先验证手机号");
            }
            u.addProperty("pwd", need("password"));
            verified.remove(token + ":2");
            return userView(u);
        });
        on("/user/logout", () -> {
            sessions.put(token, "");
            return null;
        });
        on("/sms/sendCode", () -> {
            String phone = p("mobile"), type = p("type");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw fail("请输入正确手机号");
            }
            if (type.equals("2") == (byPhone(phone) == null)) { // type 2 resets a password; the others need a new phone
                throw fail(type.equals("2") ? "该手机号未注册" : "该手机号已注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(type + ":" + phone, code);
            codes.put(phone, code);
            System.out.println("[replacement server] SMS to " + phone + " (type " + type + "): code " + code);
            return null;
        });
        on("/sms/checkCode", () -> {
            String key = p("type") + ":" + p("mobile");
            if (!p("code").equals(codes.get(key))) {
                throw fail("验证码错误");
            }
            codes.remove(key);
            verified.put(token + ":" + p("type"), p("mobile"));
            return null;
        });
        on("/user/applyTeacher", () -> {
            JsonObject application = new JsonObject();
            form.forEach(application::addProperty);
            application.addProperty("create_time", now());
            if (province(p("provincialID")) == null) { // an institution sign-up: kept with the name and phone it gives
                need("realName");
                if (!p("phoneNum").matches("1[3-9]\\d{9}")) {
                    throw fail("请输入正确联系电话");
                }
            } else { // a teacher's, accepted at once: the next login answers type 1
                JsonObject u = user();
                need("realName");
                application.addProperty("user", uid());
                copy(u, "real", "realName", "prov", "provincialID", "dirs", "courseType", "work_org", "workOrg", "intro", "introduce");
                all("orgs").filter(o -> s(o, "org_name").equals(p("workOrg"))).forEach(o -> u.addProperty("org", s(o, "id")));
                u.addProperty("type", 1);
            }
            table("applications").add(application);
            return null;
        });
        on("/user/getTeacherInfo", () -> {
            JsonObject u = user(), t = teacher(u);
            t.addProperty("popularTotal", n(u, "popular"));
            t.addProperty("total", total(income(u)));
            return t;
        });
        on("/user/getIncome", () -> {
            List<JsonObject> paid = income(user());
            return obj("total", String.valueOf(total(paid)), "list", list(paid.stream(), o -> {
                JsonObject payer = find("users", s(o, "user"));
                return obj("avatar_url", url(s(payer, "avatar")), "nick_name", name(payer), "order_money", n(o, "order_money"), "pay_time", s(o, "pay_time"));
            }));
        });
        on("/user/getUserOrderList", () -> page(all("orders").filter(o -> s(o, "user").equals(uid())), o -> {
            JsonObject c = find("courses", s(o, "course"));
            return obj("order_img_url", url(s(c, "detailImgUrl")), "order_title", s(c, "courseTitle"), "create_time", s(o, "create_time"),
                    "order_num", s(o, "order_num"), "order_money", n(o, "order_money"), "status", n(o, "status"));
        }));
        on("/user/getMyCourseList", () -> {
            user();
            return page(all("courses").filter(c -> bought(c).findAny().isPresent()), this::courseSnake);
        });
        on("/user/getNoticeList", () -> page(all("notices").filter(x -> s(x, "user").equals(uid())), x -> {
            JsonObject sender = find("users", s(x, "sender")), m = find("moments", s(x, "moment"));
            return obj("sender_name", name(sender), "sender_avater", url(s(sender, "avatar")), "create_time", s(x, "create_time"), "content", s(x, "content"),
                    "moments_id", s(m, "id"), "last_imgs", imgs(m.get("imgs")), "last_content", s(m, "content"));
        }));
        on("/user/updateUserInfo", () -> {
            JsonObject u = user();
            copy(u, "avatar", "avatarUrl", "nick", "nickName", "real", "realName");
            return userView(u);
        });
        on("/user/changePwd", () -> {
            JsonObject u = user();
            if (!s(u, "pwd").equalsIgnoreCase(p("oldPwd"))) {
                throw fail("原密码错误");
            }
            u.addProperty("pwd", need("newPwd"));
            return null;
        });
        on("/user/changePhone", () -> {
            JsonObject u = user();
            u.addProperty("phone", newPhone("3", "请先验证新手机号"));
            return userView(u);
        });
        on("/user/feedback", () -> {
            table("feedback").add(obj("user", uid(), "content", need("content"), "create_time", now()));
            return null;
        });

        on("/getAreaList", () -> {
            JsonArray a = new JsonArray();
            for (int i = 1; i <= table("provinces").size(); i++) {
                a.add(obj("provincialID", String.valueOf(i), "provincialName", province(String.valueOf(i))));
            }
            return a;
        });
        on("/getPlayAuth", () -> {
            String media = p("mediaID");
            boolean known = media.equals(s(db.getAsJsonObject("video"), "aliyun_media_id"));
            for (JsonObject c : rows(table("courses"))) {
                for (JsonObject v : videos(c)) {
                    if (s(v, "aliyun_media_id").equals(media)) {
                        known = true;
                        if (!open(c, v)) {
                            throw fail("请先购买该课程");
                        }
                    }
                }
            }
            if (!known) {
                throw fail("视频不存在");
            }
            return obj("vid", media, "authInfo", uuid(), "token", uuid(), "acid", uuid(), "acKey", uuid(), "domain", base, "domainRegion", "local");
        });

        on("/home/getBannerList", () -> {
            JsonObject d = new JsonObject();
            for (int i = 0; i < 5; i++) {
                d.add("type" + i, list(rows(table("banners").get(i).getAsJsonArray()).stream(), b -> {
                    JsonObject v = b.deepCopy();
                    v.addProperty("imageUrl", url(s(b, "imageUrl")));
                    return v;
                }));
            }
            return d;
        });
        on("/home/getRecommendContent", () -> {
            JsonObject v = db.getAsJsonObject("video").deepCopy();
            v.addProperty("video_cover_url", url(s(v, "video_cover_url")));
            return obj("payFourCourse", list(top("courses", c -> n(c, "buyTimes")).filter(c -> n(c, "isFree") == 0).limit(4), this::courseCamel),
                    "freeFourCourse", list(top("courses", c -> n(c, "buyTimes")).filter(c -> n(c, "isFree") != 0).limit(4), this::courseCamel),
                    "featuredCourse", list(all("courses").limit(4), this::courseCamel),
                    "goodTeachers", list(teachers().sorted((a, b) -> n(b, "popular") - n(a, "popular")).limit(4), this::teacherCamel),
                    "goodOrg", list(top("orgs", o -> star(o, "fo")).limit(3), this::orgCamel),
                    "goodPainting", list(top("paintings", x -> n(x, "zanTimes")).limit(4), this::painting),
                    "recommendVideo", v);
        });
        on("/home/getCourseListgGroupByType", () -> {
            JsonObject d = new JsonObject();
            for (int i = 0; i < 5; i++) {
                int type = i;
                d.add("type" + i, list(all("courses").filter(c -> n(c, "type") == type), this::courseCamel));
            }
            return d;
        });
        on("/home/getTeacherListByCourseType", () -> {
            String type = String.valueOf(num("courseType", -1));
            return page(teachers().filter(u -> type.equals("-1") || Arrays.asList(s(u, "dirs").split(",")).contains(type)), this::teacher);
        });
        on("/home/getWorkOrgByProv", () -> {
            int prov = num("provId", -1);
            if (province(String.valueOf(prov)) == null) { // the province strip has no "all" entry, unlike the direction strips
                throw fail("请选择省份");
            }
            return page(all("orgs").filter(o -> n(o, "prov") == prov), this::orgCamel);
        });
        on("/home/getPaintingListByType", () -> {
            int type = num("type", -1);
            return page(all("paintings").filter(x -> type < 0 || n(x, "type") == type), this::painting);
        });
        on("/home/getHotSearch", () -> {
            JsonArray a = new JsonArray();
            table("hot").forEach(word -> a.add(obj("title", word)));
            return a;
        });
        on("/home/homeSearch", () -> {
            String q = p("title").toLowerCase();
            Predicate<String> hit = text -> text.toLowerCase().contains(q);
            return obj("course", list(all("courses").filter(c -> hit.test(s(c, "courseTitle"))), this::courseCamel),
                    "teacher", list(teachers().filter(u -> hit.test(name(u))), this::teacherCamel),
                    "org", list(all("orgs").filter(o -> hit.test(s(o, "org_name"))), this::orgCamel),
                    "painting", list(all("paintings").filter(x -> hit.test(s(x, "title"))), this::painting));
        });

        on("/course/getCourseDetailById", () -> {
            JsonObject c = course(p("id"));
            JsonArray sections = new JsonArray();
            for (JsonObject sec : rows(c.getAsJsonArray("sections"))) {
                JsonObject sv = sec.deepCopy();
                sv.add("videoList", list(rows(sec.getAsJsonArray("videoList")).stream(), v -> {
                    JsonObject vv = v.deepCopy();
                    vv.addProperty("isMf", n(sec, "isMf"));
                    if (!open(c, v)) {
                        vv.addProperty("aliyun_media_id", "");
                    }
                    return vv;
                }));
                sections.add(sv);
            }
            return obj("teacher", teacher(find("users", s(c, "teacher"))), "sectionList", sections, "courseDetail", courseCamel(c),
                    "courseList", list(all("courses").filter(x -> x != c && n(x, "type") == n(c, "type")).limit(4), this::courseSnake));
        });
        on("/course/submitVideoOrder", () -> {
            JsonObject c = course(p("courseID"));
            String uid = uid();
            int pay = num("payType", -1);
            List<String> asked = Arrays.asList(p("videos").split("[^\\w-]+"));
            List<String> ids = videos(c).stream().filter(v -> !open(c, v) && (pay == 3 || asked.contains(s(v, "id"))))
                    .map(v -> s(v, "id")).collect(Collectors.toList());
            if (pay == 3 && n(c, "isFree") == 0) {
                throw fail("该课程需购买");
            }
            if (pay != 0 && pay != 1 && pay != 3) {
                throw fail("不支持的支付方式");
            }
            if (ids.isEmpty()) {
                throw fail(pay == 3 ? "已加入" : "请选择要购买的课时");
            }
            int money = pay == 3 ? 0 : ids.size() == videos(c).size() ? n(c, "currentPrice") : n(c, "singleVideoPrice") * ids.size();
            String id = id(), num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
            JsonObject o = obj("id", id, "user", uid, "course", s(c, "id"), "videos", ids, "order_money", money, "status", pay == 3 ? 1 : 0,
                    "create_time", now(), "order_num", num);
            table("orders").add(o);
            if (pay == 3) { // a free course is joined at once; WeChat and Alipay orders stay unpaid (no payment service exists)
                o.addProperty("pay_time", now());
                c.addProperty("buyTimes", n(c, "buyTimes") + 1);
                return null;
            }
            return pay == 1 ? obj("orderStr", "out_trade_no=" + num + "&total_amount=" + money + "&subject=" + s(c, "courseTitle"))
                    : obj("appid", "replacement", "partnerid", "replacement", "prepayid", num, "noncestr", uuid(),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", uuid());
        });
        on("/course/filterCourseList", () -> {
            int sort = num("sortType", -1), type = num("courseType", -1), level = num("priceLevel", -1);
            int[] low = {-1, 0, 50, 100, 500, 1000}, high = {0, 50, 100, 500, 1000, Integer.MAX_VALUE};
            ToIntFunction<JsonObject> price = c -> n(c, "isFree") != 0 ? 0 : n(c, "currentPrice");
            Stream<JsonObject> found = all("courses").filter(c -> type < 0 || n(c, "type") == type)
                    .filter(c -> level < 0 || price.applyAsInt(c) > low[level] && price.applyAsInt(c) <= high[level]);
            if (sort == 0) {
                found = found.sorted((a, b) -> n(b, "buyTimes") - n(a, "buyTimes"));
            } else if (sort == 1 || sort == 2) {
                found = found.sorted((a, b) -> (price.applyAsInt(b) - price.applyAsInt(a)) * (sort == 1 ? 1 : -1));
            }
            return page(found, this::courseSnake);
        });
        on("/course/getTeacherCourseList", () -> page(all("courses").filter(c -> s(c, "teacher").equals(p("user_id"))), this::courseCamel));

        on("/teacher/getOrgDetailById", () -> {
            JsonObject u = find("users", p("user_id"));
            if (u == null || n(u, "type") != 1) {
                throw fail("老师不存在");
            }
            String id = s(u, "id");
            u.addProperty("popular", n(u, "popular") + 1);
            JsonObject t = teacher(u), org = find("orgs", s(u, "org"));
            t.add("courseList", page(all("courses").filter(c -> s(c, "teacher").equals(id)), this::courseCamel));
            t.add("paintingList", page(all("paintings").filter(x -> s(x, "teacher").equals(id)), this::painting));
            t.add("momentsList", page(all("moments").filter(m -> s(m, "sender").equals(id)), this::moment));
            t.add("workOrg", org == null ? new JsonObject() : org(org));
            return t;
        });
        on("/org/getOrgDetailById", () -> org(found(find("orgs", p("id")), "机构")));
        on("/painting/getPaintingDetailById", () -> {
            JsonObject x = found(find("paintings", p("id")), "画作");
            x.addProperty("viewTimes", n(x, "viewTimes") + 1);
            return painting(x);
        });
        on("/painting/getPaintingByTeacherId", () -> page(all("paintings").filter(x -> s(x, "teacher").equals(p("user_id"))), this::painting));

        on("/mine/follow", () -> follow(true));
        on("/mine/unfollow", () -> follow(false));
        on("/mine/getFollowTeacherList", () -> page(teachers().filter(u -> arr(user(), "ft").contains(u.get("id"))), this::teacher));
        on("/mine/getFollowOrgList", () -> page(all("orgs").filter(o -> arr(user(), "fo").contains(o.get("id"))), this::org));

        on("/moments/getMomentsList", () -> page(all("moments"), this::moment));
        on("/moments/getMomentsListByUserId", () -> page(all("moments").filter(m -> s(m, "sender").equals(p("user_id"))), this::moment));
        on("/moments/getMomentsDetailById", () -> {
            JsonObject m = found(find("moments", p("id")), "动态"), d = moment(m);
            d.add("commentsList", list(rows(arr(m, "comments")).stream(), c -> {
                JsonObject sender = find("users", s(c, "sender"));
                return obj("id", s(c, "id"), "sender_id", s(c, "sender"), "sender_name", name(sender), "sender_avater", url(s(sender, "avatar")),
                        "create_time", s(c, "create_time"), "content", s(c, "content"), "replyList", list(rows(arr(c, "replies")).stream(), r ->
                                obj("target_id", s(r, "target_id"), "sender_id", s(r, "sender"), "sender_name", name(find("users", s(r, "sender"))),
                                        "receiver_name", s(r, "receiver_name"), "content", s(r, "content"))));
            }));
            return d;
        });
        on("/moments/zan", () -> like(true));
        on("/moments/cancelZan", () -> like(false));
        on("/moments/share", () -> {
            JsonObject m = found(find("moments", p("id")), "动态");
            m.addProperty("share_times", n(m, "share_times") + 1);
            return null;
        });
        on("/moments/comment", () -> {
            user();
            JsonObject m = found(find("moments", p("momentsID")), "动态"), receiver = find("users", p("receiverID"));
            String content = need("content");
            if (p("targetId").equals(s(m, "id"))) {
                arr(m, "comments").add(obj("id", id(), "sender", uid(), "create_time", now(), "content", content));
                receiver = receiver == null ? find("users", s(m, "sender")) : receiver;
            } else { // a reply to a comment, or to a reply within it (its target_id is the comment)
                JsonObject c = found(rows(arr(m, "comments")).stream().filter(x -> s(x, "id").equals(p("targetId"))).findFirst().orElse(null), "评论");
                arr(c, "replies").add(obj("target_id", s(c, "id"), "sender", uid(), "content", content,
                        "receiver_name", receiver == null ? p("receiverName") : name(receiver)));
            }
            if (receiver != null && receiver != me) {
                table("notices").add(obj("id", id(), "user", s(receiver, "id"), "sender", uid(), "content", content, "create_time", now(), "moment", s(m, "id")));
            }
            return null;
        });
        on("/moments/publish", () -> {
            user();
            String imgs = p("imgs").equals("[]") ? "" : p("imgs"), id = id();
            if (p("content").trim().isEmpty() && imgs.isEmpty()) {
                throw fail("请输入内容");
            }
            table("moments").add(obj("id", id, "sender", uid(), "create_time", now(), "content", p("content"), "imgs", imgs, "zan", 0, "share_times", 0));
            return id;
        });

        Callable<Object> upload = () -> {
            String data = form.get("file"), ext = form.getOrDefault("file.name", "").replaceAll("^[^.]*|[^.\\w]", "");
            if (data == null) {
                throw fail("请选择文件");
            }
            String name = id() + ext.substring(Math.max(0, ext.lastIndexOf('.')));
            files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
            return base + "/upload/" + name;
        };
        on("/image/upload", upload);
        on("/audio/upload", upload);
    }

    private Object follow(boolean on) {
        JsonObject u = user();
        boolean org = p("objType").equals("1");
        JsonObject target = org ? find("orgs", p("objId")) : find("users", p("objId"));
        if (target == null || !org && n(target, "type") != 1) {
            throw fail("关注对象不存在");
        }
        return toggle(arr(u, org ? "fo" : "ft"), target.get("id"), on, "已关注", "未关注");
    }

    private Object like(boolean on) {
        return toggle(arr(found(find("moments", p("id")), "动态"), "likes"), new JsonPrimitive(uid()), on, "已点赞", "未点赞");
    }

    /** Adds the id to the set (on) or takes it out; refused when it is already in (or out). */
    private static Object toggle(JsonArray set, JsonElement id, boolean on, String already, String notYet) {
        if (set.contains(id) == on) {
            throw fail(on ? already : notYet);
        }
        if (on) {
            set.add(id);
        } else {
            set.remove(id);
        }
        return null;
    }

    // ---------------------------------------------------------------- views (the key names the app reads)

    private JsonObject userView(JsonObject u) {
        return obj("userId", s(u, "id"), "type", n(u, "type"), "phoneNum", s(u, "phone"), "avatarUrl", url(s(u, "avatar")),
                "realName", s(u, "real"), "nickName", s(u, "nick"));
    }

    private JsonObject teacher(JsonObject u) {
        String id = s(u, "id");
        List<JsonObject> courses = all("courses").filter(c -> s(c, "teacher").equals(id)).collect(Collectors.toList());
        return obj("id", id, "user_id", id, "real_name", name(u), "work_org", s(u, "work_org"), "avatar_url", url(s(u, "avatar")),
                "introduce", s(u, "intro"), "im_phone", s(u, "phone"), "phone_num", s(u, "phone"),
                "course_num", courses.size(), "pay_num", courses.stream().mapToInt(c -> n(c, "buyTimes")).sum(), "star_num", star(u, "ft"),
                "is_follow_teacher", follows("ft", u),
                "latest_course_name", courses.isEmpty() ? "" : s(courses.get(0), "courseTitle"),
                "courseList", list(courses.stream().limit(3), c -> obj("id", s(c, "id"), "cover_url", url(s(c, "coverUrl")))));
    }

    private JsonObject teacherCamel(JsonObject u) {
        return obj("userId", s(u, "id"), "realName", name(u), "workOrg", s(u, "work_org"), "bigAvatarUrl", url(s(u, "avatar")));
    }

    private JsonObject courseCamel(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.remove("sections");
        v.addProperty("coverUrl", url(s(c, "coverUrl")));
        v.addProperty("detailImgUrl", url(s(c, "detailImgUrl")));
        v.addProperty("videoNum", videos(c).size());
        return v;
    }

    private JsonObject courseSnake(JsonObject c) {
        return obj("id", s(c, "id"), "course_title", s(c, "courseTitle"), "cover_url", url(s(c, "coverUrl")), "buy_times", n(c, "buyTimes"),
                "current_price", n(c, "currentPrice"), "original_price", n(c, "originalPrice"), "is_free", n(c, "isFree"));
    }

    private JsonObject orgCamel(JsonObject o) {
        return obj("id", s(o, "id"), "orgName", s(o, "org_name"), "orgDesc", s(o, "org_desc"), "orgImgs", imgs(o.get("imgs")),
                "starNum", star(o, "fo"), "signUpNum", n(o, "sign_up_num"));
    }

    private JsonObject org(JsonObject o) {
        String id = s(o, "id");
        JsonObject v = o.deepCopy();
        v.remove("imgs");
        v.remove("classes");
        JsonArray teachers = new JsonArray(), paintings = new JsonArray();
        teachers().filter(t -> s(t, "org").equals(id)).forEach(t -> {
            teachers.add(obj("teacherUrl", url(s(t, "avatar")), "teacherName", name(t)));
            all("paintings").filter(x -> s(x, "teacher").equals(s(t, "id"))).forEach(x -> paintings.add(obj("image", url(arr(x, "imgs").get(0).getAsString()))));
        });
        v.addProperty("org_imgs", imgs(o.get("imgs")));
        v.addProperty("good_teachers", teachers.toString());
        v.addProperty("good_paintings", paintings.toString());
        v.addProperty("good_classes", list(rows(arr(o, "classes")).stream(), k -> {
            JsonObject kv = k.deepCopy();
            kv.addProperty("classUrl", url(s(k, "classUrl")));
            return kv;
        }).toString());
        v.addProperty("address_url", url(s(o, "map")));
        v.addProperty("im_phone", s(o, "org_phone"));
        v.addProperty("star_num", star(o, "fo"));
        v.addProperty("is_follow_org", follows("fo", o));
        v.addProperty("provincialName", province(s(o, "prov")));
        return v;
    }

    private JsonObject painting(JsonObject x) {
        JsonObject t = find("users", s(x, "teacher"));
        return obj("id", s(x, "id"), "title", s(x, "title"), "image_count", arr(x, "imgs").size(), "imageCount", arr(x, "imgs").size(),
                "real_name", name(t), "avatar_url", url(s(t, "avatar")), "zanTimes", n(x, "zanTimes"), "viewTimes", n(x, "viewTimes"),
                "imgs", imgs(x.get("imgs")));
    }

    private JsonObject moment(JsonObject m) {
        JsonObject u = find("users", s(m, "sender"));
        int comments = 0;
        for (JsonObject c : rows(arr(m, "comments"))) {
            comments += 1 + arr(c, "replies").size();
        }
        return obj("id", s(m, "id"), "moments_id", s(m, "id"), "sender_id", s(u, "id"), "sender_name", name(u), "sender_avatar", url(s(u, "avatar")),
                "create_time", s(m, "create_time"), "content", s(m, "content"), "imgs", imgs(m.get("imgs")),
                "zan_times", n(m, "zan") + arr(m, "likes").size(), "comment_times", comments, "share_times", n(m, "share_times"),
                "is_like", arr(m, "likes").contains(new JsonPrimitive(s(me, "id"))) ? 1 : 0, "is_teacher", n(u, "type") == 1 ? 1 : 0,
                "followObjID", s(u, "id"), "is_follow_teacher", follows("ft", u));
    }

    /** 1 when the user of the request follows this teacher ("ft") or institution ("fo"). */
    private int follows(String key, JsonObject o) {
        return me != null && arr(me, key).contains(o.get("id")) ? 1 : 0;
    }

    /** Image lists as the app reads them: JSON text of [{image, image_thumbnail}], "" when empty; text sent by the app is kept. */
    private String imgs(JsonElement e) {
        if (e == null || e.isJsonPrimitive()) {
            return e == null ? "" : e.getAsString();
        }
        JsonArray a = new JsonArray();
        for (JsonElement x : e.getAsJsonArray()) {
            a.add(obj("image", url(x.getAsString()), "image_thumbnail", url(x.getAsString())));
        }
        return a.size() == 0 ? "" : a.toString();
    }

    private String url(String file) {
        return file.isEmpty() || file.contains("://") ? file : base + "/img/" + file;
    }

    private String name(JsonObject u) {
        return n(u, "type") == 1 && !s(u, "real").isEmpty() ? s(u, "real") : !s(u, "nick").isEmpty() ? s(u, "nick")
                : !s(u, "real").isEmpty() ? s(u, "real") : "学生" + s(u, "phone");
    }

    // ---------------------------------------------------------------- state helpers

    private JsonObject bind(JsonObject u) {
        sessions.put(token, s(u, "id"));
        return userView(u);
    }

    private JsonObject user() {
        if (me == null) {
            throw new Refused(403, "请先登录");
        }
        return me;
    }

    private String uid() {
        return s(user(), "id");
    }

    /** The phoneNum sent, once /sms/checkCode verified it on this token with this SMS type and no account has it (spends the check). */
    private String newPhone(String smsType, String unverified) {
        String phone = p("phoneNum");
        if (!phone.equals(verified.get(token + ":" + smsType))) {
            throw fail(unverified);
        }
        if (byPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        verified.remove(token + ":" + smsType);
        return phone;
    }

    private JsonObject byPhone(String phone) {
        return all("users").filter(u -> s(u, "phone").equals(phone)).findFirst().orElse(null);
    }

    private JsonObject course(String id) {
        return found(find("courses", id), "课程");
    }

    private List<JsonObject> videos(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        rows(c.getAsJsonArray("sections")).forEach(sec -> l.addAll(rows(sec.getAsJsonArray("videoList"))));
        return l;
    }

    /** A lesson's media id goes to its course's teacher and to the users whose paid order holds it. */
    private boolean open(JsonObject c, JsonObject v) {
        return s(c, "teacher").equals(s(me, "id")) || bought(c).anyMatch(o -> arr(o, "videos").contains(v.get("id")));
    }

    /** The paid orders of this course by the user of the request (none without one). */
    private Stream<JsonObject> bought(JsonObject c) {
        return all("orders").filter(o -> n(o, "status") == 1 && s(o, "user").equals(s(me, "id")) && s(o, "course").equals(s(c, "id")));
    }

    /** Paid orders, newest first, of the courses this teacher gives. */
    private List<JsonObject> income(JsonObject u) {
        return all("orders").filter(o -> n(o, "status") == 1 && n(o, "order_money") > 0
                && s(find("courses", s(o, "course")), "teacher").equals(s(u, "id"))).collect(Collectors.toList());
    }

    private static int total(List<JsonObject> orders) {
        return orders.stream().mapToInt(o -> n(o, "order_money")).sum();
    }

    private int star(JsonObject o, String key) {
        return n(o, "star") + (int) all("users").filter(u -> arr(u, key).contains(o.get("id"))).count();
    }

    private String province(String id) {
        int i = id.matches("\\d{1,3}") ? Integer.parseInt(id) : 0;
        return i >= 1 && i <= table("provinces").size() ? table("provinces").get(i - 1).getAsString() : null;
    }

    private Stream<JsonObject> teachers() {
        return all("users").filter(u -> n(u, "type") == 1);
    }

    /** A table's records, newest first. */
    private Stream<JsonObject> all(String table) {
        List<JsonObject> l = rows(table(table));
        Collections.reverse(l);
        return l.stream();
    }

    private Stream<JsonObject> top(String table, ToIntFunction<JsonObject> key) {
        return all(table).sorted((a, b) -> key.applyAsInt(b) - key.applyAsInt(a));
    }

    private JsonObject find(String table, String id) {
        return all(table).filter(o -> s(o, "id").equals(id)).findFirst().orElse(null);
    }

    private static JsonObject found(JsonObject o, String what) {
        if (o == null) {
            throw fail(what + "不存在");
        }
        return o;
    }

    private JsonArray table(String name) {
        return arr(db, name);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    // ---------------------------------------------------------------- request, envelope, paging, forms

    private void on(String path, Callable<Object> api) {
        routes.put(path, api);
    }

    private String p(String key) {
        return form.getOrDefault(key, "");
    }

    private String need(String key) {
        if (p(key).trim().isEmpty()) {
            throw fail("请填写完整");
        }
        return p(key);
    }

    private int num(String key, int otherwise) {
        return p(key).isEmpty() ? otherwise : Integer.parseInt(p(key).trim());
    }

    private void copy(JsonObject to, String... keysAndFields) {
        for (int i = 0; i < keysAndFields.length; i += 2) {
            if (form.containsKey(keysAndFields[i + 1])) {
                to.addProperty(keysAndFields[i], p(keysAndFields[i + 1]).trim());
            }
        }
    }

    /** One page, as {list, lastPage}, by pageNumber or pageIndex (from 1) and pageSize (15 when absent). */
    private JsonObject page(Stream<JsonObject> rows, Function<JsonObject, Object> view) {
        int size = Math.max(1, num("pageSize", 15)), number = Math.max(1, num(form.containsKey("pageNumber") ? "pageNumber" : "pageIndex", 1));
        List<JsonObject> all = rows.collect(Collectors.toList());
        return obj("list", list(all.stream().skip((long) (number - 1) * size).limit(size), view), "lastPage", (long) number * size >= all.size());
    }

    private static JsonArray list(Stream<JsonObject> rows, Function<JsonObject, Object> view) {
        JsonArray a = new JsonArray();
        rows.forEach(o -> a.add(GSON.toJsonTree(view.apply(o))));
        return a;
    }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonArray)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int n(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static Refused fail(String msg) {
        return new Refused(200, msg);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            held.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int status = 200;
        byte[] body;
        String type = "application/json;charset=utf-8", path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        synchronized (this) {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = host == null ? url() : "http://" + host;
            File image = new File(DIR, "img/" + name);
            body = path.startsWith("/upload/") ? files.get(name) : path.equals("/img/" + name) && image.isFile() ? Files.readAllBytes(image.toPath()) : null;
            if (body != null) {
                type = URLConnection.guessContentTypeFromName(name);
            } else {
                JsonObject out = new JsonObject();
                try {
                    Callable<Object> api = routes.get(path);
                    if (api == null) {
                        throw new Refused(404, "无此接口");
                    }
                    form = form(ex);
                    token = String.valueOf(ex.getRequestHeaders().getFirst("token"));
                    if (!path.equals("/getToken") && !sessions.containsKey(token)) {
                        throw new Refused(401, "token无效");
                    }
                    me = find("users", sessions.get(token));
                    JsonElement data = GSON.toJsonTree(api.call());
                    out.addProperty("success", 1);
                    out.addProperty("msg", "成功");
                    out.add("data", data);
                } catch (Refused r) {
                    status = r.status;
                    out.addProperty("success", 0);
                    out.addProperty("msg", r.getMessage());
                } catch (Exception e) {
                    out.addProperty("success", 0);
                    out.addProperty("msg", "参数错误: " + e);
                }
                body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        }
        reply(ex, status, type == null ? "application/octet-stream" : type, body);
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The body's fields: url-encoded, or multipart (a part's bytes kept as ISO-8859-1 text, a file's name under "<field>.name"). */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int read = in.read(chunk); read > 0; read = in.read(chunk)) {
            buffer.write(chunk, 0, read);
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!contentType.startsWith("multipart/")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return f;
        }
        for (String part : body.split(Pattern.quote("--" + contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1")))) {
            int headEnd = part.indexOf("\r\n\r\n");
            String head = headEnd < 0 ? "" : part.substring(0, headEnd), field = between(head, "; name=\""), file = between(head, "filename=\"");
            if (field != null) {
                f.put(field, part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2)));
                if (file != null) {
                    f.put(field + ".name", file);
                }
            }
        }
        return f;
    }

    private static String between(String text, String start) {
        int i = text.indexOf(start);
        return i < 0 ? null : text.substring(i + start.length(), text.indexOf('"', i + start.length()));
    }
}
