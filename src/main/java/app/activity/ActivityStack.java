/*
 * Keeps an ordered stack of MessageListener entries, which the finish methods expect to be
 * Activity instances, and offers lookups, bulk finishing and message delivery over it. Entries
 * enter through pushActivity and leave through removeActivity, while the finish methods here only
 * call finish and leave the stack as it is. Iteration walks the java.util.Stack from bottom to
 * top, so the oldest of several same-class entries is found first. Class tests compare exact
 * runtime classes, so subclasses never match.
 */
package app.activity;

import android.app.Activity;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import message.MessageListener;

public class ActivityStack implements StackMode {
    /**
     * Index 0 is the bottom and the last index is the top; push and peek work at the top.
     */
    private Stack<MessageListener> activities = new Stack<>();
    public ActivityStack() {

    }

    @Override
    public byte getMode() {
        return STATE_IDLE;
    }

    /**
     * Each entry is cast to Activity, so a listener that is not an Activity throws
     * ClassCastException here and in the other finish methods.
     */
    public void finishAll() {
        if (activities != null && !activities.empty()) {
            Iterator iterator = activities.iterator();
            while (iterator.hasNext())
                ((Activity) iterator.next()).finish();
        }
    }

    public boolean hasActivity(Class<?> type) {
        if (activities != null && !activities.empty()) {
            Iterator iterator = activities.iterator();
            while (iterator.hasNext())
                if (((MessageListener) iterator.next()).getClass() == type)
                    return true;
        }
        return false;
    }

    public MessageListener getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.peek();
    }

    /**
     * Finish activity of type
     * 结束此堆栈中全部符合该类型的Activity
     *
     * @param type
     */
    public void finishActivityOfClass(Class<?> type) {
        if (activities != null && !activities.empty()) {
            for (MessageListener act : activities) {
                if (act.getClass() == type)
                    ((Activity) act).finish();
            }
        }
    }

    /**
     * Finish activity of type
     * 结束此堆栈中全部符合该类型的Activity
     *
     * @param type
     */
    public void finishActivityOfType(Class<?> type) {
        if (activities != null && !activities.empty()) {
            for (MessageListener act : activities) {
                if (act.getClass() == type)
                    ((Activity) act).finish();
            }
        }
    }

    public void finishOthersExcept(Class<?> type) {
        if (activities != null && !activities.empty()) {
            for (MessageListener act : activities) {
                if (act.getClass() != type)
                ((Activity) act).finish();
            }
        }
    }

    /**
     * With no types given the list is empty and every entry is finished; indexOf relies on Class
     * equality, which is identity.
     */
    public void finishExcept(Class<?>... types) {
        List<Class<?>> list = new ArrayList<>();
        for (Class<?> type : types) {
            list.add(type);
        }
        if (activities != null && !activities.empty()) {
            for (MessageListener act : activities) {
                list.indexOf(act.getClass());
                if (list.indexOf(act.getClass()) < 0) {
                    ((Activity) act).finish();
                }
            }
        }
    }

    public MessageListener findActivity(Class<?> type) {
        if (activities != null && !activities.empty()) {
            for (MessageListener act : activities) {
                if (act.getClass() == type) {
                    return act;
                }
            }
        }
        return null;
    }

    /**
     * Counts down from the top: at 0 or below gives the top, and for a stack of three, at 1 maps
     * to index 3 - 1 - 1 = 1, the second from the top, while at 3 or more gives null.
     */
    public MessageListener getActivityAt(int at) {
        if (activities == null || activities.empty()) {
            return null;
        }
        if (at <= 0) {
            return getTopActivity();
        }
        if (at >= activities.size()) {
            return null;
        }
        return activities.get(activities.size() - 1 - at);
    }

    /**
     * Pushes this activity onto the stack, removing an earlier entry of it first.
     */
    public void pushActivity(MessageListener act) {
        removeActivity(act);
        activities.push(act);
    }

    /**
     * Stack.remove drops only the first equal entry, and an absent entry leaves the stack
     * unchanged.
     */
    public void removeActivity(MessageListener act) {
        if (activities.contains(act)) {
            activities.remove(act);
        }
    }

    /**
     * Only the lowest matching entry gets the message, and nothing happens when none matches.
     */
    public void sendMessageTo(Class<?> type, Message message) {
        MessageListener listener = findActivity(type);
        if (listener != null)
            listener.onMessage(message);
    }

    public void sendMessageToAll(Message message) {
        if (activities != null && !activities.empty()) {
            for (MessageListener act : activities) {
                if (act != null) {
                    act.onMessage(message);
                }
            }
        }
    }

}
