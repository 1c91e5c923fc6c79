/*
 * One fixed int id, a compile-time constant copied into reading classes.
 */
package app.resources;

public final class SingleIdResources {
    public static final int id = 2131623939;
}
