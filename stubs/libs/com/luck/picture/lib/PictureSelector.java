// Stand-in for PictureSelector v2 (part of stubs/): reads the picked files from a result intent.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** One LocalMedia per picked uri (the data uri or each clip item), in pick order. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                result.add(new LocalMedia(data.getClipData().getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(new LocalMedia(data.getData()));
        }
        return result;
    }
}
