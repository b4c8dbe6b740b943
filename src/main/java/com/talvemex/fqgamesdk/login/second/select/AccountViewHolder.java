/*
 * Holds the views of one saved-account row and fills them from an account name and a login type.
 * The constructor finds the icon, the text and the clear button by resource name. bind picks the
 * icon by comparing the type with string resources.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class AccountViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout itemLayout;
    private ImageView iconView;
    private TextView accountText;
    public Button clearButton;

    public AccountViewHolder(@NonNull View itemView) {
        super(itemView);
        // The row's root view is itself the layout container, so the cast requires the item
        // layout's root to be a RelativeLayout.
        itemLayout = (RelativeLayout) itemView;
        iconView = itemView.findViewById(AppUtils.getResourceId("account_type_icon_iv", "id"));
        accountText = itemView.findViewById(AppUtils.getResourceId("logged_in_account_tv", "id"));
        clearButton = itemView.findViewById(AppUtils.getResourceId("clear_btn", "id"));
    }

    public void bind(String account, String accountType) {
        if (AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string"))
                .equals(accountType)) {
            iconView.setImageResource(AppUtils.getResourceId("iv_visitor_login_small", "drawable"));
        } else if (AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string"))
                .equals(accountType)) {
            iconView.setImageResource(AppUtils.getResourceId("iv_fq_account_login_small", "drawable"));
        } else {
            iconView.setImageResource(AppUtils.getResourceId("iv_phone_login_small", "drawable"));
        }

        accountText.setText(account);
    }
}
