/*
 * Landscape variant of MarkActivity; it adds nothing and inherits all behaviour unchanged.
 */
package com.dorridex.marklib.ui.mark.activities;

public class MarkLandscapeActivity extends MarkActivity {

}
