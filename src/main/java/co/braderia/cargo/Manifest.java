/*
 * Holds the JPUSH_MESSAGE permission name as a string constant.
 */
package co.braderia.cargo;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "co.braderia.cargo.permission.JPUSH_MESSAGE";
    }
}
