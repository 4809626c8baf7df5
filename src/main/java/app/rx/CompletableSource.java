package app.rx;

public interface CompletableSource {
    /**
     * Exposes a CompletableSource, with no value type parameter.
     */
    io.reactivex.CompletableSource source();
}
