package offerwall.sdk.core.internal;

import net.youmi.overseas.android.mvp.model.ConfigEntity;

/** 积分墙的运行配置：接入方与设备的信息，以及后台 /v1/config 下发的配置 */
public class AppConfig extends ConfigEntity {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String offerWallId;          // 接入方的应用id (aid)
    public String userId;
    public String deviceId;
    public String language;
    public boolean taskDialogShown;
}
