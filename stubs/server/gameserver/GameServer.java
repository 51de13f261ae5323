/*
 * Stand-in for the game server, which is not rebuilt here: init, login, code, register, reset
 * password and order check, with accounts, codes and orders in memory; a splash PNG and plain pages.
 * Replies: {"code":0,"msg":"...","data":{...}}, a refusal code 1. Run: java GameServer.java [port]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class GameServer {

    private final HttpServer server; // runs game 12 only
    /**
     * Passwords, codes, order checks and paid orders live only in these in-memory maps, so every
     * account and order is gone once the process ends.
     */
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> orderChecks = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();

    public static void main(String[] args) throws IOException {
        new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("game server stand-in at http://127.0.0.1:" + port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code the SMS would bring. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /**
     * No payment is processed here; an order reads as paid only after markPaid, and
     * checkorder/check then answers status yes for it.
     */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public synchronized int orderChecks(String orderId) {
        return orderChecks.getOrDefault(orderId, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String form = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        String action = p.get("ac") + "/" + p.get("op");
        byte[] body;
        if (path.equals("/splash.png")) { // placeholder art: 9x16 pixels of one colour
            body = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAkAAAAQCAIAAABLKsIUAAAAEklEQVR42mNgyIzBiUblBr0cAMmgbtFHNX24AAAAAElFTkSuQmCC");
        } else if (path.equals("/micorapp.php") || action.equals("checkorder/check")) {
            body = api(action, p, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8);
        } else {
            body = ("<html><body><h1>" + path + " " + action + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized String api(String action, Map<String, String> p, String base) {
        String phone = p.getOrDefault("phone", "");
        String password = p.getOrDefault("password", "");
        String account = p.getOrDefault("account", "");
        boolean codeMatches = p.getOrDefault("code", "").equals(codes.get(phone));
        switch (action) {
            case "index/init":
                return !"12".equals(p.get("gameId")) ? fail("unknown game")
                        : ok("ok", "orientation", "landscape", "splashUrl", base + "splash.png",
                        "giftUrl", base + "page/gift", "serviceUrl", base + "page/service",
                        "messageUrl", base + "page/message", "personalCenterUrl", base + "page/personal");
            case "checkorder/check":
                String orderId = p.getOrDefault("orderId", "");
                orderChecks.merge(orderId, 1, Integer::sum);
                return ok("ok", "orderId", orderId, "status", paidOrders.contains(orderId) ? "yes" : "no");
            case "code/get":
                // No SMS goes out: the six-digit code, zero-padded by %06d, is printed to standard
                // output and kept for codeFor, and each code/get replaces the earlier code for
                // that phone.
                codes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
                System.out.println("SMS to " + phone + ": your code is " + codes.get(phone));
                return ok("code sent");
            case "user/login":
                return !passwords.containsKey(account) ? fail("unknown account")
                        : passwords.get(account).equals(password) ? session(account) : fail("wrong password");
            case "user/register":
                if (!codeMatches || passwords.containsKey(phone)) {
                    return fail(codeMatches ? "account already registered" : "wrong verification code");
                }
                passwords.put(phone, password);
                return session(phone);
            case "user/forgetPwd":
                if (!codeMatches || !passwords.containsKey(phone)) {
                    return fail(codeMatches ? "unknown account" : "wrong verification code");
                }
                passwords.put(phone, password);
                return ok("password reset");
            default:
                return fail("unknown request " + action);
        }
    }

    private String session(String account) {
        return ok("ok", "uid", "" + (account.hashCode() & 0xffffff), "userName", account, "sessionId", UUID.randomUUID().toString());
    }

    private static String ok(String msg, String... data) {
        StringBuilder json = new StringBuilder("{\"code\":0,\"msg\":\"" + msg + "\",\"data\":{");
        for (int i = 0; i < data.length; i += 2) {
            json.append(i == 0 ? "\"" : ",\"").append(data[i]).append("\":\"").append(data[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append("}}").toString();
    }

    private static String fail(String msg) {
        return "{\"code\":1,\"msg\":\"" + msg + "\"}";
    }
}
