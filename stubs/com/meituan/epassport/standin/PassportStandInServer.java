// Stand-in for the merchant passport server (the EP SDK's /gw/* form-POST endpoints), which cannot
// be had here. It runs a small HTTP/1.1 server on 127.0.0.1 and checks logins against the accounts
// registered on it: a password must match the account's password, and an SMS or voice code must be
// the one this server generated for that mobile (readable through lastCode, standing in for the
// phone that would receive it). Replies use the server's envelope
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

    /** One merchant account known to the server. */
    public static class Account {
        public final int id;
        public final String login;
        public final String password;
        public final String mobile;
        public final String name;

        public Account(int id, String login, String password, String mobile, String name) {
            this.id = id;
            this.login = login;
            this.password = password;
            this.mobile = mobile;
            this.name = name;
        }
    }

    private final Map<String, Account> accountsByLogin = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByMobile = new ConcurrentHashMap<>();
    private final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<>();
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

    /** The account an access token was issued for, or null if the token is unknown or logged out. */
    public Account accountForToken(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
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
            Map<String, String> form = parseForm(new String(body, 0, read, StandardCharsets.UTF_8));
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
            default:
                return null;
        }
    }

    private JsonObject passwordLogin(Map<String, String> form) {
        String login = form.get("login");
        String password = form.get("password");
        if (isEmpty(login) || isEmpty(password)) {
            return envelope(CODE_PARAM_MISSING, "账号和密码不能为空", null);
        }
        Account account = accountsByLogin.get(login);
        if (account == null || !account.password.equals(password)) {
            return envelope(CODE_BAD_CREDENTIALS, "账号或密码错误", null);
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
        long now = System.currentTimeMillis() / 1000;
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", access);
        token.addProperty("refreshToken", refresh);
        token.addProperty("refreshIn", now + 3600);
        token.addProperty("expireIn", now + 7200);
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
