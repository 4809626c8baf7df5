package app.rx;

import io.reactivex.w_2;

public interface SingleSource<T> {
    /**
     * Exposes a single w_2 source of values of type T.
     */
    w_2<T> source();
}
