/*
 * A SimpleQueue that also negotiates a mode through requestFusion, using the bit flags declared
 * here.
 */
package app.rx;

public interface FusionQueue<T> extends SimpleQueue<T> {

    // requestFusion 使用的模式值，3 等于 1 | 2

    int NONE = 0;

    int FLAG_ONE = 1;

    int FLAG_TWO = 2;

    int FLAGS_ONE_AND_TWO = 3;

    int FLAG_FOUR = 4;

    int requestFusion(int mode);
}
