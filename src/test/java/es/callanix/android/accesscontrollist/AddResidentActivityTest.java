/*
 * Robolectric tests for AddResidentActivity, which enrols tags as relay cards of the selected
 * installation. Before each test a fresh installation with every time at 3 is selected, then the
 * spinner is set and tags are fed through discover. One test checks the 'R' marker, the stored
 * row, and that a second scan updates that row. The other checks that master tags are refused, and
 * that once the installation's vip flag is 1 a card is stored without the tag being written.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.Spinner;

import nfc.TagStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AddResidentActivityTest extends AppTestCase {

    int instalacion;

    @Before
    public void selectInstalacion() {
        instalacion = selectNewInstalacion("Portal A");
    }

    ActivityController<AddResidentActivity> screenWithNumber(int number) {
        ActivityController<AddResidentActivity> controller = Robolectric.buildActivity(AddResidentActivity.class).setup();
        ((Spinner) controller.get().findViewById(R.id.sp_ar_num_master)).setSelection(number);
        return controller;
    }

    Cursor residents() {
        Cursor cursor = database.queryRelayCards(instalacion);
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void blankTagBecomesResidentAndAgainUpdatesItsCard() {
        TagStandIn tag = gTag('G');
        AddResidentActivity activity = discover(screenWithNumber(4), tag.ultralight());

        // Page 6 gets 'R' and three zero bytes. The row is expected to hold the spinner number in
        // column 5 and 10 in column 6.
        assertArrayEquals(new byte[]{'R', 0, 0, 0}, tag.page(6));
        Cursor card = residents();
        assertEquals(app.getString(R.string.resident), card.getString(2));
        assertEquals(4, card.getInt(5));
        assertEquals(10, card.getInt(6));
        assertTrue(activity.isFinishing());

        // A second scan of the same tag with the spinner at 6 updates the one existing row instead
        // of adding another.
        discover(screenWithNumber(6), tag.ultralight());
        assertEquals(1, residents().getCount());
        assertEquals(6, residents().getInt(5));
    }

    @Test
    public void masterTagRefusedAndVipTagNotWritten() {
        TagStandIn master = gTag('G');
        master.setPage(6, 'M', 3, 0, 0);
        discover(screenWithNumber(1), master.ultralight());
        assertEquals(app.getString(R.string.error_is_master), ShadowToast.getTextOfLatestToast());
        assertEquals(0, residents().getCount());

        // The second argument sets the installation's vip flag to 1. The next tag then gets a row,
        // but its page 6 stays zero.
        database.updateInstalacion(instalacion, "Portal A", 1, 3, 3, 3, 3, 3, 3);
        // Built without gTag, so the test does not set page 4.
        TagStandIn blank = new TagStandIn(0x04, 1, 2, 3, 4, 5, 6);
        discover(screenWithNumber(1), blank.ultralight());
        assertEquals(1, residents().getCount());
        assertArrayEquals(new byte[4], blank.page(6));
    }
}
