package app.rx;

import io.reactivex.q_2;

public interface SingleSupplier<T> {
    /**
     * Exposes a single q_2 source of values of type T.
     */
    q_2<T> source();
}
