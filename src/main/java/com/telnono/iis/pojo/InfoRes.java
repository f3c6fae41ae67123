/*
 * Response type whose payload is one Identifies record.
 */
package com.telnono.iis.pojo;

public class InfoRes extends JbootRes<Identifies> {
}
