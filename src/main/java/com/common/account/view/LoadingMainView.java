/*
 * Main loading view that keeps BaseLoadingView's behaviour. Its only change is in
 * onOtherTypesShown, where it makes the page background transparent and leaves the background view
 * and list untouched.
 */
package com.common.account.view;

import loginui.LoginViewDefaults;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.BaseLoadingView;

public class LoadingMainView extends BaseLoadingView {
    public LoadingMainView(@NonNull Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void onOtherTypesShown(View bgView, View pageView, RecyclerView recyclerView) {
        pageView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }
}
