/*
 * Serializable class with no fields or methods of its own.
 */
package com.telnono.iis.pojo;

import java.io.Serializable;

public class InsectKernel implements Serializable {
}
