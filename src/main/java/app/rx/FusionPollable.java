/*
 * Redeclares poll without SimpleQueue's throws Exception, so callers can poll without handling a
 * checked exception.
 */
package app.rx;

public interface FusionPollable<T> extends SimpleQueue<T> {
    @Override
    @io.reactivex.annotations.Nullable
    T poll();
}
