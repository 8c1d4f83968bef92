/*
 * Global mutable storage paths and server addresses held in static fields; tests reassign the
 * platform addresses to a test server.
 */
package main.opalyer.rbrs.utils;

//路径与服务器地址配置
public class OrgConfigPath {

    //游戏存档目录，启动时设为 外部存储/AvgOrangeNewAloneFlower/<gindex>
    public static String PathBase;
    /**
     * Starts with a slash, so it is appended straight to PathBase, giving .../<gindex>/flower.sav
     * as StartApp builds it.
     */
    public static String saveFileName = "/flower.sav";

    //平台服务器
    public static String platformBaseUrlV1 = "https://openapi.platform.example";
    public static String platformBaseUrlV2 = "https://oapi.platform.example";

    //支付服务器配置地址，下面的路径由 SplashModel.getCfgInfo 从配置中读取
    public static String orgBaseUrl = "https://pay.platform.example/cfg";
    /**
     * These stay null until filled from the configuration, so reading them earlier gives null
     * addresses.
     */
    public static String loginBaseUrl;
    public static String pathGenerate;
    public static String pathGetCode;
    public static String pathGetUserATs;
    public static String pathNotify;
    public static String pathQueryOrder;
    public static String PayCallback;
}
