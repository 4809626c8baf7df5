package app.rx;

public interface MaybeSupplier<T> {
    /**
     * Exposes a single j_2 source of values of type T.
     */
    io.reactivex.j_2<T> source();
}
