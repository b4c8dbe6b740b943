/*
 * Drives visitor registration. It asks the model to register and branches on the response head
 * code. On success it stores the token, saves the account and tells the view. Failures end in a
 * toast: a code-specific message through the view, or a generic one on a network error.
 */
package com.talvemex.fqgamesdk.login.autologin;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AdjustReport;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RegisterPresenterImpl implements RegisterContract.RegisterPresenter {

    private RegisterContract.RegisterView view;
    private RegisterContract.RegisterModel model;

    public RegisterPresenterImpl(RegisterContract.RegisterView view, RegisterContract.RegisterModel model) {
        this.view = view;
        this.model = model;
        // The presenter registers itself with the view, so constructing it is enough to wire the
        // pair before the view calls register().
        view.setPresenter(this);
    }

    // 游客注册
    @Override
    public void register() {
        model.registerVisitor(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> content) {
                String code = content.getHead().getResponseCode();
                // Only "00000" counts as success. Three known codes map to string-resource
                // messages, and any other code is dropped without feedback, leaving the screen as
                // it is.
                switch (code) {
                    case "00000":
                        ResultRegisterBody data = content.getBody();
                        // 注册并登录成功
                        RegisterPresenterImpl.this.handleRegisterSuccess(data);
                        if (content.getBody().isRegister()) {
                            boolean splashFlag = InitActivity.splashFlagUnused;
                        }
                        break;
                    case "30022":
                        RegisterPresenterImpl.this.view.showMessage(AppUtils.getString(AppUtils.getResourceId("register_exception", "string")));
                        break;
                    case "30005": // 账号已存在
                        RegisterPresenterImpl.this.view.showMessage(AppUtils.getString(AppUtils.getResourceId("account_exist", "string")));
                        break;
                    case "30010":
                        RegisterPresenterImpl.this.view.showMessage(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing errors show the generic login failure toast directly,
                // bypassing the view.
                ToastUtil.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //注册成功进行保存数据，传递数据等操作
    private void handleRegisterSuccess(ResultRegisterBody data) {
        // Order matters here. AppConfig.loginToken is set and the account saved before the view is
        // told, because the view then finishes the activity. The account is saved with the visitor
        // login type and an empty header.
        AdjustReport.reportRegister();
        // 登录游戏用的凭证
        AppConfig.loginToken = data.getToken();
        String username = data.getUserName();
        String password = data.getPwd();
        // 保存账号信息
        model.saveUserInfo(data.getUid(), username, password,
                data.getToken(), AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")), "");
        // 回调游戏
        view.onRegisterSuccess(data.getUid(), data.getToken(), data.getUserName());

    }

    @Override
    public void onComplete() {

    }
}
