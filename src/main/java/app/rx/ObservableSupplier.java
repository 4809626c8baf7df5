package app.rx;

import io.reactivex.Observable;

public interface ObservableSupplier<T> {
    /**
     * Exposes a single Observable source of values of type T.
     */
    Observable<T> source();
}
