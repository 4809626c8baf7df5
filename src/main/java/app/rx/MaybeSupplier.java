package app.rx;

public interface MaybeSupplier<T> {
    /**
     * Exposes a single Maybe source of values of type T.
     */
    io.reactivex.Maybe<T> source();
}
