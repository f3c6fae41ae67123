/*
 * Response type whose payload is a single ImageMarker.
 */
package com.telnono.iis.pojo;

public class IdentifiesRes extends JbootRes <ImageMarker>{
}
