/*
 * Gathers fixed settings, status and type codes, tab titles and on-screen text as interface
 * constants. Most status and type codes are strings of digits rather than ints, so they must be
 * compared with string equality, and "01" never equals "1". The title arrays are final references,
 * but their elements stay writable.
 */
package com.garneno.transport.constant;

public interface ParamConst {


    /**
     * PAGE_SIZE is the number of list rows per page.
     */
    int PAGE_SIZE = 10;
    String APP_DB_NAME = "jzy";
    boolean CRASH_OPEN = false;
    int DB_VERSION = 1;

    boolean Debug = false;
    /**
     * Examples: "010-12345678" fits the first alternative (3 digits, a hyphen, 8 digits), and
     * "13812345678" fits the last (7 to 12 digits with no hyphen).
     */
    String TEL_PATTERN = "\\d{3,4}-\\d{8}|\\d{3,4}-\\d{7}|\\d{3,4}-\\d{5}|\\d{7,12}";
    String[] CARD_TYPES = {"中国移动", "中国联通", "中国电信"};
    /**
     * Each array lists tab titles in order. DRIVER_PAGE_TITS has ten entries, so any code that
     * reads these titles by index depends on this order.
     */
    String[] OWNER_PAGE_TITS = {"待发布", "待提货", "在途中", "已完成", "已取消", "异常运单"};
    String[] PROXY_RECIEVE_TITS = {"合约运单", "中标运单"};
    String[] DRIVER_PAGE_TITS = {"合约订单", "我的投标", "待提货", "在途中", "待签收", "查看费用", "待评价", "已完成", "已取消", "异常运单"};
    String[] PROXY_MINE_PAGE_TITS = {"确认运单", "跟踪运单", "签收运单", "评价运单", "异常运单"};

    String HZ_SAVE_TYPE_DRAFT = "0";
    String HZ_SAVE_TYPE_RELEASE = "1";

    String HZ_HWQD_NOT_SAVE_INFO_TYPE = "0";
    String HZ_HWQD_SAVE_INFO_TYPE = "1";

    String HZ_HWQD_TYPE_FILE = "0";
    String HZ_HWQD_TYPE_PHOTO = "1";

    String REQUEST_FACE_PHOTO_TYPE = "1"; //拍照上传
    String REQUEST_FACE_SYSTEM_PHOTO_TYPE = "2";// 系统头像

    /**
     * Publish types are two-digit strings, "01" and "02". The treaty agree and reject answers just
     * below use single digits.
     */
    String FBLX_TREATY = "01";
    String FBLX_TENDER = "02";

    String FBLX_TREATY_AGREE = "0";
    String FBLX_TREATY_REJECT = "1";
    /**************************货主************************/
    int HZ_SAVE_MAIN_WAYBILL_TYPE_SAVE = 0;             //保存
    int HZ_SAVE_MAIN_WAYBILL_TYPE_UPDATE = 1;           //修改
    int HZ_SAVE_MAIN_WAYBILL_TYPE_SAVE_FROM_COPY = 2;   //复制

    /**************************网络返回码相关************************/
    String EX_HTTP_UPDATEED = "0";
    String EX_HTTP_NEED_UPDATE = "1";
    String EX_HTTP_FORCE_UPDATE = "9";
    String EX_HTTP_SLIENT_UPDATE = "3";


    String POST_JSON_KEY_IMEI = "imei";
    String POST_JSON_KEY_SPID = "spid";
    String POST_JSON_KEY_ICCID = "iccid";

    String GPS_TYPE_BAIDU = "1";//百度坐标
    String GPS_TYPE_GAODE = "2";//火星坐标


    String NET_REQUEST_TXT = "正在请求网络...";
    String REQUEST_NET_ERR = "请求网络错误，请稍后再试";
    String LOADING_TXT = "正在加载中...";
    String UPLOADING_TXT = "正在上传图片...";



    /*****************注册相关**********************/
    String SMS_TYPE_REG = "0";
    String GET_CODE_TXT = "正在获取验证码...";
    String REGISTER_TXT = "正在注册...";
    /**
     * Here "0" means success and "1" means not yet verified. The AUTH_* group below reuses 0, 1
     * and 2 and adds "3" and "9".
     */
    String USER_IS_ID_UNAUTH = "1";//尚未认证
    String USER_IS_ID_AUTH_SUCCESS = "0";//认证成功
    String USER_IS_ID_AUTH_FAIL = "2";//实名认证失败


    /**************************登陆相关********************************/
    String LOGIN_TXT = "正在登录...";


    /**
     * These are the two login modes, by mobile code or by account and password.
     */
    int LOGIN_BY_MOBILE_CODE = 1;
    int LOGIN_BY_ACCOUNT_PWD = 2;

    String LOGIN_USER = "USER_LOGIN";
    String LOGIN_USER_PNO = "USER_LOGIN_MOBILE";
    String LOGIN_USER_ID = "USER_LOGIN_ID";
    /**************************权限认证************************************/
    String AUTH_TXT = "正在提交认证信息...";
    String AUTH_AUDITING = "1";
    String AUTH_SUCCESS = "0";//认证成功
    String AUTH_AUDIT_FAIL = "2";//认证失败
    String AUTH_ROLE_STOP = "3";//角色停用
    String AUTH_ROLE_DELETE = "9";//角色已删除

    /**************************司机异常上传相关**************************/
    String EXCEPTION_HW_NORMAL = "0";//正常
    String EXCEPTION_HW_ABNORMAL = "1";//票货异常



    //子运单状态
    String CHILD_WAYBILL_PROCESS_CAOGAO = "0";//草稿
    String CHILD_WAYBILL_PROCESS_PUBLISHING = "1";//发布中
    String CHILD_WAYBILL_PROCESS_PUBLISHED = "2";//待接单
    String CHILD_WAYBILL_PROCESS_SPLIT_CHILD = "3";//拆单中
    String CHILD_WAYBILL_PROCESS_CHECK_DRIVER = "4";//待指派
    String CHILD_WAYBILL_PROCESS_UNPICK = "5";//待提货
    String CHILD_WAYBILL_PROCESS_ARRIVAL_RECEPTION = "6";//待到货
    String CHILD_WAYBILL_PROCESS_UNSIGN = "7";//待签收
    String CHILD_WAYBILL_PROCESS_UNCHECK_FEE = "8";//待核费
    String CHILD_WAYBILL_PROCESS_UNCOMMENT = "9";//待评价
    String CHILD_WAYBILL_PROCESS_FINISHED = "10";//已完成

    //我的运单状态
    String MY_WAYBILL_NO_EXCEPTION = "0";//无异常
    String MY_WAYBILL_IS_CANCELED = "1";//已取消
    String MY_WAYBILL_IS_ABNORMAL = "2";//异常

    /**
     * This shares the value "1" with MY_WAYBILL_IS_CANCELED.
     */
    String MY_WAYBILL_STATUS_IS_CANCEL = "1";//已拒绝（终止）
    String ACCOUNT_IS_MAIN = "0";//主账号
    String ACCOUNT_IS_CHILD = "1";//子账号

    String PAY_TYPE_CASH_AND_OILCARD = "1";//现金+油卡

    /**
     * 角色ID
     */
    int ROLE_OWNER_ID = 1;
    int ROLE_PROXY_ID = 2;
    int ROLE_DRIVER_ID = 3;

    /**
     * This mask stands in for a hidden phone number.
     */
    String SHOW_HIDDEN_TEL_VAL = "****";


    String CHANNEL_ID = "channel_id";

    /*******************************支付***********************************/
    int ALIPAY_PAY_TYPE = 1;
    int WEIXIN_PAY_TYPE = 0;

    String PUSH_DEVICEID = "pushDeviceId";
    String APP_TAG = "jztcys";
}
