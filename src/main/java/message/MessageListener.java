package message;

import android.os.Message;

/**
 * ListenerHandler calls onMessage for every message it handles and ignores the returned boolean.
 */
public interface MessageListener {

    /**
     * 处理消息
     *
     * @param msg Message
     */
    boolean onMessage(Message msg);

}
