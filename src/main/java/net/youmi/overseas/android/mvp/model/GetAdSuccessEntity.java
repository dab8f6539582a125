package net.youmi.overseas.android.mvp.model;

/** 已发放、待提示的积分 */
public class GetAdSuccessEntity {
    private int points;
    private String pointsFloatStr;

    public int getPoints() {
        return points;
    }

    public String getPointsFloatStr() {
        return pointsFloatStr;
    }
}
