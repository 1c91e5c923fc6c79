/*
 * Empty Robolectric shadow of android.nfc.tech.BasicTagTechnology, registered for every test in
 * src/test/resources/robolectric.properties: it replaces Robolectric's own shadow, which only
 * flips a flag on connect() and close(), so the real class talks to the tag stand-in.
 */
package nfc;

import org.robolectric.annotation.Implements;

@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class PassThroughTagTechnology {
}
