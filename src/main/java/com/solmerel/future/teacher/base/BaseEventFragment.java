package com.solmerel.future.teacher.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import bus.MessageBus;
import com.solmerel.future.framework.ui.base.BaseFragment;
import message.MessageListener;

public class BaseEventFragment extends BaseFragment implements MessageListener {
    @Override
    public boolean onMessage(Message message) {
        // Unhandled by default. Subclasses override to react to bus messages.
        return false;
    }

    @Override
    public void S0(@Nullable Bundle savedInstanceState) {
        super.S0(savedInstanceState);

        // Registers with the bus only after the base S0 has run. X0 must undo it.
        MessageBus.getInstance().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached context is stored for subclasses that need it before views exist.
        this.context = context;
    }

    @Override
    public void X0() {
        // Unregisters before the base X0 so no message arrives during teardown.
        MessageBus.getInstance().unregister(this);
        super.X0();
    }

    @Override
    public void onViewReady(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentStart() {
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentStop() {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
