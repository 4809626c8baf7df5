package app.rx;

import io.reactivex.o0_2;

public interface FlowableSource<T> {
    /**
     * Exposes a single o0_2 source of values of type T.
     */
    o0_2<T> source();
}
