/*
 * Button callback handed to the save-image dialog in WXOfficialActivity; its confirm runs only the
 * base DialogFactory.ButtonCallback behaviour.
 */
package com.solmerel.future.teacher.ui.view;

import com.solmerel.future.framework.ui.widget.DialogFactory;

class CancelCallback extends DialogFactory.ButtonCallback {

    final WXOfficialActivity activity;
    CancelCallback(WXOfficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
    }
}
