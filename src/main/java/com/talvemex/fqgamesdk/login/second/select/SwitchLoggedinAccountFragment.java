/*
 * Shows the last used account with its login-type icon. From here the user can log in with it,
 * pick another saved account, or go to the other login methods. The account arrives as a fragment
 * argument in onCreate and is drawn in onActivityCreated, after initViews has found the views.
 * Login is deferred: startLogin shows a dialog and posts delayedLoginTask on the inherited
 * handler, and that task calls the presenter unless the dialog's switch action removes it first.
 * The presenter must be set before any tap on the switch row or the login button, because both
 * call it directly.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

public class SwitchLoggedinAccountFragment extends BaseFragment
        implements View.OnClickListener, SwitchAccountContract.SwitchAccountView {

    private TextView titleView;
    private LinearLayout switchAccountLayout;
    private TextView accountText;
    private ImageView accountTypeIcon;
    private ImageView otherLoginIcon;
    private Button loginButton;
    private PopupWindow popupWindow;
    private AccountInfo accountInfo;

    /**
     * Entry point reached through the base view type; the cast throws ClassCastException for any
     * presenter that does not implement SwitchAccountPresenter.
     */
    @Override
    public void setPresenter(Object presenter) {
        setPresenter((SwitchAccountContract.SwitchAccountPresenter) presenter);
    }

    private SwitchAccountContract.SwitchAccountPresenter presenter;

    public void setPresenter(SwitchAccountContract.SwitchAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments accountInfo stays null, and bindAccountInfo then leaves the account
        // row as the layout defines it.
        if (arguments != null) {
            String key = AppUtils.getString(AppUtils.getResourceId("key_account_info", "string"));
            accountInfo = arguments.getParcelable(key);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = AppUtils.getResourceId("fragment_switch_loggedin_account", "layout");
        View root = inflater.inflate(layoutId, container, false);
        root.setOnTouchListener(this);

        initViews(root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The int overload of setText loads the string resource with this id.
        titleView.setText(AppUtils.getResourceId("login_game", "string"));
        bindAccountInfo();
    }

    private void initViews(View root) {
        titleView = root.findViewById(AppUtils.getResourceId("title_tv", "id"));
        switchAccountLayout = root.findViewById(AppUtils.getResourceId("switch_account_ll", "id"));
        accountText = root.findViewById(AppUtils.getResourceId("account_tv", "id"));
        accountTypeIcon = root.findViewById(AppUtils.getResourceId("account_type_icon_iv", "id"));
        otherLoginIcon = root.findViewById(AppUtils.getResourceId("other_login_way_iv", "id"));
        loginButton = root.findViewById(AppUtils.getResourceId("login_btn", "id"));

        switchAccountLayout.setOnClickListener(this);
        otherLoginIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("switch_account_ll", "id")) {
            togglePopup();
        } else if (v.getId() == AppUtils.getResourceId("other_login_way_iv", "id")) {
            // This path restarts LoginActivity with its flag set to true and finishes this
            // activity, so going back does not return here.
            Intent intent = LoginActivity.newIntent(getActivity(), true);
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if (v.getId() == AppUtils.getResourceId("login_btn", "id")) {
            startLogin();
        }
    }

    private void bindAccountInfo() {
        if (accountInfo != null) {
            accountText.setText(accountInfo.getAccount());

            String accountType = accountInfo.getLoginType();
            if (AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string"))
                    .equals(accountType)) {
                accountTypeIcon.setImageResource(AppUtils.getResourceId("iv_visitor_login_small", "drawable"));
            } else if (AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string"))
                    .equals(accountType)) {
                accountTypeIcon.setImageResource(AppUtils.getResourceId("iv_fq_account_login_small", "drawable"));
            } else {
                accountTypeIcon.setImageResource(AppUtils.getResourceId("iv_phone_login_small", "drawable"));
            }
        }
    }

    private void togglePopup() {
        // While no popup exists, a tap asks the presenter for the account list instead of showing
        // anything.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                //弹出popupWindow
                int dropDown = (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen"));
                popupWindow.showAsDropDown(switchAccountLayout, 0, dropDown);
            }
        } else {
            presenter.requestAccountList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View firstChild = content.getChildAt(0);
        // Any touch on the first child of the window content closes the popup; returning false
        // lets the touch go on to its normal handlers.
        firstChild.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The view must be focusable and hold focus, or the key listener below would receive no
        // key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; every other key event, including
                // the back press itself, is passed on.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private LoggingInDialog loggingInDialog;

    /**
     * Runs the actual login with the bound account once the delay ends. It is a field so that the
     * same instance can be removed from the handler.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.loadAccount(accountInfo);
        }
    };

    private void startLogin() {
        // Order matters here: the dialog's switch action removes the pending task before showing
        // the fragment again, so the login never starts after the user has gone back.
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(delayedLoginTask);
                showFragment();
            }
        });
        loggingInDialog.show();
        hideFragment();

        // The delay in milliseconds comes from an integer resource; during the delay the fragment
        // stays hidden and only the dialog is visible.
        int duration = AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer"));
        handler.postDelayed(delayedLoginTask, duration);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is closed together with the view so that it does not stay on screen over a
        // view that is gone.
        dismissPopup();
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
