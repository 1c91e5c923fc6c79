/*
 * Holds two fixed int ids as compile-time constants, copied into reading classes.
 */
package app.resources;

public final class IdResources {
    public static final int firstId = 2131034112;
    public static final int secondId = 2131034116;
}
