package com.belnedor.vgame.sdk;

public class SdkConfig {

    /** The game server, here the stand-in on this machine; set it before ApiUrls loads. */
    public static String baseUrl = "http://127.0.0.1:8765/";

    public static final String appKeyPrefix = "VGAME";
}
