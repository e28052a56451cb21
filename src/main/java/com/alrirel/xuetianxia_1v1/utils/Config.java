package com.alrirel.xuetianxia_1v1.utils;

/**
 * 服务器地址与第三方平台配置
 * <p>
 * Every server address comes from a setting: the system property "xtx.NAME" when it is set (a run
 * or a test points the app at this machine with it), else the address given as the default.
 */
public class Config {

    public enum ServerMode {
        MODE_OFFLINE, MODE_ONLINE_TEST_SERVER, MODE_ONLINE_SERVER
    }

    public static final ServerMode SERVER_MODE = ServerMode.valueOf(setting("SERVER_MODE", "MODE_ONLINE_SERVER"));

    /**
     * REST base URL, ends with "/". Read each time RetrofitInstance is asked for, so a test may
     * set it after start.
     */
    public static String API_SERVER = setting("API_SERVER", "https://api.edu-app.example/");

    /**
     * 小班课购买与支付的 H5 页面. Read at each use, like API_SERVER, so a test may point them at this
     * machine after start.
     */
    public static String H5_LOCAL_TEST = setting("H5_SERVER", "http://h5local.edu-app.example/smallclass");
    public static String H5_ONLINE_TEST = setting("H5_SERVER", "https://h5test.edu-app.example/smallclass");
    public static String H5_ONLINE = setting("H5_SERVER", "https://h5.edu-app.example/smallclass");

    public static final String AgoraAppId = "YOUR_AGORA_APP_ID";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";
    public static final String SINA_APP_ID = "YOUR_SINA_APP_ID";
    public static final String SIAN_APP_SECRET = "YOUR_SINA_APP_SECRET";
    public static final String SIAN_URL_CALLBACK = "http://sns.whalecloud.com";

    public static String setting(String name, String defaultValue) {
        return System.getProperty("xtx." + name, defaultValue);
    }
}
