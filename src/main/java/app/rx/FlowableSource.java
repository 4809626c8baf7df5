package app.rx;

import io.reactivex.Flowable;

public interface FlowableSource<T> {
    /**
     * Exposes a single Flowable source of values of type T.
     */
    Flowable<T> source();
}
