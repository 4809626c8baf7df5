/*
 * Fragment base that joins the event bus for its lifetime, keeps the attached context in the
 * inherited context field, and supplies empty lifecycle hooks and null views for subclasses to
 * override.
 */
package com.solmerel.future.teacher.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import event.EventNotifier;
import com.solmerel.future.framework.ui.base.BaseFragment;
import message.MessageListener;

public class BaseEventFragment extends BaseFragment implements MessageListener {
    /**
     * The default handler ignores every bus message by returning false; subclasses override it to
     * consume the messages they handle.
     */
    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers with the bus only after the base onCreate has run. onDestroy must undo it.
        EventNotifier.getInstance().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Subclasses read this field for requests and adapters, so it is valid only after attach.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base onDestroy so no message arrives during teardown.
        EventNotifier.getInstance().unregister(this);
        super.onDestroy();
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
