package app.rx;

/**
 * Joins fusion queue operations with the c_2 interface in one type.
 */
public interface DisposableQueue<T> extends FusionQueue<T>, io.reactivex.disposables.c_2 {

}
