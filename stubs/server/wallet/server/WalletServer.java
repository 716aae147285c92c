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
 * client's Basic credentials and the member's login token. A device (the Android id a client links
 * with) the member has not used is confirmed by a five-digit code sent by SMS, as are registration,
 * a forgotten payment code or login password and a new e-mail; each code sent is kept in
 * {@link #sms} (the phone's or e-mail's inbox) for the user to read. It pays nothing: a payment ends
 * unpaid unless the test's own call ({@link #markPaid}) says the bill is paid, and a new card stays
 * unbound (its issuer's verification can't be had).
 */
public class WalletServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> partners = new HashMap<>();
    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, Client> clients = new HashMap<>();
    private final Map<String, JSONObject> bills = new HashMap<>();
    private final Map<String, Boolean> paid = new HashMap<>();
    private final Map<String, Action> actions = new HashMap<>();
    /** The last code sent to each phone number (or e-mail address): what its owner reads. */
    public final Map<String, String> sms = new HashMap<>();

    public static class Member {
        public final String uid;
        public final String loginToken;
        public final String userId;
        public String nickName = "";
        public String phone = "";
        public String paymentCode = "";
        public String password = "";
        public String idno = "";
        public String email = "";
        /** The wallet's points (P coins) the member holds. */
        public int points = 0;
        /** The devices (Android ids, the os_id the SDK links with) the member has confirmed. */
        public final java.util.Set<String> devices = new java.util.HashSet<>();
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
        final String device;
        Member member;
        /** A phone number whose SMS code this device confirmed (registration). */
        String verifiedPhone;

        Client(String id, String security, String token, String partnerUserId, String device) {
            this.id = id;
            this.security = security;
            this.token = token;
            this.partnerUserId = partnerUserId;
            this.device = device;
        }
    }

    /** A step confirmed by an SMS code: its kind, whose it is, the code sent and what it carries. */
    private static class Action {
        final String id;
        final String kind;
        final String clientId;
        final Member member;
        final String phone;
        final String value;
        String code;
        boolean verified;

        Action(String id, String kind, String clientId, Member member, String phone, String value) {
            this.id = id;
            this.kind = kind;
            this.clientId = clientId;
            this.member = member;
            this.phone = phone;
            this.value = value;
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
            case "/api/wallet/get-partner-point":
                return partnerPoint(client);
            case "/api/user/v2/verify-app-device":
                return verifyAppDevice(body, client);
            case "/api/user/v2/trigger-verify-app-device":
                return resendDeviceCode(client);
            case "/api/auth/v2/send-device-captcha":
                return sendDeviceCaptcha(body, client);
            case "/api/auth/v2/verify-device":
                return verifyDevice(body, client);
            case "/api/auth/v2/check-idno":
                return envelopeJson("success", result("success").put("is_used", String.valueOf(memberByIdno(body.optString("idno")) != null)));
            case "/api/auth/v2/personal-register":
                return register(body, client);
            case "/api/user/v2/trigger-set-payment-code":
                return triggerByIdno("payment_code", client.member, body.optString("idno"), client);
            case "/api/auth/v2/trigger-set-login-password":
                return triggerByIdno("login_password", memberByPhone(body.optString("phone")), body.optString("idno"), client);
            case "/api/user/v2/verify-set-payment-code":
            case "/api/auth/v2/verify-set-login-password":
            case "/api/user/v2/verify-reset-email":
                return verifyAction(path, body, client);
            case "/api/user/v2/set-payment-code":
                return setPaymentCode(body, client);
            case "/api/auth/v2/set-login-password":
                return setLoginPassword(body, client);
            case "/api/user/v2/reset-email":
                return resetEmail(body, client);
            case "/api/creditcard/get-web-view-url":
                return cardWebViewUrl(body, client);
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
        Client c = new Client("CLNT" + base36(8), base36(16), base36(10), partnerUserId, deviceKey(body.optJSONObject("device_info")));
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
        JSONObject reply = result("success")
                .put("user_id", m.userId).put("masked_nick_name", mask(m.nickName))
                .put("masked_phone", mask(m.phone)).put("user_status", "1")
                // the partner's payments end on the wallet's own outcome pages (no return to a store url)
                .put("partner_setting", new JSONObject().put("is_enabled", true).put("callback_mode", true))
                .put("further_actions", furtherActions(m));
        if (m.devices.contains(client.device)) {
            client.member = m;
            return envelopeJson("success", reply.put("is_same_device", true));
        }
        // a device the member has not used: signed in only once the code sent to the member's phone is entered
        Action action = newAction("app_device", client, m, m.phone, "");
        return envelopeJson("success", reply.put("is_same_device", false).put("user_action_id", action.id));
    }

    /** What the member has still to set up: a payment code, an e-mail. */
    private static JSONArray furtherActions(Member m) {
        JSONArray list = new JSONArray();
        if (m.paymentCode.isEmpty()) {
            list.put("payment_code");
        }
        if (m.email.isEmpty()) {
            list.put("email");
        }
        return list;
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
            return refused("40010", "帳號或密碼錯誤");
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
                .put("pipoint", points(m))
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
        return refused("40036", "付款密碼錯誤");
    }

    private JSONObject acquire(JSONObject body, Client client) throws JSONException {
        JSONObject bill = bills.get(body.optString("qrcode"));
        if (client.member == null || bill == null) {
            // not a store's pay code
            return envelopeJson("success", result("failure").put("err_code", 12070).put("err_message", "非付款條碼").put("debug_message", "非付款條碼"));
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
            return refused("50001", "付款未完成");
        }
        // the bill's amount, paid by what the member chose (bank account, card, P coins), each with its subtotal
        JSONObject bill = null;
        for (JSONObject b : bills.values()) {
            if (b.optJSONObject("other_data").optString("bill_id").equals(billId)) {
                bill = b;
            }
        }
        int amount = bill == null ? 0 : Integer.parseInt(bill.optString("bill_amount", "0"));
        JSONObject methods = body.optJSONObject("payment_method");
        int pipoint = 0;
        int money = 0;
        if (methods != null) {
            pipoint = methods.has("pipoint") ? methods.getJSONObject("pipoint").optInt("subtotal") : 0;
            for (String key : new String[] {"bank", "credit_card"}) {
                money += methods.has(key) ? methods.getJSONObject(key).optInt("subtotal") : 0;
            }
        }
        if (pipoint > m.points || pipoint + money != amount) {
            return refused("50002", "付款金額有誤");
        }
        m.points -= pipoint;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return envelopeJson("success", result("success").put("txn", new JSONObject()
                .put("money", amount).put("money_text", "$" + amount)
                .put("payment_money", String.valueOf(money)).put("real_payment_money_text", "$" + money)
                .put("payment_pipoint_subtotal", pipoint).put("payment_pipoint_subtotal_text", String.valueOf(pipoint))
                .put("receiver_role_text", bill == null ? "" : bill.optString("store_name")).put("paid_at_text", now)));
    }

    /** The member's points: the wallet's P coins (no partner point programme is held here). */
    private JSONObject partnerPoint(Client client) throws JSONException {
        if (client.member == null) {
            return envelopeJson("success", result("failure").put("err_code", "40005"));
        }
        return envelopeJson("success", result("success").put("pipoint", points(client.member)));
    }

    private static JSONObject points(Member m) throws JSONException {
        return new JSONObject().put("total_points", m.points).put("points_stats_id", "PS" + m.userId);
    }

    /** A step to confirm: a new five-digit code sent by SMS to [to] (a phone, or the e-mail for an e-mail). */
    private Action newAction(String kind, Client client, Member member, String to, String value) {
        Action a = new Action("UA" + base36(12), kind, client.id, member, to, value);
        actions.put(a.id, a);
        send(a);
        return a;
    }

    private void send(Action a) {
        a.code = String.format(Locale.US, "%05d", random.nextInt(100000));
        sms.put(a.phone, a.code);
    }

    /** The action of this client of the kind (and id, if given); null when it has none. */
    private Action actionOf(Client client, String kind, String id) {
        for (Action a : actions.values()) {
            if (a.kind.equals(kind) && a.clientId.equals(client.id) && (id == null || a.id.equals(id))) {
                return a;
            }
        }
        return null;
    }

    /** A failure: its message as the wallet shows it signed out (err_message) and signed in (debug_message). */
    private static JSONObject refused(String code, String message) throws JSONException {
        return envelopeJson("success", result("failure").put("err_code", code)
                .put("err_message", message).put("debug_message", message));
    }

    private static JSONObject wrongCode() throws JSONException {
        return refused("40031", "驗證碼錯誤，請重新輸入");
    }

    /** The code sent for a new device: right, the device joins the member's and the client is signed in. */
    private JSONObject verifyAppDevice(JSONObject body, Client client) throws JSONException {
        Action a = actionOf(client, "app_device", body.optString("user_action_id"));
        if (a == null || !a.code.equals(body.optString("captcha"))) {
            return wrongCode();
        }
        actions.remove(a.id);
        a.member.devices.add(client.device);
        client.member = a.member;
        return envelopeJson("success", result("success"));
    }

    private JSONObject resendDeviceCode(Client client) throws JSONException {
        Action a = actionOf(client, "app_device", null);
        if (a == null) {
            return refused("40032", "請重新登入");
        }
        send(a);
        return envelopeJson("success", result("success").put("user_action_id", a.id));
    }

    /** Registration's first step: a code to the new number (one without a wallet account). */
    private JSONObject sendDeviceCaptcha(JSONObject body, Client client) throws JSONException {
        String phone = body.optString("phone");
        if (!phone.matches("09\\d{8}")) {
            return refused("40011", "手機號碼格式錯誤");
        }
        if (memberByPhone(phone) != null) {
            return refused("40012", "此手機號碼已註冊");
        }
        Action old = actionOf(client, "register", null);
        if (old != null) {
            actions.remove(old.id);
        }
        newAction("register", client, null, phone, "");
        return envelopeJson("success", result("success"));
    }

    private JSONObject verifyDevice(JSONObject body, Client client) throws JSONException {
        Action a = actionOf(client, "register", null);
        if (a == null || !a.code.equals(body.optString("captcha"))) {
            return wrongCode();
        }
        actions.remove(a.id);
        client.verifiedPhone = a.phone;
        return envelopeJson("success", result("success"));
    }

    /** A new wallet account for the number this device confirmed; the device is the member's. */
    private JSONObject register(JSONObject body, Client client) throws JSONException {
        String phone = body.optString("account");
        String idno = body.optString("idno");
        String password = body.optString("password");
        if (!phone.equals(client.verifiedPhone) || memberByPhone(phone) != null) {
            return refused("40013", "手機號碼未驗證");
        }
        if (!idno.matches("[A-Z][12]\\d{8}") || memberByIdno(idno) != null) {
            return refused("601", "身分證字號有誤");
        }
        if (!password.matches("[A-Za-z0-9]{6,15}") || body.optString("name").trim().isEmpty()) {
            return refused("40014", "資料格式錯誤");
        }
        Member m = addMember("R" + base36(8), base36(16), body.optString("name").trim(), phone);
        m.idno = idno;
        m.password = password;
        m.devices.add(client.device);
        client.verifiedPhone = null;
        return envelopeJson("success", result("success").put("user_id", m.userId));
    }

    /** A forgotten payment code or login password: the member named by the id number gets a code. */
    private JSONObject triggerByIdno(String kind, Member m, String idno, Client client) throws JSONException {
        if (m == null || m.idno.isEmpty() || !m.idno.equals(idno)) {
            return refused("601", "身分證字號有誤");
        }
        Action a = newAction(kind, client, m, m.phone, "");
        return envelopeJson("success", result("success").put("user_action_id", a.id));
    }

    private JSONObject verifyAction(String path, JSONObject body, Client client) throws JSONException {
        String kind = path.endsWith("payment-code") ? "payment_code" : path.endsWith("login-password") ? "login_password" : "email";
        Action a = actionOf(client, kind, body.optString("user_action_id"));
        if (a == null || !a.code.equals(body.optString("captcha"))) {
            return wrongCode();
        }
        if (kind.equals("email")) {
            actions.remove(a.id);
            a.member.email = a.value;
        } else {
            a.verified = true;
        }
        return envelopeJson("success", result("success"));
    }

    /**
     * The payment code: a first one by the signed-in member, or a new one after the code sent for
     * a forgotten one was confirmed. Four digits, not all the same nor a run.
     */
    private JSONObject setPaymentCode(JSONObject body, Client client) throws JSONException {
        Member m = client.member;
        String code = body.optString("payment_code");
        if (body.has("user_action_id")) {
            Action a = actionOf(client, "payment_code", body.optString("user_action_id"));
            m = a != null && a.verified ? a.member : null;
            if (m != null) {
                actions.remove(a.id);
            }
        } else if (m != null && !m.paymentCode.isEmpty()) {
            m = null;
        }
        if (m == null) {
            return refused("40033", "請先完成簡訊驗證");
        }
        if (!code.matches("\\d{4}") || code.chars().distinct().count() == 1 || "0123456789".contains(code) || "9876543210".contains(code)) {
            return refused("40034", "付款密碼格式錯誤");
        }
        m.paymentCode = code;
        return envelopeJson("success", result("success"));
    }

    private JSONObject setLoginPassword(JSONObject body, Client client) throws JSONException {
        Action a = actionOf(client, "login_password", body.optString("user_action_id"));
        if (a == null || !a.verified) {
            return refused("40033", "請先完成簡訊驗證");
        }
        String password = body.optString("password");
        if (!password.matches("[A-Za-z0-9]{6,15}")) {
            return refused("40014", "資料格式錯誤");
        }
        actions.remove(a.id);
        a.member.password = password;
        return envelopeJson("success", result("success"));
    }

    /** A new e-mail for the signed-in member: a code is sent to it and the e-mail is kept once it is entered. */
    private JSONObject resetEmail(JSONObject body, Client client) throws JSONException {
        String email = body.optString("email");
        if (client.member == null) {
            return envelopeJson("success", result("failure").put("err_code", "40005"));
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refused("40015", "電子郵件格式錯誤");
        }
        Action a = newAction("email", client, client.member, email, email);
        return envelopeJson("success", result("success").put("user_action_id", a.id));
    }

    /**
     * A card to bind: checked (16 digits passing the Luhn check, a month and a year not past), then
     * handed to its issuer's verification page, which can't be had here; the card stays unbound.
     */
    private JSONObject cardWebViewUrl(JSONObject body, Client client) throws JSONException {
        if (client.member == null) {
            return envelopeJson("success", result("failure").put("err_code", "40005"));
        }
        String cardNo = body.optString("card_no");
        int month = body.optInt("valid_month", 0);
        int year = body.optInt("valid_year", 0) % 100;
        java.util.Calendar now = java.util.Calendar.getInstance();
        int thisYear = now.get(java.util.Calendar.YEAR) % 100;
        boolean expired = year < thisYear || (year == thisYear && month < now.get(java.util.Calendar.MONTH) + 1);
        if (!cardNo.matches("\\d{16}") || !luhn(cardNo) || month < 1 || month > 12 || expired
                || !body.optString("cvv").matches("\\d{3}")) {
            return refused("40016", "信用卡資料有誤");
        }
        String token = base36(16);
        return envelopeJson("success", result("success").put("info", new JSONObject()
                .put("url", "https://3ds.issuer.example/verify")
                .put("parameters", "token=" + token + "&card=" + cardNo.substring(0, 6) + "******" + cardNo.substring(12))));
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private Member memberByIdno(String idno) {
        for (Member m : members.values()) {
            if (!m.idno.isEmpty() && m.idno.equals(idno)) {
                return m;
            }
        }
        return null;
    }

    /** A device as the SDK describes it when it links: its Android id (os_id). */
    private static String deviceKey(JSONObject info) {
        return info == null ? "" : info.optString("os_id");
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
