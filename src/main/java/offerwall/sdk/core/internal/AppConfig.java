package offerwall.sdk.core.internal;

/** 积分墙的运行配置：接入方与设备的信息，以及后台 /v1/config 下发的配置 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String offerWallId;          // 接入方的应用id (aid)
    public String userId;
    public String deviceId;
    public String language;

    public String toolBarColor;
    public String toolBarTextColor;
    public String statusBarColor;
    public String doTaskColor;
    public String doTaskTextColor;
    public String coinUnit = "";
    public String coinIconUrl;
    public String coinBgColor;
    public String pointTextColor;
    public String guideTitle;
    public boolean debugMode;
    public boolean deepLinkEnabled;
    public boolean checkVpn;
    public boolean checkProxy;
    public int developerCheckMode;      // 1: 检测开发者选项
    public int reportTimes;             // 传感器信息上报次数
    public int reportInterval;          // 上报间隔，秒
    public boolean taskDialogShown;
}
