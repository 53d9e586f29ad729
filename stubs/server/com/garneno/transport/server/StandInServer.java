package com.garneno.transport.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garneno.transport.model.LoginData;
import com.garneno.transport.model.entity.GpsVo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (the real one cannot be had): a JDK HttpServer on 127.0.0.1 with
 * its state in memory, answering the app's paths with the app's own request and entity classes.
 * The optional state file (JSON) preloads it, e.g.
 * {"dictVersion":"2","update":{"version":"1.1.0","update_type":"1","version_desc":"...","file":"app.apk"},
 *  "accounts":[{"user_id":"u1","password":"123456","phone":"13800000000","status":"0","driverAuth":"0"}]}
 */
public final class StandInServer {

    /** Answers one path: returns the reply's data, or a Call.Reply (returned or thrown). */
    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private final State st;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();

    private StandInServer(State st, HttpServer server) {
        this.st = st;
        this.server = server;
    }

    public static StandInServer start(int port, File stateFileOrNull) throws IOException {
        System.setProperty("java.awt.headless", "true");
        State st;
        try {
            st = new State(stateFileOrNull);
        } catch (Exception e) {
            throw new IOException("cannot read state file " + stateFileOrNull + ": " + e, e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer s = new StandInServer(st, http);
        st.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        Accounts.routes(s);
        Certifications.routes(s);
        Ocr.routes(s);
        Owner.routes(s);
        Driver.routes(s);
        Carrier.routes(s);
        Manage.routes(s);
        Messages.routes(s);
        Logs.routes(s);
        s.updateFileRoute();
        http.createContext("/", s::serve);
        http.start();
        return s;
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    Handler route(String path) {
        return routes.get(path);
    }

    State state() {
        return st;
    }

    /** The update file named by the state file, served at the path of its app_url. */
    private void updateFileRoute() {
        if (st.update == null || st.update.getString("file") == null) {
            return;
        }
        File f = new File(st.update.getString("file"));
        if (st.update.getString("app_url") == null) {
            st.update.put("app_url", st.baseUrl + "/app/download/"
                    + URLEncoder.encode(f.getName(), StandardCharsets.UTF_8).replace("+", "%20"));
        }
        on(URI.create(st.update.getString("app_url")).getPath(), c -> {
            if (!f.isFile()) {
                throw Call.fail("更新文件不存在");
            }
            return Call.raw("application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Object out;
            Handler h = routes.get(path);
            synchronized (st) {
                Call c = new Call(st, ex, new String(in, StandardCharsets.UTF_8));
                if (h == null && path.startsWith("/files/")) {
                    State.StoredFile f = st.files.get(ex.getRequestURI().getRawPath().substring("/files/".length()));
                    if (f == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    out = Call.raw(contentType(f.name), f.bytes);
                } else if (h == null) {
                    send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                } else {
                    try {
                        out = h.handle(c);
                    } catch (Call.Reply r) {
                        out = r;
                    }
                }
                if (!(out instanceof Call.Reply)) {
                    out = Call.ok("操作成功", out);
                }
            }
            Call.Reply r = (Call.Reply) out;
            if (r.raw != null) {
                send(ex, 200, r.contentType, r.raw);
                return;
            }
            JSONObject env = new JSONObject(true);
            env.put("code", r.code);
            env.put("message", r.getMessage());
            env.put("data", r.data);
            send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject env = new JSONObject(true);
            env.put("code", 500);
            env.put("message", "服务器错误：" + e);
            send(ex, 500, "application/json;charset=UTF-8", env.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    public String baseUrl() {
        return st.baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone (or to the account id, for an account without phone). */
    public String lastSmsCode(String phone) {
        synchronized (st) {
            return st.smsCodes.get(phone);
        }
    }

    /** The code drawn in the captcha image fetched with this key. */
    public String captchaCode(String key) {
        synchronized (st) {
            return st.captchas.get(key);
        }
    }

    /** What getUser would answer for the account (without a token); null for an unknown account. */
    public LoginData account(String userId) {
        synchronized (st) {
            State.Account a = st.accounts.get(userId);
            return a == null ? null : st.loginData(a, null);
        }
    }

    /** The account's stored record (certifications, photos, identity); null for an unknown account. */
    public State.Account record(String userId) {
        synchronized (st) {
            return st.accounts.get(userId);
        }
    }

    /**
     * Plays the reviewer: sets the status of a role ("hz", "cys", "driver") or of the real-name
     * check ("real") to code, e.g. "0" certified or "2" rejected with the opinion the screens show.
     */
    public void review(String userId, String role, String code, String opinion) {
        synchronized (st) {
            Certifications.review(st.accounts.get(userId), role, code, opinion);
        }
    }

    /** The bytes of an upload, by the URL the server gave it; null when unknown. */
    public byte[] storedFile(String url) {
        synchronized (st) {
            String prefix = st.baseUrl + "/files/";
            State.StoredFile f = url != null && url.startsWith(prefix) ? st.files.get(url.substring(prefix.length())) : null;
            return f == null ? null : f.bytes;
        }
    }

    /** The GPS points stored for the child waybill, in upload order. */
    public List<GpsVo> gps(String childCode) {
        synchronized (st) {
            return new ArrayList<>(st.freight.gps.getOrDefault(childCode, new ArrayList<>()));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println(s.baseUrl());
    }
}
