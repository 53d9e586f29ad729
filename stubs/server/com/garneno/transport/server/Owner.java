package com.garneno.transport.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.entity.FhrVo;
import com.garneno.transport.model.entity.InvoiceVo;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.entity.SearchMainVo;
import com.garneno.transport.model.entity.ShrVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestMainVo;
import com.garneno.transport.model.request.RequestSavaMainVo;
import com.garneno.transport.model.request.SearchVo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static com.garneno.transport.server.Call.blank;
import static com.garneno.transport.server.Call.fail;
import static com.garneno.transport.server.Call.live;
import static com.garneno.transport.server.Call.now;
import static com.garneno.transport.server.Call.page;

/**
 * Stand-in server: the shipper's (hz) main waybills in Freight.mainWaybills. A waybill is kept
 * with addUser = the owner's account, ydProcess "0" (草稿) or "1" (发布运单, what carriers tender
 * for with fblx "02" or are designated to with fblx "01" and groupCode), status "0" (normal);
 * fhProvince/fhCity/fhCounty and the sh ones hold area names, as readYd answers them.
 */
final class Owner {

    private static final String[] FILE_FIELDS = {"hwPhoto1", "hwPhoto2", "hwPhoto3", "hwPhoto4", "hwPhoto5",
            "hwqdPhoto1", "hwqdPhoto2", "hwqdPhoto3", "hwqdDoc"};

    private Owner() {
    }

    static void routes(StandInServer s) {
        preload(s.state());
        s.on("/app/hz/mainYdList.json", Owner::list);
        s.on("/app/hz/readYd.json", c -> mine(c, c.data(RequestMainVo.class).getMain_code()));
        s.on("/app/hz/cloneYd.json", Owner::cloneYd);
        s.on("/app/hz/saveYd.json", c -> save(c, false));
        s.on("/app/hz/updateYd.json", c -> save(c, true));
        s.on("/app/hz/selectMyCys.json", c -> carriers(c, true));
        s.on("/app/hz/searchCys.json", c -> carriers(c, false));
        s.on("/app/hz/selectFhr.json", c -> page(c, records(c.st.freight.consignors, c.login())));
        s.on("/app/hz/selectShr.json", c -> page(c, records(c.st.freight.consignees, c.login())));
        s.on("/app/hz/selectFp.json", c -> page(c, records(c.st.freight.invoices, c.login())));
    }

    /**
     * Files named in the state file's waybills by a local path (photos, hwqdDoc) are stored and
     * served under /files/; its "freight" section may give saved records by account, in
     * "consignors", "consignees" and "invoices".
     */
    private static void preload(State st) {
        for (Map.Entry<String, MainWaybillVo> e : st.freight.mainWaybills.entrySet()) {
            JSONObject j = (JSONObject) JSON.toJSON(e.getValue());
            for (String field : FILE_FIELDS) {
                File f = blank(j.getString(field)) || j.getString(field).startsWith("http") ? null : new File(j.getString(field));
                if (f != null && f.isFile()) {
                    try {
                        j.put(field, st.store(f.getName(), Files.readAllBytes(f.toPath())));
                        j.put(field + "Url", j.getString(field));
                    } catch (java.io.IOException ex) {
                        throw new IllegalStateException("cannot read " + f, ex);
                    }
                }
            }
            e.setValue(j.toJavaObject(MainWaybillVo.class));
        }
        JSONObject f = st.source.getJSONObject("freight");
        if (f != null) {
            preload(f.getJSONObject("consignors"), st.freight.consignors, FhrVo.class);
            preload(f.getJSONObject("consignees"), st.freight.consignees, ShrVo.class);
            preload(f.getJSONObject("invoices"), st.freight.invoices, InvoiceVo.class);
        }
    }

    private static <T> void preload(JSONObject byAccount, Map<String, List<T>> into, Class<T> type) {
        for (String account : byAccount == null ? Collections.<String>emptySet() : byAccount.keySet()) {
            JSONArray a = byAccount.getJSONArray(account);
            into.put(account, new ArrayList<>(a.toJavaList(type)));
        }
    }

    /** The owner's waybills, newest first, filtered by the page's where (area codes, fhTime range). */
    private static Object list(Call c) {
        State.Account me = c.login();
        PageVo p = c.vo.getPage();
        SearchMainVo w = p == null || blank(p.getWhere()) ? new SearchMainVo() : JSON.parseObject(p.getWhere(), SearchMainVo.class);
        List<MainWaybillVo> out = new ArrayList<>();
        for (MainWaybillVo m : c.st.freight.mainWaybills.values()) {
            if (me.user_id.equals(m.getAddUser())
                    && at(c.st, w.getFrom_province(), w.getFrom_city(), m.getFhProvince(), m.getFhCity())
                    && at(c.st, w.getTo_province(), w.getTo_city(), m.getShProvince(), m.getShCity())
                    && (blank(w.getStart_time()) || m.getFhTime() != null && m.getFhTime().compareTo(w.getStart_time()) >= 0)
                    && (blank(w.getEnd_time()) || m.getFhTime() != null && m.getFhTime().compareTo(w.getEnd_time()) <= 0)) {
                out.add(m);
            }
        }
        Collections.reverse(out);
        return page(c, out);
    }

    private static boolean at(State st, String province, String city, String provinceName, String cityName) {
        return (blank(province) || Objects.equals(st.dictName("area", province), provinceName))
                && (blank(city) || Objects.equals(st.dictName("area", province, city), cityName));
    }

    private static MainWaybillVo mine(Call c, String mainCode) {
        State.Account me = c.login();
        MainWaybillVo m = mainCode == null ? null : c.st.freight.mainWaybills.get(mainCode);
        if (m == null || !me.user_id.equals(m.getAddUser())) {
            throw fail("运单不存在");
        }
        return m;
    }

    /** A copy to publish anew: no code, a draft again, nothing a carrier did on the original. */
    private static Object cloneYd(Call c) {
        MainWaybillVo m = JSON.parseObject(JSON.toJSONString(mine(c, c.data(RequestMainVo.class).getMain_code())), MainWaybillVo.class);
        m.setId(null);
        m.setMain_code(null);
        m.setYdProcess("0");
        fresh(m);
        return m;
    }

    private static void fresh(MainWaybillVo m) {
        m.setStatus("0");
        m.setExceptionFlag(null);
        m.setSelectGroupCode(null);
        m.setSelectGroupName(null);
        m.setSelectTime(null);
        m.setSelectHtCode(null);
        m.setReadPeople(null);
        m.setBjPeople(null);
        m.setSendNumber(null);
    }

    /**
     * saveYd (a new code; copies too) or updateYd (a draft or a published waybill no carrier took
     * yet): saveType "1" publishes (ydProcess "1"), "0" keeps a draft.
     */
    private static Object save(Call c, boolean update) {
        State.Account me = c.login();
        if (!"0".equals(me.hzAuth)) {
            throw fail("货主认证通过后才能发布运单");
        }
        RequestSavaMainVo r = c.data(RequestSavaMainVo.class);
        MainWaybillVo vo = r.getVo();
        if (vo == null || blank(vo.getXmName())) {
            throw fail("请填写运单信息");
        }
        MainWaybillVo old = update ? mine(c, vo.getMain_code()) : null;
        if (old != null && (!"0".equals(old.getYdProcess()) && !"1".equals(old.getYdProcess()) || "1".equals(old.getStatus()))) {
            throw fail("运单已在承运中，不能修改");
        }
        if ("01".equals(vo.getFblx())) {
            State.Account cys = carrier(c.st, vo.getGroupCode());
            if (cys == null) {
                throw fail("指定的承运商不存在或未认证");
            }
            vo.setGroupName(cysVo(cys).getGroupName());
            vo.setCysPhone(cys.phone);
        }
        vo = files(c, vo, r.getHwqdselect());
        if (blank(vo.getHwPhoto1())) {
            throw fail("货物图片至少传一张");
        }
        if (blank(vo.getHwqdPhoto1()) && blank(vo.getHwqdDoc())) {
            throw fail("货物清单至少传一份");
        }
        keepRecords(c, me, r, vo);
        State st = c.st;
        String fp = vo.getFhProvince(), fc = vo.getFhCity(), fx = vo.getFhCounty();
        vo.setFhProvince(name(st, vo.getFhProvince(), "area", fp));
        vo.setFhCity(name(st, vo.getFhCity(), "area", fp, fc));
        vo.setFhCounty(name(st, vo.getFhCounty(), "area", fp, fc, fx));
        String sp = vo.getShProvince(), sc = vo.getShCity(), sx = vo.getShCounty();
        vo.setShProvince(name(st, vo.getShProvince(), "area", sp));
        vo.setShCity(name(st, vo.getShCity(), "area", sp, sc));
        vo.setShCounty(name(st, vo.getShCounty(), "area", sp, sc, sx));
        vo.setYsmsName(name(st, vo.getYsmsName(), "ywlx", vo.getYsms()));
        vo.setFblxName(name(st, vo.getFblxName(), "fblx", vo.getFblx()));
        vo.setHwlxdmName(name(st, vo.getHwlxdmName(), "hwlx", vo.getHwlxdm()));
        vo.setHwPackageName(name(st, vo.getHwPackageName(), "package_type", vo.getHwPackage()));
        vo.setCarLongName(name(st, vo.getCarLongName(), "car_long", vo.getCarLong()));
        vo.setCarTypesName(name(st, vo.getCarTypesName(), "jycar_type", vo.getCarTypes()));
        vo.setQsdyqName(name(st, vo.getQsdyqName(), "signing", vo.getQsdyq()));
        vo.setSfxyfpName(name(st, vo.getSfxyfpName(), "invoice", vo.getSfxyfp()));
        vo.setSfxytbName(name(st, vo.getSfxytbName(), "insurance", vo.getSfxytb()));
        vo.setBxgsName(name(st, vo.getBxgsName(), "bxgs", vo.getBxgsdm()));
        vo.setYdProcess("1".equals(r.getSaveType()) ? "1" : "0");
        if (old == null) {
            vo.setMain_code(st.freight.nextCode("YD"));
            vo.setId(vo.getMain_code());
            vo.setAddUser(me.user_id);
            vo.setAddGroupCode(me.user_id);
            vo.setAddGroupName(me.huozhu != null && !blank(me.huozhu.getGroupName()) ? me.huozhu.getGroupName()
                    : blank(me.user_name) ? me.user_id : me.user_name);
            vo.setCreditScore("100");
            fresh(vo);
        } else {
            vo.setId(old.getId());
            vo.setAddUser(old.getAddUser());
            vo.setAddGroupCode(old.getAddGroupCode());
            vo.setAddGroupName(old.getAddGroupName());
            vo.setCreditScore(old.getCreditScore());
            vo.setStatus(old.getStatus());
            vo.setReadPeople(old.getReadPeople());
            vo.setBjPeople(old.getBjPeople());
            vo.setSendNumber(old.getSendNumber());
        }
        st.freight.mainWaybills.put(vo.getMain_code(), vo);
        return vo.getMain_code();
    }

    /** The dictionary's name for the codes, else the value as it came (e.g. already a name). */
    private static String name(State st, String given, String key, String... codes) {
        String n = st.dictName(key, codes);
        return n != null ? n : given;
    }

    /**
     * Uploaded goods photos (hw_photo1..5) replace those kept; list photos (hwqd_photo1..3)
     * replace the kept ones and the list document.
     */
    private static MainWaybillVo files(Call c, MainWaybillVo vo, String hwqdselect) {
        JSONObject j = (JSONObject) JSON.toJSON(vo);
        slots(c, j, "hw_photo", "hwPhoto", 5);
        if (slots(c, j, "hwqd_photo", "hwqdPhoto", 3) || "1".equals(hwqdselect)) {
            j.put("hwqdDoc", null);
            j.put("hwqdDocUrl", null);
        }
        return j.toJavaObject(MainWaybillVo.class);
    }

    private static boolean slots(Call c, JSONObject j, String form, String field, int n) {
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            String url = c.upload(form + i);
            if (url != null) {
                urls.add(url);
            }
        }
        for (int i = 1; !urls.isEmpty() && i <= n; i++) {
            j.put(field + i, i <= urls.size() ? urls.get(i - 1) : null);
            j.put(field + i + "Url", i <= urls.size() ? urls.get(i - 1) : null);
        }
        return !urls.isEmpty();
    }

    /** The consignor, consignee and invoice details that the save flags ask to keep (area codes as sent). */
    private static void keepRecords(Call c, State.Account me, RequestSavaMainVo r, MainWaybillVo vo) {
        State st = c.st;
        if ("1".equals(r.getSaveFhxx())) {
            FhrVo f = new FhrVo();
            f.fhdw = vo.getFhdw();
            f.lxr = vo.getFhLxr();
            f.lxdh = vo.getFhLxdh();
            f.province = vo.getFhProvince();
            f.provinceName = st.dictName("area", f.province);
            f.city = vo.getFhCity();
            f.cityName = st.dictName("area", f.province, f.city);
            f.county = vo.getFhCounty();
            f.countyName = st.dictName("area", f.province, f.city, f.county);
            f.address = vo.getFhAddress();
            keep(st.freight.consignors, me, f);
        }
        if ("1".equals(r.getSaveShxx())) {
            ShrVo s = new ShrVo();
            s.shdw = vo.getShdw();
            s.lxr = vo.getShLxr();
            s.lxdh = vo.getShLxdh();
            s.province = vo.getShProvince();
            s.provinceName = st.dictName("area", s.province);
            s.city = vo.getShCity();
            s.cityName = st.dictName("area", s.province, s.city);
            s.county = vo.getShCounty();
            s.countyName = st.dictName("area", s.province, s.city, s.county);
            s.address = vo.getShAddress();
            keep(st.freight.consignees, me, s);
        }
        if ("1".equals(r.getSaveFpxx()) && !blank(vo.getFpName())) {
            InvoiceVo i = new InvoiceVo();
            i.setFpName(vo.getFpName());
            i.setFpLicenseNo(vo.getFpLicenseNo());
            i.setComTel(vo.getComTel());
            i.setComAddress(vo.getComAddress());
            i.setBank(vo.getBank());
            i.setBankNum(vo.getBankNum());
            keep(st.freight.invoices, me, i);
        }
    }

    /** Newest first; the same record saved again moves to the top instead of repeating. */
    private static <T> void keep(Map<String, List<T>> byAccount, State.Account me, T record) {
        List<T> list = byAccount.computeIfAbsent(me.user_id, k -> new ArrayList<>());
        String json = JSON.toJSONString(record);
        list.removeIf(x -> JSON.toJSONString(x).equals(json));
        list.add(0, record);
    }

    private static <T> List<T> records(Map<String, List<T>> byAccount, State.Account me) {
        List<T> list = byAccount.get(me.user_id);
        return list == null ? new ArrayList<T>() : list;
    }

    /** A carrier's group code: its CysVo's, else its account id. Designated waybills carry it as groupCode. */
    static String groupCode(State.Account a) {
        return a.cys != null && !blank(a.cys.getGroupCode()) ? a.cys.getGroupCode() : a.user_id;
    }

    /** The certified carrier with this group code, or null. */
    static State.Account carrier(State st, String groupCode) {
        for (State.Account a : st.accounts.values()) {
            if ("0".equals(a.cysAuth) && groupCode(a).equals(groupCode)) {
                return a;
            }
        }
        return null;
    }

    private static CysVo cysVo(State.Account a) {
        CysVo v = a.cys == null ? new CysVo() : JSON.parseObject(JSON.toJSONString(a.cys), CysVo.class);
        v.setGroupCode(groupCode(a));
        if (blank(v.getGroupName())) {
            v.setGroupName(blank(a.user_name) ? a.user_id : a.user_name);
        }
        if (blank(v.getGroupTel())) {
            v.setGroupTel(a.phone);
        }
        return v;
    }

    /**
     * Certified carriers whose name holds the search key; "mine" are those the owner designated or
     * that took one of its waybills.
     */
    private static Object carriers(Call c, boolean mine) {
        State.Account me = c.login();
        String key = c.data(SearchVo.class).searchKey;
        Set<String> used = new HashSet<>();
        for (MainWaybillVo m : c.st.freight.mainWaybills.values()) {
            if (me.user_id.equals(m.getAddUser())) {
                used.add(m.getGroupCode());
                used.add(m.getSelectGroupCode());
            }
        }
        List<CysVo> out = new ArrayList<>();
        for (State.Account a : c.st.accounts.values()) {
            CysVo v = "0".equals(a.cysAuth) ? cysVo(a) : null;
            if (v != null && (!mine || used.contains(v.getGroupCode())) && (blank(key) || v.getGroupName().contains(key.trim()))) {
                out.add(v);
            }
        }
        return page(c, out);
    }
}
