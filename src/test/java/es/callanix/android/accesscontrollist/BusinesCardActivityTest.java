/*
 * Robolectric tests for the business card flow. The first test saves a name through
 * BusinesCardActivity and checks what BusinessCardStorage keeps. It then opens
 * BusinesCardWriteActivity with the intent the first screen started, and checks the two NDEF
 * records written to the tag. The second test checks that a removed tag gives the write-error
 * toast.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefRecord;
import android.widget.EditText;

import es.callanix.android.accesscontrollist.util.BusinessCardStorage;

import nfc.TagStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BusinesCardActivityTest extends AppTestCase {

    @Test
    public void savedCardIsWrittenAsTextAndTelRecords() {
        BusinesCardActivity activity = Robolectric.buildActivity(BusinesCardActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.bc_name)).setText("Callanix");
        activity.findViewById(R.id.bc_bt_set_data).performClick();
        // the name field keeps six characters; the empty phone field takes its hint
        assertEquals("Callan", BusinessCardStorage.getName(app));
        assertEquals("+34000000000", BusinessCardStorage.getPhone(app));

        // Reuses the intent that the save button started, so the write screen receives whatever
        // that intent carries.
        Intent write = shadowOf(activity).getNextStartedActivity();
        TagStandIn tag = gTag('G');
        discover(Robolectric.buildActivity(BusinesCardWriteActivity.class, write).setup(), tag.ndef());

        NdefRecord[] records = tag.ndefMessage().getRecords();
        assertEquals(2, records.length);
        assertArrayEquals(NdefRecord.RTD_TEXT, records[0].getType());
        // Text record payload: a status byte of 2, which is the length of the language code "en",
        // then that code, then the text, as in the NFC Forum text record layout.
        assertArrayEquals(new byte[]{2, 'e', 'n', 'C', 'a', 'l', 'l', 'a', 'n'}, records[0].getPayload());
        // The phone number is written as a tel: URI record.
        assertEquals("tel:+34000000000", records[1].toUri().toString());
        assertEquals(app.getString(R.string.correcto), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostTagToastsAWriteError() {
        ActivityController<BusinesCardWriteActivity> controller =
                Robolectric.buildActivity(BusinesCardWriteActivity.class).setup();
        TagStandIn tag = gTag('G');
        tag.remove();
        discover(controller, tag.ndef());
        assertEquals(app.getString(R.string.error_escritura_tag), ShadowToast.getTextOfLatestToast());
    }
}
