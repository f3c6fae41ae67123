/*
 * Declares an empty class with no fields or methods.
 */
package com.telnono.iis.ui.dlg;

public class MarkerDialog {
}
