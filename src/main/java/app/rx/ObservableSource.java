package app.rx;

public interface ObservableSource<T> {
    /**
     * Exposes a single ObservableSource of values of type T.
     */
    io.reactivex.ObservableSource<T> source();
}
