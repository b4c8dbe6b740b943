/*
 * Model for visitor registration. It sends a register request through the shared Retrofit helper
 * and persists the returned account through AccountDao.
 */
package com.talvemex.fqgamesdk.login.autologin;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.AppUtils;

import io.reactivex.Observer;

public class RegisterModelImpl implements RegisterContract.RegisterModel {

    @Override
    public void registerVisitor(Observer<ResultContent<ResultRegisterBody>> observer) {
        //游客注册
        RetrofitUtils.getInstance().register(
                RequestFactory.getInstance().buildRegisterRequest("", "",
                        AppUtils.getString(AppUtils.getResourceId("register_type_visitor", "string")), ""), observer);

    }

    @Override
    public void saveUserInfo(String uid, String userName, String password, String token, String loginType, String header) {
        AccountDao.saveAccount(uid, userName, password, token, loginType, header);
    }
}
