package net.youmi.overseas.android.mvp.model;

/** 上传的错误记录 */
public class ErrorRecordEntity {
    public long appId;
    public long userId;
    public String type;
    public String req;
    public String reason;

    public ErrorRecordEntity(long appId, long userId, String type, String req, String reason) {
        this.appId = appId;
        this.userId = userId;
        this.type = type;
        this.req = req;
        this.reason = reason;
    }
}
