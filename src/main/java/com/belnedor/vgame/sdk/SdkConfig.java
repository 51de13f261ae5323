package com.belnedor.vgame.sdk;

public class SdkConfig {

    /** The game server; by default the stand-in on this machine. Set it before ApiUrls loads. */
    public static String baseUrl = "http://127.0.0.1:8765/";

    /** Manifest meta-data keys start with this, e.g. VGAME_GAME_ID. */
    public static final String appKeyPrefix = "VGAME";
}
