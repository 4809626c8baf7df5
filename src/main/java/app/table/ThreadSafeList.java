/*
 * Keeps a list of non-null items without duplicates. Add, remove, size and clear each lock on the
 * list itself, and subclasses supply replaceAll.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

public abstract class ThreadSafeList<T> {

    public final ArrayList<T> items;

    public ThreadSafeList() {
        items = new ArrayList<>();
    }

    public void add(T t) {
        // Null is rejected up front, so the list never holds null entries.
        if (t == null) {
            throw new NullPointerException();
        } else {
            synchronized (items) {
                // The contains check and the add share one lock, so concurrent adds of equal items
                // store the item only once.
                if (!items.contains(t)) {
                    items.add(t);
                }
            }
        }
    }

    public abstract void replaceAll(List<T> t);

    public void remove(T t) {
        if (t == null) {
            throw new NullPointerException();
        } else {
            synchronized (items) {
                if (items.contains(t)) {
                    items.remove(t);
                }
            }
        }
    }

    public int size(){
        synchronized (items){
            return items.size();
        }
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }
}
