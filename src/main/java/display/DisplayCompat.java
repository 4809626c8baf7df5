/*
 * Keeps one wrapper per Context in a weak-keyed map and forwards display queries to the system
 * DisplayManager. getInstance creates the wrapper on first use under a lock. Each query fetches
 * the DisplayManager service again from the stored context.
 */
package display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import java.util.WeakHashMap;

/**
 * Final with a private constructor, so getInstance is the only way to obtain one.
 */
public final class DisplayCompat {


    /**
     * 演示（Presentation）屏幕的类别
     */
    public static final String DISPLAY_CATEGORY_PRESENTATION = DisplayManager.DISPLAY_CATEGORY_PRESENTATION;

    private final Context context;

    private DisplayCompat(Context context) {
        // Hold the application context so the cached value never keeps its key alive.
        Context appContext = context.getApplicationContext();
        // Falls back to the passed context when getApplicationContext returns null, so the field
        // is non-null for any non-null argument.
        this.context = appContext != null ? appContext : context;
    }

    /**
     * Keys are weak, so an entry can vanish once its context is unreferenced. WeakHashMap is
     * unsynchronized, so every access goes through the lock in getInstance.
     */
    private static final WeakHashMap<Context, DisplayCompat> INSTANCES = new WeakHashMap<>();

    /**
     * 获取与 Context 对应的 {@link DisplayCompat}，每个 Context 只创建一次
     *
     * @param context Context
     * @return DisplayCompat
     */
    @NonNull
    public static DisplayCompat getInstance(@NonNull Context context) {
        DisplayCompat compat;
        WeakHashMap<Context, DisplayCompat> compatHashMap = INSTANCES;
        // The lock makes the lookup and insert atomic, so two threads cannot create separate
        // instances for the same context.
        synchronized (compatHashMap) {
            compat = compatHashMap.get(context);
            if (compat == null) {
                compat = new DisplayCompat(context);
                compatHashMap.put(context, compat);
            }
        }
        return compat;
    }


    /**
     * 通过ID获取屏幕,与 {@link android.hardware.display.DisplayManager#getDisplay(int)} 一致
     *
     * @param displayId 屏幕ID
     * @return 屏幕
     */
    @Nullable
    public Display getDisplay(int displayId) {
        // DisplayManager.getDisplay returns null when no display has this ID.
        DisplayManager instance = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return instance.getDisplay(displayId);
    }

    /**
     * 与 {@link android.hardware.display.DisplayManager#getDisplays()} 一致
     *
     * @return 屏幕数据
     */
    @NonNull
    public Display[] getDisplays() {
        DisplayManager instance = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return instance.getDisplays();
    }

    /**
     * A null category returns every display, the same as getDisplays().
     */
    @NonNull
    public Display[] getDisplaysByCategory(@Nullable String category) {
        DisplayManager instance = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return instance.getDisplays(category);
    }


}
