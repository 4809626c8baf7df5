package app.rx;

import org.reactivestreams.Publisher;

public interface PublisherSource<T> {
    /**
     * Exposes a single Publisher source of values of type T.
     */
    Publisher<T> source();
}
