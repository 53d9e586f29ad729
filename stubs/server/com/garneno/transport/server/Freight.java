package com.garneno.transport.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.transport.model.entity.CancelReasonVo;
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.CysDriverMoneyVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.EvaluationVo;
import com.garneno.transport.model.entity.ExceptionVo;
import com.garneno.transport.model.entity.GpsVo;
import com.garneno.transport.model.entity.MainWaybillVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The freight part of the stand-in server's state, shared by the shipper's, carrier's and driver's
 * endpoints: a shipper's published waybill is what carriers tender for, a carrier's child waybills
 * are what drivers bid on and run.
 */
final class Freight {
    final Map<String, MainWaybillVo> mainWaybills = new LinkedHashMap<>();   // main_code → waybill
    final Map<String, ChildWaybillVo> childWaybills = new LinkedHashMap<>(); // child_code → waybill
    final List<CarVo> cars = new ArrayList<>();                              // addUser = owning account
    final Map<String, List<DriverVo>> drivers = new HashMap<>();             // account → its drivers
    final List<ChildBiddingVo> bids = new ArrayList<>();                     // drivers' bids on child waybills
    final Map<String, List<ChildProcessVo>> processes = new HashMap<>();     // child_code → steps 3..10 with photos
    final Map<String, List<GpsVo>> gps = new HashMap<>();                    // child_code → points from /app/driver/gps.json
    final List<ExceptionVo> exceptions = new ArrayList<>();
    final List<EvaluationVo> evaluations = new ArrayList<>();
    final Map<String, CancelReasonVo> cancels = new HashMap<>();             // child_code → why it was cancelled
    final Map<String, CysDriverMoneyVo> payments = new HashMap<>();          // child_code → the carrier's payment to the driver
    final List<com.garneno.transport.model.request.MainBiddingVo> mainBids = new ArrayList<>(); // carriers' bids on main waybills (tbCode)
    final Map<String, List<String>> cysDrivers = new HashMap<>();            // carrier account → its drivers' accounts
    final Map<String, List<com.garneno.transport.model.entity.FhrVo>> consignors = new HashMap<>();     // owner account → consignors saved with its waybills
    final Map<String, List<com.garneno.transport.model.entity.ShrVo>> consignees = new HashMap<>();     // owner account → consignees saved with its waybills
    final Map<String, List<com.garneno.transport.model.entity.InvoiceVo>> invoices = new HashMap<>();   // owner account → invoice details saved with its waybills
    private int seq;

    /** A new code such as YD20261217000001, unique within this server. */
    synchronized String nextCode(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%06d", ++seq);
    }

    /** The state file's "freight" section: arrays mainWaybills, childWaybills, cars, bids, mainBids, gps, processes, exceptions, evaluations, drivers ({account: [..]}), cysDrivers ({carrier: [driver accounts]}). */
    void load(JSONObject f) {
        if (f == null) {
            return;
        }
        for (MainWaybillVo m : list(f, "mainWaybills", MainWaybillVo.class)) {
            mainWaybills.put(m.getMain_code(), m);
        }
        for (ChildWaybillVo c : list(f, "childWaybills", ChildWaybillVo.class)) {
            childWaybills.put(c.getChild_code(), c);
        }
        cars.addAll(list(f, "cars", CarVo.class));
        bids.addAll(list(f, "bids", ChildBiddingVo.class));
        exceptions.addAll(list(f, "exceptions", ExceptionVo.class));
        evaluations.addAll(list(f, "evaluations", EvaluationVo.class));
        for (CancelReasonVo r : list(f, "cancels", CancelReasonVo.class)) {
            cancels.put(r.child_code, r);
        }
        for (CysDriverMoneyVo m : list(f, "payments", CysDriverMoneyVo.class)) {
            payments.put(m.getChild_code(), m);
        }
        for (ChildProcessVo p : list(f, "processes", ChildProcessVo.class)) {
            processes.computeIfAbsent(p.getChildCode(), k -> new ArrayList<>()).add(p);
        }
        for (GpsVo g : list(f, "gps", GpsVo.class)) {
            gps.computeIfAbsent(g.getChild_code(), k -> new ArrayList<>()).add(g);
        }
        mainBids.addAll(list(f, "mainBids", com.garneno.transport.model.request.MainBiddingVo.class));
        JSONObject d = f.getJSONObject("drivers");
        for (String account : d == null ? new java.util.HashSet<String>() : d.keySet()) {
            drivers.put(account, new ArrayList<>(d.getJSONArray(account).toJavaList(DriverVo.class)));
        }
        JSONObject cd = f.getJSONObject("cysDrivers");
        for (String account : cd == null ? new java.util.HashSet<String>() : cd.keySet()) {
            cysDrivers.put(account, new ArrayList<>(cd.getJSONArray(account).toJavaList(String.class)));
        }
    }

    private static <T> List<T> list(JSONObject f, String key, Class<T> type) {
        JSONArray a = f.getJSONArray(key);
        return a == null ? new ArrayList<T>() : a.toJavaList(type);
    }
}
