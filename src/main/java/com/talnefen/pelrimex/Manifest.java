/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.talnefen.pelrimex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talnefen.pelrimex.permission.C2D_MESSAGE";
    }
}
