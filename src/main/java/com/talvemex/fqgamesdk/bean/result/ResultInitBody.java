/*
 * Holds the values of an initialization result as twelve String fields, each read and written
 * through a plain getter and setter pair with no checks, conversion or defaults. Flags and
 * statuses such as closeState, updateState and serverStatus stay as text, so code that reads them
 * must compare or parse the strings itself. A field that was never set reads as null.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultInitBody {

    private String closeState;
    private String linkQq;
    private String updateState;
    private String updateUrl;
    /**
     * Kept as a String rather than a boolean, so a caller has to compare its text instead of
     * testing it directly.
     */
    private String isFloatDisable;
    private String closeUrl;
    /**
     * Both parameter fields hold their content as one raw string; nothing in this class splits or
     * decodes it.
     */
    private String adPrams;
    private String thirdPartyPrams;
    private String linkTel;
    private String h5GameUrl;
    /**
     * Like the other status fields, this is stored exactly as it was set, with no range or format
     * check.
     */
    private String serverStatus;
    private String gameParams;

    public String getCloseState() {
        return closeState;
    }

    public void setCloseState(String closeState) {
        this.closeState = closeState;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public void setLinkQq(String linkQq) {
        this.linkQq = linkQq;
    }

    public String getUpdateState() {
        return updateState;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public void setIsFloatDisable(String isFloatDisable) {
        this.isFloatDisable = isFloatDisable;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public String getAdPrams() {
        return adPrams;
    }

    public void setAdPrams(String adPrams) {
        this.adPrams = adPrams;
    }

    public String getThirdPartyPrams() {
        return thirdPartyPrams;
    }

    public void setThirdPartyPrams(String thirdPartyPrams) {
        this.thirdPartyPrams = thirdPartyPrams;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public void setH5GameUrl(String h5GameUrl) {
        this.h5GameUrl = h5GameUrl;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    public String getGameParams() {
        return gameParams;
    }

    public void setGameParams(String gameParams) {
        this.gameParams = gameParams;
    }
}
