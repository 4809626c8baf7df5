/*
 * Builds a bottom-anchored dialog as wide as the screen with three actions. Cancel dismisses the
 * dialog itself, while the photo and gallery handlers are supplied by the caller and run as given.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.solmerel.future.framework.utils.UiUtils;
import com.solmerel.future.teacher.R;

public class UploadImageDialog extends Dialog {
    public UploadImageDialog(@NonNull Context context, View.OnClickListener photoSelected, View.OnClickListener galleryClicked) {
        super(context, R.style.style_common_dialog);
        setContentView(R.layout.dialog_upload_image);
        UploadImageDialog dialog = this;
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        findViewById(R.id.tv_photo).setOnClickListener(photoSelected);
        findViewById(R.id.tv_gallery).setOnClickListener(galleryClicked);

        // The width and bottom gravity take effect only after the edited attributes are written
        // back with setAttributes.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = UiUtils.getScreenWidth(context);
        params.width = width;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }
}
