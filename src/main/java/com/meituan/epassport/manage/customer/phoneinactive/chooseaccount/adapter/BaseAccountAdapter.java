/*
 * Lets a caller read the chosen account without knowing how a subclass lays out its header and
 * account rows.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

/**
 * 账户列表adapter基类
 */
public abstract class BaseAccountAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    @Nullable
    public abstract CustomerAccountInfo.AccountInfo getSelectedAccount();

}
