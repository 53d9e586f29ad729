package com.garneno.transport.server;

import com.alibaba.fastjson.JSON;
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.EvaluationVo;
import com.garneno.transport.model.entity.ExceptionVo;
import com.garneno.transport.model.entity.GpsVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestActionDriverVo;
import com.garneno.transport.model.request.RequestCarVo;
import com.garneno.transport.model.request.RequestDriverBidVo;
import com.garneno.transport.model.request.RequestDriverBiddingVo;
import com.garneno.transport.model.request.RequestDriverConfirmVo;
import com.garneno.transport.model.request.RequestDriverProcessVo;
import com.garneno.transport.model.request.RequestGpsList;
import com.garneno.transport.model.request.RequestGroupVo;
import com.garneno.transport.model.request.RequestWaybillDetailVo;
import com.garneno.transport.model.request.ResponseEvaluationVo;
import com.garneno.transport.model.request.ResponseWaybillDetailVo;
import com.garneno.transport.model.request.SearchChildVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static com.garneno.transport.server.Call.blank;
import static com.garneno.transport.server.Call.fail;
import static com.garneno.transport.server.Call.live;
import static com.garneno.transport.server.Call.newestFirst;
import static com.garneno.transport.server.Call.now;
import static com.garneno.transport.server.Call.page;
import static com.garneno.transport.server.Call.ok;

/**
 * Stand-in server: the driver's endpoints (/app/driver/*), the guest's view of open waybills, a
 * carrier's public profile and the avatar upload. Works on the shared Freight state: child waybills
 * (childProcess "3" 待确认 .. "10" 已完成, as dict.json's action_process; status "1" cancelled),
 * bids, process steps with photos, GPS points (Freight.gps by child_code), exceptions, evaluations
 * (pjlxName tells who rated whom, e.g. "司机评价承运商"), cars (addUser = owner) and drivers per account.
 */
final class Driver {

    static final String RATE_CYS = "司机评价承运商";
    static final String RATE_HZ = "司机评价货主";
    static final String RATE_DRIVER = "承运商评价司机";

    private Driver() {
    }

    static void routes(StandInServer s) {
        s.on("/app/driver/getTendering.json", c -> tendering(c, c.login()));
        s.on("/app/guest/waybill.json", c -> tendering(c, null));
        s.on("/app/driver/getWaybill.json", c -> waybill(c, c.login()));
        s.on("/app/guest/getWaybill.json", c -> waybill(c, null));
        s.on("/app/driver/bidding.json", Driver::bidding);
        s.on("/app/driver/cancelBid.json", Driver::cancelBid);
        s.on("/app/driver/bidLogList.json", Driver::bidLogList);
        s.on("/app/driver/confirm.json", Driver::confirm);
        s.on("/app/driver/taskList.json", c -> mine(c, w -> live(w) && between(w, 3, 9)));
        s.on("/app/driver/current.json", Driver::current);
        s.on("/app/driver/contractList.json", c -> mine(c, w -> live(w) && between(w, 3, 3)));
        s.on("/app/driver/waitingList.json", c -> mine(c, w -> live(w) && between(w, 4, 5)));
        s.on("/app/driver/runList.json", c -> mine(c, w -> live(w) && between(w, 6, 6)));
        s.on("/app/driver/arrivalsReceiptList.json", c -> mine(c, w -> live(w) && between(w, 7, 7)));
        s.on("/app/driver/payment.json", c -> mine(c, w -> live(w) && between(w, 8, 8)));
        s.on("/app/driver/evaluationList.json", c -> mine(c, w -> live(w) && between(w, 9, 9)));
        s.on("/app/driver/doneList.json", c -> mine(c, w -> live(w) && between(w, 10, 10)));
        s.on("/app/driver/cancelList.json", c -> mine(c, w -> "1".equals(w.getStatus())));
        s.on("/app/driver/abnormalList.json", c -> mine(c, w -> !blank(w.getExceptionFlag()) && !"0".equals(w.getExceptionFlag())));
        s.on("/app/driver/arrivalsDelivery.json", c -> step(c, "4", "5", "到达装货地"));
        s.on("/app/driver/loadingSuccess.json", c -> step(c, "5", "6", "装货"));
        s.on("/app/driver/arrivalsReceipt.json", c -> step(c, "6", "7", "到达收货地"));
        s.on("/app/driver/signing.json", c -> step(c, "7", "8", "签收"));
        s.on("/app/driver/gps.json", Driver::gps);
        s.on("/app/driver/gpsup.json", Driver::gpsUp);
        s.on("/app/driver/abnormalUpload.json", Driver::abnormalUpload);
        s.on("/app/driver/abnormal.json", Driver::abnormal);
        s.on("/app/driver/readAbnormal.json", Driver::readAbnormal);
        s.on("/app/driver/getCancel.json", Driver::getCancel);
        s.on("/app/driver/receipt.json", Driver::receipt);
        s.on("/app/driver/receiptConfirm.json", Driver::receiptConfirm);
        s.on("/app/driver/getEvaluation.json", Driver::getEvaluation);
        s.on("/app/driver/doPjCys.json", c -> rate(c, RATE_CYS));
        s.on("/app/driver/doPjHz.json", c -> rate(c, RATE_HZ));
        s.on("/app/driver/getCysBidding.json", Driver::cysBidding);
        s.on("/app/driver/getCysEvalation.json", Driver::cysEvaluation);
        s.on("/app/getCys.json", Driver::getCys);
        s.on("/app/updateHeadicon.json", Driver::updateHeadicon);
        s.on("/app/driver/carList.json", c -> page(c, cars(c, x -> !"9".equals(x.status))));
        s.on("/app/driver/selectCar.json", c -> page(c, cars(c, x -> "0".equals(x.status))));
        s.on("/app/driver/getCar.json", c -> car(c, c.data(RequestCarVo.class).getId()));
        s.on("/app/driver/addCar.json", c -> saveCar(c, false));
        s.on("/app/driver/updateCar.json", c -> saveCar(c, true));
        s.on("/app/driver/delCar.json", c -> carStatus(c, null, "9", "车辆已删除"));
        s.on("/app/driver/enableCar.json", c -> carStatus(c, "3", "0", "车辆已启用"));
        s.on("/app/driver/disableCar.json", c -> carStatus(c, "0", "3", "车辆已禁用"));
        s.on("/app/driver/driverList.json", c -> page(c, drivers(c)));
        s.on("/app/driver/selectDriver.json", c -> page(c, filter(drivers(c), d -> blank(d.getStatus()) || "0".equals(d.getStatus()))));
        s.on("/app/driver/delDriver.json", Driver::delDriver);
    }

    static <T> List<T> filter(Iterable<T> all, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : all) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean between(ChildWaybillVo w, int from, int to) {
        try {
            int p = Integer.parseInt(w.getChildProcess());
            return p >= from && p <= to;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The driver account holds the waybill: named for it (指定), taken by it, or won by its bid. */
    private static boolean holds(Freight f, ChildWaybillVo w, String account) {
        if (account.equals(w.getZdDriverAccount()) || account.equals(w.getSelectDriverAccount())) {
            return true;
        }
        for (ChildBiddingVo b : f.bids) {
            if (w.getChild_code().equals(b.getChild_code()) && "8".equals(b.getZbFlag()) && account.equals(b.getAddAccount())) {
                return true;
            }
        }
        return false;
    }

    private static ChildWaybillVo child(Call c, String code) {
        ChildWaybillVo w = code == null ? null : c.st.freight.childWaybills.get(code);
        if (w == null) {
            throw fail("运单不存在");
        }
        return w;
    }

    private static ChildWaybillVo myChild(Call c, State.Account a, String code) {
        ChildWaybillVo w = child(c, code);
        if (!holds(c.st.freight, w, a.user_id)) {
            throw fail("非接单账号无权限操作");
        }
        return w;
    }

    /** Newest first: waybills in the order they were made, reversed. */
    private static List<ChildWaybillVo> children(Call c, Predicate<ChildWaybillVo> p) {
        List<ChildWaybillVo> out = filter(c.st.freight.childWaybills.values(), p);
        Collections.reverse(out);
        return out;
    }

    private static Object mine(Call c, Predicate<ChildWaybillVo> p) {
        State.Account a = c.login();
        return page(c, children(c, w -> holds(c.st.freight, w, a.user_id) && p.test(w)));
    }

    /** Open tenders (招标, 待确认), filtered by the where clause's areas (dictionary codes) and dates. */
    private static Object tendering(Call c, State.Account a) {
        PageVo p = c.vo.getPage();
        SearchChildVo s = p == null || blank(p.getWhere()) ? new SearchChildVo() : JSON.parseObject(p.getWhere(), SearchChildVo.class);
        List<ChildWaybillVo> out = new ArrayList<>();
        for (ChildWaybillVo w : page(c, children(c, w -> live(w) && "3".equals(w.getChildProcess()) && "02".equals(w.getFblx())
                && area(c, s.getFrom_province(), s.getFrom_city(), w.getFhProvince(), w.getFhCity())
                && area(c, s.getTo_province(), s.getTo_city(), w.getShProvince(), w.getShCity())
                && (blank(s.getSh_start_time()) || (w.getShTime() != null && w.getShTime().compareTo(s.getSh_start_time()) >= 0))
                && (blank(s.getSh_end_time()) || (w.getShTime() != null && w.getShTime().compareTo(s.getSh_end_time()) <= 0))))) {
            // the caller's open bid marks the row (已投标)
            ChildWaybillVo copy = JSON.parseObject(JSON.toJSONString(w), ChildWaybillVo.class);
            for (ChildBiddingVo b : c.st.freight.bids) {
                if (a != null && w.getChild_code().equals(b.getChild_code()) && a.user_id.equals(b.getAddAccount()) && "0".equals(b.getStatus())) {
                    copy.setBid_code(b.getBid_code());
                }
            }
            out.add(copy);
        }
        return out;
    }

    private static boolean area(Call c, String province, String city, String wProvince, String wCity) {
        if (!blank(province) && !same(c.st.dictName("area", province), province, wProvince)) {
            return false;
        }
        return blank(city) || same(c.st.dictName("area", province, city), city, wCity);
    }

    private static boolean same(String name, String code, String value) {
        return value != null && (value.equals(code) || value.equals(name));
    }

    private static Object waybill(Call c, State.Account a) {
        RequestDriverBidVo r = c.data(RequestDriverBidVo.class);
        ChildWaybillVo w = child(c, r.getChild_code());
        ResponseWaybillDetailVo vo = detail(c, w);
        if (a != null) {
            List<ChildBiddingVo> bids = filter(c.st.freight.bids, b -> w.getChild_code().equals(b.getChild_code()) && a.user_id.equals(b.getAddAccount()));
            Collections.reverse(bids);
            vo.setChildBidding(new ArrayList<>(bids));
        }
        return vo;
    }

    private static ResponseWaybillDetailVo detail(Call c, ChildWaybillVo w) {
        ResponseWaybillDetailVo vo = new ResponseWaybillDetailVo();
        vo.setChildWaybill(w);
        vo.setMainWaybill(c.st.freight.mainWaybills.get(w.getMain_code()));
        List<ChildProcessVo> steps = newestFirst(c, w.getChild_code());
        vo.setChildProcess(steps);
        for (ChildProcessVo p : steps) {
            if ("6".equals(p.getYdProcess())) {
                vo.setPickupTime(p.getProcessTime());
            } else if ("8".equals(p.getYdProcess())) {
                vo.setSubmissionTime(p.getProcessTime());
            }
        }
        vo.setMoney(c.st.freight.payments.get(w.getChild_code()));
        return vo;
    }

    private static Object bidding(Call c) {
        State.Account a = c.login();
        RequestDriverBiddingVo r = c.data(RequestDriverBiddingVo.class);
        ChildWaybillVo w = child(c, r.getChild_code());
        if (!live(w) || !"3".equals(w.getChildProcess()) || !"02".equals(w.getFblx())) {
            throw fail("该运单已不在投标中");
        }
        if (blank(r.getCar_number()) || blank(r.getDriver_account()) || blank(r.getMoney())) {
            throw fail("请选择车辆、司机并填写报价");
        }
        try {
            if (Double.parseDouble(r.getMoney()) <= 0) {
                throw fail("报价无效");
            }
        } catch (NumberFormatException e) {
            throw fail("报价无效");
        }
        for (ChildBiddingVo b : c.st.freight.bids) {
            if (w.getChild_code().equals(b.getChild_code()) && a.user_id.equals(b.getAddAccount()) && "0".equals(b.getStatus())) {
                throw fail("您已投标该运单");
            }
        }
        CarVo car = null;
        for (CarVo x : c.st.freight.cars) {
            if (a.user_id.equals(x.addUser) && r.getCar_number().equals(x.getCarNumber()) && "0".equals(x.status)) {
                car = x;
            }
        }
        if (car == null) {
            throw fail("车辆不可用");
        }
        ChildBiddingVo b = new ChildBiddingVo();
        b.setId(c.st.freight.nextCode(""));
        b.setBid_code(c.st.freight.nextCode("TB"));
        b.setMain_code(w.getMain_code());
        b.setChild_code(w.getChild_code());
        b.setDriverAccount(r.getDriver_account());
        b.setDriverName(r.getDriver_name());
        b.setCarNumber(car.getCarNumber());
        b.setCarLong(car.getCarLong());
        b.setCarLongName(car.getCarLongName());
        b.setCarType(car.getCarTypes());
        b.setCarTypeName(car.getCarTypesName());
        b.setCarLoad(car.getCarLoad());
        b.setTbzje(r.getMoney());
        b.setTbsj(now());
        b.setAddTime(b.getTbsj());
        b.setAddAccount(a.user_id);
        b.setAddUser(blank(a.user_name) ? a.user_id : a.user_name);
        b.setPhoneNumber(a.phone);
        b.setFbGroupCode(w.getAddGroupCode());
        b.setFbGroupName(w.getAddGroupName());
        b.setZbFlag("0");
        b.setZbAction("0");
        b.setStatus("0");
        c.st.freight.bids.add(b);
        return ok("投标成功", null);
    }

    /** Withdraws the caller's open bid (by bid_code, else its open bid on the child). */
    private static Object cancelBid(Call c) {
        State.Account a = c.login();
        RequestDriverBidVo r = c.data(RequestDriverBidVo.class);
        for (ChildBiddingVo b : c.st.freight.bids) {
            boolean hit = blank(r.getBid_code()) ? String.valueOf(r.getChild_code()).equals(b.getChild_code()) : r.getBid_code().equals(b.getBid_code());
            if (hit && a.user_id.equals(b.getAddAccount()) && "0".equals(b.getStatus())) {
                if (!"0".equals(b.getZbFlag())) {
                    throw fail("选标已结束，无法撤销");
                }
                b.setStatus("1");
                return ok("撤销投标成功", null);
            }
        }
        throw fail("未找到可撤销的投标");
    }

    private static Object bidLogList(Call c) {
        State.Account a = c.login();
        List<ChildBiddingVo> bids = filter(c.st.freight.bids, b -> a.user_id.equals(b.getAddAccount()));
        Collections.reverse(bids);
        return page(c, bids);
    }

    /** The named driver accepts (agree "yes": car and driver, to process 4) or rejects the contract (back to the carrier, 2). */
    private static Object confirm(Call c) {
        State.Account a = c.login();
        RequestDriverConfirmVo r = c.data(RequestDriverConfirmVo.class);
        ChildWaybillVo w = child(c, r.getChild_code());
        if (!a.user_id.equals(w.getZdDriverAccount())) {
            throw fail("非接单账号无权限操作");
        }
        if (!live(w) || !"3".equals(w.getChildProcess())) {
            throw fail("该合约已处理");
        }
        if ("yes".equals(r.getAgree())) {
            if (blank(r.getCar_number()) || blank(r.getDriver_account())) {
                throw fail("请选择车辆和司机");
            }
            w.setSelectDriverAccount(r.getDriver_account());
            w.setSelectDriverName(r.getDriver_name());
            w.setSelectCarNumber(r.getCar_number());
            w.setSelectTime(now());
            w.setSelectHtCode(c.st.freight.nextCode("HT"));
            w.setAgree("1");
            addStep(c, w, "4", r.getRemark());
            return ok("已确认合约", null);
        }
        if (!"no".equals(r.getAgree())) {
            throw fail("请确认或拒绝合约");
        }
        w.setAgree("2");
        w.setZdDriverAccount(null);
        w.setZdDriverName(null);
        w.setChildProcess("2");
        w.setChildProcessTime(now());
        ChildProcessVo p = new ChildProcessVo();
        p.setMainCode(w.getMain_code());
        p.setChildCode(w.getChild_code());
        p.setYdProcess("2");
        p.setAgree("2");
        p.setRemark(r.getRemark());
        p.setProcessTime(w.getChildProcessTime());
        c.st.freight.processes.computeIfAbsent(w.getChild_code(), k -> new ArrayList<>()).add(p);
        return ok("已拒绝合约", null);
    }

    /** Moves the waybill to process `to`, keeping the step with its remark (photos and place added by the caller). */
    private static ChildProcessVo addStep(Call c, ChildWaybillVo w, String to, String remark) {
        w.setChildProcess(to);
        w.setChildProcessTime(now());
        ChildProcessVo p = new ChildProcessVo();
        p.setMainCode(w.getMain_code());
        p.setChildCode(w.getChild_code());
        p.setBidCode(w.getBid_code());
        p.setYdProcess(to);
        p.setAgree("1");
        p.setProcessTime(w.getChildProcessTime());
        p.setRemark(remark);
        c.st.freight.processes.computeIfAbsent(w.getChild_code(), k -> new ArrayList<>()).add(p);
        return p;
    }

    /** The running waybill: the first held in process 4..7, with its steps; none is data null. */
    private static Object current(Call c) {
        State.Account a = c.login();
        for (ChildWaybillVo w : c.st.freight.childWaybills.values()) {
            if (live(w) && between(w, 4, 7) && holds(c.st.freight, w, a.user_id)) {
                return detail(c, w);
            }
        }
        return null;
    }

    /** A step reported by the driver; signing (7 → 8) needs the photo of the signed receipt. */
    private static Object step(Call c, String from, String to, String name) {
        State.Account a = c.login();
        RequestDriverProcessVo r = c.data(RequestDriverProcessVo.class);
        ChildWaybillVo w = myChild(c, a, r.getChild_code());
        if (!live(w) || !from.equals(w.getChildProcess())) {
            throw fail("运单当前状态不能" + name);
        }
        if ("7".equals(from) && c.upload("photo1") == null) {
            throw fail("请上传签收单拍照");
        }
        ChildProcessVo p = addStep(c, w, to, r.getRemark());
        for (int i = 1; i <= 5; i++) {
            String url = c.upload("photo" + i);
            if (url == null) {
                continue;
            }
            switch (i) {
                case 1: p.setUpPhoto1(url); break;
                case 2: p.setUpPhoto2(url); break;
                case 3: p.setUpPhoto3(url); break;
                case 4: p.setUpPhoto4(url); break;
                default: p.setUpPhoto5(url); break;
            }
        }
        p.setGpsType(r.getGps_type());
        p.setGpsLng(r.getGps_lng());
        p.setGpsLat(r.getGps_lat());
        p.setGpsAdd(r.getGps_add());
        p.setActionName(name);
        return ok(name + "成功", null);
    }

    private static void keepGps(Call c, State.Account a, RequestDriverProcessVo r) {
        ChildWaybillVo w = myChild(c, a, r.getChild_code());
        if (blank(r.getGps_lat()) || blank(r.getGps_lng())) {
            throw fail("缺少定位信息");
        }
        GpsVo g = new GpsVo();
        g.setId(c.st.freight.nextCode("GPS"));
        g.setMain_code(w.getMain_code());
        g.setChild_code(w.getChild_code());
        g.setGps_type(r.getGps_type());
        g.setGps_lng(r.getGps_lng());
        g.setGps_lat(r.getGps_lat());
        g.setGps_add(r.getGps_add());
        g.setGpsSpeed(r.getGps_speed());
        g.setGpsDirection(r.getGps_direction());
        g.setGps_accuracy(r.getGps_accuracy());
        g.setGps_time(blank(r.getGps_time()) ? now() : r.getGps_time());
        c.st.freight.gps.computeIfAbsent(w.getChild_code(), k -> new ArrayList<>()).add(g);
    }

    private static Object gps(Call c) {
        keepGps(c, c.login(), c.data(RequestDriverProcessVo.class));
        return null;
    }

    private static Object gpsUp(Call c) {
        State.Account a = c.login();
        RequestGpsList r = c.data(RequestGpsList.class);
        for (RequestDriverProcessVo p : r.gps == null ? new ArrayList<RequestDriverProcessVo>() : r.gps) {
            keepGps(c, a, p);
        }
        return null;
    }

    /**
     * An exception reported on the child waybill by a driver (group type "3") or a carrier ("2"):
     * type, reason, goods state and up to five photos; the caller sets who added and read it.
     */
    static ExceptionVo exception(Call c, ChildWaybillVo w, RequestDriverProcessVo r, String groupType) {
        ExceptionVo e = new ExceptionVo();
        e.setId(c.st.freight.exceptions.stream().mapToLong(ExceptionVo::getId).max().orElse(0) + 1);
        e.setMainCode(w.getMain_code());
        e.setChildCode(w.getChild_code());
        e.setGroupType(groupType);
        e.setYdProcess(w.getChildProcess());
        e.setYclx(r.getYclx());
        e.setYclxName(c.st.dictName("exce_status", r.getYclx()));
        e.setYcyy(r.getYcyy());
        e.setYcHwqk(r.getYcHwqk());
        e.setYcHwqkName("1".equals(r.getYcHwqk()) ? "货物异常" : "货物正常");
        e.setUpPhoto1(c.upload("ecphoto1"));
        e.setUpPhoto2(c.upload("ecphoto2"));
        e.setUpPhoto3(c.upload("ecphoto3"));
        e.setUpPhoto4(c.upload("ecphoto4"));
        e.setUpPhoto5(c.upload("ecphoto5"));
        e.setAddTime(now());
        return e;
    }

    private static Object abnormalUpload(Call c) {
        State.Account a = c.login();
        RequestDriverProcessVo r = c.data(RequestDriverProcessVo.class);
        ChildWaybillVo w = myChild(c, a, r.getChild_code());
        if (!live(w) || !between(w, 4, 7)) {
            throw fail("运单当前状态不能上报异常");
        }
        if (blank(r.getYclx()) || blank(r.getYcyy())) {
            throw fail("请选择异常类型并填写异常原因");
        }
        ExceptionVo e = exception(c, w, r, "3");
        e.setAddUser(blank(a.user_name) ? a.user_id : a.user_name);
        e.setDriverReadFlag("1");
        e.setDriverReadTime(e.getAddTime());
        e.setDriverReadAccountName(e.getAddUser());
        e.setHzReadFlag("0");
        e.setCysReadFlag("0");
        c.st.freight.exceptions.add(e);
        w.setExceptionFlag("1");
        return ok("异常上报成功", null);
    }

    private static Object abnormal(Call c) {
        State.Account a = c.login();
        RequestDriverConfirmVo r = c.data(RequestDriverConfirmVo.class);
        ChildWaybillVo w = myChild(c, a, r.getChild_code());
        List<ExceptionVo> list = filter(c.st.freight.exceptions, e -> w.getChild_code().equals(e.getChildCode()));
        Collections.reverse(list);
        return page(c, list);
    }

    private static Object readAbnormal(Call c) {
        State.Account a = c.login();
        RequestDriverConfirmVo r = c.data(RequestDriverConfirmVo.class);
        myChild(c, a, r.getChild_code());
        for (ExceptionVo e : c.st.freight.exceptions) {
            if (String.valueOf(e.getId()).equals(r.getId()) && String.valueOf(r.getChild_code()).equals(e.getChildCode())) {
                e.setDriverReadFlag("1");
                e.setDriverReadTime(now());
                e.setDriverReadAccountName(blank(a.user_name) ? a.user_id : a.user_name);
                return ok("已读", null);
            }
        }
        throw fail("异常记录不存在");
    }

    private static Object getCancel(Call c) {
        State.Account a = c.login();
        RequestWaybillDetailVo r = c.data(RequestWaybillDetailVo.class);
        ChildWaybillVo w = myChild(c, a, r.getChild_code());
        if (!c.st.freight.cancels.containsKey(w.getChild_code())) {
            throw fail("该运单未取消");
        }
        return c.st.freight.cancels.get(w.getChild_code());
    }

    private static Object receipt(Call c) {
        State.Account a = c.login();
        RequestWaybillDetailVo r = c.data(RequestWaybillDetailVo.class);
        return detail(c, myChild(c, a, r.getChild_code()));
    }

    /** The account that takes the freight (ChildWaybillVo.getCheckFeeAccount) confirms it got paid: 8 → 9. */
    private static Object receiptConfirm(Call c) {
        State.Account a = c.login();
        RequestDriverProcessVo r = c.data(RequestDriverProcessVo.class);
        ChildWaybillVo w = myChild(c, a, r.getChild_code());
        if (!a.user_id.equals(w.getCheckFeeAccount())) {
            throw fail("非接单账号无权限操作");
        }
        if (!live(w) || !"8".equals(w.getChildProcess())) {
            throw fail("运单当前状态不能确认运费");
        }
        if (c.st.freight.payments.get(w.getChild_code()) == null) {
            throw fail("您的承运商还没有支付");
        }
        addStep(c, w, "9", r.getRemark());
        return ok("已确认收到运费", null);
    }

    private static EvaluationVo rating(Freight f, String childCode, String kind) {
        for (EvaluationVo e : f.evaluations) {
            if (childCode.equals(e.getChildCode()) && kind.equals(e.getPjlxName())) {
                return e;
            }
        }
        return null;
    }

    private static Object getEvaluation(Call c) {
        State.Account a = c.login();
        RequestWaybillDetailVo r = c.data(RequestWaybillDetailVo.class);
        ChildWaybillVo w = myChild(c, a, r.getChild_code());
        ResponseEvaluationVo vo = new ResponseEvaluationVo();
        vo.setEvaluationCys(rating(c.st.freight, w.getChild_code(), RATE_CYS));
        vo.setEvaluationHz(rating(c.st.freight, w.getChild_code(), RATE_HZ));
        vo.setEvaluationDriver(rating(c.st.freight, w.getChild_code(), RATE_DRIVER));
        return vo;
    }

    /** One rating per waybill and kind, scores 1..5; rating the carrier completes the waybill (9 → 10). */
    private static Object rate(Call c, String kind) {
        State.Account a = c.login();
        EvaluationVo r = c.data(EvaluationVo.class);
        ChildWaybillVo w = myChild(c, a, r.getChildCode());
        if (!live(w) || !between(w, 9, 10)) {
            throw fail("运单当前状态不能评价");
        }
        if (rating(c.st.freight, w.getChild_code(), kind) != null) {
            throw fail("已评价");
        }
        if (blank(r.getPjlr())) {
            throw fail("请输入评论内容");
        }
        for (String score : new String[]{r.getPjpf1(), r.getPjpf2(), r.getPjpf3()}) {
            if (score == null || !score.matches("[1-5]")) {
                throw fail("评分无效");
            }
        }
        EvaluationVo e = new EvaluationVo();
        e.setMainCode(w.getMain_code());
        e.setChildCode(w.getChild_code());
        e.setPjlr(r.getPjlr());
        e.setPjpf1(r.getPjpf1());
        e.setPjpf2(r.getPjpf2());
        e.setPjpf3(r.getPjpf3());
        e.setPjlxName(kind);
        e.setPjAccountName(blank(a.user_name) ? a.user_id : a.user_name);
        e.setPjTime(now());
        c.st.freight.evaluations.add(e);
        if (RATE_CYS.equals(kind) && "9".equals(w.getChildProcess())) {
            addStep(c, w, "10", r.getPjlr());
        }
        return ok("评价成功", null);
    }

    private static Object cysBidding(Call c) {
        c.login();
        String group = c.data(RequestGroupVo.class).getGroup_code();
        return page(c, children(c, w -> live(w) && group != null && group.equals(w.getAddGroupCode())));
    }

    private static Object cysEvaluation(Call c) {
        c.login();
        String group = c.data(RequestGroupVo.class).getGroup_code();
        List<EvaluationVo> list = filter(c.st.freight.evaluations, e -> {
            ChildWaybillVo w = c.st.freight.childWaybills.get(e.getChildCode());
            return RATE_CYS.equals(e.getPjlxName()) && w != null && group != null && group.equals(w.getAddGroupCode());
        });
        Collections.reverse(list);
        return page(c, list);
    }

    /** A carrier's profile by its group code (the certified carrier account's cys.groupCode, or its account id). */
    private static Object getCys(Call c) {
        c.login();
        String group = c.data(RequestGroupVo.class).getGroup_code();
        for (State.Account x : c.st.accounts.values()) {
            CysVo cys = x.cys;
            if (cys != null && group != null && (group.equals(cys.getGroupCode()) || (blank(cys.getGroupCode()) && group.equals(x.user_id)))) {
                return cys;
            }
        }
        throw fail("承运商不存在");
    }

    private static Object updateHeadicon(Call c) {
        State.Account a = c.login();
        String url = c.upload("head_icon");
        if (url == null) {
            throw fail("请选择头像");
        }
        a.headIcon = url;
        return ok("头像上传成功", url);
    }

    private static List<CarVo> cars(Call c, Predicate<CarVo> p) {
        State.Account a = c.login();
        return filter(c.st.freight.cars, x -> a.user_id.equals(x.addUser) && p.test(x));
    }

    private static CarVo car(Call c, String id) {
        for (CarVo x : cars(c, x -> !"9".equals(x.status))) {
            if (x.getId() != null && x.getId().equals(id)) {
                return x;
            }
        }
        throw fail("车辆不存在");
    }

    /** A new or edited car goes (back) to review ("1" 待审核). */
    private static Object saveCar(Call c, boolean edit) {
        State.Account a = c.login();
        RequestCarVo r = c.data(RequestCarVo.class);
        CarVo car = edit ? car(c, r.getId()) : new CarVo();
        if (blank(r.getCar_number()) || blank(r.getCar_types()) || blank(r.getCar_long()) || blank(r.getCar_load())) {
            throw fail("请填写完整的车辆信息");
        }
        for (CarVo x : cars(c, x -> !"9".equals(x.status))) {
            if (x != car && r.getCar_number().equals(x.getCarNumber())) {
                throw fail("该车牌号已添加");
            }
        }
        String driving = c.upload("driving_photo");
        if (driving == null && blank(car.getDrivingPhoto())) {
            throw fail("请提交行驶证照片");
        }
        List<String> photos = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            String url = c.upload("car_photo" + i);
            if (url != null) {
                photos.add(url);
            }
        }
        if (photos.isEmpty() && blank(car.getCarPhoto1())) {
            throw fail("请至少提交一张车辆照片");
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
        car.setCarName(r.getCar_name());
        car.setCarNumber(r.getCar_number());
        car.setCarBrand(r.getCar_brand());
        car.setCarTypes(r.getCar_types());
        car.setCarTypesName(c.st.dictName("car_type", r.getCar_types()));
        car.setCarLong(r.getCar_long());
        car.setCarLongName(c.st.dictName("car_long", r.getCar_long()));
        car.setCarLoad(r.getCar_load());
        car.setCreateYear(r.getYear());
        car.status = "1";
        if (!edit) {
            car.setId(c.st.freight.nextCode("CAR"));
            car.addUser = a.user_id;
            car.addTime = now();
            c.st.freight.cars.add(car);
        }
        return ok("提交成功，请等待审核", null);
    }

    /** Status change of one of the caller's cars; from null allows any current status. */
    private static Object carStatus(Call c, String from, String to, String message) {
        CarVo car = car(c, c.data(RequestCarVo.class).getId());
        if (from != null && !from.equals(car.status)) {
            throw fail("车辆当前状态不能执行该操作");
        }
        car.status = to;
        return ok(message, null);
    }

    private static List<DriverVo> drivers(Call c) {
        State.Account a = c.login();
        return c.st.freight.drivers.computeIfAbsent(a.user_id, k -> new ArrayList<>());
    }

    private static Object delDriver(Call c) {
        RequestActionDriverVo r = c.data(RequestActionDriverVo.class);
        List<DriverVo> list = drivers(c);
        for (DriverVo d : list) {
            if (d.getId() != null && d.getId().equals(r.getId())) {
                list.remove(d);
                return ok("司机已注销", null);
            }
        }
        throw fail("司机不存在");
    }
}
