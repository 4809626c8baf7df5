/*
 * Callback that receives scroll coordinates as two float values.
 */
package app.table;

public interface ScrollListener {

    void onScroll(float x, float y);
}
