package net.youmi.overseas.android.mvp.model;

/** 后台对积分墙的配置 */
public class ConfigEntity {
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
    public int developerCheckMode;
    public int reportTimes;
    public int reportInterval;
}
