/*
 * Defines the first-login contract. The view shows the studio-account screen, toggles loading and
 * closes. The presenter turns each login choice into a server call. The model issues those calls
 * with RxJava Observers and saves account data.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.base.VoidCallback;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface LoginContract {

    /**
     * The presenter is handed over through BaseView's setPresenter, so a view is usable only once
     * its presenter exists.
     */
    interface LoginView extends BaseView<LoginPresenter> { // 接口类，由FirstLoginFragment实现
        // 展示fq账号登陆界面
        void showFqAccountLogin(boolean isLogin);

        // 显示loading-
        void showLoading();

        // 隐藏loading-
        void hideLoading();

        //关闭登陆界面
        void close();
    }


    interface LoginPresenter extends VoidCallback { // 登录逻辑处理
        //游客登录接口-
        void visitorLogin();

        // fq账号登录
        void fqAccountLogin();

        //line登录-
        void lineLogin(String accessToken);

        //google登录-
        void googleLogin(String token);

        //face book登录-
        void facebookLogin(String userId, String token, String applicationId);
    }


    /**
     * Google and Facebook logins deliver a login body, visitor registration a register body, and
     * the name list request a name-list body, each to the caller's Observer.
     */
    interface LoginModel {
        // google登陆接口-
        void loginWithGoogle(String idToken, Observer<ResultContent<ResultLoginBody>> observer);

        // facebook登陆接口-
        void loginWithFacebook(String userId, String idToken, String applicationId, Observer<ResultContent<ResultLoginBody>> observer);

        // 游客登陆接口-
        void registerVisitor(Observer<ResultContent<ResultRegisterBody>> observer);

        // 获取昵称接口-
        void getNameList(Observer<ResultContent<ResultGetNameList>> observer);

        // 保存账号信息-
        void saveUserInfo(String uid, String userName, String password, String token, String loginType, String header);
    }
}
