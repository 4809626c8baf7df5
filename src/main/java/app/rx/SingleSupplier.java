package app.rx;

import io.reactivex.Single;

public interface SingleSupplier<T> {
    /**
     * Exposes a single Single source of values of type T.
     */
    Single<T> source();
}
