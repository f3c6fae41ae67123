/*
 * Response type whose payload is one page of ImageMarker entries.
 */
package com.telnono.iis.pojo;

public class HistoryRes extends JbootRes <PageRes<ImageMarker>> {
}
