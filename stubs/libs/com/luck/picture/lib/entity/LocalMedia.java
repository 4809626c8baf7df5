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

    /** The picked file's own path. */
    public String getPath() {
        return uri.getPath();
    }

    /** This stand-in neither crops nor compresses: there is no cut or compressed copy. */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
