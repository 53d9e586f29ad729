/*
 * Holds shared request codes, handler message codes and key strings as interface constants, so
 * every screen that starts another screen, or reads stored values, uses the same number or name.
 * The int constants tell apart which request a result answers or which message a handler gets. The
 * String constants name the values passed between screens or kept in storage. All fields are
 * implicitly public static final constant expressions, so callers copy their values in when
 * compiled, and changing one means rebuilding every class that uses it.
 */
package com.garneno.transport.constant;

public interface IntentConst {
    /**
     * This request code is 10000, outside the block of sequential codes that begins at 1001.
     */
    int PRIVACY_READ_REQUEST_CODE = 10000;
    String AGREE_PRIVACY_PROTOCOL = "agreePrivacyProtocol";
    String WAY_BILL_DETAIL = "wayBillDetail";
    String MAIN_WAY_BILL_DETAIL = "mainWayBillDetail";
    String CURRENT_CHILD_RUNNING_WAYBILL = "currentChildRuningWayBill";
    String DIAL_TEL_NUM = "dialTelNum";
    /**
     * Request codes from here are numbered one by one from 1001. A returning screen tells requests
     * apart only by this int, so a new code needs a number not already in use.
     */
    int REGISTER_REQUEST_CODE = 1001;
    int FORGET_PWD_REQUEST_CODE = 1002;
    int SELECT_ONE_IMAGE_REQUEST_CODE = 1003;
    int SELECT_MULTI_IMAGE_REQUEST_CODE = 1004;
    int SELECT_IMAGE_PREVIEW_REQUEST_CODE = 1005;
    int SELECT_IMAGE_DRIVER_LIC_REQUEST_CODE = 1006;
    int SELECT_IMAGE_CAR_LIC_REQUEST_CODE = 1007;
    int SELECT_IMAGE_BUSI_ADDR_REQUEST_CODE = 1008;
    int SELECT_IMAGE_BUSI_AUTH_REQUEST_CODE = 1009;
    int SELECT_AUTH_OWNER_ROLE_REQUEST_CODE = 1010;
    int SELECT_AUTH_PROXY_ROLE_REQUEST_CODE = 1011;
    int SELECT_AUTH_DRIVER_ROLE_REQUEST_CODE = 1012;
    int SELECT_REG_ID_FRONT_REQUEST_CODE = 1013;
    int SELECT_REG_ID_BACK_REQUEST_CODE = 1014;
    int SELECT_REG_ID_FACE_FRONT_REQUEST_CODE = 1015;
    int SELECT_REG_ID_FACE_BACK_REQUEST_CODE = 1016;
    int SELECT_DRIVER_LINE_REQUEST_CODE = 1017;
    int SELECT_DRIVER_REQUEST_CODE = 1018;
    int SELECT_CAR_REQUEST_CODE = 1019;
    int DRIVER_TREATY_CONFIRM_REQUEST_CODE = 1020;
    int DRIVER_TREATY_REJECT_REQUEST_CODE = 1021;
    int DRIVER_CANCEL_BID_REQUEST_CODE = 1022;
    int DRIVER_BID_DETAIL_REQUEST_CODE = 1023;
    int DRIVER_CONFIRM_MONEY_REQUEST_CODE = 1024;
    int DRIVER_CONFIRM_PICK_REQUEST_CODE = 1025;
    int DRIVER_UPLOAD_EXCEPTION_REQUEST_CODE = 1026;
    int DRIVER_UPLOAD_SIGN_REQUEST_CODE = 1027;
    int DRIVER_ADD_CAR_REQUEST_CODE = 1028;
    int DRIVER_DEL_CAR_REQUEST_CODE = 1029;
    int DRIVER_CHECK_FEE_REQUEST_CODE = 1030;
    int DRIVER_CHECK_FEE_CONFIRM_REQUEST_CODE = 1031;
    int DRIVER_COMMENT_CONFIRM_REQUEST_CODE = 1032;
    int DRIVER_DEL_DRIVER_REQUEST_CODE = 1033;
    int DRIVER_DEL_CHILD_ACCOUNT_REQUEST_CODE = 1034;
    int DRIVER_ADD_CHILD_ACCOUNT_REQUEST_CODE = 1035;
    int DRIVER_ENABLE_CHILD_ACCOUNT_REQUEST_CODE = 1036;
    int DRIVER_DISABLE_CHILD_ACCOUNT_REQUEST_CODE = 1037;
    int DRIVER_EDIT_CHILD_ACCOUNT_REQUEST_CODE = 1038;
    int DRIVER_EDIT_CHILD_ACCOUNT_ROLE_REQUEST_CODE = 1039;
    int DRIVER_ADD_ROLE_REQUEST_CODE = 1040;
    int DRIVER_ACCOUNT_DEL_ROLE_REQUEST_CODE = 1041;
    int DRIVER_TENDER_DETAIL_REQUEST_CODE = 1042;
    int MANAGE_MSG_READ_REQUEST_CODE = 1042;
    int MANAGE_MSG_DEL_REQUEST_CODE = 1043;
    int MANAGE_ROLE_ENABLE_REQUEST_CODE = 1044;
    int MANAGE_ROLE_DISABLE_REQUEST_CODE = 1045;
    int DRIVER_ROLE_DELETE_REQUEST_CODE = 1046;
    int CHECK_PERMISSION_CALL_REQUEST_CODE = 1047;

    /**
     * 请求打电话的
     */
    int REQUEST_CODE_TEL = 1048;

    /**
     * 修改车辆状态
     */
    int DRIVER_ENABLE_CAR_REQUEST_CODE = 1049;
    int DRIVER_DISABLE_CAR_REQUEST_CODE = 1050;

    /**
     * 读取异常
     */
    int DRIVER_READ_EXCEPTION_REQUEST_CODE = 1051;
    int USER_PHOTO_REQUEST_CODE = 1052;
    int GUEST_LOGIN_REQUEST_CODE = 1053;
    int DRIVER_ARRIVAL_RECEPTION_REQUEST_CODE = 1054;

    /********************货主********************/
    String OWNER_PUBLISH_WAYBILL_TYPE = "owner_publish_waybill_type";
    int OWNER_PUBLISH_MAIN_WAYBILL_REQUEST_CODE = 1100;

    int OWNER_PUBLISH_SELECT_PROXY_REQUEST_CODE = 1101;
    String OWNER_PUBLISH_SELECT_PROXY = "ownerPublishSelectProxy";

    int OWNER_PUBLISH_SELECT_FHR_REQUEST_CODE = 1102;
    String OWNER_PUBLISH_SELECT_FHR = "ownerPublishSelectFhr";

    int OWNER_PUBLISH_SELECT_SHR_REQUEST_CODE = 1103;
    String OWNER_PUBLISH_SELECT_SHR = "ownerPublishSelectShr";

    int OWNER_PUBLISH_SELECT_FP_REQUEST_CODE = 1104;
    String OWNER_PUBLISH_SELECT_FP = "ownerPublishSelectFp";

    /********************物流商********************/
    int PROXY_TENDER_REQUEST_CODE = 1060;
    int PROXY_TREATY_REJECT_REQUEST_CODE = 1061;
    int PROXY_TREATY_CONFIRM_REQUEST_CODE = 1062;
    int PROXY_DEL_DRIVER_REQUEST_CODE = 1063;
    int PROXY_ADD_DRIVER_REQUEST_CODE = 1064;
    int PROXY_SCHEDULE_REQUEST_CODE = 1065;
    int PROXY_SCHEDULE_SEL_DRIVER_REQUEST_CODE = 1066;
    int PROXY_SELECT_DRIVER_BID_REQUEST_CODE = 1067;
    int PROXY_CONFIRM_MONEY_REQUEST_CODE = 1067;
    int PROXY_CANCEL_WAYBILL_REQUEST_CODE = 1068;
    int PROXY_SUB_RELEASE_WAYBILL_REQUEST_CODE = 1069;
    int PROXY_CHECK_FEE_REQUEST_CODE = 1070;
    int PROXY_COMMENT_CONFIRM_REQUEST_CODE = 1071;

    /**
     * This is the key under which a driver chosen by a provider screen is passed back.
     */
    String PROXY_SELECT_DRIVER = "proxySelectDriver";
    /********************网络请求相关********************/
    String LIST_PAGE_SIZE = "listPageSize";

    /**
     * These are the package names of two external navigation apps, plus a minimum app version as a
     * dotted string.
     */
    String NAVI_BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";
    String NAVI_MAP_PACKAGE_NAME = "com.autonavi.minimap";
    String NAVI_MIN_VERSION_NAME = "4.1.3";

    /**
     * These are keys for the last update-check time and the saved forced-update details.
     */
    String LAST_CHECK_UPDATE_TIME = "lastCheckUpdateTime";
    String FORCE_UPDATE_INFO_VAL = "updateInfoVal";
    /**
     * Handler message codes sit in the 100s, away from request codes. They skip 102 and 103, so
     * 100, 101, 104 and 105 are the only values in use.
     */
    int MSG_WHAT_UPDATE_TOAST = 100;
    int MSG_WHAT_NEED_UPDATE = 101;
    int MSG_WHAT_FORCE_UPDATE = 104;
    int MSG_WHAT_SLIENT_UPDATE = 105;

    String WAY_BILL_BID_DETAIL = "wayBillBidDetail";

    /**
     * This key keeps the time of the last location upload.
     */
    String LAST_UPLOAD_LOCATION_TIME = "lastUploadLocationTime";

    /*********************驾驶员我的界面***********************/
    String DRIVER_SELECT_DRIVER = "driverSelectDriver";
    String DRIVER_SELECT_CAR = "driverSelectCar";

    /**********************次账号管理*************************/
    String DRIVER_SELECT_CHILD_ACCOUNT = "selectChildAccount";
    String EDIT_ACCOUNT_ROLE = "editAccountRole";

    /******************物流商我的页面*****************/
    String PROXY_DETAIL_GROUP_CODE = "proxyDetailGroupCode";
    String LOAD_PROXY_DRIVER_LIST_URL = "loadProxyDriverListUrl";

    String OPEN_WEB_URL = "openOnlineFileUrl";
    String OPEN_WEB_TITLE = "openWebTitle";

    /**
     * These keys keep the last known latitude, longitude and city between runs.
     */
    String LAST_LOC_LATITUDE = "lastLatitude";
    String LAST_LOC_LONGITUDE = "lastLongitude";
    String LAST_LOC_CITY = "lastLocationCity";

    /*************************驾驶员相关********************************/
    String WAY_BILL_BID_CODE = "wayBillBidCode";
    String WAY_BILL_MAIN_CODE = "wayBillMainCode";
    String WAY_BILL_CHILD_CODE = "wayBillChildCode";

    String SELECT_DRIVER_LINE = "selectDriverLine";

    String UPLOAD_EXCEPTION = "uploadException";


    /*****************工具栏选中***********/
    String SELECT_ROLE = "selectRole";// 身份选择

    /********************数据字典************************/
    String LATEST_DICT = "localDict";
    String LATEST_DICT_VERSION = "dictVersion";

    /**
     * This key stores the latest login data.
     */
    String LATEST_LOGIN_DATA = "latestLoginData";
}
