/*
 * Declares the visitor-registration contract. The presenter asks the model to register a visitor
 * through an Observer and has the model store the returned account. It then tells the view of
 * success or shows a message. The view receives its presenter through setPresenter from BaseView.
 */
package com.talvemex.fqgamesdk.login.autologin;

import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.base.VoidCallback;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface RegisterContract {

    //model干的事
    interface RegisterModel {
        void registerVisitor(Observer<ResultContent<ResultRegisterBody>> observer);

        // 保存账号信息
        void saveUserInfo(String uid, String userName, String password, String token, String loginType, String header);
    }

    interface RegisterView extends BaseView<RegisterPresenter> {
        void showMessage(String msg);
        // 第一次注册成功回调
        void onRegisterSuccess(String uid, String token, String password);
    }

    interface RegisterPresenter extends VoidCallback {
        // 游客注册接口
        void register();
    }
}
