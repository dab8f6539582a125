package net.youmi.overseas.android.mvp.model;

import offerwall.sdk.core.internal.database.model.TranslateRecord;

/** 一种语言的界面文字，存入youmi_translate_str */
public class TranslateEntity extends TranslateRecord {
}
