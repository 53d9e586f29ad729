package com.garneno.transport.server;

import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.MainWaybillVo;

import java.util.ArrayList;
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
    final List<CarVo> cars = new ArrayList<>();
    private int seq;

    /** A new code such as YD20261217000001, unique within this server. */
    synchronized String nextCode(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%06d", ++seq);
    }
}
