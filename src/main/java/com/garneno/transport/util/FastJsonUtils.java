/*
 * Thin wrapper over fastjson that turns blank input into null and logs, then swallows, parse
 * exceptions, so callers check the result for null instead of catching. Serialising goes straight
 * to fastjson.
 */
package com.garneno.transport.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

/**
 * fastjson 的包装：解析失败（空串、非 JSON、类型不符）时返回 null，不抛异常。
 */
public class FastJsonUtils {

    public static <T> T parseObject(String text, TypeReference<T> type) {
        // Blank input returns null without a log entry; only real parse failures are logged.
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            // The TypeReference keeps the generic type, so list and map targets keep their element
            // types.
            return JSON.parseObject(text, type);
        } catch (Exception ex) {
            Logger.e("jztcys", "parseObject error: " + ex.getMessage());
            return null;
        }
    }

    /**
     * 解析为 JSONObject，比如 OCR 接口的返回；不是 JSON 对象时返回 null。
     */
    public static JSONObject parseObject(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception ex) {
            Logger.e("jztcys", "parseObject error: " + ex.getMessage());
            return null;
        }
    }

    public static String toJSONString(Object object) {
        // Not wrapped: a serialisation exception reaches the caller.
        return JSON.toJSONString(object);
    }
}
