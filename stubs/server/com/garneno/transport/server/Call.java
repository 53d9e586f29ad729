package com.garneno.transport.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestVo;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in server: the parsed RequestVo envelope, the query and the state.
 */
final class Call {

    /** A reply other than a plain success: a code and message (and data), or raw bytes. */
    static final class Reply extends RuntimeException {
        final int code;
        final Object data;
        final String contentType;
        final byte[] raw;

        Reply(int code, String message, Object data) {
            super(message, null, false, false);
            this.code = code;
            this.data = data;
            this.contentType = null;
            this.raw = null;
        }

        Reply(String contentType, byte[] raw) {
            super(null, null, false, false);
            this.code = 200;
            this.data = null;
            this.contentType = contentType;
            this.raw = raw;
        }
    }

    final State st;
    final String path;
    final Map<String, String> query = new HashMap<>();
    final RequestVo<?> vo;
    final String body;

    Call(State st, HttpExchange ex, String body) {
        this.st = st;
        this.path = ex.getRequestURI().getPath();
        this.body = body;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    query.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        RequestVo<?> parsed = null;
        String json = envelopeText(body);
        if (json != null) {
            try {
                parsed = JSON.parseObject(json, RequestVo.class);
            } catch (RuntimeException ignored) {
                // not an envelope (e.g. OCR image text): handlers that need one see an empty envelope
            }
        }
        this.vo = parsed != null ? parsed : new RequestVo<>();
        if (vo.getToken() == null) {
            vo.setToken(ex.getRequestHeaders().getFirst("token"));
        }
    }

    /** The JSON text of the body: the body itself, or the first form value that is JSON. */
    private static String envelopeText(String body) {
        String b = body == null ? "" : body.trim();
        if (b.startsWith("{")) {
            return b;
        }
        for (String kv : b.split("&")) {
            String v = URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8).trim();
            if (v.startsWith("{")) {
                return v;
            }
        }
        return null;
    }

    /** The envelope's data as the app's request class (an empty one when absent). */
    <T> T data(Class<T> type) {
        Object d = vo.getData();
        T t = d == null ? null : (d instanceof JSONObject ? ((JSONObject) d).toJavaObject(type) : JSON.parseObject(JSON.toJSONString(d), type));
        try {
            return t != null ? t : type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    List<FileVo> files() {
        return vo.getFiles() == null ? Collections.<FileVo>emptyList() : vo.getFiles();
    }

    /** Stores the uploaded file sent under form_name and answers its URL; null when not sent. */
    String upload(String formName) {
        for (FileVo f : files()) {
            if (formName.equals(f.getForm_name())) {
                return st.store(f.getFile_name(), f.getFile());
            }
        }
        return null;
    }

    /** The logged-in account, or a 401 reply when the token is missing or unknown. */
    State.Account login() {
        String userId = vo.getToken() == null ? null : st.tokens.get(vo.getToken());
        State.Account a = userId == null ? null : st.accounts.get(userId);
        if (a == null) {
            throw new Reply(401, "登录已失效，请重新登录", null);
        }
        return a;
    }

    static Reply fail(String message) {
        return new Reply(500, message, null);
    }

    static Reply ok(String message, Object data) {
        return new Reply(200, message, data);
    }

    static Reply raw(String contentType, byte[] bytes) {
        return new Reply(contentType, bytes);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The page (ten rows) that the request's page.next names, from 1. */
    static <T> List<T> page(Call c, List<T> all) {
        int next = c.vo.getPage() == null ? 1 : Math.max(1, c.vo.getPage().getNext());
        int from = Math.min(all.size(), (next - 1) * 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A child waybill that is not cancelled (status "1"). */
    static boolean live(ChildWaybillVo w) {
        return !"1".equals(w.getStatus());
    }

    /** A child waybill's steps newest first, as the carrier's and the driver's timelines show them. */
    static List<ChildProcessVo> newestFirst(Call c, String childCode) {
        List<ChildProcessVo> steps = new ArrayList<>(c.st.freight.processes.getOrDefault(childCode, new ArrayList<>()));
        Collections.reverse(steps);
        return steps;
    }
}
