/*
 * Drives the first login screen by turning Facebook, Google, Line, visitor and account-list
 * requests into network calls and applying each reply. Each login method subscribes an RxJava
 * Observer whose onNext hands the reply to a matching handle method. For provider logins, response
 * code "00000" fills the static AppConfig login fields, stores the account, sends success to
 * SdkBridge.loginCallback, reports first-time registration to Adjust, AppsFlyer and SdkBridge, and
 * closes the view. Other codes and transport errors end in a login_fail message through the
 * callback, or in a toast for visitors. AppConfig.userNames is cached so later calls to
 * fqAccountLogin can skip the name-list request.
 */
package com.talvemex.fqgamesdk.login.first;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.common.SdkBridge;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AdjustReport;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FirstLoginPresenter implements LoginContract.LoginPresenter {

    /**
     * Screen this presenter drives; it is set once in the constructor, which also registers this
     * presenter on it, so the view can call back before the model is stored.
     */
    private LoginContract.LoginView view;
    /**
     * Source of the Facebook, Google, visitor and name-list requests, and of local account saving
     * for visitors; Line requests go around it.
     */
    private LoginContract.LoginModel model;

    /**
     * Created in the constructor and registered with the Facebook LoginManager; it routes Facebook
     * SDK results to the callback registered there.
     */
    private CallbackManager callbackManager;

    /**
     * Binds view and presenter both ways first, then logs out any unexpired Facebook token and
     * registers a fresh callback on the shared LoginManager singleton on every construction.
     */
    public FirstLoginPresenter(LoginContract.LoginView view, LoginContract.LoginModel model) {
        this.view = view;
        view.setPresenter(this);
        this.model = model;

        // Drop any still valid Facebook session before a new login
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A null token means there is no session, and an expired one needs no logout, so only a
        // live token triggers logOut.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            LoginManager.getInstance().logOut();
        }

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        onLoginResult(loginResult);
                    }

                    public void onLoginResult(LoginResult loginResult) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }
    @Override
    public void facebookLogin(String userId, String token, String applicationId) {
        // Sends the Facebook user id, token and application id through the model; a reply goes to
        // handleFacebookContent, while a transport error only sends login_fail through the
        // callback when one is set.
        model.loginWithFacebook(userId, token, applicationId,  new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logError("FQSDK_LOG"," FacebookLoginPresenter onsubscedibe " +d.toString());
            }

            @Override
            public void onNext(ResultContent resultContent) {
                handleFacebookContent(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logError("FQSDK_LOG"," FirstLoginPresenter onerror");
                if(SdkBridge.loginCallback!=null){
                    SdkBridge.loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.logError("FQSDK_LOG"," FirstLoginPresenter oncomplete");
            }
        });
    }
    /**
     * Only response code "00000" counts as success; any other code ends in onFail with the generic
     * login_fail text, and the view stays open.
     */
    public  void  handleFacebookContent(ResultContent<ResultLoginBody> resultGson){
        LogUtils.logError("FQSDK_LOG"," FacebookPresenter onnext " + resultGson.toString());


        // Read before the code check and used only in the success log; the success branch reads
        // the body again.
        ResultLoginBody loginBody = resultGson.getBody();
        if(resultGson.getHead().getResponseCode().equals("00000")){
            LogUtils.logError("FQSDK_LOG"," getUserName "+loginBody.getUserName()+" getUid "+loginBody.getUid()+" getPhone "+loginBody.getPhone());

            ResultLoginBody loginResult = resultGson.getBody();
            // login type 0: Facebook
            AppConfig.sdkCode = 0;
            AppConfig.loginUid = loginResult.getUid();
            // AppConfig.loginPwd receives the user name, while the saved account row gets the
            // body's pwd as a separate field.
            AppConfig.loginPwd = loginResult.getUserName();
            AppConfig.loginToken = loginResult.getToken();
            // The account row stores login type as the string "0", matching sdkCode.
            AccountDao.saveAccount(loginResult.getUid(),loginResult.getUserName(),
                    loginResult.getPwd(),loginResult.getToken(), String.valueOf(0),loginResult.getPhone());

            // Built from the AppConfig values just set, so the game receives the same uid and
            // token the SDK state holds.
            LoginInfo info =new LoginInfo(AppConfig.loginUid,AppConfig.loginToken);
            if(SdkBridge.loginCallback!=null){
                SdkBridge.loginCallback.onSuccess(info);
            }
            LogUtils.logError("FQSDK_LOG", "FaceBookisRegister: " + loginResult.isRegister()+"   uid:"+loginResult.getUid());
            // Register events fire only when the server flags the login as a new account, and only
            // after onSuccess has been sent.
            if (resultGson.getBody().isRegister()) {
                AdjustReport.reportRegister();
                AppsFlyerUtils.logRegisterEvent("FaceBook");
                SdkBridge.logCompleteRegistrationEvent("FaceBook");
            }
            // Closing comes last, after state, storage, callback and reporting are done.
            view.close();
        }else {

        AppUtils.getFormattedString( AppUtils.getResourceId( "your_account_has_been_closed", "string" ), AppConfig.serviceQq, AppConfig.servicePhone );

        // Every non-success code reaches the game as the same login_fail text.
        if(SdkBridge.loginCallback!=null){
            SdkBridge.loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
        }
        }

    }

    @Override
    public void googleLogin( String idToken) {


        // Same flow as facebookLogin with only the Google id token; replies go to
        // handleGoogleContent.
        model.loginWithGoogle( idToken,  new Observer<ResultContent<ResultLoginBody>>() {

            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logError("FQSDK_LOG","Google LoginPresenter onsubscedibe " +d.toString());
            }

            @Override
            public void onNext(ResultContent resultContent) {
                handleGoogleContent(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logError("FQSDK_LOG"," Google FirstLoginPresenter onerror");
                if(SdkBridge.loginCallback!=null){
                    SdkBridge.loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.logError("FQSDK_LOG","Google  FirstLoginPresenter oncomplete");
            }
        });
    }

    /**
     * Follows the handleFacebookContent path but stores login type 1 in both sdkCode and the saved
     * account, and tags register events "Google".
     */
    public  void  handleGoogleContent(ResultContent<ResultLoginBody> resultGson){
        LogUtils.logError("FQSDK_LOG","Google Presenter onnext " +resultGson.toString());

        // Response code "00000" is the only success; other codes send login_fail through the
        // callback and leave the view open.
        if(resultGson.getHead().getResponseCode().equals("00000")){

            ResultLoginBody loginResult = resultGson.getBody();
            AppConfig.sdkCode = 1;
            AppConfig.loginUid = loginResult.getUid();
            AppConfig.loginPwd = loginResult.getUserName();
            AppConfig.loginToken = loginResult.getToken();
            AccountDao.saveAccount(loginResult.getUid(),loginResult.getUserName(),
                    loginResult.getPwd(),loginResult.getToken(), String.valueOf(1),loginResult.getPhone());

            LoginInfo info =new LoginInfo(AppConfig.loginUid,AppConfig.loginToken);
            if(SdkBridge.loginCallback!=null){
                SdkBridge.loginCallback.onSuccess(info);
            }
            LogUtils.logError("FQSDK_LOG", "Google isRegister: " + loginResult.isRegister()+"   uid:"+loginResult.getUid());
            // Registration is reported only for accounts the server marks as newly created.
            if (resultGson.getBody().isRegister()) {
                AdjustReport.reportRegister();
                AppsFlyerUtils.logRegisterEvent("Google");
                SdkBridge.logCompleteRegistrationEvent("Google");
            }
            view.close();
        }else {

            AppUtils.getFormattedString( AppUtils.getResourceId( "your_account_has_been_closed", "string" ), AppConfig.serviceQq, AppConfig.servicePhone );

            if(SdkBridge.loginCallback!=null){
                SdkBridge.loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
            }
        }

    }
    @Override
    public void lineLogin(String accessToken) {

        // Unlike the other providers, this calls RetrofitUtils directly with a request
        // RequestFactory builds from the Line access token, bypassing the model; replies go to
        // handleLineContent.
        RetrofitUtils.getInstance().lineLogin(RequestFactory.getInstance().buildThirdTokenLoginRequest(accessToken), new Observer<ResultContent>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logError("FQSDK_LOG","Line LoginPresenter onsubscedibe " +d.toString());

            }

            @Override
            public void onNext(ResultContent resultContent) {
                handleLineContent(resultContent);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logError("FQSDK_LOG"," Line FirstLoginPresenter onerror");
                if(SdkBridge.loginCallback!=null){
                    SdkBridge.loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.logError("FQSDK_LOG","Line  FirstLoginPresenter oncomplete");
            }
        });
    }

    /**
     * Same success path as handleGoogleContent, including login type 1 in sdkCode and the saved
     * row; register events are tagged "Line".
     */
    public  void  handleLineContent(ResultContent<ResultLoginBody> resultGson){
        LogUtils.logError("FQSDK_LOG","Line Presenter onnext " +resultGson.toString());

        if(resultGson.getHead().getResponseCode().equals("00000")){

            ResultLoginBody loginResult = resultGson.getBody();
            AppConfig.sdkCode = 1;
            AppConfig.loginUid = loginResult.getUid();
            AppConfig.loginPwd = loginResult.getUserName();
            AppConfig.loginToken = loginResult.getToken();
            AccountDao.saveAccount(loginResult.getUid(),loginResult.getUserName(),
                    loginResult.getPwd(),loginResult.getToken(), String.valueOf(1),loginResult.getPhone());

            LoginInfo info =new LoginInfo(AppConfig.loginUid,AppConfig.loginToken);
            if(SdkBridge.loginCallback!=null){
                SdkBridge.loginCallback.onSuccess(info);
            }
            LogUtils.logError("FQSDK_LOG", "Google isRegister: " + loginResult.isRegister()+"   uid:"+loginResult.getUid());
            if (resultGson.getBody().isRegister()) {
                AdjustReport.reportRegister();
                AppsFlyerUtils.logRegisterEvent("Line");
                SdkBridge.logCompleteRegistrationEvent("Line");
            }
            view.close();
        }else {



            // Any code other than "00000" reports the generic login_fail text.
            if(SdkBridge.loginCallback!=null){
                SdkBridge.loginCallback.onFail(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
            }
        }

    }

    @Override
    public void visitorLogin() {
        // The loading indicator shown here is hidden again on both onError and onNext, since
        // handleVisitorContent hides it first.
        view.showLoading();
        model.registerVisitor( new Observer<ResultContent<ResultRegisterBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent content) {
                handleVisitorContent(content);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Visitor failures surface as a toast, not through SdkBridge.loginCallback.
                ToastUtil.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });

    }



    /**
     * Hides loading, then branches on the response code: "00000" reports a new registration and
     * logs in, "30005", "30010" and "30022" each show their own toast, and any other code matches
     * no case, so nothing is shown and the view stays open.
     */
    public  void  handleVisitorContent(ResultContent<ResultRegisterBody> content){
        view.hideLoading();
       // responseCode must not be null, because a switch on a null String throws
       // NullPointerException.
       String responseCode =  content.getHead().getResponseCode();
        switch(responseCode){
            case "00000":
                ResultRegisterBody body = content.getBody();
                LogUtils.logError("FQSDK_LOG", "VisitorRegister: " + body.isRegister()+"  uid:"+body.getUid());
                // Register events here fire before handleVisitorRegister sends onSuccess, the
                // reverse of the provider handlers.
                if (body.isRegister()) {
                    AdjustReport.reportRegister();
                    AppsFlyerUtils.logRegisterEvent("Visitor");
                    SdkBridge.logCompleteRegistrationEvent("Visitor");
                }
                handleVisitorRegister(body);
                break;
            case "30005":
                ToastUtil.showToast(AppUtils.getString(AppUtils.getResourceId("account_exist", "string")));
                break;

            case "30010":
                ToastUtil.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                break;
            case "30022":
                ToastUtil.showToast(AppUtils.getString(AppUtils.getResourceId("register_exception", "string")));
                 break;
        }


    }

    /**
     * Saves through the model with the localized login_type_visitor text as the type and an empty
     * phone, sets only loginToken and loginPwd in AppConfig, and leaves loginUid and sdkCode as
     * they were.
     */
    private  void handleVisitorRegister(ResultRegisterBody body){
        AppConfig.loginToken = body.getToken();
  String account  =  body.getUserName();
        String pwd = body.getPwd();
       model.saveUserInfo(body.getUid(),account,pwd , body.getToken(), AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")),"");

        LoginInfo info =new LoginInfo(body.getUid(),body.getToken());
        if(SdkBridge.loginCallback!=null){
            // loginPwd is updated only when a login callback is registered.
            AppConfig.loginPwd = body.getUserName();
            SdkBridge.loginCallback.onSuccess(info);
        }
        // The view closes whether or not a callback was there to notify.
        view.close();
    }

    @Override
    public void fqAccountLogin() {
        // A non-null cached list is used directly; only a null cache triggers the network fetch.
        view.showLoading();
            // Use the cached name list if present, otherwise fetch it first
            if(AppConfig.userNames!=null){
                // A cached but empty list passes false, the same as a failed fetch.
                if(AppConfig.userNames.size()>0){
                    view.showFqAccountLogin(true);
                }else{
                    view.showFqAccountLogin(false);
                }
            }else {
                model.getNameList(new Observer<ResultContent<ResultGetNameList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent content) {
                        handleNameListContent(content);
                    }

                    @Override
                    public void onError(Throwable e) {
// On a failed fetch userNames stays null, so the next call tries again.
view.showFqAccountLogin(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
    }

    /**
     * Caches the list only on "00000"; once userNames is non-null, later calls to fqAccountLogin
     * skip the request even if the list is empty.
     */
    public  void  handleNameListContent(ResultContent<ResultGetNameList> content){
        String responseCode = content.getHead().getResponseCode();
        if("00000".equals(responseCode)){
            // getUserNames must return a non-null list, since size() is called on it right after.
            AppConfig.userNames = content.getBody().getUserNames();
            if(AppConfig.userNames.size()>0){
                view.showFqAccountLogin(true);
            }else {
                view.showFqAccountLogin(false);
            }
        }else {
            // A non-success code leaves userNames null, so the next fqAccountLogin fetches again.
            view.showFqAccountLogin(false);
        }

    }


    /**
     * Required by LoginContract.LoginPresenter; no work is done here.
     */
    @Override
    public void onComplete() {

    }
}
