/*
 * Builds the JSON strings for every SDK network call. Each public build method fills a request
 * body, wraps it in a ReqContent together with a header from createHeader, and serializes the
 * result with toJson. The header pulls device, network and app settings from the static AppConfig
 * fields and signs the body: signParams hashes the body's own fields in name order plus the
 * header's timestamp. So a body must be fully filled before createHeader runs, or the signature
 * will not cover the late values. The factory keeps no state of its own; all shared input lives in
 * AppConfig.
 */
package com.talvemex.fqgamesdk.utils;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.ad.FQAdInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.req.ReqBindPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckPayTypeBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckTokenBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqContent;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqFloatBallBody;
import com.talvemex.fqgamesdk.bean.req.ReqGetNameListBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqGooglePayBody;
import com.talvemex.fqgamesdk.bean.req.ReqHeader;
import com.talvemex.fqgamesdk.bean.req.ReqHuaweiLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.req.ReqHuaweiPayBody;
import com.talvemex.fqgamesdk.bean.req.ReqInitBody;
import com.talvemex.fqgamesdk.bean.req.ReqLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqPayPalOrderBody;
import com.talvemex.fqgamesdk.bean.req.ReqPayPalPayBody;
import com.talvemex.fqgamesdk.bean.req.ReqRecoverPwdBody;
import com.talvemex.fqgamesdk.bean.req.ReqRegisterBody;
import com.talvemex.fqgamesdk.bean.req.ReqSendServerBody;
import com.talvemex.fqgamesdk.bean.req.ReqThirdBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqThirdTokenLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqVerificationCodeBody;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.google.gson.GsonBuilder;
import com.huawei.hms.jos.games.player.Player;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 网络请求数据生产工厂
 */
public class RequestFactory {
    /**
     * volatile ensures other threads never see a partly built instance through the unlocked first
     * check in getInstance.
     */
    private static volatile RequestFactory instance = null;

    private RequestFactory() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static RequestFactory getInstance() {

        if (instance == null) {
            synchronized (RequestFactory.class) {
                if (instance == null) {
                    instance = new RequestFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Sends only AppConfig.adId in the body; the header still carries whatever token and ids
     * AppConfig holds at this point.
     */
    public String buildInitRequest() {
        ReqContent<ReqInitBody> content = new ReqContent<>();
        ReqInitBody initBody = new ReqInitBody(AppConfig.adId);
        ReqHeader header = createHeader(initBody);
        content.setBody(initBody);
        content.setHead(header);
        return toJson(content);
    }

    public String buildRegisterRequest(String userName, String pwd, String loginType, String verificationCode) {
        ReqContent<ReqRegisterBody> registerContent = new ReqContent<>();
        ReqRegisterBody registerBody = createRegisterBody(userName, pwd, loginType, verificationCode);
        ReqHeader header = createHeader(registerBody);
        registerContent.setBody(registerBody);
        registerContent.setHead(header);
        return toJson(registerContent);
    }

    public String buildLoginRequest(String userName, String pwd, String loginType) {
        ReqContent<ReqLoginBody> loginContent = new ReqContent<>();
        ReqLoginBody loginBody = createLoginBody(userName, pwd, loginType);
        ReqHeader header = createHeader(loginBody);
        loginContent.setBody(loginBody);
        loginContent.setHead(header);
        return toJson(loginContent);
    }

    public String buildFacebookLoginRequest(String playerid, String idToken, String appId, String loginType) {
        ReqContent<ReqFaceBookLoginBody> loginContent = new ReqContent<>();
        ReqFaceBookLoginBody loginBody = createFacebookLoginBody(playerid, idToken, appId, loginType);
        ReqHeader header = createHeader(loginBody);
        loginContent.setBody(loginBody);
        loginContent.setHead(header);
        return toJson(loginContent);
    }

    public String buildFacebookBindRequest(String uid, String playerid, String idToken, String appId, String loginType) {
        ReqContent<ReqFaceBookBindBody> bindContent = new ReqContent<>();
        ReqFaceBookBindBody bindBody = createFacebookBindBody(uid, playerid, idToken, appId, loginType);
        ReqHeader header = createHeader(bindBody);
        bindContent.setBody(bindBody);
        bindContent.setHead(header);
        return toJson(bindContent);
    }

    public String buildThirdTokenLoginRequest(String idToken) {
        ReqContent<ReqThirdTokenLoginBody> loginContent = new ReqContent<>();
        ReqThirdTokenLoginBody thirdTokenLoginBody = createThirdTokenLoginBody(idToken);
        ReqHeader header = createHeader(thirdTokenLoginBody);
        loginContent.setBody(thirdTokenLoginBody);
        loginContent.setHead(header);
        return toJson(loginContent);
    }

    /**
     * The uid in the body comes from AppConfig.loginUid, not from a parameter, so this only binds
     * correctly after a login has set that field.
     */
    public String buildThirdBindRequest(String idToken) {
        ReqContent<ReqThirdBindBody> bindContent = new ReqContent<>();
        ReqThirdBindBody thirdBindBody = createThirdBindBody(idToken);
        ReqHeader header = createHeader(thirdBindBody);
        bindContent.setBody(thirdBindBody);
        bindContent.setHead(header);
        return toJson(bindContent);
    }

    /**
     * Unlike most builders, this one sets the head before the body, but the result is the same
     * because the body is already filled when createHeader signs it.
     */
    public String buildGoogleConsumeRequest(String productId, String purchaseToken, String packageName, String orderId, String uid) {
        ReqContent<ReqGoogleConsumeBody> consumeContent = new ReqContent<>();
        ReqGoogleConsumeBody consumeBody = createGoogleConsumeBody(productId, purchaseToken, packageName,
                orderId, uid);
        ReqHeader header = createHeader(consumeBody);
        consumeContent.setHead(header);
        consumeContent.setBody(consumeBody);
        return toJson(consumeContent);
    }

    private ReqGoogleConsumeBody createGoogleConsumeBody(String productId, String purchaseToken, String packageName, String orderId, String uid) {
        ReqGoogleConsumeBody consumeBody = new ReqGoogleConsumeBody();
        consumeBody.setUid(uid);
        consumeBody.setOrderId(orderId);
        consumeBody.setProductId(productId);
        consumeBody.setPackageName(packageName);
        consumeBody.setToken(purchaseToken);
        return consumeBody;
    }

    public String buildVerificationCodeRequest(String phoneNumber, String version) {
        ReqContent<ReqVerificationCodeBody> verificationContent = new ReqContent<>();
        ReqVerificationCodeBody verificationBody = new ReqVerificationCodeBody(phoneNumber, version);
        ReqHeader header = createHeader(verificationBody);
        verificationContent.setBody(verificationBody);
        verificationContent.setHead(header);
        return toJson(verificationContent);
    }

    public String buildBindPhoneRequest(String phoneNumber, String smsCode, String token) {
        ReqContent<ReqBindPhoneBody> bindPhoneContent = new ReqContent<>();
        ReqBindPhoneBody bindPhoneBody = new ReqBindPhoneBody(phoneNumber, smsCode, token);
        bindPhoneContent.setHead(createHeader(bindPhoneBody));
        bindPhoneContent.setBody(bindPhoneBody);
        return toJson(bindPhoneContent);
    }

    public String buildRecoverPwdRequest(String userName, String password, String smsCode) {
        ReqContent<ReqRecoverPwdBody> recoverPwdContent = new ReqContent<>();
        // The constructor takes password, code and user name in a different order from this
        // method's parameters, so keep that order if you edit either one.
        ReqRecoverPwdBody recoverPwdBody = new ReqRecoverPwdBody(password, smsCode, userName);
        recoverPwdContent.setHead(createHeader(recoverPwdBody));
        recoverPwdContent.setBody(recoverPwdBody);
        return toJson(recoverPwdContent);
    }

    public String buildCheckUserPhoneRequest(String phoneNumber) {
        ReqContent<ReqCheckUserPhoneBody> checkUserPhoneContent = new ReqContent<>();
        ReqCheckUserPhoneBody checkUserPhoneBody = new ReqCheckUserPhoneBody(phoneNumber);
        checkUserPhoneContent.setHead(createHeader(checkUserPhoneBody));
        checkUserPhoneContent.setBody(checkUserPhoneBody);
        return toJson(checkUserPhoneContent);
    }

    public String buildCheckTokenRequest(String token) {
        ReqContent<ReqCheckTokenBody> checkTokenContent = new ReqContent<>();
        ReqCheckTokenBody checkTokenBody = new ReqCheckTokenBody(token);
        checkTokenContent.setHead(createHeader(checkTokenBody));
        checkTokenContent.setBody(checkTokenBody);
        return toJson(checkTokenContent);
    }

    /**
     * Copies only server id, level, name and uid from roleInfo; a null roleInfo throws a
     * NullPointerException here.
     */
    public String buildSendServerRequest(RoleInfo roleInfo) {
        ReqContent<ReqSendServerBody> sendServerContent = new ReqContent<>();
        ReqSendServerBody sendServerBody = new ReqSendServerBody();
        sendServerBody.setGameServerId(roleInfo.getGameServerId());
        sendServerBody.setRoleLev(roleInfo.getRoleLev());
        sendServerBody.setRoleName(roleInfo.getRoleName());
        sendServerBody.setUid(roleInfo.getUid());
        sendServerContent.setHead(createHeader(sendServerBody));
        sendServerContent.setBody(sendServerBody);
        return toJson(sendServerContent);
    }

    public String buildGetNameListRequest() {
        ReqContent<ReqGetNameListBody> getNameListContent = new ReqContent<>();
        ReqGetNameListBody getNameListBody = new ReqGetNameListBody();
        getNameListContent.setHead(createHeader(getNameListBody));
        getNameListContent.setBody(getNameListBody);
        return toJson(getNameListContent);
    }

    public String buildFloatBallRequest(String orderId, String accessToken) {
        ReqContent<ReqFloatBallBody> floatBallContent = new ReqContent<>();
        ReqFloatBallBody reqFloatBallBody = new ReqFloatBallBody(orderId, accessToken);
        floatBallContent.setHead(createHeader(reqFloatBallBody));
        floatBallContent.setBody(reqFloatBallBody);
        return toJson(floatBallContent);
    }

    /**
     * Gathers the device model, OS and SDK versions, network type, request IP and the global
     * AppConfig ids into a new header, then signs the body with a timestamp taken here. The same
     * timestamp string is stored in the header, so the server can rebuild the signed string.
     */
    private <T> ReqHeader createHeader(T body) {
        ReqHeader header = new ReqHeader();
        // Example: OS version "12" and SDK version "31" give "12_31".
        header.setOsInfo(DeviceUtils.getOsVersion() + "_" + DeviceUtils.getSdkVersion());
        header.setModel(DeviceUtils.getModel());
        // Picks the "wifi_mode" string resource when Wi-Fi is connected and "other_mode"
        // otherwise; the header gets the resource text, not the key.
        int id = AppUtils.getResourceId(NetworkUtil.isWifiConnected() ? "wifi_mode" : "other_mode", "string");
        String networkType = AppUtils.getString(id);
        header.setNetworkType(networkType);
        header.setRequestIp(NetworkUtil.getRequestIp(true));
        header.setImei(AppConfig.deviceId);
        // Always sent empty from this platform.
        header.setIdfa("");
        id = AppUtils.getResourceId("os_type_android", "string");
        String osType = AppUtils.getString(id);
        header.setOsType(osType);
        header.setAppId(AppConfig.appId);
        header.setChannelId(AppConfig.channelId);
        header.setAdId(AppConfig.adId);
        header.setAdFlag(AppConfig.adFlag);
        header.setUnitAdId(AppConfig.unitAdId);
        header.setSdkVersion(AppConfig.sdkVersion);
        header.setGameVersion(AppConfig.gameVersion);
        // Before login this carries whatever AppConfig.loginToken currently holds.
        header.setToken(AppConfig.loginToken);
        // The tdid header field is filled from AppConfig.serverName, unlike the pay body's tdid,
        // which is built from the td ids.
        header.setTdid(AppConfig.serverName);
        header.setAndroidid(AppConfig.androidId);
        header.setShareInfo(AppConfig.shareInfo);
        // Milliseconds since the epoch as a decimal string; it is both sent and fed into the
        // signature, so the two must stay the same value.
        String timeStamp = System.currentTimeMillis() + "";
        header.setTimestamp(timeStamp);
        // Can be null if signing throws, in which case the header is sent without a verification
        // code.
        header.setVerificationCode(signParams(body, timeStamp));
        return header;
    }

    private ReqRegisterBody createRegisterBody(String userName, String pwd, String loginType, String verificationCode) {
        ReqRegisterBody registerBody = new ReqRegisterBody();
        registerBody.setUserName(userName);
        registerBody.setPwd(pwd);
        registerBody.setLoginType(loginType);
        registerBody.setCode(verificationCode);
        return registerBody;
    }

    private ReqLoginBody createLoginBody(String userName, String pwd, String loginType) {
        ReqLoginBody loginBody = new ReqLoginBody();
        loginBody.setUserName(userName);
        loginBody.setPwd(pwd);
        loginBody.setLoginType(loginType);
        return loginBody;
    }

    private ReqFaceBookLoginBody createFacebookLoginBody(String playerid, String idToken, String appId, String loginType) {
        ReqFaceBookLoginBody loginBody = new ReqFaceBookLoginBody();
        loginBody.setPlayerid(playerid);
        loginBody.setIdToken(idToken);
        loginBody.setAppId(appId);
        // Logs the global AppConfig.appId, while the body gets the appId argument; the two may
        // differ.
        LogUtils.logInfo("params2", "APP_ID = " +AppConfig.appId);
        loginBody.setLoginType(loginType);
        return loginBody;
    }

    private ReqFaceBookBindBody createFacebookBindBody(String uid, String playerid, String idToken, String appId, String loginType) {
        ReqFaceBookBindBody bindBody = new ReqFaceBookBindBody();
        bindBody.setUid(uid);
        bindBody.setPlayerid(playerid);
        bindBody.setIdToken(idToken);
        bindBody.setAppId(appId);
        LogUtils.logInfo("params3", "APP_ID = " +AppConfig.appId);
        bindBody.setLoginType(loginType);
        return bindBody;
    }

    private ReqThirdTokenLoginBody createThirdTokenLoginBody(String idToken) {
        ReqThirdTokenLoginBody loginBody = new ReqThirdTokenLoginBody();
        loginBody.setIdToken(idToken);
        return loginBody;
    }

    private ReqThirdBindBody createThirdBindBody(String idToken) {
        ReqThirdBindBody bindBody = new ReqThirdBindBody();
        bindBody.setUid(AppConfig.loginUid);
        bindBody.setIdToken(idToken);
        return bindBody;
    }

    /**
     * Fixed code strings fill pay type, coin, platform, order type and test flag; the rest is
     * copied from paymentInfo and AppConfig.
     */
    private ReqGooglePayBody createGooglePayBody(PaymentInfo paymentInfo) {
        ReqGooglePayBody payBody = new ReqGooglePayBody();
        payBody.setProductCode(paymentInfo.getProductCode());
        payBody.setPayType("11");
        payBody.setIsCoin("0");
        payBody.setOrderPlatform("12");
        payBody.setOrderType("11");
        payBody.setOrderAmount(paymentInfo.getOrderAmount());
        payBody.setIsTest("0");
        payBody.setSubject(paymentInfo.getSubject());
        payBody.setRoleName(paymentInfo.getRoleName());
        payBody.setRemark(paymentInfo.getRemark());
        payBody.setCpBillNo(paymentInfo.getCpBillNo());
        payBody.setUid(paymentInfo.getUid());
        payBody.setServerId(paymentInfo.getServerId());
        payBody.setExtraInfo(paymentInfo.getExtraInfo());
        // Joined with "&", e.g. tdAppId "a1" and tdGameId "g2" give "a1&g2".
        String tdid = AppConfig.tdAppId + "&" + AppConfig.tdGameId;
        payBody.setTdid(tdid);
        payBody.setMac(AppConfig.signature);
        payBody.setAndroidid(AppConfig.androidId);
        return payBody;
    }

    private ReqHuaweiOrderBody createHuaweiOrderBody(PaymentInfo paymentInfo) {
        ReqHuaweiOrderBody orderBody = new ReqHuaweiOrderBody();
        orderBody.setProductCode(paymentInfo.getProductCode());
        orderBody.setPayType("68");
        orderBody.setOrderPlatform("64");
        orderBody.setOrderType("2");
        orderBody.setOrderAmount(paymentInfo.getOrderAmount());
        orderBody.setIsTest("0");
        orderBody.setSubject(paymentInfo.getSubject());
        orderBody.setRoleName(paymentInfo.getRoleName());
        orderBody.setRemark(paymentInfo.getRemark());
        orderBody.setCpBillNo(paymentInfo.getCpBillNo());
        orderBody.setUid(paymentInfo.getUid());
        orderBody.setServerId(paymentInfo.getServerId());
        orderBody.setExtraInfo(paymentInfo.getExtraInfo());
        return orderBody;
    }

    /**
     * Unlike the Huawei order body, this one sets no product code.
     */
    private ReqPayPalOrderBody createPayPalOrderBody(PaymentInfo paymentInfo) {
        ReqPayPalOrderBody orderBody = new ReqPayPalOrderBody();
        orderBody.setPayType("68");
        orderBody.setOrderPlatform("65");
        orderBody.setOrderType("2");
        orderBody.setOrderAmount(paymentInfo.getOrderAmount());
        orderBody.setIsTest("0");
        orderBody.setSubject(paymentInfo.getSubject());
        orderBody.setRoleName(paymentInfo.getRoleName());
        orderBody.setRemark(paymentInfo.getRemark());
        orderBody.setCpBillNo(paymentInfo.getCpBillNo());
        orderBody.setUid(paymentInfo.getUid());
        orderBody.setServerId(paymentInfo.getServerId());
        orderBody.setExtraInfo(paymentInfo.getExtraInfo());
        return orderBody;
    }

    public String buildCheckPayTypeRequest() {
        ReqContent<ReqCheckPayTypeBody> payTypeContent = new ReqContent<>();
        ReqCheckPayTypeBody payTypeBody = new ReqCheckPayTypeBody();
        payTypeBody.setUid(AppConfig.loginUid);
        payTypeContent.setHead(createHeader(payTypeBody));
        payTypeContent.setBody(payTypeBody);
        return toJson(payTypeContent);
    }

    public String buildCheckPayResultRequest(String cpBillNo) {
        ReqContent<ReqCheckPayResultBody> checkPayResultContent = new ReqContent<>();
        ReqCheckPayResultBody checkPayResultReq = new ReqCheckPayResultBody();
        checkPayResultReq.setCpBillNo(cpBillNo);
        checkPayResultContent.setHead(createHeader(checkPayResultReq));
        checkPayResultContent.setBody(checkPayResultReq);
        return toJson(checkPayResultContent);
    }

    public String buildGooglePayRequest(PaymentInfo paymentInfo) {
        ReqContent<ReqGooglePayBody> googlePayContent = new ReqContent<>();
        ReqGooglePayBody payBody = createGooglePayBody(paymentInfo);
        googlePayContent.setHead(createHeader(payBody));
        googlePayContent.setBody(payBody);
        return toJson(googlePayContent);
    }

    public String buildHuaweiOrderRequest(PaymentInfo paymentInfo) {
        ReqContent<ReqHuaweiOrderBody> huaweiOrderContent = new ReqContent<>();
        ReqHuaweiOrderBody orderBody = createHuaweiOrderBody(paymentInfo);
        huaweiOrderContent.setHead(createHeader(orderBody));
        huaweiOrderContent.setBody(orderBody);
        return toJson(huaweiOrderContent);
    }

    public String buildHuaweiPayRequest(String productId, String purchaseData, String sign) {
        ReqContent<ReqHuaweiPayBody> payContent = new ReqContent<>();
        ReqHuaweiPayBody payBody = new ReqHuaweiPayBody(productId, purchaseData, sign, AppConfig.loginUid);
        payContent.setHead(createHeader(payBody));
        payContent.setBody(payBody);
        return toJson(payContent);
    }

    public String buildAdRequest(String spaceId, String adType, String adUnitId, String agentName, String action, String errMsg) {
        ReqContent<FQAdInfo> adContent = new ReqContent<>();
        FQAdInfo adInfo = new FQAdInfo(spaceId, adType, adUnitId, agentName, action);
        // errMsg is set only when it is neither null nor empty, and before createHeader, so the
        // signature covers it when it is present.
        if (!TextUtils.isEmpty(errMsg)) {
            adInfo.setErrmsg(errMsg);
        }

        adContent.setHead(createHeader(adInfo));
        adContent.setBody(adInfo);
        return toJson(adContent);
    }

    /**
     * The Huawei app id and cp id come from string resources rather than AppConfig; the player
     * level is turned into text with String.valueOf, e.g. 7 becomes "7".
     */
    public String buildHuaweiLoginRequest(Player player) {
        ReqContent<ReqHuaweiLoginBody> loginContent = new ReqContent<>();
        int id = AppUtils.getResourceId("huawei_app_id", "string");
        String huawei_app_id = AppUtils.getString(id);
        id = AppUtils.getResourceId("huawei_cp_id", "string");
        String huawei_cp_id = AppUtils.getString(id);
        ReqHuaweiLoginBody loginBody = new ReqHuaweiLoginBody(player.getPlayerId(), huawei_app_id,
                huawei_cp_id, player.getSignTs(), String.valueOf(player.getLevel()),
                player.getPlayerSign());
        ReqHeader header = createHeader(loginBody);
        loginContent.setBody(loginBody);
        loginContent.setHead(header);
        return toJson(loginContent);
    }

    public String buildPayPalOrderRequest(PaymentInfo paymentInfo) {
        ReqContent<ReqPayPalOrderBody> paypalOrderContent = new ReqContent<>();
        ReqPayPalOrderBody paypalOrderBody = createPayPalOrderBody(paymentInfo);
        ReqHeader header = createHeader(paypalOrderBody);
        paypalOrderContent.setBody(paypalOrderBody);
        paypalOrderContent.setHead(header);
        return toJson(paypalOrderContent);
    }

    /**
     * The uid comes from the argument here, not from AppConfig.loginUid as in the Huawei pay
     * request.
     */
    public String buildPayPalPayRequest(String nonce, String orderId, String uid) {
        ReqContent<ReqPayPalPayBody> paypalContent = new ReqContent<>();
        ReqPayPalPayBody payPalPayBody = new ReqPayPalPayBody();
        payPalPayBody.setNonce(nonce);
        payPalPayBody.setOrderId(orderId);
        payPalPayBody.setUid(uid);
        ReqHeader header = createHeader(payPalPayBody);
        paypalContent.setBody(payPalPayBody);
        paypalContent.setHead(header);
        return toJson(paypalContent);
    }

    /**
     * Returns null when reflection or hashing throws, after printing the stack trace.
     */
    private <T> String signParams(T object, String timestamp) {
        try {
            TreeMap<String, String> sortedFields = new TreeMap<>();
            // getDeclaredFields sees only fields declared on the body's own class; inherited
            // fields are not signed.
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                int modifiers = field.getModifiers();
                // Constants and static fields are skipped, so only per-request instance values
                // enter the signature.
                if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                String key = field.getName();
                String value = "";
                // A null field is signed as "", so a null and an empty string give the same
                // signature.
                if (field.get(object) != null) {
                    value = String.valueOf(field.get(object));
                }
                // TreeMap keeps keys in String natural order, which is case-sensitive: uppercase
                // names sort before lowercase ones.
                sortedFields.put(key, value);
            }

            // Iterate over the keys and values of the treemap
            Iterator<String> keySetIterator = sortedFields.keySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (keySetIterator.hasNext()) {
                String key = keySetIterator.next();
                // Key and value are joined with no separator. Example: fields token=null and
                // uid="42" with timestamp "123" build "tokenuid42123".
                sb.append(key + sortedFields.get(key));
            }
            sb.append(timestamp);
            String md5 = Md5Utils.md5String(sb.toString());
            // Takes the last eight characters of the digest string as the key for SignUtil.sign;
            // the digest must be at least eight characters long, or substring throws, which is
            // caught below.
            String keyString = md5.substring(md5.length() - 8, md5.length());
            return SignUtil.sign(md5, keyString);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private <T> String toJson(ReqContent<T> content) {
        return new GsonBuilder()
                .registerTypeAdapterFactory(new StringTypeAdapterFactory<T>())
                .disableHtmlEscaping()
                .create()
                .toJson(content);
    }

}
