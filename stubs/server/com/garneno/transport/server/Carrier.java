package com.garneno.transport.server;

import com.alibaba.fastjson.JSON;
import com.garneno.transport.model.entity.CancelReasonVo;
import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.CysDriverMoneyVo;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.EvaluationVo;
import com.garneno.transport.model.entity.ExceptionVo;
import com.garneno.transport.model.entity.GpsVo;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.CysBiddingVo;
import com.garneno.transport.model.request.MainBiddingVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestActionDriverVo;
import com.garneno.transport.model.request.RequestCysConfirmVo;
import com.garneno.transport.model.request.RequestDriverBidVo;
import com.garneno.transport.model.request.RequestDriverConfirmVo;
import com.garneno.transport.model.request.RequestDriverProcessVo;
import com.garneno.transport.model.request.RequestSplitChildVo;
import com.garneno.transport.model.request.RequestWaybillDetailVo;
import com.garneno.transport.model.request.ResponseCysReport;
import com.garneno.transport.model.request.ResponseProxyWaybillDetailVo;
import com.garneno.transport.model.request.ResponseReportVo;
import com.garneno.transport.model.request.ResponseUpcomingCountVo;
import com.garneno.transport.model.request.ResponseWaybillDetailVo;
import com.garneno.transport.model.request.SearchChildVo;
import com.garneno.transport.model.request.SearchVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.garneno.transport.server.Call.blank;
import static com.garneno.transport.server.Call.fail;
import static com.garneno.transport.server.Call.live;
import static com.garneno.transport.server.Call.newestFirst;
import static com.garneno.transport.server.Call.now;
import static com.garneno.transport.server.Call.page;
import static com.garneno.transport.server.Call.ok;

/**
 * Stand-in server: the carrier's (cys) endpoints on the shared freight state. Main waybills are
 * the shippers'; a carrier tenders for them or is designated (selectGroupCode = its account),
 * splits them into child waybills (addGroupCode = its group code) that drivers bid on and run.
 */
final class Carrier {


    private Carrier() {
    }

    static void routes(StandInServer s) {
        s.on("/app/cys/cysMainReport.json", Carrier::report);
        s.on("/app/cys/getTendering.json", Carrier::tendering);
        s.on("/app/cys/bidding.json", Carrier::bidding);
        s.on("/app/cys/bidLogList.json", c -> page(c, bids(c, b -> !"9".equals(b.getStatus()))));   // status 0 正常 1 撤标 9 删除
        s.on("/app/cys/cancelBid.json", Carrier::cancelBid);
        s.on("/app/cys/mainWaybill.json", Carrier::mainWaybill);
        s.on("/app/cys/getBidding.json", c -> {
            RequestDriverBidVo r = c.data(RequestDriverBidVo.class);
            List<MainBiddingVo> l = bids(c, b -> Objects.equals(b.getTbCode(), r.getBid_code())
                    || blank(r.getBid_code()) && Objects.equals(b.getMain_code(), r.getMain_code()) && "0".equals(b.getStatus()));
            if (l.isEmpty()) {
                throw fail("没有投标记录");
            }
            return l.get(0);
        });
        s.on("/app/cys/contractList.json", c -> page(c, mains(c, m -> "01".equals(m.getFblx()))));
        s.on("/app/cys/succCysbidList.json", c -> page(c, mains(c, m -> "02".equals(m.getFblx()))));
        s.on("/app/cys/mainList.json", c -> page(c, mains(c, m -> num(m.getYdProcess()) >= 2)));
        s.on("/app/cys/confirm.json", Carrier::confirm);
        s.on("/app/cys/splitBill.json", Carrier::splitBill);
        s.on("/app/cys/childList.json", c -> {
            String main = c.data(MainWaybillVo.class).getMain_code();
            return page(c, children(c, w -> Objects.equals(main, w.getMain_code())));
        });
        s.on("/app/cys/allList.json", c -> page(c, children(c, w -> true)));
        s.on("/app/cys/confirmList.json", c -> page(c, children(c, w -> live(w) && num(w.getChildProcess()) <= 3)));
        s.on("/app/cys/tailList.json", c -> page(c, children(c, w -> live(w) && num(w.getChildProcess()) >= 4 && num(w.getChildProcess()) <= 7)));
        s.on("/app/cys/signList.json", c -> page(c, children(c, w -> live(w) && num(w.getChildProcess()) == 8 && !paid(c, w))));
        s.on("/app/cys/evaluationList.json", c -> page(c, children(c, w -> live(w) && num(w.getChildProcess()) >= 9)));
        s.on("/app/cys/abnormalList.json", c -> page(c, children(c, w -> "1".equals(w.getExceptionFlag()))));
        s.on("/app/cys/getWaybill.json", Carrier::getWaybill);
        s.on("/app/cys/bidList.json", c -> {
            ChildWaybillVo w = myChild(c, c.data(RequestWaybillDetailVo.class).getChild_code());
            return page(c, c.st.freight.bids.stream().filter(b -> w.getChild_code().equals(b.getChild_code())
                    && "0".equals(b.getStatus())).collect(Collectors.toList()));
        });
        s.on("/app/cys/selectBidding.json", Carrier::selectBidding);
        s.on("/app/cys/getCancel.json", Carrier::cancel);
        s.on("/app/cys/subRelease.json", Carrier::subRelease);
        s.on("/app/cys/billTail.json", Carrier::billTail);
        s.on("/app/cys/getGps.json", Carrier::gps);
        s.on("/app/cys/signing.json", c -> {
            ChildWaybillVo w = myChild(c, c.data(RequestWaybillDetailVo.class).getChild_code());
            return step(c, w.getChild_code(), "8");
        });
        s.on("/app/cys/receipt.json", Carrier::receipt);
        s.on("/app/cys/pjlogs.json", c -> {
            ChildWaybillVo w = myChild(c, c.data(RequestWaybillDetailVo.class).getChild_code());
            for (EvaluationVo e : c.st.freight.evaluations) {
                if (w.getChild_code().equals(e.getChildCode()) && "承运商评价司机".equals(e.getPjlxName())) {
                    return e;
                }
            }
            throw fail("还没有评价");
        });
        s.on("/app/cys/doPjDriver.json", Carrier::evaluate);
        s.on("/app/cys/abnormalUpload.json", Carrier::abnormalUpload);
        s.on("/app/cys/abnormal.json", c -> {
            ChildWaybillVo w = myChild(c, c.data(RequestDriverConfirmVo.class).getChild_code());
            return page(c, c.st.freight.exceptions.stream().filter(e -> w.getChild_code().equals(e.getChildCode()))
                    .collect(Collectors.toList()));
        });
        s.on("/app/cys/readAbnormal.json", c -> {
            RequestDriverConfirmVo r = c.data(RequestDriverConfirmVo.class);
            myChild(c, r.getChild_code());
            for (ExceptionVo e : c.st.freight.exceptions) {
                if (String.valueOf(e.getId()).equals(r.getId()) && Objects.equals(e.getChildCode(), r.getChild_code())) {
                    e.setCysReadFlag("1");
                    e.setCysReadTime(now());
                    e.setCysReadAccountName(groupName(c.login()));
                    return ok("已读", null);
                }
            }
            throw fail("异常不存在");
        });
        s.on("/app/cys/group.json", c -> {
            State.Account a = c.login();
            if (a.cys == null) {
                throw fail("承运商信息不存在");
            }
            return a.cys;
        });
        s.on("/app/cys/myDriverList.json", c -> page(c, drivers(c, true)));
        s.on("/app/cys/searchDriverList.json", c -> page(c, drivers(c, false)));
        s.on("/app/cys/addDriver.json", c -> {
            State.Account d = c.st.accounts.get(c.data(RequestActionDriverVo.class).getUser_id());
            if (d == null || !"0".equals(d.driverAuth)) {
                throw fail("司机不存在或未认证");
            }
            List<String> mine = c.st.freight.cysDrivers.computeIfAbsent(c.login().user_id, k -> new ArrayList<>());
            if (mine.contains(d.user_id)) {
                throw fail("该司机已是合作司机");
            }
            mine.add(d.user_id);
            return ok("添加成功", null);
        });
        s.on("/app/cys/removeDriver.json", c -> {
            List<String> mine = c.st.freight.cysDrivers.get(c.login().user_id);
            if (mine == null || !mine.remove(c.data(RequestActionDriverVo.class).getUser_id())) {
                throw fail("不是合作司机");
            }
            return ok("移除成功", null);
        });
        carrierBranch(s, "/app/driver/confirm.json", Carrier::withdrawDesignation);
        carrierBranch(s, "/app/driver/cancelBid.json", Carrier::dropDriverBid);
    }

    /** The path keeps the driver's handler; a call by the carrier that owns the child waybill takes the carrier's. */
    private static void carrierBranch(StandInServer s, String path, StandInServer.Handler carrier) {
        StandInServer.Handler driver = s.route(path);
        s.on(path, c -> {
            ChildWaybillVo w = c.st.freight.childWaybills.get(c.data(RequestWaybillDetailVo.class).getChild_code());
            boolean byCarrier = w != null && Owner.groupCode(c.login()).equals(w.getAddGroupCode());
            if (byCarrier || driver == null) {
                return carrier.handle(c);
            }
            return driver.handle(c);
        });
    }

    // ---- 统计 ----

    private static Object report(Call c) {
        State.Account a = c.login();
        List<ChildWaybillVo> all = children(c, w -> true);
        ResponseUpcomingCountVo up = new ResponseUpcomingCountVo();
        up.setProcess0(String.valueOf(mains(c, m -> "2".equals(m.getYdProcess()) && !"1".equals(m.getStatus())).size()));
        up.setProcess2(String.valueOf(all.stream().filter(w -> live(w) && "3".equals(w.getChildProcess()) && "02".equals(w.getFblx())).count()));
        up.setProcess8(String.valueOf(all.stream().filter(w -> live(w) && "8".equals(w.getChildProcess()) && !paid(c, w)).count()));
        up.setExceptionCount(String.valueOf(c.st.freight.exceptions.stream().filter(e -> !"1".equals(e.getCysReadFlag())
                && all.stream().anyMatch(w -> w.getChild_code().equals(e.getChildCode()))).count()));
        List<ResponseReportVo> rows = new ArrayList<>();
        int[] fields = {Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, -1};
        for (int f : fields) {
            String since = "";
            if (f >= 0) {
                Calendar cal = Calendar.getInstance();
                cal.add(f, -1);
                since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
            }
            final String from = since;
            List<ChildWaybillVo> in = all.stream().filter(w -> f < 0 || w.getAddTime() != null && w.getAddTime().compareTo(from) >= 0)
                    .collect(Collectors.toList());
            ResponseReportVo r = new ResponseReportVo();
            r.setAccount(a.user_id);
            r.setStartTime(f >= 0 ? from : null);
            r.setYdNum(String.valueOf(in.size()));
            r.setYdChildNum(r.getYdNum());
            r.setYdWeight(java.math.BigDecimal.valueOf(in.stream().mapToDouble(w -> dbl(w.getHwWeight())).sum() / 1000)   // hwWeight is KG, the dashboard shows 吨
                    .setScale(3, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            r.setYdVolume(sum(in, ChildWaybillVo::getHwVolume));
            r.setYdCarNum(String.valueOf(in.stream().filter(w -> !blank(w.getSelectCarNumber())).count()));
            r.setYdExceNum(String.valueOf(in.stream().filter(w -> "1".equals(w.getExceptionFlag())).count()));
            r.setYdCancelNum(String.valueOf(in.stream().filter(w -> "1".equals(w.getStatus())).count()));
            List<ChildWaybillVo> alive = in.stream().filter(Call::live).collect(Collectors.toList());
            r.setYdMoney(sum(alive, ChildWaybillVo::getCarMoney));
            // 应收：这些子单所属主单中承运商尚未完成的预期费用；应付：承运商尚未支付运费的子单
            r.setMainTobeMoney(sum(alive.stream().map(ChildWaybillVo::getMain_code).distinct()
                    .map(c.st.freight.mainWaybills::get).filter(m -> m != null && num(m.getYdProcess()) < 9)
                    .collect(Collectors.toList()), MainWaybillVo::getYqfy));
            r.setTobeMoney(sum(alive.stream().filter(w -> num(w.getChildProcess()) < 9 && !paid(c, w)).collect(Collectors.toList()),
                    ChildWaybillVo::getCarMoney));
            rows.add(r);
        }
        ResponseCysReport rep = new ResponseCysReport();
        rep.setResponseUpcomingCount(up);
        rep.setResponseReport(rows);
        return rep;
    }

    // ---- 投标 ----

    private static Object tendering(Call c) {
        c.login();
        PageVo p = c.vo.getPage();
        SearchChildVo where = p == null || blank(p.getWhere()) ? new SearchChildVo() : JSON.parseObject(p.getWhere(), SearchChildVo.class);
        return page(c, c.st.freight.mainWaybills.values().stream()
                .filter(m -> "02".equals(m.getFblx()) && "1".equals(m.getYdProcess()) && !"1".equals(m.getStatus()))
                .filter(m -> area(c, m.getFhProvince(), where.getFrom_province()) && area(c, m.getFhCity(), where.getFrom_province(), where.getFrom_city())
                        && area(c, m.getShProvince(), where.getTo_province()) && area(c, m.getShCity(), where.getTo_province(), where.getTo_city())
                        && (blank(where.getStart_time()) || m.getFhTime() != null && m.getFhTime().compareTo(where.getStart_time()) >= 0)
                        && (blank(where.getEnd_time()) || m.getFhTime() != null && m.getFhTime().compareTo(where.getEnd_time()) <= 0))
                .collect(Collectors.toList()));
    }

    private static Object bidding(Call c) {
        State.Account a = c.login();
        CysBiddingVo r = c.data(CysBiddingVo.class);
        MainWaybillVo m = c.st.freight.mainWaybills.get(r.getMain_code());
        if (m == null || !"02".equals(m.getFblx()) || !"1".equals(m.getYdProcess()) || "1".equals(m.getStatus())) {
            throw fail("该运单不在招标中");
        }
        if (!bids(c, b -> m.getMain_code().equals(b.getMain_code()) && "0".equals(b.getStatus())).isEmpty()) {
            throw fail("已投标，请勿重复投标");
        }
        if (r.getBidCarVo() == null || r.getBidCarVo().isEmpty() || r.getMoney() == null || r.getMoney() <= 0) {
            throw fail("请添加车辆报价");
        }
        MainBiddingVo b = new MainBiddingVo();
        b.setTbCode(c.st.freight.nextCode("TB"));
        b.setMain_code(m.getMain_code());
        b.setFbGroupCode(m.getAddGroupCode());
        b.setFbGroupName(m.getAddGroupName());
        b.setXmName(m.getXmName());
        b.setHwNum(m.getHwNum());
        b.setHwWeight(m.getHwWeight());
        b.setHwVolume(m.getHwVolume());
        b.setFpsl(r.getFpsl() == null ? null : String.valueOf(r.getFpsl()));
        b.setTbzje(String.valueOf(r.getMoney()));
        b.setBiddingCars(r.getBidCarVo());
        b.setCarTypes(m.getCarTypes());
        b.setCarTypesName(m.getCarTypesName());
        b.setCarLong(m.getCarLong());
        b.setCarLongName(m.getCarLongName());
        b.setFhProvince(m.getFhProvince());
        b.setFhCity(m.getFhCity());
        b.setFhCounty(m.getFhCounty());
        b.setFhTime(m.getFhTime());
        b.setFhAddress(m.getFhAddress());
        b.setShProvince(m.getShProvince());
        b.setShCity(m.getShCity());
        b.setShCounty(m.getShCounty());
        b.setShTime(m.getShTime());
        b.setShAddress(m.getShAddress());
        b.setHzPhone(m.getHzPhone());
        b.setCysPhone(a.phone);
        b.setTbEndTime(m.getTbEndTime());
        b.setZbFlag("0");   // 待选标
        b.setStatus("0");
        b.setAddUser(a.user_id);
        b.setAddTime(now());
        b.setTbsj(now());
        c.st.freight.mainBids.add(b);
        return ok("投标成功", null);
    }

    private static Object cancelBid(Call c) {
        RequestDriverBidVo r = c.data(RequestDriverBidVo.class);
        List<MainBiddingVo> l = bids(c, b -> "0".equals(b.getStatus()) && (Objects.equals(b.getTbCode(), r.getBid_code())
                || blank(r.getBid_code()) && Objects.equals(b.getMain_code(), r.getMain_code())));
        if (l.isEmpty()) {
            throw fail("投标不存在");
        }
        MainWaybillVo m = c.st.freight.mainWaybills.get(l.get(0).getMain_code());
        if (m != null && !"1".equals(m.getYdProcess())) {
            throw fail("已选标，不能撤销");
        }
        l.get(0).setStatus("1");
        l.get(0).setUpdateTime(now());
        return ok("撤销成功", null);
    }

    private static Object mainWaybill(Call c) {
        c.login();
        MainWaybillVo m = c.st.freight.mainWaybills.get(c.data(RequestWaybillDetailVo.class).getMain_code());
        if (m == null) {
            throw fail("运单不存在");
        }
        ResponseWaybillDetailVo d = new ResponseWaybillDetailVo();
        d.setMainWaybill(m);
        return d;
    }

    // ---- 合约、中标 ----

    private static Object confirm(Call c) {
        State.Account a = c.login();
        RequestCysConfirmVo r = c.data(RequestCysConfirmVo.class);
        MainWaybillVo m = c.st.freight.mainWaybills.get(r.getMain_code());
        if (m == null || !"01".equals(m.getFblx()) || !Owner.groupCode(a).equals(m.getGroupCode()) || !"1".equals(m.getYdProcess())) {
            throw fail("没有待确认的合约");
        }
        if ("yes".equals(r.getAgree())) {
            m.setYdProcess("2");
            m.setSelectGroupCode(Owner.groupCode(a));
            m.setSelectGroupName(groupName(a));
            m.setSelectTime(now());
            m.setCysPhone(r.getPhone());
            m.setSelectHtCode(c.st.freight.nextCode("HT"));
            return ok("已同意合约", null);
        }
        // 拒绝：合约退回货主，重新指定承运商
        m.setGroupCode(null);
        m.setGroupName(null);
        m.setRemarks(blank(r.getRemark()) ? m.getRemarks() : r.getRemark());
        return ok("已拒绝合约", null);
    }

    // ---- 调度 ----

    private static Object splitBill(Call c) {
        State.Account a = c.login();
        RequestSplitChildVo r = c.data(RequestSplitChildVo.class);
        MainWaybillVo m = c.st.freight.mainWaybills.get(r.getMain_code());
        if (m == null || !Owner.groupCode(a).equals(m.getSelectGroupCode()) || !"2".equals(m.getYdProcess())) {
            throw fail("该运单不能调度");
        }
        List<ChildWaybillVo> list = r.getChildWaybillVo();
        if (list == null || list.isEmpty()) {
            throw fail("请添加子运单");
        }
        double n = 0, v = 0, w = 0;
        for (ChildWaybillVo x : list) {
            n += dbl(x.getHwNum());
            v += dbl(x.getHwVolume());
            w += dbl(x.getHwWeight());
            if ("01".equals(x.getFblx())) {
                State.Account d = c.st.accounts.get(x.getZdDriverAccount());
                if (d == null || !"0".equals(d.driverAuth)) {
                    throw fail("指定的司机不存在");
                }
            } else if (!"02".equals(x.getFblx()) || blank(x.getTbEndTime())) {
                throw fail("子运单发布类型不完整");
            }
        }
        if (Math.abs(n - dbl(m.getHwNum())) > 1e-6 || Math.abs(v - dbl(m.getHwVolume())) > 1e-6 || Math.abs(w - dbl(m.getHwWeight())) > 1e-6) {
            throw fail("子运单货物合计与运单不符");
        }
        int seq = 0;
        for (ChildWaybillVo x : list) {
            x.setChild_code(c.st.freight.nextCode("ZD"));
            x.setMain_code(m.getMain_code());
            x.setChildSeq(String.valueOf(++seq));
            x.setXmName(m.getXmName());
            x.setGroupCode(m.getAddGroupCode());
            x.setGroupName(m.getAddGroupName());
            x.setAddGroupCode(Owner.groupCode(a));
            x.setAddGroupName(groupName(a));
            x.setAddUser(a.user_id);
            x.setAddTime(now());
            x.setHwpm(m.getHwpm());
            x.setFhProvince(m.getFhProvince());
            x.setFhCity(m.getFhCity());
            x.setFhCounty(m.getFhCounty());
            x.setFhAddress(m.getFhAddress());
            x.setFhTime(m.getFhTime());
            x.setShProvince(m.getShProvince());
            x.setShCity(m.getShCity());
            x.setShCounty(m.getShCounty());
            x.setShAddress(m.getShAddress());
            x.setShTime(m.getShTime());
            x.shdw = m.getShdw();
            x.setHzPhone(m.getHzPhone());
            x.setCysPhone(blank(m.getCysPhone()) ? a.phone : m.getCysPhone());
            x.setFblxName(childFblxName(x.getFblx()));
            x.setPayTypeName(c.st.dictName("yfpay_type", x.getPayType()));
            designate(c, x);
            x.setChildProcess("3");
            x.setChildProcessTime(now());
            x.setStatus("0");
            x.setExceptionFlag("0");
            c.st.freight.childWaybills.put(x.getChild_code(), x);
        }
        m.setYdProcess("3");
        return ok("调度成功", null);
    }

    private static void designate(Call c, ChildWaybillVo x) {
        if ("01".equals(x.getFblx())) {
            State.Account d = c.st.accounts.get(x.getZdDriverAccount());
            x.setZdDriverName(d.user_name != null ? d.user_name : d.user_id);
            x.setDriverPhone(d.phone);
        } else {
            x.setZdDriverAccount(null);
            x.setZdDriverName(null);
            x.setDriverPhone(null);
        }
        x.setAgree(null);
    }

    // ---- 子运单 ----

    private static Object getWaybill(Call c) {
        ChildWaybillVo w = myChild(c, c.data(RequestDriverBidVo.class).getChild_code());
        ResponseWaybillDetailVo d = new ResponseWaybillDetailVo();
        d.setChildWaybill(w);
        d.setMainWaybill(c.st.freight.mainWaybills.get(w.getMain_code()));
        d.setChildBidding(c.st.freight.bids.stream().filter(b -> w.getChild_code().equals(b.getChild_code())
                && "0".equals(b.getStatus())).collect(Collectors.toCollection(ArrayList::new)));
        d.setMoney(c.st.freight.payments.get(w.getChild_code()));
        d.setChildProcess(c.st.freight.processes.getOrDefault(w.getChild_code(), new ArrayList<>()));
        d.setSubmissionTime(w.getSelectTime());
        return d;
    }

    private static Object selectBidding(Call c) {
        RequestDriverBidVo r = c.data(RequestDriverBidVo.class);
        ChildWaybillVo w = myChild(c, r.getChild_code());
        if (!"02".equals(w.getFblx()) || !"3".equals(w.getChildProcess()) || !live(w)) {
            throw fail("该运单不在选标中");
        }
        ChildBiddingVo won = null;
        for (ChildBiddingVo b : c.st.freight.bids) {
            if (Objects.equals(b.getBid_code(), r.getBid_code()) && w.getChild_code().equals(b.getChild_code()) && "0".equals(b.getStatus())) {
                won = b;
            }
        }
        if (won == null) {
            throw fail("投标不存在");
        }
        for (ChildBiddingVo b : c.st.freight.bids) {
            if (w.getChild_code().equals(b.getChild_code()) && "0".equals(b.getStatus())) {
                b.setZbFlag(b == won ? "8" : "1");   // 中标, 投标结束未中标
                b.setZbTime(now());
            }
        }
        {
            ChildBiddingVo b = won;
            {
                w.setBid_code(b.getBid_code());
                w.setSelectDriverAccount(b.getDriverAccount());
                w.setSelectDriverName(b.getDriverName());
                w.setSelectCarNumber(b.getCarNumber());
                w.setSelectMoney(b.getTbzje());
                w.setSelectTime(now());
                w.setDriverPhone(b.getPhoneNumber());
                w.setChildProcess("4");
                w.setChildProcessTime(now());
                return ok("选标成功", null);
            }
        }
    }

    private static Object cancel(Call c) {
        CancelReasonVo r = c.data(CancelReasonVo.class);
        ChildWaybillVo w = myChild(c, r.child_code);
        if (!live(w) || num(w.getChildProcess()) >= 8) {
            throw fail("该运单不能取消");
        }
        r.setAddTime(now());
        if (blank(r.getCancelTypeName())) {
            r.setCancelTypeName(c.st.dictName("cancel_status", r.getCancelType()));
        }
        w.setStatus("1");
        c.st.freight.cancels.put(w.getChild_code(), r);
        return ok("取消成功", null);
    }

    private static Object subRelease(Call c) {
        ChildWaybillVo r = c.data(ChildWaybillVo.class);
        ChildWaybillVo w = myChild(c, r.getChild_code());
        if (live(w) && num(w.getChildProcess()) >= 4) {
            throw fail("司机已接单，不能重新发布");
        }
        if ("01".equals(r.getFblx())) {
            State.Account d = c.st.accounts.get(r.getZdDriverAccount());
            if (d == null || !"0".equals(d.driverAuth)) {
                throw fail("指定的司机不存在");
            }
        } else if (!"02".equals(r.getFblx()) || blank(r.getTbEndTime())) {
            throw fail("请设置投标截止时间");
        }
        w.setFblx(r.getFblx());
        w.setFblxName(childFblxName(r.getFblx()));
        w.setZdDriverAccount(r.getZdDriverAccount());
        w.setTbEndTime(r.getTbEndTime());
        w.setCarMoney(r.getCarMoney());
        w.setCarLong(r.getCarLong());
        w.setCarLongName(c.st.dictName("car_long", r.getCarLong()));
        w.setCarType(r.getCarType());
        w.setCarTypeName(c.st.dictName("jycar_type", r.getCarType()));
        w.setPayType(r.getPayType());
        w.setPayTypeName(c.st.dictName("yfpay_type", r.getPayType()));
        w.setPayXjbl(r.getPayXjbl());
        w.setPayYkbl(r.getPayYkbl());
        w.setRemarks(r.getRemarks());
        designate(c, w);
        w.setBid_code(null);
        w.setSelectDriverAccount(null);
        w.setSelectDriverName(null);
        w.setSelectCarNumber(null);
        w.setSelectMoney(null);
        w.setStatus("0");
        w.setChildProcess("3");
        w.setChildProcessTime(now());
        c.st.freight.bids.stream().filter(b -> w.getChild_code().equals(b.getChild_code())).forEach(b -> b.setStatus("1"));
        c.st.freight.cancels.remove(w.getChild_code());
        return ok("发布成功", null);
    }

    private static Object billTail(Call c) {
        ChildWaybillVo w = myChild(c, c.data(ChildWaybillVo.class).getChild_code());
        ResponseProxyWaybillDetailVo d = new ResponseProxyWaybillDetailVo();
        d.setChildWaybill(w);
        d.setMainWaybill(c.st.freight.mainWaybills.get(w.getMain_code()));
        d.setMoney(c.st.freight.payments.get(w.getChild_code()));
        d.setSubmissionTime(w.getSelectTime());
        List<ChildProcessVo> steps = newestFirst(c, w.getChild_code());
        d.setChildProcessVo(steps);
        for (ChildProcessVo p : steps) {
            if ("4".equals(p.getYdProcess())) {
                d.setPickupTime(p.getProcessTime());
            }
        }
        return d;
    }

    /** The points after the one with id `id` (all from the start without it), in upload order. */
    private static Object gps(Call c) {
        RequestWaybillDetailVo r = c.data(RequestWaybillDetailVo.class);
        ChildWaybillVo w = myChild(c, r.getChild_code());
        List<GpsVo> points = c.st.freight.gps.getOrDefault(w.getChild_code(), new ArrayList<>());
        int from = 0;
        for (int i = 0; !blank(r.getId()) && i < points.size(); i++) {
            if (r.getId().equals(points.get(i).getId())) {
                from = i + 1;
            }
        }
        return new ArrayList<>(points.subList(from, Math.min(points.size(), from + 100)));
    }

    private static ChildProcessVo step(Call c, String childCode, String process) {
        for (ChildProcessVo p : c.st.freight.processes.getOrDefault(childCode, new ArrayList<>())) {
            if (process.equals(p.getYdProcess())) {
                return p;
            }
        }
        throw fail("没有签收记录");
    }

    private static Object receipt(Call c) {
        State.Account a = c.login();
        CysDriverMoneyVo r = c.data(CysDriverMoneyVo.class);
        ChildWaybillVo w = myChild(c, r.getChild_code());
        if (!live(w) || !"8".equals(w.getChildProcess())) {
            throw fail("运单未签收，不能确认运费");
        }
        if (paid(c, w)) {
            throw fail("运费已支付，等待司机确认");
        }
        if (blank(r.getPayMoney())) {
            throw fail("请输入实付运费");
        }
        String contract = blank(w.getSelectMoney()) ? w.getCarMoney() : w.getSelectMoney();
        r.setMain_code(w.getMain_code());
        r.setBid_code(w.getBid_code());
        r.setContractMoney(contract);
        r.setMoneyChange(String.valueOf(dbl(r.getPayMoney()) - dbl(contract)));
        r.setPayGroupCode(a.user_id);
        r.setPayGroupName(groupName(a));
        r.setPayAccount(a.user_id);
        r.setPayAccountName(a.user_name);
        String driver = blank(w.getSelectDriverAccount()) ? w.getZdDriverAccount() : w.getSelectDriverAccount();
        r.setSkfDriverAccount(driver);
        r.setSkfDriverName(blank(w.getSelectDriverName()) ? w.getZdDriverName() : w.getSelectDriverName());
        r.setPayTime(now());
        r.setAddUser(a.user_id);
        r.setAddTime(now());
        c.st.freight.payments.put(w.getChild_code(), r);   // the driver confirms it got paid (8 → 9)
        return ok("运费已确认", null);
    }

    private static void addStep(Call c, ChildWaybillVo w, String process) {
        ChildProcessVo p = new ChildProcessVo();
        p.setMainCode(w.getMain_code());
        p.setChildCode(w.getChild_code());
        p.setBidCode(w.getBid_code());
        p.setYdProcess(process);
        p.setProcessTime(now());
        c.st.freight.processes.computeIfAbsent(w.getChild_code(), k -> new ArrayList<>()).add(p);
        w.setChildProcess(process);
        w.setChildProcessTime(p.getProcessTime());
    }

    private static Object evaluate(Call c) {
        State.Account a = c.login();
        EvaluationVo r = c.data(EvaluationVo.class);
        ChildWaybillVo w = myChild(c, r.getChildCode());
        if (!"9".equals(w.getChildProcess())) {
            throw fail("运单未到评价环节");
        }
        if (blank(r.getPjlr())) {
            throw fail("请输入评论内容");
        }
        r.setMainCode(w.getMain_code());
        r.setPjAccountName(groupName(a));
        r.setPjlxName("承运商评价司机");
        r.setPjTime(now());
        r.setUpPhoto1(c.upload("ecphoto1"));
        r.setUpPhoto2(c.upload("ecphoto2"));
        r.setUpPhoto3(c.upload("ecphoto3"));
        r.setUpPhoto4(c.upload("ecphoto4"));
        r.setUpPhoto5(c.upload("ecphoto5"));
        c.st.freight.evaluations.add(r);
        addStep(c, w, "10");
        return ok("评价成功", null);
    }

    private static Object abnormalUpload(Call c) {
        State.Account a = c.login();
        RequestDriverProcessVo r = c.data(RequestDriverProcessVo.class);
        ChildWaybillVo w = myChild(c, r.getChild_code());
        if (blank(r.getYclx())) {
            throw fail("请选择异常类型");
        }
        ExceptionVo e = Driver.exception(c, w, r, "2");
        e.setHzReadFlag("0");
        e.setDriverReadFlag("0");
        e.setCysReadFlag("1");
        e.setCysReadTime(now());
        e.setCysReadAccountName(groupName(a));
        e.setAddUser(a.user_id);
        c.st.freight.exceptions.add(e);
        w.setExceptionFlag("1");
        return ok("上传成功", null);
    }

    // ---- 司机 ----

    private static List<DriverVo> drivers(Call c, boolean mine) {
        List<String> my = c.st.freight.cysDrivers.getOrDefault(c.login().user_id, new ArrayList<>());
        String key = c.data(SearchVo.class).searchKey;
        List<DriverVo> out = new ArrayList<>();
        for (State.Account d : c.st.accounts.values()) {
            if (!"0".equals(d.driverAuth) || my.contains(d.user_id) != mine) {
                continue;
            }
            DriverVo v = new DriverVo();
            if (d.driver != null) {
                v = JSON.parseObject(JSON.toJSONString(d.driver), DriverVo.class);
            }
            v.setId(d.user_id);
            v.setAccountName(d.user_id);
            v.setDriverName(blank(v.getDriverName()) ? (d.user_name != null ? d.user_name : d.user_id) : v.getDriverName());
            v.setPhoneNum(blank(v.getPhoneNum()) ? d.phone : v.getPhoneNum());
            if (blank(key) || v.getAccountName().contains(key) || v.getDriverName().contains(key)
                    || v.getPhoneNum() != null && v.getPhoneNum().contains(key)) {
                out.add(v);
            }
        }
        return out;
    }

    // ---- /app/driver/* as the carrier calls them ----

    /** The carrier declines on its own child waybill: its designated driver is withdrawn ("不同意"). */
    private static Object withdrawDesignation(Call c) {
        RequestDriverConfirmVo r = c.data(RequestDriverConfirmVo.class);
        ChildWaybillVo w = myChild(c, r.getChild_code());
        if (!"no".equals(r.getAgree()) || !"3".equals(w.getChildProcess()) || !"01".equals(w.getFblx())) {
            throw fail("该运单不能操作");
        }
        w.setAgree("2");
        w.setZdDriverAccount(null);
        w.setZdDriverName(null);
        w.setChildProcess("2");
        w.setChildProcessTime(now());
        w.setRemarks(blank(r.getRemark()) ? w.getRemarks() : r.getRemark());
        return ok("操作成功", null);
    }

    /** The carrier drops a driver's bid on its own child waybill while it is still open for bids. */
    private static Object dropDriverBid(Call c) {
        RequestDriverBidVo r = c.data(RequestDriverBidVo.class);
        ChildWaybillVo w = myChild(c, r.getChild_code());
        if (!"3".equals(w.getChildProcess())) {
            throw fail("已选标，不能撤销");
        }
        for (ChildBiddingVo b : c.st.freight.bids) {
            if (Objects.equals(b.getBid_code(), r.getBid_code()) && w.getChild_code().equals(b.getChild_code()) && "0".equals(b.getStatus())) {
                b.setStatus("1");
                return ok("撤销成功", null);
            }
        }
        throw fail("投标不存在");
    }

    // ---- helpers ----

    /** Main waybills designated to or won by the caller. */
    private static List<MainWaybillVo> mains(Call c, Predicate<MainWaybillVo> p) {
        String me = Owner.groupCode(c.login());
        return c.st.freight.mainWaybills.values().stream().filter(m -> (me.equals(m.getSelectGroupCode())
                || "01".equals(m.getFblx()) && me.equals(m.getGroupCode())) && !"0".equals(m.getYdProcess()) && p.test(m))
                .collect(Collectors.toList());
    }

    private static List<ChildWaybillVo> children(Call c, Predicate<ChildWaybillVo> p) {
        String me = Owner.groupCode(c.login());
        return c.st.freight.childWaybills.values().stream().filter(w -> me.equals(w.getAddGroupCode()) && p.test(w))
                .collect(Collectors.toList());
    }

    private static List<MainBiddingVo> bids(Call c, Predicate<MainBiddingVo> p) {
        String me = c.login().user_id;
        return c.st.freight.mainBids.stream().filter(b -> me.equals(b.getAddUser()) && p.test(b)).collect(Collectors.toList());
    }

    private static ChildWaybillVo myChild(Call c, String childCode) {
        ChildWaybillVo w = childCode == null ? null : c.st.freight.childWaybills.get(childCode);
        if (w == null || !Owner.groupCode(c.login()).equals(w.getAddGroupCode())) {
            throw fail("运单不存在");
        }
        return w;
    }

    /** True when no area is asked, or the waybill holds the asked area by code or by name. */
    private static boolean area(Call c, String have, String... codes) {
        String want = codes[codes.length - 1];
        return blank(want) || want.equals(have) || have != null && have.equals(c.st.dictName("area", codes));
    }

    private static String groupName(State.Account a) {
        CysVo v = a.cys;
        return v != null && !blank(v.getGroupName()) ? v.getGroupName() : a.user_name != null ? a.user_name : a.user_id;
    }

    /** The carrier has paid the signed child waybill; it waits for the driver's confirmation. */
    private static boolean paid(Call c, ChildWaybillVo w) {
        return c.st.freight.payments.containsKey(w.getChild_code());
    }

    /** A child waybill's release type as the app's release pickers name it (not the main waybill's fblx dictionary). */
    private static String childFblxName(String fblx) {
        return "01".equals(fblx) ? "指定司机" : "网上招标";
    }

    private static <T> String sum(List<T> l, java.util.function.Function<T, String> f) {
        double s = 0;
        for (T t : l) {
            s += dbl(f.apply(t));
        }
        return s == Math.rint(s) ? String.valueOf((long) s) : String.format("%.2f", s);
    }

    private static double dbl(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(String s) {
        return (int) dbl(s);
    }
}
