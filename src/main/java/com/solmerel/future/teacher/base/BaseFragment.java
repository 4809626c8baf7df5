/*
 * Base fragment that stores the attached Context and keeps this fragment subscribed to the event
 * bus from onCreate to onDestroy. Every FragmentCallback hook is a no-op that returns null or
 * false until a subclass overrides it.
 */
package com.solmerel.future.teacher.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.common.core.base.fragment.FragmentCallback;
import lib.common.core.support.widget.EventBusManager;

public class BaseFragment extends com.solmerel.future.framework.ui.base.BaseFragment implements FragmentCallback {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in the inherited context field, which the paging subclass reads for its back
        // button, header view and list helpers.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件总线
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // 反注册事件总线
        EventBusManager.getInstance().unregister(this);
        // Unregistering here matches the register call in onCreate, so the bus stops delivering
        // events to this instance once it is torn down.
        super.onDestroy();
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean handleMessage2(Message message) {
        return false;
    }

}
