package net.youmi.overseas.android.mvp.model;

public class SdkRegisterEntity {
}
