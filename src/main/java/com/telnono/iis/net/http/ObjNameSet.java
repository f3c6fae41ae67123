/*
 * Annotation kept at runtime and inherited by subclasses, carrying one name that defaults to "t".
 */
package com.telnono.iis.net.http;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME) //运行时生效
@Inherited
public @interface ObjNameSet {
    String name() default "t";
}
