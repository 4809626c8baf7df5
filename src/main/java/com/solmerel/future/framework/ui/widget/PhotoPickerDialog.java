/*
 * Shows a full-width panel at the bottom of the screen that offers camera, album and cancel. A tap
 * on camera starts the system image-capture activity, which is told to write into imagePath, and a
 * tap on album opens AlbumActivity with maxCount. Every option then dismisses the dialog. Results
 * come back to the hosting Activity's onActivityResult, so the Context passed in must be an
 * Activity or the cast throws ClassCastException.
 */
package com.solmerel.future.framework.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.solmerel.future.framework.ui.album.AlbumActivity;
import res.R2;

import java.io.File;

public class PhotoPickerDialog extends Dialog implements
        View.OnClickListener {
    Context context;

    TextView cameraOption;

    TextView albumOption;

    TextView cancelOption;

    String imagePath;

    int maxCount;


    public PhotoPickerDialog(Context context, String imagePath) {
        // With no maxCount given, the album is opened with 1.
        this(context, imagePath, 1);
    }

    public PhotoPickerDialog(Context context, String imagePath, int maxCount) {
        super(context, R2.Style.dialog_theme);
        this.context = context;
        this.imagePath = imagePath;
        this.maxCount = maxCount;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();

    }


    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R2.Layout.dialog_photo_picker, null);
        setContentView(v);

        Window window = getWindow();
        // Sets the window animation, bottom gravity and full width after setContentView so the
        // panel slides in at the screen bottom.
        window.setWindowAnimations(R2.Style.dialog_bottom_animation); // 添加动画
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        cameraOption = (TextView) findViewById(R2.Id.photo_camera);
        albumOption = (TextView) findViewById(R2.Id.photo_album);
        cancelOption = (TextView) findViewById(R2.Id.photo_cancel);

        cameraOption.setOnClickListener(this);
        albumOption.setOnClickListener(this);
        cancelOption.setOnClickListener(this);
    }

    private void openAlbum() {
        // Forwards maxCount with the value 2000 to AlbumActivity.start, casting the stored Context
        // to Activity.
        AlbumActivity.start((Activity) context, maxCount, 2000);

    }

    private void openCamera(String imagePath) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The captured image is written to imagePath through a file Uri. startActivityForResult
        // uses request code 2001, and if no camera activity exists the exception is only printed.
        Uri uri = Uri.fromFile(new File(imagePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            ((Activity) context).startActivityForResult(intent, 2001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setCancelOptionVisible(boolean visible) {
        // Hides or shows the cancel option together with its divider so no stray divider is left
        // behind.
        int visibility = visible ? View.VISIBLE : View.GONE;
        findViewById(R2.Id.photo_cancel_divider).setVisibility(visibility);
        cancelOption.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The dialog is dismissed after the camera or album launch is attempted, even if launching
        // failed.
        if (id == R2.Id.photo_camera) {
            openCamera(imagePath);
            dismiss();

        } else if (id == R2.Id.photo_album) {
            openAlbum();
            dismiss();

        } else if (id == R2.Id.photo_cancel) {
            dismiss();

        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
