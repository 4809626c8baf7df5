package app.rx;

/**
 * Joins fusion queue operations with the Disposable interface in one type.
 */
public interface DisposableQueue<T> extends FusionQueue<T>, io.reactivex.disposables.Disposable {

}
