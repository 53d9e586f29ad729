package com.garneno.transport.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for the three OCR services (nothing served can read these documents): each
 * answers in the reply format its caller parses. What a document "reads" comes from the state
 * file's "ocr" section ({"idcard":{"name":..,"num":..}, "driver_license":{"issue_date":..,
 * "vehicle_type":..}, "vehicle":{"plate_num":..,"owner":..}}); without it every field is empty.
 */
final class Ocr {

    private Ocr() {
    }

    static void routes(StandInServer s) {
        s.on("/rest/160601/ocr/ocr_idcard.json", c -> read(c, "idcard", "name", "num"));
        s.on("/rest/160601/ocr/ocr_driver_license.json", c -> read(c, "driver_license", "issue_date", "vehicle_type"));
        s.on("/rest/160601/ocr/ocr_vehicle.json", c -> read(c, "vehicle", "plate_num", "owner"));
    }

    private static Call.Reply read(Call c, String document, String... fields) {
        JSONObject given = c.st.source.getJSONObject("ocr") == null ? null : c.st.source.getJSONObject("ocr").getJSONObject(document);
        JSONObject body = c.body == null || c.body.isEmpty() ? null : JSONObject.parseObject(c.body);
        boolean read = given != null && body != null && body.getString("image") != null && !body.getString("image").isEmpty();
        JSONObject o = new JSONObject(true);
        o.put("success", read);
        for (String f : fields) {
            o.put(f, read && given.getString(f) != null ? given.getString(f) : "");
        }
        return Call.raw("application/json;charset=UTF-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
