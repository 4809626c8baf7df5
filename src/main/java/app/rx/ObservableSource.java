package app.rx;

import io.reactivex.e0_2;

public interface ObservableSource<T> {
    /**
     * Exposes a single e0_2 source of values of type T.
     */
    e0_2<T> source();
}
