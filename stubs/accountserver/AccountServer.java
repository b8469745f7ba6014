// Stands for the account and device server that com.sylato.util.RetrofitRxJavaNetWorkUtils calls (paths of GetRequest_Interface).
package accountserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * In-memory account and device server on the loopback interface. The app reaches it as its HTTP proxy:
 * start the JVM (or set at run time) with http.proxyHost=127.0.0.1 and http.proxyPort=&lt;port&gt;, and the
 * requests to the app's server hosts arrive here with their absolute URIs.
 *
 * Every answer is {"errcode":..,"errmsg":..,"datas":..}. Error codes: 1001 user does not exist,
 * 1002 wrong password, 1003 wrong verification code, 1004 user exists, 1005 log-in expired (unknown app
 * code or token), 1006 device not bound to the user, 1007 unknown share.
 *
 * Flow: getcode hands out an app code, the account requests carry it; getvfcode makes a random
 * six-digit SMS code per mobile (read it with {@link #verificationCode(String)}); register and
 * changepasswd use it up; login and gettoken hand out the token the device, log and share requests carry.
 * Device events come from {@link #addLog}.
 */
public class AccountServer {

    public static final String PREFIX = "/app/api/app/";

    public static final int OK = 0;
    public static final int USER_NOT_EXIST = 1001;
    public static final int WRONG_PASSWORD = 1002;
    public static final int WRONG_CODE = 1003;
    public static final int USER_EXISTS = 1004;
    public static final int LOGIN_EXPIRED = 1005;
    public static final int DEVICE_NOT_BOUND = 1006;
    public static final int SHARE_NOT_FOUND = 1007;
    /** Share states: offered 0, accepted 1, refused or taken back 2 (no longer listed for the device). */
    static final int TAKEN_BACK = 2;

    static class User {
        int uid;
        String mobile;
        String nickname;
        String email;
        String passwd;
        boolean wechatAttention;
        final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    }

    static class Device {
        int id;
        String cpuid;
        String cname;
        String cpasswd;
        int type;
        boolean shared;
        boolean wechatPush;
        long updateTime;
        final Map<String, String> properties = new HashMap<String, String>();
    }

    static class Log {
        long id;
        String cpuid;
        int type;
        String info;
        long timeUtc;
        String typeName;
        boolean read;
        boolean nvr;
        int ch;
        int area;
    }

    static class Share {
        int id;
        int fromUid;
        String cpuid;
        String receiveAccount;
        int toUid = -1;
        int status;
        long createTime;
        long updateTime;
    }

    private interface Action {
        JsonObject run(JsonObject body);
    }

    private interface UserAction {
        JsonObject run(User user, JsonObject body);
    }

    private interface DeviceAction {
        JsonObject run(User user, Device device, JsonObject body);
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final Map<String, User> usersByMobile = new LinkedHashMap<String, User>();
    private final Map<Integer, User> usersById = new HashMap<Integer, User>();
    private final Set<String> appCodes = new HashSet<String>();
    private final Map<String, String> vfCodes = new HashMap<String, String>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final List<Log> logs = new ArrayList<Log>();
    private final List<Share> shares = new ArrayList<Share>();
    private int nextUid = 1;
    private int nextDeviceId = 1;
    private int nextShareId = 1;
    private long nextLogId = 1;
    private HttpServer server;

    public AccountServer() {
        actions.put("user/getcode.php", new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                return getCode(body);
            }
        });
        actions.put("user/gettoken.php", withAppCode(new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                return getToken(body);
            }
        }));
        actions.put("user/login.php", withAppCode(new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                return login(body);
            }
        }));
        actions.put("user/register.php", withAppCode(new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                return register(body);
            }
        }));
        actions.put("user/getvfcode.php", withAppCode(new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                return getVfCode(body);
            }
        }));
        actions.put("user/changepasswd.php", withAppCode(new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                return changePassword(body);
            }
        }));
        actions.put("user/checkuser.php", withAppCode(new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                return checkUser(body);
            }
        }));
        actions.put("user/forcepasswd.php", withAppCode(new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                return forcePassword(body);
            }
        }));
        actions.put("user/changenickname.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return changeNickname(user, body);
            }
        }));
        actions.put("device/getall.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return getAllDevices(user, body);
            }
        }));
        actions.put("device/getinfo.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return getDeviceInfo(user, device, body);
            }
        }));
        actions.put("device/add.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return addDevice(user, body);
            }
        }));
        actions.put("device/changepasswd.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return changeDevicePwd(user, device, body);
            }
        }));
        actions.put("device/del.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return delDevice(user, device, body);
            }
        }));
        actions.put("device/edit.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return editDevice(user, device, body);
            }
        }));
        actions.put("log/getlogs.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return deviceLogs(user, body, false, false);
            }
        }));
        actions.put("log/getpictures.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return deviceLogs(user, body, true, false);
            }
        }));
        actions.put("log/getnotreadlogs.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return deviceLogs(user, body, false, true);
            }
        }));
        actions.put("log/getalllogs.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return allLogs(user, body);
            }
        }));
        actions.put("log/getallnotreadcount.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return allNotReadCount(user, body);
            }
        }));
        actions.put("log/getnotreadcount.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return notReadCountPerDevice(user, body);
            }
        }));
        actions.put("log/setread.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return setLogRead(user, body);
            }
        }));
        actions.put("log/setdeviceallread.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return setDeviceAllRead(user, device, body);
            }
        }));
        actions.put("log/setallread.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return setAllRead(user, body);
            }
        }));
        actions.put("log/del.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return deleteLog(user, body);
            }
        }));
        actions.put("log/getdaylogs.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return dayLogs(user, device, body);
            }
        }));
        actions.put("share/shareout.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return shareOut(user, device, body);
            }
        }));
        actions.put("share/getsharelist.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return shareList(user, device, body);
            }
        }));
        actions.put("share/agree.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return agreeShare(user, body);
            }
        }));
        actions.put("share/sharedo.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return shareDo(user, body);
            }
        }));
        actions.put("share/sharelog.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return shareLog(user, body, true);
            }
        }));
        actions.put("share/receivelog.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return shareLog(user, body, false);
            }
        }));
        actions.put("wechat/attention.php", signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                return wechatAttention(user, body);
            }
        }));
        actions.put("wechat/pushstatus.php", withDevice(new DeviceAction() {
            @Override
            public JsonObject run(User user, Device device, JsonObject body) {
                return wechatPushStatus(user, device, body);
            }
        }));
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new AccountServer().start(port);
        System.out.println("account server on 127.0.0.1:" + port
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The SMS code last sent to the mobile, or null. */
    public synchronized String verificationCode(String mobile) {
        return vfCodes.get(mobile);
    }

    /** Whether the device is in the user's list. */
    public synchronized boolean hasDevice(String mobile, String cpuid) {
        return usersByMobile.get(mobile).devices.containsKey(cpuid.toUpperCase());
    }

    /** A device event, as the device reports it; returns the log id. */
    public synchronized long addLog(String cpuid, int type, String info, long timeUtc, String typeName,
                                    boolean nvr, int ch, int area) {
        Log log = new Log();
        log.id = nextLogId++;
        log.cpuid = cpuid.toUpperCase();
        log.type = type;
        log.info = info;
        log.timeUtc = timeUtc;
        log.typeName = typeName;
        log.nvr = nvr;
        log.ch = ch;
        log.area = area;
        logs.add(log);
        return log.id;
    }

    /** Whether the user follows the vendor's WeChat account. */
    public synchronized void setWechatAttention(String mobile, boolean attention) {
        usersByMobile.get(mobile).wechatAttention = attention;
    }

    /** Whether the user gets WeChat pushes for the device. */
    public synchronized void setWechatPush(String mobile, String cpuid, boolean push) {
        usersByMobile.get(mobile).devices.get(cpuid.toUpperCase()).wechatPush = push;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Action action = path != null && path.startsWith(PREFIX) ? actions.get(path.substring(PREFIX.length())) : null;
        byte[] out;
        int status;
        if (action == null || !"POST".equals(exchange.getRequestMethod())) {
            status = 404;
            out = "{\"errcode\":404,\"errmsg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject body;
            try {
                JsonElement parsed = JsonParser.parseString(readAll(exchange.getRequestBody()));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            JsonObject result;
            try {
                synchronized (this) {
                    result = action.run(body);
                }
                status = 200;
            } catch (RuntimeException e) {
                result = error(500, String.valueOf(e));
                status = 500;
            }
            out = result.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String str(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject body, String name, int def) {
        String s = str(body, name);
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long lnum(JsonObject body, String name, long def) {
        String s = str(body, name);
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static JsonObject ok(JsonElement datas) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", OK);
        o.addProperty("errmsg", "success");
        o.add("datas", datas);
        return o;
    }

    private static JsonObject status(String status) {
        JsonObject datas = new JsonObject();
        datas.addProperty("status", status);
        return ok(datas);
    }

    private static JsonObject success() {
        return status("success");
    }

    private String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private boolean hasAppCode(JsonObject body) {
        String code = str(body, "code");
        return code != null && appCodes.contains(code);
    }

    private User tokenUser(JsonObject body) {
        String token = str(body, "token");
        Integer uid = token == null ? null : tokens.get(token);
        return uid == null ? null : usersById.get(uid);
    }

    private String newToken(User user) {
        String token = randomString(32);
        tokens.put(token, user.uid);
        return token;
    }

    private JsonObject tokenDatas(User user) {
        JsonObject datas = new JsonObject();
        datas.addProperty("token", newToken(user));
        return datas;
    }

    private static JsonObject expired() {
        return error(LOGIN_EXPIRED, "login expired");
    }

    private Action withAppCode(final Action action) {
        return new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                return hasAppCode(body) ? action.run(body) : expired();
            }
        };
    }

    private Action signedIn(final UserAction action) {
        return new Action() {
            @Override
            public JsonObject run(JsonObject body) {
                User user = tokenUser(body);
                return user == null ? expired() : action.run(user, body);
            }
        };
    }

    private Action withDevice(final DeviceAction action) {
        return signedIn(new UserAction() {
            @Override
            public JsonObject run(User user, JsonObject body) {
                Device device = userDevice(user, body);
                return device == null ? notBound() : action.run(user, device, body);
            }
        });
    }

    private JsonObject getCode(JsonObject body) {
        if (str(body, "appid") == null || str(body, "secret") == null) {
            return expired();
        }
        String code = randomString(16);
        appCodes.add(code);
        JsonObject datas = new JsonObject();
        datas.addProperty("code", code);
        return ok(datas);
    }

    private JsonObject getToken(JsonObject body) {
        User user = usersById.get(num(body, "userid", -1));
        if (user == null) {
            return error(USER_NOT_EXIST, "user does not exist");
        }
        return ok(tokenDatas(user));
    }

    private JsonObject login(JsonObject body) {
        User user = usersByMobile.get(str(body, "mobile"));
        if (user == null) {
            return error(USER_NOT_EXIST, "user does not exist");
        }
        if (!user.passwd.equals(str(body, "passwd"))) {
            return error(WRONG_PASSWORD, "wrong password");
        }
        JsonObject datas = tokenDatas(user);
        datas.addProperty("uid", String.valueOf(user.uid));
        datas.addProperty("uname", user.nickname);
        return ok(datas);
    }

    private boolean takeVfCode(String mobile, String vfcode) {
        String expected = mobile == null ? null : vfCodes.get(mobile);
        if (expected == null || !expected.equals(vfcode)) {
            return false;
        }
        vfCodes.remove(mobile);
        return true;
    }

    private JsonObject register(JsonObject body) {
        String mobile = str(body, "mobile");
        if (usersByMobile.containsKey(mobile)) {
            return error(USER_EXISTS, "user exists");
        }
        if (!takeVfCode(mobile, str(body, "vfcode"))) {
            return error(WRONG_CODE, "wrong verification code");
        }
        User user = new User();
        user.uid = nextUid++;
        user.mobile = mobile;
        user.nickname = str(body, "nickname");
        user.email = str(body, "email");
        user.passwd = str(body, "passwd");
        usersByMobile.put(mobile, user);
        usersById.put(user.uid, user);
        return success();
    }

    private JsonObject getVfCode(JsonObject body) {
        String mobile = str(body, "mobile");
        vfCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return success();
    }

    private JsonObject changePassword(JsonObject body) {
        User user = usersByMobile.get(str(body, "mobile"));
        if (user == null) {
            return error(USER_NOT_EXIST, "user does not exist");
        }
        if (!takeVfCode(user.mobile, str(body, "vfcode"))) {
            return error(WRONG_CODE, "wrong verification code");
        }
        user.passwd = str(body, "newpasswd");
        return success();
    }

    private User findUser(JsonObject body) {
        User user = usersByMobile.get(str(body, "mobile"));
        String email = str(body, "email");
        if (user == null && email != null) {
            for (User u : usersByMobile.values()) {
                if (email.equals(u.email)) {
                    return u;
                }
            }
        }
        return user;
    }

    private JsonObject checkUser(JsonObject body) {
        User user = findUser(body);
        if (user == null) {
            return error(USER_NOT_EXIST, "user does not exist");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("id", String.valueOf(user.uid));
        return ok(datas);
    }

    private JsonObject forcePassword(JsonObject body) {
        User user = findUser(body);
        if (user == null) {
            return error(USER_NOT_EXIST, "user does not exist");
        }
        user.passwd = str(body, "passwd");
        return success();
    }

    private JsonObject changeNickname(User user, JsonObject body) {
        user.nickname = str(body, "nickname");
        return success();
    }

    private static JsonObject deviceJson(Device device) {
        JsonObject o = new JsonObject();
        o.addProperty("cpuid", device.cpuid);
        o.addProperty("cname", device.cname);
        o.addProperty("cpasswd", device.cpasswd);
        o.addProperty("type", device.type);
        o.addProperty("share", device.shared ? 1 : 0);
        return o;
    }

    private String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject getAllDevices(User user, JsonObject body) {
        JsonArray array = new JsonArray();
        for (Device device : user.devices.values()) {
            array.add(deviceJson(device));
        }
        String key = randomString(16);
        JsonObject datas = new JsonObject();
        datas.addProperty("key", key);
        datas.addProperty("data", encrypt(array.toString(), key));
        return ok(datas);
    }

    private Device userDevice(User user, JsonObject body) {
        String cpuid = str(body, "cpuid");
        return cpuid == null ? null : user.devices.get(cpuid.toUpperCase());
    }

    private static JsonObject notBound() {
        return error(DEVICE_NOT_BOUND, "device not bound");
    }

    private JsonObject getDeviceInfo(User user, Device device, JsonObject body) {
        JsonObject datas = new JsonObject();
        datas.addProperty("key", randomString(16));
        datas.add("data", deviceJson(device));
        return ok(datas);
    }

    private JsonObject addDevice(User user, JsonObject body) {
        String cpuid = str(body, "cpuid");
        if (cpuid == null) {
            return notBound();
        }
        cpuid = cpuid.toUpperCase();
        Device device = user.devices.get(cpuid);
        if (device == null) {
            device = new Device();
            device.id = nextDeviceId++;
            device.cpuid = cpuid;
            user.devices.put(cpuid, device);
        }
        device.cname = str(body, "cname");
        device.cpasswd = str(body, "cpasswd");
        device.type = num(body, "type", 0);
        device.updateTime = System.currentTimeMillis() / 1000;
        return success();
    }

    private JsonObject changeDevicePwd(User user, Device device, JsonObject body) {
        device.cpasswd = str(body, "cpasswd");
        device.updateTime = System.currentTimeMillis() / 1000;
        return success();
    }

    private JsonObject delDevice(User user, Device device, JsonObject body) {
        user.devices.remove(device.cpuid);
        return success();
    }

    private JsonObject editDevice(User user, Device device, JsonObject body) {
        String field = str(body, "fields");
        String value = str(body, "datas");
        if ("cname".equals(field)) {
            device.cname = value;
        } else if ("cpasswd".equals(field)) {
            device.cpasswd = value;
        } else if (field != null) {
            device.properties.put(field, value);
        }
        device.updateTime = System.currentTimeMillis() / 1000;
        return success();
    }

    private static JsonObject logJson(Log log) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(log.id));
        o.addProperty("cpuid", log.cpuid);
        o.addProperty("type", String.valueOf(log.type));
        o.addProperty("info", log.info);
        o.addProperty("time_utc", String.valueOf(log.timeUtc));
        o.addProperty("typeName", log.typeName);
        o.addProperty("isRead", log.read ? 1 : 0);
        o.addProperty("isNvr", log.nvr ? 1 : 0);
        o.addProperty("ch", log.ch);
        o.addProperty("nDArea", log.area);
        return o;
    }

    /** The user's logs, newest first; cpuid null for all the user's devices. */
    private List<Log> userLogs(User user, String cpuid) {
        List<Log> result = new ArrayList<Log>();
        for (Log log : logs) {
            if (user.devices.containsKey(log.cpuid) && (cpuid == null || cpuid.equalsIgnoreCase(log.cpuid))) {
                result.add(log);
            }
        }
        result.sort(new Comparator<Log>() {
            @Override
            public int compare(Log a, Log b) {
                return a.timeUtc != b.timeUtc ? Long.compare(b.timeUtc, a.timeUtc) : Long.compare(b.id, a.id);
            }
        });
        return result;
    }

    private static int notRead(List<Log> list) {
        int count = 0;
        for (Log log : list) {
            if (!log.read) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject logsOk(List<Log> all, JsonArray events) {
        JsonObject datas = new JsonObject();
        datas.addProperty("noReadCount", String.valueOf(notRead(all)));
        datas.add("Event", events);
        return ok(datas);
    }

    private static JsonObject logPage(List<Log> all, List<Log> selected, JsonObject body) {
        int pageSize = Math.max(num(body, "PageSize", 20), 1);
        int page = Math.max(num(body, "Page", 1), 1);
        JsonArray events = new JsonArray();
        for (int i = (page - 1) * pageSize; i < selected.size() && i < page * pageSize; i++) {
            events.add(logJson(selected.get(i)));
        }
        return logsOk(all, events);
    }

    private JsonObject deviceLogs(User user, JsonObject body, boolean pictures, boolean notRead) {
        List<Log> all = userLogs(user, str(body, "cpuid"));
        List<Log> selected = new ArrayList<Log>();
        for (Log log : all) {
            if ((!pictures || (log.info != null && log.info.length() > 0)) && (!notRead || !log.read)) {
                selected.add(log);
            }
        }
        return logPage(all, selected, body);
    }

    private JsonObject allLogs(User user, JsonObject body) {
        List<Log> all = userLogs(user, null);
        return logPage(all, all, body);
    }

    private JsonObject allNotReadCount(User user, JsonObject body) {
        JsonObject datas = new JsonObject();
        datas.addProperty("noReadCount", String.valueOf(notRead(userLogs(user, null))));
        return ok(datas);
    }

    private JsonObject notReadCountPerDevice(User user, JsonObject body) {
        JsonArray events = new JsonArray();
        for (Device device : user.devices.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("cpuid", device.cpuid);
            o.addProperty("noReadCount", String.valueOf(notRead(userLogs(user, device.cpuid))));
            events.add(o);
        }
        JsonObject datas = new JsonObject();
        datas.add("Event", events);
        return ok(datas);
    }

    private JsonObject setLogRead(User user, JsonObject body) {
        long id = lnum(body, "id", -1);
        for (Log log : userLogs(user, null)) {
            if (log.id == id) {
                log.read = true;
            }
        }
        return success();
    }

    private JsonObject setDeviceAllRead(User user, Device device, JsonObject body) {
        for (Log log : userLogs(user, str(body, "cpuid"))) {
            log.read = true;
        }
        return success();
    }

    private JsonObject setAllRead(User user, JsonObject body) {
        for (Log log : userLogs(user, null)) {
            log.read = true;
        }
        return success();
    }

    private JsonObject deleteLog(User user, JsonObject body) {
        long id = lnum(body, "id", -1);
        for (Iterator<Log> it = logs.iterator(); it.hasNext(); ) {
            Log log = it.next();
            if (log.id == id && user.devices.containsKey(log.cpuid)) {
                it.remove();
            }
        }
        return success();
    }

    private JsonObject dayLogs(User user, Device device, JsonObject body) {
        long start = lnum(body, "startTime", 0);
        long end = lnum(body, "endTime", Long.MAX_VALUE);
        List<Log> all = userLogs(user, str(body, "cpuid"));
        JsonArray events = new JsonArray();
        for (Log log : all) {
            if (log.timeUtc >= start && log.timeUtc <= end) {
                events.add(logJson(log));
            }
        }
        return logsOk(all, events);
    }

    private JsonObject shareOut(User user, Device device, JsonObject body) {
        Share share = new Share();
        share.id = nextShareId++;
        share.fromUid = user.uid;
        share.cpuid = device.cpuid;
        share.receiveAccount = str(body, "receiveaccount");
        User receiver = usersByMobile.get(share.receiveAccount);
        if (receiver != null) {
            share.toUid = receiver.uid;
        }
        share.createTime = System.currentTimeMillis() / 1000;
        share.updateTime = share.createTime;
        shares.add(share);
        return success();
    }

    private static JsonObject listOk(JsonArray items) {
        JsonArray datas = new JsonArray();
        datas.add(items);
        return ok(datas);
    }

    private JsonObject shareList(User user, Device device, JsonObject body) {
        JsonArray items = new JsonArray();
        for (Share share : shares) {
            if (share.fromUid != user.uid || !share.cpuid.equals(device.cpuid) || share.status == TAKEN_BACK) {
                continue;
            }
            User receiver = usersById.get(share.toUid);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(share.id));
            o.addProperty("userid", String.valueOf(share.toUid));
            o.addProperty("cpuid", share.cpuid);
            o.addProperty("updatetime", String.valueOf(share.updateTime));
            o.addProperty("cname", device.cname == null ? "" : device.cname);
            o.addProperty("caccount", share.receiveAccount == null ? "" : share.receiveAccount);
            o.addProperty("cpasswd", device.cpasswd == null ? "" : device.cpasswd);
            o.addProperty("type", "0");
            o.addProperty("share", "1");
            o.addProperty("flag", receiver != null ? "1" : "0");
            o.addProperty("lastlogintime", String.valueOf(share.updateTime));
            o.addProperty("cid", String.valueOf(device.id));
            o.addProperty("restatus", String.valueOf(share.status));
            items.add(o);
        }
        return listOk(items);
    }

    /** The share of the device from the sharer to the receiver; an id of -1 stands for any. */
    private Share findShare(int fromUid, int toUid, String cpuid) {
        for (Share share : shares) {
            if ((fromUid == -1 || share.fromUid == fromUid) && (toUid == -1 || share.toUid == toUid)
                    && cpuid != null && share.cpuid.equalsIgnoreCase(cpuid)) {
                return share;
            }
        }
        return null;
    }

    private JsonObject agreeShare(User user, JsonObject body) {
        // The receiver's share log names no sharer: the share is the one offered to this user.
        Share share = findShare(-1, user.uid, str(body, "deviceid"));
        Device source = share == null ? null : usersById.get(share.fromUid).devices.get(share.cpuid);
        if (source == null) {
            return error(SHARE_NOT_FOUND, "share not found");
        }
        share.toUid = user.uid;
        share.status = num(body, "receivestatus", 0);
        share.updateTime = System.currentTimeMillis() / 1000;
        if (share.status == 1 && !user.devices.containsKey(share.cpuid)) {
            Device device = new Device();
            device.id = nextDeviceId++;
            device.cpuid = source.cpuid;
            device.cname = source.cname;
            device.cpasswd = source.cpasswd;
            device.type = 0;
            device.shared = true;
            device.updateTime = share.updateTime;
            user.devices.put(device.cpuid, device);
        }
        return success();
    }

    private JsonObject shareDo(User user, JsonObject body) {
        Share share = findShare(user.uid, num(body, "userid", -1), str(body, "deviceid"));
        if (share == null) {
            return error(SHARE_NOT_FOUND, "share not found");
        }
        share.status = num(body, "sharestatus", 0);
        share.updateTime = System.currentTimeMillis() / 1000;
        User receiver = usersById.get(share.toUid);
        if (share.status != 1 && receiver != null) {
            Device device = receiver.devices.get(share.cpuid);
            if (device != null && device.shared) {
                receiver.devices.remove(share.cpuid);
            }
        }
        return success();
    }

    private JsonObject shareLog(User user, JsonObject body, boolean sent) {
        JsonArray items = new JsonArray();
        for (Share share : shares) {
            if ((sent ? share.fromUid : share.toUid) != user.uid) {
                continue;
            }
            String uname;
            if (sent) {
                User receiver = usersById.get(share.toUid);
                uname = receiver != null ? receiver.nickname : share.receiveAccount;
            } else {
                uname = usersById.get(share.fromUid).nickname;
            }
            JsonObject o = new JsonObject();
            o.addProperty("uname", uname == null ? "" : uname);
            o.addProperty("deviceid", share.cpuid);
            o.addProperty("status", String.valueOf(share.status));
            o.addProperty("create_time", String.valueOf(share.createTime));
            o.addProperty("updatetime", String.valueOf(share.updateTime));
            items.add(o);
        }
        return listOk(items);
    }

    private JsonObject wechatAttention(User user, JsonObject body) {
        return status(user.wechatAttention ? "Attentiond" : "notAttention");
    }

    private JsonObject wechatPushStatus(User user, Device device, JsonObject body) {
        return status(device.wechatPush ? "agreePush" : "refusePush");
    }
}
