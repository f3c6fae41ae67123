/*
 * Holds one custom permission name constant, reached as Manifest.permission.
 */
package com.telnono.iis;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String bridge = "com.telnono.iis.andpermission.bridge";
    }
}
