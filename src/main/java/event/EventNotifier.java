/*
 * Provides a process-wide message bus. A listener registers with the shared ListenerHandler, and
 * post queues an empty message carrying only its what code. That message is delivered on the main
 * looper.
 */
package event;

import android.os.Looper;

import message.ListenerHandler;
import message.MessageListener;

/**
 * 应用内的消息总线：post 的消息在主线程分发给所有已登记的监听
 */
public final class EventNotifier {
    private static final EventNotifier instance = new EventNotifier();
    /**
     * Bound to the main looper, so handling runs on the main thread even when post is called from
     * a background thread.
     */
    private final ListenerHandler handler = new ListenerHandler(Looper.getMainLooper());

    public static EventNotifier getInstance() {
        return instance;
    }

    public void register(MessageListener listener) {
        handler.addListener(listener);
    }

    public void unregister(MessageListener listener) {
        handler.removeListener(listener);
    }

    public void post(int what) {
        // Sends no payload: listeners can tell messages apart only by the what value.
        handler.sendEmptyMessage(what);
    }
}
