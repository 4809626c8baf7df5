package app.rx;

public interface FusionPollable<T> extends SimpleQueue<T> {
    /**
     * Redeclares poll without the throws Exception that SimpleQueue.poll declares.
     */
    @Override
    @u3.f_2
    T poll();
}
