/*
 * Robolectric tests for how AddInstalacionActivity handles installer tags. The phone id is fixed
 * through Settings.Secure.ANDROID_ID so the expected key bytes can be computed, and each tag
 * reaches the screen through discover as an ACTION_TAG_DISCOVERED intent. One test checks the key
 * written to page 6, the toast, the message text, and that the screen finishes at ten seconds but
 * not at nine. The other checks that a non-installer tag and a removed tag both show a read error.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import nfc.TagStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AddInstalacionActivityTest extends AppTestCase {

    @Test
    public void installerTagGetsItsKeyXorThePhoneId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // gTag('I') marks page 4 as an installer tag, and page 5 holds the key bytes that the
        // phone combines with its id.
        TagStandIn tag = gTag('I');
        tag.setPage(5, 0x11, 0x22, 0x33, 0x44);
        AddInstalacionActivity activity = discover(
                Robolectric.buildActivity(AddInstalacionActivity.class).setup(), tag.ultralight());

        // the last four bytes of the id, reversed: 'f', 'e', 'd', 'c'
        assertArrayEquals(new byte[]{'f' ^ 0x11, 'e' ^ 0x22, 'd' ^ 0x33, 'c' ^ 0x44}, tag.page(6));
        assertEquals(app.getString(R.string.correcto), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.pase_targeta_placa),
                ((TextView) activity.findViewById(R.id.message_instalacion)).getText().toString());
        // The screen must still be open after nine seconds and finishing after one more, which
        // pins the delay to between nine and ten seconds.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherOrLostTagsToastAReadError() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ActivityController<AddInstalacionActivity> controller =
                Robolectric.buildActivity(AddInstalacionActivity.class).setup();
        TagStandIn notInstaller = gTag('N');
        // Page 4 starts with 'X' where gTag puts 'G', so the 'I' in its last byte does not make it
        // an installer tag.
        notInstaller.setPage(4, 0, 0, 'X', 'I');
        TagStandIn lost = gTag('I');
        // A removed tag is expected to give the same read error as the non-installer tag.
        lost.remove();
        for (TagStandIn tag : new TagStandIn[]{notInstaller, lost}) {
            // Toasts are reset each round so that the assertion sees only this tag's toast.
            ShadowToast.reset();
            discover(controller, tag.ultralight());
            assertEquals(app.getString(R.string.error_lectura_tag), ShadowToast.getTextOfLatestToast());
        }
        // The refused tag's page 6 is still all zero, so nothing was written to it.
        assertArrayEquals(new byte[4], notInstaller.page(6));
    }
}
