package com.alrebex.constants;

public final class ResponseKeys {
    public static final String STATUS = "status";
    public static final String MSG = "msg";
    public static final String DATA = "data";
    public static final String CT = "ct";
    public static final String UL = "ul";
    public static final String ID = "id";
    public static final String URL = "url";
}
