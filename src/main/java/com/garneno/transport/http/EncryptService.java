/*
 * Builds and sends the app's JSON POST requests through OkGo. postData fills a RequestVo envelope
 * from shared state: stored login data, the application instance, build info, the clock, the time
 * zone and the last known location in TransportHelper. It then serialises the envelope and
 * executes it with the caller's AuthCallBack. postOcrData sends only an image field. Both tag the
 * request with the activity that is current at send time.
 */
package com.garneno.transport.http;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.garneno.transport.TransportApp;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.model.LoginData;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.util.AppUtil;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.OkGo;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.DateUtil;

import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 所有业务请求的出口：补全请求信封（登录凭证、设备、网络、时间、最近位置）后以 JSON 方式 POST。
 * 请求以当前界面 TransportHelper.mActivity 为 tag，LoadingDialogCallback 取消加载框时按它取消请求。
 */
public class EncryptService {

    /**
     * Lazy holder: the instance is created on the first getInstance call, and class initialisation
     * guarantees there is only one across threads.
     */
    private static class SingletonInstance {
        private static final EncryptService INSTANCE = new EncryptService();
    }

    public static EncryptService getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private EncryptService() {
    }

    public void postData(String url, RequestVo vo, AuthCallBack callback) {
        // A null body still gets a full envelope, so every postData call carries event id, device
        // and time fields.
        if (vo == null) {
            vo = new RequestVo();
        }
        // Fills the fields in place, overwriting any the caller set. It must run before
        // serialisation so the values reach the JSON.
        fillEnvelope(vo);
        String json = FastJsonUtils.toJSONString(vo);
        Logger.d("jztcys", "post " + url);
        // The tag is whichever activity is current at this moment and may be null.
        OkGo.<String>post(url).tag(TransportHelper.mActivity).upJson(json).execute(callback);
    }

    /**
     * OCR 识别：请求体只有 Base64 图片 {"image": "..."}，返回的是平铺的识别字段（如 name、num、plate_num）。
     */
    public void postOcrData(String url, String base64Image, AuthCallBack callback) {
        // No envelope here: token, user id and location are not sent with OCR requests.
        JSONObject body = new JSONObject();
        body.put("image", base64Image);
        OkGo.<String>post(url).tag(TransportHelper.mActivity).upJson(body.toJSONString()).execute(callback);
    }

    /**
     * Each call generates a fresh random event_id, so sending the same vo twice gives two distinct
     * ids.
     */
    private void fillEnvelope(RequestVo vo) {
        LoginData loginData = TransportHelper.getInstance().getmLoginData();
        // Without login data, token and user_id keep whatever the caller placed in the vo.
        if (loginData != null) {
            vo.setToken(loginData.token);
            vo.setUser_id(loginData.user_id);
        }
        vo.setEvent_id(UUID.randomUUID().toString());
        TransportApp app = TransportApp.INSTANCE;
        // Version and network type need a Context and are skipped if the application instance is
        // not yet set.
        if (app != null) {
            vo.setApp_version(AppUtil.getAppVersionName(app, app.getPackageName()));
            vo.setNet_type(NetworkUtils.getNetworkTypeName(app));
        }
        vo.setOs_type("android");
        vo.setOs_name(Build.MODEL);
        vo.setOs_version(Build.VERSION.RELEASE);
        vo.setOs_brand(Build.BRAND);
        // Send time is the device's local clock, so the default zone id is sent alongside it.
        vo.setSend_time(DateUtil.datetimeToString(new Date()));
        vo.setTime_zone(TimeZone.getDefault().getID());
        // Location fields are filled only once a location is known. In that case gps_type is the
        // fixed code "2".
        if (TransportHelper.mCurrentLocation != null) {
            vo.setGps_lat(String.valueOf(TransportHelper.mCurrentLocation.getLatitude()));
            vo.setGps_lng(String.valueOf(TransportHelper.mCurrentLocation.getLongitude()));
            vo.setGps_add(TransportHelper.mCurrentLocation.getAddress());
            vo.setGps_type("2");
        }
    }
}
