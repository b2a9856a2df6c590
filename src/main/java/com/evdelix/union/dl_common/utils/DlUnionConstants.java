/*
 * Groups fixed string keys and int codes into nested static final classes, each holding one kind
 * of value: a preference key, numeric result codes, device field names, application event codes,
 * init configuration names, login response fields, and role fields with their action codes.
 * Nothing here holds state or runs logic, so every member is a compile-time constant that other
 * code reads as, for example, DlUnionConstants.ErrorCode.ERR_OK. A changed value changes every
 * place that compares against it.
 */
package com.evdelix.union.dl_common.utils;

public class DlUnionConstants {

    /**
     * Holds the key string for a single cached entry.
     */
    public static final class SpConstant {
        public static final String SP_CACHE_USER_INFO_AGENT_ID = "cache_user_info_agent_id";
    }

    /**
     * Every code is a distinct int. The general results run from 0 to 8, ERR_INTERNAL is -1,
     * payment results are 11 to 14, and login and exit results are 21 to 27 and 30 to 33. A new
     * code must not reuse any of these values, because nothing here checks for duplicates.
     */
    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        /* 用户取消*/
        public static final int ERR_CANCEL = 1;
        /* 未知错误 */
        public static final int ERR_UNKNOWN = 2;
        /* 参数不全 */
        public static final int ERR_ILL_PARAMS = 3;
        /* 失败 */
        public static final int ERR_FAIL = 4;
        /* 未登录*/
        public static final int ERR_NO_LOGIN = 5;
        /* 服务器繁忙 */
        public static final int ERR_SERVER_BUSY = 6;
        /* 实名注册失败*/
        public static final int ERR_REAL_NAME_REGIST_FAIL = 7;
        /* 初始化失败*/
        public static final int INIT_FAIL = 8;

        /**
         * This is the only negative code, so a check such as code > 0 does not catch it.
         */
        public static final int ERR_INTERNAL = -1;//内部错误

        public static final int ERR_PAY_FAIL = 11;//支付失败(通用)

        public static final int ERR_PAY_CANCEL = 12;//支付取消

        public static final int ERR_PAY_IN_PROGRESS = 13;// 支付进行中，拉起支付失败

        public static final int ERR_PAY_INTERNAL_FAIL = 14; //支付内部错误


        public static final int ERR_LOGIN_IN_PROGRESS = 21;// 拉起登录中
        public static final int LOGOUT_SUCCESS = 22;// 退出登录成功
        public static final int LOGOUT_FAIL = 23;// 退出登录失败
        public static final int NO_LOGOUT_API = 24;// 无退出登录接口
        public static final int EXIT_WITH_UI = 25;// 带UI退出
        public static final int EXIT_NO_UI = 26;// 不带UI退出
        public static final int ERR_LOGIN_REPORT_ERROR = 27;// 登录上报错误
        public static final int ERR_LOGOUT_WITH_UI = 30;// 带UI退出登录
        public static final int ERR_LOGOUT_NO_UI = 31;// 不带UI退出登录


        /**
         * The two dialog results are declared out of numeric order: continue is 33 and quit is 32.
         * Compare against the names rather than assuming the order.
         */
        public static final int CONTINUE_GAME = 33;// exit对话框 继续游戏
        public static final int QUIT_GAME = 32;// exit对话框 退出游戏
    }

    /**
     * The values are lowercase snake_case field names. The constant name USER_AGETN holds the
     * value "user_agent", so anything matching the field uses that value, not the spelling of the
     * name.
     */
    public static final class ServerParams {

        public static final String SDK_VER = "sdk_ver";
        public static final String OS_TYPE = "os_type";
        public static final String OS_VER = "os_ver";
        public static final String NET_TYPE = "net_type";
        public static final String DEVICE_ID = "device_id";
        public static final String DEVICE_NAME = "device_name";
        public static final String ANDROID_ID = "android_id";
        public static final String IMSI = "imsi";
        public static final String ANDROID_IMEI = "android_imei";
        public static final String ANDROID_ADV_ID = "android_adv_id";
        public static final String PACKAGE_NAME = "package_name";
        public static final String MAC = "mac";
        public static final String BRAND = "brand";
        public static final String WIFI_NAME = "wifi_name";
        public static final String BLUETOOTH = "bluetooth";
        public static final String SCREEN_BRIGHTNESS = "screen_brightness";
        public static final String SCREEN_WIDTH = "screen_width";
        public static final String SCREEN_HEIGHT = "screen_height";
        public static final String BATTERY_LEVEL = "battery_level";
        public static final String USER_AGETN = "user_agent";
        public static final String MODEL = "model";

    }

    /**
     * There are three event codes, 1 to 3, with no zero value, so 0 cannot be taken for any of
     * them.
     */
    public static final class ApplicationEvent {
        public static final int BEFORE_ON_CREATE = 1;
        public static final int AFTER_ON_CREATE = 2;
        public static final int ON_BIND_CONTEXT = 3;
    }

    /**
     * The values are uppercase configuration names, and several of them differ from their constant
     * names.
     */
    public static final class InitCfg {

        public static final String APP_ID = "APP_ID";
        public static final String APP_NAME = "APP_NAME";
        public static final String APP_KEY = "APP_KEY";
        /**
         * GAME_ID and CHANNEL_GAME_ID below hold the same string "CHANNEL_GAME_ID", so both
         * constants read and write one entry.
         */
        public static final String GAME_ID = "CHANNEL_GAME_ID";
        public static final String PRODUCT_NAME = "PRODUCT_NAME";
        public static final String PUBLIC_KEY = "PUBLIC_KEY";
        public static final String CPID = "CPID";
        public static final String MERCHANT_ID = "MERCHANT_ID";
        public static final String RATE = "RATE";
        public static final String BACKGROUND_TRANSPARENT = "BACKGROUND_TRANSPARENT";
        public static final String SHOW_EXIT = "SHOW_EXIT";
        public static final String LANDSCAPE = "LANDSCAPE";
        public static final String CODE = "CODE";
        public static final String DESCRIPTION = "DESCRIPTION";
        public static final String VERSION = "VERSION";
        /**
         * The value repeats the word CHANNEL ("CHANNEL_CHANNEL_NAME"), and CHANNEL_ID does the
         * same. Any stored name must match these values exactly.
         */
        public static final String CHANNEL_NAME = "CHANNEL_CHANNEL_NAME";
        public static final String CHANNEL_SDK_VERSION = "CHANNEL_SDK_VERSION";
        public static final String CHANNEL_GAME_ID = "CHANNEL_GAME_ID";
        public static final String CHANNEL_ID = "CHANNEL_CHANNEL_ID";


        /**
         * These two values start with DL_, not with the JH_ prefix of their constant names.
         */
        public static final String JH_AGENT_GAME_ID = "DL_AGENT_GAME_ID";
        public static final String JH_AGENT_CHANNEL_ID = "DL_AGENT_CHANNEL_ID";
    }

    /**
     * 登陆成功获返回
     **/
    public static final class LOGIN_RSP {
        /**
         * UID here and User.UID both hold "uid", so they name the same field.
         */
        public static final String UID = "uid";
        public static final String TOKEN = "token";
        public static final String CODE = "code";
        public static final String LOGIN_INFO = "loginInfo";

    }

    /**
     * Mixes three kinds of member: camelCase field names, uppercase ITEM_ and COIN names, and
     * snake_case time names, plus int action codes.
     */
    public static final class User {
        public static final String UID = "uid";
        public static final String ACTION = "action";
        public static final String BALANCE = "balance";
        public static final String NAME = "name";
        public static final String VIP_LEVEL = "vipLevel";
        public static final String PARTY_NAME = "partyName";
        public static final String ROLE_ID = "roleID";
        public static final String ROLE_NAME = "roleName";
        public static final String ROLE_LEVEL = "roleLevel";
        public static final String SERVER_ID = "serverID";
        public static final String SERVER_NAME = "serverName";
        /**
         * The action codes run from 1 to 4 and do not overlap with the other int constants of this
         * class.
         */
        public static final int ENTER_SERVER = 1; // 登录游戏
        public static final int CREATE_ROLE = 2; // 创建角色
        public static final int UPDATE_LEVEL = 3; // 角色升级
        public static final int BUY_ITEM = 4; // 用户购买
        public static final String ITEM_NAME = "ITEM_NAME";
        public static final String ITEM_COUNT = "ITEM_COUNT";
        public static final String ITEM_DESC = "ITEM_DESC";
        public static final String CONSUME_COIN = "CONSUME_COIN";
        public static final String CONSUME_BIND_COIN = "CONSUME_BIND_COIN";
        public static final String REMAIN_COIN = "REMAIN_COIN";
        public static final String REMAIN_BIND_COIN = "REMAIN_BIND_COIN";
        public static final String ROLE_CREATE_TIME = "role_create_time";
        public static final String ROLE_UPDATE_TIME = "role_update_time";
    }
}
