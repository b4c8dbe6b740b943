/*
 * Carries the fields of a game login check to the server as strings: player id, app and merchant
 * ids, a timestamp, player level and a signature. The constructor sets all six, and each field has
 * a plain getter and setter.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqHuaweiLoginBody {
    private String playerId;			//游戏用户的唯一标识
    private String appId;				//应用APP的iD
    private String cpId;				//APP的商户号
    /**
     * Kept as a string, so the caller chooses its format and units.
     */
    private String ts;					//时间戳
    private String playerLevel;		//用户游戏级别
    /**
     * The signature is passed through as given; nothing here builds or checks it.
     */
    private String playerSSign;		//签名认证信息

    public ReqHuaweiLoginBody(String playerId, String appId, String cpId, String ts, String playerLevel, String playerSSign) {
        this.playerId = playerId;
        this.appId = appId;
        this.cpId = cpId;
        this.ts = ts;
        this.playerLevel = playerLevel;
        this.playerSSign = playerSSign;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    /**
     * The getter and setter for playerSSign use a lowercase prefix, unlike the other accessors.
     */
    public String getplayerSSign() {
        return playerSSign;
    }

    public void setplayerSSign(String playerSSign) {
        this.playerSSign = playerSSign;
    }
}
