/*
 * Handles the network and storage side of first login. Each method builds a request through
 * RequestFactory and sends it through the shared RetrofitUtils, passing in the caller's Observer
 * to receive the result. saveUserInfo writes straight to AccountDao.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;

public class LoginModelImpl implements LoginContract.LoginModel {

    /**
     * This is the same visitor register request as the auto-register model: empty values in three
     * fields plus the visitor type from a string resource.
     */
    @Override
    public void registerVisitor(Observer<ResultContent<ResultRegisterBody>> observer) {
        // 游客注册接口
        RetrofitUtils.getInstance().register(
                RequestFactory.getInstance().buildRegisterRequest("", "",
                        AppUtils.getString(AppUtils.getResourceId("register_type_visitor", "string")), ""), observer);

    }

    @Override
    public void saveUserInfo(String uid, String userName, String password, String token, String loginType, String header) {
        AccountDao.saveAccount(uid, userName, password, token, loginType, header);
    }


    // 获取名称列表
    @Override
    public void getNameList(Observer<ResultContent<ResultGetNameList>> observer) {
        //将请求传到服务器
        RetrofitUtils.getInstance().getNameList(RequestFactory.getInstance().buildGetNameListRequest(), observer);
    }


    //face book登录
    @Override
    public void loginWithFacebook(String userId, String token, String applicationId, Observer<ResultContent<ResultLoginBody>> observer) {
        // The Facebook request carries the user id, token and application id, with a fixed "0" as
        // its fourth argument.
        RetrofitUtils.getInstance().faceBookLogin(RequestFactory.getInstance().buildFacebookLoginRequest(userId, token, applicationId, "0"), observer);
    }

    // google登陆接口
    @Override
    public void loginWithGoogle(String token, Observer<ResultContent<ResultLoginBody>> observer) {
        // The Google token goes into the generic third-party token request, which is sent through
        // the dedicated googleLogin endpoint.
        RetrofitUtils.getInstance().googleLogin(RequestFactory.getInstance().buildThirdTokenLoginRequest(token), observer);
    }
}
