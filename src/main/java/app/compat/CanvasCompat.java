/*
 * Wraps Canvas.saveLayerAlpha so callers make one call on any SDK level: above API 21 it uses the
 * overloads without save flags, and on API 21 and below it passes Canvas.ALL_SAVE_FLAG. Both
 * helpers return whatever the Canvas call returns, which is the save count to hand to a later
 * restoreToCount.
 */
package app.compat;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasCompat {
    private CanvasCompat() {
    }

    public static int saveLayerAlpha(@NonNull Canvas canvas, float left, float top,
                                     float right, float bottom, int alpha) {
        // Android 版本高于21
        if (Build.VERSION.SDK_INT > 21) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }

    public static int saveLayerAlpha(@NonNull Canvas canvas, @Nullable RectF bounds,
                                     int alpha) {
        if (Build.VERSION.SDK_INT > 21) {
            return canvas.saveLayerAlpha(bounds, alpha);
        } else {
            return canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }
}
