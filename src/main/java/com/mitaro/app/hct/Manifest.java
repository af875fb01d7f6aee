package com.mitaro.app.hct;

/**
 * The permission string carries the com.mitaro.app.hcttwo prefix, not this package.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mitaro.app.hcttwo.permission.C2D_MESSAGE";
    }
}
