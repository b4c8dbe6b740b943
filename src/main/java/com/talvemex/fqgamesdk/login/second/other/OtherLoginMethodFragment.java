/*
 * Shows a screen that offers two other login methods, phone and account, and swaps in the login
 * screen the user picks. onCreateView inflates the layout, which it finds by resource name, and
 * initViews wires both icons to onClick. onClick sends each tap to a builder method. Each builder
 * creates the target fragment, a fresh model and a presenter from the target's package, then uses
 * FragmentUtils to replace whatever is in the container with id content_fl. Views are found by
 * resource name at run time through AppUtils.getResourceId, so renaming a layout id breaks the
 * lookup without any compile error.
 */
package com.talvemex.fqgamesdk.login.second.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginModel;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginModel;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginPresenter;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;

public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleView;
    private ImageView phoneLoginIcon;
    private ImageView fqAccountLoginIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id is resolved by name rather than through R, so this name must match the
        // layout resource exactly.
        int layoutId = AppUtils.getResourceId("fragment_other_login_method", "layout");
        View root = inflater.inflate(layoutId, container, false);
        root.setOnTouchListener(this);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setText with an int treats the value as a string resource id, so the title shows
        // localized text and not a number.
        titleView.setText(AppUtils.getResourceId("please_select_the_login_method", "string"));
    }

    private void initViews(View root) {
        titleView = root.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneLoginIcon = root.findViewById(AppUtils.getResourceId("phone_login_iv", "id"));
        fqAccountLoginIcon = root.findViewById(AppUtils.getResourceId("fq_account_login_iv", "id"));

        phoneLoginIcon.setOnClickListener(this);
        fqAccountLoginIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against name lookups made at click time; a view that matches neither id
        // is ignored.
        if (v.getId() == AppUtils.getResourceId("phone_login_iv", "id")) {
            openPhoneLogin();
        } else if (v.getId() == AppUtils.getResourceId("fq_account_login_iv", "id")) {
            openFqAccountLogin();
        }
    }

    private void openPhoneLogin() {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        PhoneLoginModel model = new PhoneLoginModel();
        // the presenter registers itself on the fragment
        new PhoneLoginPresenter(phoneLoginFragment, model);

        // The presenter is built before the transaction, so the fragment already has its presenter
        // when the replace commits.
        FragmentUtils.replaceFragment(getFragmentManager(), phoneLoginFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    private void openFqAccountLogin() {
        FqAccountRegisterOrLoginFragment accountLoginFragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The fragment gets a boolean true under a key whose name comes from a string resource,
        // and the fragment must read that same key for the flag to take effect.
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        accountLoginFragment.setArguments(bundle);
        FqAccountLoginModel model = new FqAccountLoginModel();
        // the presenter registers itself on the fragment
        new FqAccountLoginPresenter(accountLoginFragment, model);

        FragmentUtils.replaceFragment(getFragmentManager(), accountLoginFragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

}
