/*
 * Static settings that both Channel_uc init methods copy into GameParamInfo, plus the SDK debug
 * flag passed to initSDK.
 */
package com.brivovia.ucgamesdk;

public class UCSdkConfig {
    //cid
    public static int cpId = 53112;
    //GameId
    public static int gameId = 544231;
    //分区id
    public static int serverId = 0;
    //是否为Debug模式。true为Debug模式，否则为release模式
    public static boolean debugMode = false;
}
