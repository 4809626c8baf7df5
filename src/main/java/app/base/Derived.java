/*
 * Declares an interface extending Base, plus a nested interface also extending Base.
 */
package app.base;

public interface Derived extends Base {
    interface NestedBase extends Base {
    }
}
