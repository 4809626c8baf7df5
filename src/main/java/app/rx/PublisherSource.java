package app.rx;

import org.reactivestreams.u_2;

public interface PublisherSource<T> {
    /**
     * Exposes a single u_2 source of values of type T.
     */
    u_2<T> source();
}
