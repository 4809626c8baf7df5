// Stand-in for PictureSelector v2 (part of stubs/): keeps the chosen options as extras and, on
// forResult, opens the system image picker in their place.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    private PictureSelectionModel set(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    private PictureSelectionModel set(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) { return set("enableCrop", enable); }

    public PictureSelectionModel maxSelectNum(int max) {
        return set("maxSelectNum", max).set(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
    }

    public PictureSelectionModel compress(boolean compress) { return set("compress", compress); }

    public PictureSelectionModel cropCompressQuality(int quality) { return set("cropCompressQuality", quality); }

    public PictureSelectionModel minimumCompressSize(int kb) { return set("minimumCompressSize", kb); }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return set("freeStyleCropEnabled", enable); }

    public PictureSelectionModel isCamera(boolean camera) { return set("isCamera", camera); }

    public PictureSelectionModel showCropFrame(boolean show) { return set("showCropFrame", show); }

    public PictureSelectionModel showCropGrid(boolean show) { return set("showCropGrid", show); }

    public PictureSelectionModel circleDimmedLayer(boolean circle) { return set("circleDimmedLayer", circle); }

    public PictureSelectionModel rotateEnabled(boolean enable) { return set("rotateEnabled", enable); }

    public PictureSelectionModel scaleEnabled(boolean enable) { return set("scaleEnabled", enable); }

    /**
     * Opens the system ACTION_GET_CONTENT picker, which reads none of the crop, compress or camera
     * extras; PictureSelector opens its own picker and applies these options.
     */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
