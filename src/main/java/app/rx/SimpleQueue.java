/*
 * Minimal queue contract: offer one or two non-null values, poll a nullable value that may throw,
 * clear, and test for emptiness.
 */
package app.rx;

public interface SimpleQueue<T> {

    boolean offer(@io.reactivex.annotations.NonNull T value);

    boolean offer(@io.reactivex.annotations.NonNull T v1, @io.reactivex.annotations.NonNull T v2);

    @io.reactivex.annotations.Nullable
    T poll() throws Exception;

    void clear();

    boolean isEmpty();
}
