/*
 * Stand-in for the app's backend (every /bronzecoll/api/... path the app calls), written from the app's
 * callers: an in-process HTTP server on the JDK's com.sun.net.httpserver, bound to a free loopback port.
 * State lives in memory, seeded from seed.json beside this file; every answer is computed from it and sent
 * in the envelope {resultCode, msg, resObj, errorMsg, totalPage} that httputils/HttpUtils reads. It also
 * stands in for the Qiniu storage: POST /qiniu/upload keeps a file, GET /qiniu/files/<key> serves it back.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final String API = "/bronzecoll/api/", APP_ID = "2018030500000001", PARTNER = "1900000109";
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final BigDecimal ATTEND_MONEY = new BigDecimal("1.00");
    private static final JSONObject TYPES = JSON.parseObject(
            "{'14':'速问','15':'速鉴','16':'旁听','17':'购买视频','18':'打赏','19':'学院报名','24':'充值'}");
    // 需要登录的接口（另外 my/、order/、pay/ 下除 sendSms、login 外都需要）
    private static final List<String> AUTH = Arrays.asList("probelem/saveProblem", "probelem/attendProbelem",
            "video/purchaseVideo", "college/reward", "college/signUpCollege", "home/listMessage");
    private static final SecureRandom RND = new SecureRandom();

    interface Route {
        Object run() throws Exception;
    }

    private final HttpServer http;
    private final String base;
    private final JSONObject db;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final String upToken = rnd(), hlsKey = rnd(), privateKey = rnd();
    private int seq;
    private byte[] png;
    // the request being handled (handle is synchronized)
    private HttpExchange ex;
    private Map<String, String> p;
    private JSONObject me;

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        db = JSON.parseObject(seed());
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return codes.get(phone);
    }

    /** The images (comma-separated URLs) that the user's teacher application holds; null if none. */
    public synchronized String teacherDataImgs(int userId) {
        JSONObject t = byId("teachers", "userId", userId);
        return t == null ? null : t.getString("teacherDataImgs");
    }

    /** seed.json with {f} → the seed files' URL prefix and {now-3h} / {now+2d} → times relative to now. */
    private String seed() throws IOException {
        String text = new String(readAll(BackendServer.class.getResourceAsStream("/server/seed.json")), UTF_8)
                .replace("{f}", base + "/qiniu/files/seed/");
        Matcher m = Pattern.compile("\\{now([+-]\\d+)([hd])\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            LocalDateTime t = LocalDateTime.now().plusHours(Long.parseLong(m.group(1)) * (m.group(2).equals("d") ? 24 : 1));
            m.appendReplacement(sb, m.group(2).equals("d") ? t.toLocalDate().toString() : t.format(FMT));
        }
        return m.appendTail(sb).toString();
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = readAll(x.getRequestBody());
            if (path.startsWith("/qiniu/")) {
                qiniu(x, path.substring(7), body);
                return;
            }
            String api = path.startsWith(API) ? path.substring(API.length()) : "";
            Route r = routes.get(api);
            if (r == null) {
                reply(x, 404, "{\"error\":\"not found\"}".getBytes(UTF_8), "application/json;charset=UTF-8");
                return;
            }
            ex = x;
            p = form(x.getRequestURI().getRawQuery());
            p.putAll(form(new String(body, UTF_8)));
            me = user(sessions.get(cookie(x)));
            boolean auth = api.matches("(my|order|pay)/.*") && !api.matches("my/user/(sendSms|login)") || AUTH.contains(api);
            Object res = me == null && auth ? env(1002, "", "请先登录", 0)
                    : api.startsWith("my/teacher/") && teacher(me) == null ? fail("您还不是老师") : r.run();
            reply(x, 200, JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8),
                    "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            reply(x, 500, "{\"error\":\"server error\"}".getBytes(UTF_8), "application/json;charset=UTF-8");
        }
    }

    private void routes() {
        on("common/getUserAuthState", () -> {
            if (s("deviceid").isEmpty()) return fail("设备未认证");
            devices.add(s("deviceid"));
            return ok("");
        });
        on("common/getQiNiuRequire", () -> ok(obj("upToken", upToken, "domain", base + "/qiniu/files/")));
        on("common/getAliPayInfo", () -> ok(obj("aliPayAppId", APP_ID, "aliPayPriveteKey", privateKey)));
        on("common/listOnLineService", () -> page(all("services")));

        on("home/listBanner", () -> page(all("banners")));
        on("home/getBannerInfo", () -> found(byId("banners", "bannerId", s("bannerId"))));
        on("home/listCollegeType", () -> page(all("collegeTypes")));
        on("home/listCollegeHome", () -> page(all("colleges").filter(c -> c.getIntValue("collegeState") != 1)
                .sorted(newest("collegeId")).map(this::collegeView)));
        on("home/listCollege", () -> page(all("colleges").filter(c -> match(c, "collegeTypeId") && match(c, "teacherId")
                && match(c, "collegeState")).map(this::collegeView).sorted(newest(s("sort").equals("2") ? "currentStudentCount" : "collegeId"))));
        on("home/listTeacherType", () -> page(all("teacherTypes")));
        on("home/listTeacher", () -> page(all("teachers").filter(t -> match(t, "teacherTypeId")).map(this::teacherView)));
        on("home/listProbelem", () -> page(problems().filter(q -> match(q, "probelemState") && match(q, "problemType")
                && match(q, "answerUserId", "teacherId")).map(this::problemView)));
        on("home/listVideo", () -> page(videos().filter(v -> match(v, "videoTypeId"))));
        on("home/listMessage", () -> page(all("messages").filter(m -> (m.getIntValue("userId") == 0
                || m.getIntValue("userId") == uid()) && match(m, "messageType")).sorted(newest("messageId"))));

        on("help/listHelp", () -> page(all("helps").filter(h -> match(h, "helpType"))));
        on("help/getHelpDetail", () -> found(all("helps").filter(h -> match(h, "helpType") && match(h, "helpId"))
                .findFirst().orElse(null)));

        on("video/listVideoType", () -> page(all("videoTypes")));
        on("video/listVideoByTeacherUserId", () -> {
            int mine = teacher(me) == null ? -1 : teacher(me).getIntValue("teacherId");
            return page(all("videos").filter(v -> match(v, "videoTeacherUserId", "teacherId")
                    && (v.getIntValue("isStartUp") == 1 || v.getIntValue("teacherId") == mine))
                    .sorted(newest("videoId")).map(this::videoView));
        });
        on("video/getVideoDetail", () -> {
            JSONObject v = byId("videos", "videoId", s("videoId"));
            if (v != null) v.put("count", v.getIntValue("count") + 1);
            return v == null ? fail("视频不存在") : ok(videoView(v));
        });
        on("video/purchaseVideo", () -> {
            JSONObject v = byId("videos", "videoId", s("videoId"));
            if (v == null || v.getIntValue("isStartUp") != 1) return fail("视频不存在或已下架");
            if (videoView(v).getIntValue("state") == 1) return fail("您已拥有该视频");
            return order(17, v.get("videoId"), v.getBigDecimal(v.getIntValue("isDiscount") == 1 ? "discountPrice" : "videoPrice"),
                    payee(v), "");
        });
        on("video/getHlsKey", () -> ok(hlsKey));

        on("probelem/saveProblem", () -> {
            int type = i("problemType");
            BigDecimal m = money("problemMoney");
            if (type != 1 && type != 2 || s("problemContent").isEmpty() || m == null) return fail("请填写问题内容和正确的金额");
            JSONObject q = add("problems", "problemId", obj("problemType", type, "problemContent", s("problemContent"),
                    "problemImgs", s("problemImgs"), "isAnonymous", i("isAnonymous"), "problemMoney", m, "probelemState", 0,
                    "userId", uid(), "teacherId", 0, "answerVoice", "", "answerTime", "", "commitTime", now()));
            return order(type + 13, q.get("problemId"), m, 0, "");
        });
        on("probelem/listAttend", () -> page(paid(16, s("problemId")).map(this::listener)));
        on("probelem/getProblemDetail", () -> {
            JSONObject q = problem();
            return q == null ? fail("问题不存在") : ok(problemView(q));
        });
        on("probelem/attendProbelem", () -> {
            JSONObject q = problem();
            if (q == null || q.getIntValue("probelemState") != 1) return fail("该问题还没有回答，不能旁听");
            if (canHear(q)) return fail("您已经可以收听该回答");
            return order(16, q.get("problemId"), ATTEND_MONEY, payee(q), "");
        });

        on("my/user/sendSms", () -> {
            if (!s("userPhone").matches("1\\d{10}")) return fail("请输入正确的手机号");
            String code = String.format("%06d", RND.nextInt(1000000));
            codes.put(s("userPhone"), code);
            System.out.println("[SMS] " + s("userPhone") + ": " + code);
            return ok("");
        });
        on("my/user/login", () -> {
            String phone = s("userPhone");
            if (s("code").isEmpty() || !s("code").equals(codes.get(phone))) return fail("验证码错误");
            JSONObject u = all("users").filter(x -> phone.equals(x.getString("userPhone"))).findFirst()
                    .orElseGet(() -> add("users", "userId", obj("userPhone", phone, "userName", "用户" + phone.substring(7),
                            "userHeadImg", "", "userSex", 1, "userDesc", "", "roleId", 1,
                            "availableMoney", BigDecimal.ZERO, "frozenMoney", BigDecimal.ZERO)));
            if (!s("deviceid").isEmpty()) devices.add(s("deviceid"));
            String token = rnd();
            sessions.put(token, u.getInteger("userId"));
            ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/");
            return ok(userView(u));
        });
        on("my/user/getUserInfo", () -> ok(userView(me)));
        on("my/user/getMyWalletInfo", () -> ok(pick(me, "availableMoney", "frozenMoney")));
        on("my/user/updateData", () -> {
            for (String k : new String[]{"userHeadImg", "userName", "userDesc"}) if (p.containsKey(k)) me.put(k, s(k));
            if (p.containsKey("userSex")) me.put("userSex", i("userSex"));
            return ok("");
        });
        on("my/user/logout", () -> {
            sessions.remove(cookie(ex));
            return ok("");
        });
        on("my/user/saveTeacher", () -> {
            if (teacher(me) != null) return fail("您已经是老师了");
            if (byId("teacherTypes", "teacherTypeId", s("teacherTypeId")) == null || s("teacherDesc").isEmpty())
                return fail("请选择老师类型并填写简介");
            add("teachers", "teacherId", obj("userId", uid(), "teacherTypeId", i("teacherTypeId"),
                    "teacherDesc", s("teacherDesc"), "teacherDataImgs", s("teacherDataImgs")));
            me.put("roleId", 2);
            return ok("");
        });
        on("my/user/listIncomeDetail", () -> page(all("orders").filter(o -> o.getIntValue("payeeUserId") == uid()
                && o.containsKey("creditTime")).sorted(latest("creditTime")).map(o -> {
            JSONObject u = user(o.get("userId"));
            return obj("userHeadImg", u.get("userHeadImg"), "userName", u.get("userName"), "incomeTime", o.get("creditTime"),
                    "incomeTypeName", TYPES.get(o.getString("payTypeId")), "incomeMoney", o.getBigDecimal("money").toPlainString());
        })));
        on("my/user/listPayMentDetail", () -> page(all("orders").filter(o -> o.getIntValue("userId") == uid()
                && o.getIntValue("paid") == 1).sorted(latest("payTime")).map(o -> obj("payMentTime", o.get("payTime"),
                "payMentTypeId", o.get("payTypeId"), "payMentTypeName", TYPES.get(o.getString("payTypeId")),
                "payMentMoney", o.getBigDecimal("money").toPlainString()))));
        on("my/user/listTransfer", () -> page(all("transfers").filter(t -> t.getIntValue("transferUserId") == uid())
                .sorted(newest("transferId"))));
        on("my/user/recharge", () -> money("orderAmount") == null ? fail("请输入正确的金额")
                : order(24, uid(), money("orderAmount"), 0, ""));
        on("my/user/listMyAuth", () -> ok(Arrays.asList(obj("authType", 1, "isBind", me.containsKey("aliPayAuth") ? 1 : 0),
                obj("authType", 2, "isBind", me.containsKey("weixinAuth") ? 1 : 0))));

        on("my/teacher/getTeacherHome", () -> ok(teacherView(teacher(me))));
        on("my/teacher/answerProbelem", () -> {
            JSONObject q = problem();
            if (q == null || q.getIntValue("probelemState") != 0 || problemView(q).getIntValue("isCancel") == 1)
                return fail("该问题不能回答");
            if (s("answerVoice").isEmpty()) return fail("请先录制回答");
            int type = q.getIntValue("problemType");
            q.fluentPut("probelemState", 1).fluentPut("teacherId", teacher(me).get("teacherId"))
                    .fluentPut("answerVoice", s("answerVoice")).fluentPut("answerTime", now());
            paid(type + 13, q.get("problemId")).forEach(o -> credit(o.fluentPut("payeeUserId", uid())));
            String content = q.getString("problemContent");
            add("messages", "messageId", obj("userId", q.get("userId"), "messageType", type + 1,
                    "messageContentId", q.get("problemId"), "messageTitle", type == 1 ? "您的提问已有老师回答" : "您的鉴定已有老师回答",
                    "messageContent", me.getString("userName") + "回答了：" + (content.length() > 20 ? content.substring(0, 20) + "…" : content),
                    "commitTime", now(), "isRead", 0));
            return ok("");
        });
        on("my/teacher/saveCollege", () -> {
            BigDecimal m = money("collegePrice");
            if (s("collegeTitle").isEmpty() || s("courseTime").isEmpty() || m == null
                    || byId("collegeTypes", "collegeTypeId", s("collegeTypeId")) == null) return fail("请完整填写学院信息");
            add("colleges", "collegeId", obj("teacherId", teacher(me).get("teacherId"), "collegeTypeId", i("collegeTypeId"),
                    "collegeTitle", s("collegeTitle"), "collegeDesc", s("collegeDesc"), "collegeImg", s("collegeImg"),
                    "collegePrice", m, "collegeState", 0, "courseTime", s("courseTime"), "startTime", s("startTime"),
                    "endTime", s("endTime"), "roomId", "room" + rnd().substring(0, 8)));
            return ok("");
        });
        on("my/teacher/saveVideo", () -> {
            BigDecimal m = money("videoPrice");
            if (s("videoTitle").isEmpty() || s("videoUrl").isEmpty() || m == null
                    || byId("videoTypes", "videoTypeId", s("videoTypeId")) == null) return fail("请完整填写视频信息");
            String url = s("videoUrl").startsWith("http") ? s("videoUrl") : base + "/qiniu/files/" + s("videoUrl");
            add("videos", "videoId", obj("teacherId", teacher(me).get("teacherId"), "videoTypeId", i("videoTypeId"),
                    "videoTitle", s("videoTitle"), "videoDesc", s("videoDesc"), "videoUrl", url,
                    "videoImg", s("videoImg").equals("null") ? "" : s("videoImg"), "videoPrice", m, "discountPrice", m,
                    "isDiscount", 0, "isStartUp", 1, "videoState", 1, "scoreLevel", 0, "count", 0, "commitTime", now(),
                    "persistentId", ""));
            return ok("");
        });
        on("my/teacher/updateVideo", () -> {
            JSONObject v = byId("videos", "videoId", s("videoId"));
            if (v == null || v.getIntValue("teacherId") != teacher(me).getIntValue("teacherId")) return fail("视频不存在");
            if (p.containsKey("discountPrice") && money("discountPrice") == null) return fail("请输入正确的折扣价");
            if (p.containsKey("discountPrice")) v.put("discountPrice", money("discountPrice"));
            if (p.containsKey("isStartUp")) v.put("isStartUp", i("isStartUp") == 1 ? 1 : 0);
            if (p.containsKey("isDiscount")) v.put("isDiscount", i("isDiscount") == 1 ? 1 : 0);
            return ok("");
        });

        on("order/transfer", () -> {
            BigDecimal m = money("transferMoney");
            int type = s("transferType").equals("2") ? 2 : 1;
            String auth = me.getString(type == 2 ? "weixinAuth" : "aliPayAuth");
            if (m == null) return fail("请输入正确的金额");
            if (auth == null) return fail(type == 2 ? "请先绑定微信" : "请先绑定支付宝");
            if (m.compareTo(me.getBigDecimal("availableMoney")) > 0) return fail("可提现余额不足");
            move(me, "availableMoney", m.negate());
            move(me, "frozenMoney", m);
            add("transfers", "transferId", obj("transferUserId", uid(), "transferMoney", m.toPlainString(), "transferType", type,
                    "transferOrderNo", orderNo(), "transferPayNo", "", "authCode", auth, "transferPayTime", now()));
            return ok("");
        });
        on("order/generaterOrder", () -> {
            JSONObject o = all("orders").filter(x -> s("orderNo").equals(x.getString("transId"))
                    && x.getIntValue("userId") == uid()).findFirst().orElse(null);
            if (o == null || o.getIntValue("payTypeId") != i("payTypeId")) return fail("订单不存在");
            if (o.getIntValue("paid") == 1) return fail("订单已支付");
            BigDecimal m = o.getBigDecimal("money");
            String no = o.getString("transId");
            switch (i("orderType")) {
                case 1:
                    String order = "app_id=" + APP_ID + "&biz_content=" + enc("{\"out_trade_no\":\"" + no + "\",\"total_amount\":\""
                            + m + "\",\"subject\":\"" + TYPES.get(o.getString("payTypeId")) + "\"}")
                            + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(now()) + "&version=1.0";
                    return ok(obj("orderNo", no, "sign", order + "&sign=" + enc(sign(order))));
                case 2:
                    String nonce = rnd(), time = "" + System.currentTimeMillis() / 1000;
                    // WeChat Pay's app payment call also takes appid and package fields, and a
                    // prepayid issued by WeChat's unified order API. Its sign is MD5 or
                    // HMAC-SHA256 over the sorted key=value pairs with the merchant key. This stub
                    // sends no appid or package, builds prepayid from the order number, and signs
                    // with the uppercased SHA-1 of the bare concatenation, so no real WeChat
                    // client would accept these values.
                    return ok(obj("partnerid", PARTNER, "prepayid", "wx" + no, "noncestr", nonce, "timestamp", time,
                            "sign", sign(PARTNER + no + nonce + time).toUpperCase()));
                case 3:
                    if (o.getIntValue("payTypeId") == 24) return fail("充值不能使用余额支付");
                    if (me.getBigDecimal("availableMoney").compareTo(m) < 0) return fail("余额不足");
                    move(me, "availableMoney", m.negate());
                    o.fluentPut("paid", 1).put("payTime", now());
                    if (o.getIntValue("payeeUserId") > 0) credit(o);
                    return ok("");
                default:
                    return fail("不支持的支付方式");
            }
        });
        on("order/listMyProblem", () -> page(problems().filter(q -> q.getIntValue("userId") == uid() && match(q, "problemType"))
                .map(this::problemView)));
        on("order/listMyProbelemAttend", () -> page(problems().filter(q -> mine(16, q.get("problemId"))).map(this::problemView)));
        on("order/listMyCollege", () -> page(all("colleges").filter(c -> mine(19, c.get("collegeId")))
                .sorted(newest("collegeId")).map(this::collegeView)));
        on("order/listMyVideo", () -> page(all("videos").filter(v -> mine(17, v.get("videoId")))
                .sorted(newest("videoId")).map(this::videoView)));

        on("pay/alipay/getAliPayAuthSign", () -> {
            String info = "apiname=com.alipay.account.auth&app_id=" + APP_ID + "&app_name=mc&auth_type=AUTHACCOUNT"
                    + "&method=alipay.open.auth.sdk.code.get&pid=" + PARTNER + "&scope=kuaijie&sign_type=RSA2&target_id=" + orderNo();
            return ok(info + "&sign=" + enc(sign(info)));
        });
        on("pay/alipay/bindAliPayUserInfo", () -> bind("aliPayAuth", s("authCode")));
        on("pay/wechat/bindWeixinUserInfo", () -> bind("weixinAuth", s("code")));

        on("college/collegeDetail", () -> {
            JSONObject c = byId("colleges", "collegeId", s("collegeId"));
            return c == null ? fail("学院不存在") : ok(collegeView(c));
        });
        on("college/reward", () -> {
            JSONObject c = byId("colleges", "collegeId", s("collegeId"));
            if (c == null || money("rewardAmount") == null) return fail("请输入正确的金额");
            return order(18, c.get("collegeId"), money("rewardAmount"), payee(c), s("rewardTitle").isEmpty() ? "大吉大利" : s("rewardTitle"));
        });
        on("college/listReward", () -> page(paid(18, s("collegeId")).sorted(newest("orderId")).map(o -> {
            JSONObject u = user(o.get("userId"));
            return obj("userHeadImg", u.get("userHeadImg"), "userName", u.get("userName"), "rewardTitle", o.get("rewardTitle"),
                    "rewardAmount", o.getBigDecimal("money").toPlainString());
        })));
        on("college/signUpCollege", () -> {
            JSONObject c = byId("colleges", "collegeId", s("collegeId"));
            if (c == null || c.getIntValue("collegeState") == 1) return fail("该学院不能报名");
            if (mine(19, c.get("collegeId"))) return fail("您已报名该学院");
            return order(19, c.get("collegeId"), c.getBigDecimal("collegePrice"), payee(c), "");
        });

        on("search", () -> {
            String kw = s("keyWord");
            switch (i("searchType")) {
                case 1:
                    return page(all("teachers").map(this::teacherView).filter(t -> has(kw, t, "teacherName", "teacherDesc", "teacherTypeName")));
                case 2:
                case 5:
                    int type = i("searchType") == 2 ? 1 : 2;
                    return page(problems().filter(q -> q.getIntValue("problemType") == type && has(kw, q, "problemContent"))
                            .map(this::problemView));
                case 3:
                    return page(all("colleges").filter(c -> has(kw, c, "collegeTitle", "collegeDesc")).sorted(newest("collegeId"))
                            .map(this::collegeView));
                case 4:
                    return page(videos().filter(v -> has(kw, v, "videoTitle", "videoDesc")));
                default:
                    return fail("搜索类型不正确");
            }
        });
    }

    // ---- views: records joined with what the app's beans read ----

    private JSONObject userView(JSONObject u) {
        return pick(u, "userId", "userPhone", "userName", "userHeadImg", "userSex", "userDesc", "roleId");
    }

    /** A paid listener of a question (UserBean in listAttend, AttendUserBean in the question's detail). */
    private JSONObject listener(JSONObject order) {
        return pick(user(order.get("userId")), "userId", "userName", "userHeadImg", "userDesc");
    }

    private JSONObject teacherView(JSONObject t) {
        if (t == null) return new JSONObject();
        JSONObject u = user(t.get("userId"));
        int id = t.getIntValue("teacherId"), userId = u.getIntValue("userId");
        return obj("teacherId", id, "teacherUserId", userId, "teacherName", u.get("userName"), "teacherHeadImg", u.get("userHeadImg"),
                "teacherDesc", t.get("teacherDesc"),
                "teacherTypeName", byId("teacherTypes", "teacherTypeId", t.get("teacherTypeId")).get("teacherTypeName"),
                "answerCount", all("problems").filter(q -> q.getIntValue("teacherId") == id && q.getIntValue("probelemState") == 1).count(),
                "studentCount", all("orders").filter(o -> o.getIntValue("paid") == 1 && o.getIntValue("payeeUserId") == userId)
                        .map(o -> o.get("userId")).distinct().count());
    }

    private JSONObject problemView(JSONObject q) {
        JSONObject v = teacherView(byId("teachers", "teacherId", q.get("teacherId")));
        v.putAll(q);
        JSONObject u = user(q.get("userId"));
        boolean anonymous = q.getIntValue("isAnonymous") == 1, waiting = q.getIntValue("probelemState") == 0, hear = canHear(q);
        long left = Duration.between(LocalDateTime.now(), LocalDateTime.parse(q.getString("commitTime"), FMT).plusHours(48)).toMinutes();
        List<JSONObject> attend = paid(16, q.get("problemId")).map(this::listener).collect(Collectors.toList());
        return v.fluentPut("probelemNo", String.format("P%08d", q.getIntValue("problemId"))).fluentPut("probelemUserId", u.get("userId"))
                .fluentPut("probelemUserName", anonymous ? "匿名用户" : u.get("userName"))
                .fluentPut("probelemUserHeadImg", anonymous ? "" : u.get("userHeadImg")).fluentPut("userDesc", u.get("userDesc"))
                .fluentPut("isCancel", waiting && left <= 0 ? 1 : 0)
                .fluentPut("surplusTime", !waiting ? "" : left <= 0 ? "已过期" : "剩余" + left / 60 + "小时" + left % 60 + "分")
                .fluentPut("attendCount", attend.size()).fluentPut("attendMoney", ATTEND_MONEY.toPlainString())
                .fluentPut("userinfoList", attend).fluentPut("isPay", hear ? 1 : 0).fluentPut("answerVoice", hear ? q.get("answerVoice") : "");
    }

    private JSONObject collegeView(JSONObject c) {
        JSONObject v = teacherView(byId("teachers", "teacherId", c.get("teacherId")));
        v.putAll(c);
        long n = paid(19, c.get("collegeId")).count();
        return v.fluentPut("collegeTypeName", byId("collegeTypes", "collegeTypeId", c.get("collegeTypeId")).get("collegeTypeName"))
                .fluentPut("courseCount", c.getString("courseTime").split(",").length).fluentPut("studentCount", n)
                .fluentPut("currentStudentCount", n).fluentPut("payState", mine(19, c.get("collegeId")) ? 1 : 0);
    }

    private JSONObject videoView(JSONObject r) {
        JSONObject v = teacherView(byId("teachers", "teacherId", r.get("teacherId"))), t = teacher(me);
        v.putAll(r);
        boolean owns = t != null && t.getIntValue("teacherId") == r.getIntValue("teacherId") || mine(17, r.get("videoId"));
        return v.fluentPut("videoTeacherUserId", r.get("teacherId")).fluentPut("payCount", paid(17, r.get("videoId")).count())
                .fluentPut("videoTypeName", byId("videoTypes", "videoTypeId", r.get("videoTypeId")).get("videTypeName"))
                .fluentPut("state", owns ? 1 : 0);
    }

    // ---- state ----

    private Stream<JSONObject> problems() {
        return all("problems").filter(q -> paid(q.getIntValue("problemType") + 13, q.get("problemId")).count() > 0)
                .sorted(newest("problemId"));
    }

    private JSONObject problem() {
        JSONObject q = byId("problems", "problemId", s("problemId"));
        return q != null && paid(q.getIntValue("problemType") + 13, q.get("problemId")).count() > 0 ? q : null;
    }

    private Stream<JSONObject> videos() {
        return all("videos").filter(v -> v.getIntValue("isStartUp") == 1).sorted(newest("videoId")).map(this::videoView);
    }

    private boolean canHear(JSONObject q) {
        JSONObject t = teacher(me);
        return me != null && (q.getIntValue("userId") == uid() || mine(16, q.get("problemId"))
                || t != null && t.getIntValue("teacherId") == q.getIntValue("teacherId"));
    }

    private JSONObject user(Object id) {
        return byId("users", "userId", id);
    }

    private JSONObject teacher(JSONObject u) {
        return u == null ? null : byId("teachers", "userId", u.get("userId"));
    }

    private int uid() {
        return me == null ? -1 : me.getIntValue("userId");
    }

    /** The user id that a payment for this video, college or answered question goes to. */
    private int payee(JSONObject r) {
        JSONObject t = byId("teachers", "teacherId", r.get("teacherId"));
        return t == null ? 0 : t.getIntValue("userId");
    }

    private Stream<JSONObject> paid(int type, Object target) {
        return all("orders").filter(o -> o.getIntValue("paid") == 1 && o.getIntValue("payTypeId") == type
                && String.valueOf(target).equals(o.getString("targetId")));
    }

    private boolean mine(int type, Object target) {
        return paid(type, target).anyMatch(o -> o.getIntValue("userId") == uid());
    }

    private JSONObject order(int type, Object target, BigDecimal money, int payee, String title) {
        JSONObject o = add("orders", "orderId", obj("transId", orderNo(), "payTypeId", type, "userId", uid(), "targetId", target,
                "money", money, "paid", 0, "payeeUserId", payee, "rewardTitle", title));
        return ok(obj("transId", o.get("transId")));
    }

    private void credit(JSONObject o) {
        move(user(o.get("payeeUserId")), "availableMoney", o.getBigDecimal("money"));
        o.put("creditTime", now());
    }

    private static void move(JSONObject u, String k, BigDecimal d) {
        u.put(k, u.getBigDecimal(k).add(d));
    }

    private JSONObject bind(String k, String code) {
        if (code.isEmpty()) return fail("授权失败");
        me.put(k, code);
        return ok("");
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> t(String name) {
        return (List<JSONObject>) (List<?>) db.getJSONArray(name);
    }

    private Stream<JSONObject> all(String name) {
        return t(name).stream();
    }

    private JSONObject byId(String name, String key, Object id) {
        return all(name).filter(r -> String.valueOf(id).equals(r.getString(key))).findFirst().orElse(null);
    }

    private JSONObject add(String name, String key, JSONObject r) {
        r.put(key, all(name).mapToInt(x -> x.getIntValue(key)).max().orElse(0) + 1);
        t(name).add(r);
        return r;
    }

    // ---- request and answer helpers ----

    private void on(String path, Route r) {
        routes.put(path, r);
    }

    private String s(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private int i(String k) {
        try {
            return Integer.parseInt(s(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A positive amount with 2 decimals, or null. */
    private BigDecimal money(String k) {
        try {
            BigDecimal m = new BigDecimal(s(k)).setScale(2, RoundingMode.HALF_UP);
            return m.signum() > 0 ? m : null;
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    /** Whether the record's field equals the parameter; an absent parameter (or a type id 0) matches all. */
    private boolean match(JSONObject r, String k, String field) {
        String v = s(k);
        return v.isEmpty() || v.equals("0") && field.endsWith("TypeId") || v.equals(r.getString(field));
    }

    private boolean match(JSONObject r, String k) {
        return match(r, k, k);
    }

    private static boolean has(String kw, JSONObject r, String... fields) {
        return Arrays.stream(fields).anyMatch(f -> r.getString(f) != null && r.getString(f).contains(kw));
    }

    private static Comparator<JSONObject> newest(String k) {
        return (a, b) -> Integer.compare(b.getIntValue(k), a.getIntValue(k));
    }

    private static Comparator<JSONObject> latest(String k) {
        return Comparator.comparing((JSONObject o) -> o.getString(k)).reversed().thenComparing(newest("orderId"));
    }

    private JSONObject page(Stream<JSONObject> s) {
        List<JSONObject> l = s.collect(Collectors.toList());
        int limit = i("limit") > 0 ? i("limit") : 10, from = Math.min(l.size(), (Math.max(1, i("page")) - 1) * limit);
        return env(1, l.subList(from, Math.min(l.size(), from + limit)), "", (l.size() + limit - 1) / limit);
    }

    private static JSONObject env(int code, Object res, String err, int total) {
        return obj("resultCode", code, "msg", code == 1 ? "成功" : "失败", "resObj", res, "errorMsg", err, "totalPage", total);
    }

    private static JSONObject ok(Object res) {
        return env(1, res, "", 0);
    }

    private static JSONObject fail(String err) {
        return env(0, "", err, 0);
    }

    private static JSONObject found(JSONObject r) {
        return r == null ? fail("内容不存在") : ok(r);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        return o;
    }

    private static JSONObject pick(JSONObject r, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, r.get(k));
        return o;
    }

    private String orderNo() {
        return DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + (1000 + ++seq % 9000);
    }

    private static String now() {
        return LocalDateTime.now().format(FMT);
    }

    private static String rnd() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String sha1(byte[] b) throws Exception {
        return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(b)));
    }

    /** A signature-like digest of an order or auth string (the stand-in's own key, not a real RSA signature). */
    private String sign(String s) throws Exception {
        return sha1((s + privateKey).getBytes(UTF_8));
    }

    private static String enc(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return m;
    }

    private static String cookie(HttpExchange x) {
        for (String h : x.getRequestHeaders().getOrDefault("Cookie", Arrays.asList()))
            for (String c : h.split(";")) if (c.trim().startsWith("SESSION=")) return c.trim().substring(8);
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        in.close();
        return o.toByteArray();
    }

    private static void reply(HttpExchange x, int code, byte[] b, String type) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    // ---- Qiniu storage stand-in ----

    private void qiniu(HttpExchange x, String sub, byte[] body) throws Exception {
        if (sub.startsWith("files/")) {
            String key = sub.substring(6);
            byte[] b = files.containsKey(key) ? files.get(key) : key.startsWith("seed/") ? seedFile(key) : null;
            String type = URLConnection.guessContentTypeFromName(key);
            if (b == null) reply(x, 404, "{\"error\":\"no such file\"}".getBytes(UTF_8), "application/json");
            else reply(x, 200, b, type == null ? "application/octet-stream" : type);
            return;
        }
        Map<String, byte[]> parts = multipart(x.getRequestHeaders().getFirst("Content-Type"), body);
        byte[] file = parts.get("file"), token = parts.get("token"), key = parts.get("key");
        if (!sub.equals("upload") || file == null) {
            reply(x, 400, "{\"error\":\"bad request\"}".getBytes(UTF_8), "application/json");
        } else if (token == null || !upToken.equals(new String(token, UTF_8))) {
            reply(x, 401, "{\"error\":\"bad token\"}".getBytes(UTF_8), "application/json");
        } else {
            // When a form upload carries no key, Qiniu stores the file under its content hash.
            // This stub stores it under a fresh random UUID instead, so uploading the same bytes
            // twice without a key gives two different keys here.
            String k = key == null || key.length == 0 ? rnd() : new String(key, UTF_8);
            files.put(k, file);
            // Qiniu answers a form upload with {"hash","key"}, where hash is its etag: for a file
            // up to 4 MB, a URL-safe Base64 string of a prefix byte and the file's SHA-1. This
            // stub sends the plain 40-digit hex SHA-1 of the whole file, so the value differs in
            // format from Qiniu's.
            reply(x, 200, JSON.toJSONString(obj("key", k, "hash", sha1(file))).getBytes(UTF_8), "application/json");
        }
    }

    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "");
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (h < 0 || !m.find() || m.start() > h) continue;
            String content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(m.group(1), content.getBytes(ISO_8859_1));
        }
        return parts;
    }

    /** Seed images are a small bronze-coloured PNG; seed audio and video are a few bytes. */
    private byte[] seedFile(String key) throws IOException {
        if (!key.endsWith(".png")) return ("seed media " + key).getBytes(UTF_8);
        if (png == null) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(0xB0, 0x8D, 0x57));
            g.fillRect(0, 0, 16, 16);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            png = o.toByteArray();
        }
        return png;
    }
}
