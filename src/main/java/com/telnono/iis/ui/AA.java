/*
 * Declares an empty public class with no fields or methods.
 */
package com.telnono.iis.ui;

public class AA {
}
