/*
 * Registers app endpoints that read or submit shipper, carrier and driver certification data, all
 * held in fields of the logged-in account. A save handler first lets checkNew refuse the
 * submission based on the role's current code, then validates the request fields and uploads. On
 * an edit, a photo that is not uploaded again is kept from the stored record. It then fills in
 * names looked up in the dictionary and records the identity part before storing the record on the
 * account. The get handlers return the stored record together with the role's code.
 */
package com.garneno.transport.server;

import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.HuozhuVo;
import com.garneno.transport.model.entity.YyLineVo;
import com.garneno.transport.model.request.RequestCysVo;
import com.garneno.transport.model.request.RequestDriverVo;
import com.garneno.transport.model.request.RequestHzVo;
import com.garneno.transport.model.request.ResponseEditCysVo;
import com.garneno.transport.model.request.ResponseEditDriverVo;
import com.garneno.transport.model.request.ResponseEditHzVo;

import java.util.ArrayList;
import java.util.List;

import static com.garneno.transport.server.Call.blank;
import static com.garneno.transport.server.Call.fail;
import static com.garneno.transport.server.Call.ok;

/**
 * Stand-in server: shipper (hz), carrier (cys) and driver certifications, kept per account. A
 * submission puts the role under review ("1"); review() plays the reviewer.
 */
final class Certifications {

    private Certifications() {
    }

    static void routes(StandInServer s) {
        s.on("/app/getEditHz.json", Certifications::getEditHz);
        s.on("/app/registerHz.json", c -> saveHz(c, true));
        s.on("/app/doEditHz.json", c -> saveHz(c, false));
        s.on("/app/getEditCys.json", Certifications::getEditCys);
        s.on("/app/registerCys.json", c -> saveCys(c, true));
        s.on("/app/doEditCys.json", c -> saveCys(c, false));
        s.on("/app/getEditDriver.json", Certifications::getEditDriver);
        s.on("/app/registerDriver.json", c -> saveDriver(c, true, true));
        s.on("/app/doEditDriver.json", c -> saveDriver(c, false, true));
        s.on("/app/driver/applyDriver.json", c -> saveDriver(c, true, false));
        s.on("/app/driver/updateDriver.json", c -> saveDriver(c, false, false));
    }

    /** A new submission is refused while the role is certified or under review. */
    private static void checkNew(String auth, boolean isNew, Object record) {
        if ("0".equals(auth)) {
            throw fail("该角色已认证，请重新登录");
        }
        if ("1".equals(auth)) {
            throw fail("资料正在审核中，请勿重复提交");
        }
        if ("3".equals(auth) || "9".equals(auth)) {
            throw fail("当前账号该角色异常");
        }
        if (!isNew && record == null) {
            throw fail("未找到认证信息，请重新提交认证");
        }
    }

    /** The identity part (name, paperwork number and photos) that goes with every role request. */
    private static void identity(Call c, State.Account a, String name, String paperworkNo) {
        for (String form : new String[]{"user_photo", "positive_photo", "obverse_photo"}) {
            String url = c.upload(form);
            if (url != null) {
                a.photos.put(form, url);
            }
        }
        Accounts.trueUser(a, name, paperworkNo);
        if (!"0".equals(a.status) && !blank(name)) {
            a.status = "1";
        }
    }

    private static Object getEditHz(Call c) {
        State.Account a = c.login();
        ResponseEditHzVo vo = new ResponseEditHzVo();
        vo.setTrueUser(a.trueUser);
        vo.setCheck_status(a.hzAuth);
        vo.setHuozhu(a.huozhu);
        return vo;
    }

    private static Object saveHz(Call c, boolean isNew) {
        State.Account a = c.login();
        checkNew(a.hzAuth, isNew, a.huozhu);
        RequestHzVo r = c.data(RequestHzVo.class);
        HuozhuVo h = isNew || a.huozhu == null ? new HuozhuVo() : a.huozhu;
        if (blank(r.getGroup_name()) || blank(r.getLicense_no()) || blank(r.getContact()) || blank(r.getTel())) {
            throw fail("请填写托运人名称、信用代码和联系人信息");
        }
        if (blank(r.getCity())) {
            throw fail("请选择企业地址");
        }
        String license = c.upload("license_photo");
        if (license == null && blank(h.getGroupLicensePhoto())) {
            throw fail("请提交企业营业执照照片");
        }
        if (license != null) {
            h.setGroupLicensePhoto(license);
        }
        String authorizing = c.upload("authorizing_photo");
        if (authorizing != null) {
            h.setComProofOfAuthorizing(authorizing);
        }
        h.setGroupName(r.getGroup_name());
        h.setGroupEnName(r.getEn_name());
        h.setGroupLicenseNo(r.getLicense_no());
        h.setGroupAccountName(r.getContact());
        h.setGroupTel(r.getTel());
        h.setGroupMail(r.getEmail());
        h.setGroupAddress(r.getAddress());
        h.setProvince(r.getProvince());
        h.setProvinceName(c.st.dictName("area", r.getProvince()));
        h.setCity(r.getCity());
        h.setCityName(c.st.dictName("area", r.getProvince(), r.getCity()));
        h.setCounty(r.getCounty());
        h.setCountyName(c.st.dictName("area", r.getProvince(), r.getCity(), r.getCounty()));
        h.setGroupPeople(r.getPeople());
        h.setGroupPeopleName(c.st.dictName("user_num_class", r.getPeople()));
        h.setIndustry(r.getIndustry());
        h.setIndustryName(c.st.dictName("industry", r.getIndustry()));
        h.setIndustryType(r.getMin_industry());
        h.setIndustryTypeName(c.st.dictName("industry", r.getIndustry(), r.getMin_industry()));
        h.setAuditOpinion(null);
        identity(c, a, r.getUser_name(), r.getPaperwork_no());
        a.huozhu = h;
        a.hzAuth = "1";
        return ok("提交成功，请等待审核", null);
    }

    private static Object getEditCys(Call c) {
        State.Account a = c.login();
        ResponseEditCysVo vo = new ResponseEditCysVo();
        vo.setTrueUser(a.trueUser);
        vo.setCheck_status(a.cysAuth);
        vo.setCys(a.cys);
        vo.setLine(a.cysLine);
        return vo;
    }

    private static Object saveCys(Call c, boolean isNew) {
        State.Account a = c.login();
        checkNew(a.cysAuth, isNew, a.cys);
        RequestCysVo r = c.data(RequestCysVo.class);
        CysVo v = isNew || a.cys == null ? new CysVo() : a.cys;
        if (blank(r.getGroup_name()) || blank(r.getLicense_no()) || blank(r.getContact()) || blank(r.getTel())) {
            throw fail("请填写企业名称、营业执照号码和联系人信息");
        }
        if (blank(r.getCity())) {
            throw fail("请选择企业地址");
        }
        List<YyLineVo> lines = lines(c, r.getMain_line());
        if (lines.isEmpty()) {
            throw fail("请选择运输路线");
        }
        String license = c.upload("license_photo");
        String permit = c.upload("dlysxkz_photo");
        List<String> yard = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            String url = c.upload("hc_photo" + i);
            if (url != null) {
                yard.add(url);
            }
        }
        if (license == null && blank(v.getGroupLicensePhoto())) {
            throw fail("请提交企业营业执照照片");
        }
        if (permit == null && blank(v.getDlysxkzPhoto())) {
            throw fail("请提交企业道路运输许可证");
        }
        if (yard.isEmpty() && blank(v.getPhotoSrc1())) {
            throw fail("请至少提交一张企业货场照片");
        }
        if (license != null) {
            v.setGroupLicensePhoto(license);
        }
        if (permit != null) {
            v.setDlysxkzPhoto(permit);
        }
        if (!yard.isEmpty()) {
            v.setPhotoSrc1(yard.get(0));
            v.setPhotoSrc2(yard.size() > 1 ? yard.get(1) : null);
            v.setPhotoSrc3(yard.size() > 2 ? yard.get(2) : null);
            v.setPhotoSrc4(yard.size() > 3 ? yard.get(3) : null);
        }
        v.setGroupName(r.getGroup_name());
        v.setGroupLicenseNo(r.getLicense_no());
        v.setDlysxkz(r.getDlysxkz());
        v.setGroupAccountName(r.getContact());
        v.setGroupTel(r.getTel());
        v.setGroupAddress(r.getAddress());
        v.setProvince(r.getProvince());
        v.setProvinceName(c.st.dictName("area", r.getProvince()));
        v.setCity(r.getCity());
        v.setCityName(c.st.dictName("area", r.getProvince(), r.getCity()));
        v.setCounty(r.getCounty());
        v.setCountyName(c.st.dictName("area", r.getProvince(), r.getCity(), r.getCounty()));
        v.setAuditOpinion(null);
        identity(c, a, r.getUser_name(), r.getPaperwork_no());
        a.cys = v;
        a.cysLine = lines;
        a.cysAuth = "1";
        return ok("提交成功，请等待审核", null);
    }

    private static Object getEditDriver(Call c) {
        State.Account a = c.login();
        ResponseEditDriverVo vo = new ResponseEditDriverVo();
        vo.setTrueUser(a.trueUser);
        vo.setCheck_status(a.driverAuth);
        if (a.driver != null) {
            a.driver.setStatus(a.driverAuth);
        }
        vo.setDriver(a.driver);
        vo.setCar(a.car);
        vo.setLine(a.driverLine);
        return vo;
    }

    /** Driver certification; withCar false is the child-account form (no car part). */
    private static Object saveDriver(Call c, boolean isNew, boolean withCar) {
        State.Account a = c.login();
        checkNew(a.driverAuth, isNew, a.driver);
        RequestDriverVo r = c.data(RequestDriverVo.class);
        DriverVo d = isNew || a.driver == null ? new DriverVo() : a.driver;
        if (blank(r.getDriver_level()) || blank(r.getDriver_age())) {
            throw fail("请选择驾照种类和驾照年份");
        }
        List<YyLineVo> lines = lines(c, r.getMain_line());
        if (lines.isEmpty()) {
            throw fail("请选择运输路线");
        }
        String driverPhoto = c.upload("driver_photo");
        if (driverPhoto == null && blank(d.getDriverPhoto())) {
            throw fail("请提交驾驶证照片");
        }
        CarVo car = null;
        if (withCar) {
            car = isNew || a.car == null ? new CarVo() : a.car;
            if (!blank(r.getCar_id()) && !r.getCar_id().equals(car.getId())) {
                throw fail("车辆信息不存在");
            }
            if (blank(r.getCar_number()) || blank(r.getCar_types()) || blank(r.getCar_long()) || blank(r.getCar_load())) {
                throw fail("请填写完整的车辆信息");
            }
            String driving = c.upload("driving_photo");
            List<String> photos = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                String url = c.upload("car_photo" + i);
                if (url != null) {
                    photos.add(url);
                }
            }
            if (driving == null && blank(car.getDrivingPhoto())) {
                throw fail("请提交行驶证照片");
            }
            if (photos.isEmpty() && blank(car.getCarPhoto1())) {
                throw fail("请至少提交一张车辆侧身照片");
            }
            if (driving != null) {
                car.setDrivingPhoto(driving);
            }
            if (!photos.isEmpty()) {
                car.setCarPhoto1(photos.get(0));
                car.setCarPhoto2(photos.size() > 1 ? photos.get(1) : null);
                car.setCarPhoto3(photos.size() > 2 ? photos.get(2) : null);
                car.setCarPhoto4(photos.size() > 3 ? photos.get(3) : null);
            }
            if (car.getId() == null) {
                car.setId(Long.toString(System.nanoTime(), 36));
            }
            car.setCarName(r.getCar_name());
            car.setCarNumber(r.getCar_number());
            car.setCarBrand(r.getCar_brand());
            car.setCarTypes(r.getCar_types());
            car.setCarTypesName(c.st.dictName("car_type", r.getCar_types()));
            car.setCarLong(r.getCar_long());
            car.setCarLongName(c.st.dictName("car_long", r.getCar_long()));
            car.setCarLoad(r.getCar_load());
            car.setCreateYear(r.getYear());
        }
        if (driverPhoto != null) {
            d.setDriverPhoto(driverPhoto);
        }
        d.setDriverLevel(r.getDriver_level());
        d.setDriverAge(r.getDriver_age());
        d.setAddress(r.getAddress());
        d.setProvince(r.getProvince());
        d.setProvinceName(c.st.dictName("area", r.getProvince()));
        d.setCity(r.getCity());
        d.setCityName(c.st.dictName("area", r.getProvince(), r.getCity()));
        d.setCounty(r.getCounty());
        d.setCountyName(c.st.dictName("area", r.getProvince(), r.getCity(), r.getCounty()));
        d.setAuditOpinion(null);
        identity(c, a, r.getUser_name(), r.getPaperwork_no());
        a.driver = d;
        if (withCar) {
            a.car = car;
        }
        a.driverLine = lines;
        a.driverAuth = "1";
        d.setStatus(a.driverAuth);
        return ok("提交成功，请等待审核", null);
    }

    /**
     * Parses main_line as the app builds it (YyLineVo.getCode joined by ","): each line is
     * "province-city-county=province-city-county"; the names come from the dictionary.
     */
    static List<YyLineVo> lines(Call c, String mainLine) {
        List<YyLineVo> out = new ArrayList<>();
        if (blank(mainLine)) {
            return out;
        }
        for (String line : mainLine.split(",")) {
            String[] ends = line.split("=", -1);
            if (ends.length != 2) {
                throw fail("运输路线格式错误");
            }
            String[] f = codes(ends[0]);
            String[] t = codes(ends[1]);
            YyLineVo vo = new YyLineVo();
            vo.setFromProvince(f[0]);
            vo.setFromProvinceName(c.st.dictName("area", f[0]));
            vo.setFromCity(f[1]);
            vo.setFromCityName(f[1] == null ? null : c.st.dictName("area", f[0], f[1]));
            vo.setFromCounty(f[2]);
            vo.setFromCountyName(f[2] == null ? null : c.st.dictName("area", f[0], f[1], f[2]));
            vo.setToProvince(t[0]);
            vo.setToProvinceName(c.st.dictName("area", t[0]));
            vo.setToCity(t[1]);
            vo.setToCityName(t[1] == null ? null : c.st.dictName("area", t[0], t[1]));
            vo.setToCounty(t[2]);
            vo.setToCountyNname(t[2] == null ? null : c.st.dictName("area", t[0], t[1], t[2]));
            out.add(vo);
        }
        return out;
    }

    /** "p-c-x" → {p, c, x}, blank and "null" parts as null. */
    private static String[] codes(String point) {
        String[] parts = point.split("-", -1);
        String[] out = new String[3];
        for (int i = 0; i < 3 && i < parts.length; i++) {
            out[i] = blank(parts[i]) || "null".equals(parts[i]) ? null : parts[i];
        }
        return out;
    }

    /** The reviewer's decision on a role ("hz", "cys", "driver") or on the real-name check ("real"). */
    static void review(State.Account a, String role, String code, String opinion) {
        if (a == null) {
            throw new IllegalArgumentException("no such account");
        }
        switch (role) {
            case "hz":
                a.hzAuth = code;
                if (a.huozhu != null) {
                    a.huozhu.setAuditOpinion(opinion);
                }
                break;
            case "cys":
                a.cysAuth = code;
                if (a.cys != null) {
                    a.cys.setAuditOpinion(opinion);
                }
                break;
            case "driver":
                a.driverAuth = code;
                if (a.driver != null) {
                    a.driver.setAuditOpinion(opinion);
                    a.driver.setStatus(code);
                }
                break;
            case "real":
                a.status = code;
                break;
            default:
                throw new IllegalArgumentException("role is hz, cys, driver or real: " + role);
        }
    }
}
