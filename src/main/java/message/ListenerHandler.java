/*
 * A Handler that passes each message on its looper to every registered listener in registration
 * order, then to Handler's default handling. A listener's boolean result does not stop later
 * listeners.
 */
package message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 把消息分发给已注册的监听
 */
public class ListenerHandler extends Handler {

    /**
     * Duplicates are kept, so a listener added twice gets each message twice.
     */
    public void addListener(MessageListener msg) {
        listeners.add(msg);
    }

    /**
     * Removes only the first matching occurrence.
     */
    public void removeListener(MessageListener msg) {
        listeners.remove(msg);
    }

    private List<MessageListener> listeners = null;

    public static final int MESSAGE_CODE_NONE = -1000;

    public ListenerHandler(Looper looper) {
        super(looper);
        listeners = new LinkedList<>();
    }

    @Override
    public void handleMessage(Message msg) {
        // 空的监听在遍历中移除
        Iterator<MessageListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MessageListener listener = iterator.next();
            if (listener != null) {
                listener.onMessage(msg);
            } else {
                // Null entries, which addListener accepts, are dropped here during dispatch.
                iterator.remove();
            }
        }
        super.handleMessage(msg);
    }
}
