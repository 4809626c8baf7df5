package app.rx;

import io.reactivex.z_2;

public interface ObservableSupplier<T> {
    /**
     * Exposes a single z_2 source of values of type T.
     */
    z_2<T> source();
}
