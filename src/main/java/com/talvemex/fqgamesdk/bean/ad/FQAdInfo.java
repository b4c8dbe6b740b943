/*
 * Holds the fields of one ad event report (ad type, source, action, ids, optional error message)
 * and turns them into a Bundle of strings. Every constructor reads unitAdId, loginUid and
 * sdkVersion from AppConfig at construction time, so a report keeps the values current when it was
 * built, not later ones. The constructors differ only in where medium comes from and whether
 * errmsg is set. getBundle copies the fields under keys equal to their field names.
 */
package com.talvemex.fqgamesdk.bean.ad;

import android.os.Bundle;

import com.talvemex.fqgamesdk.sdkstate.AppConfig;

 public class FQAdInfo {

    /**
     * Values for the type field, one per ad format.
     */
    public static final String TYPE_INTER = "inter"; //插屏广告
    public static final String TYPE_VIDEO = "video";//激励视频广告
    public static final String TYPE_BANNER = "banner";//Banner广告
    public static final String TYPE_NATIVE = "native";//原生广告

    /**
     * Values for the agentName field, naming the ad source that served the ad.
     */
    public static final String AGENT_ADMOB = "admob";//admob 广告源
    public static final String AGENT_FB = "facebook";//facebook 广告源
    public static final String AGENT_IS = "ironSource";//ironSource 广告源

    //公共参数
    public static final String ACTION_REQUEST = "request";          //询价
    public static final String ACTION_LOAD = "load";                //拉取广告
    public static final String ACTION_SHOW = "show";                //展示
    public static final String ACTION_CLICK = "click";              //点击
    public static final String ACTION_ERROR = "error";              //错误

    //激励视频独有参数
    public static final String ACTION_REWARD = "reward";            //奖励
    public static final String ACTION_NO_REWARD = "no_reward";      //没有奖励



    private String spaceId                      ;//三方广告平台，指代广告id
    private String medium                       ;//广告媒介，指代玩家uid
    private String agentName                    ;//广告代理，指代四大广告平台
    private String action                       ;//广告行为
    //other
    private String unitAdId                     ;//本项目包名
    private String type                         ;//广告类型代码，区分广告类型
    private String adUnitId                     ;//广告Id
    private String uid                          ;//玩家Id
    private String errmsg                       ;//错误提示信息
    private String sdkVersion                   ;


    /**
     * medium is filled from AppConfig.loginUid, so it and uid hold the same player id; errmsg
     * stays null.
     */
    public FQAdInfo( String spaceId, String type, String adUnitId, String agentName, String action) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = AppConfig.loginUid;
        this.agentName = agentName;
        this.action = action;
        this.unitAdId = AppConfig.unitAdId;
        this.uid = AppConfig.loginUid;
        this.sdkVersion = AppConfig.sdkVersion;
    }

    /**
     * Takes medium from the caller rather than from the login uid; errmsg stays null.
     */
    public FQAdInfo( String spaceId, String type, String adUnitId, String medium, String agentName, String action) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = medium;
        this.agentName = agentName;
        this.action = action;
        this.unitAdId = AppConfig.unitAdId;
        this.uid = AppConfig.loginUid;
        this.sdkVersion = AppConfig.sdkVersion;
    }

    /**
     * Same as the previous constructor but also stores an error message, used with the error
     * action.
     */
    public FQAdInfo(String spaceId, String type, String adUnitId, String medium, String agentName, String action, String errmsg) {
        this.spaceId = spaceId;
        this.type = type;
        this.adUnitId = adUnitId;
        this.medium = medium;
        this.agentName = agentName;
        this.action = action;
        this.unitAdId = AppConfig.unitAdId;
        this.uid = AppConfig.loginUid;
        this.errmsg = errmsg;
        this.sdkVersion = AppConfig.sdkVersion;
    }


    public String getUnitAdId() {
        return unitAdId;
    }

    public void setUnitAdId(String unitAdId) {
        this.unitAdId = unitAdId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * agentName is not put in the bundle. Fields never set, such as errmsg from the first two
     * constructors, are stored as null under their key.
     */
    public Bundle getBundle(){
        Bundle bundle = new Bundle();
        bundle.putString("spaceId",this.spaceId);
        bundle.putString("type",this.type);
        bundle.putString("adUnitId",this.adUnitId);
        bundle.putString("medium",this.medium);
        bundle.putString("action",this.action);
        bundle.putString("unitAdId",this.unitAdId);
        bundle.putString("uid",this.uid);
        bundle.putString("sdkVersion",this.sdkVersion);
        bundle.putString("errmsg",this.errmsg);
        return bundle;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
