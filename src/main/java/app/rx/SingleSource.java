package app.rx;

public interface SingleSource<T> {
    /**
     * Exposes a single SingleSource of values of type T.
     */
    io.reactivex.SingleSource<T> source();
}
