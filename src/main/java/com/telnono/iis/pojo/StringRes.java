/*
 * Response type with a string payload; BaseCallback builds it directly from result's state and msg
 * instead of by reflection.
 */
package com.telnono.iis.pojo;

public class StringRes extends JbootRes<String> {
}
