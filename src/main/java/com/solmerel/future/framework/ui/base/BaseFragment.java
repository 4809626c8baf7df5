package com.solmerel.future.framework.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solmerel.future.framework.core.AppManagers;
import com.solmerel.future.framework.ui.widget.LoadingDialog;

import lifecycle.FragmentHost;
import lifecycle.FragmentLifecycle;

/**
 * Fragment that builds its own loading dialog and forwards its lifecycle steps to the
 * FragmentLifecycle hooks.
 */
public abstract class BaseFragment extends Fragment  implements FragmentLifecycle,LoadingDialog.OnDismissListener {
    protected Context context;
    protected  LoadingDialog loadingDialog;
    public FragmentHost host;

    @Override
    public void onDismiss(int id) {
        switch (id){
            case 2:
            case 1:
                AppManagers.getInstance().getNetworkManager().cancelRequests(id);
                break;
        }
    }

    @Override
    public void M0(Bundle savedInstanceState) {
        super.M0(savedInstanceState );
    }

    /**
     * Keeps the given activity as context. host is set only when the activity implements
     * FragmentHost; otherwise it keeps its previous value.
     */
    @Override
    public void O0(Activity context) {
        super.O0(context);
        this.context = context;


        if (context instanceof FragmentHost) {
            this.host = (FragmentHost) context;
        }
    }

    @Override
    public void S0(Bundle savedInstanceState) {
        super.S0(savedInstanceState);
        loadingDialog = new LoadingDialog(A());
        // Dismissals reach onDismiss, which cancels network requests for ids 1 and 2.
        loadingDialog.setDismissListener(this);
        // onInit runs only after loadingDialog exists.
        onInit(savedInstanceState);

    }

    @Override
    public View W0( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // The superclass result is discarded. The view always comes from onCreateContent.
        super.W0(inflater,container, savedInstanceState);
        return onCreateContent(inflater,container, savedInstanceState);
       
    }

    @Override
    public void X0() {
        // Dismissing the dialog and calling onRelease both happen before the superclass call.
        loadingDialog.dismiss();
        onRelease();
        super.X0();
    }

    @Override
    public void Z0() {
        onReleaseView();
        super.Z0();
    }

    @Override
    public void i1() {
        super.i1();
        onActive();
    }

    @Override
    public void n1() {
        super.n1();
        onVisible();
    }

    /**
     * 用在解析传来的Message中
     */
    public void handleMessage(Message msg) {
        
    }

    /**
     * Lazy loading is off unless a subclass overrides this.
     */
    public boolean isLazyLoadEnabled(){
        return false;
    }
}
