/*
 * Shows the saved accounts as a list and reports taps back through AccountItemListener.
 * createHolder inflates item_loggedin_account for each row. bindHolder fills the row from
 * accountList and attaches click handlers to the row and its clear button. accountList and
 * itemListener must both be set before the list is bound, because bindHolder and getItemCount read
 * them directly.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter {

    private List<AccountInfo> accountList;
    private AccountItemListener itemListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns only AccountViewHolder instances.
        bindHolder((AccountViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AccountViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = AppUtils.getResourceId("item_loggedin_account", "layout");
        View view = LayoutInflater.from(AppUtils.getContext()).inflate(layoutId, parent, false);
        return new AccountViewHolder(view);
    }

    public void bindHolder(@NonNull AccountViewHolder holder, final int position) {
        AccountInfo accountInfo = accountList.get(position);
        holder.bind(accountInfo.getAccount(), accountInfo.getLoginType());
        // The listeners capture the position passed at bind time, so each callback gets the index
        // the row had when it was last bound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemSelected(position);
            }
        });
        holder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemRemoved(position);
            }
        });
        // When exactly one account is listed, the clear button is hidden so the only remaining
        // entry cannot be removed from this list.
        if (accountList.size() == 1) {
            holder.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

    interface AccountItemListener {
        void onItemSelected(int position);

        void onItemRemoved(int position);
    }
}
