// Stand-in for PictureSelector v2 (part of stubs/): one picked file.
package com.luck.picture.lib.entity;

import android.net.Uri;

public class LocalMedia {
    private final Uri uri;

    public LocalMedia(Uri uri) {
        this.uri = uri;
    }

    /** The file path of the picked item (for a content uri, its path part). */
    public String getAndroidQToPath() {
        return uri.getPath();
    }
}
