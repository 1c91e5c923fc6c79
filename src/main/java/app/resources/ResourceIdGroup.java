/*
 * Four fixed int ids; as compile-time constants they are copied into every reading class.
 */
package app.resources;

public final class ResourceIdGroup {
    public static final int firstId = 2131689476;
    public static final int secondId = 2131689603;
    public static final int thirdId = 2131689742;
    public static final int fourthId = 2131689754;
}
