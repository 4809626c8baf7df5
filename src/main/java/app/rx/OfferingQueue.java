/*
 * Extends io.reactivex.o_2 with tryOffer, which takes one value and returns a boolean.
 */
package app.rx;

public interface OfferingQueue<T> extends io.reactivex.o_2<T> {
    boolean tryOffer(T value);
}
