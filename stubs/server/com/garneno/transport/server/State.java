package com.garneno.transport.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.transport.model.LoginData;
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.FeedbackVo;
import com.garneno.transport.model.entity.HuozhuVo;
import com.garneno.transport.model.entity.MessageVo;
import com.garneno.transport.model.entity.RoleVo;
import com.garneno.transport.model.entity.TrueUserVo;
import com.garneno.transport.model.entity.YyLineVo;
import com.garneno.transport.model.request.ResponseUpdateVo;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server state, all in memory: accounts, tokens, codes, uploads, update info and the
 * dictionary. Optionally preloaded from a JSON state file (see StandInServer).
 */
public final class State {

    /** One account; field names as in the state file. */
    public static class Account {
        public String user_id;
        public String password;
        public String user_name;
        public String phone;
        public String headIcon;
        public String status;       // 实名状态: "0" 通过, "1" 审核中, "2" 未通过, 空 未提交
        public String hzAuth;       // 角色认证: "0" 已认证, "1" 审核中, "2" 未通过, "3"/"9" 无效, 空 待认证
        public String cysAuth;
        public String driverAuth;
        public String accountType = "1";
        public String builtInFlag = "0";
        public TrueUserVo trueUser;
        public HuozhuVo huozhu;
        public CysVo cys;
        public List<YyLineVo> cysLine;
        public DriverVo driver;
        public CarVo car;
        public List<YyLineVo> driverLine;
        /** Identity photos (user_photo, positive_photo, obverse_photo) → URL. */
        public Map<String, String> photos = new HashMap<>();
        /** A child account's parent (user_id), e-mail, ID type, disabled flag and role codes (see Manage). */
        public String parent;
        public String email;
        public String paperworkType;
        public boolean disabled;
        public List<String> roles = new ArrayList<>();
    }

    static final class StoredFile {
        final String name;
        final byte[] bytes;

        StoredFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();       // token → user_id
    final Map<String, String> smsCodes = new HashMap<>();     // phone (or user_id) → code
    final Map<String, String> captchas = new HashMap<>();     // key → code
    final Map<String, StoredFile> files = new HashMap<>();    // path under /files/ → file
    final Map<String, RoleVo> roles = new LinkedHashMap<>();   // role_code → role (state file "roles")
    final Freight freight = new Freight();
    /** The state file's "messages" (MessageVo, accountName = whom it was sent to) and "feedback" ({account: [FeedbackVo]}). */
    final List<MessageVo> messages = new ArrayList<>();
    final Map<String, List<FeedbackVo>> feedback = new HashMap<>();
    /** The whole state file (empty without one), for areas that read their own section. */
    final JSONObject source;
    final JSONObject update;
    final File dictFile;
    final String dictVersion;
    String baseUrl;
    private JSONObject dict;
    private int fileSeq;

    State(File stateFile) throws Exception {
        source = stateFile == null ? new JSONObject()
                : JSON.parseObject(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8));
        JSONArray list = source.getJSONArray("accounts");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Account a = list.getJSONObject(i).toJavaObject(Account.class);
                accounts.put(a.user_id, a);
            }
        }
        JSONArray roleList = source.getJSONArray("roles");
        for (int i = 0; roleList != null && i < roleList.size(); i++) {
            RoleVo r = roleList.getJSONObject(i).toJavaObject(RoleVo.class);
            roles.put(r.getRoleCode(), r);
        }
        freight.load(source.getJSONObject("freight"));
        JSONArray msgs = source.getJSONArray("messages");
        if (msgs != null) {
            messages.addAll(msgs.toJavaList(MessageVo.class));
        }
        JSONObject fb = source.getJSONObject("feedback");
        for (String account : fb == null ? new java.util.HashSet<String>() : fb.keySet()) {
            feedback.put(account, new ArrayList<>(fb.getJSONArray(account).toJavaList(FeedbackVo.class)));
        }
        JSONObject preload = source.getJSONObject("files");   // path under /files/ → text content
        for (String path : preload == null ? new java.util.HashSet<String>() : preload.keySet()) {
            files.put(path, new StoredFile(path.substring(path.lastIndexOf('/') + 1), preload.getString(path).getBytes(StandardCharsets.UTF_8)));
        }
        update = source.getJSONObject("update");
        String dictPath = source.getString("dictFile");
        dictFile = new File(dictPath != null ? dictPath : "src/main/assets/dict.json");
        dictVersion = source.getString("dictVersion");
    }

    Account find(String idOrPhone) {
        if (idOrPhone == null) {
            return null;
        }
        Account a = accounts.get(idOrPhone);
        if (a != null) {
            return a;
        }
        for (Account x : accounts.values()) {
            if (idOrPhone.equals(x.phone)) {
                return x;
            }
        }
        return null;
    }

    String newToken(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, a.user_id);
        return token;
    }

    void dropTokens(Account a) {
        tokens.values().removeIf(a.user_id::equals);
    }

    /** Issues a random 6-digit SMS code for the phone (or the account id when it has no phone). */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in] sms code for " + phone + ": " + code);
        return code;
    }

    /** True when the code matches the last one sent to phone; the code is used up. */
    boolean checkSms(String phone, String code) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    LoginData loginData(Account a, String token) {
        LoginData d = new LoginData();
        d.user_id = a.user_id;
        d.user_name = a.user_name;
        d.login_status = true;
        d.token = token;
        d.dictVersion = dictVersion();
        d.headIcon = a.headIcon;
        d.status = a.status;
        d.hzAuth = a.hzAuth;
        d.cysAuth = a.cysAuth;
        d.driverAuth = a.driverAuth;
        d.accountType = a.accountType;
        d.builtInFlag = a.builtInFlag;
        d.phone = a.phone;
        d.user_phone = a.phone;
        return d;
    }

    /** Keeps the bytes and answers the URL that serves them back. */
    String store(String fileName, byte[] bytes) {
        return store(String.valueOf(++fileSeq), fileName, bytes);
    }

    /** Keeps the bytes under the folder and answers the URL that serves them back. */
    String store(String folder, String fileName, byte[] bytes) {
        String name = fileName == null || fileName.isEmpty() ? "file" : fileName;
        String path = folder + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
        files.put(path, new StoredFile(name, bytes == null ? new byte[0] : bytes));
        return baseUrl + "/files/" + path;
    }

    synchronized JSONObject dict() throws Exception {
        if (dict == null && dictFile.isFile()) {
            dict = JSON.parseObject(new String(Files.readAllBytes(dictFile.toPath()), StandardCharsets.UTF_8));
            if (dictVersion != null && dict.getJSONObject("data") != null) {
                dict.getJSONObject("data").put("version", dictVersion);
            }
        }
        return dict;
    }

    String dictVersion() {
        if (dictVersion != null) {
            return dictVersion;
        }
        try {
            JSONObject d = dict();
            return d == null || d.getJSONObject("data") == null ? null : d.getJSONObject("data").getString("version");
        } catch (Exception e) {
            return null;
        }
    }

    /** The entry of the dictionary list `key` (descending through `child` by the codes given). */
    JSONObject dictEntry(String key, String... codes) {
        try {
            JSONObject d = dict();
            JSONObject data = d == null ? null : d.getJSONObject("data");
            JSONObject lists = data == null ? null : data.getJSONObject("dict");
            JSONArray level = lists == null ? null : lists.getJSONArray(key);
            JSONObject hit = null;
            for (String code : codes) {
                hit = null;
                for (int i = 0; level != null && i < level.size(); i++) {
                    if (code != null && code.equals(level.getJSONObject(i).getString("code"))) {
                        hit = level.getJSONObject(i);
                    }
                }
                if (hit == null) {
                    return null;
                }
                level = hit.getJSONArray("child");
            }
            return hit;
        } catch (Exception e) {
            return null;
        }
    }

    String dictName(String key, String... codes) {
        JSONObject e = dictEntry(key, codes);
        return e == null ? null : e.getString("name");
    }

    /** Update info from the state file; "0" (up to date) when it gives none. */
    ResponseUpdateVo updateInfo() {
        ResponseUpdateVo vo = new ResponseUpdateVo();
        if (update == null) {
            vo.setUpdate_type("0");
            return vo;
        }
        vo.setVersion(update.getString("version"));
        vo.setUpdate_type(update.getString("update_type"));
        vo.setVersion_desc(update.getString("version_desc"));
        vo.setVersion_time(update.getString("version_time"));
        vo.setApp_url(update.getString("app_url"));
        return vo;
    }
}
