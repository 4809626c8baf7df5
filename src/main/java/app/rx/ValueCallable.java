/*
 * A Callable whose call declares no checked exception, so callers need no try block.
 */
package app.rx;

import java.util.concurrent.Callable;

public interface ValueCallable<T> extends Callable<T> {

    @Override
    T call();
}
