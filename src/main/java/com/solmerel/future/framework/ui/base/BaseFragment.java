/*
 * Base fragment that maps platform lifecycle calls onto FragmentLifecycle hooks. onCreate runs
 * onInit and onCreateView returns onCreateContent. Pause and resume call onInvisible and
 * onVisible, and destroy calls onReleaseView and onRelease. It also owns one LoadingDialog, whose
 * dismissal with id 1 or 2 cancels matching network requests. The attaching activity is kept as
 * context and, when possible, as host.
 */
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

public abstract class BaseFragment extends Fragment  implements FragmentLifecycle,LoadingDialog.OnDismissListener {
    protected Context context;
    protected  LoadingDialog loadingDialog;
    /**
     * Null unless the attaching activity implements FragmentHost.
     */
    public FragmentHost host;

    @Override
    public void onDismiss(int id) {
        switch (id){
            case 2:
            case 1:
                AppManagers.getInstance().getNetworkManager().cancelWithCode(id);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState );
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;


        if (context instanceof FragmentHost) {
            this.host = (FragmentHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from getActivity in onCreate before onInit runs, so subclasses may use it from
        // onInit on.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setOnDismissListener(this);
        onInit(savedInstanceState);

    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);
        // The super result is discarded and the subclass's view is returned.
        return onCreateContent(inflater,container, savedInstanceState);
       
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and the subclass released before super.onDestroy, so subclass
        // cleanup runs ahead of the platform teardown.
        loadingDialog.dismiss();
        onRelease();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        onReleaseView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    /**
     * 用在解析传来的Message中
     */
    public void handleMessage(Message msg) {
        
    }

    public boolean isLazyLoadEnabled(){
        return false;
    }
}
