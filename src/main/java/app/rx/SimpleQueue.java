package app.rx;

public interface SimpleQueue<T> {

    boolean offer(@u3.e_2 T value);

    /**
     * Lets two values be offered in one call, in argument order.
     */
    boolean offer(@u3.e_2 T v1, @u3.e_2 T v2);

    /**
     * Declares throws Exception, so callers through this type must handle it.
     */
    @u3.f_2
    T poll() throws Exception;

    void clear();

    boolean isEmpty();
}
