/*
 * Turns a loaded list of per-topic progress results into a drop-down popup table under the owning
 * MarkActivity. The first result creates the popup, its RecyclerView and the adapter, and stores
 * them in the activity's dismissPopup and progressAdapter fields. Later results reuse them and
 * only refresh the rows. Dismissing the popup resets the activity's header selection, and errors
 * are ignored.
 */
package com.dorridex.marklib.ui.mark.activities;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.bean.ProgressBean;

import app.mark.callback.ProgressResultCallback;

import java.util.ArrayList;
import java.util.List;

import res.ResourceIds.LayoutIds;
import res.ResourceIds.ViewIds;

class ProgressCallback implements ProgressResultCallback {
    final MarkActivity owner;

    ProgressCallback(MarkActivity owner) {
        this.owner = owner;
    }

    /**
     * Errors are dropped: no popup is created, updated or closed.
     */
    @Override
    public void onError(int errorCode, String detail) {

    }

    @Override
    public void onResultsLoaded(List<ProgressBean.ResultBean> back) {
        // Creation runs only once per activity, so whenever dismissPopup is non-null,
        // progressAdapter was set in the same step and the code after this block can use both.
        if (owner.dismissPopup == null) {
            View contentView = LayoutInflater.from(owner.getApplicationContext()).inflate(LayoutIds.popup_mark_progress, null);

            RecyclerView recyclerView = contentView.findViewById(ViewIds.rv_mark_progress);
            //就Recyclerview设置了一个LinearLayoutManager就称作线型布局
            recyclerView.setLayoutManager(new LinearLayoutManager(owner.getApplicationContext()));

            owner.progressAdapter = new MarkProgressAdapter(owner.getApplicationContext());
            recyclerView.setAdapter(owner.progressAdapter);

            //通过宽高创建popupwindow
            owner.dismissPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            owner.dismissPopup.setContentView(contentView);//为窗口设置布局视图

            // The ARGB value has alpha 0, so the popup background is fully transparent.
            owner.dismissPopup.setBackgroundDrawable(new ColorDrawable(0x00414960));//设置窗口的背景。
            owner.dismissPopup.setOutsideTouchable(true);//设置窗口以外是否可点击。
            owner.dismissPopup.setClippingEnabled(true);
            // Any dismissal, including an outside touch, passes -1 to the header view's setSelect.
            owner.dismissPopup.setOnDismissListener(() -> owner.headView.setSelect(-1));

        }

        // the first entry is an empty placeholder for the header row
        List<com.dorridex.marklib.ui.mark.bean.ProgressBean.ResultBean> resultBean = new ArrayList<ProgressBean.ResultBean>();
        ProgressBean.ResultBean resultBean1 = new ProgressBean.ResultBean();
        resultBean.add(resultBean1);
        // Server rows follow the placeholder, so adapter position n holds back element n-1. back
        // must not be null, because addAll throws on null.
        resultBean.addAll(back);

        owner.progressAdapter.setItems(resultBean);

        // An open popup is not shown again, but the rows set above still refresh in place.
        if (!owner.dismissPopup.isShowing()) {

            owner.dismissPopup.showAsDropDown(owner.anchorLayout);
        }

    }

}
