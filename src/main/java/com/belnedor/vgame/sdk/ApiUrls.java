/*
 * Builds each SDK endpoint URL once, when the class loads, by appending a fixed script path and
 * query to SdkConfig.baseUrl. SdkController.getGameUrl appends the game id and the session id to
 * playUrl.
 */
package com.belnedor.vgame.sdk;

public class ApiUrls {

    public static final String initUrl = SdkConfig.baseUrl + "micorapp.php?ac=index&op=init";
    public static final String checkOrderUrl = SdkConfig.baseUrl + "index.php?ac=checkorder&op=check";
    public static final String loginUrl = SdkConfig.baseUrl + "micorapp.php?ac=user&op=login";
    public static final String codeUrl = SdkConfig.baseUrl + "micorapp.php?ac=code&op=get";
    public static final String registerUrl = SdkConfig.baseUrl + "micorapp.php?ac=user&op=register";
    public static final String playUrl = SdkConfig.baseUrl + "index.php?ac=play&os=android&driver=app";
    public static final String forgetPasswordUrl = SdkConfig.baseUrl + "micorapp.php?ac=user&op=forgetPwd";

}
