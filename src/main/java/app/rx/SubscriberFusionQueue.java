package app.rx;

import org.reactivestreams.w_2;

/**
 * Joins fusion queue operations with the w_2 interface in one type.
 */
public interface SubscriberFusionQueue<T> extends FusionQueue<T>, w_2 {

}
