/*
 * Static holders for the game id, both as a number and as text.
 */
package com.belnedor.vgame.sdk;

public class GameInfo {
    public static int gameId;
    public static String gameIdString;
}
