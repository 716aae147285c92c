package wallet.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Pi wallet's server (a payment service that can't be had here): the endpoints the
 * embedded SDK calls, answered with the SDK's envelope {status, response: "<json>"}.
 * It keeps partners, members, linked clients and payment codes; it checks the partner key, the
 * client's Basic credentials and the member's login token. It pays nothing: a payment ends unpaid
 * unless the test's own call ({@link #markPaid}) says the bill is paid.
 */
public class WalletServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> partners = new HashMap<>();
    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, Client> clients = new HashMap<>();
    private final Map<String, JSONObject> bills = new HashMap<>();
    private final Map<String, Boolean> paid = new HashMap<>();

    public static class Member {
        public final String uid;
        public final String loginToken;
        public final String userId;
        public String nickName = "";
        public String phone = "";
        public String paymentCode = "";
        public String password = "";
        public final JSONArray cards = new JSONArray();
        public final JSONArray accountLinks = new JSONArray();

        Member(String uid, String loginToken, String userId) {
            this.uid = uid;
            this.loginToken = loginToken;
            this.userId = userId;
        }
    }

    private static class Client {
        final String id;
        final String security;
        final String token;
        final String partnerUserId;
        Member member;

        Client(String id, String security, String token, String partnerUserId) {
            this.id = id;
            this.security = security;
            this.token = token;
            this.partnerUserId = partnerUserId;
        }
    }

    public WalletServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving and points the SDK's hosts here (system property wallet.host). */
    public void start() {
        server.start();
        System.setProperty("wallet.host", baseUrl());
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("wallet.host");
    }

    /** http://127.0.0.1:port, to stand in for the SDK's API host. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void addPartner(String partnerUserId, String partnerKey) {
        partners.put(partnerUserId, partnerKey);
    }

    public synchronized Member addMember(String uid, String loginToken, String nickName, String phone) {
        Member m = new Member(uid, loginToken, "U" + (members.size() + 1));
        m.nickName = nickName;
        m.phone = phone;
        members.put(uid, m);
        return m;
    }

    /** A store's pay QR code: the bill it asks for, and where the store wants the outcome. */
    public synchronized String addBill(String qrcode, String storeName, int amount, String returnUrl) throws JSONException {
        String id = "B" + (bills.size() + 1);
        bills.put(qrcode, new JSONObject().put("pay_expired_at", "2099-12-31 23:59:59").put("store_name", storeName)
                .put("vendor", storeName).put("avatar", "").put("store_no", "S" + (bills.size() + 1))
                .put("enterprise_bill_id", id).put("partner_bill_info_text", "").put("bill_amount", String.valueOf(amount))
                .put("currency_text", "NT$").put("pay_info_text", "").put("is_allowed_input_money", "false")
                .put("is_love_account", "false").put("input_max_money", "0").put("message", "")
                .put("return_url", returnUrl).put("allow_payment_methods", new JSONObject().put("account_links", "1"))
                .put("other_data", new JSONObject().put("bill_id", id)));
        return id;
    }

    /** The test's own call: the bill is paid when the member pays it. */
    public synchronized void markPaid(String billId) {
        paid.put(billId, true);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject body;
        try {
            String raw = read(ex.getRequestBody());
            body = raw.isEmpty() ? new JSONObject() : new JSONObject(raw);
        } catch (JSONException e) {
            send(ex, 400, "{}");
            return;
        }
        try {
            JSONObject reply;
            if (path.equals("/timestamp/json")) {
                send(ex, 200, new JSONObject().put("timestamp", System.currentTimeMillis() / 1000).toString());
                return;
            } else if (path.equals("/api/auth/v2/link-client")) {
                reply = linkClient(body);
            } else {
                Client client = authorize(ex);
                if (client == null) {
                    send(ex, 401, envelope("failure", result("failure").put("err_code", "40100")));
                    return;
                }
                reply = route(path, body, client);
                if (reply == null) {
                    send(ex, 404, envelope("failure", result("failure").put("err_code", "40400")));
                    return;
                }
            }
            send(ex, 200, reply.toString());
        } catch (JSONException e) {
            send(ex, 500, "{}");
        }
    }

    private JSONObject route(String path, JSONObject body, Client client) throws JSONException {
        switch (path) {
            case "/api/auth/v2/login":
                return body.has("account") ? passwordLogin(body, client) : login(body, client);
            case "/api/auth/v2/status":
                return status(body);
            case "/api/wallet/payment-method/usable":
                return usableMethods(client);
            case "/api/paybarcode/create":
                return createBarcodes(client);
            case "/api/user/v2/validate-payment-code":
                return validatePaymentCode(body, client);
            case "/api/payqrcode/v1/acquire":
                return acquire(body, client);
            case "/api/payqrcode/v2/pay":
                return pay(body, client);
            default:
                return null;
        }
    }

    private JSONObject linkClient(JSONObject body) throws JSONException {
        String partnerUserId = body.optString("partner_user_id");
        String key = partners.get(partnerUserId);
        if (key == null || !key.equals(body.optString("partner_key"))) {
            return new JSONObject().put("status", "failure")
                    .put("response", result("failure").put("err_code", key == null ? "40001" : "40002").toString());
        }
        // the client id's part after its first four characters and the token are base 36 numbers
        Client c = new Client("CLNT" + base36(8), base36(16), base36(10), partnerUserId);
        clients.put(c.id, c);
        return envelopeJson("success", result("success")
                .put("client_id", c.id).put("client_security", c.security)
                .put("client_secret_key", base36(16)).put("client_token", c.token));
    }

    private JSONObject login(JSONObject body, Client client) throws JSONException {
        String partnerUserId = body.optString("partner_user_id");
        String key = partners.get(partnerUserId);
        if (key == null || !partnerUserId.equals(client.partnerUserId)) {
            return envelopeJson("success", result("failure").put("err_code", "40001"));
        }
        if (!key.equals(body.optString("partner_key"))) {
            return envelopeJson("success", result("failure").put("err_code", "40002"));
        }
        Member m = members.get(body.optString("uid"));
        if (m == null) {
            return envelopeJson("success", result("failure").put("err_code", "40004"));
        }
        if (!m.loginToken.equals(body.optString("login_token"))) {
            return envelopeJson("success", result("failure").put("err_code", "40003"));
        }
        client.member = m;
        return envelopeJson("success", result("success")
                .put("user_id", m.userId).put("masked_nick_name", mask(m.nickName))
                .put("masked_phone", mask(m.phone)).put("user_status", "1")
                .put("is_same_device", true)
                .put("partner_setting", new JSONObject().put("is_enabled", false)));
    }

    /** Whether the phone number has a wallet account. */
    private JSONObject status(JSONObject body) throws JSONException {
        boolean bound = memberByPhone(body.optString("phone")) != null;
        return envelopeJson("success", result("success")
                .put("binding_status", new JSONObject().put("pi", String.valueOf(bound)))
                .put("setting_status", new JSONObject()));
    }

    /** The member signs in with phone and password; the partner gets the page that binds the accounts. */
    private JSONObject passwordLogin(JSONObject body, Client client) throws JSONException {
        String key = partners.get(body.optString("partner_user_id"));
        if (key == null || !key.equals(body.optString("partner_key"))) {
            return envelopeJson("success", result("failure").put("err_code", "40002"));
        }
        Member m = memberByPhone(body.optString("account"));
        if (m == null || m.password.isEmpty() || !m.password.equals(body.optString("passwd"))) {
            return envelopeJson("success", result("failure").put("err_code", "40010").put("err_message", "帳號或密碼錯誤"));
        }
        client.member = m;
        return envelopeJson("success", result("success").put("user_id", m.userId)
                .put("binding_url", "https://www.wallet.example/partner/bind?user=" + m.userId + "&client=" + client.id));
    }

    private Member memberByPhone(String phone) {
        for (Member m : members.values()) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    private JSONObject usableMethods(Client client) throws JSONException {
        Member m = client.member;
        if (m == null) {
            return envelopeJson("success", result("failure").put("err_code", "40005"));
        }
        return envelopeJson("success", result("success")
                .put("payment_code_type", new JSONArray().put("payment_code"))
                .put("payment_sort", new JSONArray().put("account_links").put("credit_card"))
                .put("account_links", m.accountLinks)
                .put("cards", m.cards)
                .put("paybarcode_type", "offline"));
    }

    private JSONObject createBarcodes(Client client) throws JSONException {
        if (client.member == null) {
            return envelopeJson("success", result("failure").put("err_code", "40005"));
        }
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JSONArray barcodes = new JSONArray();
        for (int i = 0; i < 5; i++) {
            barcodes.put(new JSONObject().put("code", base36(6)).put("base_code", base36(8))
                    .put("prefix", "0" + (i + 1)).put("secondary_code", base36(4)).put("created_at", created));
        }
        return envelopeJson("success", result("success").put("barcodes", barcodes));
    }

    private JSONObject validatePaymentCode(JSONObject body, Client client) throws JSONException {
        Member m = client.member;
        if (m != null && !m.paymentCode.isEmpty() && m.paymentCode.equals(body.optString("payment_code"))) {
            return envelopeJson("success", result("success"));
        }
        return envelopeJson("success", result("failure").put("err_code", "40036").put("err_message", "付款密碼錯誤"));
    }

    private JSONObject acquire(JSONObject body, Client client) throws JSONException {
        JSONObject bill = bills.get(body.optString("qrcode"));
        if (client.member == null || bill == null) {
            // not a store's pay code
            return envelopeJson("success", result("failure").put("err_code", 12070).put("err_message", "非付款條碼"));
        }
        return envelopeJson("success", new JSONObject(bill.toString()).put("result", "success"));
    }

    private JSONObject pay(JSONObject body, Client client) throws JSONException {
        Member m = client.member;
        if (m == null || !m.paymentCode.equals(body.optString("payment_code"))) {
            return envelopeJson("success", result("invalid_paymentcode"));
        }
        JSONObject other = body.optJSONObject("other_data");
        String billId = other == null ? "" : other.optString("bill_id");
        if (!paid.getOrDefault(billId, false)) {
            return envelopeJson("success", result("failure").put("err_code", "50001").put("err_message", "付款未完成"));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return envelopeJson("success", result("success").put("txn", new JSONObject()
                .put("payment_money", String.valueOf(body.optInt("money"))).put("paid_at_text", now)));
    }

    /** The client named by the Basic credentials and carrying its token; null when either is wrong. */
    private Client authorize(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String[] pair = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        Client c = clients.get(pair[0]);
        if (c == null || pair.length < 2 || !c.security.equals(pair[1])
                || !c.token.equals(ex.getRequestHeaders().getFirst("Client-Token"))) {
            return null;
        }
        return c;
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }

    private static String envelope(String status, JSONObject response) throws JSONException {
        return envelopeJson(status, response).toString();
    }

    private static JSONObject envelopeJson(String status, JSONObject response) throws JSONException {
        return new JSONObject().put("status", status).put("response", response.toString());
    }

    private static String mask(String s) {
        if (s.length() <= 2) {
            return s;
        }
        return s.charAt(0) + "*".repeat(s.length() - 2) + s.charAt(s.length() - 1);
    }

    private String base36(int length) {
        String s = new BigInteger(length * 6, random).toString(36).toUpperCase(Locale.US);
        while (s.length() < length) {
            s = "1" + s;
        }
        return s.substring(0, length);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
