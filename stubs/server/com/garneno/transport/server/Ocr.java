package com.garneno.transport.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Plain stand-in for the three OCR services (nothing served can read these documents): each
 * answers in the reply format its caller parses, with every recognised field left empty.
 */
final class Ocr {

    private Ocr() {
    }

    static void routes(StandInServer s) {
        s.on("/rest/160601/ocr/ocr_idcard.json", c -> empty("name", "num"));
        s.on("/rest/160601/ocr/ocr_driver_license.json", c -> empty("issue_date", "vehicle_type"));
        s.on("/rest/160601/ocr/ocr_vehicle.json", c -> empty("plate_num", "owner"));
    }

    private static Call.Reply empty(String... fields) {
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        for (String f : fields) {
            o.put(f, "");
        }
        return Call.raw("application/json;charset=UTF-8", o.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
