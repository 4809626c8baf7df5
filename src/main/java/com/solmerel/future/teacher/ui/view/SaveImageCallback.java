/*
 * Confirm handler of the save-image dialog. It decodes the bundled wx_official drawable, not the
 * image loaded on screen, and saves it as a JPEG under a fixed name through saveBitmapWithToast,
 * passing the application context.
 */
package com.solmerel.future.teacher.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.teacher.R;

class SaveImageCallback extends DialogFactory.ButtonCallback {

    final WXOfficialActivity activity;
    SaveImageCallback(WXOfficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.wx_official);

        WXOfficialActivity.saveBitmapWithToast(activity.getApplicationContext(), bitmap, "优选精品课");
    }
}
