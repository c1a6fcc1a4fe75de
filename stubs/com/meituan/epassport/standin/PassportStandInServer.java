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
// An account with no mobile is told at login to bind one (needChange.needBindMobile).
// A logged-in account (its token) manages itself: binds a mobile or changes it (the old mobile's
// code first, when it has one; a mobile that another account holds needs forcebind=1, and then
// moves), changes its password (the old one must match), binds or changes its email the same way
// with codes sent to the email (readable through lastEmailCode), and binds the WeChat user whose
// code a WeChat login was refused with (issueUnboundWechatCode; 1201, not bound). Every login is
// kept with the device (the uuid query parameter, the User-Agent) it came from: the account's
// login log, and its devices still logged in, which can be logged out one by one.
// Replies use the server's envelope
// {"status":{"code":..,"message":..},"data":..}; code 0 means success. Point the SDK at it with
// EPassportSdkManager.setLaneEnv(server.getBaseUrl()) or the "epassport" config key "laneUri".
// It also stands in for the corporate SSO server's SMS login by phone (its JSON endpoints under
// /sson/, replies {"code":..,"msg":..,"data":..} with 200 for success): a code is sent to an
// account's mobile (readable through lastCode), and that code logs the account in, answered with a
// new ssoid and TGC. Point the SSO screens at it with ServerConfigHolder.serverUrl.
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
    public static final int CODE_OLD_NOT_VERIFIED = 1008;
    public static final int CODE_FORCE_BIND = 1018;
    public static final int CODE_WECHAT_NOT_BOUND = 1201;
    public static final int SSO_OK = 200;
    public static final int SSO_BAD_SMS_CODE = 20010;
    public static final int SSO_MOBILE_UNKNOWN = 20011;

    /** One merchant account known to the server. */
    public static class Account {
        public final int id;
        public final String login;
        public volatile String password;
        public volatile String mobile;
        public final String name;
        public volatile String email;
        /** The old mobile / email passed its code, so a new one may be bound. */
        volatile boolean oldMobileVerified;
        volatile boolean oldEmailVerified;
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

    /** One login: the account, the device it came from, how and when (seconds). */
    public static class LoginRecord {
        public final Account account;
        public final String uuid;
        public final String userAgent;
        public final String loginType;
        public final long timestamp;

        LoginRecord(Account account, String uuid, String userAgent, String loginType, long timestamp) {
            this.account = account;
            this.uuid = uuid;
            this.userAgent = userAgent;
            this.loginType = loginType;
            this.timestamp = timestamp;
        }
    }

    private final Map<String, QrSession> qrSessions = new ConcurrentHashMap<>();
    private final java.util.List<LoginRecord> loginRecords = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, String> tokenDevices = new ConcurrentHashMap<>();
    private final java.util.Set<String> unboundWechatCodes = ConcurrentHashMap.newKeySet();
    private final Map<String, String> emailCodes = new ConcurrentHashMap<>();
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

    /** A one-time WeChat authorization code for a WeChat user bound to no account. */
    public String issueUnboundWechatCode() {
        String code = UUID.randomUUID().toString().replace("-", "");
        unboundWechatCodes.add(code);
        return code;
    }

    /** The code last sent to this email and not yet used, or null. */
    public String lastEmailCode(String email) {
        return emailCodes.get(email);
    }

    /** The account whose email this is, or null. */
    public Account accountForEmail(String email) {
        for (Account account : accountsByLogin.values()) {
            if (email != null && email.equals(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** The uuids of the devices this account is still logged in on. */
    public java.util.Set<String> loggedInDevices(Account account) {
        java.util.Set<String> devices = new java.util.HashSet<>();
        for (Map.Entry<String, Account> entry : accessTokens.entrySet()) {
            if (entry.getValue() == account && tokenDevices.containsKey(entry.getKey())) {
                devices.add(tokenDevices.get(entry.getKey()));
            }
        }
        return devices;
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

    /**
     * Each connection carries exactly one request: the reply always sends Connection: close and
     * the socket is closed once it is written. A standard HTTP/1.1 server instead keeps the
     * connection open for further requests unless told otherwise.
     */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            int contentLength = 0;
            String userAgent = null;
            String line;
            // Of the headers, only Content-Length and User-Agent are read. A request body sent
            // with Transfer-Encoding: chunked and no Content-Length is therefore taken as empty
            // here, whereas an HTTP/1.1 server must decode the chunks.
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(line.substring(colon + 1).trim());
                } else if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("User-Agent")) {
                    userAgent = line.substring(colon + 1).trim();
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
            JsonObject reply = path.startsWith("/sson/")
                    ? handleSso(path, new String(body, 0, read, StandardCharsets.UTF_8)) : handle(path, form);
            recordLogin(path, form, userAgent, reply);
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
            case "/gw/third/wechat/bind":
                return wechatBind(form);
            case "/gw/account/bindPhone/sendSmsCode":
                return sendBindCode(form.get("mobile"));
            case "/gw/account/mobileBind":
                return bindMobile(form, form.get("mobile"), false);
            case "/gw/modifyPhone/oldPhone/sendSmsCode":
                return sendOldMobileCode(form);
            case "/gw/modifyPhone/oldPhone/verifySmsCode":
                return verifyOldMobileCode(form);
            case "/gw/modifyPhone/newPhone/sendSmsCode":
                return sendBindCode(form.get("phone"));
            case "/gw/modifyPhone/submit":
                return bindMobile(form, form.get("phone"), true);
            case "/gw/account/merchantModifyPassword":
                return modifyPassword(form);
            case "/gw/login/getLoginDevice":
                return loginDevices(form);
            case "/gw/login/getLoginLog":
                return loginLog(form);
            case "/gw/login/logoutByDevice":
                return logoutByDevice(form);
            case "/gw/modifyEmail/oldEmail/sendEmailCode":
                return sendOldEmailCode(form);
            case "/gw/modifyEmail/oldEmail/verifyEmailCode":
                return verifyOldEmailCode(form);
            case "/gw/modifyEmail/newEmail/sendEmailCode":
                return sendNewEmailCode(form);
            case "/gw/modifyEmail/newEmail/verifyEmailCode":
                return bindEmail(form);
            case "/gw/qrcode/scan":
                return qrScan(form);
            case "/gw/qrcode/login":
                return qrLogin(form);
            default:
                return null;
        }
    }

    /** The SSO server's SMS login by phone: its JSON requests. */
    private JsonObject handleSso(String path, String body) {
        JsonObject request;
        try {
            request = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        String mobile = request.has("mobile") ? request.get("mobile").getAsString() : null;
        switch (path) {
            case "/sson/native/mobile/sendSmsCode":
                if (isEmpty(mobile) || !accountsByMobile.containsKey(mobile)) {
                    return ssoReply(SSO_MOBILE_UNKNOWN, "该手机号未绑定账号", null);
                }
                pendingCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return ssoReply(SSO_OK, "", null);
            case "/sson/native/mobile/smscode/login":
                Account account = isEmpty(mobile) ? null : accountsByMobile.get(mobile);
                if (account == null) {
                    return ssoReply(SSO_MOBILE_UNKNOWN, "该手机号未绑定账号", null);
                }
                String code = request.has("smsCode") ? request.get("smsCode").getAsString() : null;
                if (code == null || !code.equals(pendingCodes.get(mobile))) {
                    return ssoReply(SSO_BAD_SMS_CODE, "验证码错误或已失效", null);
                }
                pendingCodes.remove(mobile);
                JsonObject data = new JsonObject();
                data.addProperty("ssoid", UUID.randomUUID().toString().replace("-", ""));
                data.addProperty("account", account.login);
                data.addProperty("tgc", UUID.randomUUID().toString().replace("-", ""));
                data.addProperty("tgcCookieName", "sso_tgc");
                data.addProperty("tgcCookieExpireTime", 7 * 24 * 3600);
                data.addProperty("ssoIdExpireTime", System.currentTimeMillis() + 24 * 3600 * 1000L);
                return ssoReply(SSO_OK, "", data);
            default:
                return null;
        }
    }

    private static JsonObject ssoReply(int code, String msg, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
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
        String device = tokenDevices.remove(String.valueOf(form.get("accessToken")));
        JsonObject token = accessToken(account);
        if (device != null) {
            tokenDevices.put(token.get("accessToken").getAsString(), device);
        }
        JsonObject data = new JsonObject();
        data.add("token", token);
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
        if (unboundWechatCodes.contains(String.valueOf(form.get("code")))) {
            // the code stays good for a bind after the user logs in another way
            return envelope(CODE_WECHAT_NOT_BOUND, "该微信未绑定商家账号，请登录后绑定", null);
        }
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

    private JsonObject wechatBind(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        if (!unboundWechatCodes.remove(String.valueOf(form.get("code")))) {
            return envelope(CODE_BAD_CREDENTIALS, "微信授权已失效，请重试", null);
        }
        account.wechatBound = true;
        return result();
    }

    /** Sends a code to a mobile that is to be bound (whether another account holds it is checked at the bind). */
    private JsonObject sendBindCode(String mobile) {
        if (isEmpty(mobile)) {
            return envelope(CODE_PARAM_MISSING, "手机号不能为空", null);
        }
        pendingCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return envelope(CODE_OK, "", new JsonObject());
    }

    /** Binds a mobile to the token's account; a change needs the old mobile verified first. */
    private JsonObject bindMobile(Map<String, String> form, String mobile, boolean change) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String code = form.get("smsCode");
        if (isEmpty(mobile) || isEmpty(code)) {
            return envelope(CODE_PARAM_MISSING, "手机号和验证码不能为空", null);
        }
        if (change && account.mobile != null && !account.oldMobileVerified) {
            return envelope(CODE_OLD_NOT_VERIFIED, "请先验证原手机号", null);
        }
        if (!code.equals(pendingCodes.get(mobile))) {
            return envelope(CODE_BAD_SMS_CODE, "验证码错误或已失效", null);
        }
        Account holder = accountsByMobile.get(mobile);
        if (holder != null && holder != account) {
            if (!"1".equals(form.get("forcebind"))) {
                return envelope(CODE_FORCE_BIND, "该手机号已绑定其他账号，是否解除原绑定并绑定到当前账号？", null);
            }
            holder.mobile = null;
        }
        pendingCodes.remove(mobile);
        if (account.mobile != null) {
            accountsByMobile.remove(account.mobile);
        }
        account.mobile = mobile;
        account.oldMobileVerified = false;
        accountsByMobile.put(mobile, account);
        return result();
    }

    private JsonObject sendOldMobileCode(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        if (account.mobile == null) {
            return envelope(CODE_MOBILE_NOT_REGISTERED, "当前账号未绑定手机号", null);
        }
        return sendBindCode(account.mobile);
    }

    private JsonObject verifyOldMobileCode(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String code = form.get("smsCode");
        if (account.mobile == null || code == null || !code.equals(pendingCodes.get(account.mobile))) {
            return envelope(CODE_BAD_SMS_CODE, "验证码错误或已失效", null);
        }
        pendingCodes.remove(account.mobile);
        account.oldMobileVerified = true;
        return result();
    }

    private JsonObject modifyPassword(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        if (isEmpty(form.get("newPassword"))) {
            return envelope(CODE_PARAM_MISSING, "新密码不能为空", null);
        }
        if (account.password == null || !account.password.equals(form.get("oldPassword"))) {
            return envelope(CODE_BAD_CREDENTIALS, "原密码错误", null);
        }
        account.password = form.get("newPassword");
        return result();
    }

    /** Keeps each successful login with the device it came from and the token it got. */
    private void recordLogin(String path, Map<String, String> form, String userAgent, JsonObject reply) {
        String loginType;
        switch (path) {
            case "/gw/login/password":
                loginType = "账号密码登录";
                break;
            case "/gw/login/mobile":
                loginType = "手机验证码登录";
                break;
            case "/gw/third/wechat/login":
                loginType = "微信登录";
                break;
            case "/gw/account/merchantsignup":
                loginType = "注册登录";
                break;
            default:
                return;
        }
        if (reply == null || reply.getAsJsonObject("status").get("code").getAsInt() != CODE_OK || !reply.has("data")) {
            return;
        }
        String token = reply.getAsJsonObject("data").getAsJsonObject("accessToken").get("accessToken").getAsString();
        String uuid = String.valueOf(form.get("uuid"));
        tokenDevices.put(token, uuid);
        loginRecords.add(new LoginRecord(accessTokens.get(token), uuid, userAgent, loginType,
                System.currentTimeMillis() / 1000));
    }

    private static boolean isPhone(String userAgent) {
        return userAgent != null && (userAgent.contains("okhttp") || userAgent.contains("Android"));
    }

    /** The account's devices still logged in, newest login first, paged by the last one's timestamp. */
    private JsonObject loginDevices(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        java.util.Set<String> live = loggedInDevices(account);
        java.util.List<LoginRecord> latest = new java.util.ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = loginRecords.size() - 1; i >= 0; i--) {
            LoginRecord record = loginRecords.get(i);
            if (record.account == account && live.contains(record.uuid) && seen.add(record.uuid)) {
                latest.add(record);
            }
        }
        JsonArray devices = new JsonArray();
        for (LoginRecord record : page(latest, form)) {
            JsonObject device = deviceJson(record);
            device.addProperty("loginTime", time(record.timestamp, "yyyy-MM-dd HH:mm"));
            device.addProperty("currentDevice", record.uuid.equals(form.get("uuid")));
            devices.add(device);
        }
        JsonObject data = new JsonObject();
        data.add("loginDevices", devices);
        data.addProperty("size", devices.size());
        data.addProperty("total", latest.size());
        return envelope(CODE_OK, "", data);
    }

    private JsonObject loginLog(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        java.util.List<LoginRecord> records = new java.util.ArrayList<>();
        for (int i = loginRecords.size() - 1; i >= 0; i--) {
            if (loginRecords.get(i).account == account) {
                records.add(loginRecords.get(i));
            }
        }
        JsonArray logs = new JsonArray();
        for (LoginRecord record : page(records, form)) {
            JsonObject log = deviceJson(record);
            log.addProperty("lastLoginDay", time(record.timestamp, "yyyy-MM-dd"));
            log.addProperty("lastLoginTime", time(record.timestamp, "HH:mm"));
            logs.add(log);
        }
        JsonObject data = new JsonObject();
        data.add("loginLogs", logs);
        return envelope(CODE_OK, "", data);
    }

    /** Records older than the loginTimestamp cursor (all when it is 0), at most pageSize of them. */
    private static java.util.List<LoginRecord> page(java.util.List<LoginRecord> newestFirst, Map<String, String> form) {
        long cursor = parseLong(form.get("loginTimestamp"), 0);
        long size = parseLong(form.get("pageSize"), 20);
        java.util.List<LoginRecord> page = new java.util.ArrayList<>();
        for (LoginRecord record : newestFirst) {
            if ((cursor <= 0 || record.timestamp < cursor) && page.size() < size) {
                page.add(record);
            }
        }
        return page;
    }

    private static JsonObject deviceJson(LoginRecord record) {
        JsonObject device = new JsonObject();
        device.addProperty("uuid", record.uuid);
        device.addProperty("deviceModel", record.userAgent);
        device.addProperty("deviceType", isPhone(record.userAgent) ? 1 : 2);
        device.addProperty("platform", isPhone(record.userAgent) ? "Android" : "PC");
        device.addProperty("loginType", record.loginType);
        device.addProperty("loginTimestamp", record.timestamp);
        return device;
    }

    private static String time(long seconds, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(seconds * 1000));
    }

    private static long parseLong(String value, long fallback) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Ends the account's sessions on the device with this uuid. */
    private JsonObject logoutByDevice(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String uuid = form.get("uuid");
        if (!loggedInDevices(account).contains(uuid)) {
            return envelope(CODE_PARAM_MISSING, "该设备已下线", null);
        }
        for (Map.Entry<String, Account> entry : accessTokens.entrySet()) {
            if (entry.getValue() == account && uuid.equals(tokenDevices.get(entry.getKey()))) {
                accessTokens.remove(entry.getKey());
            }
        }
        return result();
    }

    private JsonObject sendOldEmailCode(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        if (account.email == null) {
            return envelope(CODE_PARAM_MISSING, "当前账号未绑定邮箱", null);
        }
        emailCodes.put(account.email, String.format("%06d", random.nextInt(1000000)));
        return envelope(CODE_OK, "", new JsonObject());
    }

    private JsonObject verifyOldEmailCode(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String code = form.get("emailCode");
        if (account.email == null || code == null || !code.equals(emailCodes.get(account.email))) {
            return envelope(CODE_BAD_SMS_CODE, "验证码错误或已失效", null);
        }
        emailCodes.remove(account.email);
        account.oldEmailVerified = true;
        return result();
    }

    private JsonObject sendNewEmailCode(Map<String, String> form) {
        if (accountForToken(form.get("accessToken")) == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String email = form.get("email");
        if (isEmpty(email) || !email.contains("@")) {
            return envelope(CODE_PARAM_MISSING, "邮箱格式不正确", null);
        }
        emailCodes.put(email, String.format("%06d", random.nextInt(1000000)));
        return envelope(CODE_OK, "", new JsonObject());
    }

    /** Binds the email whose code matches; a change needs the old email verified, one held elsewhere forcebind=1. */
    private JsonObject bindEmail(Map<String, String> form) {
        Account account = accountForToken(form.get("accessToken"));
        if (account == null) {
            return envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String email = form.get("email");
        String code = form.get("emailCode");
        if (account.email != null && !account.oldEmailVerified) {
            return envelope(CODE_OLD_NOT_VERIFIED, "请先验证原邮箱", null);
        }
        if (email == null || code == null || !code.equals(emailCodes.get(email))) {
            return envelope(CODE_BAD_SMS_CODE, "验证码错误或已失效", null);
        }
        Account holder = accountForEmail(email);
        if (holder != null && holder != account) {
            if (!"1".equals(form.get("forcebind"))) {
                return envelope(CODE_FORCE_BIND, "该邮箱已绑定其他账号，是否解除原绑定并绑定到当前账号？", null);
            }
            holder.email = null;
        }
        emailCodes.remove(email);
        account.email = email;
        account.oldEmailVerified = false;
        return result();
    }

    private static JsonObject result() {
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
        if (account.mobile == null) {
            // an account with no mobile is asked to bind one after logging in
            JsonObject needChange = new JsonObject();
            needChange.addProperty("needBindMobile", true);
            data.add("needChange", needChange);
        }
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
