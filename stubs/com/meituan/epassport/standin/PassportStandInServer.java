// Stand-in for the merchant passport server (the EP SDK's /gw/* form-POST endpoints), which cannot
// be had here. It runs a small HTTP/1.1 server on 127.0.0.1 and checks logins against the accounts
// registered on it: a password must match the account's password, and an SMS or voice code must be
// the one this server generated for that mobile (readable through lastCode, standing in for the
// phone that would receive it). An account marked ssoRequired (a staff account) first gets status
// 2034 with a ticket: the login is accepted only when resent with that ticket and the ssoId that
// the SSO login gave. A QR login session (openQrSession, standing in for the web page that shows
// the code) is scanned and then confirmed or cancelled by a logged-in app. A WeChat login sends the
// one-time code that WeChat gave the app (issueWechatCode stands in for WeChat's authorization of a
// user whose WeChat is bound to the account); a WeChat unbind, sent with the account's token, ends
// that binding, and the account's WeChat codes stop logging in. A sign-up takes a mobile that has no account yet and
// the SMS code sent to it, and creates a merchant account whose login is that mobile. Finding a
// forgotten password sends a code to the account's mobile; with that code a new password is set.
// Replies use the server's envelope
// {"status":{"code":..,"message":..},"data":..}; code 0 means success. Point the SDK at it with
// EPassportSdkManager.setLaneEnv(server.getBaseUrl()) or the "epassport" config key "laneUri".
package com.meituan.epassport.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PassportStandInServer {
    public static final int CODE_OK = 0;
    public static final int CODE_BAD_CREDENTIALS = 1001;
    public static final int CODE_BAD_SMS_CODE = 1002;
    public static final int CODE_PARAM_MISSING = 1003;
    public static final int CODE_MOBILE_NOT_REGISTERED = 1004;
    public static final int CODE_TOKEN_INVALID = 1005;
    public static final int CODE_SSO_REQUIRED = 2034;
    public static final int CODE_QR_INVALID = 1006;
    public static final int CODE_MOBILE_REGISTERED = 1007;

    /** One merchant account known to the server. */
    public static class Account {
        public final int id;
        public final String login;
        public volatile String password;
        public final String mobile;
        public final String name;
        /** Staff account: a password login must be stepped up through SSO. */
        public boolean ssoRequired;
        /** The account's WeChat is bound (a WeChat login reaches it); a WeChat unbind clears it. */
        public volatile boolean wechatBound = true;

        public Account(int id, String login, String password, String mobile, String name) {
            this.id = id;
            this.login = login;
            this.password = password;
            this.mobile = mobile;
            this.name = name;
        }
    }

    /** A web login waiting for the app: the ids its QR code carries, who scanned it, how it ended. */
    public static class QrSession {
        public final String uniqueId;
        public final String uuid;
        public volatile Account scannedBy;
        public volatile Account loggedIn;
        public volatile boolean cancelled;

        QrSession(String uniqueId, String uuid) {
            this.uniqueId = uniqueId;
            this.uuid = uuid;
        }

        /** The QR code's text as the app reads it. */
        public String qrText() {
            JsonObject json = new JsonObject();
            json.addProperty("uniqueId", uniqueId);
            json.addProperty("uuid", uuid);
            return json.toString();
        }
    }

    private final Map<String, QrSession> qrSessions = new ConcurrentHashMap<>();
    private final Map<String, Account> wechatCodes = new ConcurrentHashMap<>();
    private final Map<String, String> signUpCodes = new ConcurrentHashMap<>();
    private volatile String lastPasswordLogin;
    /** Seconds after issue when a token should be refreshed (it expires an hour after that); sent relative, as the SDK expects. */
    public volatile long refreshAfterSeconds = 3600;
    private final java.util.concurrent.atomic.AtomicInteger nextAccountId = new java.util.concurrent.atomic.AtomicInteger(5001);
    private final Map<String, Account> accountsByLogin = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByMobile = new ConcurrentHashMap<>();
    private final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> ssoTickets = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public void addAccount(Account account) {
        accountsByLogin.put(account.login, account);
        if (account.mobile != null) {
            accountsByMobile.put(account.mobile, account);
        }
    }

    /** The SMS/voice code last sent to this mobile and not yet used, or null. */
    public String lastCode(String mobile) {
        return pendingCodes.get(mobile);
    }

    /** The login name of the last password login received, or null if none came. */
    public String lastPasswordLogin() {
        return lastPasswordLogin;
    }

    /** The SMS code last sent to this mobile for a sign-up and not yet used, or null. */
    public String lastSignUpCode(String mobile) {
        return signUpCodes.get(mobile);
    }

    /** The account registered for this mobile, or null. */
    public Account accountForMobile(String mobile) {
        return accountsByMobile.get(mobile);
    }

    /** The account an access token was issued for, or null if the token is unknown or logged out. */
    public Account accountForToken(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    /** A one-time WeChat authorization code for the WeChat user bound to this account. */
    public String issueWechatCode(Account account) {
        String code = UUID.randomUUID().toString().replace("-", "");
        wechatCodes.put(code, account);
        return code;
    }

    public QrSession openQrSession() {
        QrSession session = new QrSession(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        qrSessions.put(session.uuid, session);
        return session;
    }

    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(this::acceptLoop, "passport-stand-in");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public synchronized void shutdown() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "passport-stand-in-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            int contentLength = 0;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[contentLength];
            int read = 0;
            while (read < contentLength) {
                int n = in.read(body, read, contentLength - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q >= 0 ? target.substring(0, q) : target;
            // Query parameters (the SDK's common ones) count too; a form field of the same name wins.
            Map<String, String> form = parseForm(q >= 0 ? target.substring(q + 1) : "");
            form.putAll(parseForm(new String(body, 0, read, StandardCharsets.UTF_8)));
            JsonObject reply = handle(path, form);
            if (reply == null) {
                write(s.getOutputStream(), 404, "{\"error\":\"not found\"}");
            } else {
                write(s.getOutputStream(), 200, reply.toString());
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private JsonObject handle(String path, Map<String, String> form) {
        switch (path) {
            case "/gw/login/password":
                return passwordLogin(form);
            case "/gw/login/sendSmsCode":
            case "/gw/login/sendVoiceCode":
                return sendCode(form);
            case "/gw/login/mobile":
                return mobileLogin(form);
            case "/gw/token/refresh":
                return refresh(form);
            case "/gw/logout":
                return logout(form);
            case "/gw/account/merchantfindPassword/maskMobile":
                return findPasswordMaskMobile(form);
            case "/gw/account/merchantfindPassword/sendSmsCode":
                return findPasswordSendCode(form);
            case "/gw/account/merchantfindPassword/verifySmsCode":
                return findPasswordCheckCode(form, false);
            case "/gw/account/merchantfindPassword":
                return findPasswordCheckCode(form, true);
            case "/gw/account/merchantsignup/sendSmsCode":
                return sendSignUpCode(form);
            case "/gw/account/merchantsignup":
                return signUp(form);
            case "/gw/third/wechat/login":
                return wechatLogin(form);
            case "/gw/third/wechat/unbind":
                return wechatUnbind(form);
            case "/gw/qrcode/scan":
                return qrScan(form);
            case "/gw/qrcode/login":
                return qrLogin(form);
            default:
                return null;
        }
    }

    private JsonObject passwordLogin(Map<String, String> form) {
        String login = form.get("login");
        lastPasswordLogin = login;
        String password = form.get("password");
        if (isEmpty(login) || isEmpty(password)) {
            return envelope(CODE_PARAM_MISSING, "账号和密码不能为空", null);
        }
        Account account = accountsByLogin.get(login);
        if (account == null || account.password == null || !account.password.equals(password)) {
            return envelope(CODE_BAD_CREDENTIALS, "账号或密码错误", null);
        }
        if (account.ssoRequired) {
            String ticket = form.get("ticket");
            if (isEmpty(form.get("ssoId")) || ticket == null || !ticket.equals(ssoTickets.get(login))) {
                JsonObject data = new JsonObject();
                String issued = UUID.randomUUID().toString().replace("-", "");
                ssoTickets.put(login, issued);
                data.addProperty("ticket", issued);
                return envelope(CODE_SSO_REQUIRED, "请先完成SSO登录", data);
            }
            ssoTickets.remove(login);
        }
        return envelope(CODE_OK, "", tokenModel(account));
    }

    private JsonObject sendCode(Map<String, String> form) {
        String mobile = form.get("mobile");
        if (isEmpty(mobile)) {
            return envelope(CODE_PARAM_MISSING, "手机号不能为空", null);
        }
        if (!accountsByMobile.containsKey(mobile)) {
            return envelope(CODE_MOBILE_NOT_REGISTERED, "该手机号未注册商家账号", null);
        }
        pendingCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return envelope(CODE_OK, "", new JsonObject());
    }

    private JsonObject mobileLogin(Map<String, String> form) {
        String mobile = form.get("mobile");
        String code = form.get("smsCode");
        if (isEmpty(mobile) || isEmpty(code)) {
            return envelope(CODE_PARAM_MISSING, "手机号和验证码不能为空", null);
        }
        Account account = accountsByMobile.get(mobile);
        if (account == null) {
            return envelope(CODE_MOBILE_NOT_REGISTERED, "该手机号未注册商家账号", null);
        }
        String expected = pendingCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            return envelope(CODE_BAD_SMS_CODE, "验证码错误或已失效", null);
        }
        pendingCodes.remove(mobile);
        return envelope(CODE_OK, "", tokenModel(account));
    }

    private JsonObject refresh(Map<String, String> form) {
        Account account = refreshTokens.remove(String.valueOf(form.get("refreshToken")));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        accessTokens.remove(String.valueOf(form.get("accessToken")));
        JsonObject data = new JsonObject();
        data.add("token", accessToken(account));
        return envelope(CODE_OK, "", data);
    }

    private JsonObject logout(Map<String, String> form) {
        String token = form.get("accessToken");
        if (token != null) {
            accessTokens.remove(token);
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        return envelope(CODE_OK, "", data);
    }

    private JsonObject findPasswordMaskMobile(Map<String, String> form) {
        Account account = accountsByLogin.get(String.valueOf(form.get("login")));
        if (account == null || account.mobile == null) {
            return envelope(CODE_BAD_CREDENTIALS, "账号不存在", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("maskMobile", maskMobile(account.mobile));
        return envelope(CODE_OK, "", data);
    }

    private JsonObject findPasswordSendCode(Map<String, String> form) {
        Account account = accountsByLogin.get(String.valueOf(form.get("login")));
        if (account == null || account.mobile == null) {
            return envelope(CODE_BAD_CREDENTIALS, "账号不存在", null);
        }
        pendingCodes.put(account.mobile, String.format("%06d", random.nextInt(1000000)));
        return envelope(CODE_OK, "", new JsonObject());
    }

    /** Checks the code sent for the account; with reset, also sets the new password and uses the code up. */
    private JsonObject findPasswordCheckCode(Map<String, String> form, boolean reset) {
        Account account = accountsByLogin.get(String.valueOf(form.get("login")));
        String code = form.get("smsCode");
        if (account == null || account.mobile == null || code == null || !code.equals(pendingCodes.get(account.mobile))) {
            return envelope(CODE_BAD_SMS_CODE, "验证码错误或已失效", null);
        }
        if (reset) {
            if (isEmpty(form.get("password"))) {
                return envelope(CODE_PARAM_MISSING, "新密码不能为空", null);
            }
            pendingCodes.remove(account.mobile);
            account.password = form.get("password");
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        return envelope(CODE_OK, "", data);
    }

    private static String maskMobile(String mobile) {
        return mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile;
    }

    private JsonObject sendSignUpCode(Map<String, String> form) {
        String mobile = form.get("mobile");
        if (isEmpty(mobile)) {
            return envelope(CODE_PARAM_MISSING, "手机号不能为空", null);
        }
        if (accountsByMobile.containsKey(mobile)) {
            return envelope(CODE_MOBILE_REGISTERED, "该手机号已注册商家账号", null);
        }
        signUpCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return envelope(CODE_OK, "", new JsonObject());
    }

    private JsonObject signUp(Map<String, String> form) {
        String mobile = form.get("mobile");
        String code = form.get("smsCode");
        if (isEmpty(mobile) || isEmpty(code)) {
            return envelope(CODE_PARAM_MISSING, "手机号和验证码不能为空", null);
        }
        if (accountsByMobile.containsKey(mobile)) {
            return envelope(CODE_MOBILE_REGISTERED, "该手机号已注册商家账号", null);
        }
        String expected = signUpCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            return envelope(CODE_BAD_SMS_CODE, "验证码错误或已失效", null);
        }
        signUpCodes.remove(mobile);
        Account account = new Account(nextAccountId.getAndIncrement(), mobile, null, mobile, mobile);
        addAccount(account);
        return envelope(CODE_OK, "", tokenModel(account));
    }

    private JsonObject wechatLogin(Map<String, String> form) {
        Account account = wechatCodes.remove(String.valueOf(form.get("code")));
        if (account == null || !account.wechatBound) {
            return envelope(CODE_BAD_CREDENTIALS, "微信授权已失效，请重试", null);
        }
        return envelope(CODE_OK, "", tokenModel(account));
    }

    private JsonObject wechatUnbind(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        account.wechatBound = false;
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        return envelope(CODE_OK, "", data);
    }

    private JsonObject qrScan(Map<String, String> form) {
        Account account = accountForToken(form.get("token"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        QrSession session = qrSessions.get(String.valueOf(form.get("pcUuid")));
        if (session == null || !session.uniqueId.equals(form.get("uniqueId")) || session.scannedBy != null) {
            return envelope(CODE_QR_INVALID, "二维码已失效，请刷新后重试", null);
        }
        session.scannedBy = account;
        JsonObject data = new JsonObject();
        data.addProperty("flag", "scanned");
        return envelope(CODE_OK, "", data);
    }

    private JsonObject qrLogin(Map<String, String> form) {
        Account account = accountForToken(form.get("token"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        QrSession session = qrSessions.get(String.valueOf(form.get("pcUuid")));
        if (session == null || !session.uniqueId.equals(form.get("uniqueId")) || session.scannedBy != account
                || session.loggedIn != null || session.cancelled) {
            return envelope(CODE_QR_INVALID, "二维码已失效，请刷新后重试", null);
        }
        JsonObject data = new JsonObject();
        if ("1".equals(form.get("type"))) {
            session.loggedIn = account;
            data.addProperty("flag", "confirmed");
        } else {
            session.cancelled = true;
            data.addProperty("flag", "cancelled");
        }
        return envelope(CODE_OK, "", data);
    }

    private JsonObject tokenModel(Account account) {
        JsonObject data = new JsonObject();
        data.add("accessToken", accessToken(account));
        JsonObject bizAcct = new JsonObject();
        bizAcct.addProperty("id", account.id);
        bizAcct.addProperty("login", account.login);
        bizAcct.addProperty("name", account.name);
        bizAcct.addProperty("contact", account.name);
        if (account.mobile != null && account.mobile.length() >= 7) {
            bizAcct.addProperty("maskMobile", account.mobile.substring(0, 3) + "****"
                    + account.mobile.substring(account.mobile.length() - 4));
        }
        bizAcct.add("bgSources", new JsonArray());
        data.add("bizAcct", bizAcct);
        return data;
    }

    private JsonObject accessToken(Account account) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", access);
        token.addProperty("refreshToken", refresh);
        token.addProperty("refreshIn", refreshAfterSeconds);
        token.addProperty("expireIn", refreshAfterSeconds + 3600);
        return token;
    }

    private static JsonObject envelope(int code, String message, JsonObject data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        if (body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                form.put(key, value);
            }
        }
        return form;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                buf.write(c);
            }
        }
        if (c == -1 && buf.size() == 0) {
            return null;
        }
        return buf.toString("UTF-8");
    }

    private static void write(OutputStream out, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
