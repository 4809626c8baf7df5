package app.rx;

public interface CompletableSource {
    /**
     * Exposes a g_2 source, with no value type parameter.
     */
    io.reactivex.g_2 source();
}
