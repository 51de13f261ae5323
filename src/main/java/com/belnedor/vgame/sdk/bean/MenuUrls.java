/*
 * Immutable bundle of the init reply, built by ResponseParser.parseInitData: a screen flag and
 * five page URLs. Built that way, all six values are present, since a missing field makes the
 * parser return null instead.
 */
package com.belnedor.vgame.sdk.bean;

public class MenuUrls {

    /**
     * True only when the reply's orientation was "portrait"; landscape or any other value gives
     * false.
     */
    private final boolean verticalScreen;
    private final String splashUrl;
    private final String giftUrl;
    private final String serviceUrl;
    private final String messageUrl;
    private final String personalCenterUrl;

    public MenuUrls(boolean verticalScreen, String splashUrl, String giftUrl, String serviceUrl,
                    String messageUrl, String personalCenterUrl) {
        this.verticalScreen = verticalScreen;
        this.splashUrl = splashUrl;
        this.giftUrl = giftUrl;
        this.serviceUrl = serviceUrl;
        this.messageUrl = messageUrl;
        this.personalCenterUrl = personalCenterUrl;
    }

    public boolean isVerticalScreen() {
        return verticalScreen;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getPersonalCenterUrl() {
        return personalCenterUrl;
    }
}
