package app.rx;

import org.reactivestreams.Subscription;

/**
 * Joins fusion queue operations with the Subscription interface in one type.
 */
public interface SubscriberFusionQueue<T> extends FusionQueue<T>, Subscription {

}
