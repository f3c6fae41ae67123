/*
 * Response type whose payload is one page of Identifies records.
 */
package com.telnono.iis.pojo;

public class SearchRes extends JbootRes<PageRes<Identifies>> {
}
