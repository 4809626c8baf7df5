/*
 * Empty class with no members; it holds no constants or behavior.
 */
package com.dorridex.marklib.ui.mark.load;

public class LoadMarkConstants {
}
