/* Stand-in for the SDK's own account and payment server (UrlConfig's hosts, not reachable here):
 * a small HTTP server on 127.0.0.1 that answers every RetrofitUtils call at its @POST path with
 * {"head":{"responseCode","responseMsg"},"body"} and keeps accounts and orders in memory. It does
 * not check request signatures. Point the SDK at it with UrlConfig.BASE_URL = server.baseUrl()
 * before the first request (RetrofitUtils reads the URL once). */
package com.talvemex.fqgamesdk.testserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import retrofit2.http.POST;

public class SdkServer {
    public static final String OK = "00000";

    /** The body of every successful init answer; tests change it through its setters. */
    public volatile ResultInitBody initBody;
    /** checkPayType's address: non-empty sends payments to the web pay page. */
    public volatile String payAddress;
    /** While set, the IP service's path (cityjson) answers 200 with this body; unset, it is unknown (404). */
    public volatile String ipServiceBody;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final Map<String, String> callByPath = new HashMap<>();
    private final Map<String, List<JsonObject>> requests = new HashMap<>();
    private final Map<String, String> nextCodes = new HashMap<>();
    private final Set<String> dropped = new HashSet<>();
    private final Map<String, Account> accountsByName = new LinkedHashMap<>();
    private final Map<String, String> uidByProviderUser = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    private static class Account {
        String uid, userName, pwd, token, phone = "";
        boolean named;
    }

    private static class Order {
        String cpBillNo, orderAmount;
        boolean paid;
    }

    private SdkServer() throws IOException {
        reset();
        // The paths are RetrofitUtils' own: its API interface's @POST values, keyed by method name.
        try {
            for (Method m : Class.forName("com.talvemex.fqgamesdk.utils.RetrofitUtils$Api").getDeclaredMethods()) {
                if (m.isAnnotationPresent(POST.class)) {
                    callByPath.put("/" + m.getAnnotation(POST.class).value(), m.getName());
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
    }

    /** Back to the default answers: a plain init body, Play payments, no queued codes. */
    public synchronized void reset() {
        initBody = new ResultInitBody();
        initBody.setCloseState("0");
        initBody.setUpdateState("0");
        initBody.setIsFloatDisable("0");
        initBody.setServerStatus("0");
        initBody.setH5GameUrl("");
        initBody.setGameParams("");
        initBody.setAdPrams("");
        payAddress = "";
        ipServiceBody = null;
        nextCodes.clear();
        dropped.clear();
    }

    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer();
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests (head and body) received by a call, named as the RetrofitUtils method. */
    public synchronized List<JsonObject> requests(String call) {
        return new ArrayList<>(requests.getOrDefault(call, new ArrayList<>()));
    }

    /** The next answer of that call carries this response code and no body. */
    public synchronized void nextCode(String call, String code) {
        nextCodes.put(call, code);
    }

    /** While on, that call's requests are dropped unanswered: the client sees a network failure. */
    public synchronized void drop(String call, boolean on) {
        if (on) dropped.add(call);
        else dropped.remove(call);
    }

    /** Creates a named account; returns its uid. */
    public synchronized String addAccount(String userName, String pwd) {
        Account a = create(userName, pwd);
        a.named = true;
        return a.uid;
    }

    /** The last SMS code sent to a phone (the server's SMS, read by the test). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Confirms a bill paid, as the web pay page's back end does; checkPayResult then reports it. */
    public synchronized void payBill(String cpBillNo, String orderAmount) {
        Order o = new Order();
        o.cpBillNo = cpBillNo;
        o.orderAmount = orderAmount;
        o.paid = true;
        orders.put(newId(), o);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String call = callByPath.get(ex.getRequestURI().getPath());
        if (ipServiceBody != null && ex.getRequestURI().getPath().equals("/cityjson")) {
            byte[] bytes = ipServiceBody.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
            return;
        }
        if (call == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        if (dropped.contains(call)) throw new IOException("dropped: " + call);
        JsonObject req = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        requests.computeIfAbsent(call, k -> new ArrayList<>()).add(req);
        JsonObject b = req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
        String code = nextCodes.remove(call);
        Object body = null;
        if (code == null) {
            Object[] reply = answer(call, b);
            code = (String) reply[0];
            body = reply[1];
        }
        JsonObject head = new JsonObject();
        head.addProperty("responseCode", code);
        head.addProperty("responseMsg", OK.equals(code) ? "success" : "error " + code);
        JsonObject out = new JsonObject();
        out.add("head", head);
        out.add("body", gson.toJsonTree(body));
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object[] answer(String call, JsonObject b) {
        switch (call) {
            case "init":
                return ok(initBody);
            case "register": {
                String name = s(b, "userName");
                if (name.isEmpty()) {
                    return ok(login(create("fq" + (10000000 + random.nextInt(90000000)), newId().substring(0, 8)), true));
                }
                if (accountsByName.containsKey(name)) {
                    return fail("30005");
                }
                Account a = create(name, s(b, "pwd"));
                a.named = true;
                return ok(login(a, true));
            }
            case "login": {
                String name = s(b, "userName");
                String pwd = s(b, "pwd");
                Account a = accountsByName.get(name);
                boolean smsOk = !pwd.isEmpty() && pwd.equals(smsCodes.get(name));
                if (a == null && smsOk) {
                    a = create(name, newId().substring(0, 8));
                    a.phone = name;
                    return ok(login(a, true));
                }
                if (a == null) {
                    return fail("30003");
                }
                return pwd.equals(a.pwd) || smsOk ? ok(login(a, false)) : fail("30001");
            }
            case "checkToken": {
                String token = s(b, "token");
                for (Account a : accountsByName.values()) {
                    if (token.equals(a.token) || token.equals(a.uid)) {
                        return ok(map("token", a.token));
                    }
                }
                return fail("30003");
            }
            case "faceBookLogin":
                return thirdLogin("facebook:" + s(b, "playerid"));
            case "googleLogin":
                return thirdLogin("google:" + s(b, "idToken"));
            case "lineLogin":
                return thirdLogin("line:" + s(b, "idToken"));
            case "huaweiLogin":
                return thirdLogin("huawei:" + s(b, "playerId"));
            case "faceBookBind":
                return bind("facebook:" + s(b, "playerid"), s(b, "uid"));
            case "lineBind":
                return bind("line:" + s(b, "idToken"), s(b, "uid"));
            case "getNameList": {
                List<String> names = new ArrayList<>();
                for (Account a : accountsByName.values()) {
                    if (a.named) {
                        names.add(a.userName);
                    }
                }
                return ok(map("userNames", names));
            }
            case "getVerificationCode":
                smsCodes.put(s(b, "phoneNumber"), String.valueOf(100000 + random.nextInt(900000)));
                return ok(new JsonObject());
            case "checkPayType":
                return ok(map("address", payAddress));
            case "googleCreatePay":
            case "huaweiOrder":
                return ok(map("orderId", order(b), "product", map("productId", s(b, "productCode"))));
            case "payPalOrder":
                return ok(map("orderId", order(b), "braintreeToken", "sandbox_" + newId()));
            case "googleConsume":
                paid(s(b, "orderId"));
                return ok(b);
            case "payPalPay":
                paid(s(b, "orderId"));
                return ok(new JsonObject());
            case "checkPayResult":
                for (Order o : orders.values()) {
                    if (o.paid && o.cpBillNo.equals(s(b, "cpBillNo"))) {
                        return ok(map("status", "1", "orderAmount", o.orderAmount));
                    }
                }
                return ok(map("status", "0", "orderAmount", ""));
            default: // sendServer, huaweiPay, sendAdAction: recorded, accepted
                return ok(new JsonObject());
        }
    }

    private Object[] thirdLogin(String providerUser) {
        String uid = uidByProviderUser.get(providerUser);
        if (uid != null) {
            for (Account a : accountsByName.values()) {
                if (a.uid.equals(uid)) {
                    return ok(login(a, false));
                }
            }
        }
        Account a = create("fq" + (10000000 + random.nextInt(90000000)), newId().substring(0, 8));
        uidByProviderUser.put(providerUser, a.uid);
        return ok(login(a, true));
    }

    private Object[] bind(String providerUser, String uid) {
        if (uidByProviderUser.containsKey(providerUser)) {
            return fail("30212");
        }
        uidByProviderUser.put(providerUser, uid);
        return ok(new JsonObject());
    }

    private String order(JsonObject b) {
        Order o = new Order();
        o.cpBillNo = s(b, "cpBillNo");
        o.orderAmount = s(b, "orderAmount");
        String id = newId();
        orders.put(id, o);
        return id;
    }

    private void paid(String orderId) {
        Order o = orders.get(orderId);
        if (o != null) {
            o.paid = true;
        }
    }

    private Account create(String userName, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(100000 + accountsByName.size());
        a.userName = userName;
        a.pwd = pwd;
        a.token = newId();
        accountsByName.put(userName, a);
        return a;
    }

    private Map<String, Object> login(Account a, boolean isRegister) {
        return map("uid", a.uid, "userName", a.userName, "pwd", a.pwd, "token", a.token, "phone", a.phone,
                "isRegister", isRegister);
    }

    private String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String s(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : "";
    }

    private static Object[] ok(Object body) {
        return new Object[]{OK, body};
    }

    private static Object[] fail(String code) {
        return new Object[]{code, null};
    }
}
