/*
 * Declares the lifecycle, focus, touch, surface and bounds callbacks of a widget returned by
 * EmbeddedWidgetFactory.createWidget.
 */
package embedded;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

public interface EmbeddedWidgetCallback {

    void onPause();

    void onAttach();

    void onResume();

    void onDetach();

    boolean onTouchEvent(MotionEvent event);

    void onWindowFocusChanged(boolean hasFocus);

    void onSurfaceCreated(Surface surface);

    void onSurfaceDestroyed(Surface surface);

    void onBoundsChanged(Rect bounds);

}
