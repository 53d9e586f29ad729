package com.garneno.transport.server;

import com.garneno.transport.model.entity.ChildAccountVo;
import com.garneno.transport.model.entity.RoleVo;
import com.garneno.transport.model.request.RequestAccountVo;
import com.garneno.transport.model.request.RequestActionRoleVo;
import com.garneno.transport.model.request.RequestEditChildVo;

import java.util.ArrayList;
import java.util.List;

import static com.garneno.transport.server.Call.blank;
import static com.garneno.transport.server.Call.fail;
import static com.garneno.transport.server.Call.ok;
import static com.garneno.transport.server.Call.page;

/**
 * Stand-in server: child accounts and roles (/app/manage/*). A child account is a real account
 * (parent = the adding account, accountType "2", builtInFlag "1") that can log in; it starts under
 * the real-name review ("1") that review(user, "real", ...) decides. Roles (State.roles, status "0"
 * enabled, "1" disabled) are given to accounts by code (Account.roles).
 */
final class Manage {

    private static final String[] PHOTOS = {"user_photo", "positive_photo", "obverse_photo"};

    private Manage() {
    }

    static void routes(StandInServer s) {
        s.on("/app/manage/childList.json", Manage::childList);
        s.on("/app/manage/getChild.json", c -> vo(c.st, child(c)));
        s.on("/app/manage/addChild.json", c -> saveChild(c, true));
        s.on("/app/manage/saveEditChild.json", c -> saveChild(c, false));
        s.on("/app/manage/delChild.json", Manage::delChild);
        s.on("/app/manage/enableChild.json", c -> disable(c, false));
        s.on("/app/manage/disableChild.json", c -> disable(c, true));
        s.on("/app/manage/roleList.json", c -> {
            c.login();
            return page(c, new ArrayList<>(c.st.roles.values()));
        });
        s.on("/app/manage/asRoleList.json", c -> page(c, roles(c, child(c), true)));
        s.on("/app/manage/selectNotAccountRole.json", c -> page(c, roles(c, child(c), false)));
        s.on("/app/manage/addAccountRole.json", Manage::addAccountRole);
        s.on("/app/manage/delAccountRole.json", Manage::delAccountRole);
        s.on("/app/manage/delRole.json", Manage::delRole);
        s.on("/app/manage/enableRole.json", c -> roleStatus(c, "0", "角色已启用"));
        s.on("/app/manage/disabelRole.json", c -> roleStatus(c, "1", "角色已禁用"));
    }

    /** 状态：3 已禁用，否则实名审核状态（0 已启用、1 待审核、2 审核未通过）。 */
    static ChildAccountVo vo(State st, State.Account a) {
        ChildAccountVo v = new ChildAccountVo();
        v.setAccountName(a.user_id);
        v.setUserName(a.trueUser == null ? a.user_name : a.trueUser.getUserName());
        v.setUserPhoneNumber(a.phone);
        v.setUserMail(a.email);
        v.setUserPaperworkType(a.paperworkType);
        v.setUserPaperworkTypeName(st.dictName("idtype", a.paperworkType));
        v.setUserPaperworkNo(a.trueUser == null ? null : a.trueUser.getUserPaperworkNo());
        v.setUserPhoto(a.photos.get("user_photo"));
        v.setUserPaperworkPositivePhoto(a.photos.get("positive_photo"));
        v.setUserPaperworkObversePhoto(a.photos.get("obverse_photo"));
        v.setStatus(a.disabled ? "3" : blank(a.status) ? "1" : a.status);
        v.setBuiltInFlag(a.builtInFlag);
        return v;
    }

    private static Object childList(Call c) {
        State.Account p = c.login();
        List<ChildAccountVo> out = new ArrayList<>();
        for (State.Account a : c.st.accounts.values()) {
            if (p.user_id.equals(a.parent)) {
                out.add(vo(c.st, a));
            }
        }
        return page(c, out);
    }

    /** The logged-in account's child named by account_name. */
    private static State.Account child(Call c) {
        State.Account p = c.login();
        State.Account a = c.st.accounts.get(c.data(RequestAccountVo.class).getAccount_name());
        if (a == null || !p.user_id.equals(a.parent)) {
            throw fail("子账号不存在");
        }
        return a;
    }

    private static Object saveChild(Call c, boolean isNew) {
        State.Account p = c.login();
        RequestEditChildVo r = c.data(RequestEditChildVo.class);
        ChildAccountVo v = r.ChildAccount == null ? new ChildAccountVo() : r.ChildAccount;
        State.Account a = c.st.accounts.get(v.getAccountName());
        if (blank(v.getAccountName()) || blank(v.getUserPhoneNumber()) || blank(v.getUserName())
                || blank(v.getUserPaperworkType()) || blank(v.getUserPaperworkNo()) || (isNew && blank(r.user_password))) {
            throw fail("请填写完整的子账号信息");
        }
        if (isNew && c.st.find(v.getAccountName()) != null) {
            throw fail("该账号已存在");
        }
        if (!isNew && (a == null || !p.user_id.equals(a.parent))) {
            throw fail("子账号不存在");
        }
        State.Account samePhone = c.st.find(v.getUserPhoneNumber());
        if (samePhone != null && samePhone != a) {
            throw fail("该手机号码已注册");
        }
        if (!blank(r.user_password) && !r.user_password.equals(r.user_repassword)) {
            throw fail("两次密码输入不一致");
        }
        for (String form : PHOTOS) {
            if (isNew && c.files().stream().noneMatch(f -> form.equals(f.getForm_name()))) {
                throw fail("请提交证件照片");
            }
        }
        if (isNew) {
            a = new State.Account();
            a.user_id = v.getAccountName();
            a.parent = p.user_id;
            a.accountType = "2";
            a.builtInFlag = "1";
            a.status = "1";
            c.st.accounts.put(a.user_id, a);
        }
        if (!blank(r.user_password)) {
            a.password = r.user_password;
            c.st.dropTokens(a);
        }
        a.phone = v.getUserPhoneNumber();
        a.user_name = v.getUserName();
        a.email = v.getUserMail();
        a.paperworkType = v.getUserPaperworkType();
        Accounts.trueUser(a, v.getUserName(), v.getUserPaperworkNo());
        for (String form : PHOTOS) {
            String url = c.upload(form);
            if (url != null) {
                a.photos.put(form, url);
            }
        }
        return ok(isNew ? "子账号已添加，请等待审核" : "子账号已保存", null);
    }

    private static Object delChild(Call c) {
        State.Account a = child(c);
        c.st.accounts.remove(a.user_id);
        c.st.dropTokens(a);
        return ok("子账号已删除", null);
    }

    /** A disabled child cannot log in; its sessions end. */
    private static Object disable(Call c, boolean disabled) {
        State.Account a = child(c);
        a.disabled = disabled;
        if (disabled) {
            c.st.dropTokens(a);
        }
        return ok(disabled ? "子账号已禁用" : "子账号已启用", null);
    }

    /** The account's roles (mine true), or the enabled roles it does not have yet. */
    private static List<RoleVo> roles(Call c, State.Account a, boolean mine) {
        List<RoleVo> out = new ArrayList<>();
        for (RoleVo r : c.st.roles.values()) {
            if (a.roles.contains(r.getRoleCode()) ? mine : !mine && "0".equals(r.getStatus())) {
                out.add(r);
            }
        }
        return out;
    }

    private static List<String> codes(Call c) {
        List<String> codes = c.data(RequestAccountVo.class).getRole_code();
        if (codes == null || codes.isEmpty()) {
            throw fail("请选择角色");
        }
        return codes;
    }

    private static Object addAccountRole(Call c) {
        State.Account a = child(c);
        List<String> codes = codes(c);
        for (String code : codes) {
            RoleVo r = c.st.roles.get(code);
            if (r == null || !"0".equals(r.getStatus())) {
                throw fail("角色不存在或已禁用");
            }
        }
        for (String code : codes) {
            if (!a.roles.contains(code)) {
                a.roles.add(code);
            }
        }
        return ok("角色已分配", null);
    }

    private static Object delAccountRole(Call c) {
        State.Account a = child(c);
        a.roles.removeAll(codes(c));
        return ok("角色已移除", null);
    }

    private static RoleVo role(Call c) {
        c.login();
        RoleVo r = c.st.roles.get(c.data(RequestActionRoleVo.class).getRole_code());
        if (r == null) {
            throw fail("角色不存在");
        }
        return r;
    }

    /** Deletes the role and takes it from every account. */
    private static Object delRole(Call c) {
        RoleVo r = role(c);
        c.st.roles.remove(r.getRoleCode());
        for (State.Account a : c.st.accounts.values()) {
            a.roles.remove(r.getRoleCode());
        }
        return ok("角色已删除", null);
    }

    private static Object roleStatus(Call c, String status, String message) {
        role(c).setStatus(status);
        return ok(message, null);
    }
}
