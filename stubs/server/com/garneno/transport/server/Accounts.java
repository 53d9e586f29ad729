package com.garneno.transport.server;

import com.alibaba.fastjson.JSONObject;
import com.garneno.transport.model.LoginData;
import com.garneno.transport.model.entity.TrueUserVo;
import com.garneno.transport.model.request.RequestForgetVo;
import com.garneno.transport.model.request.RequestLoginVo;
import com.garneno.transport.model.request.RequestRealIdentityVo;
import com.garneno.transport.model.request.RequestRegisterVo;
import com.garneno.transport.model.request.RequestSmsVo;
import com.garneno.transport.model.request.RequestUpdatePwdVo;
import com.garneno.transport.model.request.RequestUpdateVo;
import com.garneno.transport.model.request.ResponseUpdateVo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static com.garneno.transport.server.Call.blank;
import static com.garneno.transport.server.Call.fail;
import static com.garneno.transport.server.Call.ok;

/**
 * Stand-in server: login, session, dictionary, update info and account management.
 */
final class Accounts {

    private Accounts() {
    }

    static void routes(StandInServer s) {
        s.on("/app/login.json", Accounts::login);
        s.on("/app/getUser.json", c -> c.st.loginData(c.login(), c.vo.getToken()));
        s.on("/app/getDict.json", Accounts::dict);
        s.on("/app/update.json", Accounts::update);
        s.on("/app/sendSms.json", Accounts::sendSms);
        s.on("/app/register.json", Accounts::register);
        s.on("/app/reg.html", Accounts::protocol);
        s.on("/app/captcha.do", Accounts::captcha);
        s.on("/app/forgetPwd.json", Accounts::forgetPwd);
        s.on("/app/forgetUpdate.json", Accounts::forgetUpdate);
        s.on("/app/updatePwd.json", Accounts::updatePwd);
        s.on("/app/realIdentity.json", Accounts::realIdentity);
    }

    /** A wrong account or password is code 200 with login_status false. */
    private static Object login(Call c) {
        RequestLoginVo r = c.data(RequestLoginVo.class);
        State.Account a = c.st.find(r.getUser_id());
        if (a == null || a.password == null || !a.password.equals(r.getUser_password())) {
            LoginData d = new LoginData();
            d.user_id = r.getUser_id();
            d.login_status = false;
            return ok("账号或密码错误", d);
        }
        if (a.disabled) {
            throw fail("账号已被禁用");
        }
        return ok("登录成功", c.st.loginData(a, c.st.newToken(a)));
    }

    private static Object dict(Call c) throws Exception {
        JSONObject d = c.st.dict();
        if (d == null) {
            throw fail("字典数据不存在");
        }
        return Call.raw("application/json;charset=UTF-8", d.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** With no update info in the state, or none newer than the app's app_version, the app is up to date (update_type "0"). */
    private static Object update(Call c) {
        ResponseUpdateVo vo = c.st.updateInfo();
        if (!vo.isUpdated() && !newer(vo.getVersion(), c.vo.getApp_version())) {
            vo.setUpdate_type("0");
        }
        return ok(vo.isUpdated() ? "当前已是最新版本" : "有新版本", vo);
    }

    /** Whether dotted version a is above b, part by part as numbers; any version is above a blank b. */
    private static boolean newer(String a, String b) {
        if (blank(b)) {
            return true;
        }
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static Object sendSms(Call c) {
        RequestSmsVo r = c.data(RequestSmsVo.class);
        String phone = r.getPhone();
        if (blank(phone) || !phone.matches("1\\d{10}")) {
            throw fail("手机号码无效");
        }
        if ("0".equals(r.getSms_type()) && c.st.find(phone) != null) {
            throw fail("该手机号码已注册");
        }
        c.st.sendSms(phone);
        return ok("验证码已发送，请注意查收", null);
    }

    private static Object register(Call c) {
        RequestRegisterVo r = c.data(RequestRegisterVo.class);
        if (blank(r.getUser_id()) || blank(r.getUser_password()) || blank(r.getPhone())) {
            throw fail("请填写账号、密码和手机号码");
        }
        if (!"1".equals(r.getAgree())) {
            throw fail("未同意服务条款");
        }
        if (c.st.find(r.getUser_id()) != null) {
            throw fail("该账号已存在");
        }
        if (c.st.find(r.getPhone()) != null) {
            throw fail("该手机号码已注册");
        }
        if (!c.st.checkSms(r.getPhone(), r.getSms_code())) {
            throw fail("短信验证码错误");
        }
        State.Account a = new State.Account();
        a.user_id = r.getUser_id();
        a.password = r.getUser_password();
        a.phone = r.getPhone();
        a.user_name = r.getUser_id();
        c.st.accounts.put(a.user_id, a);
        return ok("注册成功", c.st.loginData(a, c.st.newToken(a)));
    }

    private static Object protocol(Call c) {
        String html = c.st.source.getString("protocolHtml");
        if (html == null) {
            html = "<html><head><meta charset=\"utf-8\"><title>服务协议</title></head><body><h3>服务协议</h3>"
                    + "<p>使用本平台即表示您同意遵守平台的服务条款。</p></body></html>";
        }
        return Call.raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A GIF (the app loads it with Glide's asGif) with a new 4-character code kept for the key. */
    private static Object captcha(Call c) throws Exception {
        String key = c.query.get("key");
        if (blank(key)) {
            throw fail("缺少验证码标识");
        }
        String chars = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(chars.charAt(c.st.random.nextInt(chars.length())));
        }
        c.st.captchas.put(key, code.toString());
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(c.st.random.nextInt(200), c.st.random.nextInt(200), c.st.random.nextInt(200)));
            g.drawLine(c.st.random.nextInt(100), c.st.random.nextInt(40), c.st.random.nextInt(100), c.st.random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(c.st.random.nextInt(150), c.st.random.nextInt(150), c.st.random.nextInt(150)));
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 30);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", out);
        return Call.raw("image/gif", out.toByteArray());
    }

    /** Checks the captcha and the account, then sends an SMS code to the account's phone. */
    private static Object forgetPwd(Call c) {
        RequestForgetVo r = c.data(RequestForgetVo.class);
        String code = r.getKey() == null ? null : c.st.captchas.remove(r.getKey());
        if (code == null || !code.equalsIgnoreCase(String.valueOf(r.getVerify_code()).trim())) {
            throw fail("图片验证码错误");
        }
        State.Account a = c.st.find(r.getUser_id());
        if (a == null) {
            throw fail("账号不存在");
        }
        c.st.sendSms(smsTarget(a));
        LoginData d = new LoginData();
        d.user_id = a.user_id;
        d.user_name = a.user_name;
        d.phone = a.phone;
        d.user_phone = a.phone;
        return ok("验证码已发送至账号绑定的手机", d);
    }

    private static Object forgetUpdate(Call c) {
        RequestUpdateVo r = c.data(RequestUpdateVo.class);
        State.Account a = c.st.find(r.getUser_id());
        if (a == null) {
            throw fail("账号不存在");
        }
        if (!c.st.checkSms(smsTarget(a), r.getSms_code())) {
            throw fail("短信验证码错误");
        }
        setPassword(c, a, r.getUser_password(), r.getUser_repassword());
        return ok("密码修改成功", null);
    }

    private static Object updatePwd(Call c) {
        State.Account a = c.login();
        RequestUpdatePwdVo r = c.data(RequestUpdatePwdVo.class);
        if (a.password == null || !a.password.equals(r.getOld_password())) {
            throw fail("原密码错误");
        }
        setPassword(c, a, r.getUser_password(), r.getUser_repassword());
        return ok("密码修改成功", null);
    }

    /** Sets the password; the account's sessions end. */
    private static void setPassword(Call c, State.Account a, String pwd, String again) {
        if (blank(pwd)) {
            throw fail("请输入密码");
        }
        if (again != null && !pwd.equals(again)) {
            throw fail("两次密码输入不一致");
        }
        a.password = pwd;
        c.st.dropTokens(a);
    }

    private static String smsTarget(State.Account a) {
        return blank(a.phone) ? a.user_id : a.phone;
    }

    private static Object realIdentity(Call c) {
        State.Account a = c.login();
        RequestRealIdentityVo r = c.data(RequestRealIdentityVo.class);
        if ("0".equals(a.status)) {
            throw fail("已完成实名认证");
        }
        if (blank(r.getUser_name()) || blank(r.getPaperwork_no())) {
            throw fail("请填写证件姓名和证件号码");
        }
        String[] forms = {"user_photo", "positive_photo", "obverse_photo"};
        for (String form : forms) {
            if (c.files().stream().noneMatch(f -> form.equals(f.getForm_name()))) {
                throw fail("请提交证件照片");
            }
        }
        for (String form : forms) {
            a.photos.put(form, c.upload(form));
        }
        trueUser(a, r.getUser_name(), r.getPaperwork_no());
        a.status = "1";
        return ok("提交成功，请等待审核", null);
    }

    /** Keeps the identity sent with a real-name or role request. */
    static void trueUser(State.Account a, String name, String paperworkNo) {
        if (blank(name) && blank(paperworkNo)) {
            return;
        }
        if (a.trueUser == null) {
            a.trueUser = new TrueUserVo();
        }
        a.trueUser.setUserName(name);
        a.trueUser.setUserPaperworkNo(paperworkNo);
    }
}
