/*
 * Groups shared constants into two nested holders: integer result codes, and string keys whose
 * values are mostly lower snake_case names. Nothing here runs or keeps state; other code only
 * reads the fields. Because each field is a compile-time constant, Java inlines its value into the
 * code that uses it, so changing a value needs those callers recompiled too.
 */
package com.evdelix.ysdk.common;

public class UnionCode {
    /**
     * Only two codes are named here, 0 for success and -1 for failure; any other integer has no
     * name in this class.
     */
    public static final class ResponseCode {
        public static final int ERR_FAIL = -1;
        public static final int CODE_OK = 0;
    }

    /**
     * The value of each field, not its Java name, is the string actually used, so renaming a field
     * leaves behaviour alone but editing a value changes the key for every caller.
     */
    public static final class ServerParams {
        public static final String ACCESS_TOKEN = "access_token";
        public static final String UNION_APP_ID = "union_app_id";
        public static final String UNION_USER_ACCOUNT = "union_user_account";
        public static final String UNION_PASSWORD = "union_password";
        public static final String UNION_NEW_PASSWORD = "union_new_password";
        public static final String SIGN = "sign";
        public static final String UNION_CHANNEL = "union_channel";
        public static final String TIME = "time";
        public static final String UNION_EVENT = "union_event";
        public static final String TEL_NUM = "tel_num";
        public static final String VERIFY_CODE = "verify_code";
        public static final String CURRENCY_CODE = "currency_code";
        public static final String RATE = "rate";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String PRODUCT_AMOUNT = "product_amount";
        public static final String APP_DATA = "app_data";
        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String PAY_TYPE = "pay_type";
        public static final String SERVER_ID = "server_id";
        public static final String ROLE_LEVEL = "role_level";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_ID = "role_id";
        public static final String TOTAL_CHARGE = "total_charge";
        public static final String USER_ONLINE_TIME = "user_online_time";
        public static final String DEVICE_ID = "device_id";
        public static final String ANDROID_ADV_ID = "android_adv_id";
        /**
         * ANDROID_IMEI and IMEI hold different strings, so they name two separate keys and are not
         * interchangeable.
         */
        public static final String ANDROID_IMEI = "android_imei";
        public static final String IMEI = "imei";
        public static final String IMSI = "imsi";
        public static final String MAC = "mac";
        public static final String AGENT_TYPE = "agent_type";
        public static final String NET_TYPE = "net_type";
        public static final String BLUETOOTH = "bluetooth";
        public static final String WIFI_NAME = "wifi_name";
        /**
         * The field is spelled USER_AGETN while its value is user_agent; callers must use the
         * field name exactly as written.
         */
        public static final String USER_AGETN = "user_agent";
        public static final String SCREEN_SIZE = "screen_size";
        public static final String ANDROID_ID = "android_id";
        /**
         * SDK_VER and SDK_VERSION hold different strings, as do OS_VER and SYSTEM_VERSION, so each
         * pair names two separate keys.
         */
        public static final String SDK_VER = "sdk_ver";
        public static final String OS_TYPE = "os_type";
        public static final String OS_VER = "os_ver";
        public static final String DEVICE_NAME = "device_name";
        public static final String BATTERY_LEVEL = "battery_level";
        public static final String SCREEN_BRIGHTNESS = "screen_brightness";
        public static final String APPLICATION_VERSION = "application_version";
        public static final String SDK_VERSION = "sdk_version";
        public static final String BRAND = "brand";
        public static final String PACKAGE_NAME = "package_name";
        public static final String MODEL = "model";
        public static final String EXTRA_DATA = "extra_data";
        public static final String SYSTEM_VERSION = "system_version";
        public static final String SCREEN_WIDTH = "screen_width";
        public static final String SCREEN_HEIGHT = "screen_height";
        /**
         * Unlike the surrounding keys, these two values are camelCase rather than snake_case.
         */
        public static final String UNION_EVENT_BIND_TEL = "bindTel";
        public static final String UNION_EVENT_FORGET_PASSWORD = "forgetPassword";
        /**
         * UNION_EXTEND and EXTEND are separate keys that differ only by the union_ prefix.
         */
        public static final String UNION_EXTEND = "union_extend";
        public static final String FROM = "from";
        public static final String ASYNC_CALLBACK_URL = "async_callback_url";
        public static final String USER_ID = "user_id";
        /**
         * The field name and its value differ here: APP_NAME holds application_name.
         */
        public static final String APP_NAME = "application_name";
        public static final String ACTION_TYPE = "action_type";
        public static final String EXTEND = "extend";
        public static final String GAME_CHANNEL_ID = "game_channel_id";
        public static final String ORDER = "order";
        public static final String SCOPE = "scope";

    }
}
