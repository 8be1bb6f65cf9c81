package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the account and payment server, for tests and the start command: answers the
 * endpoints the app's Retrofit interfaces call (under /payment/) from memory. It issues SMS codes
 * and sends them by text message to the phone (setPhone), logs in only with an issued code, and keeps users, products, orders and redeem
 * codes. Nothing is ever paid through it: only test code may mark a product paid (setPaid). As
 * the licence server it refuses every device. It
 * listens on the loopback interface at a free port; url() is the value for the ccjump.api.url
 * property.
 */
public class PaymentServer {

    /** the catalogue: module "ccjump" sells four subjects, alone or together as "bundle" */
    private static final String[][] PRODUCTS = {
            {"chinese", "语文", "12.00"}, {"math", "数学", "12.00"}, {"english", "英语", "12.00"},
            {"comprehension", "综合认知", "12.00"}, {"bundle", "全部科目", "30.00"}};

    /** the number the text messages come from */
    private static final String SMS_SENDER = "10690000";

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> usersByPhone = new ConcurrentHashMap<>();
    private final Map<Integer, Set<String>> paid = new ConcurrentHashMap<>();
    private final Map<Integer, List<String>> cdkeys = new ConcurrentHashMap<>();
    private final List<String> orders = new ArrayList<>();
    private int nextUserId = 1001;
    private volatile BiConsumer<String, String> phone = (from, text) -> { };

    public PaymentServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/payment/", this::handle);
        // the licence server: no device is licensed through it
        http.createContext("/license/", ex -> reply(ex, 200, false));
        http.start();
        // the market list of the more-apps screen, and its icons
        http.createContext("/market/", this::market);
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Where the text messages go (sender, text): the device's radio. */
    public void setPhone(BiConsumer<String, String> phone) {
        this.phone = phone;
    }

    /** the last SMS code issued to a phone number */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** test code only: the user has bought the product */
    public void setPaid(String phone, String productId) {
        paid.computeIfAbsent(usersByPhone.get(phone), k -> ConcurrentHashMap.newKeySet()).add(productId);
    }

    /** test code only: the user is deleted on the server */
    public void removeUser(String phone) {
        usersByPhone.remove(phone);
    }

    public synchronized List<String> orders() {
        return new ArrayList<>(orders);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/payment/".length());
        Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        Matcher m;
        try {
            if ((m = match("v2.1/users/sms/([^/]+)", path)) != null) {
                if (ex.getRequestHeaders().getFirst("LittleAdam-Authorization") == null) {
                    reply(ex, 401, Map.of("code", 401));
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(m.group(1), code);
                System.out.println("[server] SMS code sent to " + m.group(1));
                phone.accept(SMS_SENDER, "【示例应用】您的验证码" + code + "，5分钟内有效。");
                reply(ex, 200, Map.of("status", 0));
            } else if (path.equals("v2.1/users/login/phone")) {
                String phone = form.get("phone_number");
                String issued = smsCodes.get(phone);
                if (issued == null) {
                    reply(ex, 400, Map.of("code", 202));
                } else if (!issued.equals(form.get("sms_code"))) {
                    reply(ex, 400, Map.of("code", 201));
                } else {
                    smsCodes.remove(phone);
                    reply(ex, 200, user(usersByPhone.computeIfAbsent(phone, p -> nextUserId++), phone));
                }
            } else if (path.equals("v2.1/users/logout")) {
                reply(ex, 200, Map.of("status", 0));
            } else if ((m = match("v2.1/users/(\\d+)/account", path)) != null) {
                reply(ex, 200, user(Integer.parseInt(m.group(1)), phoneOf(Integer.parseInt(m.group(1)))));
            } else if ((m = match("v2.1/users/(\\d+)/products", path)) != null) {
                int uid = Integer.parseInt(m.group(1));
                // Nobody signed in (user 1) sees the catalogue; an unknown user is a server error.
                if (uid != 1 && !usersByPhone.containsValue(uid)) {
                    reply(ex, 500, Map.of("code", 500));
                    return;
                }
                reply(ex, 200, Map.of("products", products(uid)));
            } else if ((m = match("v2.1/users/(\\d+)/modules/purchase", path)) != null) {
                reply(ex, 200, new ArrayList<>(paid.getOrDefault(Integer.parseInt(m.group(1)), Set.of())));
            } else if ((m = match("v2.1/users/(\\d+)/cdkeys", path)) != null) {
                reply(ex, 200, cdkeys.getOrDefault(Integer.parseInt(m.group(1)), List.of()));
            } else if ((m = match("v2.1/wechat/(\\d+)/orders", path)) != null) {
                String order = order(m.group(1), form.get("product_id"));
                Map<String, String> body = new LinkedHashMap<>();
                body.put("appid", form.get("app_id"));
                body.put("partnerid", "stand-in");
                body.put("prepayid", order);
                body.put("packageValue", "Sign=WXPay");
                body.put("noncestr", Long.toHexString(random.nextLong()));
                body.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                body.put("sign", "unsigned");
                reply(ex, 200, body);
            } else if ((m = match("v2.1/wechat/(\\d+)/prepay", path)) != null) {
                reply(ex, 200, "weixin://wxpay/bizpayurl?pr=" + order(m.group(1), form.get("product_id")));
            } else {
                reply(ex, 404, Map.of("code", 404));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, Map.of("code", 500));
        }
    }

    private synchronized String order(String uid, String productId) {
        String order = "order-" + (orders.size() + 1);
        orders.add(order + " " + uid + " " + productId);
        System.out.println("[server] order " + order + " for user " + uid + ", product " + productId + ": unpaid");
        return order;
    }

    private List<Map<String, Object>> products(int uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : PRODUCTS) {
            Map<String, Object> product = new HashMap<>();
            product.put("moduleId", "ccjump");
            product.put("productId", p[0]);
            product.put("name", p[1]);
            product.put("localActualPrice", p[2]);
            product.put("isPurchased", paid.getOrDefault(uid, Set.of()).contains(p[0]));
            list.add(product);
        }
        return list;
    }

    private Map<String, Object> user(int uid, String phone) {
        Map<String, Object> user = new HashMap<>();
        user.put("userId", uid);
        user.put("token", "token-" + uid);
        user.put("nickname", phone);
        user.put("profile", Map.of("id", String.valueOf(uid)));
        user.put("accounts", Map.of());
        return user;
    }

    private String phoneOf(int uid) {
        for (Map.Entry<String, Integer> e : usersByPhone.entrySet()) {
            if (e.getValue() == uid) {
                return e.getKey();
            }
        }
        throw new IllegalArgumentException("no user " + uid);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private void reply(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** the market list: app id, package, section; the first is this app, none is paid */
    private static final String[][] MARKET = {
            {"words", "com.example.words", "english"}, {"letters", "com.example.letters", "english"},
            {"ccjump", "com.obmebex.lms.ccjump.android", "chinese"}, {"strokes", "com.example.strokes", "chinese"},
            {"poems", "com.example.poems", "chinese"}, {"shapes", "com.example.shapes", "other"}};

    /** the market apps (each has an icon), test code reads the list it should show */
    public static String[][] marketApps() {
        return MARKET.clone();
    }

    private void market(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m;
        if (path.equals("/market/apps")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] app : MARKET) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("appId", app[0]);
                data.put("packageName", app[1]);
                data.put("language", app[2]);
                data.put("icons", Map.of("android", url() + "/market/icons/" + app[0] + ".png"));
                data.put("vendorAppId", "vendor-" + app[0]);
                data.put("vendorAppName", app[0]);
                data.put("appStoreUrl", "https://apps.example/" + app[0]);
                list.add(data);
            }
            reply(ex, 200, list);
        } else if ((m = match("/market/icons/(\\w+)\\.png", path)) != null) {
            // one solid colour per icon
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 250, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new java.awt.Color(m.group(1).hashCode() & 0xffffff));
            g.fillRect(0, 0, 240, 250);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                png.writeTo(out);
            }
        } else {
            reply(ex, 404, Map.of("code", 404));
        }
    }

    /** Runs the stand-in until the process ends and prints the address to point the app at. */
    public static void main(String[] args) throws IOException {
        PaymentServer server = new PaymentServer();
        System.out.println("[server] listening: -Dccjump.api.url=" + server.url());
    }
}
