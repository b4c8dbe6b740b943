/*
 * Shows the phone and SMS-code form and sends both buttons through one click handler to
 * PhoneLoginPresenter. Requesting a code needs only a valid phone number; logging in also needs a
 * non-empty code. The presenter calls close after a successful login, which finishes the hosting
 * activity.
 */
package com.talvemex.fqgamesdk.login.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.ClearableEditText;

/**
 * Phone login: asks for an SMS code, then logs in with the phone number and that code. The phone
 * number may be prefilled from the key_phone_num argument.
 */
public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener, BaseView<PhoneLoginPresenter> {

    private PhoneLoginPresenter presenter;
    private ClearableEditText phoneEdit;
    private ClearableEditText codeEdit;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_login", "layout"), container, false);
        view.setOnTouchListener(this);
        phoneEdit = view.findViewById(AppUtils.getResourceId("phone_num_et", "id"));
        codeEdit = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        // Both buttons share this listener; onClick tells them apart by view id.
        view.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id")).setOnClickListener(this);
        view.findViewById(AppUtils.getResourceId("login_btn", "id")).setOnClickListener(this);
        if (getArguments() != null) {
            // The key comes from a string resource; if the argument has no such entry, getString
            // returns null.
            phoneEdit.setText(getArguments().getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string"))));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The phone check comes first, so with a bad number either button shows only the format
        // toast.
        if (!AppUtils.isValidPhoneNumber(phone)) {
            showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_format_error", "string")));
        } else if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.getVerificationCode(phone);
        } else if (TextUtils.isEmpty(code)) {
            showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
        } else {
            presenter.login(phone, code);
        }
    }

    @Override
    public void setPresenter(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void close() {
        if (getActivity() != null)
            getActivity().finish();
    }
}
